package com.gardatro.sdk.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.gardatro.sdk.model.GardaTroConfig;

/**
 * Base for the SDK screens: hides the title bar and locks orientation from GardaTroConfig before
 * subclasses inflate their layout.
 */
public class GardaTroBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Orientation 1 means landscape; any other value gives portrait.
        if (GardaTroConfig.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
