package com.syvitix.javaControl;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view taking its normal and pressed pictures from the skin by name.
 */
public class tdxImageView extends ImageView {
    public tdxImageView(Context context) {
        super(context);
    }

    public void SetResName(String normal, String press) {
        setImageDrawable(tdxButton.MakeStateDrawable(normal, press));
    }
}
