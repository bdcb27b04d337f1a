/*
 * Shows a one-line tracked-index strip inside a quote page. A parent message whose payload is a
 * JSONObject becomes coloured HTML text, and tapping the strip opens the quote view for the stock
 * named in that JSON. The constructor loads colours and the font size through InitPara, and
 * InitView then builds a text view inside a container, both hidden. OnParentNotify sends the one
 * handled message code to ProcessBarInfo, which formats the text and passes it to SetTipText.
 * SetTipText shows both views and stores the JSON as the text view's tag, which ProcessClick reads
 * later.
 */
package com.syvitix.hq.hqggBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class EtfZsBar extends UIHqggChildViewBase {
	private Context mContent = null;
	private String mszSizeDomain = "GGAH";
	private String mszColorDomain = "GGAH";

	private String mszCode = ""; // 证券代码
	private String mszZqmc = ""; // 证券名称
	private int mSetcode = 0; // 市场代码
	/**
	 * Base text size from InitPara; ProcessBarInfo always scales from this value, so shrinking for
	 * a long name never builds up.
	 */
	private float mFontSize; // 字体大小

	private int mTxtColor; // 风格颜色
	private int mBackColor;
	private int mLineColor;

	private boolean mbAddRate = false;

	private TextView mTipTextView = null;
	private LinearLayout mLayout = null;

	public EtfZsBar(Context context) {
		super(context);
		mContent = context;
		InitPara();
	}

	/**
	 * Colours and font come from the GGAH domain. The border colour is replaced by the GGHQ_PZXX
	 * divide colour only when that divide width is above 0.1, so a width of 0.1 keeps LineColor
	 * and 1.0 switches to DivideColor. InitView reads these fields, so this runs first from the
	 * constructor.
	 */
	private void InitPara() {
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor"); // 风格颜色
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
		mLineColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "LineColor");
		tdxSizeSetV2.tdxFontInfo szFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(mszSizeDomain, "Font");
		int nFontSize = (int) tdxAppFuncs.getInstance().GetFontSize1080_ASCII(szFont, mbAddRate);
		mFontSize = tdxAppFuncs.getInstance().GetTextSize(nFontSize);

		// BORDERSET
		int nDivClr = tdxColorSetV2.getInstance().GetTdxColorSet("GGHQ_PZXX", "DivideColor");
		float nDivWidth = tdxSizeSetV2.getInstance().GetTdxEdge("GGHQ_PZXX", "DivideWidth");

		if (0.1 < nDivWidth) {
			mLineColor = nDivClr;
		}
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);

		mTipTextView = new TextView(mContent);
		mTipTextView.setId(View.generateViewId());
		mTipTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(12), 0, 0, 0);
		mTipTextView.setText("");
		mTipTextView.setTextColor(mTxtColor);
		mTipTextView.setTextSize(mFontSize);
		mTipTextView.setSingleLine();
		mTipTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTipTextView.setBackgroundColor(mBackColor);
		mTipTextView.setVisibility(View.GONE);

		// mLayout is only created inside InitContainer, so this must come before SetShowView and
		// the return; the strip stays GONE until SetTipText shows it.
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
		LinearLayout.LayoutParams landingParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout = new LinearLayout(mContent);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setLayoutParams(landingParam);
		mLayout.setBackground(UtilFunc.GetLayerDrawable(mLineColor, 1.5f, 0, 0,
				tdxAppFuncs.getInstance().GetValueByVRate(0)));

		mLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(2), 2,
				tdxAppFuncs.getInstance().GetValueByVRate(2), 2);
		mLayout.setVisibility(View.GONE);
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProcessClick(v);
			}
		});

		// Zero width with weights 0.90 and 0.10 splits the row's free width 9 to 1, e.g. 400 px
		// gives about 360 for the text and 40 for the icon.
		LinearLayout.LayoutParams w1Param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams w2Param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		w1Param.weight = 0.90f;
		w2Param.weight = 0.10f;

		ImageView ivIntor = new ImageView(mContent);
		Drawable dvIntro = tdxAppFuncs.getInstance().GetResDrawable("btn_rollbar_tomore");
		ivIntor.setImageDrawable(dvIntro);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(18), tdxAppFuncs.getInstance().GetValueByVRate(18));
		LinearLayout iconLayout = new LinearLayout(mContent);
		iconLayout.setGravity(Gravity.CENTER);
		iconLayout.addView(ivIntor, iconParams);
		iconLayout.setBackgroundColor(mBackColor);

		if (null != textView) {
			mLayout.addView(textView, w1Param);
		}
		mLayout.addView(iconLayout, w2Param);
	}

	/**
	 * Does nothing until SetTipText has stored a JSONObject tag; missing keys fall back to an
	 * empty code and name and market 0.
	 */
	private void ProcessClick(View view) {
		if (null != mTipTextView && null != mTipTextView.getTag()) {
			if (mTipTextView.getTag() instanceof JSONObject) {
				// 打开个股信息界面
				JSONObject jsInfo = (JSONObject) mTipTextView.getTag();
				String szCode = jsInfo.optString("code", "");
				String szName = jsInfo.optString("name", "");
				int nSetCode = jsInfo.optInt("setcode", 0);
				tdxProcessHq.getInstance().OpenHqGgViewEx(szCode, szName, nSetCode, "");
			}
		}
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
	protected void onInvalidate() {

		super.onInvalidate();
	}

	@Override
	public int onNotify(int command, tdxParam param, long lLen) {
		return super.onNotify(command, param, lLen);
	}

	@Override
	public int OnParentNotify(Message notifyMsg) {
		// Only this message code produces bar text; every message, including this one, still goes
		// to the base class, whose result is returned.
		switch (notifyMsg.what) {
		case 1342177489:
			ProcessBarInfo(notifyMsg);
			break;
		default:
			break;
		}
		return super.OnParentNotify(notifyMsg);
	}

	/**
	 * Returns null for a null message or for a payload that is not a JSONObject, and
	 * ProcessBarInfo then shows nothing new.
	 */
	private JSONObject ProcessMsg(Message msg) {
		if (msg == null) {
			return null;
		}
		JSONObject js = null;
		Object obj = msg.obj;
		if (null != obj && obj instanceof JSONObject) {
			js = (JSONObject) obj;
		}

		return js;
	}

	private void ProcessBarInfo(Message msg) {
		JSONObject js = ProcessMsg(msg);
		if (null == js) {
			return;
		}

		String szStrcatTipContent = "";
		int nSetCode = js.optInt("setcode", 0);
		int nColor = js.optInt("color", mTxtColor);
		String szCode = js.optString("code", "");
		String szName = js.optString("name", "");
		String szNow = js.optString("now", "");
		String szNowDiff = js.optString("zd", "");
		String szNowRate = js.optString("zaf", "");
		// Without a code the method returns early, leaving the earlier text, visibility and tag as
		// they were.
		if (TextUtils.isEmpty(szCode)) {
			return;
		}

		// The name uses the style colour. Price, change and rate are added only when now is
		// non-empty and use the message colour, which defaults to the style colour. Each part is
		// followed by an em space.
		String szCodeTip = UtilFunc.MakeHtmlString(szName, mTxtColor) + "&#8195;";
		if (!TextUtils.isEmpty(szNow)) {
			String szPrice = UtilFunc.MakeHtmlString(szNow, nColor);
			szPrice += "&#8195;";

			String szDiff = UtilFunc.MakeHtmlString(szNowDiff, nColor);
			szDiff += "&#8195;";

			String szRate = UtilFunc.MakeHtmlString(szNowRate, nColor);
			szRate += "&#8195;";

			szCodeTip += szPrice + szDiff + szRate;
		}
		String szTipEx = "";
		// The label gets its own em space and the code tip gets one more, e.g. name X with no now
		// gives 跟踪指数:&#8195;, then X in HTML, then two em spaces.
		szStrcatTipContent = MakeStrcat("跟踪指数:", szCodeTip, szTipEx, "");
		SetTipText(szStrcatTipContent, js);

		// 名称超过8个GBK字节时缩小字体
		if (null != mTipTextView && 8 < UtilFunc.GetLengthGbkBytes(szName)) {
			mTipTextView.setTextSize(mFontSize * 0.865f);
		} else if (null != mTipTextView) {
			mTipTextView.setTextSize(mFontSize);
		}
	}

	/**
	 * Empty parts are dropped and every kept part gets a trailing em space. For example, ("A",
	 * "B", "", "") gives "A&#8195;B&#8195;".
	 */
	private String MakeStrcat(String szTipName, String szStock, String szMessage, String szAll) {
		String szStrcatText = "";
		if (!TextUtils.isEmpty(szTipName)) {
			szTipName += "&#8195;";
			szStrcatText += szTipName;
		}
		if (!TextUtils.isEmpty(szStock)) {
			szStock += "&#8195;";
			szStrcatText += szStock;
		}
		if (!TextUtils.isEmpty(szMessage)) {
			szMessage += "&#8195;";
			szStrcatText += szMessage;
		}

		if (!TextUtils.isEmpty(szAll)) {
			szAll += "&#8195;";
			szStrcatText += szAll;
		}
		return szStrcatText;
	}

	/**
	 * 设置提示文字
	 * 
	 * @param szContent //
	 *            提示信息
	 * @param jsInfo // 相关内码信息
	 */
	private void SetTipText(String szContent, JSONObject jsInfo) {
		if (null == mTipTextView || null == mLayout) {
			return;
		}
		// Html.fromHtml turns the colour markup and &#8195; entities into styled text.
		mTipTextView.setText(Html.fromHtml(szContent));
		mTipTextView.setVisibility(View.VISIBLE);
		mLayout.setVisibility(View.VISIBLE);
		// A null jsInfo keeps the previous tag, so a click still opens the last stock.
		if (null != jsInfo) {
			// 设置内码
			mTipTextView.setTag(jsInfo);
		}
	}

	/**
	 * 获取字符串的真实长度
	 * 
	 * @param szContent
	 * @return
	 */
	private int GetStrRealLen(String szContent) {
		if (TextUtils.isEmpty(szContent)) {
			return 0;
		}
		String szTemp = "";
		szTemp = szContent.trim();
		if (!TextUtils.isEmpty(szTemp)) {
			return szTemp.length();
		}
		return 0;
	}
}
