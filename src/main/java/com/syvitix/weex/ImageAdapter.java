package com.syvitix.weex;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

/**
 * Loads the images of Weex pages with Glide; an empty url clears the view.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }
}
