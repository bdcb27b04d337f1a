/*
 * Puts a title text and a small square arrow image side by side, centred in a LinearLayout. The
 * object is not a View itself; callers add the layout from GetShowView. The arrow starts as
 * "arrow_down", and changeRightImg swaps it by resource name.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;

/**
 * The trade centre title of the top bar: the title with an arrow after it showing whether the
 * trade drop list is open (changeRightImg "arrow_up" / "arrow_down").
 */
public class V3JyDropListBtn {
    private final LinearLayout mLayout;
    private final tdxTextView mText;
    private final ImageView mArrow;

    public V3JyDropListBtn(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER);
        mText = new tdxTextView(context, 1);
        mText.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mLayout.addView(mText);
        mArrow = new ImageView(context);
        int size = tdxAppFuncs.getInstance().GetValueByVRate(14);
        // The arrow is a square whose side comes from GetValueByVRate(14), set off from the title
        // by half that side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = size / 2;
        mLayout.addView(mArrow, lp);
        changeRightImg("arrow_down");
    }

    public View GetShowView() {
        return mLayout;
    }

    public void setText(String text) {
        // Null becomes "" before ConvertJT2FT sees it.
        mText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text == null ? "" : text));
    }

    public void changeRightImg(String name) {
        mArrow.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(name));
    }
}
