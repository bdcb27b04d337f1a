/*
 * Renders a small toggle button whose label reads 更多 (more) or 收起 (collapse). The label always
 * comes from the shared flag UIPzxxMoreV4.g_PzxxInsideMoreInShow, not from local state, and is
 * recomputed at creation, on activity-flag changes and on one parent message code. A tap is
 * reported to the parent as a message. The whole button is shown only when IniFileFunc reports the
 * big-font quote style at construction.
 */
package com.syvitix.hq.hqggBar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.ViewV4.UIPzxxMoreV4;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

public class MoreInfoBar extends UIHqggChildViewBase {
	private Context mContent = null;
	private String mszSizeDomain = "MORE_INFO_BAR";
	private String mszColorDomain = "MORE_INFO_BAR";

	private String mszCode = ""; // 证券代码
	private String mszZqmc = ""; // 证券名称
	private int mSetcode = 0; // 市场代码
	private float mFontSize; // 字体大小

	private int mTxtColor; // 风格颜色
	private int mBackColor;
	private int mBtnColor;
	private int mDivideColor;

	private boolean mbAddRate = false;
	private boolean mbIsHqBigFontStyle;

	private TextView mTipTextView = null;
	private LinearLayout mLayout = null;

	public MoreInfoBar(Context context) {
		super(context);
		mContent = context;

		// Read once before InitPara and used by InitContainer to set visibility; a later style
		// change does not affect a bar that already exists.
		mbIsHqBigFontStyle = IniFileFunc.IsHqBigFontStyle();
		InitPara();
	}

	private void InitPara() {
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor"); // 风格颜色
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
		mBtnColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BtnColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "DivideColor");
		// Uses a fixed 27 on the 1080 baseline rather than a configured font entry.
		int nFontSize = (int) tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27, mbAddRate);
		mFontSize = tdxAppFuncs.getInstance().GetTextSize(nFontSize);
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);

		mTipTextView = new TextView(mContent);
		mTipTextView.setId(View.generateViewId());
		mTipTextView.setPadding(0, 0, 0, 0);
		mTipTextView.setText(UIPzxxMoreV4.g_PzxxInsideMoreInShow ? "收起" : "更多");
		mTipTextView.setTextColor(mTxtColor);
		mTipTextView.setTextSize(mFontSize);
		mTipTextView.setSingleLine();
		mTipTextView.setGravity(Gravity.CENTER);
		mTipTextView.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnColor, 1.75f, 15));
		mTipTextView.setVisibility(View.VISIBLE);
		InitContainer(mTipTextView);
		SetShowView(mLayout);

		return mLayout;
	}

	/**
	 * 创建容器
	 * 
	 * @param textView
	 */
	private void InitContainer(TextView textView) {
		// These scaled 52 by 25 params are applied to the text view as its child size, not to
		// mLayout.
		LinearLayout.LayoutParams landingParam = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(52), tdxAppFuncs.getInstance().GetValueByVRate(25));
		mLayout = new LinearLayout(mContent);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setBackgroundColor(mBackColor);
		mLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0,
				tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(2));
		// Stays GONE unless the big-font style was on when the bar was constructed.
		mLayout.setVisibility(mbIsHqBigFontStyle ? View.VISIBLE : View.GONE);
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProcessClick(v);
			}
		});

		if (null != textView) {
			mLayout.addView(textView, landingParam);
		}
	}

	/**
	 * Sends the parent a fixed message code with arg1 0. The label is not changed here; only
	 * resetText and SetViewActivityFlag refresh it.
	 */
	private void ProcessClick(View view) {
		Message msg = new Message();

		msg.what = 268488819;
		msg.arg1 = 0;
		SendParentNotify(msg);
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		tdxItemInfo node = mTdxBaseItemInfo;

	}

	@Override
	protected void SetZqInfo(int nSetCode, String szCode, String szName) {
		mSetcode = nSetCode;
		mszCode = szCode == null ? "" : szCode;
		mszZqmc = szName == null ? "" : szName;
	}

	@Override
	public void tdxActivity() {

		super.tdxActivity();
	}

	@Override
	protected void SetViewActivityFlag(boolean bActivityFlag) {
		// Refreshes the label from the shared flag whatever bActivityFlag is.
		if (mTipTextView != null) {
			mTipTextView.setText(UIPzxxMoreV4.g_PzxxInsideMoreInShow ? "收起" : "更多");
		}
	}

	@Override
	public int onNotify(int command, tdxParam param, long lLen) {
		return super.onNotify(command, param, lLen);
	}

	@Override
	public int OnParentNotify(Message notifyMsg) {
		// The handled code refreshes the label and returns 1 without reaching the base class; any
		// other code goes to the base class.
		switch (notifyMsg.what) {
		case 268488807:
			resetText(notifyMsg);
			return 1;
		}
		return super.OnParentNotify(notifyMsg);
	}

	private void resetText(Message notifyMsg) {
		if (mTipTextView != null) {
			mTipTextView.setText(UIPzxxMoreV4.g_PzxxInsideMoreInShow ? "收起" : "更多");
		}
	}

	@Override
	protected void onInvalidate() {

		super.onInvalidate();
	}

}
