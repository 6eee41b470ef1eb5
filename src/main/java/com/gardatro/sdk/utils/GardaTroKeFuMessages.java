package com.gardatro.sdk.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * A customer service text that the account server sent at init, stored under its key
 * ("loginmsg", "prohibit").
 */
public class GardaTroKeFuMessages {
    private final String message;

    public GardaTroKeFuMessages(Context context, String key) {
        message = GardaTroSharedPUtils.getString(context, key, "");
    }

    public void setKeFuMessages(TextView view) {
        view.setText(message);
    }
}
