/*
 * Base class for screens that are each paired with a native view object, which InitView creates by
 * class name and ExitView destroys unless the view is in cache mode. Activation, deactivation and
 * other notices reach that native object through its stored pointer. Views form a tree:
 * RegistChildView records each child in two lists, one walked by lifecycle calls and one walked by
 * OnParentNotify when a message climbs through SendParentNotify to the top view and is then
 * offered downward. Messages arrive in onNotify with a tdxParam and are dispatched by ID, and the
 * SendNotify overloads build that tdxParam from typed values. setBundleData reads the launch
 * settings, including the item info that drives top bar text, tracking reports and trade account
 * selection in tdxActivity, and the expected order is construction, InitView, activation and
 * deactivation pairs, then ExitView.
 */
package com.syvitix.AndroidCore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.TdxScreenShot;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxToast;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UITopBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base implementing the view-base and shortcut-info interfaces on top of tdxTxInterface;
 * several receive callbacks it must provide are empty bodies here.
 */
public abstract class UIViewBase extends tdxTxInterface implements ITdxUIViewBase,ITdxZDInfoInterface {
	/**
	 * Created lazily on the first registration; notifyLifecycleEvent walks it from the last entry
	 * to the first.
	 */
	private ArrayList<UIViewBaseLifecycleCallback> mLifecycleCallbackList;
	/**
	 * Shared by all instances: the first InitView in the process that actually creates a native
	 * object clears it and calls nativeFirstCreateView, so later views skip that call.
	 */
	protected static boolean mFirstRun = true;
	/**
	 * Direction values a subclass may compare against the mode handed to OnFlingGesture.
	 */
	public static final int FLINGGESTURE_LEFT = 1;
	public static final int FLINGGESTURE_RIGHT = 2;
	
    public static final int INVALID_VIEWINFO_DATA = 0xf0f0f0f0 ;
	/**
	 * Returned by native string queries and by GetJavaViewInfo when there is no value;
	 * GetViewStringInfo maps it to "" and GetJsonInfo maps it to "{}".
	 */
	public static final String INVALID_VIEWINFO_SRING = "#!!" ;
	protected Context mContext ; 
	/**
	 * Native control pointer to Java control, filled by AddControlMap; RemoveControl removes every
	 * entry whose value is the given control.
	 */
	protected HashMap<Long, baseContrlView> mControlMap = new HashMap<Long, baseContrlView>() ;
	/**
	 * Controls whose ExitControl is called, in insertion order, when this view exits.
	 */
	protected ArrayList<baseContrlView> mControlList ;
	/**
	 * Handle of the native view; 0 means none has been created yet or it was destroyed. Every
	 * native query and notify passes it, and ExitView resets it to 0 after nativeDestroyView.
	 */
	protected long nNativeViewPtr = 0; 
	private boolean mDisableTouch = false;
	/**
	 * True until the first activation sends the client operation report; ResetFirstActivityFlag
	 * sets it again for this view and its children.
	 */
	protected boolean mbFirstActivity = true;
	public View mViewGroup = null;
	protected Handler mHandler = null ;
	protected ITdxAppCoreInterface mAppCoreInterface;
	
	/**
	 * Kept from setBundleData and read again later by getMDUIID, getProtectScreen and getZDInfo.
	 */
	protected Bundle initBundle ;
	
	/**
	 * Returned by GetViewID; IsHaveTopBar compares it against fixed IDs when no item info exists.
	 */
	public  int mViewType = 0;
	/**
	 * Type 37 makes tdxActivity show the top bar's cancel button.
	 */
	protected int mPhoneTopbarType = 0;
	protected String mPhoneTobBarTxt = "";
	/**
	 * Top bar owned by this view; when null, GetUITopBar falls back to the parent's bar and then
	 * to the shared static one.
	 */
	private UITopBar mOwnerTopBar = null;
	/**
	 * Top bar unit names split from the comma-separated ZdyTool bundle string; they take
	 * precedence over the item's own layout.
	 */
	public  String[] mToolBarUnit;
	/**
	 * Shared top bar used by every view that has neither its own bar nor a parent.
	 */
	private static UITopBar mUITopBar ;
	private int mTdxId = 0;
	
	/**
	 * Native class name passed to nativeInitViewByName in InitView, so it must be set before that
	 * call.
	 */
	protected String mNativeClass = "";
	
	protected String mBottomBarClass = "com.syvitix.toolbar.UIPhoneBottomBarV2" ;
	
	protected String mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
	
	/**
	 * Item key that, under frame V3, lets a top-level view without item info still configure the
	 * top bar in tdxActivity.
	 */
	protected String mstrDefaultTitleType = "HQDeafult";
	
	public  interface ViewActiveListener {
		public abstract void onViewActivity(int nFlag);
	} ;
	
	/**
	 * Called at the end of tdxActivity and tdxReActivity with mViewActiveListenerFlag as its
	 * argument.
	 */
	protected ViewActiveListener mViewActiveListener  = null;
	protected int mViewActiveListenerFlag = 0;
	protected GestureDetector myDetector ;
	/**
	 * Built in InitView with the native pointer; the gesture detector forwards every gesture,
	 * double taps included, to it.
	 */
	protected tdxSimpleGesture MySimleGesturelistener ;
	protected tdxViewOemListener mOemListener = null;
	protected tdxViewOnNotifyListener mOnNotifyListener = null;
	/**
	 * Receives BackToOtherApp when a view opened from another app is left by the back key or by
	 * exit.
	 */
	protected ITdxUIViewBase.tdxCreatorListener mCreatorListener;
	/**
	 * Children that lifecycle calls cascade to; filled only while mbManageChildViewAuto is true
	 * and cleared in ExitView.
	 */
	protected ArrayList<UIViewBase> mChildViewList = null;
	/**
	 * Every registered child in registration order, used only by OnParentNotify to offer bubbled
	 * messages.
	 */
	private   ArrayList<UIViewBase> mMsgChildViewList = null;
	/**
	 * Parent that SendParentNotify forwards to and GetUITopBar falls back to.
	 */
	protected UIViewBase mParantViewBase = null;
	protected tdxHqggZdyViewListener mHqggZdyViewListener = null;
	protected String mstrBeFrom = "";
	protected boolean mViewActivityFlag = false;
	
	/**
	 * Item configuration looked up through the tdxItemInfo bundle key; its run parameters drive
	 * tracking, gray mode, guide display, trade account selection and top bar setup.
	 */
	protected tdxItemInfo mTdxBaseItemInfo = null;
	/**
	 * Set from SlidingMenuToggle; when true, ExitView asks the app to toggle the sliding menu.
	 */
	protected boolean mDoToggle = false;
	/**
	 * Set by the parent in RegistChildView; a child view without item info skips the frame V3
	 * default top bar setup.
	 */
	protected  boolean mbChildViewFlag = false;
	/**
	 * When false, RegistChildView records the child only for message routing, so lifecycle calls
	 * and listeners are not cascaded to it.
	 */
	protected boolean mbManageChildViewAuto = true;
	/**
	 * True once a custom title is in effect (Title bundle key, NoSetTitle, or
	 * SetPhoneTobBarTxtEx); tdxActivity then shows mPhoneTobBarTxt instead of the item title.
	 */
	protected boolean mbUseZdyTitle = false;
	protected String mstrMutexFlag = "";
	/**
	 * Close callback key; when it starts with the OEM send prefix, ExitView reports it through the
	 * web controller and removes its listener.
	 */
	private String mstrCloseCallBack ;
	private boolean mProxyActivity = false;
	
	protected tdxLoginSilenceResultListener mLoginSilenceResultListener;
	
	/**
	 * Set by ExitView unless the view is in cache mode; IsViewExit exposes it.
	 */
	protected boolean mbViewExitFlag = false;
	private UIViewBase mOwnerViewBase = null;
	private boolean mbNotSetPhoneTopBarTextFalg = false;
	protected boolean mbTopViewFlag = false; //顶层的view 负责处理完jsonMsg通知后 不需要再传递到父亲和子女
	/**
	 * This view's own claim on the window secure flag, while the static flag below holds the
	 * shared window state; ExitView clears the window flag only when both are set.
	 */
	private boolean mbScureFlag = false;
	/**
	 * Secure window state shared by all views; the window is changed only when a request differs
	 * from it.
	 */
	private static boolean mbStaticScureFlag;
	/**
	 * Read from OpenFromOtherApp and reset to 0 by the first back key or exit that handles it, so
	 * BackToOtherApp is sent only once.
	 */
	protected int  mOpenFromeOtherAppMode = 0 ;//打开方式  1001 从其他应用打开
	
	/**
	 * 设置为缓存使用模式标志
	 * 如果视图被销毁 则要尊重用户不发起 ExitView消息。
	 */
	private boolean mbInCacheMode = false;

