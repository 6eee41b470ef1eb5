package standin;

import com.gardatro.gamesdk.util.DeviceInfo;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * The stand-in's routes for the plugin shell: the update check and the plugin file it offers.
 */
public class ShellRoutes {
	public static final String UPDATE = "/sdk/update";
	public static final String PLUGIN_FILE = "/sdk/plugin/apk_gardatro_pay.apk";

	/**
	 * The newest plugin version; an update check from an older one is offered the plugin file.
	 * By default the built-in plugin's version, the manifest's versionCode that RePlugin reports.
	 */
	public volatile int latestPluginVersion = 1;

	/**
	 * The plugin version in the check's data: base64 of the sign source XORed by
	 * DeviceInfo.encrypt, which undoes itself.
	 */
	static int pluginVersion(StandInServer.Request r) {
		byte[] data = DeviceInfo.encrypt(Base64.getDecoder().decode(r.get("data")), r.get("t"));
		// gameId::partner::advertiseId::adChannelId::adChannelChildId::pluginName::pluginVersion::...
		return Integer.parseInt(new String(data, Charset.forName("UTF-8")).split("::")[6]);
	}

	ShellRoutes(final StandInServer server) {
		server.routes.put(UPDATE, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				for (String field : new String[] {"data", "v", "t", "sign"}) {
					if (r.get(field).isEmpty()) {
						return StandInServer.error(-1, "missing " + field);
					}
				}
				boolean isUpdate = pluginVersion(r) < latestPluginVersion;
				JSONObject data = new JSONObject().put("isUpdate", isUpdate);
				if (isUpdate) {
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
