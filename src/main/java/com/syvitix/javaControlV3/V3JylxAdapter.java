/*
 * Builds a row of selectable text buttons, one per JyLx entry, and tracks which one is selected.
 * Entries come from tdxFWRootView at construction or from setJylxArr. getView, getAdapterView and
 * getDqsAdapterView each wrap one tdxTextView in a LinearLayout and colour it by comparing its
 * position with mSelectedNo. getAdapterView and getDqsAdapterView also keep their text views, and
 * the underline views, in lists so that SetSelectedNo1 can restyle the old and new buttons in
 * place instead of rebuilding them. Both selection paths send the chosen entry's mKey to the owner
 * through onNotify.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

public class V3JylxAdapter extends BaseAdapter
{
	private Context  mContext  = null;
	protected Handler mHandler = null;
	private UIViewBase mOwner  = null;
	//背景图片名称
	private String   BKG_MidSel    = "bkg_Jy_MidSel";          //中间选中
	private String   BKG_MidUnSel  = "bkg_Jy_MidUnSel";        //中间未选中
	private String   BKG_RightSel   = "bkg_Jy_RightSel.9";     //右
	private String   BKG_RightUnSel = "bkg_Jy_RightUnSel.9";   //右
	private String   BKG_LeftSel    = "bkg_Jy_LeftSel.9";      //左
	private String   BKG_LeftUnSel  = "bkg_Jy_LeftUnSel.9";    //左
	
	/**
	 * Read from the JYTITLEPICMODE setting in the constructor; when it is 1, SetFullScreenMode
	 * picks edge backgrounds without the .9 suffix.
	 */
	private int mJyTitlePicMode = 0;
	
	private int 	 mTxtColLbSel  ;  //选中文字颜色
	private int      mTxtColLbUnSel ; //未选中文字颜色
	
	/**
	 * Index into mJyLxArr of the selected entry, starting at 0; GetBkgName also reads it to choose
	 * the Sel or UnSel background.
	 */
	private int      mSelectedNo   = 0;
	private ArrayList<JyLx> mJyLxArr = null;
	
	/**
	 * Total row width in pixels, split evenly by integer division: 600 with 4 entries gives 150
	 * per button, while 7 entries give 85 each and leave 5 pixels unused.
	 */
	private int      mWidth        = 0;
	private float    mTxtSize      = 0;
	private boolean  mbFullScreenMode = false;
	
	private boolean  mDqsDllxFlag = false; //底部下划线样式开关
	//底部下划线样式用
	private ArrayList<tdxTextView> mListView; 
	/**
	 * Filled by getDqsAdapterView in the same order as mListView, so one index finds both the text
	 * view and its underline.
	 */
	private ArrayList<View> mDqsSpaceView ;
	
	/**
	 * Underline width override, where 0 means use the measured text width, and height rate, where
	 * 0 or less means 5; both are set by setDqsSpace.
	 */
	private int     mDqsSpaceWidth	= 0;
	private int     mDqsSpace 		= 0;
	/**
	 * Selected underline colour; GetDqsSpaceView turns 0 into red. When the unselected colour in
	 * the next field is 0, unselected underlines are hidden instead of recoloured.
	 */
	private int     mDqsSpaceBackGroundColor = 0;
	private int 	mDqsSpaceBackGroundNoClickColor = 0;
	
	public V3JylxAdapter(Handler hander , Context context , UIViewBase owner) 
	{
		mOwner = owner;
		mHandler = hander;
		mContext = context;
		mWidth      = tdxAppFuncs.getInstance().GetValueByVRate(200);
		mTxtSize    = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle")) ;
		mJyLxArr = tdxFWRootView.getInstance().GetCurJyLxInfo();
		
		mTxtColLbSel  = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor_Sel");
		mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor");
		
		// A single entry has nothing to switch between, so selected and unselected text share one
		// colour; this checks the list loaded here, and setJylxArr does not apply it again.
		if(mJyLxArr.size() == 1)//交易类型1个的风格
		{
			mTxtColLbSel = mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTradeLoginColor("SegBackColor_Sel") ;
		}
		mListView = new ArrayList<tdxTextView>() ;
		mDqsSpaceView = new ArrayList<View>() ;
		
		mJyTitlePicMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYTITLEPICMODE", 0) ;
	}
	/*
	 * 底部下划线样式需要设置此项，否则选中切换时不会更新下划线
	 */
	public void setDqsDllxFlag(boolean dqsDllxFlag)
	{
		mDqsDllxFlag = dqsDllxFlag ;
	}
	/**
	 * Both colours are replaced, but with a single-entry list SetUnSwitchableTxtColor then forces
	 * both to SegBackColor_Sel, so the arguments only show with two or more entries.
	 */
	public void SetTxtColor(int lbIntSel , int lbUnSel)
	{
		mTxtColLbSel  =  lbIntSel;
		mTxtColLbUnSel = lbUnSel;
		SetUnSwitchableTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("SegBackColor_Sel")) ;
	}

	public void SetUnSwitchableTxtColor(int txtcolor)
	{
		if(mJyLxArr.size() == 1)//交易类型1个的风格
		{
			mTxtColLbSel = mTxtColLbUnSel = txtcolor ;
		}
	}
	
	public void SetWidth(int  width)
	{
		mWidth = width;
	}
	
	public void setJylxArr( ArrayList<JyLx> arr)
	{
		mJyLxArr = arr;
	}

	public void SetTxtSize( float size)
	{
		mTxtSize = size;
	}
	/**
	 * Switches to the FrameSec background names and TradeLogin2 text colours; views already built
	 * keep the drawables and colours they were given.
	 */
	public void SetFullScreenMode()
	{
		mbFullScreenMode = true;
		
		BKG_MidSel    = "bkg_FrameSec_MidSel";          //中间选中
		BKG_MidUnSel  = "bkg_FrameSec_MidUnSel";        //中间未选中
		BKG_RightSel   = "bkg_FrameSec_RightSel.9";     //右
		BKG_RightUnSel = "bkg_FrameSec_RightUnSel.9";   //右
		BKG_LeftSel    = "bkg_FrameSec_LeftSel.9";      //左
		BKG_LeftUnSel  = "bkg_FrameSec_LeftUnSel.9";    //左
		
		if(mJyTitlePicMode == 1)
		{
			BKG_RightSel   = "bkg_FrameSec_RightSel";     //右
			BKG_RightUnSel = "bkg_FrameSec_RightUnSel";   //右
			BKG_LeftSel    = "bkg_FrameSec_LeftSel";      //左
			BKG_LeftUnSel  = "bkg_FrameSec_LeftUnSel";    //左
		}
	
		mTxtColLbSel = tdxColorSetV2.getInstance().GetTradeLogin2Color("BtnTxtColor_Sel");
		mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTradeLogin2Color("BtnTxtColor");	
	}

	/**
	 * Linear search for the first entry whose mKey equals key; if none matches, the selection is
	 * unchanged and no notification is sent.
	 */
	public void SetSelectedNoByJylx(int key)
	{
		for(int i = 0 ; i < mJyLxArr.size(); i++)
		{
			JyLx jylx = mJyLxArr.get(i);
			if(key == jylx.mKey)
			{
				SetSelectedNo(i);
				break;
			}
		}
	}
	
	/**
	 * Stores idx even when it is out of range and notifies the owner only for a valid index, but
	 * always calls notifyDataSetChanged so getView rebuilds every button with the new colours.
	 */
	public void SetSelectedNo(int idx )
	{
		mSelectedNo = idx;
		if(mJyLxArr != null && -1 < idx && idx < mJyLxArr.size() )
		{
			tdxParam jylxStructParam = new tdxParam();
			JyLx jylx = mJyLxArr.get(idx);
			// The key travels as a decimal string, so mKey 3 is sent as "3".
			jylxStructParam.setTdxParam(0, 0, "" + jylx.mKey);

			if(mOwner != null)
				mOwner.onNotify(268484640, jylxStructParam, 0);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{	
		if(mJyLxArr != null)
		{
			return mJyLxArr.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int position)
	{
		
		// Returns the position itself rather than a JyLx object.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		
		return position;
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent)
	{
		// total stays 1 when there is no list, which keeps the width division below defined.
		int total = 1;
		String  jylxName = "";
		
		if(mJyLxArr != null)
		{
			total = mJyLxArr.size();
			jylxName  = mJyLxArr.get(position).szLxName;
		}
		
		// A fresh view is built on every call and convertView is ignored, so a recycled view can
		// never carry old colours.
		LinearLayout convertViewRet = new LinearLayout(mContext);
		if(mbFullScreenMode)
			convertViewRet.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		
		convertViewRet.setGravity(Gravity.CENTER);
		//文本控件
		tdxTextView mtextViewChoose = new tdxTextView(mContext ,1);
		mtextViewChoose.setText(jylxName);
		mtextViewChoose.setTextSize(0.8f * mTxtSize);
		
		// Segment backgrounds apply only with two or more entries; a lone entry shows plain text.
		if(mJyLxArr.size() > 1)
		mtextViewChoose.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName( position , total)));
		
		if(mSelectedNo == position )
			mtextViewChoose.setTextColor(mTxtColLbSel);
		else
			mtextViewChoose.setTextColor(mTxtColLbUnSel);	
		
		mtextViewChoose.setPadding(0, 0, 0, 0);
		
		mtextViewChoose.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		mtextViewChoose.setLayoutParams(new ViewGroup.LayoutParams(mWidth/total , ViewGroup.LayoutParams.MATCH_PARENT));
		convertViewRet.addView(mtextViewChoose);
		
		convertViewRet.setId(position);
		
		return convertViewRet;
	}
	
	/*
	 * 生成可点击的交易类型按钮
	 */
	public View getAdapterView( int position )
	{
		// Builds a clickable button and appends its text view to mListView. Buttons have to be
		// built in position order starting at 0, because SetSelectedNo1 uses the list index as the
		// position.
		int total = 1;
		String  jylxName = "";
		if(mJyLxArr != null)
		{
			total = mJyLxArr.size();
			jylxName  = mJyLxArr.get(position).szLxName;
		}
		LinearLayout convertViewRet = new LinearLayout(mContext);
		if(mbFullScreenMode)
			convertViewRet.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));		
		
		convertViewRet.setGravity(Gravity.CENTER);
		//文本控件
		tdxTextView mtextViewChoose = new tdxTextView(mContext ,1);
		mtextViewChoose.setText(jylxName);
		
		mtextViewChoose.setGravity(Gravity.CENTER);
		mtextViewChoose.SetCommboxFlag(true);
		mtextViewChoose.setTextSize(0.8f * mTxtSize);
		//设置背景
		if(total > 1)
			mtextViewChoose.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName( position , total)));
		
		if(mSelectedNo == position )
			mtextViewChoose.setTextColor(mTxtColLbSel);
		else
			mtextViewChoose.setTextColor(mTxtColLbUnSel);	
		
		mtextViewChoose.setPadding(0, 0, 0, 0);
		mtextViewChoose.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		//setTag
		mtextViewChoose.setTag(position);
		
		mtextViewChoose.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The tag holds the position set above, so each click selects its own index.
				int selindex =  (Integer) v.getTag();
				
				SetSelectedNo1(selindex);
			}
		});
		
		mtextViewChoose.setLayoutParams(new ViewGroup.LayoutParams(mWidth/total , ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.add(mtextViewChoose);
		convertViewRet.addView(mtextViewChoose);
		
		convertViewRet.setId(position);
		return convertViewRet;
	}
	
	/**
	 * Underline variant: a vertical container, mWidth / total wide, holds the text and an
	 * underline beneath it, and no segment background is set. Both views are appended to the lists
	 * so SetSelectedNo1 can toggle them by index.
	 */
	public View getDqsAdapterView(int position){
		
		int total = 1;
		String  jylxName = "";
		
		if(mJyLxArr != null)
		{
			total = mJyLxArr.size();
			jylxName  = mJyLxArr.get(position).szLxName;
		}
		LinearLayout convertViewRet = new LinearLayout(mContext);
		ViewGroup.LayoutParams childLinearLayoutParams = new ViewGroup.LayoutParams((mWidth/total), ViewGroup.LayoutParams.MATCH_PARENT);
		
		convertViewRet.setGravity(Gravity.CENTER);
		convertViewRet.setOrientation(LinearLayout.VERTICAL);
		
		convertViewRet.setLayoutParams(childLinearLayoutParams);  
		//文本控件
		tdxTextView mtextViewChoose = new tdxTextView(mContext ,1);
		mtextViewChoose.setText(jylxName);
		mtextViewChoose.setGravity(Gravity.CENTER);
		mtextViewChoose.SetCommboxFlag(true);
		mtextViewChoose.setTextSize(0.8f * mTxtSize);
		if(mSelectedNo == position )
			mtextViewChoose.setTextColor(mTxtColLbSel);
		else
			mtextViewChoose.setTextColor(mTxtColLbUnSel);	
		
		mtextViewChoose.setPadding(0, 0, 0, 0);
		mtextViewChoose.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		//setTag
		mtextViewChoose.setTag(position);
		
		mtextViewChoose.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				int selindex =  (Integer) v.getTag();
				
				SetSelectedNo1(selindex);
			}
		});
		mtextViewChoose.setLayoutParams(new ViewGroup.LayoutParams(mWidth/total , ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.add(mtextViewChoose);
		convertViewRet.addView(mtextViewChoose);
		/*
		 * 下划线长度默认取文字宽度，设置了 mDqsSpaceWidth 时使用该值
		 */
		float strlen = getTextViewLength(mtextViewChoose, jylxName);
		if(mDqsSpaceWidth> 0)
			strlen = mDqsSpaceWidth;
		// The underline height rate falls back to 5 when mDqsSpace is 0 or negative.
		int height = mDqsSpace <= 0? 5:mDqsSpace;
		View spaceView = GetDqsSpaceView(height,(int)strlen);
		if(spaceView != null)
		{
			convertViewRet.addView(spaceView);
			//选中时显示下划线，未选中时隐藏；设置了未选中颜色时改为切换颜色
			if(mDqsSpaceView != null)
				mDqsSpaceView.add(spaceView); 
			if(mSelectedNo == position)
			{
				// With no unselected colour set, the underline is shown or hidden; otherwise it
				// stays visible and only its colour changes.
				if(mDqsSpaceBackGroundNoClickColor == 0)
					spaceView.setVisibility(View.VISIBLE);
				else
					spaceView.setBackgroundColor(mDqsSpaceBackGroundColor);
			}
			else
			{
				if(mDqsSpaceBackGroundNoClickColor == 0)
					spaceView.setVisibility(View.INVISIBLE);
				else
					spaceView.setBackgroundColor(mDqsSpaceBackGroundNoClickColor);
			}
		}
		
		convertViewRet.setId(position);
		return convertViewRet; 
	}
	/*
	 * 获取字的长度
	 */
	private float getTextViewLength(TextView textView, String text) 
	{
		  // Stays 0 for null or empty text; with no width override, GetDqsSpaceView then falls
		  // back to its default length.
		  float textLength = 0f;
		  if(textView != null && !TextUtils.isEmpty(text))
		  {
			  TextPaint paint = textView.getPaint();
			  textLength = paint.measureText(text);
		  }
		  return textLength ;
	}
	
	/*
	 * 底部下划线
	 */
	public View GetDqsSpaceView(int iHeight , int iLength)
	{
		// A length of 0 or less, for example from empty text with no override, becomes the value
		// scaled from 110.
		if(iLength <= 0)
			iLength = tdxAppFuncs.getInstance().GetValueByVRate(110); 
		RelativeLayout head_top_id = new RelativeLayout(mContext);  
		head_top_id.setLayoutParams(new LinearLayout.LayoutParams(iLength, tdxAppFuncs.getInstance().GetValueByVRate(iHeight)));  
		
		// Red is written back into the field, so later selection changes also use red.
		if(mDqsSpaceBackGroundColor == 0)
			mDqsSpaceBackGroundColor = Color.RED ;
		head_top_id.setBackgroundColor(mDqsSpaceBackGroundColor); 
		
		return head_top_id; 
	}
	
	/*
	 * 按交易类型序号 选中
	 */
	public void SetSelectedNoByJylx1(int key)
	{
		for(int i = 0 ; i < mJyLxArr.size(); i++)
		{
			JyLx jylx = mJyLxArr.get(i);
			if(key == jylx.mKey)
			{
				SetSelectedNo1(i);
				break;
			}
		}
	}
	
	/**
	 * Restyles only the old and new buttons in place. The owner is notified for any valid index,
	 * even one already selected; the restyle is skipped in that case and when idx is outside the
	 * built buttons.
	 */
	public void SetSelectedNo1(int idx )
	{
		if(mListView == null){
			return ;
		}
		int isize = mListView.size();
		// The bound is the number of built buttons, not the entry count, so nothing is sent before
		// getAdapterView or getDqsAdapterView has run.
		if(mJyLxArr != null && -1 < idx && idx < isize )
		{
			tdxParam jylxStructParam = new tdxParam();
			JyLx jylx = mJyLxArr.get(idx);
			jylxStructParam.setTdxParam(0, 0, "" + jylx.mKey);
			if(mOwner != null)
				mOwner.onNotify(268484640, jylxStructParam, 0);
		}
		
		if(idx < 0 || idx >= isize || mSelectedNo == idx){
			return ;
		}
		
		// mSelectedNo still holds the old index here; it changes only after the old button has
		// been restyled.
		tdxTextView textView1 = mListView.get(mSelectedNo);
		textView1.setTextColor(mTxtColLbUnSel);//设置文字颜色未选中颜色
		if(mDqsDllxFlag){
			if(mDqsSpaceView != null){
				View spaceView = mDqsSpaceView.get(mSelectedNo);
				if(spaceView != null){
					if(mDqsSpaceBackGroundNoClickColor == 0)
						spaceView.setVisibility(View.INVISIBLE);
					else
						spaceView.setBackgroundColor(mDqsSpaceBackGroundNoClickColor);
				}
			}
		}
		// The old index is saved because GetBkgName has to see the new mSelectedNo to give the old
		// button its UnSel background.
		int lastselect = mSelectedNo;
		mSelectedNo = idx;
		//设置背景
		if(!mDqsDllxFlag)
			textView1.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName( lastselect , isize)));
		
		//选中的button
		tdxTextView textTouch = mListView.get(mSelectedNo);
		textTouch.setTextColor(mTxtColLbSel);//设置选中的文字颜色
		if(!mDqsDllxFlag)
			textTouch.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName( mSelectedNo , isize)));
		if(mDqsDllxFlag){
			if(mDqsSpaceView != null){
				View spaceView = mDqsSpaceView.get(mSelectedNo);
				if(spaceView != null){
					if(mDqsSpaceBackGroundNoClickColor == 0)
						spaceView.setVisibility(View.VISIBLE);
					else
						spaceView.setBackgroundColor(mDqsSpaceBackGroundColor);
				}
			}
		}
	}
	
	/**
	 * Index 0 takes Left, the last index takes Right and all others Mid, each in Sel or UnSel form
	 * by comparison with mSelectedNo; an out-of-range index gives an empty name. Example: total 3,
	 * mSelectedNo 2 gives BKG_LeftUnSel for 0 and BKG_RightSel for 2. With total 1, index 0 takes
	 * Left.
	 */
	public String GetBkgName(int index , int total)
	{
		String bkgName = "";
		if(index >= 0 && index < total)
		{
			if(index == 0)
			{
				if(index == mSelectedNo)
					bkgName = BKG_LeftSel;
				else
					bkgName = BKG_LeftUnSel;
			}
			else if(index == total - 1)
			{
				if(index == mSelectedNo)
					bkgName = BKG_RightSel;
				else
					bkgName = BKG_RightUnSel;
			}
			else 
			{
				if(index == mSelectedNo)
					bkgName = BKG_MidSel;	
				else
					bkgName = BKG_MidUnSel;	
			}
		}
		return bkgName;
	}
	
	
	/**
	 * Affects only views built afterwards. A backgroundcolor of 0 later becomes red, and
	 * isFalseType is the unselected underline colour, where 0 means hide unselected underlines.
	 */
	public void setDqsSpace(int spacewidth , int spaceheight , int backgroundcolor,int isFalseType)
	{
		mDqsSpaceWidth	= spacewidth ;
		mDqsSpace 		= spaceheight;
		mDqsSpaceBackGroundColor = backgroundcolor ; 
		mDqsSpaceBackGroundNoClickColor = isFalseType;
	}
}
