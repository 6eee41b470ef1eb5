/*
 * Wraps a Toast so that callers need neither a UI thread nor a long-lived context.
 */
package com.gardatro.sdk.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short message; callable from any thread and with any context.
 */
public class MessageDialog {

    public static void showMessage(Context context, final String message) {
        // A null context shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        // Only the application context and the message are captured by the posted task, so an
        // activity passed in is not kept alive by it.
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
