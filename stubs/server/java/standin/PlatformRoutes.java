/*
 * Every path goes through put, which wraps its handler so that a request whose sign field differs
 * from sign(fields) gets errno -2 before the handler runs. Orders keep the request's fields and
 * stay unpaid, so the report answers payStatus 0 and amount 0 until paid is set.
 */
package standin;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's routes for the inner framework's platform server (the SGConfig URLs of location
 * "cn" and of the sandbox): pay switch, orders, the paid-or-not report, role records, logs,
 * platform info, platform uid and version check. Every request carries the platform's sign
 * (md5 of the sorted "key=value&" fields followed by md5(t)). Orders stay unpaid until a test
 * marks them paid.
 */
public class PlatformRoutes {
	public static final String SWITCH = "/Mpay/switchOrNot";
	public static final String ORDER = "/Getorder/getOrder";
	public static final String ORDER_SANDBOX = "/Getorder/getOrderDemo";
	public static final String REPORT = "/adapi/reportornot";
	public static final String ADD_ROLE = "/sdkapi/addRoleInfo";
	public static final String UP_ROLE = "/sdkapi/upRoleInfo";
	public static final String LOG = "/log/log";
	public static final String INFO = "/api/index";
	public static final String PLATFORM_UID = "/api/getPlatformUid";
	public static final String VERSION = "/api/getVersion";

	public static class Order {
		public final String id;
		public final int money;
		public final Map<String, String> fields;
		public volatile boolean paid;

		Order(String id, int money, Map<String, String> fields) {
			this.id = id;
			this.money = money;
			this.fields = fields;
		}
	}

	/** When true, the platform switches payments to the special pay with this rebate. */
	public volatile boolean switchPay;
	public volatile int rebate;
	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** The zone (server) each user's role was last reported in. */
	public final Map<String, String> userServers = new ConcurrentHashMap<String, String>();
	private final AtomicInteger nextOrder = new AtomicInteger(1);

	private interface Handler {
		Object handle(StandInServer.Request r) throws Exception;
	}

	private static void put(StandInServer server, String path, final Handler handler) {
		server.routes.put(path, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				if (!r.get("sign").equals(sign(r.fields))) {
					return StandInServer.error(-2, "签名错误");
				}
				return handler.handle(r);
			}
		});
	}

	PlatformRoutes(StandInServer server) {
		put(server, SWITCH, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				return StandInServer.ok(new JSONObject().put("isOk", switchPay ? "1" : "0"));
			}
		});
		Handler order = new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				if (r.get("goodsId").isEmpty()) {
					return StandInServer.error(-1, "缺少商品");
				}
				String id = "P" + System.currentTimeMillis() + nextOrder.getAndIncrement();
				orders.put(id, new Order(id, Integer.parseInt(r.get("money")), r.fields));
				return StandInServer.ok(new JSONObject().put("orderid", id)
						.put("channelRet", switchPay ? String.valueOf(rebate) : ""));
			}
		};
		put(server, ORDER, order);
		put(server, ORDER_SANDBOX, order);
		put(server, REPORT, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				if (!"reportAmount".equals(r.get("event"))) {
					return StandInServer.ok(new JSONObject().put("needReport", true).put("regStatus", 1));
				}
				Order o = orders.get(r.get("orderId"));
				if (o == null) {
					return StandInServer.error(-1, "订单不存在");
				}
				return StandInServer.ok(new JSONObject().put("needReport", true)
						.put("payStatus", o.paid ? 1 : 0).put("amount", o.paid ? o.money : 0));
			}
		});
		Handler role = new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				if (r.get("uid").isEmpty() || r.get("roleId").isEmpty()) {
					return StandInServer.error(-1, "缺少用户或角色");
				}
				// zoneId wins over serverId; if both are empty, the user's last zone is left as it
				// was.
				String zone = r.get("zoneId").isEmpty() ? r.get("serverId") : r.get("zoneId");
				if (!zone.isEmpty()) {
					userServers.put(r.get("uid"), zone);
				}
				return StandInServer.ok(null);
			}
		};
		put(server, ADD_ROLE, role);
		put(server, UP_ROLE, role);
		put(server, LOG, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				return StandInServer.ok(null);
			}
		});
		put(server, INFO, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				if (r.get("uid").isEmpty()) {
					return StandInServer.error(-1, "缺少用户");
				}
				String zone = userServers.get(r.get("uid"));
				return StandInServer.ok(new JSONObject().put("platform", r.get("channel"))
						.put("server", zone == null ? "" : zone).put("ip", r.host));
			}
		});
		put(server, PLATFORM_UID, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				return StandInServer.ok(new JSONObject().put("pid", md5(r.get("platform") + ":" + r.get("uid"))));
			}
		});
		put(server, VERSION, new Handler() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				return StandInServer.ok(new JSONObject().put("toUpdate", false)
						.put("versionCode", r.get("versionCode")).put("downloadUrl", "").put("at", ""));
			}
		});
	}

	static String sign(Map<String, String> fields) {
		List<String> keys = new ArrayList<String>(fields.keySet());
		keys.remove("sign");
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(key).append("=").append(fields.get(key)).append("&");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// With fields t=5, a=1 and sign=x, this gives md5("a=1&t=5" + md5("5")); the sign field
		// itself is left out of the string.
		return md5(sb + md5(fields.get("t") == null ? "" : fields.get("t")));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
