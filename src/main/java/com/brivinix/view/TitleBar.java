package com.brivinix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinix.base.ViewBase;
import com.obm.common.R;

/**
 * Page title bar: a back button that finishes the activity, the title in the middle and a bottom
 * line. layout_2 is the bar's background.
 */
public class TitleBar extends ViewBase {
    public View layout_2;
    public TextView title;
    public ImageView leftview;
    public View bottomline;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
    }

    @Override
    public int getViewId() {
        return R.layout.api_titlebar;
    }

    @Override
    public void init() {
        layout_2 = findViewById(R.id.titlebar_layout);
        title = (TextView) findViewById(R.id.titlebar_title);
        leftview = (ImageView) findViewById(R.id.titlebar_back);
        bottomline = findViewById(R.id.titlebar_line);
        leftview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void init(boolean showBack, String text) {
        leftview.setVisibility(showBack ? VISIBLE : GONE);
        setTitle(text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** "black" gives a dark back arrow for light bars, anything else a white one. */
    public void setBackImageTheme(String theme) {
        leftview.setColorFilter("black".equals(theme) ? 0xff333333 : 0xffffffff);
    }
}
