/*
 * Framework module that answers actions by name, returning "#ProcessED#" when it handled one and
 * "#NoProcess#" otherwise so callers can try other modules. tdxSetModuleActions sets up the
 * message processor after file copying, runs phone login and reports the result through a
 * listener, and pre-creates views. tdxSetModuleWebCall opens the horizontal stock screen for one
 * entry of a stock list, or opens the watchlist group editor. Queries are never handled, no
 * interface object is exposed and exit does nothing.
 */
package tdx.com.activityManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fcsc.tdxlib.PhoneLoginCallback;
import com.fcsc.tdxlib.PhoneLoginDelegte;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdx.com.FragmentManagerV4.tdxHPFragmentActivity;

public class tdxFragmentAndActivityModuleInterface implements tdxModuleInterface
{
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface pTdxAppcore, Context pContext) {
        // Registering under this name is how tdxAppFuncs finds this module.
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxFragmentAndAcivityUtil", this);
    }

    @Override
    public String tdxQueryModuleInfo(Context pContext, String sQuery, String sParam, Object pListener) {
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleActions(Context pContext, final String sActionName, String sActionParam, Object oParam, tdxActionResultListener pListener) {
        if(TextUtils.isEmpty(sActionName)) {
            return "#NoProcess#";
        }else if(TextUtils.equals(sActionName, "CopyFileFinish")){
            // Returns #NoProcess# even after the setup, so other modules still receive
            // CopyFileFinish.
            tdxMsgProcessUtil.getInstance().__initTdxMsg(pContext);
            return "#NoProcess#";
        }else if(TextUtils.equals(sActionName, "tdxOEMDXZC")){
            final tdxActionResultListener resultListener = pListener;
            // Login completes asynchronously: the method returns #ProcessED# at once, and later
            // the listener gets "0" with the login JSON, after bind info is saved with the device
            // MAC, or "-1" on failure.
            PhoneLoginDelegte.INSTANCE.phoneLogin(new PhoneLoginCallback() {
                @Override
                public void onSucceed(String json) {
                    tdxProcessJy.getInstance().SetPhoneBindInfo(json, tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(), "");

                    if(resultListener!=null)
                    {
                        resultListener.actionResult("0",json,"",null);
                    }
                }

                @Override
                public void onFailed() {
                    if(resultListener!=null)
                    {
                        resultListener.actionResult("-1","","",null);
                    }
                }
            });
            return "#ProcessED#";
        }else if(TextUtils.equals(sActionName, "PRECREATEVIEW")){
            // An empty id is reported to the listener as "-1" with an error message, and no view
            // is created.
            if(TextUtils.isEmpty(sActionParam))
            {
                if(pListener!=null)
                {
                    pListener.actionResult("-1","ID不能为空","",null);
                }
                return "#ProcessED#";
            }
            tdxItemInfo pItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(sActionParam);
            // A matching item is marked resident before creation; if none is found, the view is
            // still created.
            if(pItemInfo!=null)
                pItemInfo.__SetResident();
            Bundle pCreateViewParam = null;
            // Only a Bundle is used as creation parameters; any other object is ignored and null
            // is passed.
            if (oParam!=null && ((oParam instanceof Bundle))) {
                pCreateViewParam = (Bundle)oParam;
            }

            // The created view is not kept here; the listener only learns "0" or "-1" with a
            // message naming the id.
            UIViewBase pViewBase = UIViewManage.OemCreateViewBase(pContext, sActionParam,pCreateViewParam);
            if(pViewBase==null) {
                if(pListener!=null)
                {
                    pListener.actionResult("-1",String.format("创建%s失败",sActionParam),"",null);
                }
            }
            else
            {
                if(pListener!=null){
                    pListener.actionResult("0",String.format("创建%s成功",sActionParam),"",null);
                }
            }

            return "#ProcessED#";
        }


        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context pContext, String sActionName, String sActionParam, String sDataId, String sServiceId, tdxModeuleWebCallListener pListener) {
        if(TextUtils.isEmpty(sActionName)) {
            return "#NoProcess#";
        }else if(TextUtils.equals(sActionName,"TdxOpenHorizontalGGView")) {
            tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
            tdxCallBackMsg msg = new tdxCallBackMsg("gghpxx");

            try  {
                JSONObject param = new JSONObject(sActionParam);
                JSONArray array = param.optJSONArray("StockList");
                tdxProcessHq.getInstance().SetGgScrollJsonDataArray(array);

                // Example: {"StockList":[a,b,c],"index":1} selects b, and a missing index selects
                // a; an index out of range or a missing list returns #ProcessED# without opening
                // the screen, though the list was already stored above.
                JSONObject code = (array == null) ? null : array.optJSONObject(param.optInt("index"));
                if((null == code)){
                    return "#ProcessED#";
                }

                // Three fixed fields are added to the chosen entry before it becomes the message
                // parameter.
                code.put("LABELPOS","LAB_FXT");
                code.put("SHOWCMFB","0");
                code.put("BackInHP","1");

                msg.SetParam(code.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the parameter was not valid JSON, the exception is only printed and the screen
            // still opens with a message that has no parameter.
            Bundle params = new Bundle();
            params.putString("GGHPXX", msg.GetMsgString());
            // The message string goes under GGHPXX to tdxHPFragmentActivity, opened from the main
            // activity with config id "789053440".
            tdxMsgProcessUtil.getInstance().openTdxView(tdxAppFuncs.getInstance().getMainActivity(), tdxHPFragmentActivity.class, "789053440",params);
            return "#ProcessED#";
        }else if (sActionName.equals("tdxOpenZxgFzEdit")) {
			Bundle bundle = new Bundle();
			// 选中基金tab时以PlatFrom=1作为运行参数
			if (tdxAppFuncs.getInstance().isSelectJjTab()) {
				try {
					JSONObject json = new JSONObject();
					json.put("PlatFrom",1);
					sActionParam = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			bundle.putString("tdxFlutterRunParam", sActionParam);
			bundle.putBoolean("flutterZxgEdit", true);//Flutter
			tdxMsgProcessUtil.getInstance().openZxgEdit(bundle);
			return "#ProcessED#";

		}

        return "#NoProcess#";
    }

    @Override
    public Object QueryModuleInterface() {
        // This module exposes no interface object to callers.
        return null;
    }

    @Override
    public void tdxModuleExit(Context pContext) {

    }

}
