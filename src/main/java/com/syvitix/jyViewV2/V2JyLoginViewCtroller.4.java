package com.syvitix.jyViewV2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.jyView.UIJyXzDlzhView;
import com.syvitix.jyView.UIJyXzQsPopWindow;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.jyView.UIJyXzZhlxView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {
	private tdxV2SelQsInfo mTdxCurSelQsInfo = null;//登陆时当前选取的交易服务器
	private tdxUserRecored mTdxUserRecored = null;
	private int mHostType = 0;
	private int mLoginAction = 0;
	private boolean mUseSilenceLogin = false;
	private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null;
	private tdxUserRecored.UserInfo mInitUserInfo = null;
	private int mDelGldlzh = 0;
	private UIJyXzVerify.VerifyInfo mVerifyMode = null;
	private int szQsCfgVerifyMode = 0;
	private SharedPreferences mVerifySharedPrefs = null;
	private boolean mbXzYybCleanYhmFlag = true;
	private boolean mUseGMSslFlag = true;
	private int szJyLoginChooseStyle = 0;
	private UIDialogBase mRetInfoDialogBase = null;
	private String mGmErrMsg = "";
	private String mInitDlZh = "";
	private boolean bProcessGuomiErrFlag = false;
	private int loginGuomiTimes = 0;
	private int mCfgBindPhone;
	private int mCfgRemenberZh;

	private void SetLoginInfo(tdxUserRecored.UserInfo userInfo){
		ClearLoginCtrl();
		// The saved verify mode is shown again only when the broker config turns verification on.
		if(szQsCfgVerifyMode >= 1 && mVerifyMode != null) {
			SetVerify(mVerifyMode.mVerifyFlag, mVerifyMode.mszVerifymc);
		}

		// A usable recorded account fills every field from the record and returns; otherwise the
		// default broker for the host type is shown with an empty user name.
		if(userInfo != null && IsDlzhUseful(userInfo.szDlzh)) {
			String szYybmc = GetJyLxSmByJylx(mHostType) + "交易";
			ArrayList<UIJyXzyybView.YybInfo> yybInfos = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, userInfo.nQsid, mHostType);
			//券商ID为26时按营业部主机类型查询
			if(tdxAppFuncs.getInstance().GetCurQsID() == 26) {
				yybInfos = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, userInfo.nQsid, mHostType, userInfo.nYybhostype);
			}
			if(yybInfos != null && yybInfos.size() > 0) {
				szYybmc = yybInfos.get(0).mszYybmc;
			}
			if(mV2JyView instanceof V2JyLoginDialog){
				((V2JyLoginDialog)mV2JyView).setDqsHostType(mHostType);
			}
			SetZhlx(userInfo.nDllx, GetZhlxName(userInfo.nDllx));
			SetYhm(userInfo.szDlzh);
			SetYyb(szYybmc);
			SetQsInfo(QsID.GetQsNameById(userInfo.nQsid), szYybmc, "", ""+userInfo.nQsid);
			// Account type 0 leaves mCurLoginMode as it was.
			if(userInfo.nDllx != 0) {
				mCurLoginMode = new tdxV2QsTradeInfo.tdxLoginMode();
				mCurLoginMode.mHosttypeMask = mHostType;
				mCurLoginMode.mstrZhDes = GetZhlxName(userInfo.nDllx);
				mCurLoginMode.mType = userInfo.nDllx;
				SetLoginMode(userInfo.nQsid, mHostType);
				SetZhlx(userInfo.nDllx, GetZhlxName(userInfo.nDllx));
			}
			mTdxCurSelQsInfo = new tdxV2SelQsInfo();
			mTdxCurSelQsInfo.mHostType = mHostType;
			mTdxCurSelQsInfo.mQsid = userInfo.nQsid;
			mTdxCurSelQsInfo.mYybid = userInfo.nDlyybid;
			mTdxCurSelQsInfo.mstrQsmc = QsID.GetQsNameById(userInfo.nQsid);
			mTdxCurSelQsInfo.mstrYybmc = szYybmc;
			mTdxCurSelQsInfo.mBranchNum = 1;
			// Only QsID 26 stores the branch host type, taken from the first branch found.
			if(tdxAppFuncs.getInstance().GetCurQsID() == 26 && yybInfos != null && yybInfos.size() > 0) {
				mTdxCurSelQsInfo.mYybHostType = yybInfos.get(0).mYybHostType;
			}
			return;
		}

		mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
		if(mTdxCurSelQsInfo == null) {
			mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByIndex(mV2JyView, mHostType, 0);
		}
		// Multi-broker builds start with no broker selected, so nothing below is filled in.
		if(tdxAppFuncs.getInstance().isJyMushQsVersion()) {
			mTdxCurSelQsInfo = null;
		}
		if(mTdxCurSelQsInfo != null) {
			// The index-0 fallback may belong to another host type, so the lookup by QsID is
			// repeated for mHostType.
			if(mHostType != mTdxCurSelQsInfo.mHostType) {
				mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
			}
			if(mV2JyView instanceof V2JyLoginDialog){
				((V2JyLoginDialog)mV2JyView).setDqsHostType(mHostType);
			}
			SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
			SetYyb(mTdxCurSelQsInfo.mstrYybmc);
			SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, mTdxCurSelQsInfo.mstrYybmc, "", ""+mTdxCurSelQsInfo.mQsid);
			String szYybmc = GetJyLxSmByJylx(mHostType) + "交易";
			if(mTdxCurSelQsInfo != null) {
				szYybmc = mTdxCurSelQsInfo.mstrYybmc;
			}
			SetYhm("");
			SetYyb(szYybmc);
			SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, szYybmc, "", ""+mTdxCurSelQsInfo.mQsid);
		}
	}
	
	public void ChooseQs(){
		UIJyXzQsPopWindow uiJyXzQsPopWindow = new UIJyXzQsPopWindow(mContext,mHostType, mV2JyView);
		uiJyXzQsPopWindow.setPopWindowListener(new UIJyXzQsPopWindow.PopWindowListener() {

			@Override
			public void onItemClick(tdxV2SelQsInfo tdxCurSelQsInfo) {
				// A selection without a positive QsID is rejected and leaves the current broker
				// unchanged.
				if(tdxCurSelQsInfo == null || tdxCurSelQsInfo.mQsid <= 0) {
					mV2JyView.tdxMessageBox("切换失败:切换券商信息不全(请联系客服更新券商相关文件).");
					return;
				}

				// Old login fields are cleared before the new broker's login mode and host type
				// are applied.
				ClearLoginCtrl();
				mTdxCurSelQsInfo = tdxCurSelQsInfo;
				SetQsInfo(tdxCurSelQsInfo.mstrQsmc,tdxCurSelQsInfo.mstrYybmc,"",""+mTdxCurSelQsInfo.mQsid);
				if(mV2JyView instanceof V2JyLoginDialog){
					((V2JyLoginDialog)mV2JyView).setDqsHostType(mTdxCurSelQsInfo.mHostType);
				}
				SetLoginMode(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
				SetHostType(mTdxCurSelQsInfo.mHostType);
			}

			@Override
			public void onDismiss() {
			}
		});
		uiJyXzQsPopWindow.showView();
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null) {
			if (tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
				tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
			}
		}
	}
	
	public void ChooseYyb(){
		if(mTdxCurSelQsInfo == null) {
			tdxAppFuncs.getInstance().ToastTs("未选择券商.");
			return;
		}
		// A positive XZYYBCLEANYHM setting keeps the user name when a branch is picked; the flag
		// is never set back to true here.
		if(0 < tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XZYYBCLEANYHM", 0)) {
			mbXzYybCleanYhmFlag = false;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("hosttype", ConverHosttypeMask(mHostType));
		bundle.putInt("qsid",mTdxCurSelQsInfo.mQsid);
		UIJyXzyybView uiJyXzyybView = new UIJyXzyybView(mContext);
		uiJyXzyybView.setBundleData(bundle);
		uiJyXzyybView.showDialog();
		uiJyXzyybView.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
			@Override
			public void OnChoose(int nYybid, String szYybmc, int nYybchostype) {
				// Changes the shared selection object in place, so later logins use this branch.
				mTdxCurSelQsInfo.mYybid = nYybid;
				mTdxCurSelQsInfo.mstrYybmc = szYybmc;
				mTdxCurSelQsInfo.mYybHostType = nYybchostype;
				SetYyb(szYybmc);
				if(mbXzYybCleanYhmFlag){
					SetYhm("");
				}
			}
		});
	}
	
	public void ChooseYhm(View view){
		if(szJyLoginChooseStyle == 1) {
			showChooseDlxx("ChooseYhm");
			return;
		}

		// Accounts are listed for the broker currently selected on screen, falling back to the
		// current QsID.
		ArrayList<tdxUserRecored.UserInfo> userInfos =  mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), mHostType);
		if(mTdxCurSelQsInfo != null){
			userInfos =mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, mHostType);//登陆界面会切换qsid 传mHosttype
		}

		//开启YHT且消息服务已登录时,合并云端账号列表
		if(1 == tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) &&
				null != tdxAppFuncs.getInstance().GetMsgServiceManager() &&
				null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
				tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() &&
				(0 == mCfgBindPhone || 1 == mCfgRemenberZh)) {
			userInfos = mergeUserInfoList(mHostType, userInfos);
		}

		UIJyXzDlzhView uiJyXzDlzhView = new UIJyXzDlzhView(mContext);
		uiJyXzDlzhView.SetUserRecoredList(userInfos,mHostType);
		uiJyXzDlzhView.showDialog();
		uiJyXzDlzhView.SetOnChooseDlzhListener(new UIJyXzDlzhView.OnChooseDlzhListener() {
			@Override
			public void OnChoose(tdxUserRecored.UserInfo userInfo) {
				if(userInfo == null) {
					return;
				}

				SetLoginInfo(userInfo);
			}
			
			@Override
			public void DelItem(tdxUserRecored.UserInfo userInfo) {
				if(mTdxUserRecored != null){
					mTdxUserRecored.DeleteDlzh(userInfo.szDlzh,userInfo.nDlfs, userInfo.nDllx, userInfo.szKhh, userInfo.nQsid);
					// The records are reloaded and the host type re-applied so the screen reflects
					// the deletion.
					mTdxUserRecored.LoadTdxUserRecored();
					SetHostType(mHostType);
				}
				if(mDelGldlzh == 1)//解绑交易账号
				{
					UntieJyZh(userInfo);
				}
			}
		});
	}

	public void ChooseZhlx(View view){

		if(mTdxCurSelQsInfo == null) {
			tdxAppFuncs.getInstance().ToastTs("未选择券商.");
			return;
		}

		if(szJyLoginChooseStyle == 1) {
			showChooseDlxx("ChooseZhlb");
		}
		else
		{
			String strLoginModeJson = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);

			UIJyXzZhlxView uiJyXzZhlxView = new UIJyXzZhlxView(mContext);
			uiJyXzZhlxView.SetLoginModeByJsonString(strLoginModeJson);
			uiJyXzZhlxView.showDialog();
			uiJyXzZhlxView.SetOnChooseZhlxListener(new UIJyXzZhlxView.OnChooseZhlxListener() {
				@Override
				public void OnChoose(tdxV2QsTradeInfo.tdxLoginMode loginMode) {
					if(loginMode == null) {
						return;
					}
					mCurLoginMode = loginMode;
					SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
					// A different account type makes the previous user name invalid, so it is
					// cleared.
					SetYhm("");
				}
			});
		}
	}
	
	public void ChooseVerify(View view){
		UIJyXzVerify uiJyXzVerify = new UIJyXzVerify(mContext);
		uiJyXzVerify.showDialog();
		uiJyXzVerify.SetOnChooseVerifyListener(new UIJyXzVerify.OnChooseVerifyListener() {			
			@Override
			public void OnChooseVerify(UIJyXzVerify.VerifyInfo verifyinfo) {
				mVerifyMode = verifyinfo;		
				SetVerify(verifyinfo.mVerifyFlag, verifyinfo.mszVerifymc);
				
				// The chosen verify flag is stored as a string so it can be restored next time.
				SharedPreferences.Editor edit = mVerifySharedPrefs.edit();			
				edit.putString("JYLOGIN_VERIFY_MODE", ""+mVerifyMode.mVerifyFlag);
				edit.commit();
			}
		});
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);

		switch (view.getId()) {
			case 8198:
				ChooseQs();
				break;
			case 8193:
				ChooseYyb();
				break;
			case 8196:
				ChooseZhlx(view);
				break;
			case 8194:
				ChooseYhm(view);
				break;
			case 8200:
				ChooseVerify(view);
				break;
			default:
		}
	};

	@Override
	public void OnSetBundle(Bundle data) {
		super.OnSetBundle(data);
		//获取external，由其他活动启动后需要带的信息
		if(data != null){
			String szDlzh = data.getString("yhxxdlzh","");
			mInitDlZh = szDlzh;
			int nQsid = data.getInt("yhxxqsid",0);
			int nYybid = data.getInt("yhxxyybid",0);
			int nDllx = data.getInt("yhxxdllx",0);
			mHostType = data.getInt("yhxxdlfs",0);
			// Bundle.getInt returns the default when the value was stored as another type, so the
			// value is re-read as text and parsed, falling back to 0.
			if(data.containsKey("yhxxdlfs")) {
				mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(data.get("yhxxdlfs")), 0);
			}
			mLoginAction = data.getInt("loginaction",0);
			mUseSilenceLogin = data.getBoolean("useSilenceLogin", false);
			//获取其他应用传入的交易账号信息
			if(data.getInt("OpenFromOtherApp",0) == 1001){
				tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(mContext);
				// Account data from another app is used only when it belongs to the current QsID,
				// and it is cleared afterwards so it is applied once.
				if(process.GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID()){
					szDlzh = process.GetTradeAccInfo().mDlzh;
					nDllx = process.GetTradeAccInfo().mZhlb;
					nYybid = process.GetTradeAccInfo().mLoginYyb;
					nQsid = process.GetTradeAccInfo().mQsid;
					mHostType = process.GetTradeAccInfo().mJylx;
					tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().CleanTradeAccInfo();
				}
			}
			// A QsID of 0 means no initial account was passed, and mInitUserInfo stays null.
			if(0 != nQsid) {
				tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
				userInfo.szDlzh = szDlzh;
				userInfo.nQsid = nQsid;
				userInfo.nDlyybid = nYybid;
				userInfo.nDlfs = mHostType;
				userInfo.nDllx = nDllx;
				mInitUserInfo = userInfo;
			}

			// With face-ID login enabled, a missing or empty passed account falls back to the
			// first recorded account for this host type.
			if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin()) {
				//本地不存在有效缓存
				if (null == mInitUserInfo || TextUtils.isEmpty(mInitUserInfo.szDlzh)) {
					mInitUserInfo = GetFirstUserRecored(mHostType);
				}
			}
		}
	}
	
	@Override
	public void onViewCreated() {
		super.onViewCreated();

		if(null != mInitUserInfo)
		{
			SetLoginInfo(mInitUserInfo);	
		}	
	}
	
	public tdxUserRecored.UserInfo GetInitUserInfo(){
		return mInitUserInfo;
	}

	@Override
	public void onExitView() {
		super.onExitView();
		// Dismiss only when the owning Activity still exists; dismissing on a destroyed Activity's
		// window would throw.
		if(mRetInfoDialogBase != null && mRetInfoDialogBase.GetDialog() != null && mContext != null &&
				mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
			mRetInfoDialogBase.GetDialog().dismiss();
		}
		V2JyLoginViewCtroller szListener = this;
		// The login listener is removed 50 ms after exit on the app handler instead of inside this
		// call.
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tdxTx.mtdxTxEngine.UnRegistListenJyLogin((tdxTxInterface.tdxJyLoginResultListener) szListener);
			}
		}, 50);
	}

	//国密连接出错时先重试一次,再改用非国密方式登录
	private boolean processGuomiErrFlag(int nErrCode, String nErrMsg) {
		if(!mUseGMSslFlag) {
			return false;
		}
		// While a retry is already scheduled, later errors in the 100 ms window return true
		// without queuing a second retry.
		if(bProcessGuomiErrFlag) {
			return true;
		}
		// Only these two error codes start the retry path; any other code returns false and is
		// handled by the caller as usual.
		if(nErrCode != 167772161 && nErrCode != 101) {
			return false;
		}
		bProcessGuomiErrFlag = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bProcessGuomiErrFlag = false;
				// The first failure retries once with the same mode; the next one switches
				// mUseGMSslFlag off, so every later call returns false at the first check.
				if(loginGuomiTimes == 0) {
					loginGuomiTimes++;
					loginJy();
				} else {
					mUseGMSslFlag = false;
					// Keeps the first recorded error text unless it is shorter than 3 characters
					// and a non-empty new message is available.
					if(TextUtils.isEmpty(mGmErrMsg)
							|| !TextUtils.isEmpty(mGmErrMsg) && mGmErrMsg.length() < 3 && !TextUtils.isEmpty(nErrMsg)) {
						mGmErrMsg = nErrMsg;
					}
					loginJy();
				}
			}
		}, 100);
		return true;
	}
}
