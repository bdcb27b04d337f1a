/*
 * Fills placeholder tokens in web page URLs with live app state, and handles the back press for
 * embedded web pages. A single shared instance from the synchronized getInstance keeps the default
 * quote-server address. That lets the configuration lookup in replaceUrl stop once a non-empty
 * address is found. replaceUrl checks each token in a fixed sequence and rewrites every occurrence
 * with String.replace; some tokens stay in the URL when their source value is unavailable.
 * processBackFunc either calls a page-defined JavaScript back function directly or first probes
 * whether it exists, depending on a configuration flag.
 */
package com.syvitix.Control;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxQsTrade.tdxQsTradeInfo;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxWebviewUtil
{
	/**
	 * Token that replaceUrl swaps for the account's id; it stays as-is when no id is available.
	 */
	public static final String KEY_TDXID = "#TDXID#";

	/**
	 * Config loader used only for the default quote-server lookup; it is created anew each time
	 * that lookup runs.
	 */
	private tdxTaapiCfgProcess		mTdxTaapiCfgProcess = null;
	//配置中的默认行情IP
	private String					mdefaultHqIp = "";
	/**
	 * Filled together with mdefaultHqIp from the same host entry, and reused on later calls
	 * because this object is a singleton.
	 */
	private String					mdefaultHqPort = "";

	private static	TdxWebviewUtil singleInstance = null;
	/**
	 * Lazily creates the one instance; synchronized so two threads calling at the same time cannot
	 * create two copies.
	 */
	public static synchronized TdxWebviewUtil getInstance()
	{
		if(singleInstance==null)
		{
			singleInstance = new TdxWebviewUtil();
		}
		return singleInstance;
	}
	private TdxWebviewUtil()
	{

	}

	/**
	 * Returns url with each recognised token replaced; an empty or null url comes back unchanged.
	 * nSetCode, strCode and sZqName describe the current security. strInitInfo is the page's init
	 * payload, inserted raw, as compressed Base64 or URL-encoded, depending on which token
	 * appears.
	 */
	public String replaceUrl(final Context context, String url, int nSetCode, String strCode,String sZqName,String strInitInfo)
	{
		if (TextUtils.isEmpty(url)){
			return url;
		}
		if(url.contains("#TRADEQSNAME#"))
		{
			tdxQsTradeInfo quoteInfo = tdxQsTradeManager.getTdxQsTradeManage(context).GetCurQsTradeInfo();
			if(null == quoteInfo)
			{
				// With no current broker info the token is erased rather than left in the URL.
				url = url.replace("#TRADEQSNAME#","");
			}
			else
			{
				url = url.replace("#TRADEQSNAME#",quoteInfo.mStrQsName);
			}
		}
		if(url.contains("#AUTOSYNCFLAG#"))
			url = url.replace("#AUTOSYNCFLAG#",""+ tdxAppFuncs.getInstance().GetRootView().GetCurAutoSyncFlag());//自动同步开仓平仓标志
		if(url.contains("#INITINFO#"))
			url = url.replace("#INITINFO#",strInitInfo==null?"":strInitInfo);
		if(url.contains("#INITINFO_BASE64#"))
			url = url.replace("#INITINFO_BASE64#",strInitInfo==null?"":NativeFunc.AS_ChangeStrToZipBase64LpcStr(strInitInfo));//传递压缩base64码
		if(url.contains("#INITINFO_UrlEncode#"))//转url encode
		{
			String uriEncode = tdxStaticFuns.CallBackUrlEncode("#INITINFO_UrlEncode#",strInitInfo);
			url = url.replace("#INITINFO_UrlEncode#",uriEncode==null?"":uriEncode);
		}
		if(url.contains("#HASLEVELTWO#"))
		{
			// Becomes 1 when any level-2 user entry has a limits string containing "Z" and an
			// expire value equal to "0". For example, limits "AZ" with expire "0" gives 1, while
			// the same limits with expire "20" gives 0. Null entries are skipped and the loop
			// stops at the first match.
			int nTag = 0;
			//判断是否有2级权限
			ArrayList<tdxLevel2UserInfoUtil> userList = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
			if(userList!=null)
			{
				for (int i=0; i<userList.size(); i++)
				{
					tdxLevel2UserInfoUtil userInfoUtil = userList.get(i);
					if(userInfoUtil!=null)
					{
						if(userInfoUtil.getmL2limits().contains("Z") && userInfoUtil.getmL2Expire().equals("0"))
						{
							//有2级权限
							nTag = 1;
							break;
						}
					}
				}
			}
			url = url.replace("#HASLEVELTWO#",""+nTag);
		}
		if(url.contains("#USELEVELTWO#"))
		{
			// IsLevel2Login returns an int; any non-zero value is reported as 1.
			int nTag = tdxAppFuncs.getInstance().IsLevel2Login() == 0 ? 0 : 1;
			url = url.replace("#USELEVELTWO#",""+nTag);
		}
		if(url.contains("#XXPKSHOWCJJE#"))
		{
			tdxProcessHq tdxProcessHq = com.syvitix.AndroidCore.tdxProcessHq.getInstance();
			int nTag = tdxProcessHq.IsXxpkShowCjje(tdxProcessHq.GetXxpkShowCjjeFlag(),nSetCode,strCode)?1:0;
			url = url.replace("#XXPKSHOWCJJE#",""+nTag);
		}
		if(url.contains("#IsLoginSSHK#"))
		{
			int nTag = tdxAppFuncs.getInstance().IsSSGGLogin()?1:0;
			url = url.replace("#IsLoginSSHK#",""+nTag);
		}
		if(url.contains("#ZQCODE#"))
		{
			// With no code the token stays in the URL, unlike #ZQNAME#, which becomes empty.
			if(!TextUtils.isEmpty(strCode))
			{
				url = url.replace("#ZQCODE#",strCode);
			}
		}
		if(url.contains("#ZQSETCODE#"))
			url = url.replace("#ZQSETCODE#",""+nSetCode);
		if(url.contains("#ZQNAME#"))
			url = url.replace("#ZQNAME#",sZqName==null?"":sZqName);
		if(url.contains("#BREEDTYPE#"))
		{
			String strBreedType = UtilFunc.GetBreedType(strCode,nSetCode);
			url = url.replace("#BREEDTYPE#",UtilFunc.NonNull(strBreedType));
		}

		if(url.contains("#STATUSHEIGHT#"))
		{
			int nStatusBarHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(context);
			url = url.replace("#STATUSHEIGHT#",""+nStatusBarHeight);
		}
		//交易中指定客户的QSID在这里直接处理
		if(url.contains("##QSCFGID##"))
		{
			// Replaced only when the trading module is registered; otherwise the token remains.
			tdxModuleInterface tdxJyFramingModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
			if(null != tdxJyFramingModuleInterface)
			{
				String strParam = tdxJyFramingModuleInterface.tdxQueryModuleInfo(context,"query_curjyuserqsid","",null);
				url = url.replace("##QSCFGID##",strParam);
			}
		}
		if (url.contains(KEY_TDXID)){
			// The service manager and its account info must both exist and the id must be
			// non-empty, or the token is kept.
			if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null){
				String tdxid = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
				if (!TextUtils.isEmpty(tdxid)){
					url = url.replace(KEY_TDXID,tdxid);
				}
			}
		}
		if(url.contains("#HQIP#"))
		{
			String hqIp = "";
			String hqPort = "";
			// The quote session reports its current connection as JSON with IP and Port fields. A
			// parse error or a missing IP leaves hqIp empty, so the configured default is used
			// instead.
			String strIp = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt("HQSession","CurrentConnectInfoEx");
			try {
				JSONObject jsonObject = new JSONObject(strIp);
				hqIp = jsonObject.getString("IP");
				hqPort = jsonObject.getString("Port");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//当前连接无IP时，根据配置的IP地址写URL参数#HQIP#
			if(hqIp == null || hqIp.isEmpty()){
				// The config is read only while no default IP is cached. The cluster with ID "100"
				// supplies its first host, and because the loop does not stop, a later matching
				// cluster overwrites an earlier one.
				if(TextUtils.isEmpty(mdefaultHqIp)) {
					mTdxTaapiCfgProcess = new tdxTaapiCfgProcess(context);
					mTdxTaapiCfgProcess.LoadTaapiCfg();
					for(int i = 0; i < mTdxTaapiCfgProcess.GetTaapiCluster().size(); i++){
						if(((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mstrID.equals("100")){
							if(((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.size() > 0){
								mdefaultHqIp = ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(0).mstrAddr;
								mdefaultHqPort = ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(0).mstrPort;
							}
						}
					}
				}
				hqIp = mdefaultHqIp;
				hqPort = mdefaultHqPort;
			}
			// #HQPORT# is replaced only here, so it stays in the URL whenever #HQIP# is absent or
			// no IP could be found.
			if(hqIp != null && !hqIp.isEmpty()){
				url = url.replace("#HQIP#",hqIp).replace("#HQPORT#",hqPort);
			}
		}

		return url;
	}

	/**
	 * Asks the page to handle a back press through the JavaScript function _callBackFuncName.
	 * Returns false only for a null view or an empty name. True means the request was issued, not
	 * that the page handled it, since the probe result arrives later in a callback.
	 */
	public boolean processBackFunc(ITdxWebViewInterface _web, String _callBackFuncName)
	{
		if(null == _web || TextUtils.isEmpty(_callBackFuncName))
		{
			return false;
		}

		// When WEBVIEWUSEZDYBACKV2 is non-zero, the function is first checked with typeof, so a
		// page without it still navigates back.
		int isv2 = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
		final String szJsFunc = "javascript:"+ _callBackFuncName+"()";
		final ITdxWebViewInterface web = _web;
		String id = String.format("javascript:typeof window.%s", _callBackFuncName);

		if (isv2 != 0)
		{
			_web.evaluateJavascriptProxy(id, new ValueCallback<String>()
			{
				@Override
				public void onReceiveValue(String idValue) {
					// The typeof result is tested with contains rather than equals, so a result
					// wrapped in quotes still matches.
					if (idValue == null || !idValue.contains("function"))
					{
						//regard js function is nil
						if (web.canGoBackProxy())
						{
							web.goBackProxy();
						}
						else
						{
							// With no history left, the app handler gets a message with this what
							// code and arg1 set to 1.
							Message message = new Message();
							message.what = 1342177300;
							message.arg1 = 1;
							tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
						}
					}
					else
					{
						web.loadUrl(szJsFunc);
					}
				}
			});
		}
		else
		{
			// Without the flag the function is called unchecked; if the page lacks it, nothing
			// navigates back.
			_web.loadUrl(szJsFunc);
		}

		return true;
	}

}
