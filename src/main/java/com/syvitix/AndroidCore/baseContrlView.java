/*
 * Wraps an Android View around a control handle created in native code, and forwards view events
 * to that handle. InitControl creates the native control once, keeps its pointer in nNativeCtlPtr,
 * builds the gesture detector and registers the view with its owner. After that, size, layout,
 * draw, tap and pinch events reach the native side through JNI calls that carry the pointer.
 * Commands take two routes: SendTdxCtrlMsg and SendCtrlNotify go to the Java-side onNotify, while
 * OnCtrlNotify and the helpers built on it go to nativeOnCtrlNotify. Touch input does nothing
 * useful until InitControl has run.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

/*********************************************************************************************************************/
/*
/* 控件基类,提供android view接口和通用android逻辑
/* 
/*********************************************************************************************************************/
public class baseContrlView extends View {
	/**
	 * These codes are the first argument to nativeOnScale. At the end of a pinch, onScaleEnd sends
	 * SCALE_ENDUP or SCALE_ENDDOWN first and then SCALE_END.
	 */
	public static final int SCALE_BEGIN = 1;// 捏合手势开始
	public static final int SCALE_UP = 2;// 放大过程
	public static final int SCALE_DOWN = 3;// 缩小过程
	public static final int SCALE_END = 4;// 捏合手势结束
	public static final int SCALE_ENDUP = 5;// 手势结束时放大
	public static final int SCALE_ENDDOWN = 6;// 手势结束时缩小

	/**
	 * The values are not in numeric order and 0x40xx holds most of them, so check every existing
	 * value for a duplicate before adding one.
	 */
	public static class CTRLDef {
		public static final int CTRL_TYPE_DGHQPM = 0x4000;// 港股行情排名控件
		public static final int CTRL_TYPE_FST = 0x4002;
		public static final int CTRL_TYPE_FXT = 0x4003;
		public static final int CTRL_TYPE_XXPK = 0x4004;
		public static final int CTRL_TYPE_HQZX = 0x4005;
		public static final int CTRL_TYPE_HQZXCONT = 0x4006;
		public static final int CTRL_TYPE_HOMETOPFST = 0x4007;// 首页top分时
		public static final int CTRL_TYPE_HOMEZX = 0x4008;// 首页快捷自选股
		public static final int CTRL_TYPE_ZXG = 0x4009;// 自选股
		public static final int CTRL_TYPE_PMDLIST = 0x400a;// 排名动态列表控件
		public static final int CTRL_TYPE_DPZS = 0x400e;// 大盘指数
		public static final int CTRL_TYPE_F10LIST = 0x400b;//F10的列表控件
		public static final int CTRL_TYPE_BKZS = 0x400d;// 板块指数控件
		public static final int CTRL_TYPE_HOMEZXCONT = 0x400c;//首页自选股容器
		public static final int CTRL_TYPE_QH

				= 0x4010;// 期惠控件

		public static final int CTRL_TYPE_BKZSSUB = 0x4090;// 板块指数子控件

		public static final int CTRL_TYPE_SHPM = 0x4001;//商户排名

		public static final int CTRL_TYPE_ZHPM = 0x4040;//综合行情排名		
		public static final int CTRL_TYPE_AH = 0x4050;// AH控件		
		public static final int CTRL_TYPE_ZJLL = 0x4030;//资金流向
		public static final int CTRL_TYPE_MSG = 0x40b0;//新闻资讯
		public static final int CTRL_TYPE_HK =	0x4020;//沪港通
		
		
		//独立控件
		public static final int CTRL_TYPE_HISFST=0x3007;//历史分时控件
		public static final int CTRL_TYPE_SETSYS=0x4060;//设置 高级->系统设置界面
		public static final int CTRL_TYPE_SETNET=0x40c0;//设置 高级->网络设置
		public static final int CTRL_TYPE_SETSC=0x4106;//设置 高级->缓存管理
		public static final int CTRL_TYPE_NETSTAT=0x4107;//设置 高级->网络状态信息
		public static final int CTRL_TYPE_FLOWINFO=0x4108;//设置 高级->流量统计信息
		public static final int CTRL_TYPE_ABOUTINFO=0x4109;//设置 高级->关于信息
		public static final int CTRL_TYPE_PADXTINFO=0x410b;//设置 高级->系统信息
		public static final int CTRL_TYPE_JYINFO=0x410a;//设置 高级->交易组件信息
		public static final int CTRL_TYPE_JYFUNUPDATE=0x4105;//设置 高级->交易功能更新
		public static final int CTRL_TYPE_DOTRADE=0x410c;//设置 高级->账户交易
		public static final int CTRL_TYPE_CW=0x4102;// 财务信息

