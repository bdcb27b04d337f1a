package com.syvitix.tdxframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.syvitix.Android.tdxPrivacyPolicyController;
import com.syvitix.Android.tdxPrivacyPolicyDialog;
import com.syvitix.Android.tdxVersionController;
import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.ActivityStackUtil;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.ITdxZDInfoAsynInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.DialogView.tdxLoadingDialogSingle;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxCheckTapUrlUtil;
import com.syvitix.downloadutil.DownloadListener;
import com.syvitix.downloadutil.FileUtil;
import com.syvitix.downloadutil.TdxDownLoadUtil;
import com.syvitix.floatAdv.FloatAdvUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jsopfileutil.TdxJsOpFileUtil;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxUtil.TdxWebcallInterceptorChain;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxUtil.tdxZcInterfaceUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxFrameworkInterface implements tdxModuleInterface{
	
	private Context mContext = null;
	private tdxVersionController mTdxVersionController;
	private tdxSharedReferences mWxSp;
	private tdxLoadingDialogSingle mWebCallLoadingDlg;
	private tdxZcInterfaceUtil mtdxZcInterfaceUtil = null;

	/*****for WebCall********/
	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
	/**防止短时间内重复发起手机号登录*/
	private boolean mbInLoginPhoneNo = false;

	/*** for TdxWebcallInterceptorChain ****/
	private TdxWebcallInterceptorChain mTdxWebcallInterceptorChain;
	
	/**隐私政策管理控制器**/
	private tdxPrivacyPolicyController mtdxPrivacyPolicyController;

	/** 上报到Bugly的异常，堆栈由调用方传入 */
	class FlutterException extends Throwable {
		public FlutterException(String s, StackTraceElement[] elements) {
			super(s);
			setStackTrace(elements);
		}
	}

	/** 判断路径规范化后是否仍位于指定目录之内 */
	private static boolean isPathInsideDir(String baseDir, String fullName) {
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(fullName).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 处理页面发来的WebCall，已处理返回"#ProcessED#"，否则交给拦截链，仍未处理返回"#NoProcess#"
	 */
	@Override
	public String tdxSetModuleWebCall(Context context, final String tdxFuncName, String tdxFuncParam, final String tdxCallBack, final String tdxPageID, final tdxModeuleWebCallListener webCallListener) {

		if(tdxFuncName == null || tdxFuncName.isEmpty())
			return "#NoProcess#";
		
		tdxSessionMgrProtocol SessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

		if (tdxFuncName.equals("tdxCheckVersion")) {// JS 请求联网检测更新信息


			String TdxParam = new JSONObject().toString();
			int iret = SessionMgrProtocol.SendHqReq("MPCHECKVERSION", TdxParam,
					new ITdxHqRecCallBack() {
						@Override
						public void onHqRec(Object tdxHqRec, int error,
								String info, String Param, String requeParam) {
							try {
								JSONObject UpdateJson = new JSONObject(Param);
								String getResult = String.format("[%s,%s,%s]", UpdateJson.get("UpdateFlag"),UpdateJson.get("UpdateInfo"),UpdateJson.get("UpdateUrl"));
								if (webCallListener != null)
								{
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0,getResult,"[RESULT,INFO,URL]");
								}
							} catch (JSONException e) {
								if (webCallListener != null)
								{//回调
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"应答结果处理异常", "");
								}
							}
						}
						@Override
						public void exception(int tdxHqRec, String error) {
							if (webCallListener != null)
							{
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, -1, "请求应答失败", "");
							}
						}
					});
			if (iret < 0 && webCallListener != null)//请求发送失败
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1, "发送请求失败", "");
			}
			return "#ProcessED#";
		}
		else if(tdxFuncName.equals("tdxUpdateApk"))
		{
			if(mTdxVersionController != null)
			{
				mTdxVersionController.setFromBbxx(true);
				mTdxVersionController.CheckVersion();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxAddImageToAlbum")) {//H5添加图片到本地相册
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				byte[] icon = Base64.decode(jsonLine.getString("imageStr").split(",")[1], Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
				tdxSfShare mTdxSfShare = new tdxSfShare(mContext);
				mTdxSfShare.saveImageToGallery(mContext,bitmap);
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
				Toast.makeText(mContext, "成功保存到本地相册", Toast.LENGTH_SHORT).show();
				return "";
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"1", "[RESULT]");//保存失败
			}
		}else if (tdxFuncName.equals("tdxRemoveWeChatInfo")) {//微信解绑
			if (mWxSp != null){
				mWxSp.putValue("WxCode", "");
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
				Toast.makeText(mContext, "绑定解除", Toast.LENGTH_SHORT).show();
			}
		} else if (tdxFuncName.equals("tdxGetZcYzm")) {//h5获取注册验证码
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szMobile = jsonLine.optString("Phone");
				String YZMType = jsonLine.optString("YzmType");
				if (mtdxZcInterfaceUtil == null)
					mtdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
				mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
					@Override
					public void OnTdxZcInterfaceUtil(int result, String info,
							Object tag) {
						if(webCallListener != null)
						{
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,result,info,"RESULT");
						}
					}
				});
				mtdxZcInterfaceUtil.getPhoneYzm(szMobile, tdxTransfersDataTypeUtil.GetParseInt(YZMType));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxFirstReg")) {//H5在线开户第一步
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szYZM = jsonLine.optString("YZM");
				if (mtdxZcInterfaceUtil != null) {
					mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
						@Override
						public void OnTdxZcInterfaceUtil(int result, String info, Object tag) {
							if (webCallListener != null)
								webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, result, info, "RESULT");
							if (result ==0 ){
								//注册成功
								tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_TDX_XCFIRSTREG", "");
								Message message = new Message();
								message.what = 1342177300;//注册成功
								if(tdxAppFuncs.getInstance().GetHandler() != null)
									tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
							}
						}
					});
					mtdxZcInterfaceUtil.ProcessZc(szYZM);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxYhtMmLogin")){//H5一户通密码登录
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String mobile = jsonLine.optString("Phone");
				String szMM = jsonLine.optString("PhoneMm");
				String szZHLB = jsonLine.optString("InputZhlb");
				if (mtdxZcInterfaceUtil == null)
					mtdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
				mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
					@Override
					public void OnTdxZcInterfaceUtil(int result, String info,
													 Object tag) {
						if(webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,result,info,"RESULT");
					}
				});
				mtdxZcInterfaceUtil.ProcessYhtMmLogin(mobile, szMM, szZHLB);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxGetCfgIni"))// h5获取cfgini
		{
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String CfgFlag = jsonLine.optString("CFGFLAG");
				String CfgRegion = jsonLine.optString("CFGREGION");
				String CfgKey = jsonLine.optString("CFGKEY");
				String CfgKeyDef = jsonLine.optString("CFGKEYDEF");
				if (!TextUtils.isEmpty(CfgFlag) && CfgFlag.equals("QsCfg")) {
					if (!TextUtils.isEmpty(CfgRegion)) {
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray(CfgKey);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonKey = jsonArray.getJSONObject(i);
							String cfgKey = jsonKey.getString("CFGKEY");
							String defalutKey = jsonKey.getString("CFGKEYDEF");
							//查询用户目录下qscfg.ini中的内容
							String strFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
							String result = tdxAppFuncs.getInstance().GetPrivateProfileString(CfgRegion, cfgKey, defalutKey, strFile);
							jsonObject.put(cfgKey, result);
						}
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");
					} else {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGREGION 入参错误", "RESULT");
					}
					return "#ProcessED#";
				}
				if (!TextUtils.isEmpty(CfgFlag) && CfgFlag.equals("TradeCfg")) {
					if (TextUtils.isEmpty(CfgRegion) || !CfgRegion.equals("TradeBase")) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGREGION 入参错误", "RESULT");
					} else {
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray(CfgKey);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonKey = jsonArray.getJSONObject(i);
							String cfgKey = jsonKey.getString("CFGKEY");
							String defalutKey = jsonKey.getString("CFGKEYDEF");
							String result = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), cfgKey, defalutKey);
							jsonObject.put(cfgKey, result);
						}
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");
					}
				} else {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGFLAG 入参错误", "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "tdxFuncParam 解析异常", "RESULT");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxXtTs"))//H5捕获JS传过来的位置文字弹窗
		{
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String Content = jsonLine.optString("Content");
				String Gravity = jsonLine.optString("Gravity");
				if (!TextUtils.isEmpty(Content))
				{
					if(!UtilFunc.ContentEquals(Gravity, "CENTER"))
						Toast.makeText(mContext, Content, Toast.LENGTH_LONG).show();
					else
						tdxAppFuncs.getInstance().ToastHq(Content, android.view.Gravity.CENTER,Toast.LENGTH_LONG);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxL2PaySuccess"))//H5接收
		{
			String ProductPlat = "";
			if (tdxFuncParam != null) {
				try {
					JSONObject jo = new JSONObject(tdxFuncParam);
					ProductPlat = jo.optString("ProductPlat");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (!TextUtils.equals(ProductPlat, "PC")) //非PC产品需要重登yht业务线
			{
				//Toast展示支付成功
				Toast.makeText(mContext, "开通Level-2成功,正在尝试登陆Level-2行情!", Toast.LENGTH_SHORT).show();
				//先退出yht业务线
				tdxAppFuncs.getInstance().GetMsgServiceManager().QuiteSmYht(tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
				//修改本地Level2登陆标志
				SharedPreferences loginYhtInfo = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = loginYhtInfo.edit();
				editor.putString("YhtLoginInfoValue","");
				editor.putString("YhtLoginInfoKey","");
				editor.commit();
				//延时重新初始化服务管理
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tdxAppFuncs.getInstance().InitServiceManager();
					}
				},1000);
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxgetLevel2Station"))
		{
			if(webCallListener != null)
			{
				if (tdxAppFuncs.getInstance().IsLevel2Login() == 0)//立即去开通
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
				} else {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxClickAdvMessage"))//支持广告点击事件
		{
			String szAdvURL = tdxAppFuncs.getInstance().GetQsCfgStringHQ("AdvClickUrl", "");
			if (!TextUtils.isEmpty(szAdvURL)) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(szAdvURL));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
			}

			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxGetZXGFontSize"))//获取行情配置的字体大小
		{
			tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
			String szZxgAFont = mSharedReferences.getStringValue("TopBarAa");//"0" 标准字体  "1" 大字体
			if (TextUtils.isEmpty(szZxgAFont))
			{
				szZxgAFont = "0";
				mSharedReferences.putValue("TopBarAa",szZxgAFont);//放入默认值
			}
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,szZxgAFont, "RESULT");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxSetZXGFontSize"))//设置行情自选股页面字体大小
		{
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szZxgAFont = jsonLine.optString("Size","");//"0" 标准字体  "1" 大字体
				tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
				mSharedReferences.putValue("TopBarAa",szZxgAFont);
				if(webCallListener != null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"", "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxZXGEditDelete"))//自选股编辑删除按钮
		{
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181511, "delet", "0", 0L);
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyExitApp"))//隐私政策退出应用
		{
			tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(false);
			App app = (App)mContext.getApplicationContext();
			if (tdxAppFuncs.getInstance().__getBaseActivity() != null) {
				tdxAppFuncs.getInstance().__getBaseActivity().finishAffinity();
			}
			app.ExitApplication();//退出应用
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyAgree"))//隐私政策我已阅读并同意
		{
			if (mtdxPrivacyPolicyController != null)
				mtdxPrivacyPolicyController.privacyAgree();
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyBrowseMode"))//隐私政策浏览模式
		{
			if (mtdxPrivacyPolicyController != null)
				mtdxPrivacyPolicyController.browseMode();
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxLoginOnBrowseMode"))//浏览模式的登录按钮
		{
			boolean BrowseModeFlag = tdxAppFuncs.getInstance().getBrowseModeFlag();//判断当前是否处于浏览模式
			if (BrowseModeFlag) {
				tdxVersionUpdateMsgBox mPrivacyPolicyMsgBox =new  tdxVersionUpdateMsgBox(mContext);
				mPrivacyPolicyMsgBox.SetOpenUrl("ysmb/index.html");
				mPrivacyPolicyMsgBox.SetHideBtnFlag(true);
				mPrivacyPolicyMsgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
					@Override
					public void onClickBtn(int btnIndex) {
						if (webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,String.valueOf(btnIndex), "RESULT");
						mPrivacyPolicyMsgBox.CanceDialog();
					}
				});
			}
			if (!BrowseModeFlag) {//普通模式下不处理
				if (webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "RESULT");
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxGetBrowseMode"))//获取当前是否处于浏览模式
		{
			if (webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, tdxAppFuncs.getInstance().getBrowseModeFlag() ?"1":"0", "RESULT");
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyShowDialog"))//展示对应的隐私政策文件  根据不同的参数解析不同的文件
		{
			tdxPrivacyPolicyDialog mPrivacyPolicyDialog = new tdxPrivacyPolicyDialog(mContext);
			mPrivacyPolicyDialog.ShowDialog(tdxFuncParam);
		}else if (tdxFuncName.equals("tdxLoginYhtByPhoneNo"))//电话号码快速登录
		{
			if(mbInLoginPhoneNo)
			{
				if(webCallListener != null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"操作过于频繁", "");
				}
				return "#ProcessED#";
			}
			mbInLoginPhoneNo= true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mbInLoginPhoneNo = false;
				}
			}, 2000);//2s 点击一次有效,防止重按
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				final String strPhoneNo = jsonLine.getString("PhoneNo");
				tdxSharedReferences mReferences = new tdxSharedReferences(mContext);
				if (TextUtils.equals(strPhoneNo,mReferences.getStringValue("OENYHTPHONENO")))//相同手机号码
					mReferences.putValue("OEMCHGPHONENOFLAG", 0);//不需要走更新流程
				else
					mReferences.putValue("OEMCHGPHONENOFLAG", 1);//号码变化，走更新流程
				if (TextUtils.isEmpty(strPhoneNo)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "电话号码为空", "");
					}
					return "#ProcessED#";
				}
				tdxAppFuncs.getInstance().GetMsgServiceManager().SetOemLoginResultListener(new MsgServiceManager.OemLoginResultListener() {
					@Override
					public void OnLoginResult(int i, String s, int i1, String s1, JIXCommon jixCommon) {
						tdxLogOut.e("tdxTest", s);
						if (webCallListener == null)
							return;
						if (s1 != null && s1.contains("yht_session_sm")) {
							if (i != 0) {
								webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, i, s, "");
								return;
							} else {
								//取JIXCommon返回码，只有返回码为0的时候才算登录成功，并存入本地
								int iretno = jixCommon.GetReturnNo();
								if (iretno != 0) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, iretno, jixCommon.GetErrmsg(), "");
									return;
								} else {
									tdxSharedReferences mReferences = new tdxSharedReferences(mContext);
									mReferences.putValue("OENYHTPHONENO", strPhoneNo);
								}
							}
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, s, "");
						}
					}
				});
				int iRet = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginYhtByPhoneNo(strPhoneNo);
				if (iRet < 0) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "登录请求失败", "");
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (tdxFuncName.equals("tdxScreenshotSet"))//h5开启监听截屏监听
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int opFlag = json.optInt("opflag",-1);
				if(opFlag == -1)
				{
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
					}
				}
				UIViewBase pCurView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
				if(pCurView != null)
					pCurView.SendNotify(1342177479, (opFlag > 0) ? 1 : opFlag, 0, 0L);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}


			return "#ProcessED#";
		}
		else if (tdxFuncName.equals("tdxGetXtStat"))//h5系统状态获取
		{
			JSONObject jsonObject = new JSONObject();
             try {
				JSONObject json = new JSONObject(tdxFuncParam);
				JSONArray jsonArray = json.getJSONArray("XtStatKeys");
				for (int i = 0; i < jsonArray.length(); i++) {
					String key = jsonArray.getString(i);
					switch (key) {
						case "UseSSGG":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsSSGGLogin() ? 1 : 0);
							break;
						case "UseHQLevel2":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsLevel2Login() > 0 ? 1 : 0);
							break;
						case "UseSSMG":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsSSMGLogin() ? 1 : 0);
						default:
							jsonObject.put(key, tdxAppFuncs.getInstance().containsAuthority(key) ? 1 : 0);
							break;
					}
				}
				if (webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxSkipIntroView"))//H5关闭欢迎界面后打开问卷或者主界面
		{
			String strReslut = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
					"OEMKEY_SKIP_INTROVIEW", "", null, null, null);
			if(TextUtils.isEmpty(strReslut) || !TextUtils.equals("#ProcessED#",strReslut)) {
				int surveyFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SupQuestionNaire", 0);
				tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
				boolean openedFlag = mSharedReferences.getBooleanValue("QuestionNaireOpenFlag", false);

				if (surveyFlag == 1 && !openedFlag) {

					UIViewBase uiView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext, 268828672, 2);
					if (uiView != null) {
						tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout().setBackgroundColor(Color.WHITE);
						tdxAppFuncs.getInstance().GetUILayoutManage().AddInitView(uiView.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext));
						uiView.tdxActivity();
					}else
						tdxJumpToMainView();

				} else
					tdxJumpToMainView();
			}
		return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxCloseSurveyView"))
		{//关闭问卷页
			//主动关闭调整到主界面
			tdxJumpToMainView();
			tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
			mSharedReferences.putValue("QuestionNaireOpenFlag", true);
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxSetPopToFlag"))//设置普通H5页面跳转标志
		{
			tdxAppFuncs.getInstance().GetViewManage().setPopToFlagview();
			if (webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "[RESULT]");
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPopToFlag"))//跳转到设置跳转标识的页面
		{

			if (tdxAppFuncs.getInstance().GetViewManage().IsCanPopToFlagView() == 0) {
				if (webCallListener != null) {//回调
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "无法跳转到指定页面", "");
				}
				return "#ProcessED#";
			}
			if(ActivityStackUtil.getInstance().hasAnchorPoint()) {
				ActivityStackUtil.getInstance().finishToAnchorPointActivity();
				if (webCallListener != null) {//回调
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "跳转到指定页面", "");
				}
				return "#ProcessED#";
			}

			ActivityStackUtil.getInstance().finishToAnchorPointActivity();
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = Integer.MIN_VALUE;
			msg.arg2 = 6;
			tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);

			if (webCallListener != null) {//回调
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "跳转到指定页面", "");
			}
			return "#ProcessED#";
		}
		else if (tdxFuncName.equals("tdxCheckAppInstall"))//判断app是否安装
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String pkgName = json.optString("pkgName");
				if (TextUtils.isEmpty(pkgName)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数pkgName为空", "");
					}

					return "#ProcessED#";
				}
				if (tdxStaticFuns.isPkgInstalled(mContext, pkgName)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "已安装", "");
					}

				} else {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "未安装", "");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxDownLoadApp"))//H5下载app
		{
			try {

				JSONObject json= new JSONObject(tdxFuncParam);
				String szUrl= json.optString("DownLoadUrl");
				String szkey = tdxAppFuncs.getInstance().QueryModuleInfo("query_system_type","");
				if (!TextUtils.isEmpty(szkey) && !json.optString(szkey).isEmpty())
				{
					szUrl = json.optString(szkey);
				}
				if (TextUtils.isEmpty(szUrl) && !json.optString("tdx").isEmpty()) {
					szUrl = json.optString("tdx");
				}
				if (TextUtils.isEmpty(szUrl)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "下载地址为空", "");
					}
					Toast.makeText(context.getApplicationContext(), "下载地址为空", Toast.LENGTH_SHORT).show();
					return "#ProcessED#";
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(szUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);

				if (intent.resolveActivity(context.getPackageManager()) !=null) {
					intent.resolveActivity(context.getPackageManager());
					context.startActivity(intent);
				}else
				{
					Toast.makeText(context.getApplicationContext(),"请下载浏览器", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxCheckPermission"))//权限检测
		{
			try {


				JSONObject json= new JSONObject(tdxFuncParam);
				String szPermissionName= json.optString("permission");
				String permissionDispName = json.optString("permissionName");
				if(TextUtils.isEmpty(szPermissionName))
				{
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "权限名称不能为空", "");
					}
					return "#ProcessED#";
				}

					tdxPerMissionFunction permissionFunction = new tdxPerMissionFunction(mContext);
				if("android.permission.WRITE_EXTERNAL_STORAGE".equals(szPermissionName))
				{
					permissionFunction.CheckStoragePermission(new tdxPermissionListener() {
						@Override
						public void OnPermissionListener(boolean result, int requestCode, String[] permissions, int[] grantResults) {
							if (result) {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "用户通过权限", "");
								}
							} else {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "用户拒绝权限", "");
								}
							}

						}
					});
				}
				else
				{
					permissionFunction.checkTdxPerMission(szPermissionName, new tdxPermissionListener() {
						@Override
						public void OnPermissionListener(boolean result, int requestCode, String[] permissions, int[] grantResults) {
							if (result) {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName, tdxCallBack, 0, "用户通过权限", "");
								}
							} else {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "用户拒绝权限", "");
								}
							}

						}
					},permissionDispName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}
		else if (tdxFuncName.equalsIgnoreCase("GetCloudLastSyncTime"))//获取云同步自选股时间点
		{
			String LastTime = tdxAppFuncs.getInstance().GetRootView().GetZxgLastSyncTime();
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, LastTime,"RESULT");
			}
			return "#ProcessED#";
		}
		else if(tdxFuncName.equalsIgnoreCase("tdxLoading"))//H5正在加载
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int nState = json.getInt("state");
				if(nState == 1)//开始加载
				{
					if(mWebCallLoadingDlg == null)
					{
						mWebCallLoadingDlg = new tdxLoadingDialogSingle(mContext);
					}
					int nTimeOutVal =  json.optInt("timeout");
					if(nTimeOutVal < 0 || nTimeOutVal > 30*1000)
					{
						nTimeOutVal = 30 * 1000;//默认30S
					}
					if(mWebCallLoadingDlg.showTime(nTimeOutVal))
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开对话框失败", null);
						}
					}
				}else
				{
					if(mWebCallLoadingDlg != null)
					{
						mWebCallLoadingDlg.dismiss();
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "关闭对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "关闭对话框失败", null);
						}
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
				return "#ProcessED#";
			}
		}else if(tdxFuncName.equalsIgnoreCase("tdxLogSet"))//H5配置日志输出状态值
		{//0关闭日志，1开启日志
			try {
				JSONObject json= new JSONObject(tdxFuncParam);
				int nLogVal= tdxTransfersDataTypeUtil.GetParseInt(json.optString("LogSetFlag"));
				if(nLogVal == 0 )
				{
					tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel", 0);
					tdxAppFuncs.getInstance().setTdxLogLevel(0);

				}else if(nLogVal == 1)
				{
					tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel", 4);
					tdxAppFuncs.getInstance().setTdxLogLevel(4);
				}
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置完成", null);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxLogGet"))//H5获取日志输出状态值
		{
			String nLogInitVal = "";
			nLogInitVal = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "Public", "LogLevel");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("LogLevel",nLogInitVal);
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName, tdxCallBack, 0,jsonObject.toString(),null);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener !=null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"权限检测失败",null);
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("SetStatusBarFontColor"))
		{
			int nMode = -1;
		  if(!TextUtils.isEmpty(tdxFuncParam))
		  {
			  try {
				  JSONObject json = new JSONObject(tdxFuncParam);
				  nMode = json.getInt("StatuBarMode");
			  } catch (JSONException e) {
				 e.printStackTrace();
			  }
		  }
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				  if(nMode == 1)//0 为白色 1 为黑色
				  {
					  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				  }else if(nMode == 0)
				  {
					  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				  }else
				  {
					  int nFlag = tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility();
					  if (nFlag == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) {
						  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

					  }else if (nFlag == (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
						  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

					  }
				  }
				  return "#ProcessED#";
		  }
		}else if(tdxFuncName.equalsIgnoreCase("tdxLoading"))//H5正在加载
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int nState = json.getInt("state");
				if(nState == 1)//开始加载
				{
					if(mWebCallLoadingDlg == null)
					{
						mWebCallLoadingDlg = new tdxLoadingDialogSingle(mContext);
					}
					int nTimeOutVal =  json.optInt("timeout");
					if(nTimeOutVal < 0 || nTimeOutVal > 30*1000)
					{
						nTimeOutVal = 30 * 1000;//默认30S
					}
					if(mWebCallLoadingDlg.showTime(nTimeOutVal))
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开对话框失败", null);
						}
					}
				}else
				{
					if(mWebCallLoadingDlg != null)
					{
						mWebCallLoadingDlg.dismiss();
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "关闭对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "关闭对话框失败", null);
						}
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
				return "#ProcessED#";
			}
		}else if(tdxFuncName.equalsIgnoreCase("tdxSetBehaviorAnalysisData"))
		{
             try {
				JSONObject json = new JSONObject(tdxFuncParam);
				 String PAGE_ID = json.optString("PageID");
				 String PAGE_NAME = json.optString("PageName");
				 String FUNC_ID = json.optString("FuncID");
				 String FUNC_NAME = json.optString("FuncName");
				 String OPER = json.optString("Oper");
				 String PARAM = json.optString("Param");
				 String OTHER_PARAM = json.optString("OtherParam");
				 tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(PAGE_ID,PAGE_NAME,FUNC_ID,OPER,PARAM,OTHER_PARAM);
			} catch (JSONException e) {
				 e.printStackTrace();
				 if (webCallListener != null) {
					 webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "[RESULT]");
				 }
			 }
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxGetUpdateInfo"))
		{
			JSONObject jsonObject = new JSONObject();
			int iret = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("MPCHECKVERSION", jsonObject.toString(), new ITdxHqRecCallBack() {
				@Override
				public void onHqRec(Object tdxHqRec, int error, String info, String Param, String requeParam) {
					try {
						JSONObject UpdateJson = new JSONObject(Param);
						int UpdateFlag = UpdateJson.optInt("UpdateFlag");
						String UpdateInfo = UpdateJson.optString("UpdateInfo");
						String UpdateUrl = UpdateJson.optString("UpdateUrl");
						String LastestVersion = UpdateJson.optString("LastestVersion");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("PKGFileName", UpdateUrl);
						jsonObject.put("VersionST", UpdateFlag);
						jsonObject.put("TipInfo", UpdateInfo);
						jsonObject.put("LastestVersion", LastestVersion);
						
						JSONArray jsonArrayKey = new JSONArray();
						jsonArrayKey.put("PKGFileName");
						jsonArrayKey.put("VersionST");
						jsonArrayKey.put("TipInfo");
						jsonArrayKey.put("LastestVersion");
						
						
						JSONArray jsonArrayValue = new JSONArray();
						jsonArrayValue.put(UpdateUrl);
						jsonArrayValue.put(UpdateFlag);
						jsonArrayValue.put(UpdateInfo);
						jsonArrayValue.put(LastestVersion);
						
						if (webCallListener != null)
						{
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArrayValue.toString(), jsonArrayKey.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void exception(int tdxHqRec, String error) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, tdxHqRec, error, "");
					}
				}
			});
			if (iret < 1 && webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送请求失败", "");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "tdxGetScreenShot"))
		{
			int nFlag = 0;
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				nFlag = json.getInt("ScreenShotType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().getTdxScreenShot(nFlag, new UIViewBase.tdxScreenShotListener() {
				@Override
				public void onTdxScreenShot(int errFlag, String errMsg, String ShootPath) {
					tdxLogOut.d("tdxTest",errFlag+ShootPath);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(errMsg);
					jsonArray.put(ShootPath);
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "");
					}

				}
			});
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "tdxOpenApplicationSettings"))
		{
			try {

				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				int nOpenSystemSetting = jsonObject.getInt("openSystemView");//确定打开手机系统设置界面
				if (nOpenSystemSetting == 1) {
					context.startActivity(new Intent(Settings.ACTION_SETTINGS));
					return "#ProcessED#";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//打开应用详情页面
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(intent);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenWeixin"))
		{
			String qsAppIdwx = tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDWX", "");
			final IWXAPI mWXapi = WXAPIFactory.createWXAPI(mContext,qsAppIdwx,true);
			if(mWXapi.openWXApp() && webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开微信成功", "");
			}else if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开微信失败", "");
			}
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxGetNotificationEnable"))
		{
			//获取当前应用的通知是否已开启
         boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
			if(webCallListener != null)
			{
					if(isEnable)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
					else
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenAppSystemSetting"))//跳转当前应用通知设置
		{
			boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();

			Intent pushintent = new Intent();
			pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String PackageName = context.getPackageName();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && isEnable)
			{
				pushintent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

				pushintent.putExtra("app_package", PackageName);
				pushintent.putExtra("app_uid", context.getApplicationInfo().uid);
				pushintent.putExtra("android.provider.extra.APP_PACKAGE", PackageName);
				pushintent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
			}else
			{
				pushintent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				pushintent.addCategory(Intent.CATEGORY_DEFAULT);
				pushintent.setData(Uri.parse("package:" + PackageName));
			}
			context.startActivity(pushintent);
		}else if(TextUtils.equals(tdxFuncName,"tdxGetFuturesDataCache")||(TextUtils.equals(tdxFuncName,"tdxSetFuturesDataCache")))
		{
			//判断并初始化web
			tdxWebView webView = tdxPushMsgProcessUtil.getInstance().getWebView();
			if(webView == null)
			{
				tdxPushMsgProcessUtil.getInstance().SetPushMsgInfo(tdxFuncName);
			}
			webView.SetWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, new tdxModuleInterface.tdxModeuleWebCallListener() {
				@Override
				public void onCallBackListener(String tdxPageID, String tdxFuncName, String tdxCallBack, int result, String info, String RESULT) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, result, info, RESULT);
				}
			});
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxIsLargeScreen"))
		{
			boolean isLargeScreen = context.getPackageManager().hasSystemFeature("oplus.feature.largescreen");
			Log.i("TestWebCall","isLargeScreen:"+isLargeScreen);
			if(webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, String.valueOf(isLargeScreen), null);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxServiceSetOpt"))
		{
			//服务部分操作设置接口
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String ServiceName = json.optString("ServiceName");
				String mServiceName = "";
				if(TextUtils.isEmpty(ServiceName))
				{
					//默认自选股服务
					mServiceName = "SelfStockDS";
				}else
				{
					mServiceName = ServiceName;
				}

				String OptName = json.getString("OptName");
				String OptValue = json.getString("OptValue");
				tdxCallBackMsg tdxCallBackMsg = new tdxCallBackMsg("tdxSetServiceOpt");
				tdxCallBackMsg.SetParam(mServiceName);
				tdxCallBackMsg.SetParam(OptName);
				tdxCallBackMsg.SetParam(OptValue);

				String ReString = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxCallBackMsg.GetMsgString());
				if(TextUtils.isEmpty(ReString))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-6,"应答结果错误",null);
					return "#ProcessED#";
				}
				JSONObject jObject = new JSONObject(ReString);
				int Errno = jObject.getInt("ErrNo");
				if(Errno !=0)
				{
					String errInfo = jObject.getString("ErrInfo");
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,Errno,errInfo,null);
					return "#ProcessED#";
				}else
				{
					if (TextUtils.equals(OptName, "SetTip") || TextUtils.equals(OptName, "SetGroupColor")) {
						tdxAppFuncs.getInstance().SendSubscribeNotification("ZxgTipUpdate", "");
					}
				}
				String Result = jObject.getString("Result");
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,Result,null);
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-7,"json解析失败",null);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetMenuItems"))//暂不实现
		{
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "reloadAllItems"))//通知刷新所有tab栏
		{
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxWebReloadMenuItem",tdxFuncParam);
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"重新加载",null);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "setSelectedTitle"))//通知选择指定的tab栏
		{
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxWebSwitchMenuItem",tdxFuncParam);
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"设置成功",null);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "processPreIf"))//processPreIf
		{
			try {
				JSONObject jsonFrame = new JSONObject(tdxFuncParam);
				String openJsonData = jsonFrame.optString("OpenParam","");
				JSONObject openParam = new JSONObject(openJsonData);
				String url = openParam.optString("PreIf","");
				Bundle bundle = new Bundle();

				int re = openUrlProcessPreIf(url, bundle, new ITdxUIViewBase.tdxCreatorListener(){
					@Override
					public void OnNotifyCreator(String msg, String data) {
						if(webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,data,msg);
					}
				});
				return re + "";
			} catch (JSONException e) {
				e.printStackTrace();
				return "0";
			}



		}
		else if(TextUtils.equals(tdxFuncName, "tdxGetZDInfo"))//需要在相关的view里面实现对应的接口
		{
			if(webCallListener == null)
				return "#ProcessED#";
			UIViewBase view = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
			if(view != null )
			{
				int result = 0;
				if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof ITdxZDInfoAsynInterface)
				{
					result = ((ITdxZDInfoAsynInterface)tdxAppFuncs.getInstance().GetViewManage().GetCurView()).getZDInfo(
							new ITdxZDInfoAsynInterface.TdxZDInfoListener() {
						@Override
						public void onTdxZDInfo(JSONObject zdinfo) {
							if(zdinfo != null)
							{
								String szFuncName = zdinfo.optString("FuncName","");
								if(TextUtils.isEmpty(szFuncName))
								{
									try {
										zdinfo.put("FuncName","未命名");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,zdinfo.toString(),"");
							}else
							{
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"","");
							}
						}
					});
					if(result > 0)//异步
						return "#ProcessED#";
				}else {
					JSONObject zdInfo = tdxAppFuncs.getInstance().GetViewManage().GetCurView().getZDInfo();
					if(zdInfo !=null)
					{
						String szFuncName = zdInfo.optString("FuncName","");
						if(TextUtils.isEmpty(szFuncName))
						{
							try {
								zdInfo.put("FuncName","未命名");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,zdInfo.toString(),"");
						return "#ProcessED#";
					}
				}
			}
			webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"","");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenUIID"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String key = json.optString("OpenID");
				Bundle bundle = tdxStaticFuns.unmarshall(json.optString("__initBundle"), Bundle.CREATOR);
				tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(key);
				if(info != null)
				{
					mTdxZdyListViewClickProcess.onClickZdyListItem(info, bundle);
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0,"","");
					return "#ProcessED#";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,"","");
			return "#ProcessED#";

		}else if(TextUtils.equals(tdxFuncName,"tdxOpenView"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int openID = json.optInt("OpenID");
				int openType = json.optInt("OpenType");
				Bundle bundle = tdxStaticFuns.unmarshall(json.optString("__initBundle"), Bundle.CREATOR);
				Message message = new Message();
				message.what = 1342177281;
				message.arg1 = openID;
				message.arg2 = openType;
				message.setData(bundle);
				tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,"","");
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxGetQscfg"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String section = json.getString("Section");
				String key = json.getString("Key");
				String def = json.getString("Default");
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,tdxAppFuncs.getInstance().GetQsCfgString(section,key,def),"");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"解析异常","");
				return "#ProcessED#";
			}

		}else if(tdxFuncName.equals("tdxDownLoadFile"))
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szUrl = json.optString("Url");
				if(TextUtils.isEmpty(szUrl))
					return "#ProcessED#";
				if(TdxDownLoadUtil.getInstance().getDownloadManager().isUrlDownLoading(szUrl))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,String.format("url(%s)正在下载中，请稍后操作",szUrl),"");
					return "#ProcessED#";
				}
				String szSaveName = json.optString("FileName");
				String szName = szUrl.substring(szUrl.lastIndexOf("/") + 1);
				if(TextUtils.isEmpty(szSaveName))
					szSaveName = szName;
				final String szTmpName = szName + ".tmp~";
				String szDownLoadPath = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4122);
				File fileDir = new File(szDownLoadPath);
				if(!fileDir.exists())
					fileDir.mkdirs();
				final String szFullName = szDownLoadPath +File.separator + szSaveName;
				if(!isPathInsideDir(szDownLoadPath, szFullName))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				if(FileUtil.isFileExist(szFullName))
				{
					if(webCallListener != null)
					{
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0, tdxResultInfoUtil.string2ArrayFormat(String.format("%s,1",szFullName)),
								tdxResultInfoUtil.string2ArrayFormat("FileName,Exist"));
					}
					return  "#ProcessED#";
				}
				TdxDownLoadUtil.getInstance().getDownloadManager().download(mContext,
						szUrl, "", szDownLoadPath, szTmpName, new DownloadListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onError(int status, String msg) {
								if(webCallListener != null)
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,status,msg,"");
							}

							@Override
							public void onSuccess(File file) {
								File dest = new File(szFullName);
								file.renameTo(dest);
								if(webCallListener != null)
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0, tdxResultInfoUtil.string2ArrayFormat(szFullName),
											tdxResultInfoUtil.string2ArrayFormat("FileName"));
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxCancelDownLoad"))
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.optString("File");
				if(TextUtils.isEmpty(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("下载参数异常"),"");
					return "#ProcessED#";
				}
				if(!TdxDownLoadUtil.getInstance().getDownloadManager().isUrlDownLoading(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,String.format("url(%s)没有相关下载操作",szFile),"");
					return "#ProcessED#";
				}
				TdxDownLoadUtil.getInstance().getDownloadManager().cancelDownload(mContext,szFile);
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,String.format("url(%s)下载取消",szFile),"");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("下载参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxShareFileToOtherApp"))
		{//分享文件到其他app
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.getString("FileName");
				String szAppType = json.getString("AppType");
				if(!FileUtil.isFileExist(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
					return "#ProcessED#";
				}
				FileUtil.sendFileToOtherApp(tdxAppFuncs.getInstance().getMainActivity(),new File(szFile),FileUtil.getAppTypeByString(szAppType));
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"操作成功","");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxOpenFileByOtherApp"))
		{//通过第三方应用打开文件
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.getString("FileName");
				if(!FileUtil.isFileExist(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
					return "#ProcessED#";
				}
				FileUtil.openFileByApp(tdxAppFuncs.getInstance().getMainActivity(),new File(szFile));
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"操作成功","");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxAddZx"))
		{
			NaviAssistantUtils.getInstance().addCurViewToZD();
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxHideKeyBoard"))
		{
			if(tdxAppFuncs.getInstance().getMainActivity() != null)
			{
				InputMethodManager imm = (InputMethodManager) tdxAppFuncs.getInstance().getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View view = tdxAppFuncs.getInstance().getMainActivity().getWindow().peekDecorView();
				if (imm != null && view != null && view.getWindowToken() != null) {
					imm.toggleSoftInput(0,0);
				}
			}
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxLoadTapUrl"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szUrl = json.getString("URL");
				String immediate = json.optString("immediatelyUpdate");
				String version = json.optString("Version");
				if(TextUtils.isEmpty(szUrl))
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
					return "#ProcessED#";
				}
				if(!TextUtils.isEmpty(immediate) && immediate.equals("1") && !szUrl.startsWith("tap"))
					szUrl = "tap://" + szUrl;
				TdxCheckTapUrlUtil mUtil = new TdxCheckTapUrlUtil();
				mUtil.getTapUrl(szUrl, immediate, version, new ITLittleAppInterface() {
					@Override
					public void onReady(String probjson) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, probjson, "");
					}

					@Override
					public void onLoadErr(int err, String perrObj) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, err, perrObj, "");
					}

					@Override
					public <T> T getTapInfo(String key, Object object) {
						return null;
					}

				});
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
			}

			return "#ProcessED#";
		}
		else if(TextUtils.equals("",tdxFuncName))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				JSONArray keys = json.getJSONArray("Keys");
				if(keys.length() == 0)
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "");
					return "#ProcessED#";
				}
				JSONArray repJson = new JSONArray();
				JSONArray resultKey = new JSONArray();
				for(int i = 0; i < keys.length(); i ++)
				{
					String key = keys.getString(i);
					switch (key)
					{
						case "Language":
							String language = mContext.getResources().getConfiguration().locale.getLanguage();
							resultKey.put(key);
							repJson.put(language);
							break;
						case "ScreenResolution":
							DisplayMetrics dms = new DisplayMetrics();
							WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
							windowManager.getDefaultDisplay();
								int screenHeight = dms.heightPixels;
								int screenWidth = dms.widthPixels;
							int step1 = screenHeight > screenWidth ? screenHeight : screenWidth;
							int step2 = screenHeight > screenWidth ? screenWidth : screenHeight;
							String mlang = String.format("%d*%d",step1,step2);
							resultKey.put(key);
							repJson.put(mlang);
							break;
						default:
							resultKey.put(key);
							repJson.put("");
							break;
					}
				}

				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, repJson.toString(), resultKey.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
			}

			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenFile"))//JS 文件操作接口
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				String szOpenFlag = jsonObject.optString("mode");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				if(TextUtils.isEmpty(szFileName) || TextUtils.isEmpty(szOpenFlag))
				{
					tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Failed",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.OpenMode eMode = TdxJsOpFileUtil.getInstance().getOpenModeFromMode(szOpenFlag);
				if(eMode == TdxJsOpFileUtil.OpenMode.invalid)
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Failed",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
					return "#ProcessED#";
				}
				String szFullFileName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullFileName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().tdxOpenFile(szFileName, szFullFileName, eMode, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Result ErrFlag:%d ErrMsg:%s",szFileName,szOpenFlag,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						if(errFlag == 0)
						{
							tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,errMsg,"");
						}else
						{
							tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
						}
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCloseFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxCloseFile  fileHandle:%s",szFileKey), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				TdxJsOpFileUtil.getInstance().tdxCloseFile(szFileKey, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxCloseFile  fileHandle:%s Result ErrFlag:%s ErrMsg:%s",szFileKey,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxReadFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				int readLen = jsonObject.optInt("length");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxReadFile  fileHandle:%s readLen:%d",szFileKey,readLen), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				final int finalReadLen = readLen;
				TdxJsOpFileUtil.getInstance().tdxReadFile(szFileKey, readLen, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxReadFile  fileHandle:%s readLen:%d Result ErrFlag:%d szErrMsg:%s",szFileKey, finalReadLen,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxWriteFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				final String szData = jsonObject.getString("data");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxWriteFile  fileHandle:%s Base64Len:%d",szFileKey,szData.length()), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				TdxJsOpFileUtil.getInstance().tdxWriteFile(szFileKey, szData, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxWriteFile  fileHandle:%s Base64Len:%d Result ErrFlag:%d ErrMsg",szFileKey,szData.length(),errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxFileList"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileName = jsonObject.optString("filePath");
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().getFileList(szFullName, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCopyToNewDirs"))
		{
			boolean bRet = false;
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szSrcDirPath = jsonObject.optString("srcDirPath");
				String szToDirPath = jsonObject.optString("toDirPath");
				boolean relativePathFlag = jsonObject.optBoolean("relativePathFlag",false);
				boolean pathValid = true;
				if (relativePathFlag) { //将相对路径转换为绝对路径
					szSrcDirPath = tdxAndroidCore.GetUserPath() + szSrcDirPath;
					szToDirPath = tdxAndroidCore.GetUserPath() + szToDirPath;
					pathValid = isPathInsideDir(tdxAndroidCore.GetUserPath(), szSrcDirPath)
							&& isPathInsideDir(tdxAndroidCore.GetUserPath(), szToDirPath);
				}
				if (pathValid)
					bRet =  TdxJsOpFileUtil.getInstance().copyDirs(szSrcDirPath, szToDirPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, bRet ? 0 : -1, bRet ? "copy成功"  : "copy失败", "RESULT");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCreateNewFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				boolean delFlag = jsonObject.optInt("forceFlag", 0) == 0 ? false : true;
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().createNewFile(szFullName, delFlag, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxDeleteDir"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				boolean delFlag = jsonObject.optInt("delSelfFlag", 0) == 0 ? false : true;
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().deleteDir(szFullName, delFlag, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxFileExists"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				if(TextUtils.isEmpty(szFileName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,String.format("%s",TdxJsOpFileUtil.getInstance().fileExists(szFullName) ? "exist" : "non"),"");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetLastPageChangeClientInfo"))
		{
			String szLastPageInfo = tdxXwtjUtil.getInstance().getLastPageChangeInfo();
			if(TextUtils.isEmpty(szLastPageInfo))
			{
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"无有效信息","");
				return "#ProcessED#";
			}
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szLastPageInfo,"");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetServerNow"))
		{
			tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetServerNow");
			String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szRet,"");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetCurSktInfo"))
		{
			//获取当前股票的行情信息
			tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetCurStockInfo");
			String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szRet,"");
			return "#ProcessED#";
		}else if (TextUtils.equals(tdxFuncName,"tdxOpenWeexSdjy"))
		{
			//打开闪电交易
			tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxOpenWeexSdjy", tdxFuncParam, null, null);
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,"打开闪电交易","");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCloseWeexSdjy"))
		{
			String mszResult = tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", tdxFuncParam, null, null);
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,mszResult,"");
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxSetBothwayTradeState"))
		{//设置双向交易状态
			int bBothTrade = tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0);
			if(bBothTrade != 0)
			{
				try {
					JSONObject jsHq = new JSONObject(tdxFuncParam);
					String mszAdjust = jsHq.optString("state");
					tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"KEY_SET_CTRL_BOTHWAY_TRADE",mszAdjust);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "#ProcessED#";
		}
		else if (TextUtils.equals(tdxFuncName,"tdxCallJsServ"))
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String callName = json.getString("callName");
				String callParam = json.optString("callParam");
				tdxPushMsgProcessUtil.getInstance().callJsServFunc(callName, callParam, tdxPageID, new tdxPushMsgProcessUtil.JsServCallback() {
					@Override
					public void onJsServCallback(int errNo, String errInfo, String callbackID, JSONObject result) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errNo,errInfo,"");
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (TextUtils.equals(tdxFuncName,"tdxReportBugly"))
		{
			if(tdxAppFuncs.getInstance().GetResDebugFlag() )
			{
				return "#ProcessED#";
			}
			Log.e("tdxDev","tdxDev==tdxReportBugly=="+tdxFuncParam);

			if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("REPORTBUGLY",0) == 0)
			{
				return "#ProcessED#";
			}
			String szResult = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(null,"KEY_REPORT_BUGLY","",null,null,null);
			if(!TextUtils.isEmpty(szResult))
			{
				if(TextUtils.equals("#ProcessED#",szResult))//表示需要拦截事件
					return "#ProcessED#";
			}


			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String callstackarray = json.optString("callstackarray");
				String category = json.optString("category");
				String extrainfo = json.optString("extrainfo");
				String szInstance = json.optString("instance");
				String name = json.optString("name");
				String szReason = json.optString("reason");

				if(!TextUtils.isEmpty(name) && name.contains("JS"))
				{
					CrashReport.postException(8,name,szReason,callstackarray,null);
					return "#ProcessED#";
				}
				List<String> callstacks = JSON.parseArray(callstackarray,String.class);

				StackTraceElement[] elements = new StackTraceElement[callstacks.size()];
				for(int i = 0; i < callstacks.size(); i ++)
				{
					elements[i] = new StackTraceElement(callstacks.get(i),"","",0);
				}
				String szMsg = String.format("%s  %s ,instance:%s,category:%s,extrainfo:%s",name,szReason,szInstance,category,extrainfo);
				CrashReport.postCatchedException(new FlutterException(szMsg,elements));


			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}
		else if (TextUtils.equals(tdxFuncName,"FlutterPopWindow"))
		{
			NaviAssistantUtils.getInstance().showCommonFlutterPop(tdxAppFuncs.getInstance().getMainActivity(),-1,-1,tdxFuncParam);
		} else if (TextUtils.equals(tdxFuncName, "tdxLogInFile")) {
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szLogInfo = json.getString("Loginfo");
				int LogLevel = json.optInt("LogLevel",4);
				tdxAppFuncs.getInstance().LogInFile(szLogInfo,tdxAppFuncs.LogInFileLevel.getLogInFileLevel(LogLevel));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetLoadInfoByClusterID"))
		{
			TdxFrameworkUtil.getInstance().tdxGetLoadInfoByClusterID(context,tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,webCallListener);
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName, "tdxGetSystemNetStat"))
		{
			TdxFrameworkUtil.getInstance().tdxGetSystemNetStat(context,tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,webCallListener);
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "tdxGetCurrentTabItemInfo")) {//获取当前TAB的INFO表数据
			tdxItemInfo info = null;
			UIViewBase tabView = tdxAppFuncs.getInstance().GetViewManage().getStackViewByIndex(0);
			if (tabView != null) {
				info = tabView.GetBaseItemInfo();
			}
			if (info == null) {
				if(webCallListener != null)
				{//回调
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"获取失败",null);
				}
			}else
			{
				if(webCallListener != null)
				{//回调
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,info.GetString(),null);
				}
			}
			return "#ProcessED#";
		} else if (tdxFuncName.equals("tdxCleanBindPhoneNo")) {
			/*******注销绑定手机*********/
			tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8285,new tdxParam());
		}else if (tdxFuncName.equals("tdxSetBindPhoneNo")) {
			int configFlag =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("SUPSETBINDPHONENO", 0);
			if(configFlag == 1)//是否支持设置绑定手机号码
			{
				try {
					JSONObject json = new JSONObject(tdxFuncParam);
					String PhoneNo = json.getString("PhoneNo");
					if(TextUtils.isEmpty(PhoneNo))
						tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8285,new tdxParam());
					else
						tdxProcessJy.getInstance().SetPhoneBindInfo(PhoneNo,tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(), "");
					if(webCallListener != null)
					{
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0,"设置成功",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,e.getMessage(),null);
					}
				}
			}
		}else if(tdxFuncName.equals("SetDelPreOff")) //把SM的yht服务删除
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null &&
					tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
			{
				tdxAppFuncs.getInstance().GetMsgServiceManager().SetDelPreOff(tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId, false);
			}
			//清空h5配置的自选股id等值
			tdxAppFuncs.getInstance().tdxFuncCall(mContext,"","tdxCleanZxgInfo","",new tdxWebViewCtroller.tdxWebCallListener(){
				@Override
				public void onCallBackListener(String tdxFuncName, String tdxFuncParam, int nID, String szCallbackParam) {
					tdxLogOut.e("tdxDev",szCallbackParam);
				}
			});
			tdxModuleInterface tmi = tdxStaticFuns.GetModuleInterFace(tdxAppFuncs.getAppCoreInInstance(), "tdxJyFramingModule");
			JSONObject jsondata = new JSONObject();
			try {
				jsondata.put("clearalll","1");
				tmi.tdxSetModuleActions(mContext, "tdxDelHistTradeAcc", jsondata.toString(), null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener!=null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, "清空数据成功", null);
			}
			return "#ProcessED#";
		}else if (TextUtils.equals(tdxFuncName, "tdxGetUserNotificationFlag"))
		{
			//获取当前应用的通知是否已开启
			boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
			JSONObject jsonRe = new JSONObject();
			try {
				jsonRe.put("tdxGetNotificationEnable", isEnable);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener!=null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, jsonRe.toString(), "RESULT");
			}
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "tdxAnalysisOpened")) {
			//存储一个标志位，区分是否已经展示过风险测评界面了
			tdxSharedReferences mRefence = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
			boolean isFirstShow;
			isFirstShow = mRefence.getBooleanValue("autoOpenBS", true);
			int isNeedCZ = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NeedSignZCFX", 0);//是否需要进行风险测评
			if (isFirstShow && isNeedCZ == 1) {
				//拉起风险测评
				TdxFrameworkUtil.getInstance().checkFlag(-1, "", null);
				mRefence.putValue("autoOpenBS", false);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxShowVideo")){
			Activity mMainAct = tdxAppFuncs.getInstance().getMainActivity();
			FloatAdvUtil.getInstance().setVideoParam(tdxFuncParam);
			FloatAdvUtil.getInstance().onStart(mMainAct);
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "FlutterPopWindow")) {
			NaviAssistantUtils.getInstance().showCommonFlutterPop(tdxAppFuncs.getInstance().getMainActivity(), -1, -1, tdxFuncParam);
		}else if(TextUtils.equals(tdxFuncName,"tdxMsClearFzZxgAnalyse")) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mszGroupID",tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID));
					jsonObject.put("TDXID",(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) ? tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId : "");
					tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("CLEARFZZXG","清空分组自选股","",tdxKEY.KEY_XWTJ_CLICK,"",jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
		}else if(tdxFuncName.equals("setOutoLockExitJyTime")){
			try {
				JSONObject json= new JSONObject(tdxFuncParam);
				int nLockVal = tdxTransfersDataTypeUtil.GetParseInt(json.optString("JyLockOutTime"), -1);
				if(tdxProcessJy.getInstance().setOutoLockExitJyTime(nLockVal)){
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,"设置成功","");
				}else{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"设置失败，检查入参必须大于0","");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}

		if(mTdxWebcallInterceptorChain != null && TextUtils.equals(mTdxWebcallInterceptorChain.proceed(context, tdxFuncName, tdxFuncParam,tdxCallBack,tdxPageID,webCallListener), "#ProcessED#"))
			return "#ProcessED#";
		return "#NoProcess#";
	}	

}
