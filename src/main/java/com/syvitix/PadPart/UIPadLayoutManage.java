package com.syvitix.PadPart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.PhonePart.UIPhoneLayoutManage;

/**
 * Frame layout of a pad: the phone's top bar, page area and bottom bar, with the page area split
 * into the main page and a side page (the sub view) on its right. The layout style says which
 * shows: 1 main only, 2 both (the side page takes SUB_WEIGHT of the width), 3 the side page only,
 * 4 the main page only (full screen).
 */
public class UIPadLayoutManage extends UIPhoneLayoutManage {
    public static final float SUB_WEIGHT = 0.35f;
    private LinearLayout mSplit;
    private View mMainPage;

    public UIPadLayoutManage(Context context) {
        super(context);
    }

    @Override
    public void AddMainView(UIViewBase pView) {
        super.AddMainView(pView);
        if (pView == null || pView.GetShowView() == null || mViewLayout == null || pView.GetShowView().getParent() != mViewLayout) {
            return;
        }
        if (mSplit != null && mMainPage != null && mMainPage != pView.GetShowView()) mSplit.removeView(mMainPage);
        mMainPage = pView.GetShowView();
        if (mSubView != null) {
            ApplyLayoutStyle();
        }
    }

    @Override
    public void AddSubView(View view) {
        super.AddSubView(view);
        ApplyLayoutStyle();
    }

    @Override
    public void ChgSubViewStat() {
        super.ChgSubViewStat();
        ApplyLayoutStyle();
    }

    @Override
    public void ChgMainViewStat(boolean bFull) {
        super.ChgMainViewStat(bFull);
        ApplyLayoutStyle();
    }

    @Override
    public void SetFullSubView() {
        super.SetFullSubView();
        ApplyLayoutStyle();
    }

    @Override
    public void SetFullMainView() {
        super.SetFullMainView();
        ApplyLayoutStyle();
    }

    @Override
    public void SetTmpFullMainView() {
        super.SetTmpFullMainView();
        ApplyLayoutStyle();
    }

    @Override
    public void SetRestoreView() {
        super.SetRestoreView();
        ApplyLayoutStyle();
    }

    /** Puts the main and side pages side by side in the page area and shows them per the style. */
    protected void ApplyLayoutStyle() {
        if (mViewLayout == null || mMainPage == null) {
            return;
        }
        if (mSplit == null) {
            mSplit = new LinearLayout(mViewLayout.getContext());
            mSplit.setOrientation(LinearLayout.HORIZONTAL);
        }
        for (View v : new View[]{mMainPage, mSubView}) {
            if (v != null && v.getParent() != mSplit) {
                if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
                mSplit.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, v == mSubView ? SUB_WEIGHT : 1 - SUB_WEIGHT));
            }
        }
        if (mSplit.getParent() != mViewLayout) {
            if (mSplit.getParent() instanceof ViewGroup) ((ViewGroup) mSplit.getParent()).removeView(mSplit);
            mViewLayout.addView(mSplit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        boolean showMain = mLayoutStyle != 3, showSub = mSubView != null && (mLayoutStyle == 2 || mLayoutStyle == 3);
        mMainPage.setVisibility(showMain ? View.VISIBLE : View.GONE);
        if (mSubView != null) mSubView.setVisibility(showSub ? View.VISIBLE : View.GONE);
    }
}