	/**
	 * Cleared by setNoCopperNativeObjFlag; while false, InitView creates no native view and no
	 * gesture handling.
	 */
	private boolean mbNeedNatvieObj = true;
	/**
	 * The bottom bar class is V2 by default and V3 under frame V3. The OEM answer replaces it only
	 * when non-empty, not one of the two markers, and containing "com.syvitix".
	 */
	public UIViewBase(Context context) {
		mContext = context;
		if (tdxAppFuncs.getInstance().IsUseFrameV3()) {
			mBottomBarClass = "com.syvitix.toolbar.UIPhoneBottomBarV3";
		}
		String bootBarClass = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_UIPHONE_BOTTOMBAR", "", null,null,null);
		if(!TextUtils.isEmpty(bootBarClass) && !TextUtils.equals("#ProcessED#", bootBarClass) && !TextUtils.equals("#NoProcess#", bootBarClass) && bootBarClass.contains("com.syvitix")){
			mBottomBarClass = bootBarClass;
		}
		// This handler is replaced by the one InitView receives.
		mHandler = tdxAppFuncs.getInstance().GetHandler();
		mChildViewList = new ArrayList<UIViewBase>() ;
		mMsgChildViewList = new ArrayList<UIViewBase>();
		mControlList = new ArrayList<baseContrlView>();
		// Default back-button text, passed through the app's ConvertJT2FT conversion.
		mstrBeFrom = tdxAppFuncs.getInstance().ConvertJT2FT("返回");
	}
	
	
	/**
	 * Stores bundle data, app core, parent (only when the owner is a UIViewBase) and creator
	 * listener, then continues into the two-argument InitView with the app handler.
	 */
	public View InitView(Context context, ITdxAppCoreInterface appCoreInterface, ITdxUIViewBase ownerViewBase, Object initParamer, Bundle bundleData, tdxCreatorListener  creatorListener)
	{
		setBundleData(bundleData);
		mAppCoreInterface = appCoreInterface;
		if(ownerViewBase instanceof UIViewBase) {
			mParantViewBase = (UIViewBase) ownerViewBase;
		}
		mCreatorListener  = creatorListener;
		return InitView(tdxAppFuncs.getInstance().GetHandler(), context);
		
	}