		public static final int CTRL_TYPE_CTRLXXPK = 0x3005;
		public static final int CTRL_TYPE_HQTIME=0x40d1;//行情报价时间显示控件
		
		public static final int CTRL_TYPE_PHTIME=0x40d2;
		
		public static final int CTRL_TYPE_JYLOCKTIME=0x40d3;//交易锁屏定时器
		
		public static final int CTRL_TYPE_HQHEIGHT=0x40d4;//行情高度
		
		public static final int CTRL_TYPE_LOCKJYMM=0x40d5;//一键锁屏交易密码
		
		public static final int CTRL_TYPE_F10=0x4100;//个股精华
		
		public static final int CTRL_TYPE_HQMINE=0x4101;//我的界面
		public static final int CTRL_TYPE_FULLTICK=0x4103;//逐笔成交
		public static final int CTRL_TYPE_ZXGEDIT=0x4104;

		
		// 交易界面部分放置
		public static final int CTRL_TYPE_JYMENUBAR = 0x3008;// 顶部menubar,
		public static final int CTRL_TYPE_TABBAR = 0x3006;// 下方Tabbar

		public static final int CTRL_TYPE_BUTTON = 0x3001;
		public static final int CTRL_TYPE_MENUBAR = 0x3002;// 顶部menubar,
																												// 包含文本和左右按钮
		public static final int CTRL_TYPE_DLGTITLE = 0x3003;// 对话框title
		public static final int CTRL_TYPE_TOPZXG = 0x40a0;
		public static final int CTRL_TYPE_LISTBOX = 0x3004;// 列表框
		public static final int CTRL_TYPE_HQGG = 0x4112;//沪港通公告
		public static final int CTRL_TYPE_JJ = 0x4113;//基金
		public static final int CTRL_TYPE_SETBKZS = 0x4111;//设置板块指数
		public static final int CTRL_TYPE_HQ = 0x4114;
		public static final int CTRL_TYPE_MG = 0x4115;//美股
		public static final int CTRL_TYPE_HQGGZX = 0x4116;//行情公共资讯
		public static final int CTRL_TYPE_HQGGZXCONT = 0x4117;//行情公共资讯
		public static final int CTRL_TYPE_HQFIXBLOCK = 0x4120;
		
		public static final int CTRL_TYPE_QCZH = 0x4118;
		public static final int CTRL_TYPE_SDJY = 0x4119;
		
		
		
		//自动控件ID定义
		public static final int  CTRL_MSG_BINDSEND = 0x5001;
		public static final int  CTRL_MSG_BINDSURE = 0x5002;
		public static final int  CTRL_TYPE_JYCXFACE  =0x4070;  //交易界面查询控件
		public static final int  CTRL_TYPE_JYCXTOP  =0x4080;  //交易界面查询 直接按取消 会话过期时使用
		public static final int  CTRL_TYPE_HQAUTOREFHRESH =0x4201;//行情菜单重复选择刷新
		public static final int  CTRL_TYPE_RESETZDCOLOR =0x4203;//修改涨跌幅颜色类型		
		public static final int  CTRL_TYPE_RESETDOMAINCOLTYPE =0x4204;//修改地域版块
		public static final int  CTRL_TYPE_SETSKIN =0x4202;//设置皮肤		
		public static final int  CTRL_TYPE_QQ_SYT =0x4207;
		public static final int  CTRL_TYPE_LOGLEVEL =0x4208;
		public static final int  CTRL_TYPE_BSQUEUE =0x4205;//买1队列
		public static final int  CTRL_TYPE_KCBPHZST =0x4206;//科创版排划线
	}

	/**
	 * Built in InitControl and cleared in onDestroy; onTouchEvent returns early while it is null.
	 */
	private GestureDetector myDetector;
	/**
	 * Receives the detector callbacks and is also given UP and CANCEL events directly by
	 * onTouchEvent.
	 */
	private tdxSimpleGesture MySimleGesturelistener;

