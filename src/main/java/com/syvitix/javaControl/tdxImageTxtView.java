/*
 * Builds a vertical cell with an icon row above a text row, each a horizontal LinearLayout centred
 * horizontally, with the image button made non-clickable. Icon size and margins come from the
 * bottom-bar size table, scaled by the app's horizontal and vertical rates. They are held in two
 * shared layout-parameter objects that the setters change in place, so values set by one call
 * carry into later ones. In "HBMode" the icon is hidden and the text takes the item's drawable as
 * background with white text. Callers set text, image and mode, then place the view returned by
 * GetImageTxtView or getLayout.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * 图片带文字对象
 */
public class tdxImageTxtView {
	private Context mContext;    //上下文

	private tdxImageButton mImageButton = null;
	private TextView mTextView = null;

	/**
	 * LP_IBTN sizes the icon; LA_IBTN is one object shared by the text view, and SetQSParam and
	 * SetImageParam change its size and margins, which SetTextParam later re-applies.
	 */
	protected LayoutParams LP_IBTN = null;
	protected LayoutParams LA_IBTN = null;

	protected LinearLayout layout = null;        //可设定上下边距

	/**
	 * Last size passed to SetTextParam; SetImageParam enlarges it 1.5 times when there is no icon,
	 * so if SetTextParam has not run yet that size is 0.
	 */
	private float mLab_Size = 0;
	/**
	 * Kept unscaled so GetImageTxtView can compare the raw table value.
	 */
	private float szSpaceTop = 0; // 图片距离顶部高度

	private LinearLayout layoutTxt = null;//文字所在布局

	public tdxImageTxtView(Context context) {
		mContext = context;   //上下文
		layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		// 取底部 IconX IconY Space SpaceTop
		float szIconX = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconX"); // 图片宽度
		float szIconY = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconY"); // 图片高度
		float szSpace = tdxSizeSetV2.getInstance().GetBottomBar2Edge("Space"); // 文字与图片之间的距离
		szSpaceTop = tdxSizeSetV2.getInstance().GetBottomBar2Edge("SpaceTop"); // 图片距离顶部高度

		// 适配后的图片大小
		LP_IBTN = new LayoutParams((int) (szIconX * tdxAppFuncs.getInstance().GetHRate()),
				(int) (szIconY * tdxAppFuncs.getInstance().GetHRate()));

		LA_IBTN = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Both icon dimensions use the horizontal rate, keeping the icon's proportions, while the
		// margins use the vertical rate; e.g. IconX 60 and IconY 60 with HRate 1.5 give a 90 by 90
		// icon.
		LP_IBTN.topMargin = (int) (szSpaceTop * tdxAppFuncs.getInstance().GetVRate());       //上边距
		LP_IBTN.bottomMargin = (int) (szSpace * tdxAppFuncs.getInstance().GetVRate());    //下边距

		LinearLayout layout_ibtn = new LinearLayout(mContext);
		layout_ibtn.setOrientation(LinearLayout.HORIZONTAL);
		layout_ibtn.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutTxt = new LinearLayout(mContext);
		layoutTxt.setOrientation(LinearLayout.HORIZONTAL);
		layoutTxt.setGravity(Gravity.CENTER_HORIZONTAL);

		mImageButton = new tdxImageButton(mContext); //添加图片
		mImageButton.setLayoutParams(LP_IBTN);
		mImageButton.setClickable(false);   //设定不响应图片的点击
		mImageButton.setPadding(0, 0, 0, 0);      //设定四周的像素点
		layout_ibtn.addView(mImageButton);

		mTextView = new TextView(mContext);
		mTextView.setLayoutParams(LA_IBTN);
		layoutTxt.addView(mTextView);

		layout.addView(layout_ibtn);
		layout.addView(layoutTxt);
	}

	public void setId(int id) {
		layout.setId(id); //设置当前layout的id
	}

	public int getId() {
		return layout.getId(); //获得当前layout的id
	}

	public View GetImageTxtView() {
		if (layout != null) {
			// A top spacing of 2 or less centres the rows in both directions instead of stacking
			// them from the top; this is re-checked on every fetch.
			if (szSpaceTop <= 2)
				layout.setGravity(Gravity.CENTER);
		}
		return layout; //返回view
	}

