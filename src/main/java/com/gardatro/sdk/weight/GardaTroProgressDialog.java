package com.gardatro.sdk.weight;

import android.content.Context;
import android.view.Window;

import com.gardatro.sdk.utils.GardaTroResourceUtil;

/**
 * A spinner shown while a call to the account server runs. dismiss may be called from any thread.
 */
public class GardaTroProgressDialog extends android.app.Dialog {

    protected GardaTroProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GardaTroResourceUtil.getLayout(context, "ly_dialog_progress"));
    }

    public static GardaTroProgressDialog createDialog(Context context) {
        return new GardaTroProgressDialog(context);
    }
}
