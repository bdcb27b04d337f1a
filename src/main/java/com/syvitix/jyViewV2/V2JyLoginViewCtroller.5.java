package com.syvitix.jyViewV2;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener
{
	//当前选择券商信息
	private tdxV2SelQsInfo mTdxCurSelQsInfo = null;
	//当前的交易帐号记录
	private tdxUserRecored mTdxUserRecored = null;
	//当前券商交易信息
	private tdxV2QsTradeInfo mQsTradeInfo = null;
	//当前用户名
	private String mstrYhm = "";
	//当前密码
	private String mstrYhmm = "";
	//当前登录类型
	private int mHostType = 0;
	//当前登录模式
	private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null;
	private tdxUserRecored.UserInfo mInitUserInfo = null;
	private String mstrRetInfo = "";
	//会话名称
	private String mstrCurSessionName = "";
	//是否在2FA验证的状态下
	private boolean mbIn2FACheckStat = false;
	//是否在请求验证码
	private boolean mbInReqYzmStat = false;
	//是否使用国密SSL
	private boolean mUseGMSslFlag = true;
	//登陆失败信息的显示样式 1-对话框
	private int mLoginErrorMode = 0;


	@Override
	public void onTdxJyLoginResult(int nErrcode, String ErrMsg, int nNoticeOrRet, String szSessionId, JIXCommon jixCommon) {

		// 仅处理当前会话尚未登录成功时的登录返回
		if (nNoticeOrRet != 2 && szSessionId.contains(mstrCurSessionName) && tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionId) == null && !szSessionId.equals("absssession")) {
			//nErrcode->负数;ErrMsg->强制升级
			if (nErrcode == -1001 && TextUtils.equals(ErrMsg, "交易账号异常 强制升级")) {
				// A forced upgrade ends the login at once. The failure is reported, the session is
				// closed, its info is dropped and the logging-in state is cleared.
				SendLoginFailMsg(nErrcode, ErrMsg);
				mtdxSessionMgrProtocol.QuiteSession(szSessionId);
				tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
				// 把登录中去掉
				mV2JyView.SetViewInfo("log_errEx", "{}", jixCommon);
				tdxAppFuncs.getInstance().GetRootView().tdxTCUpdateInfo(1);
				return;
			}

			// A true result means the error was fully handled there.
			if (processGuomiErrFlag(nErrcode, ErrMsg)) {
				return;
			}

			//有返回才处理
			if (nErrcode == 0 && mTdxCurSelQsInfo != null) {
				int nReturn = jixCommon.GetReturnNo();

				// Transport succeeded but the server refused, so this counts as a failed login.
				if (nReturn != 0) {
					//是否启用委托方式开通
					int nJySjwtktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);

					String strErrmsg = jixCommon.GetErrmsg();
					SendLoginFailMsg(nReturn, strErrmsg);

					// When the entrust method is refused and JYSJWTKT is enabled, login is retried
					// on a new session prefixed "__@TdxWtkt@:".
					if (strErrmsg != null && strErrmsg.contains("禁止使用此种委托方式") && nJySjwtktFlag > 0) {
						String strSession = "__@TdxWtkt@:" + szSessionId;

						tdxJsonIXComm jsonIXCommParam = new tdxJsonIXComm();
						try {
							tdxJsonIXComm jsonIXCommAttach = new tdxJsonIXComm();

							jsonIXCommAttach.Add("1206", "0");

							jsonIXCommParam.Add("tdx_yhm", mstrYhm);
							jsonIXCommParam.Add("tdx_yhmm", mstrYhmm);
							// This path reads mQsTradeInfo.mCurLoginMode without the null check
							// used on the success path.
							jsonIXCommParam.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
							jsonIXCommParam.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
							jsonIXCommParam.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
							jsonIXCommParam.Add("tdx_attach", jsonIXCommAttach.GetJosnObj().toString());

							int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strSession, "", jsonIXCommParam.GetString());
							// Only a return of 1 counts as sent. Any other value shows "发送数据失败".
							if (nRet == 1) {
								mV2JyView.SetViewInfo("log_ing", null);
								tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
							} else {
								mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
								tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						mV2JyView.SetViewInfo("log_err", strErrmsg + String.format("(__错误号：%d)", nErrcode), null);

						if (mLoginErrorMode == 1) {
							showLoginErrorDialog(ErrMsg);
						} else {
							mV2JyView.tdxMessageBox(strErrmsg + String.format("(__错误号：%d)", nErrcode));
						}
					}

					// During 2FA in XG mode the session stays open and unrecorded, because the 2FA
					// view logs in again on the same session. Quitting here would end it.
					if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode())
						return;
					mtdxSessionMgrProtocol.QuiteSession(szSessionId);
					tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
				} else {
					// Header fields below are read from the first line. Host type 4 moves through
					// every line itself.
					jixCommon.MoveToFirst();

					tdxV2JyUserInfo tdxJyUserInfo = new tdxV2JyUserInfo(szSessionId);

					//按账户类型逐行解析返回
					if (mHostType == 4) {
						//设置当前账号类型
						tdxJyUserInfo.mHostType = mHostType;

						int nTotalReturn = jixCommon.GetTotalReturn();

						tdxJyUserInfo.mbLogined = true;

						// Lines are numbered from 1 to nTotalReturn inclusive. A row with a
						// repeated account_type 9 overwrites the earlier one, so the last row
						// wins.
						for (int i = 1; i < nTotalReturn + 1; i++) {
							jixCommon.MoveToLine(i);

							String nValueType = jixCommon.GetItemValueFromKey("account_type");


							// Rows without account_type are skipped.
							if (nValueType == null || nValueType.isEmpty())
								continue;


							if (nValueType.equals("9")) //交易账号
							{
								tdxJyUserInfo.mstrTdxId = jixCommon.GetItemValueFromKey("account_id");
								tdxJyUserInfo.mstrKhmc = jixCommon.GetItemValueFromKey("account_name");
								tdxJyUserInfo.mstrAccount_param = jixCommon.GetItemValueFromKey("account_param");
								tdxJyUserInfo.mstrBrokerId = jixCommon.GetItemValueFromKey("broker_id");
								tdxJyUserInfo.mstrLogin_session = jixCommon.GetItemValueFromKey("login_session");
								tdxJyUserInfo.mAccountData = jixCommon.GetItemValueFromKey("account_data");
								tdxJyUserInfo.mQqLoginMessage = jixCommon.GetItemValueFromKey("login_message");
								tdxJyUserInfo.mUsagerate = tdxTransfersDataTypeUtil.GetParseFloat(jixCommon.GetItemValueFromKey("cc_margin_usage_rate"), 1.1f);
								tdxJyUserInfo.mshowCompanyMargin = tdxTransfersDataTypeUtil.GetParseInt(jixCommon.GetItemValueFromKey("cc_show_company_margin"));

								//交易密码信息
								tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

								//交易账户信息
								tdxJyUserInfo.mstrDlzh = mstrYhm;
								//交易账户类别
								if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
									tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
								}

								// mTdxCurSelQsInfo is non-null here because of the check on this
								// branch.
								tdxJyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
								tdxJyUserInfo.mHostType = mHostType;
								tdxJyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;
								tdxJyUserInfo.mYybId = jixCommon.GetItemLongValueFromKey("broker_id");

								tdxJyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
							} else if (nValueType.equals("8")) //资金账号
							{
								tdxV2JyUserInfo.JyZjzhInfo theJyZjzhInfo = tdxJyUserInfo.NewJyZjzhInfo();

								theJyZjzhInfo.szKhmc = jixCommon.GetItemValueFromKey("account_name");
								theJyZjzhInfo.szZjzh = jixCommon.GetItemValueFromKey("account_id");
								theJyZjzhInfo.szAccount_param = jixCommon.GetItemValueFromKey("account_param");
								// The account category is fixed to 8 instead of read from the row.
								theJyZjzhInfo.cZhlb = 8;

								tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
							} else if (nValueType.equals("37") || nValueType.equals("42")) //股东代码
							{
								tdxV2JyUserInfo.JyGdInfo theJyGdInfo = tdxJyUserInfo.NewJyGdInfo();

								theJyGdInfo.mstrGddm = jixCommon.GetItemValueFromKey("account_id");
								theJyGdInfo.mGddomain = tdxTransfersDataTypeUtil.GetParseInt(jixCommon.GetItemValueFromKey("exchange_id"));
								theJyGdInfo.mstrTrade_unit = jixCommon.GetItemValueFromKey("trade_unit");
								theJyGdInfo.mstrAccount_param = jixCommon.GetItemValueFromKey("account_param");
								theJyGdInfo.mstrCurrency_id = jixCommon.GetItemValueFromKey("currency_id");
								// Both 37 and 42 are stored as shareholder codes. The raw type is
								// kept so they stay distinguishable.
								theJyGdInfo.mstrAccountType = nValueType;

								tdxJyUserInfo.AddJyGdInfo(theJyGdInfo);
							} else if (nValueType.equals("30")) //签约银行
							{
								tdxV2JyUserInfo.QQYhInfo theQQYhInfo = tdxJyUserInfo.NewQqYhInfo();
								theQQYhInfo.mstrAccId = jixCommon.GetItemValueFromKey("account_id");
								theQQYhInfo.mstrBankId = jixCommon.GetItemValueFromKey("bank_id");
								theQQYhInfo.mstrBankName = jixCommon.GetItemValueFromKey("bank_name");

								tdxJyUserInfo.AddQqYhInfo(theQQYhInfo);
							}
						}
						//按会话保存加密后的客户名称
						String sessionMd5 = tdxStaticFuns.stringToMD5(szSessionId);
						// For host type 4 the encrypted name is stored only when the name is
						// non-empty. It is keyed by the MD5 of the session id, not the raw id.
						if (!TextUtils.isEmpty(tdxJyUserInfo.mstrKhmc)) {
							String mstrEncodeAccountName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, tdxJyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
							tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
							tdxSharedReferences.putValue(sessionMd5, mstrEncodeAccountName);
						}
						// Once the info is stored, the lookup in the session check at the top
						// rejects later results for this session. So it must be stored before
						// LoginSuc.
						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						SetMsgToJniLoginSuc(szSessionId, tdxJyUserInfo);

						LoginSuc();
					} else if (mHostType == 2) {
						//设置当前账号类型
						tdxJyUserInfo.mHostType = mHostType;

						tdxJyUserInfo.mbLogined = true;

						//交易密码信息
						tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

						//交易账户信息
						tdxJyUserInfo.mstrDlzh = mstrYhm;
						//交易账户类别
						if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
							tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
						}

						tdxV2JyUserInfo.CTPUserInfo theCTPUserInfo = tdxJyUserInfo.GetCTPUserInfo();
						theCTPUserInfo.mstrTradingDay = jixCommon.GetItemValueFromKey("TradingDay");
						theCTPUserInfo.mstrLoginTime = jixCommon.GetItemValueFromKey("LoginTime");
						theCTPUserInfo.mstrBrokerID = jixCommon.GetItemValueFromKey("BrokerID");
						theCTPUserInfo.mstrUserID = jixCommon.GetItemValueFromKey("UserID");
						theCTPUserInfo.mstrSystemName = jixCommon.GetItemValueFromKey("SystemName");
						theCTPUserInfo.mstrFrontID = jixCommon.GetItemValueFromKey("FrontID");
						theCTPUserInfo.mstrSessionID = jixCommon.GetItemValueFromKey("SessionID");
						theCTPUserInfo.mstrMaxOrderRef = jixCommon.GetItemValueFromKey("MaxOrderRef");
						theCTPUserInfo.mstrSHFETime = jixCommon.GetItemValueFromKey("SHFETime");
						theCTPUserInfo.mstrDCETime = jixCommon.GetItemValueFromKey("DCETime");
						theCTPUserInfo.mstrCZCETime = jixCommon.GetItemValueFromKey("CZCETime");
						theCTPUserInfo.mstrFFEXTime = jixCommon.GetItemValueFromKey("FFEXTime");
						theCTPUserInfo.mstrINETime = jixCommon.GetItemValueFromKey("INETime");

						// Host type 2 stores its info and continues with QrySettlementInfo instead
						// of LoginSuc.
						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						QrySettlementInfo(tdxJyUserInfo);
					} else {
						//XG模式下的处理
						if (tdxAppFuncs.getInstance().IsXGMode()) {
							// These are read before any 2FA branch so the binding prompt can use
							// them after a later relogin.
							tdxJyUserInfo.mCzbz = jixCommon.GetItemLongValueFromID(113);
							tdxJyUserInfo.mMachInecode = jixCommon.GetItemValueFromID(1244);

							// This result answers a verification-code request made through
							// Set2FAAuthMode, not a finished login. Only the remaining count is
							// shown. No user info is stored, so the next result for this session
							// is still handled. An unparsable count is ignored.
							if (mbInReqYzmStat) {
								String strCount = jixCommon.GetItemValueFromID(251);
								if (strCount != null && !strCount.isEmpty()) {
									try {
										int nCount = Integer.parseInt(strCount);
										tdxAppFuncs.getInstance().ToastTs(String.format("验证码剩余请求次数:%d", nCount));
									} catch (Exception error) {
									}
								}

								mV2JyView.SetViewInfo("dismissdlg", null);
								return;
							}

							//获取返回的验证字段信息
							int mNeedYzzmmFlag = jixCommon.GetItemFlagValueFromID(1210);
							//2=2FA网页验证
							//3=ZT二次验证

							//2FA验证所需的验证信息
							String mstrFzqyzm = jixCommon.GetItemValueFromID(1211);

							// Flag 3 opens the MFA view and returns without storing user info. The
							// session then waits for that view's outcome.
							if (mNeedYzzmmFlag == 3) {
								String mfaUrl = jixCommon.GetItemValueFromID(1227);
								String codeJyCookie = jixCommon.GetItemValueFromID(250);

								mV2JyView.SetViewInfo("dismissdlg", null);

								Bundle userbundle = new Bundle();
								userbundle.putString("username", mstrYhm);
								userbundle.putString("mfaurl", mfaUrl);
								userbundle.putString("mfadecodekey", codeJyCookie);

								tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, userbundle, new ITdxUIViewBase.tdxCreatorListener() {
									@Override
									public void OnNotifyCreator(String command, String param) {
										// The success command must match exactly. Success logs in
										// again through SetZT2FARelogin, and only a positive
										// result shows the logging-in state.
										if (command.equals("ZTMFAYZSUC")) {
											//验证成功后需要再次登陆一下
											int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionId, "SetZT2FARelogin", "");
											if (nRet > 0) {
												mV2JyView.SetViewInfo("log_ing", null);
											}
										} else if (command.equalsIgnoreCase("ZTMFAYZFAILED")) {
											tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionId);
											// 把登录中去掉
											mV2JyView.SetViewInfo("log_err", "2FA验证失败", null);
										}
									}
								});
								return;
							} else {
								boolean nNeed2FAFlag = false;
								//按券商配置XGT2FA控制2FA
								if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1) {
									// Records are reloaded first so queryCurJyzhLoginOrNot sees
									// the current saved accounts. When it returns false, 2FA is
									// forced.
									mTdxUserRecored.LoadTdxUserRecored();

									if (!queryCurJyzhLoginOrNot())
										nNeed2FAFlag = true;
								}

								if (mNeedYzzmmFlag == 2 || nNeed2FAFlag) {
									Bundle userbundle = new Bundle();

									String authUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FAURL", "tdx-login-check/index.html");
									String str2FATitle = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FATitle", "交易验证");
									String authZjzh = jixCommon.GetItemValueFromID(121);
									String authUserPhone = jixCommon.GetItemValueFromID(128);
									String authUserEmail = jixCommon.GetItemValueFromID(129);

									// String.format writes a null field as the text "null".
									authUrl = String.format("%s?authinfo=%s&session=%s&userphone=%s&useremail=%s&zjzh=%s&inputzh=%s", authUrl, mstrFzqyzm, szSessionId, authUserPhone, authUserEmail, authZjzh, mstrYhm);
									userbundle.putString("webpage", authUrl);
									userbundle.putString("2FASession", szSessionId);
									userbundle.putString("2FATitle", str2FATitle);

									tdxAppFuncs.getInstance().OpenMainView(1376518144, 2, userbundle, new ITdxUIViewBase.tdxCreatorListener() {
										@Override
										public void OnNotifyCreator(String command, String param) {
											// A submitted code clears the code-request state and
											// logs in again on the session named in param.
											if (command.equalsIgnoreCase("Set2FAAuthInfo")) {
												mbInReqYzmStat = false;
												JSONObject divideObject;
												try {
													divideObject = new JSONObject(param);

													String strSession = divideObject.optString("session");
													String strVerifyCode = divideObject.optString("authinfo");

													// 带验证信息重新登录
													int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSession, "SetGGRelogin", strVerifyCode);
													if (nRet > 0) {
														mV2JyView.SetViewInfo("log_ing", null);
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											} else if (command.equals("Set2FAAuthMode")) {
												JSONObject divideObject;
												try {
													divideObject = new JSONObject(param);
													String strSession = divideObject.optString("session");
													int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSession, "SetGGXZ2FAMode", param);
													if (nRet > 0) {
														// Setting this sends the next login result for the
														// session to the code-count branch above.
														mbInReqYzmStat = true;

														mV2JyView.SetViewInfo("log_ing", null);
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											} else if (command.equalsIgnoreCase("Quit2FaAuthView")) {
												final tdxV2JyUserInfo theBindingDeviceV2JysUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(param);

												mbIn2FACheckStat = false;
												if (theBindingDeviceV2JysUserInfo == null) {
													tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(param);
													// 把登录中去掉
													mV2JyView.SetViewInfo("log_err", "2FA验证失败", null);
												}

												if (theBindingDeviceV2JysUserInfo != null && theBindingDeviceV2JysUserInfo.mCzbz == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "TRADEALERTBIND", 0) == 1) {
													mV2JyView.tdxMessageBox(0, "绑定设备提示", "您是否绑定本手机作为常用交易设备？\r\n如非您本人手机,请勿绑定。", "马上去绑定", "关闭", new UIDialogBase.tdxDialogClickListener() {
														@Override
														public void OnClickBtn(int btn) {
															if (btn == 1) {
																JSONObject jsonParam;
																try {
																	jsonParam = new JSONObject();

																	jsonParam.put("120", theBindingDeviceV2JysUserInfo.mstrTdxId);
																	jsonParam.put("122", theBindingDeviceV2JysUserInfo.mstrKhmc);
																	jsonParam.put("1244", theBindingDeviceV2JysUserInfo.mMachInecode);

																	tdxAppFuncs.getInstance().SetModuleActions("ggjy_bindingdevice", jsonParam.toString(), null);
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														}
													});
												}
											} else if (command.equalsIgnoreCase("Enter2FaAuthView")) {
												// This flag keeps the session open on failure and
												// hides the communication-error message while the
												// 2FA view is shown.
												mbIn2FACheckStat = true;
											}
										}
									});

									// 把登录中去掉
									mV2JyView.SetViewInfo("dismissdlg", null);
									return;
								}

								//信用交易标识
								if (jixCommon.GetItemLongValueFromID(281) == 1)
									tdxJyUserInfo.mstrGgRzrqType = 1;

								int nZjwtwt = jixCommon.GetItemLongValueFromID(166);
								tdxJyUserInfo.mWtfs = nZjwtwt;

								String strDyygk = jixCommon.GetItemValueFromID(1227);
								// The frame setting XGBJFS, or "2034" when it is absent, applies
								// unless field 1227 carries a usable fourth part.
								String strBjfs = tdxAppFuncs.getInstance().GetQsCfgStringFrame("XGBJFS", "2034");
								tdxJyUserInfo.mstrBjfs = strBjfs;
								tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(strBjfs);
								if (strDyygk != null && strDyygk.contains(",")) {
									// The limit -1 keeps trailing empty parts. So "a,b,c," gives
									// four parts with an empty fourth part, and that falls back to
									// "2034".
									String[] strsDyygk = strDyygk.split(",", -1);
									if (strsDyygk != null && strsDyygk.length >= 4) {
										// Every '9' is removed from the fourth part. For example,
										// "x,y,z,2934" gives "234". The default order type is
										// updated only when at least four parts exist.
										strBjfs = strsDyygk[3].replace("9", "");

										if (strBjfs == null || strBjfs.isEmpty())
											strBjfs = "2034";

										tdxJyUserInfo.mstrBjfs = strBjfs;
										tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(strBjfs);
										tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgDefaulBjfs(nZjwtwt);
									}
								}
							}
						}

						tdxJyUserInfo.mstrZjlb = jixCommon.GetItemValueFromID(125);
						tdxJyUserInfo.mstrTdxId = jixCommon.GetItemValueFromID(120);
						tdxJyUserInfo.mstrKhmc = jixCommon.GetItemValueFromID(122);

						tdxJyUserInfo.mstrWtfs = jixCommon.GetItemValueFromID(110);
						tdxJyUserInfo.mKfsjjbs = jixCommon.GetItemLongValueFromID(411);
						tdxJyUserInfo.mQzktbs = jixCommon.GetItemLongValueFromID(190);
						tdxJyUserInfo.mKhqxdm = jixCommon.GetItemLongValueFromID(220);
						tdxJyUserInfo.mstrKhqxmc = jixCommon.GetItemValueFromID(221);
						tdxJyUserInfo.mYybId = jixCommon.GetItemLongValueFromID(1212);
						tdxJyUserInfo.mFzdm = jixCommon.GetItemValueFromID(299);
						tdxJyUserInfo.mstrAttachInfo = jixCommon.GetItemValueFromID(298);
						tdxJyUserInfo.mFjzh = jixCommon.GetItemValueFromID(294);

						tdxJyUserInfo.mFunctionVersion = jixCommon.GetItemValueFromID(1299);//函数版本号

						//交易密码信息
						tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

						//交易账户信息
						tdxJyUserInfo.mstrDlzh = mstrYhm;
						//交易账户类别
						if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
							tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
						}
						tdxJyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
						tdxJyUserInfo.mHostType = mHostType;
						tdxJyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;

						tdxJyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
						tdxJyUserInfo.mbLogined = true;
						tdxJyUserInfo.mPasswordFlag = jixCommon.GetItemValueFromID(1232);
						tdxJyUserInfo.mstrPasswordTS = jixCommon.GetItemValueFromID(1229);

						// An empty password prompt defaults to "请先修改密码".
						if (tdxJyUserInfo.mstrPasswordTS == null || tdxJyUserInfo.mstrPasswordTS.isEmpty()) {
							tdxJyUserInfo.mstrPasswordTS = "请先修改密码";
						}

						//登录验证码类型
						tdxJyUserInfo.mNeedYzzmmFlag = jixCommon.GetItemFlagValueFromID(1210);
						//客户类型
						tdxJyUserInfo.mKHType = jixCommon.GetItemLongValueFromID(450);
						tdxJyUserInfo.mRetInfo = jixCommon.GetItemValueFromID(149);
						tdxJyUserInfo.cXyJyFlag = jixCommon.GetItemLongValueFromID(281);
						tdxJyUserInfo.mToken = jixCommon.GetItemValueFromID(1264);
						tdxJyUserInfo.mMESSAGETITLE = jixCommon.GetItemValueFromID(1284);
						//业务类别
						tdxJyUserInfo.mYwlb = jixCommon.GetItemLongValueFromID(1099);

						mstrRetInfo = jixCommon.GetItemValueFromID(149);

						tdxJyUserInfo.mUseGuomiFlag = mUseGMSslFlag;

						// Unlike host type 4, the name is encrypted and stored here even when it
						// is empty.
						String sessionMd5 = tdxStaticFuns.stringToMD5(szSessionId);
						String mstrEncodeAccountName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, tdxJyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
						tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
						tdxSharedReferences.putValue(sessionMd5, mstrEncodeAccountName);
						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						int nTotalReturn = jixCommon.GetTotalReturn();
						for (int i = 2; i < nTotalReturn + 1; i++) {
							jixCommon.MoveToLine(i);

							tdxV2JyUserInfo.JyZjzhInfo theJyZjzhInfo = tdxJyUserInfo.NewJyZjzhInfo();
							theJyZjzhInfo.szZjzh = jixCommon.GetItemValueFromID(120);
							theJyZjzhInfo.szKhmc = jixCommon.GetItemValueFromID(122);
							theJyZjzhInfo.szWtfs = jixCommon.GetItemValueFromID(110);

							theJyZjzhInfo.cZhlb = jixCommon.GetItemLongValueFromID(125);
							theJyZjzhInfo.cKfjjFlag = jixCommon.GetItemLongValueFromID(411);
							theJyZjzhInfo.cFjyzhFlag = jixCommon.GetItemLongValueFromID(1224);
							theJyZjzhInfo.cQhJyFlag = jixCommon.GetItemLongValueFromID(500);
							theJyZjzhInfo.cXyJyFlag = jixCommon.GetItemLongValueFromID(281);
							theJyZjzhInfo.mMnTradeInfo = jixCommon.GetItemValueFromID(1311);

							//只收录资金账号,再按账号类型筛选
							if (theJyZjzhInfo.cZhlb == 8 && (nTotalReturn == 2 || theJyZjzhInfo.cFjyzhFlag != 1 || tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxJyUserInfo.mQsid, "FILTERFJYZHBZ", 0) != 0)) {
								// Host types 0 and 3 take every kept row in XG mode. Otherwise
								// they skip futures and credit rows, and make the row matching the
								// login account current. Type 2 keeps only futures rows, type 1
								// only credit rows, and type 99 all rows. Any other type adds
								// none.
								if (tdxJyUserInfo.mHostType == 0 || tdxJyUserInfo.mHostType == 3) {
									if (tdxAppFuncs.getInstance().IsXGMode()) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									} else if (theJyZjzhInfo.cQhJyFlag == 1 || theJyZjzhInfo.cXyJyFlag == 1) {
									} else {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
										if (tdxJyUserInfo.mstrDlzh.equals(theJyZjzhInfo.szZjzh)) {
											tdxJyUserInfo.SetCurZjzhInfo(theJyZjzhInfo);
										}
									}

								} else if (tdxJyUserInfo.mHostType == 2) {
									if (theJyZjzhInfo.cQhJyFlag == 1) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									}
								} else if (tdxJyUserInfo.mHostType == 1) {
									if (theJyZjzhInfo.cXyJyFlag == 1) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									}
								} else if (tdxJyUserInfo.mHostType == 99)
								{
									tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
								}
							}
						}

						if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode()) {
							tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
						}

						// Results of the entrust-open retry go to ReqSjwtktcx instead of
						// ContinueLogining.
						if (szSessionId.startsWith("__@TdxWtkt@:"))
							ReqSjwtktcx(szSessionId, 19, 0);
						else
							ContinueLogining(szSessionId, tdxJyUserInfo);
					}
				}
			} else {
				// This branch runs when nErrcode is non-zero, or when no broker is selected.
				SendLoginFailMsg(nErrcode, ErrMsg);

				int nCloseYztz = 0;
				if (mInitUserInfo != null) {
					// The notify result is compared with the same code below. When they match, the
					// fingerprint re-enable hint is appended.
					nCloseYztz = mV2JyView.SendNotify(12295, nErrcode, mInitUserInfo.getJyInfoMD5(), 0L);
				}

				//是否启用委托方式开通
				int nJySjwtktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);

				if (ErrMsg != null && ErrMsg.contains("禁止使用此种委托方式") && nJySjwtktFlag > 0) {
					String strSession = "__@TdxWtkt@:" + szSessionId;

					tdxJsonIXComm jsonIXCommParam = new tdxJsonIXComm();
					try {
						tdxJsonIXComm jsonIXCommAttach = new tdxJsonIXComm();

						jsonIXCommAttach.Add("1206", "0");

						jsonIXCommParam.Add("tdx_yhm", mstrYhm);
						jsonIXCommParam.Add("tdx_yhmm", mstrYhmm);
						jsonIXCommParam.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
						jsonIXCommParam.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
						jsonIXCommParam.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
						jsonIXCommParam.Add("tdx_attach", jsonIXCommAttach.GetJosnObj().toString());

						int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strSession, "", jsonIXCommParam.GetString());
						if (nRet == 1) {
							mV2JyView.SetViewInfo("log_ing", null);
						} else {
							mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					//登录失败时 mTdxCurSelQsInfo 可能为空
					if (mTdxCurSelQsInfo == null) {
						mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("_系统错误号：%d", nErrcode));
					} else {
						// ErrMsg is replaced so the ErrInfo sent below carries the fallback text.
						if (ErrMsg.isEmpty()) {
							ErrMsg = "登录错误,请稍后再试!";
							mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrcode));
						} else {
							//2FA验证中的通讯错误不提示
							if (mbIn2FACheckStat && ErrMsg.contains("通讯错误或者客户机错误")) {

							} else if (nErrcode == 1234567 && !TextUtils.isEmpty(ErrMsg) && ErrMsg.contains("[152011]")) {
								mV2JyView.tdxMessageBox(2, "您的交易账号已被锁定", "请解锁后重新登录,若忘记交易密码请重置交易密码", "马上解锁", "取消");
							} else if (mLoginErrorMode == 1) {
								showLoginErrorDialog(ErrMsg);
							} else {
								if (nCloseYztz == 12295) {
									ErrMsg += "\r\n\r\n或密码已变更，请重新开通指纹登录。";
								}

								mV2JyView.tdxMessageBox(ErrMsg);
							}
						}
					}

					// The error text and code are passed to the view so it can clear the
					// logging-in state.
					JSONObject extraObject = new JSONObject();
					try {
						extraObject.put("ErrInfo", ErrMsg);
						extraObject.put("ErrCode", nErrcode);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mV2JyView.SetViewInfo("log_errEx", extraObject.toString(), jixCommon);
				}

				// Same rule as the success-path failure: during 2FA in XG mode the session is kept
				// so the 2FA view can still log in again on it.
				if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode())
					return;

				mtdxSessionMgrProtocol.QuiteSession(szSessionId);
				tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
			}
		}
	}
}
