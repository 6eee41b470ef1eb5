package com.gardatro.sdk.weight;

import android.content.Context;
import android.widget.ImageView;

/**
 * The float ball that GardaTroFloatService puts over the game.
 */
public class FloatView extends ImageView {

    public FloatView(Context context) {
        super(context);
    }
}
