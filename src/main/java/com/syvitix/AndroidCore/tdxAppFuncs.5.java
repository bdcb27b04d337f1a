package com.syvitix.AndroidCore;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.HashMap;
import org.json.JSONObject;

import softKeyboard.tdxKeyBoardView;

public class tdxAppFuncs implements ITdxAppCoreInterface {
	/**
	 * A factory used by GetTdxKeyBoard when no keyboard has been set.
	 */
	public interface tdxCreateKeyBoardListener {
		tdxKeyBoardView onCreateKeyBoard();
	}

	private Context mContext;
	private tdxCreateKeyBoardListener mCreateKeyBoardListner;
	private DisplayMetrics mDm;
	private RootView mRootView;
	protected MsgServiceManager mServiceManager;
	private Point mDisplayPoint = null;
	private Display mDisplay = null;
	private int mHeight = 0;
	private int mWidth = 0;
	private int mStateTitleHeight = 0;
	private int mWindowHeight = 0;
	private int mKeyboardHeight = 0;
	private int mCtrlHeight = 60;
	private int mTopBarHeight = 60;
	private int mBottomBarHeight = 75;
	private int mHomeListHeight = 130;
	private int mDlgTopHeight = 60;
	private int mDlgBottomHeight = 60;
	private int mMainViewWidth = 325;
	private float mFontRate = 1.0f;
	private float mfLongScreenAddjustRate = 1.0f;
	private float mNormalSize = 16.0f;
	private float mPaintNormalSize = 16.0f;
	private int mQuickJyKeyboardHeight = 0;
	private tdxKeyBoardView mTdxKeyBoard = null;
	private HashMap<String, String> mWebInfoMap = new HashMap<String, String>();

	protected boolean mbUseFrameCfgV3 = true; // 是否使用新配置文件

	private int mDyzxOpenFlag = 0;
	private static HashMap<Integer, Object> mDialogMap;

	public boolean mAppDebugFlag = false;

	public boolean mUsePrivacyPolicyFlag=false;
	private boolean mbAppRuningFlag = true;


	/**
	 * The locals shadow the fields of the same name, so the fields change only through the setters
	 * at the end. Compound *= on an int truncates, for example 115 * 1.1 = 126.5 gives 126.
	 */
	public void SetPhoneConfig(int scrWidth) {
		int mLabelWidth = 115;
		int mCtrlHeight = 60;
		int mBottomHeight = 70;
		int mDlgTopHeight = 60;
		float mSharedTopHeight = tdxSizeSetV2.getInstance().GetTopBarEdge("Height");
		float mSharedBottomHeight = tdxSizeSetV2.getInstance().GetBottomBarEdge("Height");
		int mHomeListHeight = 140;
		float mNormalSize = 23;
		float mPaintNormalSize=23;

		mLabelWidth *= mFontRate;
		mCtrlHeight *= mFontRate;
		mBottomHeight *= mFontRate;
		mDlgTopHeight *= mFontRate;
		mSharedTopHeight *= mFontRate;
		mSharedBottomHeight *= mFontRate;
		mHomeListHeight *= mFontRate;

		mNormalSize *= mFontRate;
		mPaintNormalSize *=mFontRate;


		SetLabelWidth(mLabelWidth);
		SetCtrlHeight(mCtrlHeight);
		SetDlgBottomHeight(mBottomHeight);
		SetDlgTopHeight(mDlgTopHeight);
		// The top and bottom bar sizes come from tdxSizeSetV2 edges and are truncated only after
		// scaling by mFontRate.
		SetTopBarHeight((int) mSharedTopHeight);
		SetBottomBarHeight((int) mSharedBottomHeight);
		SetHomeListHeight(mHomeListHeight);
		SetNormalSize(mNormalSize);
		SetPaintNormalSize(mPaintNormalSize);
	}

