/*
 * Builds and drives a bottom index toolbar with three stacked sections: a row of up to four index
 * tabs, a minute-chart area (beside an info panel outside OEM mode), and a bar showing how many
 * stocks are up and down. Data comes in two ways: onNotify carries index quotes, up/down counts
 * and a timer interval, and onCallBackMsgNotify carries the custom index list and, in OEM mode,
 * the shown state. Selecting a tab sets mCurZbIndex, highlights that tab, fills the info panel,
 * points the chart at the index and sends JAMSG_REFRESH. Other code is told about changes through
 * the three listener interfaces at the end, and in OEM mode also through ZSBARHQUPDATE callback
 * messages.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.javaControlV3.V3ZsSubCtrl;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The four tab controls keep a fixed order, and their position in mZsCtrlList is the value stored
 * in mCurZbIndex and passed to each control's SetID.
 */
public class UIZsToolV3 extends UIViewBase
{
	/**
	 * Root view returned by GetShowView. InitView clears it and refills it with the tab bar at the
	 * top, the count bar at the bottom and the chart area between them.
	 */
	protected RelativeLayout mLayout = null;

	private V3ZsSubCtrl mZsCtrl1 ;
	private V3ZsSubCtrl mZsCtrl2 ;
	private V3ZsSubCtrl mZsCtrl3 ;
	private V3ZsSubCtrl mZsCtrl4 ;

	/**
	 * Display order of the tabs: element i of an incoming quote array is drawn into the control at
	 * position i.
	 */
	private ArrayList<V3ZsSubCtrl> mZsCtrlList;

	private UIZsInfoV3 mZsInfoView ;

	private mobileFst  mHqfst = null ;

	/**
	 * Passing this type to ProcessZsClick makes it look up the selected index from the clicked
	 * JSON by code and setcode; any other type keeps the current index.
	 */
	public static final int CLICK_INDEX = -10000;

	/**
	 * Codes 1, 4 and 5 are handled in onNotify, while 2 and 3 are only sent out through
	 * OnViewNotify.
	 */
	public static final int JAMSG_SETZSINFO = 1;
	public static final int JAMSG_REFRESH = 2;
	public static final int JAMSG_ZDYZSARR = 3;
	public static final int JAMSG_SETHQDATA = 4;
	public static final int JAMSG_ONTIMER = 5;

	private int   mSZNum = 0;//上涨数量
	private int   mXDNum = 0;//下跌数量

	/**
	 * Total bar height in pixels, including the top shadow strip. CreateZsBarView subtracts the
	 * strip, and in style 2 the underline, to get the height of the tab row.
	 */
	private int mZsTapBarHeight = 0;
	private int mZdHeight = 0;
	private int mTopFgxHeight = 0;
	/**
	 * Guards the 1.2x senior-edition scaling so that repeated InitView calls do not enlarge the
	 * heights again.
	 */
	private boolean mbSeniorScaled = false;

	private LinearLayout mZsBarLayout ;
	private LinearLayout mFstAreaLayout;
	private LinearLayout mZDayout ;
	private OnZsBtnClickListener mOnZsBtnClickListener;

	private OnDataRefreshListener mOnDataRefreshListener;

	private OnTimerListener mOnTimerListener ;

	/**
	 * Custom index list set through ZDYZSBAR messages. GetStrByKey reads short and full names from
	 * it, and a length above 3 switches the tab row to four columns.
	 */
	private JSONArray mJsZdyZsArr ;

	private String mszCode ;
	private String mszZqmc ;

	private int mSetcode ;

	/**
	 * Falls back to 0 whenever GetIndexByJsInfo finds no match.
	 */
	private int mCurZbIndex = 0 ; // 当前选中的指数
	//颜色
	private int mTitleBackColor ;//标签栏背景色
	private int mZsBarTxtColor ; //指数标签字体颜色
	private int mGGKBackColor ;//公共区背景色
	private int mColorUp ;
	private int mColorDown ;
	private int mColorLevel ;

	private int mMargins ;
	private int mVerEdge ;//底部分隔条上下边缘高度

	private boolean mbOemMode = false ;

	/**
	 * Outside OEM mode, tdxActivity uses this flag to choose between starting and stopping
	 * refresh. In OEM mode, the current selection is pushed out only while it is set.
	 */
	private boolean mbInShow = false ;
	//控件
	private TextView mTextZ1;
	private TextView mTextZ2;
	private TextView mTextD1;
	private TextView mTextD2;

	/**
	 * Read from config key ZSTOOLTYPE. Style 2 adds an underline below the tabs and a top margin
	 * above the chart and info panel.
	 */
	private int mZsToolStyle ;

	/**
	 * Kept as fields so later data can resize views without rebuilding them. The weights of mLP_Z2
	 * and mLP_D2 form the up/down ratio bar, and the widths of mLP_LA and mLP_RB switch the tab
	 * row between three and four columns.
	 */
	private LinearLayout.LayoutParams mLP_LR ;
	private LinearLayout.LayoutParams mLP_Z2 ;
	private LinearLayout.LayoutParams mLP_D2 ;
	private LinearLayout.LayoutParams mLP_LA ;
	private LinearLayout.LayoutParams mLP_RB ;

	/**
	 * Reads sizes from config, scaled by GetValueByVRate, before any view exists. The tab controls
	 * and info view are created here once; the section layouts are built later and reused, so
	 * InitView can run more than once.
	 */
	public UIZsToolV3(Context context){
		super(context) ;

		mContext = context ;

		setNeedSendClientOperaInfoFlag(false) ;
		mNativeClass = "UMobileZsCtrlZdyV2";

		mTopFgxHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("ShadowOffset", 4.0f));

