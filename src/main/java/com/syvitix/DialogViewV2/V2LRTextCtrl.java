/*
 * Builds a single row on a RelativeLayout, with one text view pinned to the left edge and one to
 * the right, both vertically centred and styled with the pop-up theme colours and a scaled size of
 * 29. The setters fill in or restyle each side later, and GetShowView hands the layout to the
 * caller to place in its own view tree.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V2LRTextCtrl {

    private Context mContext;
    private RelativeLayout mLayout = null;
    private tdxZdyTextView mRightText = null;
    private tdxZdyTextView mLeftText = null;

    public V2LRTextCtrl(Context tempContext) {
        mContext = tempContext;
        mLayout = new RelativeLayout(mContext);
        int PopBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
        int PopTxtColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopTxtColor");

        RelativeLayout.LayoutParams LeftTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LeftTextParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
        RelativeLayout.LayoutParams RightTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RightTextParam.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

        mLeftText = new tdxZdyTextView(mContext);
        mLeftText.setTextColor(PopTxtColor);
        mLeftText.setText("");
        mLeftText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
        mLeftText.setTextAlign(257);
        mLeftText.setLayoutParams(LeftTextParam);

        mRightText = new tdxZdyTextView(mContext);
        mRightText.setTextColor(PopTxtColor);
        mRightText.setText("");
        mRightText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
        mRightText.setTextAlign(272);
        mRightText.setLayoutParams(RightTextParam);

        // The rules are added after setLayoutParams. This still takes effect because the views
        // hold these same LayoutParams objects and read them at layout time.
        LeftTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LeftTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        RightTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RightTextParam.addRule(RelativeLayout.CENTER_VERTICAL);

        // The right text is added last, so it is drawn over the left text wherever the two meet.
        mLayout.addView(mLeftText);
        mLayout.addView(mRightText);
        // This background comes from the theme colour read above and can be replaced later through
        // SetBackgroundColor.
        mLayout.setBackgroundColor(PopBackColor);
    }

    public void SetBackgroundColor(int PopBackColor) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(PopBackColor);
        }
    }

    /**
     * Passes a horizontal and a top padding to the custom text view. No bottom or opposite-side
     * value is taken.
     */
    public void SetLeftPadding(int LeftPadding,int TopPadding) {
        if (mLeftText != null) {
            mLeftText.SetPadding(LeftPadding, TopPadding);
        }
    }

    public void SetRightPadding(int RightPadding,int TopPadding) {
        if (mRightText != null) {
            mRightText.SetPadding(RightPadding, TopPadding);
        }
    }

    public void SetLeftText(String LeftTxt) {
        if (mLeftText != null) {
            mLeftText.setText(LeftTxt);
        }
    }
    public void SetLeftTextColor(int PopTxtColor) {
        if (mLeftText != null) {
            mLeftText.setTextColor(PopTxtColor);
        }
    }
    /**
     * The size goes straight to setTextSize, without the GetFontSize1080_ASCII scaling the
     * constructor applies to 29, so callers must pass an already scaled size.
     */
    public void SetLeftTextSize(float PopTextSize) {
        if (mLeftText != null) {
            mLeftText.setTextSize(PopTextSize);
        }
    }
    public void SetRightTextSize(float RightTextSize) {
        if (mRightText != null) {
            mRightText.setTextSize(RightTextSize);
        }
    }
    public void SetRightText(String RightTxt) {
        if (mRightText != null) {
            mRightText.setText(RightTxt);
        }
    }

    public void SetRightTextColor(int PopTxtColor) {
        if (mRightText != null) {
            mRightText.setTextColor(PopTxtColor);
        }
    }

    /**
     * Returns the same layout on every call, so it should be attached to only one parent.
     */
    public View GetShowView() {
        return mLayout;
    }
}