	/**
	 * Stays zero until InitControl succeeds. A nonzero value stops InitControl from creating a
	 * second native control, and it is the key in the owner's control map.
	 */
	protected long nNativeCtlPtr = 0; // 本地控件地址
	protected long nNativeParentViewPtr = 0; //父窗体地址
	protected Context mContext; // 上下文环境
	/**
	 * Only nativeInitControl reads this, so a subclass must set it before InitControl to have any
	 * effect. The same holds for mszNativeCtrlClass.
	 */
	protected int mType = 0; // 控件类型ID

	private int mCtrlID = 0; // 控件ID

	/**
	 * Reassigned on every InitControl call, even when the native control already exists.
	 */
	public Handler mHandler = null; // 通知

	/**
	 * Cached by onSizeChanged. While either value is zero, IsInShow and IsNeedDraw return false,
	 * and so does IsInScreen unless one of its bypasses applies.
	 */
	private int mWidth = 0; // 宽度
	private int mHeight = 0; // 高度
	/**
	 * Static, so SetDrawable turns drawing off or on for every instance at once.
	 */
	private static boolean mStopDraw = false;

	protected UIViewBase mOwnerView = null; // 所属视图基类
	/**
	 * Starts at 0; GenCtrolID returns the value and then increments it, so it hands out 0, 1, 2
	 * and so on.
	 */
	private static int mAutoCtrolID; // 用于控件ID自动生成

	/**
	 * While true, onTouchEvent consumes every event without passing it to any detector or hook.
	 */
	private boolean mCtrlDisabelState = false; // 控件状态

	// 支持的类别名称
	protected String mszNativeCtrlClass = "";

	/**
	 * Created in the constructor, so pinch handling exists before InitControl; cleared in
	 * onDestroy.
	 */
	private ScaleGestureDetector mScaleGestureDetector;

	protected tdxCtrlOemListener mTdxCtrlOemListener = null;

	public baseContrlView(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		ViewConfiguration.getDoubleTapTimeout();
		mScaleGestureDetector = new ScaleGestureDetector(mContext, new MyScaleGestureListener());
	}

	/**
	 * Static: the flag affects all controls, not just this one.
	 */
	public static void SetDrawable(boolean isSotp) {
		mStopDraw = isSotp;
	}

	


	// 显示状态
	protected boolean mbCtrlActivity = false;
	protected boolean mbFirstActivityFlag = true;
	// 为true时不判断是否在屏幕内,始终绘制
	protected boolean mbDrawAllPos = false;
	protected int activityAliveFlag = 0;