	public void SetPadConfig(int nScrWidth) {
		int mLabelWidth = 95;
		int mCtrlHeight = 45;
		int mDlgBottomHeight = 35;
		int mSharedTopHeight = 40;
		int mSharedBottomHeight = 50;
		int mHomeListHeight = 120;
		float mNormalSize = 15.5f;
		float mPaintNormalSize = 15.5f;

		mLabelWidth *= mFontRate;
		mCtrlHeight *= mFontRate;
		mDlgBottomHeight *= mFontRate;
		mSharedTopHeight *= mFontRate;
		mSharedBottomHeight *= mFontRate;
		mHomeListHeight *= mFontRate;

		mNormalSize *= mFontRate;
		mPaintNormalSize *= mFontRate;

		// The dialog top height is scaled separately from the other sizes, but still by the same
		// mFontRate.
		int mDlgTopHeight = 32;
		mDlgTopHeight *= mFontRate;

		SetLabelWidth(mLabelWidth);
		SetCtrlHeight(mCtrlHeight);
		SetDlgTopHeight(mDlgTopHeight);
		SetDlgBottomHeight(mDlgBottomHeight);
		SetTopBarHeight(mSharedTopHeight);
		SetBottomBarHeight(mSharedBottomHeight);
		SetHomeListHeight(mHomeListHeight);
		SetNormalSize(mNormalSize);
		SetPaintNormalSize(mPaintNormalSize);
	}

	@Deprecated
	public int GetHeight() {
		if (mHeight == 0) {
			// Returns 800 whenever mHeight is 0, whatever the display reports.
			return 800;
		}
		return mDisplay.getHeight() - mStateTitleHeight;
	}

	// 长边
	public int GetAppHeight() {
		return GetLongSide();
	}

	// 短边
	public int GetAppWidth() {
		return GetShortSide();
	}

	public int GetWindowHeight() {
		return mWindowHeight;
	}

	// 取键盘高度
	public int GetKeyboardHeight() {
		// The value is cached on first use at 38% of GetHeight. If mHeight is still 0 then, the
		// result is fixed at 304 (0.38*800).
		if (mKeyboardHeight == 0) {
			mKeyboardHeight = (int) (0.38 * GetHeight());
		}
		return mKeyboardHeight;
	}

	// 取PAD样式下主窗口宽度
	public int GetMainViewWidth() {

		// The fixed pad width applies only in pad style; otherwise the cached mWidth is returned.
		if (getInstance().IsPadStyle()) {
			return mMainViewWidth;
		}
		return mWidth;
	}

	public void ReSetHeight(int hNavigationBar) {
		String sStateTitleHeight = QueryModuleInfo("GetStateTitleHegiht", "");
		// An unparsable or empty answer leaves the height at 0, so GetStateTitleHeight will query
		// again on its next call.
		mStateTitleHeight = tdxTransfersDataTypeUtil.GetParseInt(sStateTitleHeight, 0);

		// 当前可视区高度
		if (mRootView != null) {
			mRootView.NotifyNdkRoot(16596, "" + mHeight);
		}
	}

	// 状态条和标题条高度
	public int GetStateTitleHeight() {
		if (mStateTitleHeight == 0) {
			ReSetHeight(0);
		}
		return mStateTitleHeight;
	}

	public int GetWidth() {
		// Falls back to 480 until a display is known.
		if (mDisplay == null) {
			return 480;
		}
		return mDisplay.getWidth();
	}

	/**
	 * 取屏幕长边（带状态栏，横竖屏获取不变）
	 */
	public int GetLongSide(){
		if ( mDisplayPoint == null )
		{
			mDisplayPoint = new Point();
		}
		if ( mDisplay != null )
		{
			mDisplay.getSize(mDisplayPoint);
			int max = UtilFunc.MAX(mDisplayPoint.x, mDisplayPoint.y);
			mDisplay.getRealSize(mDisplayPoint);//关键代码，使屏幕上不规则部分得以计算。
			int maxReal = UtilFunc.MAX(mDisplayPoint.x, mDisplayPoint.y);
			// This may call ReSetHeight, which queries the module and notifies the root view,
			// whenever the state/title height is still 0.
			int typeStatHeight = UtilFunc.MIN(GetStateTitleHeight(), (int) (0.045*maxReal));//归一化
			// getSize reports the usable area and getRealSize the whole panel including cut-outs
			// and system bars, and mDisplayPoint is reused for both. The status allowance is
			// min(state/title height, 4.5% of the real long side). If the real side exceeds the
			// usable one by less than that allowance, the usable side is returned; otherwise the
			// allowance is subtracted. Example: usable 2200, real 2260, title 80, 0.045*2260=101,
			// so allowance 80; 2260 < 2280, so the result is 2120. With usable 2160, real 2340,
			// title 80, the result is 2160.
			return maxReal < (max + typeStatHeight) ? max - typeStatHeight : max;
		}
		// Without a display, the larger of the cached mHeight and mWidth is used, with no status
		// adjustment.
		return mHeight > mWidth ? mHeight : mWidth;
	}
	/**
	 * 取屏幕短边（带状态栏，横竖屏获取不变）
	 */
	public int GetShortSide(){
		if ( mDisplayPoint == null )
		{
			mDisplayPoint = new Point();
		}
		if ( mDisplay != null )
		{
			this.mDisplay.getSize(mDisplayPoint);
			// Unlike GetLongSide, this uses only the usable size and makes no cut-out correction.
			return UtilFunc.MIN(mDisplayPoint.x, mDisplayPoint.y);
		}
		return mHeight > mWidth ? mWidth : mHeight;
	}

