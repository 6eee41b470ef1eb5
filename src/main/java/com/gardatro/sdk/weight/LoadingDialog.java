/*
 * A GardaTroProgressDialog that can only be built through create, since its constructor is
 * private.
 */
package com.gardatro.sdk.weight;

import android.content.Context;

public class LoadingDialog extends GardaTroProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
