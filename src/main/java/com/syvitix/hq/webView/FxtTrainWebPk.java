/*
 * Hosts the page tdx-kline-camp/Kline-pk.html in a tdxWebView placed inside a LinearLayout, and
 * carries JSON both ways between it and native code. InitView builds the web view and layout, then
 * asks the TApp proxy registered for this object to load the converted page URI. When onReady
 * fires, the web view is attached and the URL is loaded. Page messages reach
 * ProcessSubModuleViewMsg, which either hands "InitPkData" data to the OnWebMsgListener or resends
 * the saved init JSON. Outgoing data goes through SetWebAns as a javascript: URL, and SetInitData
 * sends only after InitView has stored the handler.
 */
package com.syvitix.hq.webView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class FxtTrainWebPk implements IRegWebInterface, FxtTrainTitleInterface, ITLittleAppInterface {

    private LinearLayout mLayout;
    private tdxWebView mWebView;
    private Context mContext;
    private Handler mHandler = null;

    private boolean bExitFlag;
    /**
     * Read once in the constructor from the "HQGG_FXT_TRAIN" colour set, then applied to both the
     * web view and the layout.
     */
    private int mBackColor;         // 背景颜色

    /**
     * 扩展字段
     */
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    private OnWebMsgListener mOnWebMsgListener;
    /**
     * Holds the first non-null object given to SetInitData, so that an "InitUserInfo" request from
     * the page can have it sent again.
     */
    private JSONObject mWebParmJsObj;


    public FxtTrainWebPk(Context context) {
        mContext = context;
        bExitFlag = false;
        InitColor();
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
    }

    /**
     * The layout and web view use the constructor's context. The handler is stored here, and
     * SetInitData needs it to post its delayed send.
     */
    public View InitView(Handler pHandler, Context pContext) {
        CreateWeb();
        mHandler = pHandler;
        return mLayout;
    }

    @Override
    public void onSendOper(String oper, String param1, String param2) {
        if (TextUtils.isEmpty(param1)) {
            return;
        }
    }

    /**
     * Only the first call builds anything, and later calls keep the existing layout. The layout
     * stays empty until onReady adds the web view.
     */
    private void CreateWeb() {
        if (mLayout == null) {
            TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
            String httpHead = UtilFunc.GetWebAppRoot();
            String fullPath = httpHead + "tdx-kline-camp/Kline-pk.html";
            mWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
            mWebView.SetBackColor(mBackColor);
            tdxWebViewCtroller pController = mWebView.GetTdxWebViewCtroller();
            pController.SetOnSubModuleViewMsgListener(new tdxWebViewCtroller.OnSubModuleViewMsgListener() {
                @Override
                public void OnSubModuleViewMsg(String MsgName, String MsgContext, String param1, String param2) {
                    ProcessSubModuleViewMsg(MsgContext);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLayout = new LinearLayout(mContext);
            int sign = View.generateViewId();
            mLayout.setId(sign);
            mLayout.setBackgroundColor(mBackColor);

            // 加载小程序
            String uri = TdxTAppUtil.getInstance().converTAppUri(fullPath);
            // If no proxy is registered for this object, no load is started here.
            TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
            if (proxy != null) {
                proxy.loadTApp(uri, "");
            }
        }
    }

    // 处理H5通过Js交互传递的消息
    private void ProcessSubModuleViewMsg(String JsContent) {
        if (JsContent == null)
            return;
        try {
            // A malformed message, or any other exception while handling it, is caught below and
            // ignored.
            JSONObject jsObj = new JSONObject(JsContent);
            String msgType = jsObj.optString("msgType", "");
            if (TextUtils.equals("InitPkData", msgType)) {
                JSONObject dataObj = GetJsData(jsObj);
                if (mOnWebMsgListener != null) {
                    mOnWebMsgListener.OnInitPkData(dataObj);
                }
            } else if (TextUtils.equals("InitUserInfo", msgType)) {
                // Because mWebParmJsObj is already set, SetInitData keeps it and just posts the
                // same JSON again after its delay.
                SetInitData(mWebParmJsObj);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The "data" field carries a JSON string that is parsed into an object. When the field is
     * absent, optString gives "" and parsing throws, which the caller's catch ignores.
     */
    private JSONObject GetJsData(JSONObject jsObj) throws Exception {
        if (jsObj != null) {
            String szData = jsObj.optString("data", "");
            if (szData != null) {
                return new JSONObject(szData);
            }
        }
        return null;
    }

    public View GetShowView() {
        return mLayout;
    }

    @Override
    public void ExitView() {
        // Only sets the flag; the layout and web view are left in place.
        bExitFlag = true;
    }

    @Override
    public void onReady(String url) {
        // A ready signal that arrives after ExitView is ignored, so the web view is not attached
        // to a closed view.
        if (bExitFlag)
            return;

        LinearLayout.LayoutParams webLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Cleared first so that repeated ready signals do not stack copies of the web view.
        mLayout.removeAllViews();
        mLayout.addView(mWebView.GetShowView(), webLayout);
        mWebView.loadUrl(url);
    }

    @Override
    public void SetTrainData(JSONObject pData) {
        // Null data sends nothing here, while SetOverData sends an empty string instead.
        if (pData != null) {
            SetWebAns("SetTrainData", pData.toString());
        }
    }

    @Override
    public void SetOverData(JSONObject pData) {
        SetWebAns("TrainOver", pData == null?"":pData.toString());
    }

    @Override
    public void SetInitData(final JSONObject jsObj) {
        // A null argument leaves the field unset, so a later call can still fill it.
        if (mWebParmJsObj == null) {
            mWebParmJsObj = jsObj;
        }
        // Without a handler (before InitView) nothing is sent. Otherwise the page call runs 1200
        // ms later on that handler.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetWebAns("TrainInit", jsObj == null ? "" : jsObj.toString());
                }
            }, 1200);
        }
    }

    private void SetWebAns(String method, String params) {
        if (TextUtils.isEmpty(method))
            return;
        if (params == null)
            return;
        // 转义参数，使其在单引号JS字符串中保持原样
        String escaped = params.replace("\\", "\\\\").replace("'", "\\'");
        final String jsContext = "javascript:" + method +
                "('" + escaped + "')";
        // Before InitView there is no web view and the call is dropped.
        if (mWebView != null) {
            mWebView.loadUrl(jsContext);
        }
    }


    @Override
    public <T> T getTapInfo(String name, Object defaultValue) {
        return null;
    }


    @Override
    public void SetFxtData(final JSONObject jsObj) {

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onLoadErr(int i, String s) {

    }

    public void SetOnWebMsgListener(OnWebMsgListener listener) {
        mOnWebMsgListener = listener;
    }

    /**
     * Implemented by the owner to receive the parsed "data" object of the page's "InitPkData"
     * message.
     */
    public interface OnWebMsgListener {
        void OnInitPkData(JSONObject data);
    }
}
