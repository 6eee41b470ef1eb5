/*
 * Each route reads its fields through Request.get, which turns a missing field into an empty
 * string, so the checks compare against empty rather than null. The trial, register and login
 * routes each issue a fresh random token that replaces any earlier one. byToken finds the account
 * by scanning every account for that token.
 */
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the plugin's account server (http://sdk.gardatro.example/user/...): accounts,
 * tokens and verification codes live in memory. It sends no SMS: each code is printed and kept in
 * {@link #codes}, where tests read it.
 */
public class AccountRoutes {
	public static final int PWD_MIN = 6;
	public static final int PWD_MAX = 20;
	public static final String PWD_TIP = "请输入6-20位密码";
	public static final String WRONG_LOGIN = "账号或密码错误";
	public static final String WRONG_CODE = "验证码错误";
	public static final String LOGIN_MESSAGE = "客服QQ：800000001";

	public static class Account {
		public String uid;
		public String uname;
		public String pwd;
		public String token = "";
		public String mobile = "";
		public boolean trial;
		public String realName = "";
		public String idNo = "";

		JSONObject toJson() throws Exception {
			return new JSONObject().put("uid", uid).put("uname", uname).put("token", token)
					.put("isTrial", trial ? 1 : 0).put("flag", mobile.isEmpty() ? 0 : 1).put("mobile", mobile);
		}
	}

	/** Accounts by name. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The last code sent, by type + ":" + mobile (type 1 bind, 2 forgotten password, 3 unbind). */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final AtomicInteger nextUid = new AtomicInteger(100000);
	private final Random random = new Random();

	AccountRoutes(StandInServer server) {
		server.routes.put("/user/init", r -> StandInServer.ok(limits().put("messages",
				new JSONObject().put("loginmsg", LOGIN_MESSAGE).put("prohibit", "该账号已被封禁，如有疑问请联系客服"))));
		server.routes.put("/user/limit", r -> StandInServer.ok(limits()));
		server.routes.put("/user/trial", r -> {
			Account a = new Account();
			a.uid = String.valueOf(nextUid.incrementAndGet());
			a.uname = "gt" + a.uid;
			a.pwd = UUID.randomUUID().toString();
			a.trial = true;
			accounts.put(a.uname, a);
			return signIn(a);
		});
		server.routes.put("/user/register", r -> {
			String mobile = r.get("mobile");
			if (!mobile.matches("1\\d{10}")) {
				return StandInServer.error(1001, "请输入正确的手机号");
			}
			// A mobile counts as taken if an account has it bound or already uses it as its name.
			if (byMobile(mobile) != null || accounts.containsKey(mobile)) {
				return StandInServer.error(1001, "该手机号已注册");
			}
			if (!pwdOk(r.get("pwd"))) {
				return StandInServer.error(1001, PWD_TIP);
			}
			Account a = new Account();
			a.uid = String.valueOf(nextUid.incrementAndGet());
			a.uname = mobile;
			a.mobile = mobile;
			a.pwd = r.get("pwd");
			accounts.put(a.uname, a);
			return signIn(a);
		});
		server.routes.put("/user/login", r -> {
			String name = r.get("uname");
			Account a = accounts.containsKey(name) ? accounts.get(name) : byMobile(name);
			if (a == null || !a.pwd.equals(r.get("pwd"))) {
				return StandInServer.error(1001, WRONG_LOGIN);
			}
			return signIn(a);
		});
		server.routes.put("/user/tokenLogin", r -> {
			Account a = byToken(r);
			return a == null ? StandInServer.error(1002, "登录已失效，请重新登录") : StandInServer.ok(a.toJson());
		});
		server.routes.put("/user/logout", r -> {
			Account a = byToken(r);
			if (a == null) {
				return StandInServer.error(1002, "未登录");
			}
			a.token = "";
			return StandInServer.ok(null);
		});
		server.routes.put("/user/sendCode", r -> {
			String mobile = r.get("mobile");
			String type = r.get("type");
			Account owner = byMobile(mobile);
			if (!mobile.matches("1\\d{10}")) {
				return StandInServer.error(1003, "请输入正确的手机号");
			} else if ("1".equals(type) && owner != null) {
				return StandInServer.error(1003, "该手机号已被绑定");
			} else if ("2".equals(type) && owner == null) {
				return StandInServer.error(1003, "该手机号未绑定账号");
			} else if ("3".equals(type) && (owner == null || owner != byToken(r))) {
				return StandInServer.error(1003, "该手机号不是当前账号绑定的手机号");
			}
			// Six digits padded with zeros, so 42 becomes "000042"; a new code for the same type
			// and mobile overwrites the old one.
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(type + ":" + mobile, code);
			System.out.println("[stand-in] code for " + mobile + " (type " + type + "): " + code);
			return StandInServer.ok(null);
		});
		server.routes.put("/user/verifyCode", r -> codeOk(r, r.get("type")) ? StandInServer.ok(null)
				: StandInServer.error(1003, WRONG_CODE));
		server.routes.put("/user/resetPwdByCode", r -> {
			Account a = byMobile(r.get("mobile"));
			if (a == null || !codeOk(r, "2")) {
				return StandInServer.error(1003, WRONG_CODE);
			}
			return setPwd(a, r.get("pwd"));
		});
		server.routes.put("/user/resetPwd", r -> {
			Account a = byToken(r);
			if (a == null || !a.pwd.equals(r.get("oldPwd"))) {
				return StandInServer.error(1001, "原密码错误");
			}
			return setPwd(a, r.get("pwd"));
		});
		server.routes.put("/user/bindPhone", r -> bind(r, false));
		server.routes.put("/user/guestBind", r -> bind(r, true));
		server.routes.put("/user/unbindPhone", r -> {
			Account a = byToken(r);
			if (a == null || !a.mobile.equals(r.get("mobile")) || !codeOk(r, "3")) {
				return StandInServer.error(1003, WRONG_CODE);
			}
			a.mobile = "";
			return StandInServer.ok(null);
		});
		server.routes.put("/user/realName", r -> {
			Account a = byToken(r);
			if (a == null) {
				return StandInServer.error(1002, "未登录");
			}
			if (r.get("name").trim().isEmpty() || !r.get("idNo").matches("\\d{15}|\\d{17}[\\dXx]")) {
				return StandInServer.error(1004, "姓名或身份证号不正确");
			}
			a.realName = r.get("name");
			a.idNo = r.get("idNo");
			return StandInServer.ok(null);
		});
	}

	/** The code sent last to a mobile for a type, or null. */
	public String code(int type, String mobile) {
		return codes.get(type + ":" + mobile);
	}

	private static JSONObject limits() throws Exception {
		return new JSONObject().put("limit", new JSONObject().put("unameTip", "请输入6-20位账号或手机号")
				.put("pwdTip", PWD_TIP).put("unameLenMin", 6).put("unameLenMax", 20)
				.put("pwdLenMin", PWD_MIN).put("pwdLenMax", PWD_MAX));
	}

	private static boolean pwdOk(String pwd) {
		return pwd.length() >= PWD_MIN && pwd.length() <= PWD_MAX;
	}

	private static String signIn(Account a) throws Exception {
		a.token = UUID.randomUUID().toString();
		return StandInServer.ok(a.toJson());
	}

	private static String setPwd(Account a, String pwd) throws Exception {
		if (!pwdOk(pwd)) {
			return StandInServer.error(1001, PWD_TIP);
		}
		a.pwd = pwd;
		return StandInServer.ok(null);
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	private Account byToken(StandInServer.Request r) {
		for (Account a : accounts.values()) {
			if (!r.get("token").isEmpty() && r.get("token").equals(a.token)) {
				return a;
			}
		}
		return null;
	}

	private boolean codeOk(StandInServer.Request r, String type) {
		String code = codes.get(type + ":" + r.get("mobile"));
		return code != null && code.equals(r.get("code"));
	}

	/** Binds a verified phone; a guest's bind also sets the password and ends the trial. */
	private String bind(StandInServer.Request r, boolean guest) throws Exception {
		Account a = byToken(r);
		if (a == null || !codeOk(r, "1")) {
			return StandInServer.error(1003, WRONG_CODE);
		}
		if (guest) {
			if (!pwdOk(r.get("pwd"))) {
				return StandInServer.error(1001, PWD_TIP);
			}
			a.pwd = r.get("pwd");
		}
		a.mobile = r.get("mobile");
		a.trial = false;
		// Only the bind code is removed here; the reset and unbind routes leave their codes in
		// place after use.
		codes.remove("1:" + a.mobile);
		return StandInServer.ok(a.toJson());
	}
}
