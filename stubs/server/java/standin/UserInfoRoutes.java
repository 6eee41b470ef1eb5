package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's route for the game platform's userInfo (https://g.game-platform.example/Api/userInfo):
 * it checks the sign of the data with the game's sign key and answers the game platform's uid of
 * the channel user that the data's channel login names, one uid per user, given at the first login.
 */
public class UserInfoRoutes {
	public static final String USER_INFO = "/Api/userInfo";

	/** The games the platform knows, id to sign key: the one this app is set up with (GameMainActivity). */
	public final Map<String, String> signKeys = new ConcurrentHashMap<String, String>();
	/** The uids given out, by platform and channel user. */
	public final Map<String, String> uids = new ConcurrentHashMap<String, String>();

	UserInfoRoutes(StandInServer server) {
		signKeys.put("your_product_id", "your_sign_key");
		server.routes.put(USER_INFO, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				String data = r.get("data");
				JSONObject json = new JSONObject(data.isEmpty() ? "{}" : data);
				String key = signKeys.get(json.optString("game"));
				if (key == null || !PlatformRoutes.md5(data + key).equals(r.get("sign"))) {
					return StandInServer.error(-1, "签名错误");
				}
				String login = new JSONObject(json.optString("channelParam", "{}")).optString("data");
				String token = login.startsWith("{") ? new JSONObject(login).optString("token") : "";
				if (token.isEmpty()) {
					return StandInServer.error(-2, "登录信息无效");
				}
				String user = json.optString("platform") + "/" + token;
				synchronized (uids) {
					if (!uids.containsKey(user)) {
						uids.put(user, String.valueOf(100001 + uids.size()));
					}
				}
				return StandInServer.ok(new JSONObject().put("uid", uids.get(user)));
			}
		});
	}
}