	// 基本控件高度
	public int GetCtrlHeight() {
		return mCtrlHeight;
	}

	public void SetCtrlHeight(int CtrlHeight) {
		mCtrlHeight = CtrlHeight;
	}

	// 进入交易账户的交互页面顶部标题区域高度
	public int GetTopBarHeight() {
		return mTopBarHeight;
	}

	public void SetTopBarHeight(int CtrlHeight) {
		mTopBarHeight = CtrlHeight;
	}

	// 底部按钮区域
	public int GetBottomBarHeight() {
		return mBottomBarHeight;
	}

	public void SetBottomBarHeight(int CtrlHeight) {
		mBottomBarHeight = CtrlHeight;
	}

	// 对话框顶部标题高度
	public int GetDlgTopHeight() {
		return mDlgTopHeight;
	}

	public void SetDlgTopHeight(int CtrlHeight) {
		mDlgTopHeight = CtrlHeight;
	}

	// 对话框底部按钮高度
	public int GetDlgBottomHeight() {
		return mDlgBottomHeight;
	}

	public void SetDlgBottomHeight(int CtrlHeight) {
		mDlgBottomHeight = CtrlHeight;
	}

	// 列表页面默认行高
	public int GetHomeListHeight() {
		return mHomeListHeight;
	}

	public void SetHomeListHeight(int CtrlHeight) {
		mHomeListHeight = CtrlHeight;
	}

	// 长屏自动调整字体倍率
	public float getAdjustFontRate() {

		return mfLongScreenAddjustRate;
	}


	public float GetFontSize1080(float fFontSize){
        // Scales a size designed for a 1080p phone so that 52 maps to mNormalSize. Example: normal
        // size 23 and rate 1 turn 26 into 11.5. The ASCII variants divide by 43 instead.
        float fSize = fFontSize/52*mNormalSize*mfLongScreenAddjustRate;
        return fSize;
    }
	public float GetFontSize1080(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080(pFi.m_fSize);}
	public float GetFontSize1080_ASCII(float fFontSize){
        float fSize = fFontSize/43*mNormalSize*mfLongScreenAddjustRate;
        return fSize;
    }

	public float GetFontSize1080_ASCII(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_ASCII(pFi.m_fSize);}
	public float GetFontSize1080_JZ(float fFontSize){
		if(mDm==null)
			mDm = mContext.getResources().getDisplayMetrics();

		float density = mDm.scaledDensity;
		// The result is further divided by scaledDensity, so the caller gets a value to be
		// multiplied back by the platform. Example: 52, normal 23, scaledDensity 3 gives about
		// 7.67. mContext must be set before the first call, because mDm is read from it lazily.
		fFontSize = fFontSize/52*mNormalSize/density*1*mfLongScreenAddjustRate;
		return fFontSize;
	}
	public float GetFontSize1080_JZ(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_JZ(pFi.m_fSize);}
	public float GetFontSize1080_ASCIIJZ(float fFontSize){
		if(mDm==null)
			mDm = mContext.getResources().getDisplayMetrics();

		float density = mDm.scaledDensity;
		fFontSize = fFontSize/43*mNormalSize/density*1*mfLongScreenAddjustRate;
		return fFontSize;
	}
	public float GetFontSize1080_ASCIIJZ(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_ASCIIJZ(pFi.m_fSize);}


	// 主题字体大小
	public float GetNormalSize() {
		return mNormalSize;
	}

	// 字体大小
	public void SetNormalSize(float size) {
		mNormalSize = size;
	}
	
	//取画笔字体大小
	public float GetPaintNormalSize() {
		return mPaintNormalSize;
	}
	
	//设置画笔字体大小
	public void SetPaintNormalSize(float size) {
		mPaintNormalSize = size;
	}

