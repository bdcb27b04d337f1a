/*
 * Decodes the GIF with ImageDecoder into a drawable, which is animatable for animated images, and
 * falls back to a plain image resource when decoding fails. play() starts that animation, or
 * decodes the stored resource again when the drawable has been cleared.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that plays an animated GIF resource. */
public class GifImageView extends ImageView {
    private int gifResource;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        gifResource = resId;
        try {
            setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId)));
        } catch (Exception e) {
            // Any decoding failure ends here, showing the resource through setImageResource
            // without animation.
            setImageResource(resId);
        }
    }

    public void play() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        } else if (d == null && gifResource != 0) {
            setGifResource(gifResource);
        }
    }
}
