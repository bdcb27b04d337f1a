/*
 * Builds a grid header as a vertical layout with a title text view above a subtitle text view.
 * setText splits text on "\r\n" into the two lines and styles them. SetType can turn the header
 * into a background button that notifies the owner view. setTextSize must run before setText,
 * since the span sizes come from mFontSize.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

public class tdxGridHeader 
{
	public static final int TDXGRIDHEADER_TXT = 1;  //文本表头
	public static final int TDXGRIDHEADER_BTN = 2;  //按钮表头
	public static final int TDXGRIDHEADER_GGSWITCH = 3;  //港股切换表头
	
	/**
	 * Has the same value as TDXGRIDHEADER_TXT, so passing either to SetType selects the plain-text
	 * mode. TDXGRIDHEADER_GGSWITCH matches neither branch and leaves the header unchanged.
	 */
	private static final int TDXGRIDHEADER_TXTVIEW = 1;  //文本
	
	protected tdxTextView mTxtView = null;
	protected int mType = TDXGRIDHEADER_TXTVIEW;
	/**
	 * Sent with the click notification in button mode, and reset to 0 in text mode.
	 */
	private long mNativePtr = 0;  //当前CELL的内存指针
	protected UIViewBase mOwnerView = null;
	
	protected LinearLayout  mLayout;
	protected float mFontSize = 0;
	protected tdxTextView mSubTitleTxtView = null;
	
	public tdxGridHeader(Context context,UIViewBase OwnerView)
	{
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL); 
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
		mTxtView = new tdxTextView(context,0);
		mTxtView.setId(View.generateViewId());
		mTxtView.SetCommboxFlag(true);
		mTxtView.setSingleLine();
		
		// Inside the vertical layout, the title gets weight 0.65 and the subtitle 1.0.
		mlp.weight = 0.65f;
		
		LinearLayout.LayoutParams mLayoutSubtitle = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mSubTitleTxtView = new tdxTextView(context,0);
		mSubTitleTxtView.setId(View.generateViewId());
		mSubTitleTxtView.SetCommboxFlag(true);
		mSubTitleTxtView.setSingleLine();
		
		mLayoutSubtitle.weight = 1.0f;
		
		mLayout.addView(mTxtView, mlp);
		mLayout.addView(mSubTitleTxtView, mLayoutSubtitle);
		// The minimum width is 150 scaled by the vertical rate.
		mLayout.setMinimumWidth(tdxAppFuncs.getInstance().GetValueByVRate(150));
		
		mOwnerView = OwnerView;
	}
	
	/**
	 * 返回视图接口
	 * @return
	 */
	public View GetShowView()
	{
		// Returns only the title view. Callers that need the subtitle must use the boolean
		// overload, which returns the whole layout.
		return mTxtView;
	}
	/**
	 * 返回视图接口
	 * @param bTestGgSwitchGcHeader 为true时隐藏子标题
	 * @return
	 */
	public View GetShowView(boolean bTestGgSwitchGcHeader)
	{
		// false leaves the current subtitle visibility as it was.
		if(bTestGgSwitchGcHeader) {
			setShowSubTitle(false);
		 }
		return mLayout;
    }

	/**
	 * 设置是否显示子标题
	 * @param showSubTitle
	 */
	public void setShowSubTitle(boolean showSubTitle){
		if(!showSubTitle){
			// Swaps bottom alignment for vertical centering, so a lone title sits mid-height once
			// the subtitle is gone.
			mTxtView.setGravity((mTxtView.getGravity() & ~Gravity.BOTTOM) | Gravity.CENTER_VERTICAL);
			mSubTitleTxtView.setText("");
			mSubTitleTxtView.setVisibility(View.GONE);
		}else{
			mTxtView.setGravity((mTxtView.getGravity() & ~Gravity.CENTER_VERTICAL) | Gravity.BOTTOM);
			mSubTitleTxtView.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void setText(String text)
	{
		if(text != null){
			// Example: "Name\r\ngpxx:+1.2" gives title "Name" and subtitle "+1.2" in the Up color
			// at 80% size. "A\r\n" splits to one part, so both stay empty and nothing is changed.
			if(text.contains( "\r\n")){
				String[] temp = text.split("\r\n");
				String title = "";
				String subTitle = "";
				if(temp.length >= 2){
					title = temp[0];
					// A title of exactly three spaces is treated as no title.
					if(TextUtils.equals("   ",title)){
						title = "";
					}
					subTitle = temp[1];
				}
				
				
				Boolean colorFlag = false;
				if(subTitle.contains("gpxx:"))
				{
					subTitle = subTitle.replace("gpxx:", "");
					colorFlag = true;
				}
				if(!TextUtils.isEmpty(subTitle)){
					Spannable SubSpannable  = new SpannableString(subTitle);

					if(colorFlag)
					{
						int iColor = tdxColorSetV2.getInstance().GetTopBarColor("Level");
						// '+' is checked before '-', so a subtitle containing both gets the Up
						// color.
						if(subTitle.contains("+"))
						{
							iColor = tdxColorSetV2.getInstance().GetTopBarColor("Up");
						}
						else if(subTitle.contains("-"))
						{
							iColor = tdxColorSetV2.getInstance().GetTopBarColor("Down");
						}
						SubSpannable .setSpan(new ForegroundColorSpan(iColor), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
					else {
						SubSpannable .setSpan(new ForegroundColorSpan(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor")), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// The subtitle is 80% of mFontSize, e.g. 20 gives 16. This is 0 if setTextSize
					// was never called.
					SubSpannable .setSpan(new AbsoluteSizeSpan((int)(mFontSize * 0.8f)), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mSubTitleTxtView.setText(SubSpannable);
					// An empty title leaves the earlier title text in place.
					if(!TextUtils.isEmpty(title)){
						Spannable TitleSpannable  = new SpannableString(title);

						TitleSpannable .setSpan(new AbsoluteSizeSpan((int)(mFontSize)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTxtView.setText(TitleSpannable);
					}

					setShowSubTitle(true);
				}else if(!TextUtils.isEmpty(title)){
					Spannable TitleSpannable  = new SpannableString(title);

					TitleSpannable .setSpan(new AbsoluteSizeSpan((int)(mFontSize)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mTxtView.setText(TitleSpannable);
					setShowSubTitle(false);
				}
				
				
			}else{
				// Text without "\r\n" goes only to the title, and the subtitle is left as it was.
				mTxtView.setText(text);
			}
		}
	}
	
	/**
	 * 交易刷新表头信息，直接设置表头信息
	 * 
	 * @param SubhtitlStr
	 */
	public void SetJyTitle(String SubhtitlStr) {
		// If the title text has no "\r\n", a non-empty argument replaces it whole. Otherwise the
		// part before the first "\r\n" is replaced, e.g. "A\r\nB" with "C" gives "C\r\nB".
		// String.replace swaps every copy of that part.
		if( SubhtitlStr == null || SubhtitlStr.contains( "\r\n") ) {
			return ;
		}
		String Text = mTxtView.getText().toString();
		if ( Text == null) {
			return;
		}
		int nPos = Text.indexOf("\r\n");
		if ( !SubhtitlStr.isEmpty() && nPos < 0) {
			mTxtView.setText(SubhtitlStr);
		}
		if ( nPos < 0 ) {
			return;
		}
		String SubhtitlStrTemp = Text.substring(0, nPos);
		mTxtView.setText(Text.replace(SubhtitlStrTemp, SubhtitlStr));
	}
	
	public void setTextSize(float fontsize)
	{
		// Kept for the absolute-size spans that setText builds.
		mFontSize = fontsize;
		mTxtView.setTextSize(fontsize);
		mSubTitleTxtView.setTextSize(fontsize);
	}
	
	public void setTextColor(int color)
	{
		mTxtView.setTextColor(color);
		mSubTitleTxtView.setTextColor(color);
	}
	
	public void setGravity(int gravity)
	{
		// The title hugs the bottom and the subtitle the top, so the two lines meet at the middle
		// of the header.
		mTxtView.setGravity(gravity | Gravity.BOTTOM);
		mSubTitleTxtView.setGravity(gravity | Gravity.TOP);
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		mLayout.setLayoutParams(params);
	}

	
	public void setId(int id)
	{
		mLayout.setId(id);
	}
	
	public int getId()
	{
		return mLayout.getId();
	}
	
	public int GetType() { 
		return mType; 
	}
	
	public void SetType(int type, long nativePtr) {
		// Text mode clears the click listener and background, so a header can switch back from
		// button mode.
		if ( type == TDXGRIDHEADER_TXTVIEW) {
			mType = TDXGRIDHEADER_TXTVIEW;
			mNativePtr = 0;

			mLayout.setOnClickListener(null);
			mLayout.setBackgroundDrawable(null);
		}else if( type == TDXGRIDHEADER_BTN ){
			mType = TDXGRIDHEADER_BTN;
			mNativePtr = nativePtr;

			mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_scxz"));

			View.OnClickListener listener = new View.OnClickListener(){
				public void onClick(View v)
				{
					if( mOwnerView != null ) {
						// The notify carries the layout's id, set through setId, and the native
						// pointer stored by SetType.
						mOwnerView.SendNotify(1342177362 ,
								mLayout.getId(),mNativePtr,0);
					}
				}
			};
			mLayout.setOnClickListener(listener);
			
			mNativePtr = nativePtr;
		}

		//TODO 预留港股切换
	}
}
