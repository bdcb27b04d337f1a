/*
 * Stacks a title over a subtitle in a centred vertical layout, which GetTxtView hands out. Both
 * sizes pass through GetFontSize1080_JZ before tdxTextView takes them as pixels, and SetColor
 * colours both rows alike.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * A text-only tab of the bottom bar: the title over a smaller subtitle (the subtitle row is left
 * out while empty). Sizes are given in the 1080-wide design units.
 */
public class tdxSubTxtView {
    private final LinearLayout mLayout;
    private final tdxTextView mText, mSubText;

    public tdxSubTxtView(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mText = new tdxTextView(context, 1);
        mText.setGravity(Gravity.CENTER);
        mSubText = new tdxTextView(context, 1);
        mSubText.setGravity(Gravity.CENTER);
        // Hidden until SetSubTextParam gets non-empty text, so a tab with only a title stays
        // centred.
        mSubText.setVisibility(View.GONE);
        mLayout.addView(mText);
        mLayout.addView(mSubText);
    }

    public View GetTxtView() {
        return mLayout;
    }

    public void SetTextParam(String text, float size) {
        // The title is shown as given, while the subtitle text passes through ConvertJT2FT.
        mText.setText(text);
        mText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(size));
    }

    public void SetSubTextParam(String text, float size) {
        mSubText.setText(text == null ? "" : tdxAppFuncs.getInstance().ConvertJT2FT(text));
        mSubText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(size));
        // Null or "" hides the row with GONE, so it takes no room in the layout.
        mSubText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void SetColor(int color) {
        mText.setTextColor(color);
        mSubText.setTextColor(color);
    }
}
