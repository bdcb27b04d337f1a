/*
 * Shows a full-screen dialog anchored to the bottom of the screen that hosts a local web page from
 * the user data's webApp/app folder. The page is loaded through a TApp proxy registered for this
 * object and its layout. The constructor builds the dialog and web view, asks the proxy to load
 * the converted page URL, and wires the listeners. onReady then puts the web view into the layout
 * and loads the URL it receives, unless the dialog was already dismissed. The menu string given to
 * the constructor is rewritten in initListener and pushed into the page after each load. Actions
 * the page calls back are handled in the web-call listener, which dismisses the dialog, takes
 * screenshots, opens other pages or forwards to the WebMoreCallBack set by setMoreListener.
 */
package com.syvitix.tdxtappview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.screenShotManager.tdxEditSnapShotPopWindow;
import com.syvitix.tdxUtil.TdxScreenShot;
import com.syvitix.util.UITapManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMoreDialog extends UIViewBase implements IRegWebInterface, ITLittleAppInterface {

    private tdxWebView mTdxWebView;
    private LinearLayout mLayout;
    /**
     * Relative page path under webApp/app, used by the two-argument constructor.
     */
    String defaultUrl = "tdx-more/index.html";
    private Dialog mDialog;
    /**
     * May be null; the tdxZbptMore and tdxCloseTap actions are handled only when it is set, and
     * otherwise fall through to the empty "not handled" result.
     */
    WebMoreCallBack callBack;
    /**
     * Chooses how menu data reaches the page after load: true calls tdxMenuItems with Base64 text,
     * false calls tdxDialogFunc with quote-escaped text. The listener reads the field at load
     * time.
     */
    boolean tdxMoreDialog = false;

    /**
     * Set after the web view is destroyed on dismiss; onReady checks it so a late callback does
     * not attach or load a destroyed view.
     */
    private boolean mbWebViewDestroyFlag = false;

    public WebMoreDialog(Context mContext, String pagePath, String menuItem) {
        super(mContext);
        initDialog(mContext, pagePath, menuItem);
    }

    public WebMoreDialog(Context mContext, String menuItem) {
        super(mContext);
        // Set before initDialog so the default page gets the Base64 menu form.
        tdxMoreDialog = true;
        initDialog(mContext, defaultUrl, menuItem);
    }

    private void initDialog(Context mContext, String pagePath, String menuItem) {
        this.mContext = mContext;
        mDialog = new Dialog(this.mContext, tdxResourceUtil.getStyleId(this.mContext, "dialog_full"));
        // A ColorDrawable of 0 makes the window background fully transparent.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The web view is not added to any layout here; onReady adds it once the proxy reports
        // ready.
        mTdxWebView = new tdxWebView(mHandler, mContext, this, 0, 0);
        String filePathUrl = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + pagePath;
        mLayout = new LinearLayout(mContext);
        // Registers the proxy under this object with mLayout as its container; getTAppProxy(this)
        // looks it up, and if it returns null no page is loaded.
        TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
        mDialog.setContentView(mLayout);
        mDialog.setCanceledOnTouchOutside(true);
        String url = TdxTAppUtil.getInstance().converTAppUri(filePathUrl);
        TdxTAppProxy proxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if (proxy != null) {
            proxy.loadTApp(url, "");
        }

        int backColor = tdxColorSetV2.getInstance().GetTdxColorSet("DynamicAlert", "DialogBackgroundColor");
        mTdxWebView.GetShowView().setBackgroundColor(backColor);
        initListener(menuItem, mTdxWebView);
    }

    /**
     * The parameter shadows the field of the same name; both refer to the same web view when
     * called from initDialog.
     */
    private void initListener(String params, tdxWebView mTdxWebView) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including a cancel by touching outside, so the web view
                // is destroyed whichever way the dialog closes.
                if (mTdxWebView != null) {
                    mTdxWebView.destroy();
                    mbWebViewDestroyFlag = true;
                }
            }
        });

        // While the bottom-bar show flag is set, the menu gains an extra "tdxAddSyFc" entry.
        boolean addSyFlag = AddHomePageBottomBar.getInstance().getShowFlag();
        // Any other value must be JSON; a plain marker string throws JSONException, which is
        // logged and leaves params unchanged.
        if (addSyFlag && !params.equals("homePageAddFunc")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                JSONArray menuItems = jsonObject.optJSONArray("functionMenuItems");
                // Only a menu with exactly two rows whose first row is an array is changed.
                if (menuItems != null && menuItems.length() == 2 && menuItems.optJSONArray(0) != null) {
                    JSONArray firstRowMenuItems = menuItems.optJSONArray(0);
                    JSONArray secondRowMenuItems = menuItems.optJSONArray(1);

                    // A first row of 4 grows to 5; a first row of exactly 5 with a second row of
                    // at most 4 puts the entry in the second row; longer rows get nothing, though
                    // params is still re-serialized.
                    if (firstRowMenuItems.length() <= 4) {
                        firstRowMenuItems.put("tdxAddSyFc");
                    } else if (firstRowMenuItems.length() == 5 && secondRowMenuItems != null && secondRowMenuItems.length() <= 4) {
                        secondRowMenuItems.put("tdxAddSyFc");
                    }

                    params = jsonObject.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Replaces the marker with a built menu: five entries in the first row, an empty second
        // row and an empty shareInfo object.
        if (addSyFlag && params.equals("homePageAddDefaultFunc")) {
            try {
                JSONObject menuJsonObject = new JSONObject();
                JSONArray menuItems = new JSONArray();
                JSONArray firstRowMenuItems = new JSONArray();
                JSONArray secondRowMenuItems = new JSONArray();
                firstRowMenuItems.put("tdxScreenshots");
                firstRowMenuItems.put("tdxSetXTSet");
                firstRowMenuItems.put("tdxYjfk");
                firstRowMenuItems.put("tdxCloseTap");
                firstRowMenuItems.put("tdxAddSyFc");
                menuItems.put(firstRowMenuItems);
                menuItems.put(secondRowMenuItems);
                menuJsonObject.put("functionMenuItems", menuItems);
                menuJsonObject.put("shareInfo", new JSONObject());
                params = menuJsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When the show flag is off, "homePageAddDefaultFunc" is still the raw marker here and
        // becomes an empty string.
        if (params.equals("homePageAddFunction") || params.equals("homePageAddDefaultFunc")){
            params = "";
        }

        // Escaping single quotes keeps the text inside the '...' JavaScript literal used by
        // tdxDialogFunc.
        String temstr = params.replace("'", "\\'");
        // NO_WRAP produces a single-line string, so no newline can split the JavaScript literal;
        // getBytes uses the platform default charset.
        String strData = String.format("javascript:tdxMenuItems('%s')", Base64.encodeToString(params.getBytes(), Base64.NO_WRAP));
        mTdxWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void LoadFinished(int errcode) {
                // Runs after every finished load, whatever the error code, so a reload pushes the
                // menu again.
                mTdxWebView.loadJS(tdxMoreDialog ? strData : String.format("javascript:tdxDialogFunc('%s')", temstr));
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

        mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String action, String param, String strPrcID, String strJson, tdxModuleInterface.tdxModeuleWebCallListener listener) {
                if (TextUtils.equals(action, "tdxAddFcOk")) {
                    // Clearing the flag stops later dialogs from adding the tdxAddSyFc entry.
                    AddHomePageBottomBar.getInstance().setShowFlag(false);
                    AddHomePageBottomBar.getInstance().closePopupView();
                    return "#ProcessED#";
                }

                if (TextUtils.equals(action, "tdxZbptMore") && callBack != null) {
                    callBack.onMoreCallBack(param);
                    return "#ProcessED#";
                }
                if (TextUtils.equals(action, "tdxCloseTap") && callBack != null) {
                    callBack.onMoreCallBack("tdxCloseTap");
                    return "#ProcessED#";
                }
                if (TextUtils.equals(action, "tdxCloseDialog")) {
                    mDialog.dismiss();
                    return "#ProcessED#";
                }

                if (TextUtils.equals(action, "tdxScreenshots")) {
                    // The file name is the current time in milliseconds followed by "tdx.png"; the
                    // cast requires mContext to be an Activity.
                    String picSavePath = tdxAppFuncs.getInstance().GetSdcardTmpPath() + System.currentTimeMillis() + "tdx.png";
                    Bitmap bitmap = TdxScreenShot.takeScreenShot((Activity) mContext);
                    TdxScreenShot.savePic(bitmap, picSavePath);
                    tdxEditSnapShotPopWindow popWindow = new tdxEditSnapShotPopWindow(mContext, picSavePath);
                    popWindow.showView(null, true);
                    return "#ProcessED#";
                }
                if (TextUtils.equals(action, "tdxAddSyFc")) {
                    String appID = AddHomePageBottomBar.getInstance().getCurAppID();
                    // With no current app ID the action is reported handled, but the dialog stays
                    // open.
                    if (appID.isEmpty()) {
                        return "#ProcessED#";
                    }
                    try {
                        // Dismisses this dialog, which destroys its web view, and then asks the
                        // host to open the add-function page. It passes "homePageAddFunc", the
                        // value the menu-rewrite branch skips.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        JSONObject topJsonData = new JSONObject();
                        topJsonData.put("url", "tdx-sy2/page-addFunction.html?appID=" + appID);
                        topJsonData.put("data", "homePageAddFunc");
                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxDialogMessage", topJsonData.toString(), null);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return "#ProcessED#";
                }

                /****意见反馈的时候截图****/
                if (TextUtils.equals(action, "tdxFuncFeedbackShot")) {
                    // The dialog is dismissed before the screen is captured.
                    mDialog.dismiss();
                    boolean excp = false;
                    if (UITapManage.getInstance().getTopActivity() == null) {
                        excp = true;
                    }

                    // Without a top activity the shot goes to the "tmp" folder, e.g. user data
                    // path + "webApp/app/tmp/feedback_tmp.png".
                    String currentTap = excp ? "tmp" : UITapManage.getInstance().getTopActivity().getCurOpenTapDir();
                    String share_filename = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + currentTap + "/feedback_tmp.png";

                    String feedbackShotPictureName = "feedback_tmp.png";
                    Bitmap bitmap = TdxScreenShot.takeScreenShot((Activity) mContext);
                    TdxScreenShot.savePic(bitmap, share_filename);
                    // The feedback page receives the folder and file name, so it can find the
                    // image saved just above.
                    String url = String.format("user-feedback/feedback-add.html?tap=%s&image=%s", currentTap, feedbackShotPictureName);
                    JSONObject jsonData = new JSONObject();
                    String openParam = "";
                    try {
                        jsonData.put("OpenName", "功能反馈");
                        jsonData.put("OpenUrl", url);
                        jsonData.put("OpenType", "native");

                        JSONObject OpenParamObject = new JSONObject();
                        OpenParamObject.put("UrlType", "Absolute");
                        OpenParamObject.put("WebViewType", "LocalURL");
                        OpenParamObject.put("PullMode", "0");
                        OpenParamObject.put("NoTopBarFlag", "0");
                        OpenParamObject.put("InputFocusNoScroll", "1");

                        openParam = OpenParamObject.toString();

                        // OpenParam is stored as a JSON string, not as a nested object.
                        jsonData.put("OpenParam", openParam);
                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsonData.toString(), null);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return "#ProcessED#";
                }
                return "";
            }
        });

    }

    /**
     * Does nothing when mDialog is null; otherwise it anchors the window to the bottom and
     * stretches it to full width and height before showing.
     */
    public void showDialog() {
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            lp.alpha = 1.0f; // 透明度
            dialogWindow.setAttributes(lp);
            mDialog.show();
        }
    }

    public void setMoreListener(WebMoreCallBack call) {
        this.callBack = call;
    }

    public interface WebMoreCallBack {
        void onMoreCallBack(String jsonData);
    }

    @Override
    public void onReady(String initResult) {
        // Once the dialog has been dismissed, the ready callback is ignored so the destroyed web
        // view is not reused.
        if (mbWebViewDestroyFlag) {
            return;
        }

        // Clears the container first so the web view is its only child, filling it in both
        // directions.
        mLayout.removeAllViews();
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mTdxWebView.GetShowView(), lpContent);
        mTdxWebView.loadUrl(initResult);
    }

    @Override
    public void onLoadErr(int errCode, String errInfo) {

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public <T> T getTapInfo(String type, Object data) {
        return null;
    }

    @Override
    public void onSendOper(String session, String action, String data) {

    }
}
