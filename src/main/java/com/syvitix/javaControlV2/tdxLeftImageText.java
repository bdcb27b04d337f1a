/*
 * Builds one horizontal row of a square icon and a text that fills the rest of the width. The
 * setters change these parts in place. SetItemInfo fills both from a config item and keeps the
 * item for GetItemInfo. A tap anywhere on the row goes to the listener with the tapped view.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * A menu row with an icon on the left of its text (the "more" menus of the web and stock pages).
 * A tap on the row goes to the listener.
 */
public class tdxLeftImageText {
    public interface OntdxLeftImageTextListener {
        void onLeftImageTextClick(View v);
    }

    private final LinearLayout mLayout;
    private final ImageView mImage;
    private final tdxTextView mText;
    private OntdxLeftImageTextListener mListener;
    private tdxItemInfo mItemInfo;

    public tdxLeftImageText(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The icon is 24 scaled by the app's vertical rate, with half that as margin on each side:
        // at a size of 48 pixels, 24 on the left and 24 on the right.
        int size = tdxAppFuncs.getInstance().GetValueByVRate(24);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = lp.rightMargin = size / 2;
        mLayout.addView(mImage, lp);
        mText = new tdxTextView(context, 1);
        mText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text take all the width left after the icon.
        mLayout.addView(mText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onLeftImageTextClick(v);
            }
        });
    }

    public View GetShowView() {
        return mLayout;
    }

    public LinearLayout.LayoutParams GetLeftImageLayoutParams() {
        // Returns the icon's live layout params, so changes to them take effect at the next
        // layout; SetIconSize relies on this.
        return (LinearLayout.LayoutParams) mImage.getLayoutParams();
    }

    public void SetOntdxLeftImageTextListener(OntdxLeftImageTextListener listener) {
        mListener = listener;
    }

    public void SetLeftImage(String name) {
        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(name));
    }

    public void SetIconSize(int width, int height) {
        GetLeftImageLayoutParams().width = width;
        GetLeftImageLayoutParams().height = height;
        mImage.requestLayout();
    }

    public void SetText(String text) {
        mText.setText(text);
    }

    public String GetText() {
        // Returns the displayed text, which after SetItemInfo is the converted title, not the raw
        // one.
        return mText.getText().toString();
    }

    public void SetTextColor(int color) {
        mText.setTextColor(color);
    }

    public void SetTextSize(float size) {
        mText.setTextSize(size);
    }

    public void SetBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    /**
     * Takes text and icon from a config item.
     */
    public void SetItemInfo(tdxItemInfo itemInfo) {
        mItemInfo = itemInfo;
        // A null item is stored, but the text and icon stay as they were.
        if (itemInfo == null) return;
        SetText(tdxAppFuncs.getInstance().ConvertJT2FT(itemInfo.mstrTitle));
        // With no picture name, the icon shown before stays.
        if (itemInfo.mstrImage != null && !itemInfo.mstrImage.isEmpty()) SetLeftImage(itemInfo.mstrImage);
    }

    public tdxItemInfo GetItemInfo() {
        return mItemInfo;
    }
}
