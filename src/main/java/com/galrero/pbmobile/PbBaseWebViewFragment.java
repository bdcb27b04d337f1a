/*
 * Base class for fragments that host an H5 web view and relay native results to its JavaScript. A
 * single handler, created with the fragment, dispatches on msg.what. Data replies go to the page
 * through PbJSUtils. Device-info requests go to a third-party collection proxy whose callback
 * writes JSON back through dataReturn. An expired-auth notice opens a reconnect dialog, and the
 * cloud-certify result later returns to the same handler as code 200. Messages whose case ends in
 * break are then passed to the subclass's handleMessage, while those that return are not. A quote
 * listener likewise turns market pushes into Bundles for the page.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public abstract class PbBaseWebViewFragment extends PbBaseFragment {
    /**
     * Target of the JavaScript callbacks in this class; the device-info callbacks call dataReturn
     * on it directly, so subclasses must assign it before those replies arrive.
     */
    protected PbWebView mPbWebView;
    protected PbEngine mPbEngine;

    public PbWebView getPbWebView(){
        return mPbWebView;
    }

    /**
     * Returns null here, so no view is built by this base class.
     */
    @Override
    public View initView() {
        return null;
    }
    /**
     * Empty hook that subclasses may override.
     */
    protected void setBaiduJSBridge() {

    }

    /**
     * Built with each fragment instance and handed to the register manager and the device-info
     * proxy, so their replies come back through H5Handler to this fragment.
     */
    public PbHandler mHandler = new H5Handler(PbBaseWebViewFragment.this);

    private class H5Handler extends PbHandler {
        PbBaseWebViewFragment parent;

        public H5Handler(PbBaseWebViewFragment fragment) {
            parent = fragment;
        }

        /**
         * Stops early when there is no data Bundle or when preHandleMessage returns false;
         * otherwise it dispatches on msg.what and may then forward to the subclass.
         */
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            // Read once for all cases but only the 1002 branch uses it; a missing key yields 0.
            int moduleId = data.getInt("moduleId");
            switch (msg.what) {
                case 1000:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int functionNO = data.getInt("functionNO");
                        // These two function numbers are not sent to JavaScript, but the break
                        // still lets the subclass handler see them.
                        if (functionNO == 20400 ||
                                functionNO == 20404) {
                            //界面相关协议，特殊处理
                            break;
                        } else {
                            PbJSUtils.setCallbackDataToJs(bundle, mPbWebView);
                        }
                    }
                    break;
                // Both codes carry HTTP replies; the return means the subclass never receives
                // them.
                case 3001:
                case 3002:
                    PbJSUtils.setCallbackHttpDataToJS(data, mPbWebView);
                    return;
                // Only module 90007 is pushed to the page and consumed here; a 1002 from any other
                // module skips the page and goes only to the subclass.
                case 1002: {
                    if (moduleId == 90007) {
                        if (parent != null && parent.getActivity() != null) {
                            if (parent.getPbWebView() != null) {
                                PbJSUtils.setCallbackDataToJs(data, parent.getPbWebView());
                            }
                        }
                        return;
                    }
                }
                break;
                // Passes the raw "data" string, unchanged, to the page's "callback" function and
                // consumes the message.
                case 5009:
                    String cistData = data.getString("data");
                    String jsoncistData = cistData;
                    PbJSUtils.callJsOnUiThread(parent.getPbWebView(), "callback",
                            jsoncistData, false);
                    return;
                // The reconnect dialog opens only when the message text is non-empty.
                case 5000:
                    String strAuthExpired = data.getString("PbKey_H5_Home_Auth_Update");
                    if (!TextUtils.isEmpty(strAuthExpired)) {
                        procAuthTokenExpired(strAuthExpired);
                    }
                    break;
                // 5007 and 5008 both read the same key but use different collection calls and
                // reply function numbers (301001 versus 301004).
                case 5007:
                    String ppfType = data.getString("Pbkey_H5_PPFTYPE");
                    getChuanTou(ppfType);
                    break;
                case 5008:
                    String ppfTypeForTrade = data.getString("Pbkey_H5_PPFTYPE");
                    getChuanTouForTrade(ppfTypeForTrade);
                    break;
                // msg.arg1 holds the result code; the progress dialog shown by the reconnect
                // button is closed first, whatever the result.
                case 200:
                    //云认证登录返回信息
                    final int result = msg.arg1;
                    closeProgress();
                    if (result == -1) { //各种原因的登录失败，跳到注册界面
                        PbRegisterManager.getInstance().showRegisterPage();
                    } else if (result == 0) {
                        Log.d("AuthorLogin", "handleMessage: pobo_register_succ");
                    } else if (result == -11) {//登录成功
                        PbLog.d("AuthorLogin", "fragment handleMessage: xingye author succ--> ");
                        String authResut = (String) msg.obj;
                        if (authResut != null && !authResut.isEmpty()) {
                            JSONObject jsonObj = (net.minidev.json.JSONObject) JSONValue.parse(authResut);
                            if (jsonObj != null) {
                                PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObj, true);
                                int iLoginRet = PbRegisterManager.getInstance().doLogin(true);
                                PbLog.d("AuthorLogin", "login  author doLogin--> ret" + iLoginRet);
                                if (iLoginRet == 0) {
                                    Activity currentActivity = PbActivityStack.getInstance().currentActivity();
                                    if (currentActivity != null) {
                                        currentActivity.finish();
                                    }
                                    PbLog.d("AuthorLogin", "fragment 行情认证登陆成功");
                                } else {
                                    PbLog.d("AuthorLogin", "行情认证登陆失败");
                                }

                            }
                        }
                    } else if (result == -12) {//登录失败
                        PbLog.d("AuthorLogin", "fragment handleMessage:  xingye author fail-->");
                        String authFailResult = (String) msg.obj;
                        Toast.makeText(PbGlobalData.getInstance().getContext(), authFailResult, Toast.LENGTH_SHORT).show();
                        Activity currentActivity = PbActivityStack.getInstance().currentActivity();
                        if (currentActivity != null) {
                            currentActivity.finish();
                        }
                        PbRegisterManager.getInstance().showRegisterPage();
                    }
                    break;
                default:
                    break;
            }
            // Reached only by cases that break, so subclasses see those messages after the default
            // handling above.
            if (parent != null) {
                parent.handleMessage(msg);
            }
        }
    }

    /**
     * Asks the collection proxy for device info for the page; the callback wraps the map as
     * {"functionNO":"301001","data":map} and passes it to dataReturn. Without a proxy, nothing is
     * sent back.
     */
    protected void getChuanTou(String ppfType) {
        PbInfoCollectionInterface infoCollection = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
        if (infoCollection != null) {
            infoCollection.asyncGetDeviceInfoForH5(mHandler, map -> {
                JSONObject object = new JSONObject();
                object.put("functionNO", "301001");
                object.put("data", map);
                PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + object.toJSONString());
                mPbWebView.dataReturn(object.toJSONString());
            }, ppfType);
        }
    }

    /**
     * Trade variant that also passes an environment string from resources. If no proxy exists, it
     * shows a toast and still replies with function 301004 and an empty data map, so the page
     * always gets an answer.
     */
    protected void getChuanTouForTrade(String ppfType) {
        PbInfoCollectionInterface infoCollection = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
        if (infoCollection != null) {
            String environment = PbGlobalData.getInstance().getContext().getString(R.string.CTS_ENVIR_DEFINE);
            infoCollection.asyncGetDeviceInfo(mHandler, map -> {
                JSONObject object = new JSONObject();
                object.put("functionNO", "301004");
                object.put("data", map);
                PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + object.toJSONString());
                mPbWebView.dataReturn(object.toJSONString());
            }, ppfType, environment);
        } else {
            PbToastUtils.showToast("缺少穿透式库异常! PPF_TYPE:" + ppfType);
            JSONObject object = new JSONObject();
            object.put("functionNO", "301004");
            HashMap<String, Object> map = new HashMap<>();
            object.put("data", map);
            PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + object.toJSONString());
            mPbWebView.dataReturn(object.toJSONString());
        }
    }

    /**
     * Does nothing without a top activity; the dialog cannot be dismissed by back or an outside
     * touch, so its single button is the only way out.
     */
    private void procAuthTokenExpired(String strMsg) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null)
            return;

        new PbAlertDialog(activity).builder().setTitle("提示")
                .setMsg(strMsg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新连接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mHandler is registered before certification starts so that the result
                        // arrives as message 200, where closeProgress hides the spinner shown
                        // next.
                        PbRegisterManager.getInstance().setUIHandler(mHandler);
                        PbRegisterManager.getInstance().doCertifyWhenH5AuthTokenExpired();
                        showProgress();
                    }
                }).show();
    }

    /**
     * Kept between calls; set back to null whenever closeProgress dismisses it.
     */
    private Dialog mProgress;

    protected void showProgress() {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null)
            return;

        // A visible dialog is dismissed and nulled here, so the one shown below is rebuilt on the
        // current activity.
        closeProgress();

        if (mProgress == null) {
            mProgress = new Dialog(activity, R.style.ProgressDialogStyle);
            View view = View.inflate(activity, R.layout.pb_qiquan_loading, null);
            TextView tv = view.findViewById(R.id.loading_text);
            tv.setText("正在重新登录!");
            mProgress.setContentView(view);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * Does nothing when the dialog is not showing, so a hidden dialog is kept and reused by
     * showProgress.
     */
    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }
    /**
     * Receives every message that H5Handler ends with break rather than return.
     */
    protected abstract void handleMessage(Message msg);

    /**
     * Only the push and full-return callbacks forward data to the page; the trend, ReChao, detail
     * and K-line callbacks ignore their results.
     */
    protected PbHQListener mHQlistenerH5 = new PbHQListener() {
        @Override
        public void onHQTrendDataResult(ArrayList<PbCodeInfo> aryResultcode, int updatemask) {

        }

        @Override
        public void onHQReChaoDataResult(ArrayList<PbCodeInfo> aryResultcode, int updatemask) {

        }

        @Override
        public void onHQDetailDataResult(ArrayList<PbCodeInfo> aryResultcode, int updatemask) {

        }

        @Override
        public void onHQKLineDataResult(ArrayList<PbCodeInfo> aryResultcode, int updatemask) {

        }

        // For example, two codes give a two-element array of {"market","code"} objects under
        // "codeInfo", with the market id converted to a string; the key is absent when the list is
        // null or empty. dateType is sent as functionNO and the module is fixed at 90000.
        @Override
        public void onHQQuotationPushResult(ArrayList<PbCodeInfo> aryResultcode, int updatemask, int dateType, int firstSize, JSONObject jsonDataObj) {
            Bundle bundle = new Bundle();
            if (aryResultcode != null && aryResultcode.size() > 0) {
                {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < aryResultcode.size(); i++) {
                        PbCodeInfo codeInfo = aryResultcode.get(i);
                        JSONObject object = new JSONObject();
                        object.put("market", PbSTD.IntToString(codeInfo.MarketID));
                        object.put("code", codeInfo.ContractID);
                        array.add(object);
                    }
                    bundle.putSerializable("codeInfo", array);
                }
            }
            int moduleID = 90000;
            bundle.putInt("moduleId", moduleID);
            bundle.putInt("reservId", updatemask);
            bundle.putInt("functionNO", dateType);
            bundle.putInt("size", firstSize);
            bundle.putSerializable("jData", jsonDataObj);
            PbJSUtils.setCallbackDataToJs(bundle, mPbWebView);
        }


        // Forwards the request number, error code and last-pack flag along with the payload;
        // version and action are not passed on.
        @Override
        public void onHQDataAllReturn(int moduleID, int reservId, int version, int action, int requestNo, int functionNO, long errorCode, int isLastPack, int count, JSONObject jData) {

            Bundle bundle = new Bundle();
            bundle.putInt("moduleId", moduleID);
            bundle.putInt("reservId", reservId);
            bundle.putInt("functionNO", functionNO);
            bundle.putInt("size", count);
            bundle.putInt("requestNO", requestNo);
            bundle.putLong("errorCode", errorCode);
            bundle.putInt("isLastPack", isLastPack);
            bundle.putSerializable("jData", jData);
            PbJSUtils.setCallbackDataToJs(bundle, mPbWebView);
        }

        // The moduleID argument is ignored, and 90000 is always sent so the page treats this as a
        // quote push.
        @Override
        public void onHQDataPush(int moduleID, int reservId, int functionNO, int size, JSONObject jData) {
            Bundle bundle = new Bundle();
            bundle.putInt("moduleId", 90000);
            bundle.putInt("reservId", reservId);
            bundle.putInt("functionNO", functionNO);
            bundle.putInt("size", size);
            bundle.putSerializable("jData", jData);
            PbJSUtils.setCallbackDataToJs(bundle, mPbWebView);
        }

    };
}
