package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * STAND-IN for the TopOn/AnyThink SDK's image view. Images can't be fetched here: it shows a plain
 * grey placeholder and carries the url as its content description.
 */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setContentDescription(url);
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