    //协议层层默认字体大小为基准的指定字体 将自动适应当前的尺寸
    //fontSize是依据1080p手机的字体换算过来的
    //bAutoAdjust:若为false则不考虑自动适应
	public float GetFontSize1080(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        // When bAutoAdjust is false, the long-screen rate is ignored and only the 52 ratio to
        // mNormalSize applies.
        if(bAutoAdjust==false)
            fAdjust=1;
        return fFontSize/52*mNormalSize*fAdjust;
    }
    public float GetFontSize1080(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080(pFi.m_fSize,bAutoAdjust);}

    //协议层层默认字体大小为基准的指定字体 将自动适应当前的尺寸
    //fontSize是依据1080p手机的字体换算过来的
    //bAutoAdjust:若为false则不考虑自动适应
    public float GetFontSize1080_ASCII(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        return fFontSize/43*mNormalSize*fAdjust;
    }
    public float GetFontSize1080_ASCII(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_ASCII(pFi.m_fSize,bAutoAdjust);}

    //JZ UI 特制版，结果已除以scaledDensity
    public float GetFontSize1080_JZ(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        if(mDm==null)
            mDm = mContext.getResources().getDisplayMetrics();

        float density = mDm.scaledDensity;
        fFontSize = fFontSize/52*mNormalSize/density*1*fAdjust;
        return fFontSize;
    }
    public float GetFontSize1080_JZ(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_JZ(pFi.m_fSize,bAutoAdjust);}
    public float GetFontSize1080_ASCIIJZ(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        if(mDm==null)
            mDm = mContext.getResources().getDisplayMetrics();

        float density = mDm.scaledDensity;
        fFontSize = fFontSize/43*mNormalSize/density*1*fAdjust;
        return fFontSize;
    }
    public float GetFontSize1080_ASCIIJZ(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_ASCIIJZ(pFi.m_fSize,bAutoAdjust);}

	// 快速交易键盘高度
	public int GetQuickJyKeyboardHeight() {

		// The configured "Height2" is used only above 200, otherwise 330 applies. It is rescaled
		// on every call.
		float fKeyHeight = tdxSizeSetV2.getInstance().getKeyboardEdge("Height2") > 200 ? tdxSizeSetV2.getInstance().getKeyboardEdge("Height2") : 330;
		mQuickJyKeyboardHeight = getInstance().GetValueByVRate(fKeyHeight);
		return mQuickJyKeyboardHeight;
	}

	public void setCreateKeyBoardListener(tdxCreateKeyBoardListener listener) {
		mCreateKeyBoardListner = listener;
	}

	// 设置当前键盘tdxKeyBoardView
	public void SetTdxKeyBoard(tdxKeyBoardView tdxKeyBoard) {
		// Re-setting the same keyboard is a no-op, so the active one is not torn down. A different
		// one, or null, deactivates and exits the old keyboard first.
		if (mTdxKeyBoard == tdxKeyBoard) {
			return;
		}

		if (mTdxKeyBoard != null) {
			mTdxKeyBoard.tdxUnActivity();
			mTdxKeyBoard.ExitView();
		}

		mTdxKeyBoard = tdxKeyBoard;
	}

	// 取当前键盘tdxKeyBoardView，未设置时通过监听创建
	public tdxKeyBoardView GetTdxKeyBoard() {
		// If the listener returns null, creation is retried on the next call.
		if (mTdxKeyBoard == null && mCreateKeyBoardListner != null) {
			mTdxKeyBoard = mCreateKeyBoardListner.onCreateKeyBoard();
		}
		return mTdxKeyBoard;
	}

	// 设值Value
	public void SetValue(String sKey, String sValue) {
		mWebInfoMap.put(sKey, sValue);
	}

	// 取Value
	public String GetValue(String sKey) {
		// A missing key yields "", but a key stored with a null value still yields null.
		if (mWebInfoMap.containsKey(sKey)) {
			return mWebInfoMap.get(sKey);
		} else {
			return "";
		}
	}

    // 删除Value
    public void RemoveValue( String sKey )
    {
        mWebInfoMap.remove(sKey);
    }
	
	public void SetUseFrameV3Flag(boolean bValue) {
		mbUseFrameCfgV3 = bValue;
	}

	public boolean IsUseFrameV3() {
		return mbUseFrameCfgV3;
	}

	public void InitServiceManager() {
		InitServiceManager(-1, "");
	}

