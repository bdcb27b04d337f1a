/*
 * Hosts an embedded HSOBM page: it reads the start URL, token and business from the intent, hands
 * the token and business to HSOBMManager as the user object, starts it on the URL, and listens for
 * its events. Login and logout events are only logged. Business events carry a url whose prefix
 * picks where to go next: for most prefixes the embedded app is closed first and a web or base
 * page is opened, whose callback reopens HSOBM. The screen finishes whenever it stops, so each
 * return goes through a fresh instance.
 */
package com.zaldetro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.thirdlib.CczqModuleHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.activity.PermissionsActivity;
import com.wellebex.obmbase.inetrfaces.ObmEventListener;
import com.wellebex.obmbase.util.HSOBMManager;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CczqHSOBMActivity extends PermissionsActivity {

    private Context mContext;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cczq_hsobm);
        mContext = this;
        mActivity = this;
        String URL = getIntent().getStringExtra("URL");
        getIntent().getStringExtra("account");
        String token = getIntent().getStringExtra("token");
        String business = getIntent().getStringExtra("business");

        // A missing or empty token is sent as an empty string rather than left out; business is
        // put as read, and JSONObject.put drops the key when the value is null.
        if (TextUtils.isEmpty(token)){
            token = "";
        }
        JSONObject objomb = new JSONObject();
        try {
            objomb.put("user_token",token);
            objomb.put("business",business);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HSOBMManager.setObmUser(objomb);
        HSOBMManager.init(getApplicationContext(), mActivity, URL);
        HSOBMManager.setEventListener(new ObmEventListener() {
            @Override
            public void loginListener(JSONObject jsonObject) {
                LogUtils.d("loginListener=" + jsonObject.toString());
            }

            @Override
            public void logoutListener(JSONObject jsonObject) {
                LogUtils.d("logoutListener=" + jsonObject.toString());
            }

            @Override
            public void businessListener(JSONObject jsonObject) {
                LogUtils.d("businessListener=" + jsonObject.toString());
                if (jsonObject != null) {
                    try {
                        // getString throws JSONException when eventType or url is absent; the
                        // catch below only prints it, so such events are dropped without action.
                        String eventType = jsonObject.getString("eventType");
                        String url = jsonObject.getString("url");
                        // The four prefixes begin with different letters, so at most one branch
                        // runs even though they are separate ifs; a url matching none is ignored.
                        if ("business".equals(eventType) && !TextUtils.isEmpty(url)) {
                            // Any url starting with "http", https included, is passed whole to
                            // callWeb; the other branches strip their prefix, e.g.
                            // "file:page.html" becomes "page.html" and "id:42" becomes "42".
                            if (url.startsWith("http")) {
                                LightJSAPI.getInstance().closeApp(null);
                                CczqTdxHelp.callWeb("示例金融", url, false, false, new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                                        CczqHSOBMHelp.openHSOBM(CczqHSOBMActivity.this, CczqHSOBMHelp.OBH, true, "0024");
                                    }
                                });
                            }
                            if (url.startsWith("file:")) {
                                LogUtils.d("businessListener file=" + url.substring(5));
                                LightJSAPI.getInstance().closeApp(null);
                                CczqTdxHelp.callWeb("示例金融", url.substring(5), true, true, new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                                        CczqHSOBMHelp.openHSOBM(mContext, CczqHSOBMHelp.OBH, true, "");
                                    }
                                });
                            }
                            if (url.startsWith("id:")) {
                                LogUtils.d("businessListener id=" + url.substring(3));
                                LightJSAPI.getInstance().closeApp(null);
                                CczqTdxHelp.callBase(url.substring(3), new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                                        CczqHSOBMHelp.openHSOBM(mContext, CczqHSOBMHelp.OBH, true, "");
                                    }
                                });
                            }
                            // Unlike the other branches, this one runs without closing the
                            // embedded app, passing the text after "native:" to CczqModuleHelp
                            // along with an empty string and CczqAccountHelp.getInstance().
                            if (url.startsWith("native:")) {
                                LogUtils.d("businessListener native=" + url.substring(7));
                                CczqModuleHelp.businessHandlingActions(mContext,url.substring(7),"",CczqAccountHelp.getInstance());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop removes this screen as soon as another page covers it; getting back
        // to HSOBM relies on the callbacks above opening it again.
        finish();
    }
}
