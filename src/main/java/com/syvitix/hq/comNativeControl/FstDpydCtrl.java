/*
 * Shows one fixed security code and name as a tappable control that takes its colours and sizes
 * from named config domains and sits inside its own LinearLayout. The constructor loads colours
 * and sizes from the default domain. SetTdxItemInfo may switch domains, reload them and set the
 * style value to 2. InitControl reads that style value and the loaded height and margins, so
 * SetTdxItemInfo has to run before it to take effect. A tap writes the style value to tdxProcessHq
 * and then opens a view for the same code.
 */
package com.syvitix.hq.comNativeControl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class FstDpydCtrl extends mobileFst {
	
	private int mBackColor;
	private int mHeight = 0;
	private int mEdgeLR = 10;
	private int mSpaceLR = 10;
	private LinearLayout mLayout;
	private String szColorDomain = "HQ_HS_DPYD";
	private String szSizeDomain  = "HQ_HS_DPYD";
	private tdxItemInfo mTdxItemInfo;
	/**
	 * Starts at 1 and becomes 2 only when the item's "Style" run parameter equals "2". It is sent
	 * to SetSupPzxh during init and written out on every tap.
	 */
	private int mPzxhType = 1;
	
	private void LoadColor(){
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(szColorDomain, "BackColor");
	}
	
	/**
	 * Reads the Edge, Space and Height entries of the current size domain. The results overwrite
	 * the field defaults, including the height of 0.
	 */
	private void LoadSize(){
		mEdgeLR   = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Edge");
		mSpaceLR  = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Space");
		mHeight   = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Height");
	}
	
	
	public FstDpydCtrl(Context context) {
		super(context);
		mTdxItemInfo = null;
		LoadColor();
		LoadSize();
	}
	
	@Override
	public void SetTdxItemInfo(tdxItemInfo ItemInfo) {
		mTdxItemInfo = ItemInfo;
		if (mTdxItemInfo != null) {
			// A domain is replaced only when the item's value is non-empty and not "Setting".
			// Otherwise the earlier value, by default "HQ_HS_DPYD", is kept.
			if (!UtilFunc.IsEmpty(mTdxItemInfo.mColorDomain) && !TextUtils.equals(mTdxItemInfo.mColorDomain, "Setting")) {
				szColorDomain = mTdxItemInfo.mColorDomain;
			}
			if (!UtilFunc.IsEmpty(mTdxItemInfo.mSizeDomain) && !TextUtils.equals(mTdxItemInfo.mSizeDomain, "Setting")) {
				szSizeDomain = mTdxItemInfo.mSizeDomain;
			}
			// Reloading is needed because the constructor already loaded values from the default
			// domains.
			LoadColor();
			LoadSize();
			//获取定制参数
			String style = mTdxItemInfo.getRunParamValue("Style");
			if(UtilFunc.ContentEquals(style, "2")) {
				mPzxhType = 2;
			}
		}
	}

	@Override
	public int InitControl(int ctrlID, long parentViewPtr, Handler handler, Context context, UIViewBase ownerView){
		super.InitControl(ctrlID, parentViewPtr, handler, context, ownerView);
		SetPopMode();
		// mPzxhType is read here, so any Style setting must already have been applied.
		SetSupPzxh(mPzxhType);
		SetDrawPzxhStyle(1);
		SetZqInfo();		
		// The returned layout is not used here. It is kept in mLayout, and GetAddView hands it
		// out.
		InitView(handler, context);
		return 0;
	}
	
	private View InitView(Handler handler, Context context){
		mHandler = handler;
		mLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
		// Edge sets the left and right margins and Space sets the top and bottom margins. The
		// height is the configured Height.
		params.setMargins(mEdgeLR, mSpaceLR, mEdgeLR, mSpaceLR);
		mLayout.setLayoutParams(params);
		mLayout.setBackgroundColor(mBackColor);
		mLayout.addView(this);
		
		// Setting a listener, even an empty one, marks the layout clickable, so taps that land on
		// the layout are consumed there.
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return mLayout;
	}
	
	@Override
	public View GetAddView(){
		// This is null until InitControl has run.
		return mLayout;
	}
	
	public void SetZqInfo(){
		SetHqCtrlStkInfoEx("999999", "上证指数", 1);
		CtrlRefresh();
	}
	
	@Override
	public void OnSingleTap(MotionEvent e) {
		super.OnSingleTap(e);
		// The style value is written before the view for the fixed code is opened.
		tdxProcessHq.getInstance().WriteHqggPzxhType(mPzxhType);

		UtilFunc.OpenHqggView("999999", "上证指数", 1, "DPYDBAR");
	}

	@Override
	public int onNotify(int nType, tdxParam mParam, long lParam) {

		return super.onNotify(nType, mParam, lParam);
	}

}
