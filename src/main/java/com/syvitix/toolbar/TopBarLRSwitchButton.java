/*
 * Turns a grid header into a horizontal row of left arrow, header text and right arrow, and
 * returns that row as the view to show. The left and right arrows send 0x500000AE to the current
 * view with 0 and 1 as the direction. Layout params and visibility changes are applied to the row
 * and both arrows rather than to the base header view.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxGridHeader;

public class TopBarLRSwitchButton extends tdxGridHeader {
    private LinearLayout mLayout;
    private ImageView leftImg;
    private ImageView rightImg;

    TopBarLRSwitchButton(Context context, UIViewBase pView) {
        super(context, pView);
        initView(context);
    }

    private void initView(Context mContext) {
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTxtView.SetPadding(0, 0, 0, 0);
        mTxtView.setGravity(Gravity.CENTER);
        // Both arrows are squares 30 units wide scaled by the vertical rate, e.g. 45 px at a rate
        // of 1.5.
        int iconWidth = tdxAppFuncs.getInstance().GetValueByVRate(30f);
        LinearLayout.LayoutParams leftImgParam = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        leftImgParam.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams rightImgParam = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        rightImgParam.gravity = Gravity.CENTER_VERTICAL;

        leftImg = new ImageView(mContext);
        leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));

        rightImg = new ImageView(mContext);
        rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));

        mLayout.addView(leftImg, leftImgParam);
        mLayout.addView(mTxtView, textParams);
        mLayout.addView(rightImg, rightImgParam);

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(0x500000AE, 0, 0, 0);
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(0x500000AE, 1, 0, 0);
            }
        });
    }

    void setSwitchIconVisiblity(int visibility) {
        // Only the left arrow's state is checked, which works because the two arrows are always
        // shown and hidden together here.
        if (leftImg.getVisibility() != visibility) {
            leftImg.setVisibility(visibility);
            rightImg.setVisibility(visibility);
        }
    }

    /**
     * Layout params go to the wrapping row, so the parent sizes the whole arrow-text-arrow group.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mLayout.setLayoutParams(layoutParams);
    }

    @Override
    public View GetShowView(boolean bIsSel) {
        return mLayout;
    }

    /**
     * Stores the type only; dwParam is ignored.
     */
    @Override
    public void SetType(int type, long dwParam) {
        mType = type;
    }
}
