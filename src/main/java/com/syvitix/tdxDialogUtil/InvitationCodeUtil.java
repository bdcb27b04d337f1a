/*
 * Shows a full-screen dimmed popup for an invitation code found on the clipboard.
 * showInvitationDialog expects clipboard text of the form TDXYQM:<Base64 JSON> and decodes it. A
 * non-empty YQM value loads a local web page at once. Otherwise a mall little app is loaded into
 * the popup view, and onReady later builds the final URL from TDXMALLYQM. showPopWindow displays
 * the popup, destroys the web view on dismiss and clears the clipboard, while onSendOper closes
 * the popup on "tdxCloseDialog".
 */
package com.syvitix.tdxDialogUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeUtil implements IRegWebInterface, ITLittleAppInterface {
    private tdxWebView mWebView;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private FrameLayout popupView;
    /**
     * Set only in the little-app branch and read by onReady, which appends it unchanged after "?".
     */
    private String tdxmallyqm;

    private InvitationCodeUtil() {
        // Registers for "tdxCloseDialog" so onSendOper can dismiss the popup from the web side.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseDialog", "");
    }

    private static class ViewHolder {
        /**
         * Holder idiom: the single instance, and its registration, are created on the first
         * getInstance call.
         */
        private static InvitationCodeUtil instance = new InvitationCodeUtil();
    }


    public static InvitationCodeUtil getInstance() {
        return InvitationCodeUtil.ViewHolder.instance;
    }

    /**
     * 展示邀请码弹框
     */
    public void showInvitationDialog(Context context) {
        mContext = context;
        int userClipboard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseClipboard",
                0);
        // The feature is off unless the UseClipboard config is non-zero; the default is 0.
        if (userClipboard == 0)
            return;
        String clipboardContent = getClipboardContent(context);
        // 剪切板内容格式为 TDXYQM:<Base64 编码的 JSON>
        if (!clipboardContent.startsWith("TDXYQM")) {
            return;
        }

        // Avoids stacking a second popup while one is visible.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        // Only strings[1] is used: "TDXYQM:abc" gives ["TDXYQM", "abc"], and text with no colon
        // gives length 1 and returns.
        String[] strings = clipboardContent.split(":");
        if (strings.length < 2) {
            return;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, caught below; invalid JSON is
            // caught as JSONException.
            byte[] decode = Base64.decode(strings[1], Base64.DEFAULT);
            String str = new String(decode);
            JSONObject jsonObject = new JSONObject(str);
            // optString returns "" for a missing key, which routes to the little-app branch.
            String newYqm = jsonObject.optString("YQM");

            popupView = new FrameLayout(context);
            popupView.setBackgroundColor(0x4e000000);
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Any earlier web view is destroyed before a new one replaces it.
            if (mWebView != null) {
                mWebView.destroy();
            }
            mWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), context, null,0, 0);
            if (!TextUtils.isEmpty(newYqm)) {
                String url = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/tdx-currency/toCurrency.html?yqm=" + newYqm;
                showPopWindow(url);
            }else {
                 // The popup is not shown here; onReady shows it once the little app has loaded.
                 tdxmallyqm = jsonObject.optString("TDXMALLYQM");
                 TdxTAppUtil.getInstance().addTAppProxy(this, popupView);
                 TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
                 if(tAppProxy != null){
                     tAppProxy.loadTApp(TdxTAppUtil.getInstance().converTAppUri("mobile-mall/invite-new-popup.html"), "");
                 }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Relies on mWebView and popupView set by showInvitationDialog. With no current view it
     * returns before clearing the clipboard, so a later call can try again.
     */
    private void showPopWindow(String url) {
        View currentView = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        if (null == currentView) {
            return;
        }
        mWebView.loadUrl(url);
        popupView.addView(mWebView.GetShowView());

        mPopupWindow.showAtLocation(currentView, Gravity.CENTER, 0, 0);

        // Nulling mWebView after destroy stops the next showInvitationDialog from destroying it a
        // second time.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWebView != null) {
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });

        // Clearing the clipboard keeps the same code from opening the popup again.
        clearClipboard();
    }

    /**
     * 获取保存在剪切板中的文本数据
     *
     * @param context 上下文
     * @return 剪切板中的内容
     */
    public String getClipboardContent(Context context) {
        // Without privacy consent this returns "", which fails the TDXYQM prefix check.
        if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(context))
            return "";
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //-------------获取剪切板里的信息-------------
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.coerceToText(context);
                    if (text != null) {
                        //得到剪切板中的信息
                        return text.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 清空剪切板
     */
    public void clearClipboard() {
        // Uses the context saved by the last showInvitationDialog call.
        if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext))
            return;

        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Replaces the clip with an empty plain-text clip.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String objId, String strRef, String strJson) {
        if ("tdxCloseDialog".equals(strRef)) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public <T> T getTapInfo(String dataType, Object condition) {
        return null;
    }

    @Override
    public void onLoadErr(int a_ErrCode, String a_ErrMsg) {

    }

    /**
     * 加载完成回调
     */
    @Override
    public void onReady(String a_Url) {
        // Removes the little app's views so only the web view remains; a_Url "p.html" with
        // tdxmallyqm "abc" gives "p.html?abc".
        popupView.removeAllViews();
        String url = a_Url + "?" + tdxmallyqm;
        showPopWindow(url);
    }
}
