/*
 * Shows a group-management web page in a bottom-anchored Dialog, hosted in a tdxWebView and loaded
 * through the little-app proxy registered for this object. The constructor reads scaled sizes and
 * the HQZXGXCFZMODE flag, subscribes to "tdxCloseDialog", and picks the page path from the item
 * found by one of two keys chosen by isSelectJjTab(). ShowDialog tears down any earlier dialog and
 * web view through onExitView, builds a new pair, and passes the dialog's ViewID and top margin in
 * the URL. onSendOper closes the dialog when a close message names that ViewID or says
 * "by_flutter". ShowPopView reuses the web view from ShowDialog inside a PopupWindow.
 */
package com.syvitix.zxgListViewZSV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.zxgListView.V2ZxgFzArea;
import com.syvitix.zxgListView.V2ZxgFzListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分组管理
public class V2ZxgFzDialog implements IRegWebInterface, ITLittleAppInterface {

    /**
     * Scaled from the "Height" bar edge; GetDialogHeight adds it three times for title rows.
     */
    private int mTitleHeight;
    private UIViewBase mViewOwner;
    private Handler mHandler;
    private Context mContext;
    /**
     * Built on the first ShowPopView call and reused afterwards.
     */
    private PopupWindow mPopupWindow;
    private int mCloseWide;
    private int mTitleBackColor;
    private int mBackColor;
    private int mBtnTxtColor;
    private int mBtnTxtColor_Sel;

    /**
     * Rebuilt on each ShowDialog; set to null by onExitView or by a close message with a matching
     * ViewID.
     */
    private Dialog mDialog;
    /**
     * Created in ShowDialog and destroyed and set to null in onExitView, so ShowPopView and
     * onReady need ShowDialog to have run first.
     */
    private tdxWebView mTdxWebView = null;
    /**
     * Set by SetDialogPos; ShowDialog does not read it.
     */
    private int mDialogY = 0;
    /**
     * Replaces the height passed to ShowDialog unless the mode is 1; starts at 400 until
     * SetDialogPos sets it.
     */
    private int mDialogHeight = 400;
    /**
     * The constructor overwrites this default with the "ZxgFzDialogTopMargin" config value (20 if
     * unset); it is scaled before being passed to the page as top_margin.
     */
    private int mTopMagin = 40;
    /**
     * Either a path under webApp/app/ in the user data folder or a full URL starting with "http".
     */
    private String mszFzWeb = "";

    /**
     * These four layouts are created in the constructor only outside OEM mode, so they stay null
     * in OEM mode.
     */
    private ScrollView mScrolLayout;
    private RelativeLayout mTopLayout;
    private LinearLayout mContenLayout;
    private RelativeLayout mBottomLayout;

    private ArrayList<V2ZxgFzArea.IdDes> mLabList;
    private int mLabID;
    private V2ZxgFzListAdapter mListAdapter;
    private int mTabBackColor;
    /**
     * Callback type stored through SetOnXzZbClickListener.
     */
    public interface OnXzFzClickListener {
        void OnXzFzClick(boolean bFzCheck, String szGpName, String openajsFun);
    }

    private OnXzFzClickListener mOnXzFzClickListener;
    /**
     * Value 1 keeps the caller's height with bottom gravity; any other value uses mDialogHeight
     * and runs tdxActivity() in the page.
     */
    private final int mHQZXGXCFZMODE;   //行情板_自选股_选成分模式


