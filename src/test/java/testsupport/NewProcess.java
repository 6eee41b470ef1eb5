package testsupport;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.view.fragment.user.GardaTroFastJoinFragment;

import org.robolectric.util.ReflectionHelpers;

/** Robolectric keeps static state from one test to the next; this clears the plugin's. */
public class NewProcess {
	public static void plugin() {
		GardaTroConfig.user.logout();
		GardaTroFastJoinFragment.switchLogin = false;
		// the next init is the first
		ReflectionHelpers.setField(GardaTroSdk.getInstance(), "listener", null);
	}
}