	public void InitServiceManager(int pushType, String jgId) {

		if (mServiceManager == null) {
			createServiceManager();
		}

		// A pushType of -1 means no third-party push info is passed.
		if (mServiceManager != null && pushType != -1) {
			mServiceManager.SetThirdPushInfo(pushType, jgId);
		}

		boolean start_YHT   = false;

		if (mServiceManager != null) {
			// YHT defaults to on; it is only evaluated when a service manager exists.
			start_YHT   = (GetQsCfgIntFrame("YHT",1) == 1);
		}

		if(start_YHT)
		{
			// DYZX Flag
			mDyzxOpenFlag = GetQsCfgIntFrame("YHTDYZX",0);

			boolean fgMode = GetQsCfgIntFrame("YHTFGMODE",1) != 0;

			int sdkModel = GetTdxAndroidCore().GetSDKMode();
			// In SDK mode 3 with AUTOLOGINYHT set to 0, the service is not bound, but
			// mDyzxOpenFlag has already been updated.
			if((sdkModel == 3) && (GetQsCfgIntFrame("AUTOLOGINYHT",1) == 0))
			{
				return;
			}
			tdxModuleInterface tmi = null;
			tmi = FindModuleInterfaceByName("tdxFrameworkModule");

			if(IsOemMode() || tmi == null ){
				mServiceManager.startBindService("", "", fgMode);
			}else{
				mServiceManager.startBindService("", "", fgMode);
			}
		}
	}

	public void createServiceManager() {

		// Each call replaces any existing manager and its listener. A result of 0 from the
		// framework login updates the root view's client login info with the server IP.
		mServiceManager = new MsgServiceManager(mContext);
		mServiceManager.SetHideToastFlag(true);
		mServiceManager.RegisterFwLoginResultListenerList(new MsgServiceManager.FwLoginReusltListener() {

			@Override
			public void OnFwLoginReuslt(int nResult, String info, String ip) {
				if (0 == nResult) {
					getInstance().GetRootView().SetClientLoginInfo(String.format("服务登录(%s)", ip), "1", "");
				}
			}
		});
	}

	public MsgServiceManager GetMsgServiceManager() {
		if (mServiceManager == null) {
			createServiceManager();
		}

		return mServiceManager;
	}

	public int GetDyzxOpenFlag() {
		return mDyzxOpenFlag;
	}

	public void SetResDebugFlag(boolean bFlag) {
		mAppDebugFlag = bFlag;
	}

	public boolean GetResDebugFlag() {
		return mAppDebugFlag;
	}

	//是否使用隐私政策标志
	public void SetUsePrivacyPolicyFlag(Boolean bFlag){
		mUsePrivacyPolicyFlag=bFlag;
	}
	public boolean GetUsePrivacyPolicyFlag(){
		return mUsePrivacyPolicyFlag;
	}

	public HashMap<Integer, Object> GetDialogMap() {
		// The whole map is discarded once it reaches 100 entries, so earlier keys can vanish
		// between calls. The map is static and shared by all instances.
		if (100 <= mDialogMap.size()) {
			mDialogMap.clear();
		}

		return mDialogMap;
	}