		// With the defaults 55 and 4 and a rate of 1, this gives 55 + 4 = 59 pixels.
		mZsTapBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("Height", 55.0f)) + mTopFgxHeight;
		mZdHeight = tdxAppFuncs.getInstance().GetValueByVRate(18.0f) ;
		mMargins = tdxAppFuncs.getInstance().GetValueByVRate(0.0f)  ;
		mVerEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("VerLineEdge",8.0f));

		mbOemMode = tdxAppFuncs.getInstance().IsOemMode() ;
		// A config value of 0 hides the up/down count bar; any other value, including the default
		// 1, shows it.
		int nShowZDBar = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGZSTOOLZDBAR", 1);
		mbShowZDBar = (nShowZDBar != 0);

		mZsToolStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZSTOOLTYPE", 0);

		mLayout = new RelativeLayout(mContext) ;
		mZsCtrl1 = new V3ZsSubCtrl(mContext,mZsToolStyle) ;
		mZsCtrl2 = new V3ZsSubCtrl(mContext,mZsToolStyle) ;
		mZsCtrl3 = new V3ZsSubCtrl(mContext,mZsToolStyle) ;
		mZsCtrl4 = new V3ZsSubCtrl(mContext,mZsToolStyle) ;

		mZsCtrlList = new ArrayList<V3ZsSubCtrl>(0) ;
		mZsCtrlList.add(mZsCtrl1) ;
		mZsCtrlList.add(mZsCtrl2) ;
		mZsCtrlList.add(mZsCtrl3) ;
		mZsCtrlList.add(mZsCtrl4) ;

		mJsZdyZsArr = new JSONArray() ;

		// The info panel shares this view's handler. It is only placed on screen outside OEM mode.
		mZsInfoView = new UIZsInfoV3(mHandler,mContext,mZsToolStyle);

		InitColor();
	}

	private void InitColor() {
		mTitleBackColor = tdxColorSetV2.getInstance().GetPopZsBarColor("TitleBackColor") ;
		mZsBarTxtColor = tdxColorSetV2.getInstance().GetPopZsBarColor("NameColor") ;
		mGGKBackColor = tdxColorSetV2.getInstance().GetPopZsBarColor("BackColor") ;
		mColorLevel  = tdxColorSetV2.getInstance().GetPopZsBarColor("Level") ;
		mColorUp  = tdxColorSetV2.getInstance().GetPopZsBarColor("Up") ;
		mColorDown = tdxColorSetV2.getInstance().GetPopZsBarColor("Down") ;
	}

	/**
	 * Makes a single tap on the minute chart, or a click on the info panel, open the quote page
	 * for the current index. It returns early until CreateFstAreaView has created the chart, so it
	 * must run after that step, as it does in InitView.
	 */
	private void ProcessClickMsg(){
		if (mHqfst == null )
			return ;

		if( mZsInfoView == null )
			return  ;

		tdxSimpleGestureEx mySimpleGestureEx = new tdxSimpleGestureEx() ;
		mySimpleGestureEx.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
			@Override
			public void OnSingleTap(MotionEvent e) {
				OpenHqGg() ;
			}
		});

		final GestureDetector gDetector = new GestureDetector(mContext,mySimpleGestureEx) ;

		// Returning false leaves the chart's own touch handling intact; the detector only watches
		// for a single tap.
		mHqfst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gDetector.onTouchEvent(event) ;

				return false;
			}
		});

		mZsInfoView.GetShowView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenHqGg();
			}
		});

	}
	/**
	 * Nulls are stored as empty strings, so OpenHqGg can test for emptiness and skip opening when
	 * no index has been selected.
	 */
	private void SetCurZsInfo(int setcode ,String code ,String name)
	{
		this.mSetcode = setcode;
		this.mszCode = (code == null ? "" : code);
		mszZqmc = (name == null ? "" : name);
	}

	private void OpenHqGg(){
		if (mszCode == null || mszCode.isEmpty()) {
			return;
		}

		tdxProcessHq.getInstance().OpenHqGgView(mszCode, mszZqmc, mSetcode,"");
	}

	public void SetZbAcCode(int position, String sAcArr) {
		if (mHqfst != null) {
			mHqfst.SetZbAcCode(position, sAcArr);
		}
	}

	/**
	 * Pushes the current code, name and setcode into the chart before asking it to refresh, so the
	 * chart follows the selection. Does nothing before the chart exists.
	 */
	public void ReqFstData()
	{
		if( mHqfst != null )
		{
			mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc,mSetcode);

			mHqfst.CtrlRefresh();
		}
	}

	/**
	 * Searches the custom list in order for the entry whose setcode and code both match, and
	 * returns its strKey value. For example, with entry {code:"C", setcode:1, jc:"J"}, the call
	 * ("jc", "C", 1) gives "J". A null argument, no match, or an entry that is not an object gives
	 * an empty string; a non-object entry also ends the search.
	 */
	private String GetStrByKey(String strKey , String strCode , int nSetcode )
	{
		if( mJsZdyZsArr == null || strCode == null || strKey == null )
			return "" ;

		for( int i = 0 ; i < mJsZdyZsArr.length() ; i++ )
		{
			try {
				JSONObject jsonObject = mJsZdyZsArr.getJSONObject(i) ;

				String sTmpCode = jsonObject.optString("code", "");
				int nSetCode = jsonObject.optInt("setcode", -1) ;
				if (nSetCode == nSetcode && sTmpCode.contentEquals(strCode) )
				{
					return jsonObject.optString(strKey, "");
				}

				continue ;
			}
			catch (Exception e)
			{
				return "" ;
			}
		}

		return "" ;
	}

	public void SetID(int nID){
		if( mLayout != null )
			mLayout.setId(nID);
	}

	@Override
	public View GetShowView(){
		return mLayout ;
	}

	/**
	 * Applies senior scaling once, builds or reuses the three sections, and stacks them with
	 * RelativeLayout rules. The chart area is placed BELOW the tab bar and ABOVE the count bar, so
	 * those two need ids before the rules are added.
	 */
	@Override
	public View InitView(Handler handle,Context context) {

		super.InitView(handle, context) ;

		mLayout.removeAllViews();

		int nSS = tdxAppFuncs.getInstance().GetSeniorEditionFlag() ;
		if( nSS == 1 && !mbSeniorScaled )
		{
			mbSeniorScaled = true ;
			// Example: a 59-pixel bar becomes (int)(59 * 1.2) = 70.
			mZsTapBarHeight = (int)(mZsTapBarHeight * 1.2) ;
			mZdHeight = (int)(mZdHeight * 1.2) ;
		}

		CreateZsBarView() ;
		CreateFstAreaView() ;
		CreateZdView() ;

		mZsBarLayout.setId(View.generateViewId());
		mFstAreaLayout.setId(View.generateViewId()) ;
		mZDayout.setId(View.generateViewId()) ;

		RelativeLayout.LayoutParams lparams_zs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mZsTapBarHeight);
		lparams_zs.setMargins(
			tdxAppFuncs.getInstance().GetValueByVRate(0.0f),
			0,
			tdxAppFuncs.getInstance().GetValueByVRate(0.0f),
			tdxAppFuncs.getInstance().GetValueByVRate(0.0f)

		);
		RelativeLayout.LayoutParams lparams_fst = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT) ;
		lparams_fst.setMargins(
				tdxAppFuncs.getInstance().GetValueByVRate(0.0f),
				0,
				tdxAppFuncs.getInstance().GetValueByVRate(0.0f),
				0

		);
		RelativeLayout.LayoutParams lparams_zd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mZdHeight);
		lparams_zd.setMargins(0,0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);
		lparams_zs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lparams_fst.addRule(RelativeLayout.BELOW, mZsBarLayout.getId());
		lparams_fst.addRule(RelativeLayout.ABOVE, mZDayout.getId());
		lparams_zd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mLayout.addView(mZsBarLayout, lparams_zs) ;
		mLayout.addView(mFstAreaLayout, lparams_fst);
		mLayout.addView(mZDayout,lparams_zd);

		// The count bar stays in the layout when hidden; only its visibility changes.
		if( !mbShowZDBar )
			mZDayout.setVisibility(View.GONE);

		// Click wiring runs last because it needs the chart created by CreateFstAreaView.
		ProcessClickMsg();

		return  mLayout ;
	}

	/**
	 * Built once and reused on later InitView calls. Stacks a shadow strip, a horizontal row of
	 * the four tab views and, in style 2, an underline. Each tab starts at a quarter of the screen
	 * width; SetZdyZsArr resizes the tabs later through the shared layout params.
	 */
	public View CreateZsBarView(){
		if( mZsBarLayout != null )
			return mZsBarLayout ;

		mZsBarLayout = new LinearLayout(mContext);
		mZsBarLayout.removeAllViews();
		mZsBarLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout itemTopFgxLayout = new LinearLayout(mContext);
		itemTopFgxLayout.setOrientation(LinearLayout.VERTICAL);
		itemTopFgxLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_zs_topfgx"));

		LinearLayout itemZsBarLayout = new LinearLayout(mContext);
		itemZsBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemZsBarLayout.setBackgroundColor(mTitleBackColor);

		// Example: a 1080-pixel width with zero margin gives 270 pixels per tab.
		int nAllwidth = (tdxAppFuncs.getInstance().GetWidth() - mMargins * 4) / 4;

		mLP_LA = new LinearLayout.LayoutParams(nAllwidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mLP_LA.setMargins(mMargins, 0, 0, 0);
		mLP_RB = new LinearLayout.LayoutParams(nAllwidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mLP_RB.setMargins(mMargins, 0, 0, 0);

		mZsCtrl1.SetBackgroundColor(0);
		mZsCtrl2.SetBackgroundColor(0);
		mZsCtrl3.SetBackgroundColor(0);
		mZsCtrl4.SetBackgroundColor(0);

		mZsCtrl1.SetTopTextColor(mZsBarTxtColor);
		mZsCtrl2.SetTopTextColor(mZsBarTxtColor);
		mZsCtrl3.SetTopTextColor(mZsBarTxtColor);
		mZsCtrl4.SetTopTextColor(mZsBarTxtColor);

		// Three tabs share mLP_LA and the fourth uses mLP_RB, so SetZdyZsArr can collapse the
		// fourth tab to width 0 on its own.
		itemZsBarLayout.addView(mZsCtrl1.GetShowView(), mLP_LA);
		itemZsBarLayout.addView(mZsCtrl2.GetShowView(), mLP_LA);
		itemZsBarLayout.addView(mZsCtrl3.GetShowView(), mLP_LA);
		itemZsBarLayout.addView(mZsCtrl4.GetShowView(), mLP_RB);

		// 样式2带底部横线
		int nUnderlineHeight = 0;
		if (mZsToolStyle == 2) {
			nUnderlineHeight = (int)tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("UnderlineHeight", 2.0f);
		}

		LinearLayout.LayoutParams lp_itemTopFgxLayout = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			mTopFgxHeight
		);
		// The row height excludes the strip and the underline, so the parts add up to
		// mZsTapBarHeight. For example, 59 - 4 - 2 = 53.
		LinearLayout.LayoutParams lp_itemZsBarLayout = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			mZsTapBarHeight - mTopFgxHeight - nUnderlineHeight
		);

		mZsBarLayout.addView(itemTopFgxLayout,lp_itemTopFgxLayout);
		mZsBarLayout.addView(itemZsBarLayout, lp_itemZsBarLayout);

		//增加底部横线
		if (mZsToolStyle == 2) {
			// In the vertical stack, MATCH_PARENT lets the underline take the height left after
			// the strip and row, which is the nUnderlineHeight reserved above.
			LinearLayout.LayoutParams lp_UnderlineLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			);

			View mUnderline = new View(mContext);
			mUnderline.setBackgroundColor(tdxColorSetV2.getInstance().GetPopZsBarColor("UnderlineColor"));

			mZsBarLayout.addView(mUnderline, lp_UnderlineLayout);
		}
		return mZsBarLayout ;
	}

	/**
	 * Built once. Creates the minute chart in pop mode. Outside OEM mode, the chart gets the left
	 * part of the screen width and the info panel fills the rest; in OEM mode, the chart fills the
	 * area alone.
	 */
	public View CreateFstAreaView(){
		if( mFstAreaLayout != null )
			return mFstAreaLayout ;

		mFstAreaLayout = new LinearLayout(mContext) ;
		mFstAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
		mFstAreaLayout.setBackgroundColor(mGGKBackColor);

		// Chart width is (1 - right ratio) * screen width. For example, a ratio of 0.25 on 1080
		// pixels gives 810.
		LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(
			(int)((1.0f - RightBaseView.getRightWidthRatio()) * tdxAppFuncs.getInstance().GetWidth())
			,LinearLayout.LayoutParams.MATCH_PARENT
		);

		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT
		);

		mHqfst = new mobileFst(mContext);
		mHqfst.InitControl(1, nNativeViewPtr, mHandler, mContext,this);
		mHqfst.SetPopMode();

		if( !mbOemMode )
		{
			if (mZsToolStyle == 2) {
				lParams1.setMargins(0,	mVerEdge,0,0);
				lParams2.setMargins(0,	mVerEdge,0,0);
			} else {
				lParams2.setMargins(0, 2, 0, 0);
			}
			mFstAreaLayout.addView(mHqfst, lParams1) ;
			View zsInfoView = mZsInfoView.GetShowView() ;
			mFstAreaLayout.addView(zsInfoView, lParams2);
		}
		else
		{
			lParams2.setMargins(0, 0, 0, 0);
			mFstAreaLayout.addView(mHqfst, lParams2);
		}

		return  mFstAreaLayout ;
	}
	private boolean mbShowZDBar = false;
	//创建涨跌层
	private View CreateZdView(){
		if( mZDayout != null )
			return  mZDayout ;

		mZDayout = new LinearLayout(mContext) ;
		mZDayout.setOrientation(LinearLayout.HORIZONTAL);

		mZDayout.setBackgroundColor(mGGKBackColor);

		mTextZ1 = new TextView(mContext) ;
		mTextZ1.setTextColor(mColorUp);
		mTextZ1.setText("沪深涨家数");
		mTextZ1.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
		mTextZ1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25.0f)));

		mTextZ2 = new TextView(mContext) ;
		mTextZ2.setBackgroundColor(mColorUp);
		mTextZ2.setTextColor(mColorUp);
		mTextZ2.setText("");
		mTextZ2.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
		mTextZ2.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25.0f)));


		mTextD2 = new TextView(mContext) ;
		mTextD2.setBackgroundColor(mColorDown);
		mTextD2.setTextColor(mColorDown);
		mTextD2.setText("");
		mTextD2.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
		mTextD2.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25.0f)));

		mTextD1 = new TextView(mContext) ;
		mTextD1.setTextColor(mColorDown);
		mTextD1.setText("沪深跌家数");
		mTextD1.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
		mTextD1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25.0f)));

		// 涨跌比例条的高度，垂直居中
		int nGroundHeight = tdxAppFuncs.getInstance().GetValueByVRate(3.0f);

		mLP_LR = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		mLP_Z2 = new LinearLayout.LayoutParams(0,nGroundHeight);
		mLP_D2 = new LinearLayout.LayoutParams(0,nGroundHeight);
		// The top margin centers the thin bar vertically. For example, an 18-pixel row and a
		// 3-pixel bar give (18 - 3) / 2 = 7.
		mLP_Z2.setMargins(0,(mZdHeight - nGroundHeight)/2,0,0);
		mLP_D2.setMargins(0,(mZdHeight - nGroundHeight)/2,0,0);

		mLP_LR.weight = 0.25f  ;
		mLP_Z2.weight = 0.25f  ;
		mLP_D2.weight = 0.25f  ;

		mZDayout.addView(mTextZ1,mLP_LR );
		mZDayout.addView(mTextZ2,mLP_Z2 );
		mZDayout.addView(mTextD2,mLP_D2 );
		mZDayout.addView(mTextD1,mLP_LR);

		return mZDayout ;
	}

	/**
	 * Sends a fixed code through OnViewNotify with no parameter. It is called on showing, clicking
	 * and activation, while StopRefresh sends a different code on hiding and deactivation.
	 */
	private void CanRefresh()
	{
		this.OnViewNotify(268496897,null);
	}

	private void StopRefresh()
	{
		this.OnViewNotify(268496900,null);
	}

	/**
	 * Tells the listener the bar is hidden, clears the highlight on every tab, and sends the stop
	 * code.
	 */
	public void HideZsToolView(){
		ProcessShowHide(false) ;

		ResetZzCtrlSelect(false);

		StopRefresh();
	}

	private void ProcessShowHide(boolean bShow)
	{
		mbInShow = bShow  ;

		if( mOnZsBtnClickListener != null )
			mOnZsBtnClickListener.OnZsBtnClick(bShow) ;
	}


	/**
	 * Parameter 1 must hold a JSON array of index quotes. Exceptions during parsing or filling are
	 * swallowed.
	 */
	private void SetAnsZsInfo(tdxParam tdxParam){
		if( tdxParam == null )
			return ;

		String strParam1 = tdxParam.getParamByNo(1);
		if( strParam1 == null )
			return ;

		try
		{
			JSONArray jsonArray = new JSONArray(strParam1) ;
			ProcessAnsZsInfo(jsonArray);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Parameter 1 is a JSON object whose N and A fields give the up and down counts. On a parse
	 * error, the previous counts are kept and the labels and bars are redrawn from them.
	 */
	private void SetAnsHqData(tdxParam tdxParam){
		if( tdxParam == null )
			return ;

		String strParam1 = tdxParam.getParamByNo(1);
		if( strParam1 == null )
			return ;

		try
		{
			JSONObject jsonObject = new JSONObject(strParam1);
			mSZNum = jsonObject.optInt("N",0) ; //上涨
			mXDNum = jsonObject.optInt("A",0);  //下跌
		}
		catch (Exception e)
		{

		}

		//上涨家数
		if( mTextZ1 != null )
			mTextZ1.setText("沪深涨家数  "+ mSZNum );

		//下跌家数
		if( mTextD1 != null )
			mTextD1.setText(mXDNum + "  沪深跌家数");

		//更新视图
		if( mLP_Z2 != null )
			mLP_Z2.weight = mSZNum/(float)(mSZNum+mXDNum) *0.5f  ;

		if( mLP_D2 != null )
			mLP_D2.weight = mXDNum/(float)(mSZNum+mXDNum) *0.5f  ;

		// Example: 3000 up and 1000 down give weights 0.375 and 0.125. With both counts at zero,
		// each division is 0/0, which is NaN, so this block restores the even 0.25 split.
		if( mSZNum <= 0 && mXDNum <= 0 )
		{
			mLP_D2.weight = 0.25f  ;
			mLP_Z2.weight = 0.25f  ;
		}


	}

	/**
	 * Dispatches by message type and always passes the message on to the base class. JAMSG_REFRESH
	 * and JAMSG_ZDYZSARR are not handled here.
	 */
	@Override
	public int onNotify(int nMessageType, tdxParam tdxParam, long lParam) {
		switch (nMessageType) {
			case JAMSG_SETZSINFO:
				SetAnsZsInfo(tdxParam);
				break;
			case JAMSG_SETHQDATA://上涨下跌家数
				SetAnsHqData(tdxParam);
				break;
			case JAMSG_ONTIMER:
				ProcessOnTimer(tdxParam) ;
				break;
		}

		return super.onNotify(nMessageType, tdxParam, lParam);
	}

	/**
	 * Reads integer parameter 0 and raises values below 3 to 3 before handing them to the timer
	 * listener. For example, 1 becomes 3 and 10 stays 10.
	 */
	private void ProcessOnTimer(tdxParam tdxParam)
	{
		if( tdxParam == null )
			return ;

		int nTimer = tdxParam.getIntParamByNo(0,3);
		if( nTimer < 3 )
			nTimer = 3 ;

		if( mOnTimerListener != null )
			mOnTimerListener.OnTimer(nTimer) ;
	}
	/**
	 * Fills the tab at the same position for each quote in the array. Names from the custom list
	 * are written back into the quote, texts and colors are set by mode, and a click listener is
	 * attached. The entry at mCurZbIndex also becomes the current index and feeds the info panel.
	 * Outside OEM mode it then goes to the data refresh listener; in OEM mode it goes to the OEM
	 * callback while the bar is shown.
	 */
	private void ProcessAnsZsInfo(JSONArray jsonArray){
		if( jsonArray == null || jsonArray.length() == 0 )
			return ;

		for( int i = 0 ; i < jsonArray.length() ; i++ )
		{
			JSONObject jsonObject = jsonArray.optJSONObject(i) ;

			V3ZsSubCtrl zsCtrl = mZsCtrlList.get(i) ;
			if( zsCtrl == null )
				continue ;

			int nSetcode = jsonObject.optInt("setcode", 0);
			String sCode = jsonObject.optString("code","") ;
			double dNow = jsonObject.optDouble("now",0) ;
			double dClose = jsonObject.optDouble("close",0) ;
			String sZdf = jsonObject.optString("zdf","") ;

			String sJc = GetStrByKey("jc", sCode, nSetcode) ;
			String sName = GetStrByKey("name",sCode,nSetcode);

			try
			{
				// The looked-up names replace the quote's own jc and name when shorter than 32
				// characters. An empty lookup result also overwrites them.
				if( sJc != null && sJc.length() <32)
					jsonObject.put("jc",sJc) ;
				if( sName != null && sName.length() <32)
					jsonObject.put("name",sName) ;
			}
			catch (Exception e)
			{

			}

			if( mbOemMode )
			{
				if( i == mCurZbIndex )
				{
					boolean bZdy = false ;
					// More than three custom entries make the selected tab pass true as the last
					// SetTopText argument.
					if( mJsZdyZsArr != null && 3 < mJsZdyZsArr.length()  )
						bZdy = true ;

					zsCtrl.SetTopText(sName + "", sZdf, GetColor(dNow, dClose), bZdy );
				}
				else
					zsCtrl.SetTopText(sJc, "", GetColor(dNow, dClose), false);
			}
			else
			{
				// Takes 2 from 33, or 5 when the short name is longer than 3 characters, to form
				// the last SetTopTextEx argument. For example, a 4-character name gives 28.
				int nLengthMin = 2 ;
				if( sJc != null && sJc.length() > 3 )
					nLengthMin = 5 ;

				zsCtrl.SetTopTextEx(sJc + " ", sZdf, GetColor(dNow, dClose), 33 - nLengthMin);

				zsCtrl.SetTopPadding(0,tdxAppFuncs.getInstance().GetValueByVRate(3.0f),0,0) ;
			}

			zsCtrl.SetBottomText(jsonObject.optString("now","")) ;
			zsCtrl.SetBottomTextColor(GetColor(dNow, dClose));

			zsCtrl.SetID(i);

			zsCtrl.SetJsObjZsInfo(jsonObject) ;
			// A new listener is attached on every quote update. A click selects the tab by code
			// lookup and, in OEM mode only, also reports the choice.
			zsCtrl.SetOnZsClickListener(new V3ZsSubCtrl.OnZsClickListener() {
				@Override
				public void OnZsClick(int nType, JSONObject jsonObject) {

					ProcessZsClick(CLICK_INDEX,jsonObject);

					SendOemCurChooseInfo(jsonObject) ;
				}
			}) ;


			if( i == mCurZbIndex )
			{
				SetCurZsInfo(nSetcode, sCode, sName) ;

				if( mZsInfoView != null )
					mZsInfoView.ProcessZsInfo(jsonObject) ;

				if( !mbOemMode )
				{
					if( mOnDataRefreshListener != null )
					{
						mOnDataRefreshListener.OnDataRefresh(jsonObject);
					}
				}
				else
				{
					if( mbInShow )
					{
						SendOemCurChooseInfo(jsonObject);
					}
				}
			}
		}

	}

	/**
	 * Highlights only the tab at mCurZbIndex when bSelect is true. Every other tab, or all tabs
	 * when bSelect is false, gets background color 0.
	 */
	private void ResetZzCtrlSelect(boolean bSelect)
	{
		if( mZsCtrlList == null )
			return ;

		for( int i = 0 ; i < mZsCtrlList.size() ; i++ )
		{
			V3ZsSubCtrl zsSubCtrl = mZsCtrlList.get(i);
			if( zsSubCtrl == null )
				continue ;

			if( i == mCurZbIndex && bSelect )
				zsSubCtrl.SetBackgroundDrawable("gg_zs_sel");
			else
				zsSubCtrl.SetBackgroundColor(0);
		}
	}

	/**
	 * Finds the tab whose stored quote has the same code and setcode as jsObj. A null argument, an
	 * empty code or no match all give 0, so the first tab is selected.
	 */
	private int GetIndexByJsInfo(JSONObject jsObj)
	{
		if( mZsCtrlList == null || jsObj == null )
			return 0 ;

		// The default here is -1 while the stored side defaults to 0, so an object without a
		// setcode never matches a stored quote that also lacks one.
		int nSetcode = jsObj.optInt("setcode", -1);
		String sCode = jsObj.optString("code","") ;

		if( sCode.length() < 1 )
			return  0 ;

		for( int i = 0 ; i < mZsCtrlList.size() ; i++ )
		{
			V3ZsSubCtrl zsSubCtrl = mZsCtrlList.get(i) ;
			if( zsSubCtrl == null )
				continue ;

			JSONObject jsObjCur = zsSubCtrl.GetJsObjZsInfo() ;
			if( jsObjCur == null )
				continue ;

			int nSetcodeCur = jsObjCur.optInt("setcode", 0);
			String sCodeCur = jsObjCur.optString("code","") ;

			if( sCodeCur.contentEquals(sCode) && nSetcodeCur == nSetcode )
				return  i ;
		}

		return 0 ;
	}

	/**
	 * The index is resolved first, so the highlight and the usage counter use the new tab. Show
	 * state and refresh are signalled even when the object is null. Only a non-null object updates
	 * the info panel, the current code and the chart data, and triggers JAMSG_REFRESH.
	 */
	public void ProcessZsClick(int nType,JSONObject jsonObject)
	{
		if( nType == CLICK_INDEX )
			mCurZbIndex = GetIndexByJsInfo(jsonObject) ;

		tdxXwtjUtil.getInstance().addGGBottomDpzs(mCurZbIndex);

		ResetZzCtrlSelect(true);
		ProcessShowHide(true) ;

		CanRefresh();

		if( jsonObject == null )
			return ;

		if( mZsInfoView != null )
			mZsInfoView.ProcessZsInfo(jsonObject) ;

		SetCurZsInfo(jsonObject.optInt("setcode", 0),
			jsonObject.optString("code","") ,
			jsonObject.optString("name","")
		);

		ReqFstData();

		this.OnViewNotify(JAMSG_REFRESH,null);
	}

	/**
	 * A non-zero ShowFlag means shown. Only the flag and the highlight change; the button listener
	 * is not called.
	 */
	private void ProcessOmeHideShow(JSONObject jsonObject)
	{
		if( jsonObject == null )
			return ;

		int nShow = jsonObject.optInt("ShowFlag", 0);
		mbInShow = ( nShow != 0 ) ;

		ResetZzCtrlSelect(mbInShow);
	}

	/**
	 * Works only in OEM mode: wraps the quote in a ZSBARHQUPDATE callback message and sends it
	 * through SendOemNotify.
	 */
	private void SendOemCurChooseInfo(JSONObject jsonObject)
	{
		if( !mbOemMode )
			return ;

		tdxCallBackMsg tdxCallBackMsg = new tdxCallBackMsg("ZSBARHQUPDATE");
		tdxCallBackMsg.SetParam(jsonObject);

		JSONObject jsonObjectResult = tdxCallBackMsg.GetMsgObj() ;

		SendOemNotify(jsonObjectResult);
	}

	/*
			需要传入的键值：
			STR
			jc ：简称
			code:代码
			name:名称

			INT
			setcode
	 */
	public void SetZsTapArr(JSONArray jsonArray , int nIndex)
	{
		// Packs the list and index into the same ZDYZSBAR message that onCallBackMsgNotify
		// receives, so both callers share one path. ProcessMsgZdyZsBar reads the array back from
		// PARAM0 as a string.
		if( jsonArray == null )
			return ;

		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("MSGTYPE", "ZDYZSBAR");
			jsonObject.put("PARAM0",jsonArray);
			jsonObject.put("PARAM1",nIndex) ;

			onCallBackMsgNotify(jsonObject) ;
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Parses PARAM0 as the custom list. An index outside the list becomes 0; for example, 5 with
	 * three entries selects entry 0. The chosen entry becomes current and a placeholder quote is
	 * pushed out before the list is stored. An empty list skips selection but still replaces the
	 * stored list, and a PARAM0 that is not a JSON array changes nothing.
	 */
	private void ProcessMsgZdyZsBar(JSONObject jsonObject){
		if( jsonObject == null )
			return ;

		try
		{
			String strAnsMsg = jsonObject.optString("PARAM0","");
			int nIndex = jsonObject.optInt("PARAM1",-1) ;

			JSONArray jsonArray = new JSONArray(strAnsMsg) ;
			if( jsonArray.length() > 0 )
			{
				if( nIndex < 0 || nIndex >= jsonArray.length() )
					nIndex = 0 ;

				JSONObject jsonObjectIndex = jsonArray.getJSONObject(nIndex) ;
				if( jsonObjectIndex == null )
					return ;

				int nSetcode = jsonObjectIndex.optInt("setcode", 0);
				String sCode = jsonObjectIndex.optString("code", "") ;
				String sName = jsonObjectIndex.optString("name", "") ;
				String sJc = jsonObjectIndex.optString("jc","") ;
				mCurZbIndex = nIndex ;
				SetCurZsInfo(nSetcode, sCode, sName) ;

				SetBottomZsCtrlInfo(sCode,nSetcode,sJc);
			}

			SetZdyZsArr(jsonArray) ;

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Builds a quote object with the short name, code, setcode and index, and with now, zdf and
	 * close all set to "0". Sends it to the data refresh listener, then gives the timer listener 3
	 * seconds.
	 */
	private void SetBottomZsCtrlInfo(String sCode , int nSetcode , String sJc )
	{
		JSONObject jsonObjectZs = null ;
		try
		{
			jsonObjectZs = new JSONObject();
			jsonObjectZs.put("jc",sJc) ;
			jsonObjectZs.put("code", sCode);
			jsonObjectZs.put("setcode", nSetcode);

			jsonObjectZs.put("now","0") ;
			jsonObjectZs.put("zdf","0") ;
			jsonObjectZs.put("close","0") ;

			jsonObjectZs.put("index", mCurZbIndex) ;
		}
		catch (Exception e)
		{

		}

		if( mOnDataRefreshListener != null && jsonObjectZs != null )
		{
			mOnDataRefreshListener.OnDataRefresh(jsonObjectZs);
		}

		if( mOnTimerListener != null )
		{
			mOnTimerListener.OnTimer(3) ;
		}
	}

	/**
	 * Returns the shown state, selected index and custom list under the keys InShow, CurIndex and
	 * ZsArr. If an exception occurs, the keys added so far are kept.
	 */
	public JSONObject GetRelatedInfo(){
		JSONObject jsobj = new JSONObject() ;

		try
		{
			jsobj.put("InShow",mbInShow);
			jsobj.put("CurIndex",mCurZbIndex);
			if( mJsZdyZsArr != null )
				jsobj.put("ZsArr", mJsZdyZsArr);
		}
		catch (Exception e)
		{

		}


		return jsobj ;
	}

	/**
	 * Stores the list, resizes the tabs and reports the list as JAMSG_ZDYZSARR. Three or fewer
	 * entries give three columns with the fourth tab at width 0; more than three give four equal
	 * columns. For example, 1080 pixels with zero margin give 360 or 270. It writes mLP_LA and
	 * mLP_RB, so CreateZsBarView must have run first.
	 */
	private void SetZdyZsArr(JSONArray jsonArray)
	{
		mJsZdyZsArr = new JSONArray() ;
		if( jsonArray == null )
			return ;

		mJsZdyZsArr = jsonArray ;

		int nWidth = (tdxAppFuncs.getInstance().GetWidth() - mMargins * 3) / 3;
		mLP_LA.width = nWidth ;
		mLP_RB.width = 0 ;

		if( 3 < mJsZdyZsArr.length() )
		{
			int nWidth4 = (tdxAppFuncs.getInstance().GetWidth() - mMargins * 4) / 4;
			mLP_LA.width = nWidth4;
			mLP_RB.width = nWidth4;
		}

		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, mJsZdyZsArr.toString());
		OnViewNotify(JAMSG_ZDYZSARR,param);
	}

	/**
	 * PARAM0 carries a JSON object, as a string, that holds ShowFlag. A string that does not parse
	 * is ignored.
	 */
	private void ProcessMsgZsBarHideShow(JSONObject jsonObject)
	{
		if( jsonObject == null )
			return ;
		try
		{
			String strParam = jsonObject.optString("PARAM0","");
			JSONObject jsonParam = new JSONObject(strParam);

			ProcessOmeHideShow(jsonParam) ;
		}
		catch (Exception e)
		{

		}

		return ;
	}

	/**
	 * In OEM mode, activation marks the bar shown, highlights and reloads the current tab, and
	 * resumes refresh. Otherwise, a hidden bar sends the stop code and still gives the timer
	 * listener 3 seconds, while a shown bar resumes refresh. The no-argument version below repeats
	 * this logic with false passed to the base class.
	 */
	@Override
	public void tdxActivity(boolean bNeedRefresh){
		super.tdxActivity(bNeedRefresh);

		if( mbOemMode )
		{
			OemActivity();
			CanRefresh();
		}
		else
		{
			if( !mbInShow )
			{
				//处于隐藏状态的，oem不刷新，oem刷新走另一个路线
				StopRefresh();
				if( mOnTimerListener != null )
					mOnTimerListener.OnTimer(3) ;
			}
			else
			{
				CanRefresh();
			}
		}
	}

	@Override
	public void tdxActivity(){
		super.tdxActivity(false);
		if( mbOemMode )
		{
			OemActivity();
			CanRefresh();
		}
		else
		{
			if( !mbInShow )
			{
				//处于隐藏状态的，oem不刷新，oem刷新走另一个路线
				StopRefresh();
				if( mOnTimerListener != null )
					mOnTimerListener.OnTimer(3) ;
			}
			else
			{
				CanRefresh();
			}
		}
	}

	/**
	 * Clears the OEM shown state and highlight, and always sends the stop code.
	 */
	@Override
	public void tdxUnActivity(){
		super.tdxUnActivity();
		OemUnActivity() ;

		StopRefresh() ;

	}

	/**
	 * Reloads the current chart, then sends JAMSG_REFRESH so the index quotes are refreshed too.
	 */
	private void OemActivity()
	{
		if( !mbOemMode )
			return;

		mbInShow = true ;  //为了在tdxActivity中实现刷新

		ResetZzCtrlSelect(true);
		ReqFstData();//刷新分钟图，不需要统一刷新哦

		//刷新指数信息
		OnViewNotify(JAMSG_REFRESH,null);
	}

	private void OemUnActivity()
	{
		if( !mbOemMode )
			return;

		mbInShow = false ;  //为了在tdxActivity中实现刷新

		ResetZzCtrlSelect(false);
	}

	/**
	 * Routes by MSGTYPE, ignoring case: ZDYZSBAR sets the custom list, ZSBARCLICK sets the shown
	 * state, and anything else is ignored. Always returns 0.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonObject) {
		if( jsonObject == null)
			return 0 ;

		String strMsg = jsonObject.optString("MSGTYPE","");
		if( strMsg.equalsIgnoreCase("ZDYZSBAR") )
		{
			ProcessMsgZdyZsBar(jsonObject) ;
		}
		else if( strMsg.equalsIgnoreCase("ZSBARCLICK") )
		{
			ProcessMsgZsBarHideShow(jsonObject);
		}

		return 0;
	}

	/**
	 * A current price below 0.0001 counts as no price and gets the level color. Otherwise, a price
	 * above the close is up, below is down, and equal is level. For example, now 10.5 and close
	 * 10.2 give mColorUp.
	 */
	private int GetColor(double dNow , double dClose){
		if ( dNow < 0.0001 )
			return mColorLevel ;

		if ( dClose < dNow )
			return mColorUp ;
		else if(  dNow < dClose )
			return mColorDown ;

		return mColorLevel ;
	}

	public void SetOnZsBtnClickListener(OnZsBtnClickListener mOnZsBtnClickListener) {
		this.mOnZsBtnClickListener = mOnZsBtnClickListener;
	}

	/**
	 * Called with the new shown state each time ProcessShowHide runs.
	 */
	public interface OnZsBtnClickListener {
		public void OnZsBtnClick(boolean bInShow) ;
	}

	public void SetOnDataRefreshListener(OnDataRefreshListener mOnDataRefreshListener) {
		this.mOnDataRefreshListener = mOnDataRefreshListener;
	}

	/**
	 * Receives the selected tab's quote object, or a zero-price placeholder after the custom list
	 * changes.
	 */
	public interface OnDataRefreshListener {
		public void OnDataRefresh(JSONObject jsonObject) ;
	}

	public void SetOnTimerListener(OnTimerListener mOnTimerListener) {
		this.mOnTimerListener = mOnTimerListener;
	}

	/**
	 * Receives the interval in seconds; every call from this class passes 3 or more.
	 */
	public interface OnTimerListener {
		public void OnTimer(int nSeconds);
	}
}
