package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The frame's layout: a top bar area, the page area and a bottom bar area inside one main layout
 * (built by the phone or pad subclass), plus an optional sub page. The layout style tells which
 * of main and sub page show: 1 main only, 2 both, 3 sub page full, 4 main page full.
 */
public class UILayoutManage {

	/** Guide picture overlay: each click asks for the next picture, empty ends the guide. */
	public interface tdxGuideImageClickListener {
		String onGuideImageClick(String picName);

		int ResetTopMargin(String picName);
	}

	/** A relative layout that, as the page area, tells the views of the frame its layout. */
	public static class tdxRelativeLayoutOld extends RelativeLayout {
		private boolean mbMainViewFlag = false;

		public tdxRelativeLayoutOld(Context context) {
			super(context);
		}

		public void SetMainViewFlag() {
			mbMainViewFlag = true;
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			if (mbMainViewFlag && tdxAppFuncs.getInstance().GetViewManage() != null) {
				tdxAppFuncs.getInstance().GetViewManage().onTdxLayout(changed, l, t, r, b);
			}
		}
	}

	protected Context mContext;
	protected Handler mHandler;
	protected tdxRelativeLayoutOld mMainlayout;
	protected RelativeLayout mTopBarLayout;
	protected tdxRelativeLayoutOld mViewLayout;
	protected RelativeLayout mBottomBarLayout;
	protected RelativeLayout mMainViewLayout;
	protected RelativeLayout.LayoutParams LP_TopBar, LP_View, LP_BottomBar, LP_Pmd, LP_Page, LP_TopBarCont, LP_BottomLayout;
	protected View mSubView;
	protected int mLayoutStyle = 1;
	protected int mSavedLayoutStyle = 1;
	protected int mLayoutOrient = 10;
	protected boolean mbHidePmdOneTime = false;

	public UILayoutManage(Context context) {
		mContext = context;
	}

	public void SetHandler(Handler handler) {
		mHandler = handler;
	}

	public ViewGroup GetMainLayout() {
		return mMainlayout;
	}

	public int GetLayoutStyle() {
		return mLayoutStyle;
	}

	public void AddMainView(UIViewBase pView) {
	}

	public void AddInitView(View pView) {
	}

	public void LoadDefaultLayout() {
	}

	public void AddSubView(View view) {
		mSubView = view;
		mLayoutStyle = 2;
	}

	public void ChgSubViewStat() {
		mLayoutStyle = mLayoutStyle == 1 ? 2 : 1;
	}

	public void ChgMainViewStat(boolean bFull) {
		mLayoutStyle = bFull ? 4 : (mSubView != null ? 2 : 1);
	}

	public void SetFullSubView() {
		mLayoutStyle = 3;
	}

	public void SetFullMainView() {
		mLayoutStyle = 4;
	}

	public void SetTmpFullMainView() {
		mSavedLayoutStyle = mLayoutStyle;
		mLayoutStyle = 4;
	}

	public void SetRestoreView() {
		mLayoutStyle = mSavedLayoutStyle;
	}

	/** 10 portrait, 11 landscape: the top bar shows only in portrait. */
	public void SetLayoutOrient(int nOrient) {
		mLayoutOrient = nOrient;
		SetShowTopBar(nOrient != 11);
	}

	public void SetHidePmdOneTime() {
		mbHidePmdOneTime = true;
	}

	public void ResetHidePmdOneTime() {
		mbHidePmdOneTime = false;
	}

	public void SetShowTopBar(boolean bShow) {
		SetTopBarHeight(bShow ? tdxAppFuncs.getInstance().GetTopBarHeight() : 0);
	}

	public void SetTopBarHeight(int nHeight) {
		if (LP_TopBar != null && mTopBarLayout != null) {
			LP_TopBar.height = nHeight;
			mTopBarLayout.setLayoutParams(LP_TopBar);
		}
	}

	/** Shows the bar view in the top bar area. */
	public void SetTopBarView(View view) {
		SetBarView(mTopBarLayout, view);
	}

	/** Shows the bar view in the bottom bar area. */
	public void SetBottomBarView(View view) {
		SetBarView(mBottomBarLayout, view);
	}

	private void SetBarView(ViewGroup area, View view) {
		if (area == null || view == null || view.getParent() == area) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		area.removeAllViews();
		area.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void initPadPmdBtn() {
	}

	public void SetBackColor(int nColor) {
		if (mMainlayout != null) {
			mMainlayout.setBackgroundColor(nColor);
		}
	}

	public void ResetColor() {
		if (mTopBarLayout != null) {
			mTopBarLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		}
	}

	public boolean IsOboccupiedKeyDown() {
		return false;
	}

	public void addGuideImage(String picName, int topMargin, tdxGuideImageClickListener listener) {
	}
}
