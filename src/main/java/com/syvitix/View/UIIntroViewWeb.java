/*
 * Builds an intro screen: it starts the core, posts a message to the handler, and fills a
 * full-screen FrameLayout with a web view that loads a configured page. When the JUMPINTROVIEW
 * setting is positive, it overlays a top-right skip label whose click hands off to tdxFuncCall.
 * The layout is registered through SetShowView and also returned.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.TdxFunctionUtil;

public class UIIntroViewWeb extends UIViewBase {
    private tdxWebView mTdxWebView = null;
    private FrameLayout mLayout;
    private tdxTextView mTextView;
    public UIIntroViewWeb(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Clearing this flag means the window no longer draws the system bar backgrounds itself.
        TdxFunctionUtil.setStatusBarState(context,0);
        tdxAppFuncs.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxStart();

        Message msg = new Message();
        // The what code and arg1 are sent to the handler passed to InitView, which the base class
        // keeps as mHandler.
        msg.what = 1342177328;
        msg.arg1 = 1;
        mHandler.sendMessage(msg);
        mLayout = new FrameLayout(mContext);
        mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, nNativeViewPtr, 0);
        // Falls back to the plain constructor when the factory returns null, so mTdxWebView is
        // never null below.
        if (mTdxWebView == null)
            mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
        SetShowView(mLayout);
        String url = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WEBVIEWINTROURL", "guide/splash.html");
        if(! url.startsWith("http")){
            url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + url;
        }
        mTdxWebView.loadUrl(url);

        // MATCH_PARENT on both axes makes the web page cover the whole layout, beneath any later
        // child.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mTdxWebView.GetShowView(), flp);

        int iShow = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JUMPINTROVIEW", 0);
        // The default of 0 means the skip label and the custom background are both left out.
        if(iShow > 0){
            float fIconX = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconX");
            float fIconY = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconY");
            // The icon width and height from the size set are scaled through GetValueByVRate, and
            // so are the margins below.
            FrameLayout.LayoutParams flpIntro = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(fIconX), tdxAppFuncs.getInstance().GetValueByVRate(fIconY));
            flpIntro.gravity = Gravity.RIGHT | Gravity.TOP;
            float fSpace = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Space");
            float fEdge = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Edge");
            flpIntro.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace);
            flpIntro.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fEdge);
            mTextView = new tdxTextView(mContext, 1);
            mTextView.SetCommboxFlag(true);
            mTextView.setText(" 跳 过 ");
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tdxAppFuncs.getInstance().tdxFuncCall("","tdxSkipIntroView","",null);
                }
            });
            // The configured font size is converted by GetFontSize1080 before use.
            float fSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().getIntroViewWebFontInfo("Font").m_fSize);
            mTextView.setTextSize(fSize);
            mTextView.setTextColor(tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnTxtColor"));

            int iBackColor = tdxColorSetV2.getInstance().GetIntroViewWebColor("BackColor");
            mLayout.setBackgroundColor(iBackColor);

            int iBtnBackColor = tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnBackColor");
            // A colour value of 0 selects the "jumpintroWeb" drawable instead of a flat background
            // colour.
            if(iBtnBackColor == 0){
                mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("jumpintroWeb"));
            }else{
                mTextView.setBackgroundColor(iBtnBackColor);
            }
            mLayout.addView(mTextView, flpIntro);
        }
        return mLayout;
    }
}
