/*
 * Hosts one child UIViewBase inside a LinearLayout and forwards lifecycle, notifications, key
 * events and top-bar calls to it. The child is built lazily by createGgView on activation or lazy
 * init. Its view id comes from the breed-label style and from IsUseV2Mode applied to mGgxxUtil, or
 * to mZsGgxxUtil when mGgxxUtil is null. Security data arrives through SetScrollInfo or
 * setBundleData and must be set before the child is built, because it is handed to the child
 * before InitView. Clicks inside the child, a parameter-13 notification or ReLoadBundeData tear
 * down the current child and build a replacement in its place.
 */
package com.syvitix.GgBkView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 实现个股个板块切换
 */
public class UIGgBkChgView extends  UIViewBase implements  UIHqScrollView.IHqScrollViewChgInterface
				,UIHqScrollView.INeedChgL1L2Interface,UIHqScrollView.LazyInitViewInterface {
	/**
	 * Two slots for the current security. SetScrollInfo fills one of them according to
	 * tdxStaticFuns.IsZs, and the web paths of setBundleData fill mGgxxUtil only.
	 */
	private tdxGgxxUtil mGgxxUtil,mZsGgxxUtil;
	/**
	 * Raw JSON from SetScrollInfo, replayed into each child built by createGgView or onNotify.
	 */
	protected String mInitJsonData;
	protected LinearLayout mLayout;
	/**
	 * The single hosted child. It is null until createGgView runs and is later replaced, not
	 * cleared, on each switch.
	 */
	protected UIViewBase mShowViewBase;
	/**
	 * setBundleData stores the same Bundle in both fields, so writes made through mCurSetData in
	 * ClickBkggStkInfo also appear in mInitData.
	 */
	private  Bundle mInitData,mCurSetData;
	private tdxBreedLabelUtil mBreedLabelUtil;
	/**
	 * Outer listener that receives every child's scroll-flag callbacks; when it is set, it also
	 * takes over the parameter-13 notification.
	 */
	private UIHqScrollView.OnViewScrollFlagListener mOnViewScrollFlagListener;

	public UIGgBkChgView(Context context)
	{
		super(context);
		mTopBarClass="com.syvitix.toolbar.UIPhoneTopBarV2";
		mBreedLabelUtil = tdxBreedLabelUtil.getInstance();
		mbViewNeedSendClientOperaInfo=false;
	}

	@Override
	public View InitView(Handler phandle,Context context)
	{
		super.InitView(phandle, context);
		// The layout stays this container's show view for its whole life; only its contents change
		// when children are swapped.
		mLayout=new LinearLayout(context);
		SetShowView(mLayout);
		return mLayout;
	}

	// 通知外部更新订阅code
	private void sendSubscribeNotification(){
		// A null in both slots sends nothing.
		tdxGgxxUtil ggxxUtil = mGgxxUtil==null? mZsGgxxUtil:mGgxxUtil;
		if(ggxxUtil==null){
			return;
		}
		try {
			JSONObject object = new JSONObject();
			object.put("code", ggxxUtil.mszZqdm);
			object.put("setCode",ggxxUtil.mSetCode);
			// The payload is a JSON string, e.g. code "600000" and set code 1 give
			// {"code":"600000","setCode":1}.
			tdxAppFuncs.getInstance().SendSubscribeNotification("reloadBreedCfg", object.toString());
			tdxLogOut.d("tdxAndroidLog", "UIGgBkChgView sendSubscribeNotification");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void createGgView (){
		// The guard lets tdxActivity and onLazyInitView both call this method while only the first
		// call builds a child.
		if(mShowViewBase!=null){
			return;
		}

		// Default id. GetGGStyle()==2 selects the style-2 id whatever the slots hold; otherwise
		// the V2 id is used only if a slot is set and IsUseV2Mode is true.
		int index =791019520;

		tdxGgxxUtil obj = mGgxxUtil==null? mZsGgxxUtil:mGgxxUtil;
		if(tdxBreedLabelUtil.getInstance().GetGGStyle()==2){
			index  =795475968;
		}else{
			if(obj!=null){
				if(IsUseV2Mode(obj.mSetCode, obj.mszZqdm)){
					index=795148288;
				}
			}
		}
		mShowViewBase = (UIViewBase)UIViewManage.CreateViewBase(mContext, index,null);
		// The owner is set before InitView so the child is initialized already linked to this
		// container's owner.
		mShowViewBase.SetOwnerViewBase(GetOwnerViewBase());
		mShowViewBase.mViewType=index;
		// Scroll JSON and bundle must reach the child before InitView, which initializes it from
		// what it holds at that point.
		if(mInitJsonData!=null) {
			mShowViewBase.SetScrollInfo(mInitJsonData);
		}
		if(mInitData!=null) {
			mShowViewBase.setBundleData(mInitData);
		}

		mShowViewBase.InitView(mHandler, mContext);
		RegistChildView(mShowViewBase);
		// If this container is already active, the child is activated at once; otherwise
		// tdxActivity activates it later.
		if(mViewActivityFlag){
			mShowViewBase.tdxActivity();
		}

		// A mPhoneTopbarType of 0 gives the child 11; any other value is passed through unchanged.
		if(mPhoneTopbarType==0) {
			mShowViewBase.SetTopBarType(11);
		}else {
			mShowViewBase.SetTopBarType(mPhoneTopbarType);
		}

		// Only children implementing tdxGgBkChgInterface get the click and scroll-flag hooks;
		// other children are shown without them.
		if(mShowViewBase instanceof  tdxGgBkChgInterface){
			((tdxGgBkChgInterface)mShowViewBase).SetClickBkggStkInfo(new UIHqGgView.ClickBkggStkInfoListener() {
				@Override
				public void onClickBkggStkInfo(int setCode, String zqdm, String zqmc) {
					// 点击跳个股，都通知外部容器处理
					tdxCallBackMsg backMsg=new tdxCallBackMsg("GGVIEWEx");
					JSONArray array=new JSONArray();
					JSONObject object=new JSONObject();
					try {
						object.put("zqdm", zqdm);
						object.put("ZQNAME", zqmc);
						object.put("setcode", setCode);
						object.put("target", 0);
						object.put("BEFROM", "");
						array.put(object);
						backMsg.SetParam(array);
						backMsg.SetParam(0);backMsg.SetParam("");
						// Parameters are appended in order: the one-entry array, 0, an empty
						// string, then the jump mode.
						backMsg.SetParam(tdxAppFuncs.getInstance().GetGGJumpMode());
					} catch (JSONException e) {
						// On a JSON error the message is still sent below, with only the
						// parameters added before the failure.
						e.printStackTrace();
					}
					tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, backMsg.GetMsgString(), 0);
				}
			});
			((tdxGgBkChgInterface)mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
				@Override
				public void OnSetViewScrollFlag(boolean flag) {
					if(mOnViewScrollFlagListener!=null){
						mOnViewScrollFlagListener.OnSetViewScrollFlag(flag);
					}
				}
			});
		}

		mLayout.addView(mShowViewBase.GetShowView());
	}

	@Override
	public int OnParentNotify(Message msg)
	{
		// The child sees the message first; a return of 1 is passed back and skips the base-class
		// handling.
		if(mShowViewBase!=null){
			int iRetCode=mShowViewBase.OnParentNotify(msg);
			if(iRetCode==1){
				return iRetCode;
			}
		}
		return super.OnParentNotify(msg);
	}

	@Override
	public int onNotify(int WM_NOTIFY_ID,tdxParam pParam,long lParam){
		switch (WM_NOTIFY_ID)
		{

			// These ids are forwarded to the child with lParam 0, and the base class still
			// receives them through the final return.
			case 1342177437:
			case 1342177454:
			case 1342177497:
			case 1342177498:
			case 1342177442:
			case 1342177439:
			case 1342177505:
			case 268464173:
			{
				if(mShowViewBase!=null){
					mShowViewBase.SendNotify(WM_NOTIFY_ID,pParam,0);
				}
			}
			break;
			// This case acts only when there are exactly two parameters and the first is of type 0
			// and parses to 13; any other form falls through to the base class.
			case 1342181502:
			{
				// 参数为13时：有监听交给监听处理，否则重建显示视图
				if(pParam.getParamNum()==2 && pParam.getParamTypeByNo(0)==0
						&& Integer.parseInt(pParam.getParamByNo(0))==13){
					if(mOnViewScrollFlagListener!=null){
						mOnViewScrollFlagListener.OnTopCacelBtnClick();
						// The break leaves the switch, so the base class is still called.
						break;
					}

					// Teardown order: detach the view, unregister the child, then exit it.
					mLayout.removeAllViews();
					RemoveChildView(mShowViewBase);
					mShowViewBase.ExitView();

					// The view id is chosen by the same rules as in createGgView.
					int index =791019520;
					tdxGgxxUtil obj = mGgxxUtil==null? mZsGgxxUtil:mGgxxUtil;
					if(tdxBreedLabelUtil.getInstance().GetGGStyle()==2){
						index  =795475968;
					}else{
						if(obj!=null){
							if(IsUseV2Mode(obj.mSetCode, obj.mszZqdm)){
								index=795148288;
							}
						}
					}

					mShowViewBase = (UIViewBase)UIViewManage.CreateViewBase(mContext, index,null);
					RegistChildView(mShowViewBase);
					mShowViewBase.mViewType=index;
					if(mInitJsonData!=null) {
						mShowViewBase.SetScrollInfo(mInitJsonData);
					}
					if(mInitData!=null) {
						mShowViewBase.setBundleData(mInitData);
						// A style-2 child gets notification 1342177480 with 0 after its bundle,
						// and only when mInitData exists; ClickBkggStkInfo sends 1 before the
						// bundle.
						if(index == 795475968){
							mShowViewBase.SendNotify(1342177480, 0,0,0);
						}
					}
					mShowViewBase.InitView(mHandler, mContext);
					// Unlike createGgView, this path always uses top bar 11 and activates the
					// child unconditionally.
					mShowViewBase.SetTopBarType(11);
					mShowViewBase.tdxActivity();

					if(mShowViewBase instanceof  tdxGgBkChgInterface){
						((tdxGgBkChgInterface)mShowViewBase).SetClickBkggStkInfo(new UIHqGgView.ClickBkggStkInfoListener() {
							@Override
							public void onClickBkggStkInfo(int iSetCode, String mszZqdm, String mszZqmc) {
								// Clicks in a rebuilt child switch locally through
								// ClickBkggStkInfo instead of notifying the root view.
								ClickBkggStkInfo(iSetCode,mszZqdm,mszZqmc,false);
							}
						});
						((tdxGgBkChgInterface)mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
							@Override
							public void OnSetViewScrollFlag(boolean flag) {
								if(mOnViewScrollFlagListener!=null){
									mOnViewScrollFlagListener.OnSetViewScrollFlag(flag);
								}
							}
						});
					}

					mLayout.addView(mShowViewBase.GetShowView());
				}
			}
			break;
			default:

				break;
		}
		// Every id, handled here or not, reaches the base class.
		return super.onNotify(WM_NOTIFY_ID,pParam,lParam);
	}

	@Override
	public  void tdxActivity(){
		// Order: build the child if needed, publish the subscription, activate this container,
		// then activate the child.
		createGgView();
		if(mShowViewBase!=null){
			sendSubscribeNotification();
		}
		super.tdxActivity();
		if(mShowViewBase!=null){
			mShowViewBase.tdxActivity();
		}
	}

	@Override
	public JSONObject getZDInfo(){
		if(mShowViewBase!=null){
			// The child's info wins, and a null from the child falls back to the base class.
			JSONObject jsonObject=mShowViewBase.getZDInfo();
			if(jsonObject!=null){
				return jsonObject;
			}
		}
		return super.getZDInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(mShowViewBase!=null){
			// When a child exists, its answer is final and the base handler is skipped.
			return mShowViewBase.onKeyDown(keyCode,event);
		}
		return super.onKeyDown(keyCode,event);
	}


	@Override
	public int SetTopbarText(){
		if(mShowViewBase!=null){
			return mShowViewBase.SetTopbarText();
		}
		return super.SetTopbarText();
	}

	@Override
	public void tdxUnActivity()
	{
		// Deactivation runs the base first, the reverse of tdxActivity, where the child goes last.
		super.tdxUnActivity();
		if(mShowViewBase!=null){
			mShowViewBase.tdxUnActivity();
		}
	}

	@Override
	public void onHqRefresh()//行情数据手工刷新
	{
		super.onHqRefresh();
		if(mShowViewBase!=null){
			mShowViewBase.onHqRefresh();
		}
	}

	@Override
	public void SetScrollInfo(String Jsondata)
	{
		super.SetScrollInfo(Jsondata);
		// Only the slot chosen by IsZs is replaced; the other slot keeps its previous value.
		mInitJsonData = Jsondata;
		tdxGgxxUtil ggxxUtil = new tdxGgxxUtil(Jsondata);
		// mstrBeFrom is later passed to children built by ClickBkggStkInfo.
		mstrBeFrom=ggxxUtil.mszbFrom;
		if(tdxStaticFuns.IsZs(ggxxUtil.mszZqdm,ggxxUtil.mSetCode)){
			mZsGgxxUtil = ggxxUtil;
		}else{
			mGgxxUtil = ggxxUtil;
		}
	}

	/**
	 * Replaces the child view with one for the clicked stock, storing it in the index or non-index
	 * holder. The child view is created here if it does not exist yet.
	 */
	protected void ClickBkggStkInfo(int iSetCode, String mszZqdm, String mszZqmc, boolean bClickSame) {
		String scrollJson = "";
		if(tdxStaticFuns.IsZs(mszZqdm,iSetCode)){
			if(mZsGgxxUtil==null){
				mZsGgxxUtil=new tdxGgxxUtil();
			}
			mZsGgxxUtil.mSetCode=iSetCode;
			mZsGgxxUtil.mszZqdm=mszZqdm;
			mZsGgxxUtil.mszZqmc=mszZqmc;
			scrollJson = mZsGgxxUtil.GetJsonString();
		}else{
			if(mGgxxUtil==null){
				mGgxxUtil=new tdxGgxxUtil();
			}
			mGgxxUtil.mSetCode=iSetCode;
			mGgxxUtil.mszZqdm=mszZqdm;
			mGgxxUtil.mszZqmc=mszZqmc;
			scrollJson = mGgxxUtil.GetJsonString();
		}
		// The bundle is created on demand when neither setBundleData nor ReLoadBundeData has
		// supplied one.
		if(mCurSetData==null){
			mCurSetData= new Bundle();
		}
		// A fresh click stores a one-entry list, e.g. scrolldata ["{...}"] with currow 0. With
		// bClickSame, the bundle from ReLoadBundeData already holds list and row, so it is left
		// unchanged.
		if((!bClickSame) &&(!TextUtils.isEmpty(scrollJson))){
			JSONArray array = new JSONArray();
			array.put(scrollJson);
			mCurSetData.putString("scrolldata",array.toString());
			mCurSetData.putInt("currow",0);
		}

		// The old child is removed before the new one is built.
		mLayout.removeAllViews();
		if(mShowViewBase!=null){
			RemoveChildView(mShowViewBase);
			mShowViewBase.ExitView();
		}

		int gStyle = tdxBreedLabelUtil.getInstance().GetGGStyle();
		int index =791019520;
		if(gStyle==2){
			index  =795475968;
		}else{
			if(IsUseV2Mode(iSetCode, mszZqdm)){
				index=795148288;
			}
		}

		mShowViewBase = (UIViewBase)UIViewManage.CreateViewBase(mContext, index,null);
		RegistChildView(mShowViewBase);
		mShowViewBase.mViewType=index;
		// A style-2 child receives notification 1342177480 with 1 and then the bundle; any other
		// child receives only the single-security JSON.
		if(mShowViewBase.mViewType == 795475968){
			mShowViewBase.SendNotify(1342177480, 1,0,0);
			mShowViewBase.setBundleData(mCurSetData);
		}else{
			mShowViewBase.SetScrollInfo(scrollJson);
		}
		mShowViewBase.InitView(mHandler, mContext);
		mShowViewBase.SetBeFromeStr(mstrBeFrom);
		// Children built here always get top bar 37.
		mShowViewBase.SetTopBarType(37);
		mShowViewBase.tdxActivity();

		if(mShowViewBase instanceof  tdxGgBkChgInterface){
			((tdxGgBkChgInterface)mShowViewBase).SetClickBkggStkInfo(new UIHqGgView.ClickBkggStkInfoListener() {
				@Override
				public void onClickBkggStkInfo(int iSetCode, String mszZqdm, String mszZqmc) {
					// Each later click re-enters this method and replaces the child again.
					ClickBkggStkInfo(iSetCode,mszZqdm,mszZqmc,false);
				}
			});
			((tdxGgBkChgInterface)mShowViewBase).SetOnViewScrollFlagListener(new UIHqGgView.OnViewScrollFlagListener() {
				@Override
				public void OnSetViewScrollFlag(boolean flag) {
					if(mOnViewScrollFlagListener!=null){
						mOnViewScrollFlagListener.OnSetViewScrollFlag(flag);
					}
				}
			});
		}

		mLayout.addView(mShowViewBase.GetShowView());
	}

	@Override
	public void setBundleData(Bundle data){
		super.setBundleData(data);
		mInitData = data;
		mCurSetData = data;
		if(mInitData!=null){
			// "fromweb" reads param1 and param2, and "fromwebv2" reads ZQSETCODE and ZQCODE. Both
			// replace only mGgxxUtil, leaving mZsGgxxUtil untouched.
			boolean bFromWeb = mInitData.getBoolean("fromweb");
			if(bFromWeb){
				String strSetCode = mInitData.getString("param1");
				String strCode = mInitData.getString("param2");
				tdxGgxxUtil ggxxUtil=new tdxGgxxUtil();
				try{
					ggxxUtil.mSetCode = Integer.parseInt(strSetCode);
				}catch(Exception e)
				{
					// A missing or non-numeric set code, e.g. "abc", becomes 0, since
					// Integer.parseInt throws NumberFormatException for both.
					ggxxUtil.mSetCode = 0;
				}
				ggxxUtil.mszZqdm = strCode;
				mGgxxUtil = ggxxUtil;
			}else{
				boolean bFromWebV2 = mInitData.getBoolean("fromwebv2");
				if(bFromWebV2){
					String strSetCode = mInitData.getString("ZQSETCODE");
					String strCode = mInitData.getString("ZQCODE");
					tdxGgxxUtil ggxxUtil=new tdxGgxxUtil();
					try{
						ggxxUtil.mSetCode = Integer.parseInt(strSetCode);
					}catch(Exception e)
					{
						ggxxUtil.mSetCode = 0;
					}
					ggxxUtil.mszZqdm = strCode;
					mGgxxUtil = ggxxUtil;
				}
			}
		}
	}

	@Override
	public void SetTopBarType(int iTopBarType)
	{
		super.SetTopBarType(iTopBarType);
		if(mShowViewBase!=null){
			// The child always gets 37; the argument goes only to the base class.
			mShowViewBase.SetTopBarType(37);
		}
	}

	@Override
	public void SetExtraSubView(View pView, int iSubViewNameIndex, String subviewname, int iSubViewAlignFlag){
		// Without a child the call does nothing, and the base class is not called.
		if(mShowViewBase!=null){
			mShowViewBase.SetExtraSubView(pView,iSubViewNameIndex,subviewname,iSubViewAlignFlag);
		}
	}

	@Override
	public void SetOnViewScrollFlagListener(UIHqScrollView.OnViewScrollFlagListener pListener) {
		// The stored listener is read at callback time, so it also serves children built later.
		mOnViewScrollFlagListener=pListener;
	}

	protected boolean IsUseV2Mode(int setCode, String zqdm){
		// Returns false for an empty code, an empty breed type or no loaded config; otherwise
		// returns the config's mbGgV2Mode.
		if(TextUtils.isEmpty(zqdm)){
			return false;
		}
		String breedType = tdxProcessHq.getInstance().GetBreedTypeStr("",zqdm,setCode);
		if(TextUtils.isEmpty(breedType)) {
			return false;
		}
		tdxBreedLabelUtil.tdxBreedLabelCfg mCurCfg = mBreedLabelUtil.LoadBreedCfg(breedType);
		if(mCurCfg==null){
			return false;
		}
		return mCurCfg.mbGgV2Mode;
	}

	@Override
	public void ReLoadBundeData(Bundle data){
		super.ReLoadBundeData(data);
		mCurSetData = data;
		// getInt returns 0 when "currow" is absent, so the first entry is used.
		int currow = data.getInt("currow");
		String allScrollData = data.getString("scrolldata");
		if(!TextUtils.isEmpty(allScrollData)){
			try {
				JSONArray jsonArray=new JSONArray(allScrollData);
				// Bounds check: with 3 entries, currow 3 or more is ignored and the child is kept.
				if(jsonArray.length()>currow){
					tdxGgxxUtil zqcode=new tdxGgxxUtil(jsonArray.optString(currow,""));
					// Passing true keeps ClickBkggStkInfo from overwriting the list just loaded
					// into mCurSetData.
					ClickBkggStkInfo(zqcode.mSetCode, zqcode.mszZqdm, zqcode.mszZqmc,true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	public boolean IsNeedChangeL1L2(){
		// Only children implementing INeedChgL1L2Interface are asked; all other cases return
		// false.
		if(mShowViewBase!=null&&mShowViewBase instanceof UIHqScrollView.INeedChgL1L2Interface){
			return ((UIHqScrollView.INeedChgL1L2Interface)mShowViewBase).IsNeedChangeL1L2();
		}
		return false;
	}

	@Override
	public void ExitView(){
		// The base class exits before the child.
		super.ExitView();
		if(mShowViewBase!=null) {
			mShowViewBase.ExitView();
		}
	}

	@Override
	public void onLazyInitView() {
		// Lazy init only builds the child. Unlike tdxActivity, it sends no subscription
		// notification.
		createGgView();
	}
}
