/*
 * Builds a portrait-only dialog that shows a local web page about one permission, with optional
 * native Cancel and OK buttons under it, and reports the user's choice as BTN_OK or BTN_CANCEL to
 * a tdxVersionUpdateMsgBoxListener. Callers set the options first, then call ShowViewDialog, which
 * runs InitView and wraps its layout in a Dialog. The dialog is shown only once the page reports
 * LoadFinished. A choice can come from the native buttons, from the page through the
 * "tdxClickPermissionMsgBoxBtn" web call, or from the dialog being cancelled. mDialog is the
 * shared state: while it is null, the next ShowViewDialog builds everything again.
 */
package com.syvitix.tdxPermissions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxframework.R;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxPermissionsHintDialog {
    public static final int BTN_OK = 1;
    public static final int BTN_CANCEL = 2;
    private tdxVersionUpdateMsgBoxListener mTdxVersionUpdateMsgBoxListener;
    private LinearLayout mLayout = null;
    /**
     * Total dialog height in pixels; 0 means InitView picks 45% of the screen height.
     */
    private int mHeight = 0;

    private Context mContext;
    private tdxWebView mWebView = null;
    private Dialog mDialog = null;
    private String mstrCancelTxt = "";
    private String mstrOpenUrl = "tdx-update-tips/index.html";
    /**
     * When true, InitView adds no native buttons, and a web-page button click closes the dialog
     * itself.
     */
    private boolean mbHideFlag = false;
    private String mPermission = "";
    /**
     * When true, web-page button clicks only notify the listener and never close the dialog; the
     * window is also pinned to the top.
     */
    private boolean mbIgnoreWebcallCancel = false;

    /**
     * Set only through setClickBtnOKFlag; while true, the cancel listener stops reporting
     * BTN_CANCEL.
     */
    private boolean bClickBtnOKFlag = false;//是否点击确认按钮

    public tdxPermissionsHintDialog(Context context)
    {
        mContext = context;
    }

    public void  SetCancelBtnTxt(String strTxt)
    {
        mstrCancelTxt = strTxt;
    }

    public void  SetOpenUrl(String strOpenUrl,String permission)
    {
        mstrOpenUrl = strOpenUrl;
        mPermission = permission;
    }
    
    public void SetHideBtnFlag(boolean bFlag)
    {
        mbHideFlag = bFlag;
    }

    /**
     * Builds mLayout: the web view on top, then a divider and the two-button bar unless mbHideFlag
     * is set. The Dialog itself is created by ShowViewDialog.
     */
    protected View InitView(final Context context)
    {
        final LinearLayout.LayoutParams layerParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(layerParams1);
        if(mHeight == 0)
        {
            // For example, a screen height of 2000 gives mHeight 900, so the web area gets 900
            // minus the button-bar height.
            mHeight = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.45);
        }
        int iBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(50);
        //底部栏布局
        LinearLayout.LayoutParams layerParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, iBtnHeight);

        RelativeLayout layerVersion1 = new RelativeLayout(context);
        layerVersion1.setLayoutParams(layerParams2);

        LinearLayout.LayoutParams lineParamsVertical = new LinearLayout.LayoutParams(
                (int) (tdxAppFuncs.getInstance().GetHRate()*1.0f), ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams lineParamsMassage = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight - iBtnHeight);

        LinearLayout.LayoutParams layerParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (tdxAppFuncs.getInstance().GetVRate()*1.0f));

        // Parameters are appended with "?" or "&". The default "tdx-update-tips/index.html"
        // becomes "<user path>webApp/app/tdx-update-tips/index.html?color=<skin
        // color>&permission=<mPermission>", while "a.html?x=1" would get "&color=..." instead.
        String strLoadUrl = mstrOpenUrl;
        if(strLoadUrl.contains("?") == true)
        {
            strLoadUrl += "&";
        }
        else
        {
            strLoadUrl += "?";
        }

        String color = "";
        // Without a skin manager or current skin, color stays empty and the page still gets
        // "color=".
        if(tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null)
        {
            color = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
        }

        strLoadUrl = tdxAndroidCore.GetUserPath() + "webApp/app/" + strLoadUrl + "color="+color+"&permission="+mPermission;

        mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext,null,0,0);
        mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String strCmd, String strPara, String strServer, String strUser, tdxModuleInterface.tdxModeuleWebCallListener listener) {
                // Only this command is handled here; any other command returns null.
                if (TextUtils.equals(strCmd, "tdxClickPermissionMsgBoxBtn"))
                {
                    try {
                        JSONObject jsBtnType = new JSONObject(strPara);
                        // optInt yields 0 when BtnType is missing, which matches neither BTN_OK
                        // nor BTN_CANCEL, so the listener gets 0 and the dialog stays open.
                        int btnType = jsBtnType.optInt("BtnType");

                        if(mTdxVersionUpdateMsgBoxListener != null)
                        {
                            mTdxVersionUpdateMsgBoxListener.onClickBtn(btnType);
                        }

                        if(!mbIgnoreWebcallCancel)//忽略webcall signalCancel
                        {
                            // With the native buttons visible, the page only reports the click and
                            // the dialog stays open.
                            if(mbHideFlag == false)
                            {
                                return "#ProcessED#";
                            }

                            if (btnType == BTN_OK || btnType == BTN_CANCEL)
                            {
                                // cancel() fires the OnCancelListener, so unless bClickBtnOKFlag
                                // is set, the listener hears BTN_CANCEL after the value reported
                                // above, even for BTN_OK.
                                mDialog.cancel();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return "#ProcessED#";
                }
                return null;
            }
        });

        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onProgressChanged(int p1, int p2)
            {
            }

            @Override
            public void beginLoadUrl(int p1)
            {
            }

            @Override
            public void LoadFinished(int p1)
            {
                // ShowViewDialog never calls show(), so the dialog first appears here, when the
                // page finishes loading.
                if (mDialog != null)
                {
                    mDialog.show();
                }
            }

            @Override
            public void onResetSize(int p1, float p2)
            {
            }
        });



        final String finalStrLoadUrl = strLoadUrl;
        // The load is posted to the calling thread's looper, so it runs after InitView returns and
        // after ShowViewDialog has assigned mDialog, which LoadFinished needs to show it. The
        // calling thread must have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run()
            {

                mWebView.loadUrl("file:///" + finalStrLoadUrl );
            }
        });

        if(mWebView.GetWebView() != null)
        {
            // A background color of 0 makes the web view transparent, so the dialog's background
            // drawable shows through.
            mWebView.GetWebView().setBackgroundColor(0);
        }

        mLayout.addView(mWebView.GetShowView(), lineParamsMassage);

        if(mbHideFlag == true)
        {
            // The web view holds this same params object, so raising its height to the whole
            // dialog still applies before the first layout, because there is no button bar.
            lineParamsMassage.height = mHeight;//设置提示框的大小（统一版本高度）
            mLayout.setBackgroundResource(R.drawable.bg_dialog_transparent);//设置背景为透明色，且没有边框
            return mLayout;
        }

        //横向分割线
        tdxTextView tvLine1 = new tdxTextView(context, 0);
        tvLine1.setBackgroundColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("DivideColor"));
        mLayout.addView(tvLine1, layerParams3);

        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, iBtnHeight);
        btnLayout.setLayoutParams(btnLayoutParam);

        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // The one-pixel right margin on the cancel button sits next to the vertical divider; both
        // buttons share the bar width equally by weight 1.
        btnParam.setMargins(0, 0, 1, 0);

        LinearLayout.LayoutParams lineParam2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        //取消
        tdxTextView tv1 = new tdxTextView(context, 0);
        tv1.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.9));
        String strBtnCancel = mstrCancelTxt;
        String strTmp = "%s";
        // Null or empty cancel text falls back to the default label; either way the text is
        // underlined and passed through ConvertJT2FT before being parsed as HTML.
        if(strBtnCancel != null && !strBtnCancel.isEmpty())
        {
            strTmp = String.format(strTmp, strBtnCancel);
        }
        else
        {
            strTmp = String.format(strTmp, "取消");
        }
        tv1.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("<u>" + strTmp + "</u>")));
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor1"));
        tv1.SetCommboxFlag(true);
        tv1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (mDialog != null)
                {
                    // dismiss() skips the OnCancelListener, so BTN_CANCEL is reported once below.
                    mDialog.dismiss();
                }

                if(mTdxVersionUpdateMsgBoxListener != null)
                {
                    mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_CANCEL);
                }
            }
        });

        //竖向分割线
        tdxTextView tvLine2 = new tdxTextView(context, 0);
        tvLine2.setBackgroundColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("DivideColor"));

        //确定
        tdxTextView tv2 = new tdxTextView(context, 0);
        tv2.setTextSize((int)(tdxAppFuncs.getInstance().GetNormalSize()*0.9));
        tv2.append(Html.fromHtml(tdxAppFuncs.getInstance().ConvertJT2FT("<u>确定</u>")));
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextColor(tdxColorSetV2.getInstance().GetNoticeBoxColor("BtnTxtColor2"));
        tv2.SetCommboxFlag(true);
        tv2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (mDialog != null)
                {
                    // dismiss() skips the OnCancelListener, so only BTN_OK is reported.
                    // Setting mDialog to null makes the next ShowViewDialog build a new dialog.
                    mDialog.dismiss();
                    mDialog = null;
                }

                if(mTdxVersionUpdateMsgBoxListener != null)
                {
                    mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_OK);
                }
            }
        });
        btnLayout.addView(tv1, btnParam);
        btnLayout.addView(tvLine2, lineParamsVertical);
        btnLayout.addView(tv2, lineParam2);

        mLayout.addView(btnLayout);
        mLayout.setBackgroundResource(R.drawable.bg_dialog);

        return mLayout;
    }

    /**
     * Does nothing, and does not even store the listener, when the device is not in portrait.
     * Calling it again while a dialog exists only swaps the listener.
     */
    public void ShowViewDialog(tdxVersionUpdateMsgBoxListener listener)//保证提示框只在竖屏的时候才显示
    {
        if(!tdxAppFuncs.getInstance().IsPortrait()) return;
        mTdxVersionUpdateMsgBoxListener = listener;

        int iStyleID;
        // An existing dialog is reused as is while it is open. Settings changed after the first
        // build only apply once the dialog has been closed.
        if(mDialog == null)
        {
            InitView(mContext);
            iStyleID = tdxResourceUtil.getStyleId(mContext, "dialog_web");
            mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),iStyleID);

            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // Runs on back press, touch outside, CanceDialog and web-triggered cancel, but not on
            // the native buttons, which use dismiss().
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    if(!bClickBtnOKFlag){
                        if(mTdxVersionUpdateMsgBoxListener != null)
                        {
                            mTdxVersionUpdateMsgBoxListener.onClickBtn(BTN_CANCEL);
                        }
                    }
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // The identity check keeps a dismiss from an earlier dialog from clearing a
                    // newer one that has been stored in mDialog. cancel() also ends here, so every
                    // way of closing resets mDialog.
                    if (mDialog == dialogInterface)
                    {
                        mDialog = null;
                    }
                }
            });

            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                }
            });

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            if(mbIgnoreWebcallCancel)
            {
                // Gravity is replaced, not combined, here and in the check below; when both apply,
                // the later TOP | CENTER with the top-bar offset wins.
                lp.gravity =  Gravity.TOP;
            }

            // Width is 85% of the screen width; for example, 1080 gives 918 pixels, and the height
            // is the same mHeight used for the layout.
            lp.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.850); // 宽度
            lp.height = mHeight; // 高度

            lp.alpha = 1.0f; // 透明度

            if(tdxAppFuncs.getInstance().GetCurQsID() == 57){
                lp.gravity = Gravity.TOP | Gravity.CENTER;
                lp.y = tdxAppFuncs.getInstance().GetTopBarHeight();
            }

            dialogWindow.setAttributes(lp);
            // Paired with the transparent window background, the rounded or borderless layout
            // drawable is the only visible frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Because cancel() fires the OnCancelListener, closing this way reports BTN_CANCEL unless
     * bClickBtnOKFlag is set.
     */
    public void CanceDialog()
    {
        if (mDialog != null)
        {
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Reloads the current web view in place; it does nothing before InitView has run, or for a
     * null or empty URL.
     */
    public   void LoadUrl(String strLoadUrl) {
        if (mWebView != null && !TextUtils.isEmpty(strLoadUrl))
            mWebView.loadUrl(strLoadUrl);
    }

    /**
     * The value is scaled by GetValueByVRate and only affects a dialog built after this call,
     * since an open dialog is reused.
     */
    public void SetHeight(int iHeight)
    {
        mHeight = tdxAppFuncs.getInstance().GetValueByVRate(iHeight);
    }

    public void setIgnoreWebcallCancel()
    {

        mbIgnoreWebcallCancel = true;
    }

    public Dialog getDialog()
    {
        return mDialog;
    }

    public interface tdxVersionUpdateMsgBoxListener
    {
        void onClickBtn(int iOption);
    }

    public void setClickBtnOKFlag(boolean clickBtnOKFlag) {bClickBtnOKFlag = clickBtnOKFlag;}

}
