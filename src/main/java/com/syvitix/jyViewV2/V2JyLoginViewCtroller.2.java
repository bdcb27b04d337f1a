package com.syvitix.jyViewV2;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.tdxToastUtil;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import org.json.JSONObject;

/**
 * Login controller: validates the inputs, then logs in either directly or, for host types 0 and 1
 * with 商密 enabled, only after a chain of asynchronous certificate checks.
 */
public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener  {
	private tdxV2SelQsInfo mTdxCurSelQsInfo = null;
	private tdxV2QsTradeInfo mQsTradeInfo = null;
	private String mstrYhm = "";
	private String mstrYhmm = "";
	private String mstrTxmm = "";
	private String mstrPin = "";
	private int mHostType = 0;
	private boolean mUseSilenceLogin = false;
	private tdxUserRecored.UserInfo mInitUserInfo = null;
	private boolean mbFxtsDlgShown = false;
	private String mstrCurSessionName = "";

	private boolean mbUseTxmm = false;  //是否使用通讯密码
	private boolean mUseGMSslFlag = true; //是否使用商密
	private String mGmErrMsg = "";  //记录一下商密报错
	private int loginGuomiTimes = 0;  //商密登录次数

	private boolean mbUseDefaultPinFlag = false; //使用默认的pin码

	//对话框View调用的按钮事件
	@Override
	public void onBtnOkClick()
	{
		super.onBtnOkClick();

		mstrYhm	= mV2JyView.GetCtrlStrById(8194);
		mstrYhmm= mV2JyView.GetCtrlStrById(8195);
		mstrPin	= mV2JyView.GetCtrlStrById(8201);
		mstrTxmm = "";

		//检查用户帐号输入有效性
		if ( mstrYhm.length() == 0)
		{
			tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息.");
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8194) );
			return;
		}

		if ( mTdxCurSelQsInfo!=null )
		{
			int iCheckAccLen = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase( mTdxCurSelQsInfo.mQsid,"CheckJyAccLen", 0 );
			// A configured length of 0 turns this check off; with 10, an account must be exactly
			// 10 characters.
			if ( iCheckAccLen>0 && mstrYhm.length()!=iCheckAccLen )
			{
				tdxAppFuncs.getInstance().ToastTsInTop("请输入正确的账号信息");
				SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8194) );
				return;
			}
		}

		//主机类型为99时不需要输入交易密码
		if ( mHostType!=99 && mstrYhmm.length() == 0 )
		{
			tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码.");
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8195) );
			return;
		}

		//商密登录且不使用默认pin码时，pin码为空则提示输入
		if( (mHostType == 0 || mHostType == 1) && mUseGMSslFlag && !mbUseDefaultPinFlag && TextUtils.isEmpty(mstrPin)) {
			tdxAppFuncs.getInstance().ToastTsInTop("请输入交易PIN码.");
			SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(8201));
			return;
		}

		if( mbUseTxmm )
		{
			mstrTxmm = mV2JyView.GetCtrlStrById(8199);
			if ( mstrTxmm==null || mstrTxmm.isEmpty() )
			{
				tdxAppFuncs.getInstance().ToastTsInTop("请输入通讯密码.");
				SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8199) );
				return;
			}
		}

		// When control 8197 reports "FALSE", login stops with only a focus change and no toast.
		if( mV2JyView.GetCtrlStrById(8197).equals( "FALSE" ))
		{
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8197) );
			return;
		}

		//如果需要风险提示，就先弹窗
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSFXTS", 0) == 1)
		{
			String strFxtsFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "user/fxpl.txt";
			String fxplText = tdxToastUtil.ResolveTxtFile(strFxtsFileName);
			if(!mbFxtsDlgShown)
			{
				mbFxtsDlgShown = true;
				mV2JyView.tdxMessageBox(16385,"提示",fxplText,"同意","不同意");
			}

			return;
		}

		//主机类型为99或无感登录时，使用初始的用户信息
		if( mHostType == 99 || mUseSilenceLogin)
		{
			SetLoginInfo(mInitUserInfo);
		}

		//先测试商密
		if (mUseGMSslFlag && ((mHostType == 0) || (mHostType == 1)))
		{
			// Besides the duplicate-session check, this call fills mQsTradeInfo, expands mstrYhm
			// and sets mstrCurSessionName, which the callbacks below rely on. It returns true only
			// when the session already exists.
			if(checkSessionIsLoginState()) {
				return;
			}

			mV2JyView.SetViewInfo("log_ing",null);

			//初始化证书信息
			TdxJyGuomiUtil.getInstance().initGMCertEnv(mContext, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
				@Override
				public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
					// Any nonzero code is a failure. With the default PIN, login falls back to the
					// non-商密 path instead of showing a dialog.
					if (resultCode!=0){
						mGmErrMsg = "证书环境异常:" + resultMsg;
						if (!mbUseDefaultPinFlag) {
							mV2JyView.tdxMessageBox(0, "提示",
									"证书环境异常", "确定", null);
						} else{
							chgToNormalLogin();
						}
						return;
					}
					JSONObject jsonParam = getGuomiJsonParam();
					if (jsonParam == null) {
						mV2JyView.SetViewInfo("dismissdlg",null);
						return;
					}
					if (mbUseDefaultPinFlag) {
						// The default PIN replaces whatever the user typed before the certificate
						// is opened.
						mstrPin = TdxJyGuomiUtil.getInstance().getDeafultPin(mContext, jsonParam);
					}
					//检查证书是否存在
					TdxJyGuomiUtil.getInstance().checkCertExist(mContext, jsonParam, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
						@Override
						public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
							// With the default PIN, any success code counts as the certificate
							// existing. Otherwise resultMsg must also be "1".
							if (resultCode == 0 && ((mbUseDefaultPinFlag ) || (TextUtils.equals(resultMsg, "1")))) {
								//resultCode == 0&&resultMsg = 1 代表证书存在
								TdxJyGuomiUtil.getInstance().testOpenCert(mContext, jsonParam, mstrYhmm,
										mstrPin, mbUseDefaultPinFlag, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
											@Override
											public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
												if (resultCode == 0) {
													int iExpTime = TdxJyGuomiUtil.getInstance().testCertExpired(mContext, jsonParam);
													// Only a value of 1 blocks login; any other value
													// falls through to loginJy.
													if (iExpTime == 1) //1：过期
													{
														if (!mbUseDefaultPinFlag) {
															mGmErrMsg = "证书过期，请先申请或续期证书:" + resultMsg;
															mV2JyView.tdxMessageBox(0, "提示",
																	"证书过期，请先申请或续期证书", "确定", "取消",
																	new UIDialogBase.tdxDialogClickListener() {
																		@Override
																		public void OnClickBtn(int ibtnid) {
																			// Button id 1 is the first (confirm) button.
																			if (ibtnid == 1) {
																				OpenGuomiCertUrl(mstrYhm);
																			}
																		}
																	});
															mV2JyView.SetViewInfo("dismissdlg", null);
															return;
														} else {
															//续期证书 或者切换为非商密登录 弹窗
															if (mbUseDefaultPinFlag) {
																mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:" + resultMsg;
																mV2JyView.tdxMessageBox(0, "提示",
																		"证书过期，请先续期证书或者切换为非商密登录", "续期证书", "非商密登录",
																		new UIDialogBase.tdxDialogClickListener() {
																			@Override
																			public void OnClickBtn(int ibtnid) {
																				if (ibtnid == 1) {
																					mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:用户点击了续期证书";
																					renewCertByDefaultPin(jsonParam);
																				} else {
																					mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:用户点击了非商密登录";
																					chgToNormalLogin();
																				}
																			}
																		});
																mV2JyView.SetViewInfo("dismissdlg", null);
																return;
															}
														}
													}
													//通过测试流程后登录
													int siteId = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType, mUseGMSslFlag);
													// loginGuomiTimes is set only when a best 商密 host
													// exists for the site; otherwise it keeps its
													// previous value.
													if (TdxJyGuomiUtil.getInstance().getGuomiBestHostID(siteId) > 0) {
														loginGuomiTimes = 1;
													}
													loginJy();
												} else {
													mGmErrMsg = resultMsg;
													if (!mbUseDefaultPinFlag) {
														mV2JyView.tdxMessageBox(0, "提示",
																resultMsg, "确定", null);
														mV2JyView.SetViewInfo("log_errPin", null);
													} else {
														//使用默认pin码时，切换为非商密登录
														chgToNormalLogin();
													}
												}
											}
										});
							} else {
								if (!mbUseDefaultPinFlag) {
									mGmErrMsg = "证书不存在，请先申请证书:"+resultMsg;
									mV2JyView.tdxMessageBox(0, "提示",
											"证书不存在，请先申请证书", "申请证书", "取消",
											new UIDialogBase.tdxDialogClickListener() {
												@Override
												public void OnClickBtn(int ibtnid) {
													if (ibtnid == 1) {
														OpenGuomiCertUrl(mstrYhm);
													}
												}
											});
									mV2JyView.SetViewInfo("dismissdlg",null);
								} else{
									//使用默认pin码时，切换为非商密登录
									mGmErrMsg = resultMsg;
									chgToNormalLogin();
								}
							}
						}
					});

				}
			});

			// The 商密 path calls loginJy from inside the callbacks, so falling through would log in
			// a second time.
			return;
		}

		loginJy();
	}

	private boolean checkSessionIsLoginState()
	{
		// Returns false on lookup failure as well, so the caller sees the same result as "not
		// logged in yet".
		if(mTdxCurSelQsInfo== null || mTdxCurSelQsInfo.mQsid == 0) {
			tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
			return false;
		}
		// 检测一下可不可以登录
		mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
		// A trade info entry for a different broker id is treated as a failed lookup.
		if ( mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid )
		{
			tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
			return false;
		}

		// mstrYhm is replaced with the full account, so the session name and messages below use
		// the expanded form.
		mstrYhm	= GetFullZjzh( mstrYhm, mQsTradeInfo,mTdxCurSelQsInfo );
		int tmpYyb = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid );
		// A negative result means no mapping was found, and the existing branch id is kept.
		if ( tmpYyb >= 0 ) {
			mTdxCurSelQsInfo.mYybid	= tmpYyb;
		}

		mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm,
				mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);

		if(null!=tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName))//说明已经登陆呢，不用重复登陆
		{
			//根据交易配置判断是否关闭登录界面并切换到交易
			int iCloseLoginFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0);
			// Host types other than 0, 1, 2 and 4 switch to the Trade tab without setting a
			// current account.
			if(iCloseLoginFlag == 1)
			{
				if(null != mV2JyView && mV2JyView instanceof V2JyLoginDialog)
					((V2JyLoginDialog)mV2JyView).CloseDialog();

				//模拟点击交易按钮
				UIPhoneBottomBarV3 tdxBottomBar = (UIPhoneBottomBarV3)tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
				tdxBottomBar.onClickImgBtn("Trade", true);

				if(mHostType == 0)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
				else if(mHostType == 1)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
				else if(mHostType == 4)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
				else if(mHostType == 2)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
			}
			else
			{
				// When launched from another app, that app is notified instead of a message box
				// being shown.
				if(!tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag()) {
					mV2JyView.tdxMessageBox(4100, "提示", "用户：" + mstrYhm + "已登录！", "确定", null);
				}
				else {
					//通知外部应用已登录
					mV2JyView.SendNotify(12294, 0, mstrCurSessionName, 0L);
				}
			}

			return true;
		}

		return false;
	}

	//ZTMFA验证码验证
	private void ZTMFACheck()
	{
		int iZTMFA = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "UseMFAYZ", 0);
		// The verification view opens only when UseMFAYZ is greater than 0.
		if(iZTMFA > 0)
		{
			Bundle extInfo = new Bundle();
			extInfo.putString("username", mstrYhm);
			tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, extInfo,
					new ITdxUIViewBase.tdxCreatorListener() {
						@Override
						public void OnNotifyCreator(String strAction, String strInfo) {
							strAction.equals("ZTMFAYZSUC");
						}
					});
		}
	}
}
