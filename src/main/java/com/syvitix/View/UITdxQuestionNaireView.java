/*
 * Builds a full-screen survey page: a web view loading a configured address fills a frame layout,
 * and a "skip" text button is pinned to its top-right corner. The button's size, margins, font and
 * colours all come from the shared size and colour sets. Pressing the button closes the page
 * through an app function call, and the button is shown only when a config flag is non-zero. Back
 * presses are passed into the web page as a script call. Until InitView has created the web view,
 * key handling falls back to the base class.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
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

/**
 * 问卷弹出显示页
 */
public class UITdxQuestionNaireView extends UIViewBase {
    //跳过按钮
    private tdxTextView mTextView;
    //布局
    private FrameLayout mLayout;
    //网页
    private tdxWebView mTdxWebView = null;
    //问卷打开状态
    public static final String KEY_QUESTIONNAIREOPENFLAG = "QuestionNaireOpenFlag";

    public UITdxQuestionNaireView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler h, Context c) {
        super.InitView(h, c);
        //设置状态栏状态
        TdxFunctionUtil.setStatusBarState(c, 0);
        //使能执行类
        tdxAppFuncs.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        tdxAndroidCore nLocalCore = tdxAppFuncs.getInstance().GetTdxAndroidCore();
        nLocalCore.tdxStart();
        // The core is started first, then a message with a fixed code and arg1 set to 1 is sent to
        // the view's handler.
        Message m = new Message();
        m.what = 1342177328;
        m.arg1 = 1;
        mHandler.sendMessage(m);
        mLayout = new FrameLayout(mContext);
        //网页
        mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, c, this, this.nNativeViewPtr, 0);
        // If the factory method returns null, the web view is built directly with the same
        // arguments, so mTdxWebView is never null after this step.
        if (null == mTdxWebView) {
            mTdxWebView = new tdxWebView(mHandler, c, this, this.nNativeViewPtr, 0);
        }
        this.SetShowView(mLayout);
        //设置网页(问卷)链接  SurveyViewUrl=问卷地址
        String url = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SurveyViewUrl", "");
        if (!url.startsWith("http")) {//是不是url
            url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + url;
        }
        mTdxWebView.loadUrl(url);
        //将网页添加到显示上
        //==显示内容
        FrameLayout.LayoutParams splayoutp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The web view is added before the button, so the FrameLayout draws the button on top of
        // the page.
        mLayout.addView(mTdxWebView.GetShowView(), splayoutp);
        //==显示按钮
        float fX = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconX");
        float fY = tdxSizeSetV2.getInstance().getIntroViewWebEdge("IconY");
        //创建按钮布局
        FrameLayout.LayoutParams slayoutButton = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(fX),
                tdxAppFuncs.getInstance().GetValueByVRate(fY));
        //设置右上角标志
        slayoutButton.gravity = Gravity.RIGHT | Gravity.TOP;
        float fSpace = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Space");
        float fEdge = tdxSizeSetV2.getInstance().getIntroViewWebEdge("Edge");
        slayoutButton.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(fSpace);
        slayoutButton.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fEdge);
        //创建跳过按钮
        mTextView = new tdxTextView(mContext, 1);
        mTextView.SetCommboxFlag(true);
        mTextView.setText(" 跳 过 ");
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭问卷页
                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxCloseSurveyView",
                        "", null);
            }
        });
        // The default of 0 applies when the key is missing, and 0 keeps the button hidden (GONE);
        // any other value shows it.
        int nflag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JUMPQUESTIONNAIREVIEWW", 0);
        mTextView.setVisibility((nflag == 0) ? View.GONE : View.VISIBLE);//设置显示隐藏
        float fFont = tdxSizeSetV2.getInstance().getIntroViewWebFontInfo("Font").m_fSize;
        fFont = tdxAppFuncs.getInstance().GetFontSize1080(fFont);//获取屏幕对应字体
        mTextView.setTextSize(fFont);
        int color = tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnTxtColor");//获取字体颜色
        mTextView.setTextColor(color);
        //设置背景颜色
        color = tdxColorSetV2.getInstance().GetIntroViewWebColor("BackColor");//获取背景颜色
        //设置showview的背景
        mLayout.setBackgroundColor(color);
        color = tdxColorSetV2.getInstance().GetIntroViewWebColor("BtnBackColor");//获取背景颜色
        // A colour of 0 (fully transparent) means no button colour is set, so the jumpintroWeb
        // drawable is used as the background instead.
        if (color == 0) {//创建按钮背景
            mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("jumpintroWeb"));//背景图片
        } else {
            mTextView.setBackgroundColor(color);
        }
        //按钮布局显示
        mLayout.addView(mTextView, slayoutButton);

        return mLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown can be called before InitView has created the web view, and then only the
        // default handling applies.
        if (mTdxWebView == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the base class never closes the
            // view; the page's onBackPressed script decides what happens.
            mTdxWebView.loadUrl("javascript:onBackPressed()");
            //交由网页处理返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
