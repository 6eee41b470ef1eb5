package standin;

import org.json.JSONObject;

/**
 * The stand-in's routes for the plugin shell: the update check and the plugin file it offers.
 */
public class ShellRoutes {
	public static final String UPDATE = "/sdk/update";
	public static final String PLUGIN_FILE = "/sdk/plugin/apk_gardatro_pay.apk";

	/** When true, the update check offers the plugin file. */
	public volatile boolean offerUpdate;

	ShellRoutes(final StandInServer server) {
		server.routes.put(UPDATE, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				for (String field : new String[] {"data", "v", "t", "sign"}) {
					if (r.get(field).isEmpty()) {
						return StandInServer.error(-1, "missing " + field);
					}
				}
				JSONObject data = new JSONObject().put("isUpdate", offerUpdate);
				if (offerUpdate) {
					data.put("url", "http://" + r.host + PLUGIN_FILE);
				}
				return StandInServer.ok(data);
			}
		});
		server.routes.put(PLUGIN_FILE, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) {
				byte[] file = new byte[4096];
				for (int i = 0; i < file.length; i++) {
					file[i] = (byte) i;
				}
				return file;
			}
		});
	}
}