	/**
	 * Creates the native view at most once: a repeated call, or a call after
	 * setNoCopperNativeObjFlag, keeps the existing pointer and only replaces the handler. The
	 * gesture detector is built only when a context is available, with mContext as the fallback.
	 * Always returns null here.
	 */
	public View InitView(Handler handler, Context context) {
		if (mAppCoreInterface == null) {
			mAppCoreInterface = tdxAppFuncs.getAppCoreInInstance();
		}
		mHandler = handler ;
		if(nNativeViewPtr == 0 && mbNeedNatvieObj) {
			nNativeViewPtr = nativeInitViewByName(mNativeClass,this);
			// The gesture listener is bound to the native pointer, so it is created right after
			// that pointer exists.
			MySimleGesturelistener =new tdxSimpleGesture(nNativeViewPtr);
			if( context == null ) {
				context = mContext;
			}
			if(context != null) {
				myDetector = new GestureDetector(context,MySimleGesturelistener);  
				// Double-tap callbacks go to the same gesture listener as the other gestures.
				myDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent event) {
						return MySimleGesturelistener.onSingleTapConfirmed(event);
					}
					public boolean onDoubleTapEvent(MotionEvent event) {
						return MySimleGesturelistener.onDoubleTapEvent(event);
					}
					@Override
					public boolean onDoubleTap(MotionEvent event) {
						return MySimleGesturelistener.onDoubleTap(event);
					}
				});
			}
		
			// Static flag, so nativeFirstCreateView runs only for the first native view created in
			// the process.
			if( mFirstRun ) {
				mFirstRun = false ;
				nativeFirstCreateView();
			}
		}
		return null ;
	}

	private native long nativeInitView(int nViewID, UIViewBase objUIViewBase);
	protected native long nativeInitViewByName(String strNativeClassName,UIViewBase refJavaObj);

	public Context getContext() {
		return mContext;
	}
	/**
	 * Only has effect before InitView, which reads the flag while creating the native object.
	 */
	protected void setNoCopperNativeObjFlag() {
		mbNeedNatvieObj = false;
	}
	/**
	 * Cascades down the managed child tree; the base view has no state of its own to reset.
	 */
	public void InitState() {
		int nChildViewSize = mChildViewList.size();
    	for(int i=0;i<nChildViewSize;i++) {
    		mChildViewList.get(i).InitState();
    	}
	}
	
	public boolean IsInitialized() {
		return nNativeViewPtr != 0? true : false ; 
	}

	public long GetNativeViewPtr() {
		return nNativeViewPtr; 
	}

	/**
	 * Posts message 0x50000014 to the view handler; nothing is sent when no handler is set.
	 */
	@Deprecated
	public void ExitByGoBack() {
		Message msg = new Message() ;
		msg.what = 0x50000014 ;
		if(mHandler != null) mHandler.sendMessage(msg);
	}

	public boolean IsViewActivity() {
		return mViewActivityFlag ;
	}
	
	public boolean IsViewExit() {
		return mbViewExitFlag;
	}
	
	public void SetPhoneTobBarTxt(String strTxt) {
		mPhoneTobBarTxt = strTxt;
	}
	
	/**
	 * Ignored when the text is null or no top bar can be found; otherwise marks the title as
	 * custom so later activations keep this text.
	 */
	public void SetPhoneTobBarTxtEx(String strTxt) {
		if(strTxt == null || GetUITopBar() == null)return ;
		mbUseZdyTitle = true;
		mPhoneTobBarTxt = strTxt;
		GetUITopBar().SetToolBarText(mPhoneTobBarTxt);
	}
	
	protected UITopBar GetUITopBar() {
		// Resolution order: own bar, then the parent's result (recursively), then the shared
		// static bar. Example: a child with no own bar under a parent owning bar B returns B.
		if(mOwnerTopBar == null&& mParantViewBase != null) {//子view 通过parant获取topbar
			return mParantViewBase.GetUITopBar();
		}
		if(mOwnerTopBar != null) return mOwnerTopBar;
		return mUITopBar ;
	}
	
	public UITopBar GetOwnerUITopBar() {
		return mOwnerTopBar;
	}
	
	public void setOwnerTopBarOnly(UITopBar topBar) {
		mOwnerTopBar = topBar;
	}

	/**
	 * Unlike setOwnerTopBarOnly, this also makes the bar the view manager's current bar.
	 */
	public void SetOwnerUITopBar(UITopBar topBar) {
		mOwnerTopBar = topBar;
		tdxAppFuncs.getInstance().GetViewManage().SetTopBar(topBar);
	}
	
	public void SetNotSetPhoneTopBarTxtFlag() {
		mbNotSetPhoneTopBarTextFalg = true;
	}

	/**
	 * The guide check runs before the flag changes, so it fires when the view was inactive,
	 * whatever the new value is.
	 */
	protected void SetViewActivityFlag(boolean flag) {
		if(!mViewActivityFlag) {
			OpenGuideView();
		}
		mViewActivityFlag = flag;
	}
	public boolean GetViewActivityFlag() {
		return mViewActivityFlag ;
	}
	
	@Deprecated
	public void SetTopBarType(int nType) {
		mPhoneTopbarType = nType;
	}
	
	@Deprecated
	public int GetTopBarType() {
		return mPhoneTopbarType;
	}
	
	public void SetTopBarClassName(String strClassName) {
		mTopBarClass = strClassName;
	}
	
	public String GetTopBarClassName() {
		return mTopBarClass;
	}
	
	public String getBottomBarClassName() {
		return mBottomBarClass;
	}
	
	public void SetBeFromeStr(String strBeFrom) {
	    mstrBeFrom = strBeFrom;
	}
	
	/**
	 * Value handed to the active listener on each activation.
	 */
	public void SetViewActiveListenerFlag(int nFlag) {
		mViewActiveListenerFlag = nFlag ;
	}
	
	public void SetOnViewActiveListener(ViewActiveListener listener) {
		mViewActiveListener = listener; 
	}

	public int GetViewID() {
		return mViewType; 
	}
	
	/**
	 * Passes the layout bounds unchanged to every managed child.
	 */
	public void onTdxLayout(boolean changed,  int left, int top, int right,  int bottom) {
		for (int i = 0; i< mChildViewList.size();i++) {
			UIViewBase view = mChildViewList.get(i);
			view.onTdxLayout(changed,left,top,right,bottom);
		}
	}

	/**
	 * Null is ignored, so a shown view cannot be cleared through this method.
	 */
	public void SetShowView(View viewShow) {
		if(viewShow == null ) return;
		mViewGroup = viewShow;
	}

	public View GetShowView() {
		return mViewGroup;
	}
	
	/**
	 * Opens the guide named by the GuideCont run parameter, only while the view is not yet active
	 * and only if the framework module is registered.
	 */
	protected void OpenGuideView() {
		if(!mViewActivityFlag  && mTdxBaseItemInfo != null) {
			String guID = mTdxBaseItemInfo.getRunParamValue("GuideCont");
			if(!TextUtils.isEmpty(guID)) {
				tdxModuleInterface moduleInterface = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFrameworkModule");
				if(moduleInterface == null) {
					return;
				}
				moduleInterface.tdxSetModuleActions(mContext, "tdxOpenOPGuideInfo", guID, null, null);
			}
		}
	}
	
	/**
	 * Lifecycle callbacks are told of the exit even in cache mode, but a cached view stops there
	 * and keeps its children, native object and controls. Otherwise teardown runs: release the
	 * secure claim, exit and drop children, destroy the native view, remove message service keys,
	 * toggle the menu if asked, run the subclass hook, report the close callback, exit controls,
	 * then exit the owned top bar.
	 */
	public void ExitView() {
		notifyLifecycleEvent(UIViewBaseLifeState.LS_EXIT);
		if(mbInCacheMode) {
			return;
		}
		mbViewExitFlag = true;
		if(mbScureFlag&&mbStaticScureFlag) {
			mbScureFlag = false;
			mbStaticScureFlag = false;
			if(tdxAppFuncs.getInstance().getMainActivity() != null) {
				tdxAppFuncs.getInstance().setWindowSecure(mbStaticScureFlag,tdxAppFuncs.getInstance().getMainActivity());
			}
		}
		// Children exit before this view's native object is destroyed.
		int nChildViewSize = mChildViewList.size();
    	for(int i=0;i<nChildViewSize;i++) {
    		mChildViewList.get(i).ExitView();
    	}
    	
    	mChildViewList.clear();
		// Resetting the pointer to 0 makes IsInitialized return false and keeps a repeated
		// ExitView from destroying the native view twice.
		if(nNativeViewPtr != 0) {
			nativeDestroyView(nNativeViewPtr);
			nNativeViewPtr = 0;
		}
		if( tdxAppFuncs.getInstance().GetMsgServiceManager() != null ) {
			tdxAppFuncs.getInstance().GetMsgServiceManager().RemoveKeyByObject(this);
		}
		if(mDoToggle) {
			tdxAppFuncs.getInstance().SetModuleActions("ExitViewToggleSLidingMenu", "", null);
		}
		vitualExitView();
		// Only callbacks with the OEM send prefix are reported; the key goes in param0, with
		// getCallBackCont as extra content, before its listener is removed.
		if(mstrCloseCallBack != null && mstrCloseCallBack.startsWith("__@@tdxOemSend@@")) {
			JSONObject json = new JSONObject();
			try {
				json.put("param0", mstrCloseCallBack);
				tdxAppFuncs.getInstance().getWebController().OnWebCallBack(0x01, json.toString(), getCallBackCont());
				tdxAppFuncs.getInstance().getWebController().RemoveCallBackListenerByKey(mstrCloseCallBack);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ExitControl();
		// Only the owned bar is exited; a bar borrowed from the parent or the shared one is left
		// alone.
		if(GetOwnerUITopBar()!=null) {
			GetOwnerUITopBar().ExitView();
		}
	}
	
	protected String getCallBackCont() {
		return "";
	}
	
	/**
	 * Null entries in the control list are skipped.
	 */
	private void ExitControl() {
		if(mControlList != null && mControlList.size() != 0) {
			for (int i = 0; i < mControlList.size(); i++) {
				baseContrlView view = mControlList.get(i);
				if(view != null) {
					view.ExitControl();
				}
			}
		}
	}
	
	@Override
	public void vitualExitView() {
		if (mOpenFromeOtherAppMode == 1001) {
			mOpenFromeOtherAppMode = 0;
			if (mCreatorListener != null) {
				mCreatorListener.OnNotifyCreator("BackToOtherApp", "");
			}
		}
	}
	
	@Override
	public boolean OnWindowChanged() {
		int nChildViewSize = mChildViewList.size();
		for(int i=0;i<nChildViewSize;i++) {
			mChildViewList.get(i).OnWindowChanged();
		}
		return false;
	}
	
	/**
	 * First publishes whether the service view should show ("1" only when ShowSCServiceSus is
	 * "1"), then, unless reporting is off for this view, reports the page change with EventOper as
	 * the action when set, else the page-change key.
	 */
	protected void SetClientOperaInfo() {
		boolean bTrack = false;
		String strOper = "";
		if(this.mTdxBaseItemInfo != null) {
			 // Only the exact string "1" turns tracking on.
			 bTrack = TextUtils.equals(this.mTdxBaseItemInfo.getRunParamValue("EventTracking"), "1");
			 strOper = this.mTdxBaseItemInfo.getRunParamValue("EventOper");//动作
			 if(TextUtils.equals(this.mTdxBaseItemInfo.getRunParamValue("ShowSCServiceSus"), "1")) {
				 tdxAppFuncs.getInstance().SendSubscribeNotification("ServiceSusViewControl","IsShowServiceView:1");
			 }else {
				 tdxAppFuncs.getInstance().SendSubscribeNotification("ServiceSusViewControl","IsShowServiceView:0");
			 }
		} else {
			tdxAppFuncs.getInstance().SendSubscribeNotification("ServiceSusViewControl","IsShowServiceView:0");
		}
		
		// The service view notice above is sent even when reporting is disabled.
		if(!mbViewNeedSendClientOperaInfo) return;
		
		// With tracking off, a little-app proxy may take over the report; with EventTracking "1"
		// the proxy is bypassed and the view reports itself.
		if(!bTrack && this instanceof ITLittleAppInterface ) {
		   TdxTAppProxy proxy =  TdxTAppUtil.getInstance().getTAppProxy((ITLittleAppInterface)this);
		   if(proxy != null && proxy.onSetClientOperInfo()) {
			   return ;
		   }
		}
		if(this.mTdxBaseItemInfo != null){
			// The item path reports with getMDUIID and the item title; the fallback uses the
			// class-derived id and the stored bar text.
			tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(getMDUIID(), this.mTdxBaseItemInfo.mstrTitle,"",TextUtils.isEmpty(strOper)?tdxKEY.KEY_XWTJ_PAGECHANGE:strOper,GetCientOperaInfoParam(),GetCientOperaInfoOtherParam());
		} else {
			tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(GetOriUIID(), mPhoneTobBarTxt,"",tdxKEY.KEY_XWTJ_PAGECHANGE,GetCientOperaInfoParam(),GetCientOperaInfoOtherParam());
		}
	}
	protected String GetCientOperaInfoParam() {
		return "";
	}
	protected String GetCientOperaInfoOtherParam() {
		return "";
	}
	
	/**
	 * UIID(String)方式上报 使用 mstrID 字段  如果为空  以类型名来上传 替代
	 * @return
	 */
	public String GetUIID(){
		if(this.mTdxBaseItemInfo != null) {
			return this.mTdxBaseItemInfo.mstrID;
		}else {
			return GetOriUIID();
		}
	}
	
	/**
	 * 得到用户点击的名称  如果 mTdxBaseItemInfo 为空 使用bar上的名称
	 * @return
	 */
	public String GetClientOperName()  {
		return this.mTdxBaseItemInfo==null?mPhoneTobBarTxt:this.mTdxBaseItemInfo.mstrTitle;
	}
	
	/**
	 * Priority: a non-empty mdUIID in the launch bundle, then the item id, then the class-derived
	 * id.
	 */
	protected String getMDUIID() {
		if(this.initBundle != null && this.initBundle.containsKey("mdUIID")) {
			String str = this.initBundle.getString("mdUIID","");
			if(!TextUtils.isEmpty(str)) {
				return str;
			}
		}
		
		if(this.mTdxBaseItemInfo != null) {
			return this.mTdxBaseItemInfo.mstrID;
		}else {
			return GetOriUIID();
		}
	}
	
	/**
	 * getClass().toString() gives "class com.syvitix.AndroidCore.UIViewBase", which becomes
	 * "UIViewBase". A nested class keeps its "Outer$Inner" form.
	 */
	protected String GetOriUIID() {
		String strViewClassName = getClass().toString();
		if (strViewClassName.contains(".")) {
			try {
				strViewClassName = strViewClassName.substring(strViewClassName.lastIndexOf(".") + 1);
			} catch (Exception e) {
			}
		}
		return strViewClassName;
	}
	
	/**
	 * 标记某些界面可以不要上报
	 */
	protected boolean mbViewNeedSendClientOperaInfo = true;
	
	public void setNeedSendClientOperaInfoFlag(boolean bSend) {
		mbViewNeedSendClientOperaInfo = bSend;
	}
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent msg) {
		if(tdxStaticFuns.testNeedJumpJysy()) {
			return true;
		}
        tdxLogOut.e("zzytest  onCreate===5===" + mOpenFromeOtherAppMode);
		if (mOpenFromeOtherAppMode == 1001){
			mOpenFromeOtherAppMode = 0;
            tdxLogOut.e("zzytest  onCreate===5-1===" + mCreatorListener);
			if (mCreatorListener != null){
				mCreatorListener.OnNotifyCreator("BackToOtherApp", "" );
			}
			// The home page request runs 100 ms later on the view handler and is skipped if the
			// framework module is not registered.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tdxModuleInterface tdxFrameworkModule = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFrameworkModule");
					if(tdxFrameworkModule != null) {
						tdxFrameworkModule.tdxSetModuleActions(mContext, "tdxGoHomePage","",null,null);
					}
					//返回主界面
				}
			}, 100);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}

	/**
	 * The report is sent before tdxActivity(true), which sees the flag already cleared, so the
	 * first activation reports only once.
	 */
	@Override
	public void tdxActivity() {
		//首次进入的时候 设置客户行为路径
		if(mbFirstActivity) {
			mbFirstActivity = false;
			this.SetClientOperaInfo();
		}
		this.tdxActivity(true);
		// Lifecycle callbacks hear of the activation only after the view and its children are
		// active.
		notifyLifecycleEvent(UIViewBaseLifeState.LS_Activity);
	}
	
	public void tdxReStartActivity() {
		
	}
	
	/**
	 * 重置界面首次进入标志
	 * 首次进入 需要上报客户位置行为信息
	 */
	public void ResetFirstActivityFlag() {
		mbFirstActivity = true;
		if(mChildViewList != null) {
			int nChildViewSize = mChildViewList.size();
	    	for(int i=0;i<nChildViewSize;i++) {
	    		mChildViewList.get(i).ResetFirstActivityFlag();
	    	}
		}
	}
	
	/**
	 * Order: restore the owned top bar, first-time report, gray mode notice, item activation
	 * notice, trade account selection, native message 268496897, top bar title and buttons, guide,
	 * then child activation and the active listener. bFromView false skips the top bar setup.
	 */
	public void tdxActivity(boolean bFromView)  {
		if(mOwnerTopBar != null) {
			// Re-registers the owned bar so the view manager's current bar follows the view being
			// activated.
			tdxAppFuncs.getInstance().GetViewManage().SetTopBar(mOwnerTopBar);
		}
		if(mbFirstActivity) {
			mbFirstActivity = false;
			this.SetClientOperaInfo();
		}
		// Any non-empty GrayActivity value sends "0" here, and tdxUnActivity sends "1".
		if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(this.mTdxBaseItemInfo.getRunParamValue("GrayActivity"))) {
			tdxAppFuncs.getInstance().SetModuleActions(mContext,"tdxGrayActivity","0",null);
		}
		// Only the exact value "1" publishes the item id; a JSONException is rethrown unchecked.
		if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(this.mTdxBaseItemInfo.getRunParamValue("tdxUiViewBaseActivity")) && TextUtils.equals("1",this.mTdxBaseItemInfo.getRunParamValue("tdxUiViewBaseActivity"))) {
			JSONObject json = new JSONObject();
			try {
				json.put("ItemId", this.mTdxBaseItemInfo.mstrID);
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxUiViewBaseActivity",json.toString());
			} catch (JSONException e) {
				throw  new RuntimeException(e);
			}
		}
		// The account type comes from the first match, checked in order for "Trade.Stock",
		// "Trade.Credit", "Trade.QQ" and "Trade.MNJY" in the item id or the matching
		// pre-condition; an id containing "Trade.Credit" selects "1". Notice 8242 goes out for
		// every trade item, matched or not.
		if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.IsJyType()) {//进入交易界面时 判断交易账户 通知服务更新交易账户信息
			if(mTdxBaseItemInfo.mstrID.contains("Trade.Stock")|| (!TextUtils.isEmpty(mTdxBaseItemInfo.mstrPreIf)&&mTdxBaseItemInfo.mstrPreIf.equals("#IFPtJyLogin#"))) {
				tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0",this);
			}else if(mTdxBaseItemInfo.mstrID.contains("Trade.Credit") || (!TextUtils.isEmpty(mTdxBaseItemInfo.mstrPreIf)&&mTdxBaseItemInfo.mstrPreIf.equals("#IFXyJyLogin#"))) {
				tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1",this);
			}else if(mTdxBaseItemInfo.mstrID.contains("Trade.QQ") || (!TextUtils.isEmpty(mTdxBaseItemInfo.mstrPreIf)&&mTdxBaseItemInfo.mstrPreIf.equals("#IFQqJyLogin#"))) {
				tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4",this);
			}else if(mTdxBaseItemInfo.mstrID.contains("Trade.MNJY") || (!TextUtils.isEmpty(mTdxBaseItemInfo.getRunParamValue("PreIf")) && TextUtils.equals("IFMnJyLogin",mTdxBaseItemInfo.getRunParamValue("PreIf")))) {
				tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "99",this);
			}  
			// Parameter 0 is "-1" under code 0 and parameter 1 is the current trade session string
			// from the module query.
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, "-1");
			param.setTdxParam(1, 3, tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession",""));
			tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8242, param);
		}
		// Sent on every activation, before the top bar and the children are updated.
		OnViewNotify(268496897, null);
		// Top bar setup needs phone style, a reachable bar, a call from the view itself and no
		// opt-out flag.
		if(tdxAppFuncs.getInstance().IsPhoneStyle() && GetUITopBar() != null && bFromView && !mbNotSetPhoneTopBarTextFalg) {
			{
			  if (mTdxBaseItemInfo != null) {
				  if (GetUITopBar() != null && GetUITopBar() instanceof UITopBar ) {
					  if(mToolBarUnit!=null &&  mToolBarUnit.length!= 0) {
						  GetUITopBar().SetTopBarTypeByString(mToolBarUnit);
					  }else {
						  GetUITopBar().SetTopBarTypeByTdxItemInfo(mTdxBaseItemInfo);
					  }

					  // Title choice: the stored text for hidden items or custom titles, the
					  // parent item's title when isParentTitle is "1", else the item's own title.
					  if (mTdxBaseItemInfo.IsHideItem() || mbUseZdyTitle) {
						  GetUITopBar().SetToolBarText(mPhoneTobBarTxt);
					  } else {
						  if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.mParantItemInfo != null && TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("isParentTitle"), "1")) {
							  GetUITopBar().SetToolBarText(mTdxBaseItemInfo.mParantItemInfo.mstrTitle);
						  } else {
							  GetUITopBar().SetToolBarText(mTdxBaseItemInfo.mstrTitle);
						  }
					  }
					  GetUITopBar().SetJyFuncBar(mTdxBaseItemInfo);
					  GetUITopBar().SetBeFrom(mstrBeFrom);
				  }
			  } else if (!mbChildViewFlag && tdxAppFuncs.getInstance().IsUseFrameV3() && tdxAppFuncs.getInstance().FindTdxItemInfoByKey(mstrDefaultTitleType) != null) {
				  if (mToolBarUnit != null && mToolBarUnit.length != 0) {
					  GetUITopBar().SetTopBarTypeByString(mToolBarUnit);
				  } else {
					  GetUITopBar().SetTopBarTypeByTdxItemInfo(mTdxBaseItemInfo);
				  }
				  GetUITopBar().SetToolBarText(mPhoneTobBarTxt);
				  GetUITopBar().SetBeFrom(mstrBeFrom);
			  }
			  // Type 37 shows the cancel button whichever branch above ran.
			  if (mPhoneTopbarType == 37) {
				  GetUITopBar().ShowCancelBtn();
			  }
			}
			// Views without item info always end with the stored text as title.
			if((mTdxBaseItemInfo == null)) {
				GetUITopBar().SetToolBarText(mPhoneTobBarTxt);
			}
		}
		OpenGuideView();
		mViewActivityFlag = true;
		int nChSize = mChildViewList.size();
		for(int i=0;i<nChSize;i++) {
			UIViewBase childChiewBase = mChildViewList.get(i);
			// A child that was inactive until now may open its guide here before getting the
			// activation message.
			childChiewBase.SetViewActivityFlag(mViewActivityFlag);
			childChiewBase.OnViewNotify(268496897, null);
		}
		if(mViewActiveListener != null) {
			mViewActiveListener.onViewActivity(mViewActiveListenerFlag);
		}
	}

	@Override
	public void tdxReActivity() {
		mViewActivityFlag = true;
		int nChSize = mChildViewList.size();
		for(int i=0;i<nChSize;i++) {
			UIViewBase childChiewBase = mChildViewList.get(i);
			childChiewBase.SetViewActivityFlag(mViewActivityFlag);
		}
		if(mViewActiveListener != null) {
			mViewActiveListener.onViewActivity(mViewActiveListenerFlag);
		}
	}

	@Override
	public void tdxUnActivity() {
		if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(this.mTdxBaseItemInfo.getRunParamValue("GrayActivity"))) {
			tdxAppFuncs.getInstance().SetModuleActions(mContext,"tdxGrayActivity","1",null);
		}
		
		OnViewNotify(268496900, null);
		mViewActivityFlag = false;
		int nChSize = mChildViewList.size();
		for(int i=0;i<nChSize;i++) {
			UIViewBase childChiewBase = mChildViewList.get(i);
			childChiewBase.SetViewActivityFlag(mViewActivityFlag);
			childChiewBase.OnViewNotify(268496900, null);
		}
		notifyLifecycleEvent(UIViewBaseLifeState.LS_UnActivity);

		if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(this.mTdxBaseItemInfo.getRunParamValue("tdxUiViewBaseActivity")) && TextUtils.equals("1",this.mTdxBaseItemInfo.getRunParamValue("tdxUiViewBaseActivity"))) {
			JSONObject json = new JSONObject();
			try {
				json.put("ItemId", this.mTdxBaseItemInfo.mstrID);
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxUnUiViewBaseActivity",json.toString());
			} catch (JSONException e) {
				throw  new RuntimeException(e);
			}
		}
	}
	
	@Deprecated
	public void SetScrollInfo(String scrollInf) {
		return;
	}
	
	@Deprecated
	public void SetScrollInfo(long strTitle, int nStockNum) {
		return;
	}

	@Override
	public void OnHqRec(int nMarketID, String strStockCode, String strTCode, String strName, Object objResult) {
		
	}

	public void ReLoadBundeData(Bundle bundle){}

	/** Pad layouts: the page is shown alone at full size, shrunk beside another, or normal. */
	/** The id of the view it shows, which the messages of its controls carry. */
	public void setId(int id) {
		if (GetShowView() != null) {
			GetShowView().setId(id);
		}
	}

	/**
	 * Empty in the base class; override to react to the pad layout states.
	 */
	public void OnMaxState() {}

	public void OnMinState() {}

	public void OnNormalState() {}

	public void onHqRefresh() {return;}

	/**
	 * On equal values both helpers return b.
	 */
	public int MAX(int a,int b) {
		return (a>b?a:b);
	}
	public int MIN(int a,int b) {
		return (a<b?a:b);
	}
	
	/**
	 * Sets the shared top bar used by views with neither their own nor a parent's bar.
	 */
	public static void SetUITopBar(UITopBar topBar) {
		boolean bFlutterSDK = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3?true:false;
		if(bFlutterSDK && topBar == null) {
			mUITopBar = null;
		}else {
			mUITopBar = topBar ;
		}
	}
	
	public int SetTopbarText() {
		return 0;
	}
	
	@Deprecated
	public int JsTpAns(int nFlag, String strParam, int nTime, String strBarText, String strNewText,String strRemove) {
		return 0 ;
	}
	
	@Deprecated
	public int JsTpAns(String strFuncName, int nFuncNo, String strHResult, String strParam,String strResultIndex) {
		return 0 ;
	}

	@Deprecated
	public int JsJyAns(String strFuncName, int nFuncNo, int nWinID, byte[] strParam, String strResultIndex) {
		return 0 ; 
	}
	
	public void SetExtraSubView(View view, int nLocation, String strTitle,  int nStockNum) {}
	
	public void TdxWebCall(String strJs, String strWebLeft, String strWebMid, String strWebRight) {};
	
	@Deprecated
	public void SetXychData(Bundle bundleData) {}
	@Deprecated
	public void SetWtData(Bundle bundleData){}
    
	public void setTouchState(boolean bDisable) {
		mDisableTouch = bDisable;
	}

	/***
	 * 初始化后使用bundle设置  启动的数据
	 * @param data
	 */
	public void setBundleData(Bundle data) {
		this.initBundle = data ;
		if(this.initBundle != null) {
			// Defaults to 0 when the key is absent.
			mOpenFromeOtherAppMode = this.initBundle.getInt("OpenFromOtherApp",0);
            tdxLogOut.e("zzytest  onCreate===5===" + mOpenFromeOtherAppMode);
			String strItemInfoKey = this.initBundle.getString("tdxItemInfo");
			if(strItemInfoKey != null && !strItemInfoKey.isEmpty()) {
				// An unknown key sets mTdxBaseItemInfo to null, while an empty or missing key
				// leaves its previous value.
				mTdxBaseItemInfo =  tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strItemInfoKey);
				if(mTdxBaseItemInfo != null) {
					mTdxBaseItemInfo.mRelativeViewBase = this;
				}
			}
			mDoToggle = this.initBundle.getBoolean("SlidingMenuToggle",false);
			String strZdyTool = this.initBundle.getString("ZdyTool");
			if( strZdyTool != null && !strZdyTool.isEmpty()) {
				// Example: "a,b,c" gives three units; split drops trailing empty strings, so
				// "a,b," gives two.
				mToolBarUnit = strZdyTool.split(",");
			}
			if(this.initBundle.containsKey("Title")) {
				mPhoneTobBarTxt = this.initBundle.getString("Title");
				mbUseZdyTitle = true;
			}
			// Missing keys set these to null, replacing earlier values.
			mstrMutexFlag =  this.initBundle.getString("MutexFlag");
			mstrCloseCallBack = this.initBundle.getString("CloseCallBack");
			mProxyActivity = TextUtils.equals(this.initBundle.getString("MoveTaskToActivity"), "1")?true:false;//代理跳转activity
			
			if(mTdxBaseItemInfo != null) {
				String strNoSetTitle = mTdxBaseItemInfo.getRunParamValue("NoSetTitle");
				if(strNoSetTitle != null && strNoSetTitle.equals("1")) {
					mPhoneTobBarTxt = null;
					mbUseZdyTitle = true;
				}
			}
		}
	}
	
	public String GetMutexFlag() {
		return mstrMutexFlag ;
	}
	
    public tdxItemInfo GetBaseItemInfo() {
		return mTdxBaseItemInfo;
	}
	
	/**
	 * Returns 1 when stored and 0 for a null control; a second control under the same pointer
	 * replaces the first.
	 */
	public int AddControlMap(Long lNativeCtrlPtr, baseContrlView baseContrl) {
		if (baseContrl == null) {
			return 0;
		}
		mControlMap.put(lNativeCtrlPtr, baseContrl);
		return 1 ;
	}

	@Deprecated
	public baseContrlView GetControlByHashCode(Long lHashCode) {
		return mControlMap.get(lHashCode);
	}
	
	/**
	 * Null controls are ignored; duplicates are kept.
	 */
	public void AddBaseControlView(baseContrlView baseControl) {
		if (baseControl != null) {
        	mControlList.add(baseControl);
        }
	}

	public ArrayList<baseContrlView> GetControlList() {
		return mControlList;
	}

	/**
	 * Without a listener the result is 1.
	 */
	public int onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mActivityResultListener != null) {
			return mActivityResultListener.onActivityResult(requestCode, resultCode, data);
		}
		return 1;
	}

	private ITdxUIViewBase.tdxUIViewBaseActivityResultListener mActivityResultListener = null ;
	
	public  void SetTdxUIViewBaseActivityResultListener(ITdxUIViewBase.tdxUIViewBaseActivityResultListener listener) {
		mActivityResultListener = listener ;
	}
	
	/***
	 * 通知到java端的 消息
	 * @param nMsgID
	 * @param tdxParam
	 * @param nNativeCtrlPtr
	 * @return
	 */
	public int onNotify(int nMsgID, tdxParam tdxParam, long nNativeCtrlPtr) {
		if (mOnNotifyListener != null) {
			mOnNotifyListener.onViewNotify(nMsgID, tdxParam, nNativeCtrlPtr);
		}
		switch (nMsgID) {
		case 268488734:
			if (tdxParam.getParamNum() == 2 && tdxParam.getParamTypeByNo(0) == 0) {
				String strResult = tdxParam.getParamByNo(0);//滑动方向
				OnFlingGesture(Integer.parseInt(strResult));
			}
			break;
		case 268488754:
			startProgressDialog();
			break;
		case 268488755:
			stopProgressDialog();
			break;
		// Parameter 1 is parsed as JSON 5 ms later on the app handler, so the OEM listener runs
		// after this call returns; invalid JSON is printed and dropped.
		case 268496899:
			tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String strParam0 = tdxParam.getParamByNo(1);
					try {
						JSONObject json = new JSONObject(strParam0);
						if(mOemListener != null) {
							mOemListener.onOemNotify(json);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, 5);
			//接收到异步 消息后在发送出去
			break;
		// A positive parameter 0 sets the shared and own secure flags, zero or less clears both,
		// and the window changes only when the shared state differs; nothing happens without a
		// main activity.
		case 1342177479:
			int bProtectScreen = tdxParam.getIntParamByNo(0,0);
			if(tdxAppFuncs.getInstance().getMainActivity() != null) {
				if(bProtectScreen > 0) {
					if(!mbStaticScureFlag) {
						mbStaticScureFlag = true;
						mbScureFlag = true;
						tdxAppFuncs.getInstance().setWindowSecure(mbStaticScureFlag,tdxAppFuncs.getInstance().getMainActivity());
					}
				}else {//需要关闭
					if(mbStaticScureFlag) {
						mbStaticScureFlag = false;
						mbScureFlag = false;
						tdxAppFuncs.getInstance().setWindowSecure(mbStaticScureFlag,tdxAppFuncs.getInstance().getMainActivity());
					}
				}
			}	
			break;
		default:
			break;
		}
		return 1;
	}

	@Override
	public int SendCallBackMsg(JSONObject msg) {
		return onCallBackMsgNotify(msg);
	}
	
	/**
	 * 处理native 发给java的消息
	 * @param msg
	 * @return
	 */
	protected int onCallBackMsgNotify(JSONObject msg) {
		// optString gives "" for a missing type, which matches no branch.
		String strParam0 = msg.optString("MSGTYPE");
		if(strParam0.equalsIgnoreCase("refreshview")) { // 通知java端刷新行情
			onHqRefresh();
			return 1;
		}else if(strParam0.equalsIgnoreCase("HQDataNotify")) {
			int nTimeDataNo = 0 ;
			strParam0 = msg.optString("PARAM0");
			try {
				nTimeDataNo = Integer.parseInt(strParam0); 
			}catch(Exception e) {
				return 0;
			}
			SendNotify(268464173, nTimeDataNo, msg.optString("PARAM1"), msg.optString("PARAM2"),0);
			return 1;
		}else if(strParam0.equalsIgnoreCase("HQDataForceRefresh")) {
			SendNotify(268464174,0, 0,0);
			return 1;
		}
		return 0;
	}

	public void ResetColorSet() {
		if(mOwnerTopBar != null) {
			mOwnerTopBar.ResetView();
		}
	}
	
	/**
	 * A null param is replaced by an empty one, so onNotify and its listener never get null.
	 */
	public int SendNotify(int nMsgID, tdxParam tdxParam, long nNativeCtrlPtr) {
		if(tdxParam != null ) return onNotify(nMsgID, tdxParam, nNativeCtrlPtr);
		else return onNotify(nMsgID, new tdxParam(), nNativeCtrlPtr);
	}
	/**
	 * Both values are stored as decimal strings under code 0, the code the int overloads use.
	 */
	public int SendNotifyIL(int nMsgID, int nParam1, long strParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 0, String.valueOf(strParam2));
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	/**
	 * Each overload fills positions 0, 1 and 2 in order, using code 0 for int, 1 for float and 3
	 * for string values, then passes straight to onNotify.
	 */
	public int SendNotify(int nMsgID, int nParam1, int nParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 0, String.valueOf(nParam2));
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	/**
	 * The third parameter is added only when objParam3 is a String; any other object is dropped
	 * and the message carries two parameters.
	 */
	public int SendNotify(int nMsgID, int nParam1, int nParam2, Object objParam3, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 0, String.valueOf(nParam2));
		if (objParam3 instanceof String) {
			param.setTdxParam(2, 3, String.valueOf((String) objParam3));
		}
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, int nParam1, String strParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 3, strParam2);
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}

	public int SendNotify(int nMsgID, int nParam1, String strParam2, String strParam3, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 3, strParam2);
		param.setTdxParam(2, 3, strParam3);
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, String strParam1, String strParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, strParam1);
		param.setTdxParam(1, 3, strParam2);
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, String strParam1, String strParam2, String strParam3, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, strParam1);
		param.setTdxParam(1, 3, strParam2);
		param.setTdxParam(2, 3, strParam3);
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}

	public int SendNotify(int nMsgID, float fParam1, float fParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 1, String.valueOf(fParam1));
		param.setTdxParam(1, 1, String.valueOf(fParam2));
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, float fParam1, String strParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 1, String.valueOf(fParam1));
		param.setTdxParam(1, 3, strParam2);
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, int nParam1, float fParam2, long nNativeCtrlPtr) {
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, String.valueOf(nParam1));
		param.setTdxParam(1, 1, String.valueOf(fParam2));
		return onNotify(nMsgID, param, nNativeCtrlPtr);
	}
	
	public void UpdateContext(Context context){
		mContext = context;
	}

	/**
	 * Dialogs and message boxes prefer the main activity over this view's context when one exists.
	 */
	private Context getMsgContent() {
		if(tdxAppFuncs.getInstance().getMainActivity() != null) {
			return tdxAppFuncs.getInstance().getMainActivity();
		}
		return mContext;
	}
	
	/**
	 * Each message box helper delegates to tdxViewMsgBoxUtil with getMsgContent() and this view.
	 */
	public void tdxMessageBox(String strMessge){
    	tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this, strMessge);
    }
    
	public void tdxMessageBox(String strMessge, int nDelayTime) {
		tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this, strMessge, nDelayTime);
	}
    
    public void tdxMessageBox(int nMessageID, String strTitle, String strMessage,
    		String strPositive, String strNegative){
    	tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this, nMessageID, strTitle,
    			strMessage, strPositive, strNegative, 0);
    }
    
    public void tdxMessageBox(int nMessageID, String strTitle, String strMessage,
    		String strPositive, String strNegative, int nDelayTime){
    	tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this, nMessageID, strTitle,
    			strMessage, strPositive, strNegative, null, nDelayTime);
    }
    
    /**
     * Uses fixed message ID 8192 with fixed title and confirm texts and no negative button.
     */
    public void tdxMessageBox(String strMessage, UIDialogBase.tdxDialogClickListener listener) {
    	tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this,
    			8192, "提示", strMessage,
    			"确定", null, listener);
    }

	public void tdxMessageBox(int nMessageID, String strTitle, String strMessage,
			String strPositive, String strNegative, UIDialogBase.tdxDialogClickListener listener){
		tdxViewMsgBoxUtil.getInstance().tdxMessageBox(getMsgContent(), this,
				nMessageID, strTitle, strMessage, strPositive, strNegative, listener, 0);
	}
    
    
	/**
	 * Unlike the other tdxMessageBox overloads, this one goes through OpenDialog.
	 */
	public void tdxMessageBox(int nMessageID, String strTitle, String strMessage,
			String strPositive, String strNegative, UIDialogBase.tdxDialogClickListener listener, int nDelayTime){
		tdxViewMsgBoxUtil.getInstance().OpenDialog(getMsgContent(),this,
				nMessageID,strTitle, strMessage, strPositive, strNegative, listener, nDelayTime);
	}
	

	
	protected void OpenDialog(int nMessageID, String strTitle, String strMessage,
    		String strPositive, String strNegative) {
		tdxViewMsgBoxUtil.getInstance().OpenDialog(getMsgContent(),this,
				nMessageID,strTitle, strMessage, strPositive, strNegative, null);
	}

	protected void OpenDialog(int nMessageID, String strTitle, String strMessage,
    		String strPositive, String strNegative, UIDialogBase.tdxDialogClickListener listener) {
		tdxViewMsgBoxUtil.getInstance().OpenDialog(getMsgContent(),this,nMessageID,strTitle, strMessage, strPositive,
				strNegative, listener, 0);
	}
	
    protected void OpenDialog(int nMessageID, String strTitle, String strMessage,
    		String strPositive, String strNegative, UIDialogBase.tdxDialogClickListener listener, int nDelayTime) {
		tdxViewMsgBoxUtil.getInstance().OpenDialog(getMsgContent(),this,nMessageID,strTitle, strMessage, strPositive,
				strNegative, listener, nDelayTime);
    }

	/**
	 * Returns the created dialog to the caller; the delay is fixed at 0, while the overload below
	 * takes it.
	 */
	protected UIDialogBase OpenDialogEx(int nMessageID, String strTitle, String strMessage,
                                        String strPositive, String strNegative, int nAttachID1, int nAttachID2, int nAttachID3, int nAttachID4, int nAttachID5,
										int nAttachID6, float fFontSize, UIDialogBase.tdxDialogClickListener listener) {
		return tdxViewMsgBoxUtil.getInstance().OpenDialogEx(getMsgContent(),this,nMessageID,strTitle, strMessage, strPositive,
				strNegative, nAttachID1,nAttachID2,nAttachID3,nAttachID4,nAttachID5,nAttachID6,fFontSize, listener, 0);
	}
	
	
	
	/**仅适用于选项类型对话框
	 */
	public Dialog tdxListViewDialog(int nMessageID, String strTitle, String strMessage, String strPositive,UIDialogBase.OnTdxListViewListener listener){
		Dialog dialog = tdxViewMsgBoxUtil.getInstance().tdxListViewDialog(getMsgContent(), this, nMessageID, strTitle, strMessage, strPositive, listener);
		return dialog;
	}

	protected UIDialogBase OpenDialogEx(int nMessageID,
			String strTitle, String strMessage, String strPositive,
			String strNegative, int nAttachID1, int nAttachID2, int nAttachID3,
			int nAttachID4, int nAttachID5, int nAttachID6, float fFontSize,
			UIDialogBase.tdxDialogClickListener listener, int nDelayTime) {
		return tdxViewMsgBoxUtil.getInstance().OpenDialogEx(getMsgContent(),this,nMessageID,strTitle, strMessage, strPositive,
				strNegative, nAttachID1,nAttachID2,nAttachID3,nAttachID4,nAttachID5,nAttachID6,fFontSize, listener, nDelayTime);
	}



	protected Dialog OpenJyDialog(int style, int jyType, String strTitle,int subType, Bundle data) {
		
		Dialog dialog =tdxViewMsgBoxUtil.getInstance().OpenJyDialog(getMsgContent(), this, jyType, strTitle, subType, data);
		return dialog ;
	}
	
	protected Dialog OpenJyDialog(int style, int jyType, String strTitle, int attachValue1, int attachValue2, int attachValue3,
			int attachValue4, int attachValue5, float fFontSize, Bundle data) {
		Dialog dialog =tdxViewMsgBoxUtil.getInstance().OpenJyDialog(getMsgContent(), this, jyType, strTitle, attachValue1, attachValue2, attachValue3, attachValue4,attachValue5,fFontSize, data);
		return dialog;
	}
	
	public Dialog OpenWebViewDialog(int nMessageID, String strTitle, String strUrl) {
		return tdxViewMsgBoxUtil.getInstance().OpenWebViewDialog(getMsgContent(), this, nMessageID, strTitle, strUrl);
	}
	
	protected void OpenJyWtQrDialog(int iStyle, int jyType, String strTitle, String strStockCode,
			int attachValue1, int attachValue2, int attachValue3, int attachValue4,int attachValue5,int attachValue6,int attachValue7 ,float fFontSize) {
		tdxViewMsgBoxUtil.getInstance().OpenJyWtQrDialog(getMsgContent(), this, iStyle, jyType, strTitle, strStockCode, attachValue1,
				attachValue2, attachValue3, attachValue4,attachValue5,attachValue6,attachValue7 ,fFontSize);
	}

	protected void OpenDialog(int nMessageID, String strTitle, String strMessage, int attachValue1, int attachValue2,
			int attachValue3, int attachValue4, int attachValue5, int attachValue6, int attachValue7, float fFontSize) {
		tdxViewMsgBoxUtil.getInstance().OpenDialog(getMsgContent(), this, nMessageID, strTitle, strMessage, attachValue1,
				attachValue2, attachValue3, attachValue4, attachValue5, attachValue6, attachValue7, fFontSize);
	}

	/**
	 * Synchronous; a null param becomes an empty one and the native result is returned.
	 */
	public int OnViewNotify(int msgID, tdxParam tdxParam) {
		if(tdxParam == null ) {
			tdxParam = new tdxParam();
		}
		return nativeOnViewNotify(msgID, tdxParam, nNativeViewPtr);
	}
	
	private native int nativeOnViewNotify(int nMsgID, tdxParam tdxParam,long nNativeCtrlPtr);
	
	/**
	 * Posted to mHandler; the pointer is read when the runnable runs, so a view exited in between
	 * passes 0.
	 */
	public void OnViewNotifyAsync(int nMsgID, tdxParam tdxParam) {
		final int nID = nMsgID ;
		final tdxParam param = tdxParam ;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				tdxParam lparam = param;
				if(lparam == null ) {
					lparam = new tdxParam();
				}
				nativeOnViewNotify(nID, lparam,nNativeViewPtr);
			}
		});
	}

	public int GetViewInfo(int ntd_infoType) {
		return nativeGetViewInfo(ntd_infoType,nNativeViewPtr);
	}
	/**
	 * Null or the invalid marker becomes "".
	 */
	public String GetViewStringInfo(int ntd_infoType) {
		String strValue = nativeGetViewStringInfo(ntd_infoType, nNativeViewPtr);
		if(strValue == null || strValue.compareTo(INVALID_VIEWINFO_SRING) == 0) strValue = "";
		return strValue;
	}
	
	public View GetScrollView() {
		return null;
	}

	/**
	 * Null or the invalid marker becomes "{}".
	 */
	public String GetJsonInfo(String strMsg) {
		String  strout = nativeGetJsonInfo(strMsg,nNativeViewPtr);
		if(strout == null || strout.compareTo(INVALID_VIEWINFO_SRING) == 0) strout = "{}";
		return strout;
	}
	
	/**
	 * Builds a callback message from the command and its parameters; a null or empty command
	 * returns "{}" without asking native.
	 */
	public String GetJsonInfoByParam(String fCmd) {
		if(fCmd == null || fCmd.isEmpty()) {
			return "{}";
		}
	    tdxCallBackMsg msg = new tdxCallBackMsg(fCmd);
		return GetJsonInfo(msg.GetMsgString());
	}

	public String GetJsonInfoByParam(String fCmd,String strP0) {
		if(fCmd == null || fCmd.isEmpty()) {
			return "{}";
		}
		tdxCallBackMsg msg = new tdxCallBackMsg(fCmd);
		msg.SetParam(strP0);
		return GetJsonInfo(msg.GetMsgString());
	}
	
	public String GetJsonInfoByParam(String fCmd,String strP0,String strP1) {
		if(fCmd == null || fCmd.isEmpty()) {
			return "{}";
		}
		 tdxCallBackMsg msg = new tdxCallBackMsg(fCmd);
		 msg.SetParam(strP0);
		 msg.SetParam(strP1);
		return GetJsonInfo(msg.GetMsgString());
	}
	
	public String GetJsonInfoByParam(String fCmd,String strP0,String strP1,String strP2) {
		if(fCmd == null || fCmd.isEmpty()) {
			return "{}";
		}
		tdxCallBackMsg msg = new tdxCallBackMsg(fCmd);
		 msg.SetParam(strP0);
		 msg.SetParam(strP1);
		 msg.SetParam(strP2);
		return GetJsonInfo(msg.GetMsgString());
	}
	
	/**
	 * Item id when configured, else the fully qualified class name, unlike GetOriUIID's short
	 * name.
	 */
	public String GetCachePageID() {
		if(mTdxBaseItemInfo != null) {
			return  mTdxBaseItemInfo.mstrID;
		}
		return this.getClass().getName() ;
	}

	
	/**
	 * 从java 端 快速获取view界面上的一些信息 这的使用有c++决定
	 * @return
	 */
	public String GetJavaViewInfo(int ntd_infoType) {
		return INVALID_VIEWINFO_SRING ;
	}
	
	private native int nativeGetViewInfo(int ntd_infoType,long nNativeCtrlPtr);
	private native String nativeGetViewStringInfo(int ntd_infoType,long nNativeCtrlPtr);
	private native String nativeGetJsonInfo(String strInfoMsg,long nNativeCtrlPtr);
	private native void nativeDestroyView(long nNativeViewPtr);
	private native void nativeFirstCreateView();
	
	public void SetParantViewBase(UIViewBase parentView) {
		mParantViewBase = parentView ;
	}
	public UIViewBase GetOwnerViewBase() {
		return mOwnerViewBase;
	}
	
	public void SetOwnerViewBase(UIViewBase parentView) {
		mOwnerViewBase = parentView ;
	}
	
	/**
	 * 注册一个子界面
	 * @param childViewBase
	 */
	public void RegistChildView(UIViewBase childViewBase) {
		if(childViewBase == null) return ;
		if(mOemListener != null) {
			//将oem监听设置给子view。
			childViewBase.SetTdxViewOemListener(mOemListener);
		}
		// Marks the child so it skips the frame V3 default top bar setup.
		childViewBase.mbChildViewFlag = true;
		childViewBase.SetParantViewBase(this);
		//接收消息用的view 集合
		mMsgChildViewList.add(childViewBase);
		if(mbManageChildViewAuto) {
			mChildViewList.add(childViewBase);
			if(mHqggZdyViewListener != null) {
				childViewBase.SetTdxHqggZdyViewListener(mHqggZdyViewListener);
			}
			
			childViewBase.SetViewActivityFlag(mViewActivityFlag);
			if(mViewActivityFlag) {
				childViewBase.OnViewNotify(268496897, null);
			}else {
				childViewBase.OnViewNotify(268496900, null);
			}
		}
	}
	
	/**
	 * remove drops only the first occurrence in each list.
	 */
	protected void RemoveChildView(UIViewBase childViewBase) {
		mChildViewList.remove(childViewBase);
		mMsgChildViewList.remove(childViewBase);
	}
	
	/**
	 * 向父view发送消息 最顶层的view 交给 OnParentNotify 处理
	 */
	
	public void SendParentNotify(int what) {
		Message msg = new Message();
		msg.what = what;
		SendParentNotify(msg);
	}
	
	public void SendParentNotify(int what, int p1) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = p1;
		SendParentNotify(msg);
	}
	
	public void SendParentNotify(int what, int p1, int p2) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = p1;
		msg.arg2 = p2;
		SendParentNotify(msg);
	}
	
	public void SendParentNotify(int what, int p1, int p2, Object object) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = p1;
		msg.arg2 = p2;
		msg.obj  = object;
		SendParentNotify(msg);
	}
	

	/**
	 * Climbs parent links until a view without a parent, or marked as top view, which then offers
	 * the message downward through OnParentNotify.
	 */
	public void SendParentNotify(Message msg) {
		if(mParantViewBase != null && !mbTopViewFlag) {
			//正常工作流程 递归到最顶层view 的处理就只有 adpter 通知 或者AppCore通知
			mParantViewBase.SendParentNotify(msg);
			return;
		}
		OnParentNotify(msg);
	}
	
	
	/**
	 * 截断处理要在这处理 
	 * @param msg
	 * @return
	 */
	public int OnParentNotify(Message msg) {
		if(mChildViewList == null ) return 0 ;
		int nSize = mMsgChildViewList.size() ;
		for (int i = 0; i < nSize; i++) {
			//注意这个集合 发送时是递归的 所以递归顺序很重要。 只有从顶层向下传秀的顺序才行，否则 如果一个界面有不同来源的子view 如果某个view有子view的话 子view注册在很后面.所以 消息不能被正确处理
			//所以 在生成时 就要使用mMsgChildViewList 集合。该集合只保存父子关系。
			UIViewBase childBase = mMsgChildViewList.get(i);
			if(childBase != null && childBase.OnParentNotify(msg) == 1) {//子view消息处理成功
				return 1;
			}
		}
		return 0 ;
	}
	
	@Override
	public void SetTdxViewOemListener(tdxViewOemListener listener) {
		mOemListener = listener ;
		int nSize = mChildViewList.size() ;
		for (int i = 0; i < nSize; i++) {
			UIViewBase childBase = mChildViewList.get(i);
			childBase.SetTdxViewOemListener(listener);
		}
	}
	
	public tdxViewOemListener GetOemListner() {
		return mOemListener ;
	}
	
	@Override
	public void setOnNotifyListener(tdxViewOnNotifyListener listener) {
		mOnNotifyListener = listener ;
	}
	@Override
	public void onPostOemNotify(final JSONObject msg) {
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mOemListener != null) {
					mOemListener.onOemNotify(msg);
				}
			}
		}, 5);
	}

	@Override
	public int SendOemNotify(JSONObject msg) {
		if(mOemListener != null) {
			mOemListener.onOemNotify(msg);
			return 1;
		}
		return 0;
	}

	public int onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		return 1 ;
	}

	protected void startProgressDialog() {
	}

	protected void stopProgressDialog() {
	}
	
	protected void OnFlingGesture(int mode) {
		//可在子界面重写此函数
	}
	
	/**
	 * Detaches from both of the parent's lists; the parent link itself stays set.
	 */
	public void RemoveFromParent() {
		if(mParantViewBase != null) {
			mParantViewBase.RemoveChildView(this);
		}
	}
	
	//----------------------------------------------------------------------------------------

	public void RemoveControl(baseContrlView ctrlBase) {
		// The map is cleared by value, so every pointer mapped to this control is removed, and the
		// list loses its first occurrence.
		if(ctrlBase == null) return;
		if(mControlMap != null ) {
			mControlMap.values().remove(ctrlBase);
		}
		if(mControlList != null ) {
			mControlList.remove(ctrlBase);
		}
		//只是去除控件 并没有销毁 所以发送消息到native 将控件销毁
		tdxParam param = new tdxParam();
		// The native pointer travels as a decimal string.
		param.setTdxParam(0, 0, ctrlBase.GetNativeCtrlPtr() + "");
		OnViewNotify(268496901, param);
	}

	public void ToastTs(String msg) {
		ToastTs(msg,Toast.LENGTH_SHORT);
	}
	
	/**
	 * Centered and moved up by 100 times the height rate; at rate 2.0 the y offset is -200 pixels.
	 */
	public void ToastTs(String msg,int length) {
		Toast toast = Toast.makeText(mContext.getApplicationContext(), msg, length);
		toast.setGravity(Gravity.CENTER , 0, -(int)(100 * tdxAppFuncs.getInstance().GetHRate()));
		toast.show();
	}

	public void ToastStatus(final String msg, long suration) {
		tdxToast.makeText(mContext, msg, suration).show();
	}
	
	/**
	 * -1 when no message service manager exists; otherwise the manager's request id for this view.
	 */
	public int GenServiceSendID() {
		if( tdxAppFuncs.getInstance().GetMsgServiceManager() == null ) return -1 ;
		return tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this) ;
	}
	
	// --------------------------------------------------------------------------------------------------------
	public interface tdxViewOnNotifyListener
	{
		int onViewNotify(int opt, tdxParam tdxParam, long lNativeCtrlPtr);
	}


	public interface tdxScreenShotListener
	{
		void onTdxScreenShot(int nFlag, String strFilePath,String param);
	}
	
	public interface tdxViewOemListener
	{
		String onOemNotify(JSONObject jsonMsg);
	}

	public interface tdxLoginSilenceResultListener
	{
		void OnLoginResult(UIViewBase base, int nResult, String strMsg);
	}
	
	public void SetTdxHqggZdyViewListener(tdxHqggZdyViewListener listener) {
		mHqggZdyViewListener = listener ;
		int nSize = mChildViewList.size() ;
		for (int i = 0; i < nSize; i++) {
			UIViewBase childBase = mChildViewList.get(i);
			childBase.SetTdxHqggZdyViewListener(listener);
		}
	}
	
	public void SettdxLoginSilenceResultListener(tdxLoginSilenceResultListener listener) {
		mLoginSilenceResultListener = listener;
	}

	public  interface tdxHqggZdyViewListener {
		View tdxGetHqggNodesView(View zdyHqggNods, JSONObject curNodeInfo, Object objParam);
		void tdxDesHqggNodeView(View zdyHqggNods, JSONObject curNodeInfo);
	}
	
	@Override
	public void SetTdxCreatorListener(tdxCreatorListener listener){
		mCreatorListener = listener ;
	}

	public String GetZdyTipInfo(String strKey) {
		return null;
	}
	
	@Override
	public void OnTaapiServiceRec(int sessionID, String strServiceName, String strTransID, String strErrInfo, Object vDataRec){
		
	}

	@Override
	public void OnRecTqlData(String strSvr, String strTql, int tableId,
			String mstrTableList, String strServiceName,
			JIXCommon askDataComm) {
		
	}
	
	/**
	 * False when no view is shown; otherwise the Android isShown result, which needs the view and
	 * all ancestors visible and attached.
	 */
	public boolean IsInShow()  {
		if( mViewGroup != null )  {
			return mViewGroup.isShown() ;
		}
		return false;
	}

	/**
	 * Returns a shortcut description only for items that allow it and were opened with
	 * __ZDOPENTYPE; any JSON failure, including unparsable __ZDOPENPARAM, returns null. The whole
	 * launch bundle is encoded into FuncParam under __initBundle.
	 */
	@Override
	public JSONObject getZDInfo() {
		if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.isCanAddToZD() && initBundle != null && initBundle.containsKey("__ZDOPENTYPE")) {
			String zdOpentype = initBundle.getString("__ZDOPENTYPE");
			String zdOpenParam = initBundle.getString("__ZDOPENPARAM");
			String zdOpenURL = initBundle.getString("__ZDURI");

			String funcName =  initBundle.getString("__ZDNAME");
			// For HQ_DGLB with tdxFlutterRunParam, the URL gets "_" plus the MD5 of that parameter
			// string.
			if(TextUtils.equals(mTdxBaseItemInfo.mstrID,"HQ_DGLB") && initBundle.containsKey("tdxFlutterRunParam")) {
				String tdxFlutterRunParam = initBundle.getString("tdxFlutterRunParam");
				zdOpenURL = zdOpenURL+"_"+ tdxStaticFuns.stringToMD5(tdxFlutterRunParam)  ;
			}

			JSONObject zdJson = new JSONObject();
			try {
				zdJson.put("FuncType", zdOpentype);
				// An empty __ZDNAME falls back to the top bar text.
				if(TextUtils.isEmpty(funcName)) {
					zdJson.put("FuncName", mPhoneTobBarTxt);//默认使用 顶bar名称
				}else {
					zdJson.put("FuncName", funcName);
				}
				try {
					JSONObject json = new JSONObject(zdOpenParam);
					json.put("__initBundle",tdxStaticFuns.parcel2String(initBundle));
					zdJson.put("FuncParam", json);
					zdJson.put("FuncUrl", zdOpenURL);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return zdJson;
		}
		return null ;
	}

	/**
	 * 启动界面的方式是否是代理activity
	 */
	public boolean proxyActivity() {
		return mProxyActivity ;
	}
	
	/**
	 * Item info decides when present; otherwise four fixed view IDs have no bar and view 791150592
	 * has none when TXBJSETTING is 1.
	 */
	public boolean IsHaveTopBar() {
		if(mTdxBaseItemInfo!=null){
			return mTdxBaseItemInfo.HasTopBar();
		}else {
			int nMDID = this.GetViewID();
			if(nMDID == 789839872 || nMDID == 794624000 ||nMDID == 1342242816 || nMDID == 1371537408 ){
				return false;
			}else if(nMDID == 791150592){
				int nQSCFGHq = tdxAppFuncs.getInstance().GetQsCfgIntHQ("TXBJSETTING", 0);
				return nQSCFGHq==1?false:true;
			}else return true ;
		}
	}
	
	/**
	 * Either source set to 1 enables protection; the item's run parameter is checked first, then
	 * the bundle.
	 */
	public boolean getProtectScreen() {
		if (mTdxBaseItemInfo != null) {
			int nSecureMode = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
			if(nSecureMode == 1) return true ;
		} 
		if( this.initBundle != null )  {
			int nMode = this.initBundle.getInt("SetProtectScreen",0);
			if(nMode == 1) return true ;
		}
		return false ;
	}
	
	/**
	 * A null listener returns without capturing; the capture is of the shown view.
	 */
	public void getTdxScreenShot(int nFlag, tdxScreenShotListener listener) {
		if(listener==null) return;
		TdxScreenShot.getInstance().getTdxScreenShot(mViewGroup, listener);
	}

	@Override
	public void registerUIViewBaseLifecycleCallback(UIViewBaseLifecycleCallback callback) {
		// Null callbacks are ignored; the same callback can be added more than once and is then
		// called once per entry.
		if(callback == null) {
			return;
		}

		if (mLifecycleCallbackList == null) {
			mLifecycleCallbackList = new ArrayList<>();
		}
		mLifecycleCallbackList.add(callback);
	}

	@Override
	public void unregisterUIViewBaseLifecycleCallbacks(UIViewBaseLifecycleCallback callback) {
		if (mLifecycleCallbackList != null && callback != null) {
			mLifecycleCallbackList.remove(callback);
		}
	}

	/**
	 * Runs from last to first, so callbacks fire in reverse registration order and one may remove
	 * itself during the call without skipping the rest.
	 */
	public void notifyLifecycleEvent(UIViewBaseLifeState evt) {
		if (mLifecycleCallbackList != null && mLifecycleCallbackList.size() != 0) {

			for(int i = mLifecycleCallbackList.size() - 1; i >= 0; --i) {
				mLifecycleCallbackList.get(i).onLifecycleCallback(this, evt);
			}

		}
	}

	/**
	 * In cache mode ExitView only notifies lifecycle callbacks and leaves children, native view
	 * and controls in place.
	 */
	public void _setInCacheMode(boolean bInCache) {
		mbInCacheMode = bInCache;
	}

	/**
	 * 返回 为了实现 缓存机制的标志
	 * @return
	 */
	public boolean isInCacheFlag() {
		return mbInCacheMode;
	}

}
