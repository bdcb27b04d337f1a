/*
 * Runs a third-party authorization from a blank screen through the "tdxUMengSFDL" module action
 * and hands the outcome to a web page callback. The intent must carry tdxSfdlAType. It may also
 * carry SFDLCallBackKey, a JSON string naming a weak-cache key plus the page id, function name and
 * callback name stored in the fields. The action's result listener reports success, cancel or
 * error and always finishes the activity. onActivityResult forwards activity results to the module
 * as "tdxonActivityResult" so the external flow can complete.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengAuthActivity extends Activity {
    private String mApp_id;
    /**
     * Stays null when the key is missing, when the cache entry is gone, or when the entry is not a
     * listener. Results are then dropped silently, but the activity still finishes.
     */
    private tdxModuleInterface.tdxModeuleWebCallListener mWebCallListener;
    private String mTdxFuncName;
    private String mTdxPageID;
    private String mTdxCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局
        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout);

        Intent intent = getIntent();
        String szCallBackKey = intent.getStringExtra("SFDLCallBackKey");
        int nAType = intent.getIntExtra("tdxSfdlAType", -1);
        // Without a platform type there is nothing to authorize, so the screen closes at once.
        if (nAType == -1){
            finish();
            return;
        }

        if (!TextUtils.isEmpty(szCallBackKey)) {
            try {
                JSONObject jsonObject = new JSONObject(szCallBackKey);
                // Example key JSON:
                // {"szCallBackKey":"k","tdxFuncName":"f","tdxPageID":"p","tdxCallBack":"c"}.
                // Missing fields become empty strings.
                String szKey = jsonObject.optString("szCallBackKey", "");
                mTdxFuncName = jsonObject.optString("tdxFuncName", "");
                mTdxPageID = jsonObject.optString("tdxPageID", "");
                mTdxCallBack = jsonObject.optString("tdxCallBack", "");

                // Weak-reference cache lookup, so the entry may already be null.
                Object mObject = tdxAppFuncs.getInstance().GetWeakRefCache(szKey);

                if (mObject != null && (mObject instanceof tdxModuleInterface.tdxModeuleWebCallListener)) {
                    mWebCallListener = (tdxModuleInterface.tdxModeuleWebCallListener) mObject;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tdxSfdlAType", nAType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes {"tdxSfdlAType": n} to the module. The listener receives "0" for success with a
        // Map result, "1" for cancel, and anything else for an error. These map to callback codes
        // 0, 1 and -1.
        tdxAppFuncs.getInstance().SetModuleActionsEx(this, "tdxUMengSFDL", jsonObject.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
            @Override
            public void actionResult(String szAction, String szDataBody, String ITString, Object result) {
                if (TextUtils.equals(szAction, "0")) {
                    // The cast assumes the module supplies a Map<String, String> on success.
                    Map<String, String> data = (Map<String, String>) result;
                    // 只记录字段名，不记录授权凭据
                    tdxLogOut.e(data.keySet().toString());
                    JSONObject jsonObject3 = new JSONObject(data);
                    try {
                        JSONObject jsonObject1 = new JSONObject(szDataBody);
                        // getInt throws when "platform" is missing. The catch then skips the
                        // extras, but the map fields are still reported.
                        int platform = jsonObject1.getInt("platform");
                        // Platform 1 adds app_id from the APPIDQQ config value. It fills pf with a
                        // default only when the result lacks one.
                        if (platform == 1) {
                            jsonObject3.put("app_id", tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDQQ",""));
                            // 授权结果中没有pf时补充默认值
                            if (!data.containsKey("pf")) {
                                jsonObject3.put("pf", "desktop_m_qq-10000144-android-2002-");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mWebCallListener != null) {
                        mWebCallListener.onCallBackListener(mTdxPageID, mTdxFuncName, mTdxCallBack, 0, jsonObject3.toString(), "RESULT");
                    }
                    finish();
                } else if (TextUtils.equals(szAction, "1")) {
                    if (mWebCallListener != null) {
                        mWebCallListener.onCallBackListener(mTdxPageID, mTdxFuncName, mTdxCallBack, 1, "授权取消", "RESULT");
                    }
                    finish();
                } else {
                    if (mWebCallListener != null) {
                        mWebCallListener.onCallBackListener(mTdxPageID, mTdxFuncName, mTdxCallBack, -1, "三方登录错误", "RESULT");
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestCode", requestCode);
            jsonObject.put("resultCode", resultCode);
            // The result intent is forwarded as well, so the module can read the returned data.
            tdxAppFuncs.getInstance().SetModuleActionsEx(this, "tdxonActivityResult", jsonObject.toString(), data, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
