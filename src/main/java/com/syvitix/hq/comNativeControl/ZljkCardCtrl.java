/*
 * Shows a card with a four-row UIZljkViewZszq list above a "more" row, and tapping that row opens
 * the HQ_HQZLJK item. Colours and sizes come from a config domain loaded in the constructor.
 * SetTdxItemInfo can switch that domain and reload, so it must run before InitControl for the new
 * sizes to apply. InitControl creates and sets up the inner list, requests its data and then
 * builds the layout that GetAddView returns.
 */
package com.syvitix.hq.comNativeControl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIZljkViewZszq;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class ZljkCardCtrl extends tdxHqContrlView {
	
	private int mBackColor;
	private int mMoreColor;
	private int mHeight = 0;
	private int mEdgeLR = 5;
	private int mSpaceLR = 5;
	/**
	 * This is the height of the "more" row. It is taken out of mHeight to get the list area's
	 * height.
	 */
	private int mEntryBtnHeight;
	private int mIconHeight;
	private LinearLayout mLayout;
	private String szColorDomain = "HQ_HS_GGYD";
	private String szSizeDomain  = "HQ_HS_GGYD";
	private tdxItemInfo mTdxItemInfo;
	private UIZljkViewZszq  mZljkCtrl = null;
	
	private void LoadColor(){
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(szColorDomain, "BackColor");
		mMoreColor  = tdxColorSetV2.getInstance().GetTdxColorSet(szColorDomain,  "MoreColor");
	}
	
	/**
	 * Reads the Edge, Space, Height, MoreHeight and IconHeight entries of the current size domain.
	 */
	private void LoadSize(){
		mEdgeLR   = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Edge");
		mSpaceLR  = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Space");
		mHeight   = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "Height");
		mEntryBtnHeight = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "MoreHeight");
		mIconHeight  = UtilFunc.GetTdxEdgeByVRate(szSizeDomain, "IconHeight");
	}
	
	
	public ZljkCardCtrl(Context context) {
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
			// Otherwise "HQ_HS_GGYD" or the earlier value is kept.
			if (!UtilFunc.IsEmpty(mTdxItemInfo.mColorDomain) && !TextUtils.equals(mTdxItemInfo.mColorDomain, "Setting")) {
				szColorDomain = mTdxItemInfo.mColorDomain;
			}
			if (!UtilFunc.IsEmpty(mTdxItemInfo.mSizeDomain) && !TextUtils.equals(mTdxItemInfo.mSizeDomain, "Setting")) {
				szSizeDomain = mTdxItemInfo.mSizeDomain;
			}
			LoadColor();
			LoadSize();
		}
	}

	@Override
	public int InitControl(int ctrlID, long parentViewPtr, Handler handler, Context context, UIViewBase ownerView){
		super.InitControl(ctrlID, parentViewPtr, handler, context, ownerView);
		mZljkCtrl = new UIZljkViewZszq(context);
		// Border and divider heights are set to 0 before the inner control's own InitControl runs.
		mZljkCtrl.InitBorderHeight(0);
		mZljkCtrl.InitDividerHeight(0);
		// The inner control gets an id 100 above the card's id.
		mZljkCtrl.InitControl(ctrlID+100, parentViewPtr, handler, context, ownerView);
		mZljkCtrl.HideTopBar();
		mZljkCtrl.HideTitle();
		mZljkCtrl.SetRowNum(4);
		// Splits the list area across four rows with integer division, minus 1 each. For example,
		// mHeight 400 and mEntryBtnHeight 60 give 340 / 4 - 1 = 84.
		mZljkCtrl.SetRowHeight((mHeight-mEntryBtnHeight)/4-1);
		// The data request is made before the card's layout exists. InitView only places the inner
		// control's view.
		mZljkCtrl.ReqZjlkData();
		InitView(handler, context);
		return 0;
	}
	
	private View InitView(Handler handler, Context context){
		mHandler = handler;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// Height and margins: the list gets mHeight minus the entry height, with Edge on left and
		// right. The entry row gets mEntryBtnHeight with Space above and below, so the card takes
		// mHeight plus twice Space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight-mEntryBtnHeight);
		params.setMargins(mEdgeLR, 0, mEdgeLR, 0);
		LinearLayout.LayoutParams ParamsEntryBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mEntryBtnHeight);
		ParamsEntryBtn.setMargins(0, mSpaceLR, 0, mSpaceLR);
		mLayout.setBackgroundColor(mBackColor);
		mLayout.addView(mZljkCtrl.GetAddView(), params);
		mLayout.addView(GetEntryBtn(), ParamsEntryBtn);		
		return mLayout;
	}
	
	private View GetEntryBtn(){
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView MoreTv = new TextView(mContext);
		// The label is passed through ConvertJT2FT before display.
		MoreTv.setText(tdxAppFuncs.getInstance().ConvertJT2FT("更多"));
		MoreTv.setGravity(Gravity.CENTER);
		// The font size comes from the MoreFont entry of the size domain, converted by
		// GetFontSize1080_JZ.
		MoreTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(szSizeDomain, "MoreFont").m_fSize));
		MoreTv.setTextColor(mMoreColor);
		layout.addView(MoreTv, params);
		
		ImageView MoreIcon = new ImageView(mContext);
		MoreIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list"));
		// The arrow icon is a square with a side of mIconHeight.
		LinearLayout.LayoutParams paramsIocn = new LinearLayout.LayoutParams(mIconHeight, mIconHeight);
		paramsIocn.gravity = Gravity.CENTER_VERTICAL;
		layout.addView(MoreIcon, paramsIocn);
		
		layout.setBackgroundColor(mBackColor);
		// The listener is set on the whole row, so a tap on either the text or the icon opens the
		// view.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenZljkView();
			}
		});
		layout.setGravity(Gravity.CENTER);
		return layout;
	}
	
	private void OpenZljkView(){
		// Opens the item by id and passes no extra parameter.
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_HQZLJK", null);
	}
	
	@Override
	public View GetAddView(){
		return mLayout;
	}

	@Override
	public int onNotify(int nType, tdxParam mParam, long lParam) {

		// Notifications go on to the superclass unchanged.
		return super.onNotify(nType, mParam, lParam);
	}

}
