/*
 * Shows a web page for one security in a full-width dialog anchored to the screen bottom, and
 * routes the page's native calls to trading, tool and host-switch actions. showDialog builds the
 * dialog and its tdxWebView on the first call, then only reshows it and pings the page on later
 * calls. The page is loaded through a little-app proxy registered against the web view's
 * container, and onReady later loads the final url. The constructor subscribes to messages that
 * arrive in onSendOper, where a close request whose ViewID matches this dialog cancels the dialog
 * and drops it, so the next showDialog rebuilds everything.
 */
package com.syvitix.tdxZdyFrameTool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMoreDialog implements IRegWebInterface, ITLittleAppInterface {
    private Dialog mWebMoreDialog;
    private int mHeight;
    /**
     * Absolute page address: kept as is when it starts with "http", otherwise resolved under the
     * user data path's webApp/app folder.
     */
    private String mstrRunTag;
    private tdxWebView mTdxWebView;
    /**
     * Final url after the zqname and ViewID parameters are appended and the placeholders are
     * substituted; this is the string handed to the little-app proxy.
     */
    private String mstrUrl;
    private final Context mContext;
    private tdxZdyFrameToolBase mOwnerTool;
    /**
     * Created lazily by the first tdxOpenSdjy call and then reused across calls; stays null until
     * the page asks for trading.
     */
    private V3tdxGgJyToolbar mGgJyToolBar;
    private final String ID_BUY = "ID_BUY";//委托买入
    private final String ID_SELL = "ID_SELL";//委托卖出
    private final String ID_CD = "ID_CD";//撤单
    private final String ID_CC = "ID_CC";//持仓
    private final String ID_QD = "ID_QD";//钱袋
    private final String ID_QH_PC = "ID_QH_PC";//期货平仓
    /**
     * Subscriptions are registered here, before any dialog exists, so onSendOper can be called
     * while mWebMoreDialog is still null.
     */
    public WebMoreDialog(Context context, tdxZdyFrameToolBase tdxToolBase){
        mContext = context;
        mOwnerTool = tdxToolBase;
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseDialog", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxOpenWebMore", "");
    }
    public void showDialog(tdxItemInfo Item, String mstrCode, int mSetcode, String mName){
        // Building happens only while no dialog is held; after a message close sets it back to
        // null, the next call builds a new dialog and web view.
        if (mWebMoreDialog == null){
            try {
                mWebMoreDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_full"));
            } catch (Exception e) {
                mWebMoreDialog = new Dialog(mContext);
            }
            mWebMoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a null Item the dialog is created with no content or size, and later calls take
            // the reshow branch.
            if (Item != null){
                if (!TextUtils.isEmpty(Item.mstrRunTag)) {
                    if (Item.mstrRunTag.startsWith("http")) {
                        mstrRunTag = Item.mstrRunTag;
                    } else {
                        mstrRunTag = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + Item.mstrRunTag;
                    }
                }
                // Height is read from the item's size domain and scaled by the vertical rate; it
                // becomes the window height below.
                mHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(Item.mSizeDomain, "Height"));

                mstrUrl = String.format("%s&zqname=%s&ViewID=%s",mstrRunTag, mName, tdxStaticFuns.GenWebViewID(mWebMoreDialog));
                if (mstrUrl.contains("#BJJYFLAG#")){
                    int hqggFlag = ZdyToolUtil.getHqggFlag(mContext);
                    mstrUrl = mstrUrl.replace("#BJJYFLAG#", ""+hqggFlag);
                }
                if (mstrUrl.contains("#ZQSETCODE#")) {
                    mstrUrl = mstrUrl.replace("#ZQSETCODE#", "" + mSetcode);
                }
                // When mstrCode is empty, #ZQCODE# stays in the url untouched.
                if (mstrUrl.contains("#ZQCODE#")) {
                    if (!TextUtils.isEmpty(mstrCode)) {
                        mstrUrl = mstrUrl.replace("#ZQCODE#", mstrCode);
                    }
                }
                if (mstrUrl.contains("#HOSTTYPE#")) {
                    // The placeholder is replaced by a whole "hostType=N" pair, not just the
                    // number, using the current bottom trade-switch flag.
                    String sdjyHostType = "hostType=" + tdxAppFuncs.getInstance().getBottomSwitchTradeFlag();
                    mstrUrl = mstrUrl.replace("#HOSTTYPE#", sdjyHostType);
                }
                mTdxWebView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, tdxAppFuncs.getInstance().GetCurView(),
                        0L, 0);
                mTdxWebView.SetCurGgxInfo(mSetcode, mstrCode, mName);
                mTdxWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
                    @Override
                    public String onTdxWebCall(String funcName, String strParam, String curUrl, String param3, tdxModuleInterface.tdxModeuleWebCallListener wbListener) {
                        if (TextUtils.equals(funcName, "tdxOpenSdjy")) {
                            if (mGgJyToolBar == null) {
                                mGgJyToolBar = new V3tdxGgJyToolbar(mContext, null, tdxAppFuncs.getInstance().GetHandler());
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(strParam);
                                // optInt yields 0 when "Hosttype" is missing, so the toolbar is
                                // switched to host type 0.
                                int Hosttype = jsonObject.optInt("Hosttype");
                                String TradeType = jsonObject.optString("TradeType");
                                String tradeTag = jsonObject.optString("TradeTag");
                                String itemId = jsonObject.optString("ItemId");
                                // Both "ItemId" and "ItemID" spellings are accepted, with "ItemId"
                                // preferred.
                                if (TextUtils.isEmpty(itemId)) {
                                    itemId = jsonObject.optString("ItemID");
                                }
                                mGgJyToolBar.ProcessZdyToolSwitch(tdxTransfersDataTypeUtil.GetParseInt("" + Hosttype));
                                mGgJyToolBar.SetCurHostType(Hosttype);
                                mGgJyToolBar.SetCurCode(mstrCode, mSetcode, mName);
                                // The listener is set again on every call and forwards each popup
                                // state to the owner tool as a string, provided an owner was
                                // given.
                                mGgJyToolBar.SetJyWtPoupuWindowStateChangedListener(new V3tdxGgJyToolbar.JyWtPoupuWindowStateChangedListener() {
                                    @Override
                                    public void onPoupuWindowStateChanged(int state) {
                                        if (mOwnerTool != null) {
                                            mOwnerTool.SendToolBarListener("JyWtPoupuWinStateChanged",""+state);
                                        }
                                    }
                                });
                                int id;
                                // Maps the trade type to a toolbar action index: "ID_SELL" gives 1
                                // and "ID_QD" gives 6; an unknown or empty type falls back to 0,
                                // the same as buy.
                                switch (TradeType) {
                                    case ID_BUY:
                                        id = 0;
                                        break;
                                    case ID_SELL:
                                        id = 1;
                                        break;
                                    case ID_CD:
                                        id = 2;
                                        break;
                                    case ID_CC:
                                        id = 3;
                                        break;
                                    case ID_QD:
                                        id = 6;
                                        break;
                                    case ID_QH_PC:
                                        id = 7;
                                        break;
                                    default:
                                        id = 0;
                                }
                                // item stays null when no id was sent or the lookup finds nothing,
                                // and ProcessClick gets null in that case.
                                tdxItemInfo item = null;
                                if (!TextUtils.isEmpty(itemId)) {
                                    item = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemId);
                                }
                                mGgJyToolBar.ProcessClick(null, id, tradeTag, item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return "#ProcessED#";
                        } else if (TextUtils.equals(funcName, "tdxOpenWebTool")) {
                            try {
                                JSONObject jsonObject = new JSONObject(strParam);
                                String openID = jsonObject.optString("OpenID");
                                tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(openID);
                                JSONObject param = jsonObject.optJSONObject("OpenParam");//{ZQCODE: value, ZQSETCODE: value}
                                JSONObject m_Param = new JSONObject();
                                // Without an "OpenParam" object nothing is opened, although the
                                // call still counts as processed.
                                if (param == null) {
                                    return "#ProcessED#";
                                }
                                String ZQCODE = param.optString("ZQCODE");
                                int setCode = param.optInt("ZQSETCODE");
                                String zq_name = param.optString("ZQNAME");
                                // The page's ZQCODE, ZQSETCODE and ZQNAME keys are renamed to
                                // zqdm, setcode and zqname for the tool being opened.
                                m_Param.put("zqdm", ZQCODE);
                                m_Param.put("setcode", setCode);
                                m_Param.put("zqname", zq_name);
                                // An OpenID that matches no configured item opens nothing.
                                if (item != null) {
                                    ZdyToolUtil.processItemClick(mContext, item, mOwnerTool, m_Param);
                                 }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return "#ProcessED#";
                        } else if (TextUtils.equals(funcName, "switchSdjyHostType")||TextUtils.equals(funcName, "tdxSetHqggBjjyState")) {
                            try {
                                JSONObject jsonObject = new JSONObject(strParam);
                                int sdjyHostType = jsonObject.optInt("HostType", 0);
                                // tdxSetHqggBjjyState reads its state from the string "Value"
                                // instead of "HostType"; for {"Value":"1"} the result is 1.
                                if (TextUtils.equals(funcName, "tdxSetHqggBjjyState")) {
                                    String value = jsonObject.optString("Value", "0");
                                    sdjyHostType = tdxTransfersDataTypeUtil.GetParseInt(value);
                                }
                                if (mOwnerTool != null) {
                                    // Only 1 selects trading mode 1; 0, 2 or any other value sends
                                    // "0" and sets the flag to 0. The global flag changes only
                                    // when an owner tool exists.
                                    if (sdjyHostType == 1) {
                                        mOwnerTool.SendToolBarListener("BOTTOM_SWITCH_TRADE_MSG","1");
                                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(1);
                                    } else {
                                        mOwnerTool.SendToolBarListener("BOTTOM_SWITCH_TRADE_MSG","0");
                                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return "#ProcessED#";
                        }
                        return "";
                    }
                });
                // Content is set first so the show view has a parent container, which is what the
                // little-app proxy is registered against.
                mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
                TdxTAppUtil.getInstance().addTAppProxy(this, (View) mTdxWebView.GetShowView().getParent());
                // If no proxy is found for this object, nothing is loaded here and the dialog
                // shows an empty web view.
                String tAppUri = TdxTAppUtil.getInstance().converTAppUri(mstrUrl);
                TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
                if (tAppProxy != null) {
                    tAppProxy.loadTApp(tAppUri, "");
                }
                mWebMoreDialog.setCanceledOnTouchOutside(true);
                // The dismiss listener does nothing, so a user dismiss or outside touch keeps the
                // dialog and web view for reuse by the next showDialog.
                mWebMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                Window window = mWebMoreDialog.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A fully transparent background leaves only the web content visible above the
                // area behind the dialog.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is the app's full width and the height is the scaled configured
                // height, with the window pinned to the bottom.
                lp.width = tdxAppFuncs.getInstance().GetWidth();
                lp.height = mHeight;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }else{
            if (mTdxWebView != null) {
                // On reuse the page is not reloaded; it is only told through tdxActivity() that it
                // is active again.
                mTdxWebView.loadUrl("javascript:tdxActivity()");
            }
        }
        // Reached on both paths, so every call ends with the dialog visible.
        mWebMoreDialog.show();
    }

    @Override
    public void onSendOper(String webViewID, String OrgCtrlID, String strParam) {
        // Only tdxCloseDialog is acted on; tdxOpenWebMore messages reach this method but are
        // ignored.
        if (OrgCtrlID!=null && !OrgCtrlID.isEmpty() && OrgCtrlID.equals("tdxCloseDialog")){
            //根据strParam里的ViewID判断是不是需要关闭的WebDialog
            if (mWebMoreDialog != null && mWebMoreDialog.isShowing()) {
                // Recomputed from the same dialog object that produced the ViewID placed in the
                // url, so the two match for this instance.
                String thisID = tdxStaticFuns.GenWebViewID(mWebMoreDialog);
                try {
                    JSONObject jsonObject = new JSONObject(strParam);
                    String newId = jsonObject.optString("ViewID");
                    // A message without a ViewID closes nothing, so a close request never closes a
                    // dialog it doesn't name.
                    if (newId == null || newId.isEmpty()) {
                        return;
                    }
                    if (thisID.equals(newId)) {
                        // cancel is followed by dropping the reference, so isWebMoreDialogShowing
                        // returns false and the next showDialog builds a new dialog.
                        mWebMoreDialog.cancel();
                        mWebMoreDialog = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭当前弹窗
     */
    public void dismissWebMoreDialog() {
        // Unlike a message close, this keeps the dialog instance, so a later showDialog reshows
        // the same page.
        if (mWebMoreDialog != null) {
            mWebMoreDialog.dismiss();
        }
    }
    public void CloseGgTrade(){
        // The toolbar exists only after the page has called tdxOpenSdjy; before that this does
        // nothing.
        if (mGgJyToolBar != null){
            mGgJyToolBar.ClosePopWindow();
        }
    }
    public V3tdxGgJyToolbar GetGgJyToolBar(){
        return mGgJyToolBar;
    }
    @Override
    public void onReady(String loadUrl) {
        if (mWebMoreDialog == null){
            return;
        }
        // The show view is set as content again before loading, so the dialog shows the web view
        // and not any view the proxy may have placed in its container.
        mWebMoreDialog.setContentView(mTdxWebView.GetShowView());
        mTdxWebView.loadUrl(loadUrl);
    }
    @Override
    public <T> T getTapInfo(String infoTag, Object param) {
        // "GetLoadUrl" returns the web view's current url, or "" before a web view exists; every
        // other tag returns null.
        if (TextUtils.equals(infoTag, "GetLoadUrl")){
            if (mTdxWebView != null){
                return (T) mTdxWebView.getUrl();
            }else{
                return (T) "";
            }
        }
        return null;
    }
    @Override
    public void onLoadErr(int icode, String loadUrl) {
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public boolean isWebMoreDialogShowing(){
        // False before the first showDialog and after a message close; after a plain dismiss it
        // reports the held dialog's state.
        if (mWebMoreDialog == null){
            return false;
        }
        return mWebMoreDialog.isShowing();
    }
}