	public void SetAppRunningFlag(boolean bValue) {
		mbAppRuningFlag = bValue;
		// The flag is stored before the notification is sent, so toasts raised by subscribers
		// already see the new state. Resume or pause runs on every call, even if the value has not
		// changed.
		if (bValue) {
			tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "ForeGround");
			tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxOnResume();
		} else {
			tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "BackGround");
			tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxOnPause();
		}
	}

	public boolean GetAppRunningFlag(){
		return mbAppRuningFlag;
	}

	public void ToastTs(String msgInfo) {
		ToastTs(msgInfo, 0, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public void ToastTs(String _msgInfo, int padding_top, int length, int gravity) {
		String msgInfo = _msgInfo;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		// No toast is shown while the app is flagged as not running.
		if (!getInstance().GetAppRunningFlag())
			return;
		// 隐藏所有通讯错误提示
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}

		// 1.自定义Toast布局
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		int bgColor = 0;
		int txtColor = 0;
		if ( tdxColorSetV2.getInstance() != null ) {
			bgColor = tdxColorSetV2.getInstance().GetToastColor("BackColor");
			txtColor = tdxColorSetV2.getInstance().GetToastColor("TxtColor");
			// If either configured colour is 0, both fall back to the built-in pair. If
			// tdxColorSetV2 has no instance, both stay 0.
			if (bgColor == 0 || txtColor == 0) {
				bgColor = Color.rgb(215, 233, 247);
				txtColor = Color.rgb(60, 155, 219);
			}
		}
		layout.setBackgroundColor(bgColor);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		// 2.文字显示于TextView
		TextView tv = new TextView(mContext);
		tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0,
				tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
		tv.setTextColor(txtColor);
		tv.setGravity(gravity);
		layout.addView(tv, new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(msgInfo);

		// 3.Toast的使用
		Toast toastStart = new Toast(mContext);

		// 4.Toast展示的位置设置
		if (padding_top == 0) {
			toastStart.setGravity(Gravity.TOP, 0,
					tdxAppFuncs.getInstance().GetTopBarHeight());
		} else {
			toastStart.setGravity(Gravity.TOP, 0, padding_top);
		}

		// 设置显示持续时间
		toastStart.setDuration(length);
		toastStart.setView(layout);
		toastStart.show();
	}

	public void ToastTsInTop(String param) {
		if (!getInstance().GetAppRunningFlag())
			return;
		String msgInfo = param;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}
		Toast toaseInTop = Toast.makeText(mContext, msgInfo, Toast.LENGTH_SHORT);
		// The vertical offset is 100 scaled by the height rate.
		toaseInTop.setGravity(Gravity.TOP, 0, (int) (tdxAppFuncs.getInstance().GetHRate() * 100.0f));
		toaseInTop.show();
	}

	public void ToastInTop(String param, int height) {
		if (!getInstance().GetAppRunningFlag())
			return;
		String msgInfo = param;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}
		Toast toaseInTop = Toast.makeText(mContext, msgInfo, Toast.LENGTH_SHORT);
		toaseInTop.setGravity(Gravity.TOP, 0, height);
		toaseInTop.show();
	}


	// 写入叠加证券信息
	public boolean WriteDjZqInfo(int nType, int nSetcode, String sZqCode, String sZqName) {
		// Only set codes 0 and 1 are accepted. All checks run before anything is written.
		if (nSetcode != 1 && nSetcode != 0) {
			getInstance().ToastTs("不支持叠加非沪深市场品种.");
			return false;
		}

		if (sZqCode == null || sZqCode.isEmpty()) {
			getInstance().ToastTs("证券代码不能为空.");
			return false;
		}

		if (sZqName == null || sZqName.isEmpty()) {
			getInstance().ToastTs("证券名称不能为空.");
			return false;
		}

		String sFileName =  GetFileNameByType(nType);

		getInstance().WritePrivateProfileInt("DJZQ", "SETCODE", nSetcode, sFileName);
		getInstance().WritePrivateProfileString("DJZQ", "CODE", sZqCode, sFileName);
		getInstance().WritePrivateProfileString("DJZQ", "NAME", sZqName, sFileName);

		// Both ZDDJ entries in the same file are reset to 0 after the manual entry is written.
		ClearFileAutoFlag(nType);

		return true;
	}

	// 清空文件自动标志
	private void ClearFileAutoFlag(int nType) {
		String sFileName =  GetFileNameByType(nType);

		WritePrivateProfileInt("ZDDJ", "DPZS", 0, sFileName);
		WritePrivateProfileInt("ZDDJ", "HYZS", 0, sFileName);
	}

	private String GetFileNameByType(int nType) {
		String sFileName = getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
		// Type 1 uses fxtcfg.ini; any other type uses zstcfg.ini.
		if (nType == 1) {
			sFileName = getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
		}

		return sFileName;
	}

	private int mGGJumpMode = -1;
	// 取GG跳转模式
	public int GetGGJumpMode()
	{
		if( mGGJumpMode < 0 ) {
			// The config is read once and inverted: 0 gives mode 1, any other value gives 0. Later
			// config changes are not picked up.
			if (GetQsCfgIntFrame("GGJUMPMODE", 0) == 0)
				mGGJumpMode = 1;
			else
				mGGJumpMode = 0;
		}
		return mGGJumpMode;
	}

	// 检查是否登录交易
	public static boolean IsJyLogin(int servier_index) {

		String ret = tdxAppFuncs.getInstance().QueryModuleInfo("query_jylogin", servier_index + "");
		// Only the exact answer "1" counts as logged in.
		if (ret.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	// 交易账户锁定
	public void LockJy() {
		SetModuleActions("tdxLockJy", "", null);
	}

	// 交易账号登录
	public void LoginJy(Bundle targetBundle) {

		tdxModuleInterface tmi = null;
		tmi = FindModuleInterfaceByName("tdxJyFramingModule");
		// Without the tdxJyFramingModule module, the login request is silently dropped.
		if (tmi != null) {
			JSONObject jsStr = tdxStaticFuns.Bundle2Json(targetBundle);
			tmi.tdxSetModuleActions(mContext, "tdxLoginJy", jsStr.toString(), null, null);
		}
	}
}
