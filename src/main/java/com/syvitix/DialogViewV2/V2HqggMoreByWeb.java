/*
 * Drives a popup made of a web page at the top and a dimmed area below it that closes the popup on
 * touch. The caller sets the current security with SetZqInfo and then feeds JSON through
 * SetHqggData and SetAHData. Only data whose setcode and code match is cached and pushed into the
 * page as javascript: URLs. Through the web controller's listeners, the page can ask for the
 * cached data, request a new height or ask to open a native module. The page loads through the
 * TApp proxy, whose onReady attaches the web view; after ExitView, later onReady calls do nothing.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2HqggMoreByWeb implements ITLittleAppInterface {

    private Context mContext;

    private int mBackColor;

    private LinearLayout mLayout;
    private LinearLayout mTopView;
    private LinearLayout mBottomView;

    private PopupWindow mPopupView;
    /**
     * The skin web color the current page was loaded under; ResetSkinColor compares against it.
     */
    private String mszSkinColor = "";

    private String mszMoreWeb = "";//加载的本地网络页
    private OnClosePopListener mOnClosePopListener;

    /**
     * The senior edition flag seen at the last page choice; ResetSkinColor compares against it to
     * decide whether to reload.
     */
    private int mCurSeniorFLag;

    private int mSetcode = 0;
    private String mszCode = "";

    private String mszHqggData = "";//中间网页初始化数据
    private String mszAHData = "";//中间网页初始化数据

    public interface OnClosePopListener {
        public abstract void ClosePop();
    }

    private tdxWebView mTdxWebView = null;
    private OnOpenModuleListener mOnOpenModuleListener = null;
    /**
     * Set by ExitView so that a late onReady does not reattach a destroyed web view.
     */
    private boolean bExitFlag;

    public V2HqggMoreByWeb(Context context) {
        mContext = context;
        mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        loadMoreWeb();
        bExitFlag = false;
    }

    private void loadMoreWeb() {
        // When the senior edition flag is 1, a separately configured page replaces this one,
        // unless that setting is empty.
        mszMoreWeb = tdxAppFuncs.getInstance().GetQsCfgStringHQ("MOREPZXXWEB", "tdx_hqgg_more/ggpk.html");
        mCurSeniorFLag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            String szOlderUrl = tdxAppFuncs.getInstance().GetQsCfgStringHQ("OLDAGEMOREPZXXWEB", "distlocal/html/appmodule/handicapElderly.html");
            if (!TextUtils.isEmpty(szOlderUrl)) {
                mszMoreWeb = szOlderUrl;
            }
        }
    }

    public boolean IsForCurActivityZqInfo(String info) {
        if (info == null)
            return false;
        try {
            JSONObject jsonObject = new JSONObject(info);
            int Setcode = jsonObject.optInt("setcode", 0);
            String szcode = jsonObject.optString("code", "");
            // Matches only when both setcode and code equal the current security. Missing fields
            // default to 0 and an empty string, and text that is not JSON returns false.
            if (Setcode == mSetcode
                    && (szcode != null && szcode.contentEquals(mszCode))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean IsAHDataForCurActivityZqInfo(String info) {
        if (info == null)
            return false;
        try {
            JSONObject jsonObject = new JSONObject(info);
            // Same check as IsForCurActivityZqInfo, but on the CopperSetcode and CopperCode
            // fields.
            int Setcode = jsonObject.optInt("CopperSetcode", 0);
            String szcode = jsonObject.optString("CopperCode", "");
            if (Setcode == mSetcode
                    && (szcode != null && szcode.contentEquals(mszCode))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean ClearData(String szCode, int iSetCode) {
        // Keeps the cache only when the security is unchanged and the current code is not blank.
        // For example, with 1 and "000001" current, ClearData("000001", 1) returns false, while
        // ClearData("000002", 1) wipes both caches and returns true.
        if (iSetCode == mSetcode
                && !tdxStaticHqFuns.IsEmptyAfterTrim(mszCode)
                && TextUtils.equals(szCode, mszCode)) {
            return false;
        }
        mSetcode = 0;
        mszCode = "";
        mszAHData = "";
        mszHqggData = "";
        // Empty strings are still sent, which blanks both sections of the page.
        SetWebJsAns("", "setAHPopData");
        SetWebJsAns(mszHqggData, "setHqggPopData");
        return true;
    }

    public void SetHqggData(String szData) {
        if (!IsForCurActivityZqInfo(szData)) {
            return;
        }
        if (szData == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(szData);
            // The data field is read as text and parsed as an array; an empty or missing field
            // leaves both the page and the cache untouched.
            String szListData = jsonObject.optString("data", "");
            if (szListData == null || szListData.isEmpty())
                return;
            JSONArray jsonArr = new JSONArray(szListData);
            JSONArray newdatas = new JSONArray();
            // Each element is parsed again into a JSONObject so the page receives nested objects
            // rather than strings of JSON. Any parse failure abandons the whole update and leaves
            // the cache as it was.
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject tmp = new JSONObject(jsonArr.getString(i));
                newdatas.put(tmp);
            }
            jsonObject.put("data", newdatas);
            SetWebJsAns(jsonObject.toString(), "setHqggPopData");
            mszHqggData = jsonObject.toString();
        } catch (Exception e) {
        }
    }

    public void SetAHData(String szAHData) {
        if (!IsAHDataForCurActivityZqInfo(szAHData)) {
            return;
        }
        mszAHData = szAHData;
        SetWebJsAns(szAHData, "setAHPopData");
    }

    private void SetWebJsAns(String szData, String szJsName) {
        // Null data is skipped, but an empty string is still sent.
        if (szJsName != null && szJsName.length() != 0 && szData != null) {
            StringBuffer szBuff = new StringBuffer();
            // Backslashes are escaped before quotes; otherwise the backslash added in front of
            // each quote would be doubled as well. For example, a'b becomes
            // javascript:setAHPopData('a\'b').
            szBuff = szBuff.append("javascript:").append(szJsName)
                    .append("('");
            // 转义为单引号 JS 字符串字面量
            szBuff.append(szData.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")).append("')");
            String szNextDataObj = szBuff.toString();
            if (mTdxWebView != null)
                mTdxWebView.loadUrl(szNextDataObj);
        }
    }

    public void ResetWebHeight(int topLevelHeightForWEBPX) {
        if (mTdxWebView == null) return;

        if (mTdxWebView.GetShowView() == null || mTdxWebView.getLayoutParams() == null) {
            return;
        }

        // The page gives its height in web units, which GetHeightByWebPX converts before the
        // height is applied.
        mTdxWebView.getLayoutParams().height = tdxAppFuncs.getInstance().GetHeightByWebPX(topLevelHeightForWEBPX);
        mTdxWebView.GetShowView().requestLayout();
    }

    public View InitView(Context Mycontext) {
        mLayout = new LinearLayout(Mycontext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mBottomView = new LinearLayout(Mycontext);

        mBottomView.setBackgroundColor(Color.rgb(80, 80, 80));

        mBottomView.setAlpha(((float) 0.45));
        // Any touch on the translucent lower area dismisses the popup, and returning false leaves
        // the event unconsumed.
        mBottomView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupView != null) {
                    mPopupView.dismiss();
                }
                return false;
            }
        });

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutDown = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // InitCenterView must run first because it assigns mTopView, which is added next.
        InitCenterView();
        mLayout.addView(mTopView, layout);
        mLayout.addView(mBottomView, layoutDown);
        return mLayout;
    }

    private View InitCenterView() {
        mTopView = new LinearLayout(mContext);
        mTopView.setBackgroundColor(mBackColor);

        // Registers this object with the TApp utility so that getTAppProxy below can return a
        // proxy for it.
        TdxTAppUtil.getInstance().addTAppProxy(this, mTopView);

        // A relative page name resolves to a local file under the user path, while a value
        // starting with http is used as the URL unchanged.
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mszMoreWeb;
        if (mszMoreWeb != null && mszMoreWeb.startsWith("http")) {
            url = mszMoreWeb;
        }

        mTdxWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0l, 0);
        // Without a web view, the empty top view is returned and nothing is loaded.
        if (mTdxWebView == null) {
            return mTopView;
        }
        mTdxWebView.GetTdxWebViewCtroller().SetOnOpenNativeModuleListener(new tdxWebViewCtroller.OnOpenNativeModuleListener() {
            @Override
            public void OnOpenNativeModule(String szTabInfo, String szKey, String szValue, String szExtraInfo) {
                ProcessNativeModule(szKey);
            }
        });
        mTdxWebView.GetTdxWebViewCtroller().SetOnSubModuleViewMsgListener(new tdxWebViewCtroller.OnSubModuleViewMsgListener() {
            @Override
            public void OnSubModuleViewMsg(String szTabInfo, String szKey, String szValue, String szExtraInfo) {
                ProcessSubModuleViewMsg(szKey);
            }
        });

        mTdxWebView.setId(1);
        mTdxWebView.clearCache(true);
        // The page starts at 310 web units until it sends setWebHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetHeightByWebPX(310));
        mTdxWebView.GetShowView().setLayoutParams(layoutParams);

        String url2 = TdxTAppUtil.getInstance().converTAppUri(url);

        TdxTAppProxy mApp = TdxTAppUtil.getInstance().getTAppProxy(this);

        if (mApp != null) {
            // The web view is not added here; onReady attaches it and loads the URL it receives.
            mApp.loadTApp(url2, "");
        }

        mszSkinColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
        return mTopView;
    }

    public void ResetSkinColor() {
        String szSkinDir = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
        if (mTdxWebView != null && szSkinDir != null && mszSkinColor != null) {
            // Reloads only when the skin's web color or the senior edition flag has changed.
            // loadMoreWeb also refreshes the stored flag, and the page URL follows the same rule
            // as InitCenterView.
            if (!szSkinDir.contentEquals(mszSkinColor) || mCurSeniorFLag != tdxAppFuncs.getInstance().GetSeniorEditionFlag()) {
                loadMoreWeb();
                mszSkinColor = szSkinDir;
                String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mszMoreWeb;
                if (mszMoreWeb != null && mszMoreWeb.startsWith("http")) {
                    url = mszMoreWeb;
                }
                mTdxWebView.clearCache(true);

                String url2 = TdxTAppUtil.getInstance().converTAppUri(url);

                TdxTAppProxy mApp = TdxTAppUtil.getInstance().getTAppProxy(this);

                if (mApp != null) {
                    mApp.loadTApp(url2, "");
                }
            }
        }
    }

    private void ProcessNativeModule(String szKey) {
        if (szKey == null) {
            return;
        }
        if (mOnOpenModuleListener == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(szKey);
            String szOpenId = jsonObject.optString("OpenID");
            // Nothing opens without a non-empty OpenID. OpenParam must hold a JSON object with the
            // security fields, and ZQSETCODE defaults to 1.
            if (szOpenId == null || szOpenId.isEmpty()) {
                return;
            }
            String openParam = jsonObject.optString("OpenParam");
            JSONObject jsonObjectNew = new JSONObject(openParam);
            int setcode = jsonObjectNew.optInt("ZQSETCODE", 1);
            String szCode = jsonObjectNew.optString("ZQCODE", "");
            String szName = jsonObjectNew.optString("ZQNAME", "");
            mOnOpenModuleListener.OnOpenModule(setcode, szCode, szName);
            // Closing the popup after opening the module also fires the dismiss listener, so the
            // close listener is notified.
            ClosePopWindow();
        } catch (Exception e) {
        }

    }

    private void ProcessSubModuleViewMsg(String szKey) {
        if (szKey == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(szKey);
            String szMsgType = jsonObject.optString("msgType", "");
            // setWebHeight falls back to 310 when the height field is missing. initPkData and
            // initAHData replay cached data that arrived before the page could receive it.
            if (szMsgType != null && szMsgType.contentEquals("setWebHeight")) {
                String szData = jsonObject.optString("data", "");
                if (szData == null) {
                    return;
                }
                JSONObject dataJson = new JSONObject(szData);
                int iNewHeight = dataJson.optInt("height", 310);
                ResetWebHeight(iNewHeight);
            } else if (szMsgType != null && szMsgType.contentEquals("initPkData")) {
                SetWebJsAns(mszHqggData, "setHqggPopData");
            } else if (szMsgType != null && szMsgType.contentEquals("initAHData")) {
                SetWebJsAns(mszAHData, "setAHPopData");
            }
        } catch (Exception e) {
        }

    }

    public void SetZqInfo(int setcode, String code, String name) {
        // ClearData compares against the previous security, so it must run before the new values
        // are stored.
        ClearData(code, setcode);
        mSetcode = setcode;
        mszCode = (code == null ? "" : code);
    }

    public void ShowPopWindow(View v, boolean bshowAll) {
        if (v == null) {
            return;
        }

        // The popup and its content are built only once, so the height is measured from the anchor
        // given on the first call.
        if (mPopupView == null) {
            mPopupView = new PopupWindow(mContext);
            mPopupView.setContentView(InitView(mContext));
            mPopupView.setOutsideTouchable(true);
            mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupView.setHeight(getPopupWindowHeight(v));

            mPopupView.setFocusable(true);
            mPopupView.setBackgroundDrawable(new ColorDrawable(0));
            mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mOnClosePopListener != null) {
                        mOnClosePopListener.ClosePop();
                    }
                }
            });
        }
        // Skin colors are applied again on each show.
        ResetSkin();
        mPopupView.showAsDropDown(v);
    }

    public int getPopupWindowHeight(View v) {
        int height = 0;
        if (tdxAppFuncs.getInstance().GetCurView() != null && tdxAppFuncs.getInstance().GetCurView().GetShowView() != null) {
            height = tdxAppFuncs.getInstance().GetCurView().GetShowView().getHeight();//当前视图的高度

        }
        int V_top = v.getBottom(); //获取View距离容器的位置
        int V_bottom = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);

            //获取屏幕高度
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            V_bottom = screenHeight - rect.bottom;
        }
        // If the current view is 1800 tall and the anchor's bottom is at 300, the popup gets 1500.
        // With no current view, it uses the screen space below the anchor's visible rectangle;
        // that space is measured only on API 24 and later, and is 0 otherwise.
        return height != 0 ? height - V_top : V_bottom;
    }

    public void ResetSkin() {
        mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        if (mTopView != null) {
            mTopView.setBackgroundColor(mBackColor);
            // With senior edition flag 1, the background is transparent regardless of the skin
            // color.
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                mTopView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void ClosePopWindow() {
        if (mPopupView != null) {
            mPopupView.dismiss();
        }
    }

    public void ExitView() {
        bExitFlag = true;
        if (mTdxWebView != null) {
            mTdxWebView.destroy();
        }
    }

    @Override
    public <T> T getTapInfo(String key, Object extra) {
        return null;
    }

    @Override
    public void onReady(String pubData) {
        if (bExitFlag) return;

        // Puts the web view into the top view and loads the URL the proxy supplies.
        mTopView.removeAllViews();
        mTopView.addView(mTdxWebView.GetShowView());
        mTdxWebView.loadUrl(pubData);
    }

    @Override
    public void onLoadErr(int ctrlid, String errmsg) {

    }

    public void SetOnClosePopListener(OnClosePopListener pListener) {
        mOnClosePopListener = pListener;
    }

    public void SetOnOpenModuleListener(OnOpenModuleListener pListener) {
        mOnOpenModuleListener = pListener;
    }

    public interface OnOpenModuleListener {
        public abstract void OnOpenModule(int nSetCode, String szCode, String szZqName);
    }

}