    public V2ZxgFzDialog(Context context, Handler handler, UIViewBase Owner) {
        mViewOwner = Owner;
        mHandler = handler;
        mContext = context;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
        mCloseWide = tdxAppFuncs.getInstance().GetValueByVRate(65.0f);
        mTopMagin = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZxgFzDialogTopMargin", 20);
        if (!tdxAppFuncs.getInstance().IsOemMode()) {
            mScrolLayout = new ScrollView(mContext);
            mTopLayout = new RelativeLayout(mContext);
            mContenLayout = new LinearLayout(mContext);
            mBottomLayout = new RelativeLayout(mContext);
        }
        // Registers for the "tdxCloseDialog" operation that onSendOper handles.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseDialog", "");
        mHQZXGXCFZMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGXCFZMODE", 0);

        String szKey = tdxAppFuncs.getInstance().isSelectJjTab() ? "ZXGJJWEB" : "ZXGBASEWEB";

        tdxItemInfo mTdxItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szKey);
        // Falls back to "dist/index.html" when no item is configured for the chosen key.
        mszFzWeb = mTdxItemInfo == null ? "dist/index.html" : mTdxItemInfo.mstrRunTag;
    }

    //加载系统颜色设置
    private void LoadXtColorSet() {
        mTitleBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TitleBackColor");
        mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
        mTabBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor");
        mBtnTxtColor = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor");
        mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel");
    }

    /**
     * 获取固定分组
     */
    public JSONArray GetFixedFz() {

        // Pairs each NAMEARR entry with the GROUPID at the same index; any exception, including an
        // index past the end of GROUPID, silently drops that entry.
        JSONArray json = new JSONArray();

        for (int i = 0; i < tdxProcessHq.NAMEARR.length; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", tdxProcessHq.NAMEARR[i]);
                jsonObject.put("GroupName", tdxProcessHq.GROUPID[i]);
                json.put(jsonObject);
            } catch (Exception e) {
            }
        }
        return json;
    }

    /**
     * 获取自定义分组
     */
    public JSONArray GetZdyFz() {

        JSONArray mJsonArrayZdyFz;
        tdxCallBackMsg mtdxCallBackMsg = new tdxCallBackMsg("GetAllGroup");

        // Asks the root view for all groups as JSON text through a "GetAllGroup" message.
        String szJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(mtdxCallBackMsg.GetMsgString());
        mJsonArrayZdyFz = null;
        try {
            // Stays null when the text does not parse as a JSON array.
            mJsonArrayZdyFz = new JSONArray(szJson);
        } catch (Exception e) {
        }

        return mJsonArrayZdyFz;

    }




    public int GetDialogHeight() {
        JSONArray mFixedFz = GetFixedFz();
        JSONArray mZdyFz = GetZdyFz();
        // Each list takes groups/3 + 1 rows; for example, 7 custom and 5 fixed groups give 2+1+1+1
        // = 5 rows, so the height is 5 scaled 62-unit rows plus three title heights.
        int Line = (mZdyFz.length() / 3) + 1 + (mFixedFz.length() / 3) + 1;
        return tdxAppFuncs.getInstance().GetValueByVRate(62.0f) * Line + mTitleHeight * 3;
    }


    public void ShowPopView(View vFrom) {
        if (vFrom == null) {
            return;
        }
        tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
        tdxAppFuncs.getInstance().GetHeight();
        tdxAppFuncs.getInstance().GetTopBarHeight();
        tdxAppFuncs.getInstance().GetHeight();
        tdxAppFuncs.getInstance().GetTopBarHeight();
        tdxAppFuncs.getInstance().GetValueByVRate(3.0f);
        if (mPopupWindow == null) {
            // Full screen width and content-wrapping height; focusable so the popup receives
            // input.
            mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        ColorDrawable cd = new ColorDrawable(mBackColor);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A View can have only one parent, so it is removed from its current holder, such as the
        // dialog, before being set as the popup's content.
        View vShow = mTdxWebView.GetShowView();
        if (vShow.getParent() instanceof ViewGroup) {
            ((ViewGroup) vShow.getParent()).removeView(vShow);
        }
        mPopupWindow.setContentView(vShow);
        // Centered on the window that holds vFrom.
        mPopupWindow.showAtLocation(vFrom, Gravity.CENTER, 0, 0);

    }

    public void CloseDialog() {

        // Only dismisses; unlike onExitView, it keeps both references and does not destroy the web
        // view.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }


        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void ShowDialog(int height) {
        // The dialog and web view of an earlier show are torn down as at exit.
        onExitView();
        try {
            // Uses the "dialog_full" style, and falls back to the default dialog theme if looking
            // it up throws.
            this.mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_full"));
        } catch (Exception ex) {
            this.mDialog = new Dialog(mContext);
        }
        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mTdxWebView = new tdxWebView(mHandler, mContext, mViewOwner, 0L, 0);

        String url = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + mszFzWeb;

        // A value starting with "http" is loaded as-is instead of as a local file.
        if (mszFzWeb != null && mszFzWeb.startsWith("http")){
            url = mszFzWeb;
        }

        mDialog.setContentView(mTdxWebView.GetShowView());
        // The view is placed in the dialog first so that its parent exists when it is registered
        // with the proxy keyed by this object.
        TdxTAppUtil.getInstance().addTAppProxy(this, (View) mTdxWebView.GetShowView().getParent());
        String fullUrl = String.format("%s#/addGroup?ViewID=%s&top_margin=%d", url, tdxStaticFuns.GenWebViewID(mDialog), tdxAppFuncs.getInstance().GetValueByVRate(mTopMagin));
        fullUrl = TdxTAppUtil.getInstance().converTAppUri(fullUrl);
        TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        // Nothing is loaded when no proxy is registered for this object.
        if (tAppProxy != null) tAppProxy.loadTApp(fullUrl, "");

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window window = mDialog.getWindow();//set pop menu size
        window.setBackgroundDrawable(new ColorDrawable(mBackColor));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Provisional; modes other than 1 overwrite it below with mDialogHeight.
        lp.height = height;

        lp.alpha = 1.0f;

        if (mHQZXGXCFZMODE == 1) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.height = mDialogHeight;
        }
        window.setAttributes(lp);

        // The script call is issued before the page has loaded, right after the proxy load starts.
        if (mHQZXGXCFZMODE != 1) {
            if (mTdxWebView != null) {
                mTdxWebView.loadUrl("javascript:tdxActivity()");
            }
        }

        mDialog.show();
    }

    @Override
    public void onSendOper(String sender, String operName, String operParam) {
        // Close messages are handled only while this dialog is showing.
        if (operName != null && !operName.isEmpty() && operName.equals("tdxCloseDialog")) {
            if (mDialog != null && mDialog.isShowing()) {
                if (TextUtils.equals(operParam, "by_flutter")) {
                    // A "by_flutter" close skips the ViewID check and only dismisses, keeping
                    // mDialog set.
                    CloseDialog();
                } else {
                    String viewID = tdxStaticFuns.GenWebViewID(mDialog);
                    try {
                        // Expects operParam as JSON such as {"ViewID":"<id>"}; other text is
                        // logged and the dialog stays open.
                        JSONObject jsonVal = new JSONObject(operParam);
                        String parmViewID = jsonVal.optString("ViewID");
                        if (parmViewID != null && !parmViewID.isEmpty()) {
                            // Only a close request naming this dialog's own ViewID cancels it, so
                            // other subscribers' requests are ignored.
                            if (viewID.equals(parmViewID)) {
                                mDialog.cancel();
                                mDialog = null;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }

    }

    @Override
    public void onReady(String pageId) {
        // The web view's view is set as the dialog content again before the given page id is
        // loaded as its URL.
        mDialog.setContentView(mTdxWebView.GetShowView());
        this.mTdxWebView.loadUrl(pageId);
    }

    @Override
    public <T> T getTapInfo(String key, Object obj) {
        // Only "GetLoadUrl" is answered, with the current URL or an empty string when no web view
        // exists; other keys yield null.
        if (TextUtils.equals(key, "GetLoadUrl")) {
            return (T) (mTdxWebView == null ? "" : mTdxWebView.getUrl());
        }
        return null;
    }

    public void SetOnXzZbClickListener(OnXzFzClickListener callBack) {
        mOnXzFzClickListener = callBack;
    }

    /**
     * Calling this again does nothing, because both references are set to null after release.
     */
    public void onExitView() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mTdxWebView != null) {
            mTdxWebView.destroy();
            mTdxWebView = null;
        }
    }

    /**
     * 更新弹窗的位置和高度
     */
    public void SetDialogPos(int y, int h) {
        // The values are stored even with no dialog, so a later ShowDialog outside mode 1 uses
        // this height.
        mDialogY = y;
        mDialogHeight = h;
        if (this.mDialog != null) {
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(mBackColor));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(0.0f);

            lp.height = h;
            lp.alpha = 1.0f;
            // Anchors the dialog from the top: for example, SetDialogPos(120, 600) puts its top
            // edge 120 px down and makes it 600 px tall.
            lp.gravity = Gravity.TOP;
            lp.y = mDialogY;
            lp.height = mDialogHeight;
            window.setAttributes(lp);
        }

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onLoadErr(int iCode, String errMsg) {

    }

    public void setBundleData(Bundle data) {
    }
}
