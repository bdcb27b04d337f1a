/*
 * Shows a one-time operation guide in a full-screen dialog hosting a web page. ShowViewDialog
 * records each guide key in shared preferences so that it runs only once. It lazily builds the
 * layout and web view, then either calls the page's tdxGuideInit script at once or holds the key
 * until the first load finishes. The page calls back tdxGuideShow to open the dialog or
 * tdxGuideClosed to cancel it. As a little-app host, the class loads its page through a proxy,
 * shows a URL handed to onReady, and reports the current URL through getTapInfo.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;

public class tdxGuideWebViewUtil implements ITLittleAppInterface {
    private Context mCurContext;
    private Dialog mDialog;
    /**
     * Guide page taken from the GuideView frame item's run tag; when it is empty, ShowViewDialog
     * does nothing.
     */
    private String mstrOpenUrl = "";
    private String mstrLoadJs = "javascript:tdxGuideInit";
    private tdxWebView mWebView = null;
    private int mHeight = 0;
    /**
     * Set on the first LoadFinished; until then, guide keys wait in mstrGuideCont.
     */
    private boolean mbWebviewLoadFlag = false;
    private String mstrGuideCont = "";
    private tdxSharedReferences mSharedRef = null;
    /**
     * Preference key prefix; for example, key home is stored as __tdxOPGuide_home.
     */
    private String mPreKey = "__tdxOPGuide_";

    private static tdxGuideWebViewUtil singleInstance;
    public  static tdxGuideWebViewUtil getInstance()
    {
        // Created on first use; the constructor reads the GuideView item only at that moment.
        if( singleInstance == null )
            singleInstance = new tdxGuideWebViewUtil();
        return singleInstance;
    }

    public  tdxGuideWebViewUtil()
    {
        tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GuideView");
        if( info != null )
            mstrOpenUrl = info.mstrRunTag;
        else
            mstrOpenUrl = "";
    }

    private LinearLayout  mLayout; /// 帮助web附着的容器
    /**
     * Called once, from ShowViewDialog, while mLayout is still null.
     */
    protected void InitView(Context context) {
        //初始化LINEARLAYOUT
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(params);
        LinearLayout.LayoutParams Wparams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        String strUrl = mstrOpenUrl;
        String strInfoColor = (mstrOpenUrl.contains("?")) ? "&" : "?";
        if( !mstrOpenUrl.startsWith("http"))
            strUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mstrOpenUrl + strInfoColor + "color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
        else
            strUrl = mstrOpenUrl + strInfoColor + "color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();

        mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), context, null, 0, 0);
        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void LoadFinished(int i) {
                // Only the first finished load sends the pending key; later loads leave it alone.
                if( !mbWebviewLoadFlag ){
                    mbWebviewLoadFlag = true;
                    // 页面加载完成后补发加载前收到的引导内容
                    if ( !TextUtils.isEmpty(mstrGuideCont) ){
                        // For example, key home yields
                        // javascript:tdxGuideInit({'guideItem':'home'}).
                        String strLoadJs = mstrLoadJs + "({'guideItem':'" +  mstrGuideCont + "'})";
                        mWebView.loadUrl(strLoadJs);
                    }
                }
            }

            @Override
            public void beginLoadUrl(int i) {

            }

            @Override
            public void onProgressChanged(int i, int i1) {

            }

            @Override
            public void onResetSize(int i, float v) {

            }
        });
        mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String strCallName, String sVal, String sVal2, String json, tdxModuleInterface.tdxModeuleWebCallListener callBack) {
                if( TextUtils.equals(strCallName, "tdxGuideShow") ){
                    if( mDialog != null )
                        mDialog.cancel();

                    // A view can have only one parent, so mLayout is detached from the old
                    // dialog's content before the new dialog takes it.
                    if( mLayout.getParent() != null && mLayout.getParent() instanceof ViewGroup ){
                        ((ViewGroup) mLayout.getParent()).removeAllViews();
                    }

                    mDialog = initDialog();
                    mDialog.show();
                    // #ProcessED# marks the call as handled; unknown call names return an empty
                    // string.
                    return "#ProcessED#";
                }else if( TextUtils.equals(strCallName, "tdxGuideClosed") ){
                    if( mDialog != null )
                        mDialog.cancel();

                    return "#ProcessED#";
                }
                return "";
            }
        });

        // Registers this object with mLayout as a little-app proxy; the page is then loaded
        // through that proxy rather than directly into the web view.
        TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
        if(mWebView.GetWebView() !=null)
            mWebView.GetWebView().setBackgroundColor(0);
        mLayout.addView(mWebView.GetShowView(), Wparams);

        String strTappUrl = TdxTAppUtil.getInstance().converTAppUri(strUrl);
        TdxTAppProxy tappProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if( tappProxy != null )
            tappProxy.loadTApp(strTappUrl,"");
    }

    public void ShowViewDialog(Context context, String strCont){
        if ( TextUtils.isEmpty(strCont) || TextUtils.isEmpty(mstrOpenUrl) ){
            return;
        }

        if (this.mSharedRef == null) {
            this.mSharedRef = new tdxSharedReferences(context, "tdxOpenGuide");
        }
        // The key is marked as shown (1) before anything is displayed, so it never repeats, even
        // if the page never loads.
        int nFlag = this.mSharedRef.getIntValue(this.mPreKey + strCont, 0);
        if (nFlag == 1) {
            return;
        }
        this.mSharedRef.putValue(this.mPreKey + strCont, 1);

        if(mLayout == null){
            // Prefers the base activity and falls back to the main activity.
            InitView(tdxAppFuncs.getInstance().__getBaseActivity() == null ? tdxAppFuncs.getInstance().getMainActivity() : tdxAppFuncs.getInstance().__getBaseActivity());
        }


        // After the first load, the script runs at once. Before it, only the latest key is kept,
        // so an earlier pending key is overwritten and never shown.
        if( mbWebviewLoadFlag ){
            String strLoadJs = mstrLoadJs + "({'guideItem':'" +  strCont + "'})";
            mWebView.loadUrl(strLoadJs);
        }else{
            mstrGuideCont = strCont;
        }
    }

    private Dialog initDialog() {
        // Prefers the main activity, the opposite order from ShowViewDialog, and applies the
        // dialog_web style.
        final Dialog dialog = new Dialog((tdxAppFuncs.getInstance().getMainActivity() == null ? tdxAppFuncs.getInstance().__getBaseActivity() : tdxAppFuncs.getInstance().getMainActivity()), tdxResourceUtil.getStyleId((tdxAppFuncs.getInstance().getMainActivity() == null ? tdxAppFuncs.getInstance().__getBaseActivity() : tdxAppFuncs.getInstance().getMainActivity()),"dialog_web"));
        dialog.setContentView(mLayout);
        // Outside touches don't dismiss the dialog; it closes through tdxGuideClosed or a new
        // tdxGuideShow.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        Window window = dialog.getWindow();
        // 设置宽高

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full-screen and fully opaque window, drawn over a transparent background.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置高度
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onReady(String url) {
        // Puts the web view back as the layout's only child and loads the URL supplied by the
        // little-app layer.
        mLayout.removeAllViews();
        LinearLayout.LayoutParams Wparams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mWebView.GetShowView(), Wparams);
        mWebView.loadUrl(url);
    }

    @Override
    public void onLoadErr(int result, String url) {
    }

    @Override
    public <T> T getTapInfo(String purpose, Object objIn) {
        // Only GetLoadUrl is answered, with the web view's current URL, or an empty string before
        // InitView has run; any other purpose gives null.
        if (TextUtils.equals(purpose, "GetLoadUrl")) {
            if (this.mWebView != null) {
                return (T)this.mWebView.getUrl();
            }
            return (T)"";
        }
        return null;
    }
}