	public int getCtrlID() {

		return mCtrlID;
	}
	public long GetNativeCtrlPtr()
	{
		return nNativeCtlPtr;
	}
	/**
	 * 控件初始化,创建本地控件并注册手势监听
	 */
	public int InitControl(int mCtrlID, long nParentPtr,Handler mNotify, Context context,
			UIViewBase  pOwner)
	{

		// Set before the creation guard, so a repeated call only swaps the handler and still
		// returns 0.
		this.mHandler = mNotify;
		// 创建本地控件
		if (nNativeCtlPtr == 0) {
			// The parent pointer is recorded only on the first successful pass through this block.
			nNativeParentViewPtr=nParentPtr;
			// Passes the type, class name, parent pointer and this view; the returned value
			// becomes the handle used by every later native call.
			nNativeCtlPtr = nativeInitControl(mType, mszNativeCtrlClass,
					nParentPtr, this); // 创建本地控件
			nativeOnCtreateCtrl(nNativeCtlPtr); // 通过控件方法执行本地初始化
			// The listener receives the pointer value as it stands at this moment.
			MySimleGesturelistener = new tdxSimpleGesture(nNativeCtlPtr);

			/** 长按事件 */
			MySimleGesturelistener
					.setOnLongPressListener(new tdxSimpleGesture.OnLongPressListener() {
						@Override
						public void simpleLongPress(MotionEvent e) {
							// The OnLongPress hook is reached through the listener's long-press
							// callback, not through the detector itself.
							OnLongPress(e);
						}

					});
			myDetector = new GestureDetector(context, MySimleGesturelistener);
			
			myDetector.setIsLongpressEnabled(true);
			

			// 设置双击或单击事件监听
			myDetector
					.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							// The subclass hook runs first; the return value still comes from the
							// gesture listener.
							OnSingleTap(e);

							return MySimleGesturelistener
									.onSingleTapConfirmed(e);
						}

						@Override
						public boolean onDoubleTapEvent(MotionEvent e) {
							// Only the UP event of the double-tap sequence fires OnDoubleTouch, so
							// it runs once per double tap. Every event of the sequence still goes
							// to the listener.
							if (e.getAction() == MotionEvent.ACTION_UP) {
								OnDoubleTouch(e);

							}

							return MySimleGesturelistener.onDoubleTapEvent(e);
						}

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return MySimleGesturelistener.onDoubleTap(e);
						}
					});

			// The control ID and the owner's map entry are set only when native creation returned
			// a nonzero pointer.
			if (nNativeCtlPtr != 0) {
				this.mCtrlID = mCtrlID;
				//父窗体控件缓存中添加该控件
				if (pOwner != null)
				{		
					pOwner.AddControlMap(Long.valueOf(nNativeCtlPtr), this);
				}
			}

			// The owner is stored and AddBaseControlView is called even when the pointer is zero.
			mOwnerView = pOwner;
			
			if (mOwnerView != null) {
				mOwnerView.AddBaseControlView(this);
			}
		}

		return 0;
	}

	/**
	 * Does nothing before InitControl or after onDestroy.
	 */
	public void SetEndInLongPressStateLock(){
		if(myDetector != null){
			myDetector.setEndInLongPressStateLock();
		}		
	}
	



	/**
	 * Does nothing until InitControl has created the listener.
	 */
	public void SetSupNdkDoubleTouch(boolean bFlag) {
		if (MySimleGesturelistener != null) {
			MySimleGesturelistener.SetSupNdkDoubleTouch(bFlag);
		}
	}

	/**
	 * Does nothing when no owner is set yet, when the pointer is zero, or when view is null.
	 * Otherwise it registers this control in the new view's map and makes that view the owner.
	 */
	public void SetOwnerView(UIViewBase  view) {
		if(mOwnerView == null)
			return;
		if(nNativeCtlPtr != 0 && view != null)
		{
			view.AddControlMap(nNativeCtlPtr, this);
			mOwnerView = view;		
		}
	}

	/**
	 * Needs a nonzero size, an intersection with the screen, VISIBLE on this view, and isShown,
	 * which also checks ancestor visibility.
	 */
	public boolean IsInShow() {
		if (mWidth == 0 || mHeight == 0)
			return false;
		if (IsInScreen() && this.getVisibility() == View.VISIBLE
				&& this.isShown())
			return true;
		return false;
	}

	/**
	 * Bypasses are checked in order: the draw-all flag, then the magic window display mode, then
	 * the zero-size test and the geometry.
	 */
	public boolean IsInScreen() {
		if(mbDrawAllPos){
			return true;
		}
		if(tdxAppFuncs.getInstance().displayInMagicWindow()){
			return true;
		}

		if(mWidth == 0 || mHeight == 0){
			return false;
		}

		// 是否和屏幕相交,相交则绘制
		int[] viewloc = new int[2];
		// Screen coordinates are used because the screen rectangle below is in screen space as
		// well.
		getLocationOnScreen(viewloc);		
		// The screen rectangle starts at (0,0) and takes its size from the app. For example, a
		// 300x200 view at (100,1900) on a 1080x1920 screen gives (100,1900,400,2100). Its top
		// edge, 1900, is below 1920, so the two intersect and the result is true.
		Rect OnScreenRect = new Rect();
		Rect CtrlRect = new Rect(viewloc[0], viewloc[1],viewloc[0] + mWidth, viewloc[1] + mHeight);
		OnScreenRect.bottom = tdxAppFuncs.getInstance().GetHeight();
		OnScreenRect.right = tdxAppFuncs.getInstance().GetWidth();
		if (OnScreenRect.intersect(CtrlRect))
			return true;
		return false;
	}

	/**
	 * The default body repeats IsInShow; an override changes only whether onDraw calls
	 * nativeOnDraw.
	 */
	public boolean IsNeedDraw() {
		//子类复写，确定是否需要ondraw内调用nativeOnDraw
		if (mWidth == 0 || mHeight == 0)
			return false;		
		if (IsInScreen() && this.getVisibility() == View.VISIBLE
				&& this.isShown())
			return true;
		return false;
	}


	/**
	 * True makes IsInScreen pass for any position, but IsNeedDraw still needs a nonzero size and
	 * visibility.
	 */
	public void SetDrawAllPosFlag(boolean bFlag)
	{
		mbDrawAllPos=bFlag;
	}
	public View GetAddView() {
		return this;
	}

	/**
	 * A null argument becomes an empty tdxParam, so onNotify overrides can read it without a null
	 * check. inLen is always 0 on this path.
	 */
	public int SendTdxCtrlMsg(int nMsg, tdxParam objParam) {
		if (objParam == null)
			objParam = new tdxParam();
		return onNotify(nMsg, objParam, 0);

	}

	/**
	 * The base class acts only on 0x1000D04D and returns 1 for every command. Param 0 must then
	 * hold a decimal integer string, or parseInt throws NumberFormatException.
	 */
	public int onNotify(int cmd, tdxParam objParam, long inLen) {
		if (cmd == 0x1000D04D) {
			onCtrlActivity(Integer.parseInt(objParam.getParamByNo(0))); // 激活状态

		}
		return 1;

	}

	/**
	 * 设置控件激活状态
	 */
	protected void onCtrlActivity(int index) {
		// Any positive index marks the control active; zero or a negative value marks it inactive.
		if (index > 0)
		{
			mbCtrlActivity = true;

		} else
			mbCtrlActivity = false;
	}

	/**
	 * Both ints are stored as decimal strings in slots 0 and 1 with type 0. Dispatch goes to the
	 * Java onNotify, not to the native side.
	 */
	public int SendCtrlNotify(int nCmd, int nWParam, int nLParam, long ExlData) {
		tdxParam objParam = new tdxParam();
		objParam.setTdxParam(0, 0, String.valueOf(nWParam));
		objParam.setTdxParam(1, 0, String.valueOf(nLParam));
		return onNotify(nCmd, objParam, ExlData);
	}

	/**
	 * The strings go in slots 0 and 1 with type 3, unconverted, and again reach only the Java
	 * onNotify.
	 */
	public int SendCtrlNotify(int nCmd, String szWParam, String szLParam,
			long ExlData) {
		tdxParam objParam = new tdxParam();
		objParam.setTdxParam(0, 3, szWParam);
		objParam.setTdxParam(1, 3, szLParam);
		return onNotify(nCmd, objParam, ExlData);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Checked after super.onDraw, so the View's own background drawing still happens when
		// native drawing is stopped.
		if(mStopDraw){
			return;
		}
		if(this.IsNeedDraw())
			nativeOnDraw(canvas, nNativeCtlPtr);

	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// These cached values, not getWidth/getHeight, drive the visibility tests and the layout
		// rectangle.
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		// The native side gets a screen-absolute rectangle built from the view's location and
		// cached size, not l,t,r,b. For example, a view at (0,240) sized 1080x600 sends
		// (0,240,1080,840).
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		int OffsetLeft = loc[0];
		int OffsetTop = loc[1];
		nativeOnLayout(OffsetLeft, OffsetTop, OffsetLeft + mWidth, OffsetTop
				+ mHeight, nNativeCtlPtr);

	}

	/**
	 * Empty hook for subclasses; onTouchEvent calls it on single-pointer UP or CANCEL.
	 */
	public void OnTouchUp(MotionEvent event) {
	}

	/**
	 * Empty hook, called on single-pointer DOWN after the detector has seen the event.
	 */
	public void OnDown(MotionEvent event) {

	}
	public void OnSingleTap(
			MotionEvent e) {

	}

	public void OnLongPress(MotionEvent event) {

	}

	public void OnDoubleTouch(MotionEvent event) {

	}

	/**
	 * Single-pointer events go to the gesture detector and hooks; events with two or more pointers
	 * go only to the pinch detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mCtrlDisabelState)
		{
			return true;
		}
		
		boolean result = true;
		// Before InitControl or after onDestroy, events are consumed here. This also keeps the
		// cleared scale detector from being used.
		if (myDetector == null || MySimleGesturelistener == null)
			return true;
		if (event.getPointerCount() == 1) {
			result = myDetector.onTouchEvent(event);
			// The detector processes the event before the hook runs, so OnDown sees the state
			// after detection.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
				OnDown(event);
			}
			if ((event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				OnTouchUp(event);
				MySimleGesturelistener.onTouchUp(event);
			}
		} else {
			// 多指触摸交给缩放手势处理
			result = mScaleGestureDetector.onTouchEvent(event);
		}
		
		return result;
	}

	/**
	 * An unchanged value sends nothing. Otherwise command 0x10000004 goes to native with "1" when
	 * enabling and "0" when disabling.
	 */
	public void SetDisableState(boolean bDisState) {
		tdxParam objPara = new tdxParam();
		if (mCtrlDisabelState == bDisState)
			return;
		mCtrlDisabelState = bDisState;
		if (mCtrlDisabelState == false)
			objPara.setTdxParam(0, 0, "1");
		else
			objPara.setTdxParam(0, 0, "0");
		OnCtrlNotify(0x10000004, objPara);
	}

	public int OnCtrlNotify(int nCmd, tdxParam pPara) {

		// Null is replaced by an empty param object before the JNI call, which passes this
		// control's pointer.
		if (pPara == null)
			pPara = new tdxParam();
		return nativeOnCtrlNotify(nCmd, pPara, nNativeCtlPtr);
	}

	/************************************************************
	 * 基本控件退出通知
	 * */
	public void ExitControl() {

	}

	// 延迟重绘是否已在等待执行
	protected boolean mbInInvalidate = false;

	// 未在等待时,间隔300毫秒后执行重绘
	public void invalidateEx(){
		// Requests made while a redraw is pending are dropped, so there is at most one invalidate
		// per 300 ms window. new Handler() binds to the calling thread's Looper, so this must run
		// on a Looper thread.
		if (!mbInInvalidate) {
			mbInInvalidate = true;
			// 执行重绘
			Handler objHandler = new Handler();
			objHandler.postDelayed(new Runnable() {
				public void run() {
					mbInInvalidate = false;
					invalidate();
				}
			}, 300);
		}
	}
	
	/**
	 * 间隔指定时间后重绘,时间不大于0时立即重绘
	 */
	public void invalidateEx(int delaytime){
		// A value of zero or less redraws at once and clears the flag. A delayed redraw already
		// posted still runs, so invalidateEx(500) followed by invalidateEx(0) draws now and again
		// at 500 ms.
		if(delaytime <= 0){
			mbInInvalidate = false;
			invalidate();
		}else if (!mbInInvalidate) {
			mbInInvalidate = true;
			// 执行重绘
			Handler objHandler = new Handler();
			objHandler.postDelayed(new Runnable() {
				public void run() {
					mbInInvalidate = false;
					invalidate();
				}
			}, delaytime);
		}
	}

	public interface tdxCtrlOemListener {
		public  void onOemNotify(JSONObject objJson);
	}

	public void SetTdxViewOemListener(tdxCtrlOemListener objOemListener) {
		// Only stored here, in a protected field that subclasses can read.
		mTdxCtrlOemListener = objOemListener;
	}

	/**
	 * The native pointer is kept. Because the owner is cleared, ReleaseContrl must run before this
	 * to remove the control from its owner.
	 */
	public void onDestroy() {
		myDetector = null;
		mScaleGestureDetector = null;
		mOwnerView = null;
	}

	/**
	 * With no owner the view counts as exited, and IsOwnerViewActivity returns false.
	 */
	public boolean IsOwnerViewExit() {
		if (mOwnerView != null) {
			return mOwnerView.IsViewExit();
		}
		return true;
	}

	public boolean IsOwnerViewActivity() {
		if (mOwnerView != null) {
			return mOwnerView.IsViewActivity();
		}
		return false;
	}

	public void ReleaseContrl()
	{
		if (mOwnerView != null) {
			mOwnerView.RemoveControl(this);
		}
	}
	/*
	 * 通知控件刷新数据
	 */
	public void RefreshCtrl() {
		// Sends the command to native with an empty parameter object.
		OnCtrlNotify(0x1000D03D, null);

	}
	/***重置刷新计时器*/
	public void ResetRefreshTimer()
	{
		OnCtrlNotify(0x1000D04E, null);
	}
	
	/**
	 * 扩展版函数,用于设置二级扩展代码
	 * @param strStkCode
	 * @param strStkType
	 * @param nNextCode
	 */
	public void SetHqCtrlStkInfoEx(String strStkCode, String strStkType, int nNextCode) {
		// Code and type go in slots 0 and 1 as type 3 strings; nNextCode goes in slot 2 as a
		// decimal string, so 7 becomes "7".
		tdxParam inPut = new tdxParam();
		inPut.setTdxParam(0, 3, strStkCode);
		inPut.setTdxParam(1, 3, strStkType);
		inPut.setTdxParam(2, 0, nNextCode + "");
		OnCtrlNotify(0x1000D035, inPut);

	}
	public static int GenCtrolID()
	{
		return mAutoCtrolID++;
	}

	/**
	 * JSONObject GetCtrlJsonInfo(JSONObject obj)
	 */
	public JSONObject GetCtrlJsonInfo(JSONObject jsonObj){

		// Callers never get null: null input, an empty native reply or a parse failure all return
		// this empty object.
		JSONObject json = new JSONObject();

		if(jsonObj ==null){
			return json;
		}
		// The request object is sent as JSON text, and the native reply is parsed as JSON text.
		String strJson = nativeGetCtrlJsonInfo(jsonObj.toString(), nNativeCtlPtr);
		if(TextUtils.isEmpty(strJson)){
			return json;
		}
		try {
			// If parsing throws, the assignment does not happen and the empty object above is
			// returned.
			json = new JSONObject(strJson);
		} catch (Exception e) {
		}

		return json;
	}
	// 捏合缩放手势监听,将缩放状态通知本地控件
	private class MyScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Holds the factor from the previous onScale call, so each call can compare against it.
		 */
		public float mfOldFactor = 0;

		// 缩放过程
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			float fScaleFactor = detector.getScaleFactor();
			// onScale returns false, so ScaleGestureDetector does not advance its previous span
			// and the factor stays relative to the gesture start. Direction is judged by the
			// change in that factor: 1.0 at begin, then 1.2 sends SCALE_UP, then 1.1 sends
			// SCALE_DOWN.
			if (fScaleFactor < mfOldFactor) {
				nativeOnScale(SCALE_DOWN, nNativeCtlPtr);
			} else {
				nativeOnScale(SCALE_UP, nNativeCtlPtr);
			}
			mfOldFactor = fScaleFactor;
			return false;
		}

		// 在缩放开始时初始化缩放因子
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Seeds the comparison before the first onScale. Returning true lets the gesture
			// continue.
			mfOldFactor = detector.getScaleFactor();
			nativeOnScale(SCALE_BEGIN, nNativeCtlPtr);
			return true;
		}

		// 缩放结束
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float fOldSpan = detector.getPreviousSpan(); // 缩放前跨度
			float fNewSpan = detector.getCurrentSpan(); // 缩放后跨度
			// The span comparison gives the net direction of the pinch: fingers ending closer than
			// before send SCALE_ENDDOWN, otherwise SCALE_ENDUP.
			if (fNewSpan < fOldSpan) {
				nativeOnScale(SCALE_ENDDOWN, nNativeCtlPtr);
			} else {
				nativeOnScale(SCALE_ENDUP, nNativeCtlPtr);
			}

			// Sent after the direction code, so the native side sees SCALE_END last.
			nativeOnScale(SCALE_END, nNativeCtlPtr);
		}

	}


	private native int nativeOnScale(int scaleNum, long nCtlPtr);

	private native int nativeOnCtrlNotify(int nCmd, tdxParam objInPut,
			long nNativeCtlPtr2);

	protected native void nativeOnDraw(Canvas canvas, long nNativeCtlPtr2);

	private native void nativeOnLayout(int i, int j, int k, int l,
			long nNativeCtlPtr2);

	/**
	 * InitControl treats a zero return as failure: the ID and map entry are then left unset.
	 */
	private native long nativeInitControl(int mType2,
			String string,long nParentPtr, View baseContrlView);

	private native int nativeOnCtreateCtrl(long nNativeCtlPtr2);

	private native String nativeGetCtrlJsonInfo(String jsonString, long addr);
}
