/*
 * Shows a help page in a web view inside a full-screen-themed dialog, loaded through the
 * little-app proxy layer. InitView registers a proxy on an empty layout and asks it to load the
 * converted URL. When the proxy later calls onReady, the web view replaces the layout's content
 * and loads the URL it was given. A relative URL is resolved to a file under the user data path's
 * webApp/app folder, and the page can close the dialog by calling tdxCloseView.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControlV3.V3Dialog;

public class UICmfbHelpWebV2 extends UIViewBase implements ITLittleAppInterface{
    private boolean mbHp;
    private String mszUrl;

    private tdxWebView mTdxWebView = null;
    private V3Dialog mDialog;
    private LinearLayout mLayout;

    /**
     * bHp is passed to the dialog's show call, and szUrl may be an http(s) address or a path
     * relative to the local web app folder.
     */
    public UICmfbHelpWebV2(Context con, boolean bHp, String szUrl)
    {
        super(con);
        mbHp = bHp;
        mszUrl = szUrl;

        mPhoneTobBarTxt = "帮助说明";
        mPhoneTopbarType = 23;
    }

    @Override
    public <T> T getTapInfo(String szKey, Object pValue) {
        // No tap information is provided: every key returns null.
        return null;
    }

    @Override
    public View InitView(Handler hand, Context con)
    {
        super.InitView(hand, con);

        mLayout = new LinearLayout(con);

        SetShowView(mLayout);

        // The proxy is registered against this view and its layout before the lookup below, which
        // fetches it again by this view.
        TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);

        // The web view is created here but is only attached to the layout in onReady.
        mTdxWebView = new tdxWebView(mHandler, con, this, nNativeViewPtr, 0);
        String szUrl = TdxTAppUtil.getInstance().converTAppUri(GetWebUrl());
        TdxTAppProxy tdxTAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);

        // If no proxy is found, nothing is loaded and the layout stays empty.
        if(tdxTAppProxy != null)
        {
            tdxTAppProxy.loadTApp(szUrl,"");
        }

        return mLayout;
    }

    public void onReady(String szUrl) {
        // A ready callback that arrives after the view has exited is ignored, so the discarded
        // layout is not touched.
        if (mbViewExitFlag)
            return;

        // Any existing children are cleared, so repeated ready callbacks leave a single web view.
        mLayout.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mTdxWebView.GetShowView(), lp);

        mTdxWebView.loadUrl(szUrl);
    }

    public void onLoadErr(int nErrCode, String szUrl)
    {
    }

   public void TdxWebCall(String szFunc,String szDataId,String szData,String szCbfun)
   {
       if(szFunc == null)
           return;

       // Only tdxCloseView is acted on; other function names, and a null name, are ignored.
       if(szFunc.contentEquals("tdxCloseView"))
       {
           CloseDialog();
       }
   }

   @Override
    public void onHqRefresh()
    {
        super.onHqRefresh();

        // The refresh reaches the web view only once InitView has created it.
        if(mTdxWebView != null)
            mTdxWebView.Refresh();
    }

    public void ExitView()
    {
        super.ExitView();
    }

    public int onNotify(int nNotifyID, tdxParam param, long nPrivateData)
    {
        // Notifications are not forwarded to the base class; every notification returns 0.
        return 0;
    }

    private String GetWebUrl()
    {
        boolean bHttp = true;
        if(TextUtils.isEmpty(mszUrl))
            bHttp = false;
        else
        {
            if(!mszUrl.startsWith("http:") && !mszUrl.startsWith("https:"))
            {
                bHttp = false;
            }
        }

        if(!bHttp)
        {
            String szFilePath = tdxAppFuncs.getInstance().GetUserDataPath();
            szFilePath = "file:///" + szFilePath + "webApp/app/" + mszUrl;
            return szFilePath;
        }

        return mszUrl;
    }

    public View GetInitView()
    {
        // The InitView result is wrapped in a vertical layout that fills the dialog.
        LinearLayout MainLayout = new LinearLayout(mContext);
        MainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams Rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        MainLayout.addView(InitView(mHandler, mContext),Rl);

        return MainLayout;
    }

    public void ShowDialog()
    {
        // The dialog uses the platform's default full-screen theme with no title. Its dismissal
        // only calls ExitView; there is no close listener here.
        mDialog = new V3Dialog(mContext, android.R.style.Theme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View showView = GetInitView();
        mDialog.setContentView(showView);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                ExitView();
            }
        });

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        mDialog.show(mbHp);
    }

    public void CloseDialog()
    {
        // Does nothing if ShowDialog has not been called.
        if(mDialog != null)
            mDialog.dismiss();
    }
}
