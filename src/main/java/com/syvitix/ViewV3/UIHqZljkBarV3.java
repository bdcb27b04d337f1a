/*
 * Builds a one-row tappable bar that shows the latest monitor record: a flag icon, a divider, a
 * time, a name, a description, an optional up/down arrow and a right-hand icon. Colours and sizes
 * are loaded in the constructor so that CreateYdView can use them when InitControl calls InitView.
 * InitView ends by sending JAMSG_REFRESH. The reply comes back as JAMSG_SETDATA, and SetAnsData
 * parses its JSON into the texts. Tapping the bar records the use and opens the HQ_HQZLJK item.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import org.json.JSONObject;

public class UIHqZljkBarV3 extends tdxHqContrlView  {

	static final private int JAMSG_REFRESH = 1;
	static final private int JAMSG_SETDATA = 2;
	
	private LinearLayout mLayout;
	private int mHeight = 50;
	private int mBackColor;
	private int mBackColor2;
	private int mDivideColor;
	private int mTimeColor;
	private int mNoteTxtColor;
	private int mTxtColor;
	
	private TextView mTextTime;
	private TextView mTextName;
	private TextView mTextDes;
	private TextView mTextUpDown;
	
	private tdxSizeSetV2.tdxFontInfo mTxtFont;
	private float mTextNameSize;
	
	/**
	 * Read from config with a default of 0. Only the value 1 lets the description take the server
	 * colour and show an arrow.
	 */
	private int mUpDownFlag;
	
	public UIHqZljkBarV3(Context context) {
		super(context);
		// Colours and sizes must be loaded here, before InitControl, because the views built later
		// read these fields.
		InitColor();
		LoadXtFontAndEdgeSet();
		mszNativeCtrlClass = "UMobileZljkBarV3";
		
		mUpDownFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZLJKBARUPDOWNFLAG", 0);
	}
	
	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetHQJKJLBARColor("BackColor");
		mBackColor2 = tdxColorSetV2.getInstance().GetHQJKJLBARColor("BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetHQJKJLBARColor("DivideColor");
		mTimeColor = tdxColorSetV2.getInstance().GetHQJKJLBARColor("TimeColor");
		mTxtColor = tdxColorSetV2.getInstance().GetHQJKJLBARColor("TxtColor");
		mNoteTxtColor = tdxColorSetV2.getInstance().GetHQJKJLBARColor("ZLTxtColor");
	}
	
	protected void LoadXtFontAndEdgeSet() {
		// The row height comes from the bar edge config, with 50 as the fallback that gets scaled.
		mHeight = GetEdge("Height", 50);
		mTxtFont = tdxSizeSetV2.getInstance().GetHqZdjsBarFontInfo("Font");
		// This is the base name size; SetAnsData shrinks it per name from this value, not from the
		// current size.
		mTextNameSize = tdxAppFuncs.getInstance().GetTextSize(
				tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f));
	}
	
	/**
	 * A null key or a configured value that truncates below 1 both fall back to the scaled
	 * default. For example, 0.6 truncates to 0, so the result becomes GetValueByVRate(50). A value
	 * of 60 returns GetValueByVRate(60).
	 */
	private int GetEdge(String szKey, int nDefault) {
		if (szKey == null) {
			return tdxAppFuncs.getInstance().GetValueByVRate(nDefault);
		}
		
		int nResult = 0;
		float fValue = tdxSizeSetV2.getInstance().GetHQJKJLBAREdge(szKey);
		nResult = (int)fValue;
		if (nResult < 1) {
			return tdxAppFuncs.getInstance().GetValueByVRate(nDefault);
		}else {
			int nValue = tdxAppFuncs.getInstance().GetValueByVRate(nResult);
			return nValue;
		}
	}
	
	public int GetShowHeight() {
		return mHeight;
	}
	
	@Override
	public int InitControl(int nNumber, long index, Handler handler, Context context,
			UIViewBase view) {
			// The base setup runs before the views are built; the return value is always 0.
			super.InitControl(nNumber, index, handler, context, view);
			InitView(handler, context);
		return 0;
	}

	public View InitView(Handler handler, Context context) {
		mHandler=handler;
		mLayout = new LinearLayout(context);
		// The bar's height is fixed to mHeight, so GetShowHeight reports the same value.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
        params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f), 0, 
        		tdxAppFuncs.getInstance().GetValueByVRate(0.0f), 0);
		mLayout.addView(CreateYdView(), params);
		mLayout.setBackgroundColor(mBackColor);
		// The whole bar is the tap target. Usage is recorded before the monitor item is opened.
		mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//记录使用
				tdxXwtjUtil.getInstance().addZxgJkjl();
				OpenZljkView();
			}
		});
		// The refresh is sent only after the TextViews exist, so a JAMSG_SETDATA reply has views
		// to fill.
		ReqData();
		return mLayout;
	}
	
	private void OpenZljkView() {
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_HQZLJK", null);
	}
	
	
	private void ReqData() {
		tdxParam param = new tdxParam();
		OnCtrlNotify(JAMSG_REFRESH, param);
	}
	
	private View CreateYdView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(mBackColor2);
		TextView view = new TextView(mContext);
		view.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("zljk_bar_flag"));
		int nHeight = tdxAppFuncs.getInstance().GetValueByVRate(27.6f);
		// The flag icon keeps a width of 2.871 times its height. For example, a scaled height of
		// 41 gives (int)117.7 = 117 pixels of width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(nHeight * 2.871f), nHeight);
		params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(17.8f), 0, 0, 0);
		LinearLayout layout2 = new LinearLayout(mContext);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setBackgroundColor(mBackColor2);
		layout2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layout2.addView(view, params);
		
		TextView divide = new TextView(mContext);
		divide.setBackgroundColor(mDivideColor);
		// The divider is 1.5 by 23 units, scaled by the vertical rate.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(1.5f), 
				tdxAppFuncs.getInstance().GetValueByVRate(23.0f));
		LinearLayout layout3 = new LinearLayout(mContext);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setBackgroundColor(mBackColor2);
		layout3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layout3.addView(divide, params2);
		
		mTextTime = new TextView(mContext);
		mTextTime.setTextColor(mTimeColor);
		mTextTime.setPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0);
		mTextTime.setText("");
		mTextTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTextTime.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
				tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35.0f)));
		
		mTextName = new TextView(mContext);
		mTextName.setTextColor(mTxtColor);
		mTextName.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, 0, 0);
		mTextName.setText("");
		mTextName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextName.setTextSize(mTextNameSize);
		
		
		mTextDes = new TextView(mContext);
		mTextDes.setTextColor(mNoteTxtColor);
		mTextDes.setText("");
		mTextDes.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTextDes.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
				tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));
		
		mTextUpDown = new TextView(mContext);
		mTextUpDown.setBackgroundColor(mBackColor2);
		mTextUpDown.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(11.0f), 
				tdxAppFuncs.getInstance().GetValueByVRate(19.25f));
		params3.setMargins(0, 1, 0, 0);
		LinearLayout layout4 = new LinearLayout(mContext);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setBackgroundColor(mBackColor2);
		layout4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layout4.addView(mTextUpDown, params3);
		
		TextView textView = new TextView(mContext);
		textView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("zljk_bar_r"));
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int nWHeight = tdxAppFuncs.getInstance().GetValueByVRate(19.6f);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(nWHeight, nWHeight);
		params4.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(17.8f), 0);
		LinearLayout layout5 = new LinearLayout(mContext);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		layout5.setBackgroundColor(mBackColor2);
		layout5.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layout5.addView(textView, params4);
		
		// Each child has width 0 and a weight, and the seven weights add up to 1.00, so each
		// column gets that share of the row. On a 1080-pixel row, the name column gets 0.22, about
		// 237 pixels.
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param7 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		param1.weight = 0.3f;
		param2.weight = 0.01f;
		param3.weight = 0.15f;
		param4.weight = 0.22f;
		param5.weight = 0.21f;
		param6.weight = 0.03f;
		param7.weight = 0.08f;
		// The children are added left to right: flag, divider, time, name, description, arrow
		// slot, right icon.
		layout.addView(layout2, param1);
		layout.addView(layout3, param2);
		layout.addView(mTextTime, param3);
		layout.addView(mTextName, param4);
		layout.addView(mTextDes, param5);
		layout.addView(layout4, param6);
		layout.addView(layout5, param7);
		return layout;
	}
	
	private void SetAnsData(tdxParam param) {
		if (param == null) {
			return;
		}
		
		// mTextName and mTextUpDown are created together with these two, so this check covers them
		// as well.
		if (mTextTime == null || mTextDes == null) {
			return;
		}
		
		String szData = param.getParamByNo(1);
		if (szData == null) {
			return;
		}
		try {
			// A payload that is not valid JSON throws here, and the exception is swallowed, so the
			// texts keep their previous values.
			JSONObject jsonObject = new JSONObject(szData);
			// A missing NoData key counts as no data, which clears the time and name and shows the
			// placeholder text.
			if (jsonObject.optInt("NoData", 1) == 1) {
				mTextTime.setText("");
				mTextName.setText("");
				mTextDes.setText("暂无记录");
			}else {
				String szTime = jsonObject.optString("Time", "");
				String szName = jsonObject.optString("Name", "");
				String szJsMsg = jsonObject.optString("SDes", "");
				int nTColor = jsonObject.optInt("SColor", 0);
				mTextTime.setText(szTime);
				mTextName.setText(szName);
				// The name size is recalculated from the base size for each name, using the name's
				// length and 8.0f.
				mTextName.setTextSize(UtilFunc.ProcessTextSizeByStrLenASCII(mTextNameSize, szName, 8.0f));
				// When the flag is not 1, the description keeps mNoteTxtColor and the arrow slot
				// is left unchanged.
				if (mUpDownFlag == 1) {
					mTextDes.setText(szJsMsg);
					mTextDes.setTextColor(nTColor);
					ProcessUpDownFlag(nTColor);
				}else {
					mTextDes.setText(szJsMsg);
				}
			}
		}catch(Exception e) {
		}
	}
	
	/**
	 * Maps a colour to an arrow string by exact equality with the configured up and down colours,
	 * returning an empty string for any other colour.
	 */
	private String GetUpDownFlag(int nColor) {
		int nUpColor = tdxColorSetV2.getInstance().GetDPJL("Up");
		int nDownColor = tdxColorSetV2.getInstance().GetDPJL("Down");
		if (nColor == nUpColor) {
			return " ↑";
		}else if (nColor == nDownColor) {
			return " ↓";
		}else {
			return "";
		}
	}
	
	private void ProcessUpDownFlag(int nColor) {
		if (mTextUpDown == null) {
			return;
		}
		
		int nUpColor = tdxColorSetV2.getInstance().GetDPJL("Up");
		int nDownColor = tdxColorSetV2.getInstance().GetDPJL("Down");
		// The plain background is set first, so a colour that matches neither up nor down clears
		// any arrow left from a previous update.
		mTextUpDown.setBackgroundColor(mBackColor2);
		if (nColor == nUpColor) {
			//上涨
			mTextUpDown.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(
					"img_arrow_up"));
		}else if (nColor == nDownColor) {
			//下跌
			mTextUpDown.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(
					"img_arrow_down"));
		}
	}
	
	@Override
	public View GetAddView() {
		return mLayout;
	}

	@Override
	public int onNotify(int no, tdxParam mTdxParam, long lParam) {
		switch (no) {
		// Only JAMSG_SETDATA is handled here, and every message is also passed to the base class.
		case JAMSG_SETDATA:{
			SetAnsData(mTdxParam);
		}break;
		}
		return super.onNotify(no, mTdxParam, lParam);
	}
}
