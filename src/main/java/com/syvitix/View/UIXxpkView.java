/*
 * Draws an order-book panel with sell levels stacked above a middle divider and buy levels below,
 * each row split into a label column, a price column and a volume or amount column. SetZqInfo
 * clears stale data and sends JAMSG_GETXXPK through OnCtrlNotify. The reply comes back to onNotify
 * as JAMSG_SETXXPK, is parsed into mXxpkJsArray and mdClose, and invalidate schedules a redraw.
 * onDraw rebuilds the per-level row rectangles from the bounds stored in onLayout, then paints the
 * background, divider, touch highlight, volume bars and text. Touch handling reuses those same
 * rectangles to map a y coordinate to a level, and turns it into a direction and price for the
 * click listener or the quick-trade popup.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.hqInterface.CtrlActivityInterface;
import com.syvitix.hq.processModule.QuickTrade;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxHqggJyData;
import com.syvitix.tdxcfg.tdxHqggJyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//买卖盘口控件
public class UIXxpkView extends tdxHqContrlView {
	/**
	 * Fraction of the width where the price column ends and the volume column begins; it is the
	 * default third boundary in mfRowCol.
	 */
	public final static float 		PRICE_ANCHOR_RATIO 		= 0.61f;		//价格相对坐标
	/**
	 * Capacity of the row rectangle arrays and of the default label arrays; it is also the upper
	 * bound that SetShowBspNum and BuySellIndex.isValid accept.
	 */
	public final static int			MAX_PKNUM					= 10;						//最多显示盘口档数
	//视图数量
	public int 					COL_NUM 					= 3;						//显示几列，档名 价格 量
	//买卖档数
	public int 					BSP_NUM						= 5;				
	//昨收
	public double 		 			mdClose 					= 0d;						
	//买项
	public String[] 				mszBuyArr 					= new String[]{"买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
	//卖项
	public String[] 				mszSellArr 					= new String[]{"卖一", "卖二", "卖三", "卖四", "卖五", "卖六", "卖七", "卖八", "卖九", "卖十"};

	//左右占比
	private float[] 				mfRowCol					= new float[]{0.00f, 0.24f, PRICE_ANCHOR_RATIO, 1.0f};		//档名 价格 量

	//SetZqInfo 设置
	private String 					mszCode 					= "";						//证券代码
	private String 					mszName 					= "";						//证券名称
	/**
	 * Sent as text in slot 0 of the data request, and also used to pick the amount display, the
	 * futures labels, the small-trade lookup and quick trade.
	 */
	private int 					mSetcode					= 0;						//市场标识
	
	//Data
	private JSONArray 				mXxpkJsArray 				= null;						//五档数据

	//OnPkClickListener
	private ITdxHQIn.OnPkClickListener 		mOnPkClickListener 			= null;
	//CtrlActivityInterface 通知外界活动状态
	private CtrlActivityInterface 	mCtrlActivityListener;

	/**
	 * Index 0 is the sell level right above the middle gap, and higher indexes stack upward;
	 * CalcRectArray fills it on every draw.
	 */
	private Rect[] 					mRectSellArr;												//卖位置
	/**
	 * Index 0 is the buy level right below the middle gap, and higher indexes stack downward.
	 */
	private Rect[] 					mRectBuyArr;												//买位置
	/**
	 * View bounds in local coordinates (0, 0, width, height), set in onLayout; drawing and touch
	 * mapping both measure from it.
	 */
	private Rect 					mRect;
	/**
	 * Recomputed at the start of each onDraw, before DrawMiddleWtbsLine reads it, so it always
	 * matches the current height.
	 */
	private int 					mMiddleY;													//买卖盘之间分割线Y位置
	/**
	 * Stays null until the first touch; OnTouchUp resets it to invalid indexes instead of clearing
	 * it.
	 */
	private BuySellIndex 			mTouchInfo;													//触摸到的信息
	//属性设置
	private boolean 				mbNeedReqData 				= false;					//首次显示请求数据
	private boolean 				mbShowOnlyOne 				= false;					//显示五档时只显示一个
	     /**
	      * Static, so it is shared by every instance; this class only ever sets it to true, so at
	      * most one position broadcast comes from here.
	      */
	     public static boolean 		g_bHadSendPosition			= false;					//只广播一次
	private float 					mfFontSize;													//默认文本尺寸
	private boolean 				mbXxpkViewHP 				= false;					//HP版本
	private boolean 				mbShowBottomFgx 			= true;						//底部分割线
	/**
	 * Both constructor branches reach SetBSFlagArr, so this is already true when construction
	 * ends; while it is true, SetHqggInfo leaves the labels alone.
	 */
	private boolean 				mbResetBSFlagArr 			= false;					//是否重设买卖标识数组
	private boolean 				mbShowMiddleRateTxt 		= false;					//绘制买卖之间的百分比
	private boolean 				mbBuyVolRateInLeft 			= true;						//买笔百分比放左侧
	private boolean 				mbL2 						= false; 					//是否展示买卖10档(true:10, false:5)
	private boolean 				mbShowVolBar 				= false; 					//是否展示量图(true/false)
	/**
	 * A value of 1 replaces the plain middle divider with a line split by the buy/sell volume
	 * ratio.
	 */
	private int						mWtVolMiddleLineFlag		= 0;						//是否显示买卖量占比线(false:0, true:1)
	/**
	 * Only a value of 1 lets SetHqggInfo switch labels based on the security's specType.
	 */
	private int						mSupGZSpecTypeFlag		= 0;						//是否支持显示GZ品种的SpecType特殊品种类型标记
	/**
	 * Taken from the hq info JSON and passed to the small-trade lookup in DrawJyXdIcon.
	 */
	private int 					mHqDate;													//大盘日期
	private boolean					mbShowJyXdInfo;												//是否显示交易小单信息
	private int 					mShowCjjeFlag				= 0;						//成交金额显示标记
	/**
	 * Codes 1, 3 and 5 go out through OnCtrlNotify; codes 2 and 4 come back in through onNotify.
	 */
	public static final int			JAMSG_GETXXPK			= 1;						//获取盘口
	public static final int 		JAMSG_SETXXPK			= 2;						//盘口返回
	public static final int			JAMSG_REFRESH			= 3;						//刷新
	public static final int 		JAMSG_HQGGINFO			= 4;						//个股行情信息
	public static final int 		JAMSG_SETAUTOREFRESHTIME	= 5;						//定时刷新盘口
	/**
	 * Used for the level labels, the volume text and the blank price cell when a level has no
	 * data.
	 */
	private int						mLevelColor;												//等级显示色
	//
	private float 					mfMiddleTxtHeight			= 0.0f;						//居中显示买卖百分比的高度
	//
	private float 					mfDivideWidth				= 1.0f;						//分割线粗
	/**
	 * Called after every JAMSG_SETXXPK reply, once the redraw has been requested.
	 */
	private ITdxHQIn.OnRefreshXxpkListener mOnRefreshXxpkListener;
	//接口
	private UIXxpkViewZszq.OnXxpkDataChangeListener mOnXxpkDataChangeListener;
	//
	public class BuySellInfo {
		/**
		 * Holds "BUY" or "SELL", or stays empty when no row was hit or the data could not be read.
		 */
		public String szZQDIR 		= ""; //买卖方向 --BUY/SELL
		public String szPrice 		= "";
	}
	
	/**
	 * CalTouchRow sets at most one of the two indexes, and -1 means no hit on that side.
	 */
	public class BuySellIndex {
		public int buyIndex 		= -1;
		public int sellIndex 		= -1;

		public void init() {
			buyIndex = -1;
			sellIndex = -1;
		};

		/**
		 * True when either index falls in [0, MAX_PKNUM); CalTouchRow only produces indexes below
		 * BSP_NUM, so a valid index always has a row rectangle.
		 */
		public boolean isValid() {
			if ( (0 <= buyIndex && buyIndex < MAX_PKNUM) || (0 <= sellIndex && sellIndex < MAX_PKNUM)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Keeps the default of 5 levels.
	 */
	public UIXxpkView(Context context) {
		super(context);
		InitUIXxpk(context);
	}

	/**
	 * Sets the level count before initialisation; a value outside 1..MAX_PKNUM leaves it at 5.
	 */
	public UIXxpkView(Context context, int iBspNum) {
		super(context);
		SetShowBspNum(iBspNum);
		InitUIXxpk(context);
	}

	/**
	 * 初始化显示
	 * @param context 上下文
	 */
	private void InitUIXxpk(Context context) {
		// Class name handed to the base control.
		super.mszNativeCtrlClass = "UMobileXxpkV2";
		mXxpkJsArray 		= new JSONArray();
		mRect 				= new Rect();
		mbShowJyXdInfo = IniFileFunc.IsHqFstShowJyXdInfo();
		mSupGZSpecTypeFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("XXPKSUPGZFLAG", 0);
		mWtVolMiddleLineFlag = tdxAppFuncs.getInstance().GetHqggTdxhqcfgInt("XXPK", "WTBSVOLLINE",0);
		mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		//盘口文本尺寸
		mfFontSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27);
		mLevelColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
		//
		initVolBarFlag();
		
		// In OEM mode the labels become numeric, the ratio text follows the ratio-line flag, and
		// the left-hand share shown becomes the sell share.
		if(tdxAppFuncs.getInstance().IsOemMode()) {
			ResetBSFlagArrInNumber();//设置1,2,3,4,5
			mbShowMiddleRateTxt = mWtVolMiddleLineFlag == 1;
			mbBuyVolRateInLeft = false;
		} else {
			ResetBSFlagArrInNumber();
		}
		
		// The arrays are sized to MAX_PKNUM, so a later SetShowBspNum of up to 10 needs no
		// reallocation.
		InitRectArray();
		
		// Posted so that it runs after layout, when getWidth and the window location hold real
		// values; it saves the view's horizontal centre and half the app height under the key
		// "fs2".
		post(new Runnable() {
			@Override
			public void run() {
				int [] location = new int [2];
		        getLocationInWindow(location);
		        GGTipsPopWindow.getInstance().savePoint("fs2", (location[0] + getWidth()/2), (int)(tdxAppFuncs.getInstance().GetAppHeight()/2f));
			}
		});
	}
	
	/**
	 * The user setting is read only when the config value is 1; otherwise mbShowVolBar keeps
	 * whatever value it already had, which starts as false.
	 */
	private void initVolBarFlag() {
		int iShowVolBarCfg = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqXxpkVolBar", 0);
		if (1 == iShowVolBarCfg) {
			mbShowVolBar = IniFileFunc.isShowXxpkVolBar();
		}
	}

	/**
	 * 初始化买卖档位置数组
	 */
	private void InitRectArray() {
		mRectBuyArr = new Rect[MAX_PKNUM];
		mRectSellArr = new Rect[MAX_PKNUM];
		for (int i = 0; i < MAX_PKNUM; ++i) {
			mRectBuyArr[i] = new Rect();
			mRectSellArr[i] = new Rect();
		}
	}
	
	/**
	 * Splits the height left over after the middle gap into BSP_NUM*2 equal rows. Example: height
	 * 400 with no gap and 5 levels gives rows of 40; sell row 0 spans 160–200, sell row 4 spans
	 * 0–40, and buy row 0 spans 200–240. With a gap of 35, each row is 36.5, sell row 0 spans
	 * 146–182 and buy row 0 spans 217–254, with the fractions truncated by the int casts. The gap
	 * stays centred on mMiddleY.
	 */
	private void CalcRectArray(Rect rectPos, float fMiddleLineHeight) {
		// Returns with the previous rectangles left in place.
		if((null == rectPos) || (0 >= BSP_NUM)){
			return ;
		}

		float itemHei = ((rectPos.bottom - rectPos.top) - fMiddleLineHeight)/ (BSP_NUM * 2.0f); 
		//
		for (int i = 0; i < BSP_NUM; ++i) {
			float fBottom = rectPos.top + itemHei * (BSP_NUM - i);
			float fTop = fBottom - itemHei;
			//卖
			mRectSellArr[i].set(rectPos.left, (int)fTop, rectPos.right, (int)fBottom);
			//买
			fTop = (rectPos.top + itemHei * BSP_NUM) + fMiddleLineHeight + i * itemHei;
			fBottom = fTop + itemHei;
			mRectBuyArr[i].set(rectPos.left, (int)fTop, rectPos.right, (int)fBottom);
		}
	}
	
	/**
	 * The flag changes mfMiddleTxtHeight on the next draw, which shrinks every row to make room
	 * for the percentages.
	 */
	public void setShowMiddleRateTxtFlag(boolean bFlag) {
		mbShowMiddleRateTxt = bFlag;
		invalidate();
	}
	
	/**
	 * Goes through SetBSFlagArr, so it also sets mbResetBSFlagArr and triggers a redraw.
	 */
	public void ResetBSFlagArrInNumber() {
		String[] szBuyArr = new String[]{"买1", "买2", "买3", "买4", "买5", "买6", "买7", "买8", "买9", "买10"};
		String[] szSellArr = new String[]{"卖1", "卖2", "卖3", "卖4", "卖5", "卖6", "卖7", "卖8", "卖9", "卖10"};
		
		SetBSFlagArr(szBuyArr, szSellArr);
	}
	
	/**
	 * 是否绘制HP版本盘口
	 * @param bViewHP 是否HP版本
	 */
	public void SetViewHP(boolean bViewHP) {
		// In HP mode the per-row shrinking of label and price text is skipped, and 10 levels use a
		// smaller font.
		mbXxpkViewHP = bViewHP;
	}
	/**
	 * 显示多少档
	 * @param iBspNum 买卖档数
	 */
	public void SetShowBspNum(int iBspNum) {
		// Out-of-range values are ignored; the rectangles change only on the next draw.
		if ((1 <= iBspNum) && (iBspNum <= MAX_PKNUM)) {
			BSP_NUM = iBspNum;
		}
	}
	/**
	 * 是否显示10档
	 */
	public void setFlagL2(boolean bFlag){
		// Read only by DrawVolBar, where it chooses whether 10 or 5 levels are scanned for the
		// largest volume.
		mbL2 = bFlag;
	}
	/**
	 * 是否显示5档时只显示一个
	 * @param bFlag
	 */
	public void SetShowOnlyOneFlag(boolean bFlag) {
		// Only level 0 on each side gets text; the other rows stay blank but keep their space and
		// still take touches.
		mbShowOnlyOne = bFlag;
	}
	/**
	 * 设置文本尺寸
	 * @param fFontSize 设置文本尺寸
	 */
	public void SetFontSize(float fFontSize) {
		mfFontSize = fFontSize;
	}
	/**
	 * 修改买卖标识
	 */
	public void SetBSFlagArr(String[] szBuyArr, String[] szSellArr) {
		// Null or empty arrays are rejected; callers must supply at least BSP_NUM entries, because
		// drawing indexes these arrays by level.
		if (szBuyArr == null || szBuyArr.length <= 0 || szSellArr == null || szSellArr.length <= 0) {
			return;
		}		
		mszBuyArr = szBuyArr;
		mszSellArr = szSellArr;
		// From now on SetHqggInfo will not replace these labels.
		mbResetBSFlagArr = true;
		invalidate();
	}
	/**
	 * 修改占比 - 从左向右  0.25     0.36     0.39
	 * @param fRow1Max  0.36 : (0.00, 0.36)
	 * @param fRow2Max  0.39 : (0.36, 0.75)
	 */
	public void SetRowCol(float fRow1Max, float fRow2Max) {
		// Each width must be in [0, 0.5], so the price column can never end past the right edge.
		// Example: 0.25 and 0.36 give boundaries 0, 0.25, 0.61 and 1.0.
		if (fRow1Max < 0 || fRow1Max > 0.5 || fRow2Max < 0 || fRow2Max > 0.5) {
			return;
		}
		mfRowCol[0] = 0.0f;
		mfRowCol[1] = fRow1Max;
		mfRowCol[2] = fRow1Max + fRow2Max;
		mfRowCol[3] = 1.0f;
		invalidate();
	}
	
	public void SetDivideWidth(float fDivideWidth){
		// Negative widths below a small tolerance are ignored, while zero is accepted; the width
		// applies to the divider lines and to the ratio line when total volume is zero.
		if (fDivideWidth < -0.00001f){
			return;
		}
		mfDivideWidth = fDivideWidth;
	}

	/**
	 * 是否绘制底部分割线
	 * @param bDrawBottomFgx true or false
	 */
	public void DrawBottomFgx(boolean bDrawBottomFgx) {
		mbShowBottomFgx = bDrawBottomFgx;
	}
	/**
	 * 初始化
	 */
	@Override
	public int InitControl(int isCardNo, long lnObject, Handler handle,
			Context context, UIViewBase uiView) {
		// Passes straight through to the base control.
		return super.InitControl(isCardNo, lnObject, handle, context, uiView);
	}
	/**
	 * 从用户配置中获取变量
	 */
	public void CheckUserSet() {
        // Re-reads the amount-display flag and the volume-bar setting, then redraws.
        mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		initVolBarFlag();
        invalidate();
	}
	/**
	 * 控件活动
	 */
	@Override
	protected void onCtrlActivity(int UIShowState) {
		// Any nonzero state counts as active for the listener. Only the first activation after
		// being hidden marks a request as pending; deactivating re-arms that, so the next show
		// requests data again.
		super.onCtrlActivity(UIShowState);
		//通知外界活动状态
		if (null != mCtrlActivityListener)
		{
			mCtrlActivityListener.onCtrlActivity((UIShowState != 0));
		}
		// These settings are refreshed on every activity change, so changes made while the view
		// was hidden take effect.
		mbShowJyXdInfo = IniFileFunc.IsHqFstShowJyXdInfo();
        mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		if (UIShowState > 0) {
			if (mbFirstActivityFlag) {
				mbFirstActivityFlag = false;
				mbNeedReqData = true;
			}
			invalidate();
		} else {
			mbFirstActivityFlag = true;
			mbNeedReqData = false;
		}
	}
	/**
	 * 设置证券信息
	 * @param iSetCode 设置
	 * @param szCode 设置
	 */
	public void SetZqInfo(int iSetCode, String szCode, String szName) {
		// Clears the book only when the code changes or is null, so stale levels never show under
		// a new security; the same code keeps its data visible until the reply arrives.
		if ((null == szCode) || (false == TextUtils.equals(mszCode, szCode))) {
			ClearXxpk();
		}
		mSetcode 	= iSetCode;
		mszCode 	= (null == szCode) ? "" : szCode;
		mszName 	= (null == szName) ? "" : szName;
		// Requests data every time, even when the code is unchanged.
		ReqXxpk();
	}
	/**
	 * 请求盘口数据
	 */
	public void ReqXxpk() {
		if (null == mszCode) {
			return ;
		}
		// Slot order: 0 is the setcode as text, 1 is the code, 2 is the name.
		tdxParam paramTC = new tdxParam();
		paramTC.setTdxParam(0, 0, mSetcode + "");
		paramTC.setTdxParam(1, 3, 		mszCode);
		paramTC.setTdxParam(2, 3, 		mszName);

		OnCtrlNotify(JAMSG_GETXXPK, paramTC);
	}
	/**
	 * 设置自动刷新盘口, 单位 秒
	 * @param nTime 秒数
	 */
	public void SetAutoRefreshTime(int nTime) {
		
		// Accepts 2 to 30 seconds inclusive; any other value is dropped without a notify.
		if ((nTime < 2) || (30 < nTime)) {
			return;
		}
		
		tdxParam paramTC 		= new tdxParam();
		paramTC.setTdxParam(0, 0, nTime + "");
		OnCtrlNotify(JAMSG_SETAUTOREFRESHTIME, paramTC);
	}
	/**
	 * 刷新盘口数据
	 */
	public void Refresh() {
		if (null == mszCode) {
			return ;
		}
		tdxParam paramTC = new tdxParam();
		// The refresh notify carries an empty parameter.
		OnCtrlNotify(JAMSG_REFRESH, paramTC);
	}
	/**
	 * 清空
	 */
	public void ClearXxpk() {
		// A close of 0 is also what GetColor receives until the next reply.
		mdClose = 0;
		mXxpkJsArray = new JSONArray();
		invalidate();
	}
	/**.
	 * 判断是否显示在前台
	 * @return true-显示在前台 false-显示在后台
	 */
	@Override
	public boolean IsInShow() {
		// Checks only visibility, not the activity state.
		return (getVisibility() == VISIBLE) ? true : false;
	}
	/**
	 * 设值
	 */
	@Override
	public int onNotify(int nMsgType, tdxParam paramRC, long lnFlag) {
		// Both handled messages are still passed to the base class, and its return value is used.
		switch (nMsgType) {
		case JAMSG_SETXXPK		:
			SetXxpkData(paramRC);
			// The listener runs after the redraw is requested, before the frame is actually drawn.
			invalidate();
			if(null != mOnRefreshXxpkListener){
				mOnRefreshXxpkListener.onRefreshXxpk();
			}
			break;
		case JAMSG_HQGGINFO 		:
			SetHqggInfo(paramRC);
		break;
		}
		return super.onNotify(nMsgType, paramRC, lnFlag);
	}
	
	/**
	 * 设值 -- 刷新盘口数据
	 * @param paramRC
	 */
	public void SetXxpkData(tdxParam paramRC) {
		// Slot 0 holds the close as text and slot 1 holds the levels as JSON array text.
		String  szClose 		= paramRC.getParamByNo(0);
		String 	szJaXxpk 		= paramRC.getParamByNo(1);
		
		try {
			mXxpkJsArray = new JSONArray(szJaXxpk);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON leaves an empty book rather than the previous one.
			mXxpkJsArray = new JSONArray();
		}
		
		try {
			mdClose = Double.parseDouble(szClose);
		} catch (Exception e) {
			e.printStackTrace();
			// An unparsable close falls back to 0.
			mdClose = 0;
		}
		// The listener gets every update, including the empty or zero fallbacks.
		if(null != mOnXxpkDataChangeListener){
			mOnXxpkDataChangeListener.OnDataChange(mXxpkJsArray, mdClose, BSP_NUM,mszCode,mSetcode);
		}
	}
	
	/**
	 * Switches the labels when the specType is 5 or 6, and restores the default labels for any
	 * other type.
	 */
	private void SetHqggInfo(tdxParam paramRC) {
		if(1 != mSupGZSpecTypeFlag){
			return ;
		}
		
		if(mbResetBSFlagArr){//设置了买卖档位
			return;
		}
		
		int iSpecType = 0;
		String szHqggJsonInfo 	= paramRC.getParamByNo(1);
		
		try{
			JSONObject jObj = new JSONObject(szHqggJsonInfo);
			iSpecType = jObj.optInt("specType", 0);
			// A missing "hqDate" gives 0; on a parse failure the previous date is kept and
			// iSpecType stays 0, which selects the default labels.
			mHqDate = jObj.optInt("hqDate");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		if(iSpecType == 5 /*A档*/ || iSpecType == 6 /*B档*/){
			// Only the first five levels get labels; the rest are empty strings.
			String[] szBuyArr = new String[]{"参考", "未匹", "最优", "最优", "最优", "", "", "", "", ""};
			String[] szSellArr = new String[]{"参考", "未匹", "最优", "最优", "最优", "", "", "", "", ""};
			mszBuyArr = szBuyArr;
			mszSellArr = szSellArr;
		}else{
			String[] szBuyArr = new String[]{"买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
			String[] szSellArr = new String[]{"卖一", "卖二", "卖三", "卖四", "卖五", "卖六", "卖七", "卖八", "卖九", "卖十"};
			mszBuyArr = szBuyArr;
			mszSellArr = szSellArr;
		}
	}

	/**
	 * 触摸
	 */
	@Override
	public void OnDown(MotionEvent ev) {
		super.OnDown(ev);
		
		// Stores the hit row so that onDraw can highlight it.
		mTouchInfo = CalTouchRow(ev);
		
		invalidate();
	}

	/**
	 * 触摸结束
	 */
	@Override
	public void OnTouchUp(MotionEvent ev) {
		super.OnTouchUp(ev);
		if (null != mTouchInfo) {
			// Resets to invalid indexes rather than null, so the next draw shows no highlight.
			mTouchInfo.init();
		}
		invalidate();
	}

	
	@Override
	public void OnSingleTap(MotionEvent ev) {
		super.OnSingleTap(ev);
		// Single and double taps go through the same handler.
		TapXxpk(ev);
	}

	/**
	 * 点击 代码
	 */
	@Override
	public void OnDoubleTouch(MotionEvent ev) {
		super.OnDoubleTouch(ev);
		TapXxpk(ev);
	}

	/**
	 * 长按盘口打开快速交易
	 */
	@Override
	public void OnLongPress(MotionEvent ev) {
		// Does not call the base handler.
		processLongPress(ev);
	}
	
	private void processLongPress(MotionEvent ev) {
		// A config value of 0 disables the long-press quick trade.
		if (0 == tdxAppFuncs.getInstance().GetQsCfgIntHQ("PKLONGPRESSPOPSDJY", 0)) {
			return;
		}

		BuySellIndex buySellIndex = CalTouchRow(ev);
		BuySellInfo buySellInfo = madeBuySellInfo(buySellIndex);
		// madeBuySellInfo returns an object on every path, so this passes even when the press
		// lands between rows; in that case direction and price are empty.
		if (null != buySellInfo) {
			QuickTrade.openQuickTrade(mContext, buySellInfo, this.GetAddView(), mSetcode, mszCode, mszName);
		}
	}

	/**
	 * 界面尺寸发生绘制
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	
		super.onLayout(changed, left, top, right, bottom);
		
		// Stored in local coordinates, so left and top are always 0.
		mRect.set(0, 0, right - left, bottom - top);

	}
	
	/**
	 * 绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);
		
		if (null == mRect) {
			return ;
		}
		
		// Half the height; the middle gap that CalcRectArray leaves is centred here.
		mMiddleY = mRect.top + (mRect.bottom-mRect.top) / 2;

		// The gap exists only when the ratio text is shown, and it is 35 scaled units tall.
		mfMiddleTxtHeight = mbShowMiddleRateTxt ? tdxAppFuncs.getInstance().GetValueByVRate(35): 0;

		//计算当前所有的RECT
		CalcRectArray(mRect, mfMiddleTxtHeight);
		//绘制
		DrawXxpk(canvas);

		//首次显示加载数据
		if (true == mbNeedReqData) {
			// Cleared before the request so that only one request goes out per activation.
			mbNeedReqData = false;
			ReqXxpk();
		}
		//广播位置
		sendPosition();
	}
	
	/**
	 * Broadcasts the screen position of the panel centre once, and only when the view is active,
	 * shows at least 5 levels and has data.
	 */
	private void sendPosition() {
		if(g_bHadSendPosition){//已经发送过
			return;
		}
		
		if(!mbCtrlActivity){//离屏
			return;
		}
		
		if(BSP_NUM < 5){//少于5档
			return;
		}
		
		if(mRect == null){
			return ;
		}		
		
		if((mXxpkJsArray == null) || (mXxpkJsArray.length() < 1)){//无盘口数据
			return;
		}
		
		int arraySize[] = new int[2];
		getLocationOnScreen(arraySize);//获取控件中到屏幕左上角的位置
		int iLevel5Y = mRect.top + (mRect.bottom - mRect.top)/2;//中心线	
		int iCenterX = mRect.left + (mRect.right - mRect.left)/2;//中心线
		int iX = arraySize[0] + iCenterX;
		int iY = arraySize[1] + iLevel5Y;
		
		// Set before sending, so one attempt consumes the broadcast.
		g_bHadSendPosition = true;
		
		UtilFunc.sendCtrlPosition("XXPK", "item", iX, iY);
	}

	/**
	 * 触摸位置 - 返回无效索引为没有触摸项
	 */
	private BuySellIndex CalTouchRow(MotionEvent ev) {
		// Uses strict inequalities, so a y value on a row boundary or inside the middle gap
		// returns invalid indexes. Before the first draw all rectangles are empty, so nothing
		// matches.
		BuySellIndex buySellIndex = new BuySellIndex();
		if (null == mRect) {
			return buySellIndex;
		}
		float y = ev.getY();
		
		for (int i = 0; i < BSP_NUM; ++i) {
			if ( (mRectSellArr[i].top < y) && (y < mRectSellArr[i].bottom)) {
				buySellIndex.sellIndex = i;
				return buySellIndex;
			} 
			
			if ((mRectBuyArr[i].top < y) && (y < mRectBuyArr[i].bottom)) {
				buySellIndex.buyIndex = i;
				return buySellIndex;
			}
		}
		return buySellIndex;
	}
	
	/**
	 * Sell is checked before buy. Example: a touch on sell row 2 reads element 2's "Sellp". A
	 * missing key gives an empty price; an index past the array end makes getString throw, which
	 * is caught and clears both fields.
	 */
	private BuySellInfo madeBuySellInfo (BuySellIndex buySellIndex) {
		BuySellInfo buySellInfo = new BuySellInfo();
		if (null == mXxpkJsArray || 0 == mXxpkJsArray.length()
			|| null == buySellIndex || !buySellIndex.isValid()) {
			return buySellInfo;
		}
		
		String 	szClickPrice 	= "";
		String  szZQDIR			= "";
		
		try {
			if (-1 < buySellIndex.sellIndex) {
				szZQDIR = "SELL";
				// Each element is read as a string and parsed again into a JSONObject.
				JSONObject 		jObj 			= new JSONObject(mXxpkJsArray.getString(buySellIndex.sellIndex));
				szClickPrice = jObj.optString("Sellp", "");
			} else if (-1 < buySellIndex.buyIndex) {
				szZQDIR = "BUY";
				JSONObject 		jObj 			= new JSONObject(mXxpkJsArray.getString(buySellIndex.buyIndex));
				szClickPrice = jObj.optString("Buyp", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			szClickPrice = "";
			szZQDIR = "";
		}
		
		buySellInfo.szPrice = szClickPrice;
		buySellInfo.szZQDIR = szZQDIR;
		
		return buySellInfo;
	}
	
	/**
	 * 触摸盘口
	 */
	private void TapXxpk(MotionEvent ev) {
		
		// Without data no callback is made.
		if ((null == mXxpkJsArray) || (0 == mXxpkJsArray.length())) {
			return ;
		}
		
		BuySellIndex buySellIndex 	= CalTouchRow(ev);

		BuySellInfo buySellInfo = madeBuySellInfo(buySellIndex);
		
		if ((null != mOnPkClickListener) && (null != buySellInfo)) {
			mOnPkClickListener.OnClick(buySellInfo.szPrice, buySellInfo.szZQDIR);
		}
	}
	/**
	 * 绘制五档 -- 竖行左右显示
	 * @param canvas 画布
	 */
	private void DrawXxpk(Canvas canvas) {
		if ((null == mRect) 		|| 
				(null == canvas)) {
			return ;
		}
		
		Paint	txtPaint = new Paint();
		
		txtPaint.setAntiAlias(true); 
		txtPaint.setAlpha(255);					//透明度，取值0～255 
		txtPaint.setStyle(Paint.Style.FILL); 	//填充 
		txtPaint.setStrokeWidth(1); 			//画笔粗细

		// When the proxy returns 1, the background is painted as two halves in separate colours.
		if (1 == tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null)) {//上下不同颜色

			// Splits at height/2, the same line as mMiddleY.
			int height = mRect.bottom - mRect.top;
			Rect upRect = new Rect(mRect);
			upRect.bottom = upRect.top + height / 2;
			txtPaint.setColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("UpBlockBackColor"));

			canvas.drawRect(upRect, txtPaint);

			Rect dowRect = new Rect(mRect);
			dowRect.top = upRect.bottom;
			txtPaint.setColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("DownBlockBackColor"));

			canvas.drawRect(dowRect, txtPaint);

		} else {
			txtPaint.setColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor")); //背景色

			canvas.drawRect(mRect, txtPaint);
		}

		int		iLevel5Y 	= mMiddleY;
		
		{//绘制买卖档分割线
			Paint	linePaint = new Paint();
			linePaint.setAntiAlias(false);
			linePaint.setAlpha(255);
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setStrokeWidth(mfDivideWidth);
			linePaint.setColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("DivideColor"));//买卖分割线色

			// The ratio line replaces the plain divider; the plain divider is drawn only when more
			// than one level is shown.
			if(1 == mWtVolMiddleLineFlag){
				DrawMiddleWtbsLine(canvas);
			}else if(1 < BSP_NUM){
				canvas.drawLine(mRect.left + tdxAppFuncs.getInstance().GetValueByVRate(3), iLevel5Y, mRect.right - tdxAppFuncs.getInstance().GetValueByVRate(0), iLevel5Y, linePaint);
			}
			// Drawn at bottom - 1 so that the line stays inside the view.
			if(mbShowBottomFgx)
			canvas.drawLine(mRect.left + tdxAppFuncs.getInstance().GetValueByVRate(3), mRect.bottom - 1, mRect.right - tdxAppFuncs.getInstance().GetValueByVRate(0), mRect.bottom - 1, linePaint);
		}

		//触摸项
		if (null != mTouchInfo && mTouchInfo.isValid()) {
			Paint	selectRowPaint = new Paint();
			selectRowPaint.setAntiAlias(true);
			selectRowPaint.setAlpha(255);
			selectRowPaint.setStyle(Paint.Style.FILL);
			selectRowPaint.setColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("DivideColor")); //背景色

			// Buy is preferred; if buyIndex is -1, isValid guarantees that sellIndex is in range.
			canvas.drawRect((-1 < mTouchInfo.buyIndex) ? mRectBuyArr[mTouchInfo.buyIndex] : mRectSellArr[mTouchInfo.sellIndex], selectRowPaint);
		}

		//绘制量图
		DrawVolBar(canvas);
		//绘制买卖档
		DrawXxpkBS(canvas);
	}

	/**
	 * 绘制买卖档
	 * @param canvas 画布
	 */
	private void DrawXxpkBS(Canvas canvas) {
		if ((null == mRect) ||
			(null == canvas)) {
			return ;
		}
		
		// With one futures level, this overwrites element 0 of the current label arrays in place,
		// including arrays passed to SetBSFlagArr.
		if(tdxStaticFuns.IsQhStockDomain(mSetcode) && BSP_NUM == 1){
			mszBuyArr[0] 		= "买入";		//买项
			mszSellArr[0] 		= "卖出";		//卖项
		}
		
		{
			{//绘制买卖档位
				Paint 						paint 	= new Paint();
				PackFunc.TextPara 			txtPara1 	= new PackFunc.TextPara();
				PackFunc.TextPara 			txtPara2 	= new PackFunc.TextPara();
				PackFunc.TextPara 			txtPara3 	= new PackFunc.TextPara();
				JSONObject 					jObj 		= null;
				String 					szText 	= "";		//文本
				float 					fleft;					//绘制的左位置
				float 					fRight;					//绘制的右位置
				float 					fTop;					//绘制的上位置
				float 					fBottom;				//绘制的下位置
				Rect 						txtRectLeft;			//文本区域
				Rect 						txtRectMiddle;			//文本区域
				Rect 						txtRectRight;			//文本区域
				//
				int 						iLen 			= mRect.right - mRect.left; //总长
				
				//HP版十档时使用较小字号
				float fNewFontSize = mfFontSize;
				// HP mode with 10 levels uses a smaller font.
				if (mbXxpkViewHP && 10 == BSP_NUM) {
					fNewFontSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(23f);
				}
						
				{//绘制卖项
					// Element i supplies both sell level i and buy level i.
					for (int i = 0; i < BSP_NUM; ++i) {
						if (mbShowOnlyOne && i > 0) {
							continue;
						}
						jObj 		= null;

						// Missing or unparsable elements leave the price and volume blank, but the
						// label is still drawn.
						if ((null != mXxpkJsArray) && (i < mXxpkJsArray.length())) {
							try {
								jObj 		= new JSONObject(mXxpkJsArray.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
								jObj 		= null;
							}
						}
						txtPara1.setText("");
						txtPara2.setText("");
						txtPara3.setText("");						
						fBottom 	= mRectSellArr[i].bottom;
						fTop 		= mRectSellArr[i].top;
						//绘制档名
						fleft 		= mfRowCol[0] * iLen;
						fRight 		= mfRowCol[1] * iLen;
						txtRectLeft = new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);
						//
						fleft 		= mfRowCol[1] * iLen;
						fRight 		= mfRowCol[2] * iLen;						
						txtRectMiddle 	= new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);
						
						fleft 		= mfRowCol[2] * iLen;
						fRight 		= mfRowCol[3] * iLen;
						txtRectRight 	= new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);	

						txtPara1.setRect(txtRectLeft);
						txtPara2.setRect(txtRectMiddle);
						txtPara3.setRect(txtRectRight);

						txtPara1.setTextSize(fNewFontSize);
						txtPara2.setTextSize(fNewFontSize);
						txtPara3.setTextSize(fNewFontSize);

						txtPara1.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(1), 0, 0, 0);
						txtPara2.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
						txtPara3.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
						
						txtPara1.setTextAlign(257);	//左对齐 垂直居中
						txtPara2.setTextAlign(272);	//右对齐 垂直居中
						txtPara3.setTextAlign(272);	//右对齐 垂直居中

						float fbLeave = 0;
						szText = "";
						// On the last sell level, when amounts are shown, the label gets a "￥"
						// suffix and a font 3.55 smaller; with 5 levels this is row 4.
						if (IsBreedSupShowCjje() && (i == BSP_NUM - 1)) {
							fbLeave = 3.55f;
							szText = "￥";
							txtPara1.setTextSize(fNewFontSize - fbLeave);
						}
						txtPara1.setTextColor(mLevelColor);
						// The level label is passed through ConvertJT2FT before drawing.
						szText = tdxAppFuncs.getInstance().ConvertJT2FT(mszSellArr[i]) + szText;
						txtPara1.setText(szText);

						if (null != jObj) {
							// The displayed text comes from ZeroToSpecialFlag, while the colour
							// compares the raw "Sellp" with the close.
							szText 		= ZeroToSpecialFlag(jObj.optString("Sellp", ""));
							//交易小单
							DrawJyXdIcon(canvas, i, szText, txtRectLeft, 1);
							// The colour is chosen by GetColor comparing the raw price with
							// mdClose.
							txtPara2.setTextColor(GetColor(mdClose, jObj.optString("Sellp", "")));
							txtPara2.setText(szText);
							
							if(!mbXxpkViewHP){
								// Label and price are shrunk by the price string's length so that
								// both fit their cells; the label starts from the size reduced by
								// fbLeave.
								txtPara1.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize - fbLeave, szText, 6.35f));
								txtPara2.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize, szText, 6.35f));
							}
						} else {
							txtPara2.setTextColor(mLevelColor);
							txtPara2.setText("");
						}
						
						if (null != jObj) {
							txtPara3.setTextColor(mLevelColor);
						
							if (IsBreedSupShowCjje()) {
								// Amounts are shown as received, while volumes go through MakeVol.
								szText = jObj.optString("SellJe", "");
							} else {
								szText = MakeVol(jObj.optString("Sellv", ""));								
							}
							txtPara3.setText(szText);
							// The volume text is fitted with a length parameter of 6.
							txtPara3.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize, szText, 2 * 3));
						} else {
							txtPara3.setTextColor(mLevelColor);
							txtPara3.setText("");
						}
						
						PackFunc.DrawRectText(canvas, paint, txtPara1);
						PackFunc.DrawRectText(canvas, paint, txtPara2);
						PackFunc.DrawRectText(canvas, paint, txtPara3);
					}
				}
				
				{//绘制买项
					// Mirrors the sell loop using the buy rectangles and keys; the buy label never
					// gets the "￥" suffix.
					for (int i = 0; i < BSP_NUM; ++i) {
						if (mbShowOnlyOne && i > 0) {
							continue;
						}
						jObj = null;

						if ((null != mXxpkJsArray) && (i < mXxpkJsArray.length())) {
							try {
								jObj = new JSONObject(mXxpkJsArray.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
								jObj = null;
							}
						}
						txtPara1.setText("");
						txtPara2.setText("");
						txtPara3.setText("");
						fBottom 		= mRectBuyArr[i].bottom;
						fTop 		= mRectBuyArr[i].top;

						//绘制档名
						fleft 		= mfRowCol[0] * iLen;
						fRight 		= mfRowCol[1] * iLen;
						txtRectLeft 	= new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);

						fleft 		= mfRowCol[1] * iLen;
						fRight 		= mfRowCol[2] * iLen;
						txtRectMiddle 	= new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);
						
						fleft 		= mfRowCol[2] * iLen;
						fRight 		= mfRowCol[3] * iLen;
						txtRectRight 	= new Rect((int) fleft, (int) fTop, (int) fRight, (int) fBottom);
						
						txtPara1.setRect(txtRectLeft);
						txtPara2.setRect(txtRectMiddle);
						txtPara3.setRect(txtRectRight);

						txtPara1.setTextSize(fNewFontSize);
						txtPara2.setTextSize(fNewFontSize);
						txtPara3.setTextSize(fNewFontSize);

						txtPara1.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(1), 0, 0, 0);
						txtPara2.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
						txtPara3.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);

						txtPara1.setTextAlign(257);	//左对齐 垂直居中
						txtPara2.setTextAlign(272);	//右对齐 垂直居中
						txtPara3.setTextAlign(272);	//右对齐 垂直居中
						
						txtPara1.setTextColor(mLevelColor);
						txtPara1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszBuyArr[i]));
						
						if (null != jObj) {
							szText = ZeroToSpecialFlag(jObj.optString("Buyp", ""));
							//交易小单
							DrawJyXdIcon(canvas, i, szText, txtRectLeft, 0);
							txtPara2.setTextColor(GetColor(mdClose, jObj.optString("Buyp", "")));
							txtPara2.setText(szText);
							if (!mbXxpkViewHP) {
								txtPara1.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize, szText, 6.35f));
								txtPara2.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize, szText, 6.35f));
							}
						} else {
							txtPara2.setTextColor(mLevelColor);
							txtPara2.setText("");
						}
						
						if (null != jObj) {
							txtPara3.setTextColor(mLevelColor);
							if (IsBreedSupShowCjje()) {
								szText = jObj.optString("BuyJe", "");
							} else {
								szText = MakeVol(jObj.optString("Buyv", ""));								
							}
							txtPara3.setText(szText);
							txtPara3.setTextSize(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fNewFontSize, szText, 2 * 3));
						} else {
							txtPara3.setTextColor(mLevelColor);
							txtPara3.setText("");
						}

						PackFunc.DrawRectText(canvas, paint, txtPara1);
						PackFunc.DrawRectText(canvas, paint, txtPara2);
						PackFunc.DrawRectText(canvas, paint, txtPara3);
					}
				}
			}
 		}	
	}
	/*
	 * 绘制买卖量占比分割线
	 */
	private void DrawMiddleWtbsLine(Canvas canvas){
		if(1 != mWtVolMiddleLineFlag){
			return;
		}
		int iMiddleLineColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("DivideColor");
		int iMiddleLineY = mMiddleY;
		int iMiddleLineTxtIntervalMargin = 0;
		float fMiddleLineWidth = 5;
		
		// With the percentages shown, the line moves up and thickens. Example: gap 35 and margin 4
		// give a padding of 9.5, truncated to 9, so the line sits at mMiddleY - 9 with width 8
		// instead of 5.
		if(mbShowMiddleRateTxt){
			iMiddleLineTxtIntervalMargin = tdxAppFuncs.getInstance().GetValueByVRate(4.25f);
			float fMiddleLinePadding = mfMiddleTxtHeight / 2.0f - iMiddleLineTxtIntervalMargin - 4.0f;
			//
			iMiddleLineY = mMiddleY - (int)fMiddleLinePadding;
			fMiddleLineWidth = 8.0f;
		}
		
		int iMiddleLineMargin = tdxAppFuncs.getInstance().GetValueByVRate(3f);
		
		//绘制矩形
		Paint	linePaint = new Paint();
		linePaint.setAntiAlias(false);
		linePaint.setAlpha(255);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(mfDivideWidth);
		linePaint.setColor(iMiddleLineColor);//买卖分割线色
		
		JSONObject jObj = null;
		int BuyAll = 0;
		int SellAll = 0;
	
		// Sums "Buyv" and "Sellv" over BSP_NUM levels; levels past the array end throw, are caught
		// and add nothing.
		for (int i = 0; i < BSP_NUM; ++i){
			jObj = null;

			if ((null != mXxpkJsArray) && (0 != mXxpkJsArray.length())) {
				try {
					jObj = new JSONObject(mXxpkJsArray.getString(i));

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			
			if(null != jObj){
				int Buyv = 0;
				int Sellv = 0;
				Buyv = jObj.optInt("Buyv", 0);
				Sellv = jObj.optInt("Sellv", 0);
				BuyAll += Buyv;
				SellAll += Sellv;
			}
		}		
		
		float ftotal = BuyAll + SellAll;
		// With zero total volume a plain line is drawn and no percentages appear.
		if(ftotal <= 0){
			canvas.drawLine(mRect.left + iMiddleLineMargin, iMiddleLineY, mRect.right, iMiddleLineY, linePaint);
			return;
		}else{
			int iBuyMiddelLineColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("BuyVolLineColor");
			int iSellMiddelLineColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("SellVolLineColor");
			// The share is the buy share when mbBuyVolRateInLeft is set, otherwise the sell share;
			// the left segment always uses the buy line colour. Example: buy 300, sell 100, margin
			// 10, width 410 gives a rate of 0.75 and a segment of 300, so the left part spans
			// 10–310 and the right part spans 310–410.
			float fRate = !mbBuyVolRateInLeft ? SellAll*1.0f / ftotal : BuyAll*1.0f / ftotal;
			float fAreaWidth = (mRect.right - mRect.left - iMiddleLineMargin) * fRate;
			//涨跌颜色线宽设置
       		linePaint.setStrokeWidth(fMiddleLineWidth);
			linePaint.setColor(iBuyMiddelLineColor);
			canvas.drawLine(mRect.left + iMiddleLineMargin, iMiddleLineY,  mRect.left + iMiddleLineMargin + fAreaWidth, iMiddleLineY, linePaint);
		    linePaint.setColor(iSellMiddelLineColor);
		    canvas.drawLine(mRect.left + iMiddleLineMargin + fAreaWidth, iMiddleLineY, mRect.right, iMiddleLineY, linePaint);
		}
		
		if(mbShowMiddleRateTxt){
			int iBuyMiddelLineColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("BuyVolLineColor");
			int iSellMiddelLineColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("SellVolLineColor");
			Paint paint = new Paint();
			
			float fProportion = (!mbBuyVolRateInLeft) ? SellAll*1.0f / ftotal : BuyAll*1.0f / ftotal;
			
			PackFunc.TextPara txtPara3 = new PackFunc.TextPara();
			// Both labels share one rectangle, running from the line down to the bottom of the
			// gap; one is left-aligned with the left share and the other right-aligned with the
			// remainder.
			Rect txtRectSellLeftPart = new Rect(mRect.left + iMiddleLineMargin, iMiddleLineY, mRect.right - iMiddleLineMargin, (int)(mMiddleY + mfMiddleTxtHeight / 2.0f - iMiddleLineTxtIntervalMargin));
			txtPara3.setRect(txtRectSellLeftPart);
			txtPara3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
			txtPara3.setPadding(0, 0, 0, 0);
			txtPara3.setTextAlign(1048577);	//左对齐
			txtPara3.setTextColor(iBuyMiddelLineColor);
			// For example, a share of 0.75 is shown as "75.00%".
			txtPara3.setText(String.format("%.2f%%",fProportion * 100));			
			PackFunc.DrawRectText(canvas, paint, txtPara3);
			
			PackFunc.TextPara txtPara4 = new PackFunc.TextPara();
			Rect txtRectSellRightPart = new Rect(mRect.left + iMiddleLineMargin, iMiddleLineY, mRect.right - iMiddleLineMargin, (int)(mMiddleY + mfMiddleTxtHeight / 2.0f - iMiddleLineTxtIntervalMargin));
			txtPara4.setRect(txtRectSellRightPart);
			txtPara4.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
			txtPara4.setPadding(0, 0, 0, 0);
			txtPara4.setTextAlign(1048592);	//右对齐
			txtPara4.setTextColor(iSellMiddelLineColor);
			txtPara4.setText(String.format("%.2f%%",(1- fProportion) * 100));
			PackFunc.DrawRectText(canvas, paint, txtPara4);
		}		
	}
	
	/**
	 * 绘制量图
	 * @param canvas
	 */
	private void DrawVolBar(Canvas canvas) {
		if (!mbShowVolBar || null == mRect) {
			return;
		}
		
		// Levels past iDrawNum keep zero volume, so their bars have no width.
		int iDrawNum = mbL2 ? MAX_PKNUM : 5;
		int[] arrSellVol = new int[MAX_PKNUM];
		int[] arrBuyVol = new int[MAX_PKNUM];
		int drawNumVol = 0;
		
		for (int i = 0; i < iDrawNum; ++i) {
			if ((null != mXxpkJsArray) && (i < mXxpkJsArray.length())) {
				try {
					JSONObject jObjVol = new JSONObject(mXxpkJsArray.getString(i));
					int nSellv = jObjVol.optInt("Sellv", 0);
					int nBuyv = jObjVol.optInt("Buyv", 0);
					// The largest single volume on either side sets the scale for every bar.
					drawNumVol = tdxStaticFuns.MAX(drawNumVol, tdxStaticFuns.MAX(nSellv, nBuyv));
					arrSellVol[i] = nSellv;
					arrBuyVol[i] = nBuyv;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Longest bar length is width × (1 - 0.035 - third boundary). With the defaults and a
		// width of 1000 that is 1000 × 0.355 = 355 pixels.
		int rightValue = (int)((mfRowCol[3]- (0.035 + mfRowCol[2])) * (mRect.right - mRect.left));
		int leftValue = 0;
		
		Rect sRect = new Rect();
		if (0 < drawNumVol && rightValue > 0) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setAlpha(255);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);

			// Bars grow leftward from one pixel past the right edge.
			int right = (mRect.right + 1);
			int buyColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("BuyVolBarColor");
			int sellColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("SellVolBarColor");

			int iLevelHeight = mRectSellArr[0].bottom - mRectSellArr[0].top;
			double dHeightByVRate = BSP_NUM == 1 ? 0.215 : 0.135;
			// Vertical inset within a row: when the row is taller than GetValueByVRate(33), the
			// inset leaves a bar of GetValueByVRate(22); otherwise it is 13.5% of the row (21.5%
			// for a single level). Example: a row of 60 with those calls returning 33 and 22 gives
			// an inset of 19.
			int CEL_BOUNDARY_MERGER_HEIGHT = iLevelHeight > UtilFunc.GetValueByVRate(33) ? (iLevelHeight - UtilFunc.GetValueByVRate(22)) /2 : (int)(iLevelHeight * dHeightByVRate);//量条距离cell上下边界的高度

			for (int i = 0; i < BSP_NUM && MAX_PKNUM > i; ++i) {
				// Example: volume 50 with a maximum of 400 and a limit of 355 gives 44 pixels; any
				// nonzero volume is drawn at least 2 pixels wide.
				leftValue = tdxStaticFuns.MAX(0, (int)(1.0f * arrSellVol[i] / drawNumVol * rightValue));
				leftValue = ((0 < arrSellVol[i]) && (2 >= leftValue)) ? 2 : leftValue;
				sRect.top = mRectSellArr[i].top + CEL_BOUNDARY_MERGER_HEIGHT;
				sRect.bottom = mRectSellArr[i].bottom - CEL_BOUNDARY_MERGER_HEIGHT;
				sRect.right = right;
				sRect.left = sRect.right - leftValue;
				paint.setColor(sellColor);
				canvas.drawRect(sRect, paint);
				
				leftValue = tdxStaticFuns.MAX(0, (int)(1.0f * arrBuyVol[i] / drawNumVol * rightValue));
				leftValue = ((0 < arrBuyVol[i]) && (2 >= leftValue)) ? 2 : leftValue;
				sRect.top = mRectBuyArr[i].top + CEL_BOUNDARY_MERGER_HEIGHT;
				sRect.bottom = mRectBuyArr[i].bottom - CEL_BOUNDARY_MERGER_HEIGHT;
				sRect.right = right;
				sRect.left = sRect.right - leftValue;
				paint.setColor(buyColor);
				canvas.drawRect(sRect, paint);
			}
		}
	}

	public static String ZeroToSpace(String szNum) {
		return tdxHqggStaticFunc.ZeroToSpace(szNum);
	}
	
	public static String ZeroToSpecialFlag(String szNum) {
		return tdxHqggStaticFunc.PriceZeroToSpecialFlag(szNum);
	}
	
	public static String MakeVol(String szVol) {
		return tdxHqggStaticFunc.MakeXxpkVol(szVol);
	}
	
	/**
	 * Colours a price by comparing it with the close through GetXxpkCmpColor, with true as the
	 * third argument.
	 */
	public static int GetColor(double dClose, String szData) {
		
		return tdxStaticHqFuns.GetXxpkCmpColor(dClose, szData, true);
	}

	/**
	 * 设置 点击盘口后回调
	 * @param pkClickListener 设置
	 */
	public void SetOnPkClickListener(ITdxHQIn.OnPkClickListener pkClickListener) {
		mOnPkClickListener = pkClickListener;
	}
	
	/**
	 * 设置 kOnRefreshXxpkListener
	 * @param kOnRefreshXxpkListener 设置
	 */
	public void setOnRefreshXxpkListener(ITdxHQIn.OnRefreshXxpkListener kOnRefreshXxpkListener) {
		mOnRefreshXxpkListener = kOnRefreshXxpkListener;
	}

	/**
	 * Names are matched case-insensitively. ClearXxpk returns "" without reaching the base class;
	 * Refresh and SetZqInfo also pass on to it. A null or empty name returns "#!!NOFUNCS".
	 */
	@Override
	public String CallHqContrlFuncs(String szFuncName,Object obj)
	{	
		if ((szFuncName != null) && (!szFuncName.isEmpty()))
		{	
			if (szFuncName.equalsIgnoreCase("ClearXxpk"))
			{
				ClearXxpk();
				return "";
			}	
			if (szFuncName.equalsIgnoreCase("Refresh"))
			{
				Refresh();
			}
			else if (szFuncName.equalsIgnoreCase("SetZqInfo"))
			{
				if ((null != obj) && (obj instanceof JSONObject)) 
				{
					JSONObject objJson = (JSONObject)obj;
					
					// Missing fields become 0 or "", which still clears and requests data.
					int iSetCode = objJson.optInt("setcode");
					String szCode = objJson.optString("code");
					String szName = objJson.optString("name");
					SetZqInfo(iSetCode, szCode, szName);
				}
			}
						
			return super.CallHqContrlFuncs(szFuncName, obj);
		}	
		return "#!!NOFUNCS";
	}
	
	private boolean IsNoDataByNoNet() {
		// True only when the network state is 0 and no levels are held.
		boolean bNoData = (null == mXxpkJsArray || 0 == mXxpkJsArray.length()) ? true : false;
		
		return tdxProcessHq.getInstance().GetCurNetState() == 0 && bNoData;
	}

	private boolean IsBreedSupShowCjje() {
		// Whether amounts replace volumes depends on the flag, the setcode and the code together.
		return tdxProcessHq.getInstance().IsXxpkShowCjje(mShowCjjeFlag, mSetcode, this.mszCode);
	}
	
	/**
	 * 设置接口监听
	 * @param kOnXxpkDataChangeListener
	 */
	public void SetOnXxpkDataChangeListener(UIXxpkViewZszq.OnXxpkDataChangeListener kOnXxpkDataChangeListener) {
		mOnXxpkDataChangeListener = kOnXxpkDataChangeListener;
	}

	/**
	 * 通知外界控件活动状态
	 */
	public void SetCtrlActivityListener(CtrlActivityInterface activityListener) {
		mCtrlActivityListener = activityListener;
	}

	private void InitTextList(Context context) {
	}
	
	/**
	 * Marks a level whose price matches a small-trade record with the same direction (1 for sell,
	 * 0 for buy) by drawing a circle at the right edge of its label cell. Empty prices and prices
	 * at or below zero draw nothing, and any failure is swallowed.
	 */
	private void DrawJyXdIcon(Canvas canvas, int iPos, String szPrice, Rect positionRect, int iDirection) {
		if (!mbShowJyXdInfo) {
			return;
		}
		
		if (null == canvas || null == positionRect
				|| TextUtils.isEmpty(szPrice)) {
			return ;
		}
		
		try {
			double dPrice = Double.parseDouble(szPrice);
			if (dPrice < 0.00001) {
				return ;
			}
			int iBuyXdColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGKEX", "XdBColor");
			int iSellXdColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGKEX", "XdSColor");
			int iBackColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor");
			
			// The record is looked up again for every row on every draw.
			String szHqggJyInfo = tdxHqggJyInfo.getInstance(mContext).getFstJyxdInfo(mszCode, mSetcode, mHqDate);
			if (TextUtils.isEmpty(szHqggJyInfo)) {
				return ;
			}
			
			JSONObject jObj = new JSONObject(szHqggJyInfo);
			JSONArray jJyxdPara = tdxHqggJyData.GetJSONArray(jObj, "para");
			if (null == jJyxdPara) {
				return ;
			}
			
			Paint paint = new Paint();
			
			paint.setAntiAlias(true);
			paint.setAlpha(255);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			
			int iJyXdSize = jJyxdPara.length();
			for (int i = 0; i < iJyXdSize; ++i) {
				jObj = tdxHqggJyData.GetJSONObject(jJyxdPara, i);
				if (null == jObj) {
					continue;
				}
				
				float fCircleCenterX = 0;
				float fCircleCenterY = 0;
				int iRadius = 10;
				
				// The centre sits 7 pixels in from the cell's right edge and 3 pixels above its
				// vertical middle.
				fCircleCenterX = positionRect.right - 7;
				fCircleCenterY = positionRect.top + (positionRect.bottom - positionRect.top)/2f - iRadius*0.30f;
				int iMmfx = jObj.optInt("mmfx", 0);
				double dCjjg = jObj.optDouble("cjjg", 0);
				if (iMmfx == iDirection) {
					paint.setColor((iDirection == 1) ? iSellXdColor: iBuyXdColor);
					// Prices count as equal within 0.00001.
					if (Math.abs(dPrice - dCjjg) < 0.00001) {
						canvas.drawCircle(fCircleCenterX, fCircleCenterY, iRadius, paint);
					}

					// On the last level, trades priced beyond the shown range are marked at the
					// view edge. Sell trades above the row price go to the top; buy trades below
					// it go to the bottom.
					if (iPos == BSP_NUM - 1) {
						if (iMmfx == 1 && 0.00001 < dCjjg-dPrice) {
							canvas.drawCircle(fCircleCenterX, mRect.top, iRadius, paint);
							paint.setColor(iBackColor);
						} else if (iMmfx == 0 && 0.00001 < dPrice-dCjjg) {
							canvas.drawCircle(fCircleCenterX, mRect.bottom, iRadius, paint);
							paint.setColor(iBackColor);
						}
					}
				}
			}
		} catch (Exception e) {
			//解析失败时不绘制
		}
	}
}