	public void SetTextParam(String strTxt, float txtSize) {

		mLab_Size = txtSize;
		mTextView.setText(strTxt); //文字
		mTextView.setGravity(Gravity.CENTER); //水平和垂直都居中

		// With the icon already hidden the text is enlarged 1.5 times before the 1080 conversion,
		// e.g. 12 becomes 18.
		if (mImageButton != null && mImageButton.getVisibility() == View.GONE)
			mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ((float) (txtSize * 1.5))); //字体大小
		else
			mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(txtSize)); //字体大小

		// Re-applying the shared params picks up any height or margins set earlier by SetQSParam
		// or SetImageParam.
		mTextView.setLayoutParams(LA_IBTN);
	}

	/**
	 * HBMode下设置参数
	 */
	public void SetQSParam(String mBottomBarMode, tdxItemInfo item) {

		// TextUtils.equals treats a null mode as not matching, so any other mode leaves the cell
		// unchanged.
		if (TextUtils.equals(mBottomBarMode, "HBMode")) {
			mImageButton.setVisibility(View.GONE);

			LA_IBTN.height = (int) (tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconY") * tdxAppFuncs.getInstance().GetHRate());
			LA_IBTN.width = ViewGroup.LayoutParams.MATCH_PARENT;
			int topSpace = (int) (tdxSizeSetV2.getInstance().GetBottomBar2Edge("HBTopSpace") * tdxAppFuncs.getInstance().GetVRate());
			int bottomSpace = (int) (tdxSizeSetV2.getInstance().GetBottomBar2Edge("HBBottomSpace") * tdxAppFuncs.getInstance().GetVRate());
			// If either HB spacing scales to 0, both margins fall back to 10 scaled by the
			// vertical rate.
			if (topSpace == 0 || bottomSpace == 0) {
				LA_IBTN.topMargin = LA_IBTN.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);//上下边距
			} else {
				LA_IBTN.topMargin = topSpace;//上边距
				LA_IBTN.bottomMargin = bottomSpace;//下边距
			}
			LA_IBTN.leftMargin = LA_IBTN.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);//左右边距
			mTextView.setLayoutParams(LA_IBTN);
			mTextView.setTextColor(0xFFFFFFFF);
			// item is dereferenced here, so it must not be null in HBMode.
			mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(item.mstrImage));
		}

	}

	public void SetQSParam(String mBottomBarMode, tdxItemInfo item, int nImageW, int nImageH) {

		if (TextUtils.equals(mBottomBarMode, "HBMode")) {

			// The icon row is dropped instead of hidden, and the text view is detached from its
			// old parent because a view can have only one parent; the local row below shadows the
			// layoutTxt field, which still refers to the old row.
			layout.removeAllViews();
			ViewGroup p = (ViewGroup) mTextView.getParent();
			if (p != null) {
				p.removeView(mTextView);
			}

			// The caller's pixel size is used as given, with no rate scaling.
			LA_IBTN.height = nImageH;
			LA_IBTN.width = nImageW;
			LA_IBTN.gravity = Gravity.CENTER;

			mTextView.setLayoutParams(LA_IBTN);
			mTextView.setTextColor(0xFFFFFFFF);
			mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(item.mstrImage));

			LinearLayout layoutTxt = new LinearLayout(mContext);
			layoutTxt.setOrientation(LinearLayout.HORIZONTAL);
			layoutTxt.setGravity(Gravity.CENTER_HORIZONTAL);
			layoutTxt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			layoutTxt.addView(mTextView);

			layout.addView(layoutTxt);
		}

	}

	public void SetImageParam(String strNormal, String strPress) {
		if (!TextUtils.isEmpty(strNormal) && !TextUtils.isEmpty(strPress)) {
			mImageButton.SetResName(strNormal, strPress);
			mImageButton.setLayoutParams(LP_IBTN);
			mImageButton.getBackground().setAlpha(0);
		} else {
			//无图片时隐藏图片并放大文字
			mImageButton.setVisibility(View.GONE);
			// Without images the text row takes the full bottom-bar height.
			LA_IBTN.height = tdxAppFuncs.getInstance().GetBottomBarHeight();
			mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ((float) (mLab_Size * 1.5))); //字体大小
		}
	}

	public void SetColor(int nColor) {
		mTextView.setTextColor(nColor);
	}

	public void SetNormalResName(String strNormal) {
		mImageButton.SetNormalResName(strNormal);
	}

	/**
	 * These setters only change the shared params objects; SetImageParam and SetTextParam are what
	 * re-apply them to the views.
	 */
	public void SetImageHeight(int nHeight) {
		if (LP_IBTN != null)
			LP_IBTN.height = nHeight;
	}

	public void SetImageWidth(int nWidth) {
		if (LP_IBTN != null)
			LP_IBTN.width = nWidth;
	}

	public void SetImageSpace(int nSpace) {
		if (LP_IBTN != null) {
			LP_IBTN.topMargin = nSpace;//上边距
			LP_IBTN.bottomMargin = nSpace;//下边距
		}
	}

	public void SetTextHeight(int nHeight) {
		if (LA_IBTN != null)
			LA_IBTN.height = nHeight;
	}

	public void SetTextSpace(int nSpace) {
		if (LA_IBTN != null) {
			LA_IBTN.topMargin = nSpace;//上边距
			LA_IBTN.bottomMargin = nSpace;//下边距
		}
	}

	public void SetText(String strText) {
		if (mTextView != null)
			mTextView.setText(strText);
	}

	/**
	 * Unlike SetTextParam, the size is applied as given, without the GetFontSize1080_JZ
	 * conversion.
	 */
	public void setTextSize(float fTextSize) {
		if (mTextView != null)
			mTextView.setTextSize(fTextSize);
	}

	/**
	 * 获得布局的View
	 *
	 */
	public View getLayout() {
		return layout;
	}

}
