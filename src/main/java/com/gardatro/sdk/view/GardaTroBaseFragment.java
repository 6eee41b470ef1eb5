package com.gardatro.sdk.view;

import android.support.v4.app.Fragment;

/**
 * Base of the plugin's screens.
 */
public class GardaTroBaseFragment extends Fragment {
}
