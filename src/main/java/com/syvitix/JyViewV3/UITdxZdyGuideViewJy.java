package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.View.UITdxZdyGuideView;

/** The configured guide page of the trade centre (view 791937024). */
public class UITdxZdyGuideViewJy extends UITdxZdyGuideView {

    public UITdxZdyGuideViewJy(Context context) {
        super(context);
    }
}
