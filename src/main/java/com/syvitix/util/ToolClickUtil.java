/*
 * Turns taps on toolbar items, the skin icon and repeated tab-bar taps into framework actions.
 * handleNormalToolClick tries its handlers in a fixed order: first a typed page jump (Tap,
 * UIConfig or Webcall), then an item with action "1", then a JavaScript response in the current
 * web view, and last built-in names such as Back, More, Close, Find and FindBox. clickChangeSkin
 * switches between skin indices 0 and 1. It uses the instance flag mbLockSetSkin to ignore further
 * switches for one second. handleDoubleClick picks a tab's repeat-tap behaviour from a stored
 * preference, or else from the tab's params.
 */
package com.syvitix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.callback.WebLoadCallback;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxtappmodule.FindModalInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TapParams;
import com.syvitix.tdxtappmodule.ToolBarItemInfo;
import com.syvitix.tdxtappview.WebMoreDialog;
import com.syvitix.ui.ToolBarViewModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolClickUtil {

    private ToolClickUtil() { }

    static class ViewHolder {
        private static ToolClickUtil instance = new ToolClickUtil();
    }

    public static ToolClickUtil getInstance() {
        return ViewHolder.instance;
    }
    /**
     * Shared across clickChangeSkin calls on the singleton. It is set true right after a skin
     * switch and reset by a handler callback 1000 ms later, so taps inside that window only change
     * the icon.
     */
    boolean mbLockSetSkin = false;
    /**
     * Action "1" means the item name is a config key. The matching item info is looked up and
     * passed to the shared item click process with no extra bundle; any other action returns
     * false.
     */
    public boolean handleToolClick(Activity activity, final ToolBarViewModel toolBarViewModel, ToolBarItemInfo.ToolBarItemList itemList, View parent) {
        if(TextUtils.equals(itemList.getAction(), "1")){
            String name = itemList.getName();
            tdxItemInfo temInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(name);
            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(temInfo, null);
            return true;
        }else
        return false;
    }

    /**
     * Builds {"itemtoolname": name}, or an empty object when name is null or empty. A put failure
     * is swallowed and the object is still returned.
     */
    private JSONObject GetBtnJsObjTag(String name) {
        JSONObject objTag = new JSONObject();
        try {
            if(!TextUtils.isEmpty(name)) {
                objTag.put("itemtoolname", name);
            }
        } catch (Exception e){}
        return objTag;
    }

    /**
     * A null run param means no page jump is configured. Otherwise the param is turned into a
     * string and passed with the type and run tag to the overload.
     */
    public boolean handleJumpPageToolClick(ToolBarItemInfo.ToolBarItemList itemList) {
        if (itemList.getRunParam() == null) {
            return false;
        }
        return handleJumpPageToolClick(itemList.getType(), itemList.getRunTag(), itemList.getRunParam().toString());
    }

    /**
     * Both type and runTag must be non-empty. An unknown type returns false, so the caller moves
     * on to its next handler.
     */
    public boolean handleJumpPageToolClick(String type, String runTag, String runParam) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(runTag)) {
            if(TextUtils.equals(type, "Tap")){
                try {
                    // runParam must be the text of a JSON object, and the tap name is merged into
                    // it. For example, {"a":1} with runTag "news" becomes {"a":1,"tapName":"news"}
                    // before tdxOpenTap is called.
                    JSONObject jsonObject = new JSONObject(runParam);
                    jsonObject.put("tapName", runTag);
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenTap", jsonObject.toString(), null);
                } catch (JSONException e) {
                    // If parsing fails, the tap is not opened, but true is still returned, so no
                    // later handler runs.
                    e.printStackTrace();
                }

                return true;
            } else if(TextUtils.equals(type, "UIConfig")) {
                // UIConfig treats runTag as an item key and follows the same route as items with
                // action "1".
                tdxItemInfo temInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(runTag);
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(temInfo, null);
                return true;
            } else if(TextUtils.equals(type, "Webcall")) {
                // Webcall uses runTag itself as the function name and passes runParam through
                // unchanged.
                tdxAppFuncs.getInstance().tdxFuncCall("", runTag, runParam, null);
                return true;
            }
        }
        return false;
    }


    /**
     * 工具栏按钮点击逻辑
     *
     * @param activity
     * @param viewModel
     * @param itemList
     * @param parent
     * @return
     */
    public boolean handleNormalToolClick(Activity activity, final ToolBarViewModel viewModel, ToolBarItemInfo.ToolBarItemList itemList, View parent) {
        // Returns true as soon as any handler claims the click. Because of the order, a page-jump
        // config or action "1" wins over a JavaScript response, which in turn wins over the
        // built-in name cases.
        boolean handled = false;
        if (handleJumpPageToolClick (itemList)) {
            return true;
        }

        if (handleToolClick(activity, viewModel, itemList, parent)) {
            return true;
        }

        // Applies only when the current view can load URLs. For example, a response of "onShare"
        // is run as "javascript:onShare()".
        if (!TextUtils.isEmpty(itemList.getResponse()) && viewModel.getCurUIViewBase() instanceof WebLoadCallback) {
            WebLoadCallback callback = (WebLoadCallback)viewModel.getCurUIViewBase();
            callback.loadUrl("javascript:" + itemList.getResponse() + "()");
            return true;
        }

        String name = itemList.getName();

        // Names not listed here fall to default and leave handled false.
        switch (name) {
            case "Back": {
                handled = true;
                // When the view model reports system-back handling and the current view is a web
                // view, back calls the page's configured back function instead of finishing the
                // activity.
                if (viewModel.isSystemKeyBack() && viewModel.getCurUIViewBase() instanceof WebLoadCallback) {
                    WebLoadCallback callback = (WebLoadCallback) viewModel.getCurUIViewBase();
                    callback.loadUrl("javascript:" + viewModel.getBackFunc() + "()");
                } else {
                    activity.finish();
                }
                break;
            }

            case "Wenda": {
                handled = true;
                // Opens a local-URL page through tdxOpenUrl. OpenParam is nested as a JSON string,
                // not as an object.
                JSONObject pageData = new JSONObject();
                try {
                    pageData.put("OpenName", "小达机器人");
                    pageData.put("OpenUrl", "tdx_wenda_mobile/page_main.html");
                    pageData.put("OpenType", "native");
                    JSONObject temParam = new JSONObject();
                    temParam.put("UrlType", "Absolute");
                    temParam.put("WebViewType", "LocalURL");
                    temParam.put("PullMode", "0");
                    temParam.put("InputFocusNoScroll", "1");
                    pageData.put("OpenParam", temParam.toString());

                    // The open call is made only after every field is set. A JSONException skips
                    // the call, but the click still counts as handled.
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", pageData.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }

            case "More": {
                handled = true;
                // Only the "tdxCloseTap" callback result acts: it finishes every tracked tap
                // activity that shows the same tap directory as this view model.
                WebMoreDialog dialog = new WebMoreDialog(activity, "homePageAddDefaultFunc");
                dialog.setMoreListener(new WebMoreDialog.WebMoreCallBack() {
                    @Override
                    public void onMoreCallBack(String temlet) {
                        if("tdxCloseTap".equals(temlet))
                            UITapManage.getInstance().closeByCurOpenTapDir(viewModel.getCurOpenTapDir());
                    }
                });
                dialog.showDialog();
                break;
            }

            case "Close": {
                handled = true;
                // Closes every tap activity whose directory equals the current one, not just the
                // top activity.
                UITapManage.getInstance().closeByCurOpenTapDir(viewModel.getCurOpenTapDir());
                break;
            }
            case "Find": {
                handled = true;
                // If the frame config has no "FlutterSearch" item, the click is still reported as
                // handled but does nothing.
                tdxItemInfo infoTem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
                if (infoTem == null) {
                    break;
                }
                // The status bar state is reset before search opens. After the item click process
                // runs, the drawer status bar colour is reapplied from the top bar's BackColor.
                TdxFunctionUtil.setStatusBarState(activity, 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("tdxSingleInStack", true);
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(infoTem, bundle);
                StatusBarUtil.setColorForDrawerLayout(activity, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                break;
            }
            case "FindBox": {
                // The modal is looked up by the item's find-modal key. handled is true even when
                // the modal or the search item is missing.
                FindModalInfo modal = viewModel.getFindInfo(itemList.getFindModal());
                handled = true;
                tdxItemInfo infoTem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
                if (infoTem == null || modal == null) {
                    break;
                }
                TdxFunctionUtil.setStatusBarState(activity, 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("tdxSingleInStack", true);
                // The tabs are serialized with fastjson and then wrapped again. As a result, the
                // bundle's FindBox value is JSON whose "tabs" field is itself JSON text, next to
                // select_tab, placeHolder and init_style.
                String jsonString = JSON.toJSONString(modal.getTabs());
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("tabs",jsonString);
                map.put("select_tab",modal.getSelect_tab());
                map.put("placeHolder",modal.getPlaceHolder());
                map.put("init_style",modal.getInit_style());
                String json = JSON.toJSONString(map);
                bundle.putString("FindBox",json);
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(infoTem, bundle);
                StatusBarUtil.setColorForDrawerLayout(activity, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                break;
            }
            default: {
                break;
            }
        }
        return handled;
    }

    /**
     * 点击切换肤色图标的时候换图
     * @param activity
     * @param ivSkin
     * @param itemList
     */
    public void clickChangeSkin(Activity activity, ImageView ivSkin, ToolBarItemInfo.ToolBarItemList itemList){
        // Only items named "Skin" are handled. The icon is always swapped, using the file name
        // from the icon path, even while the lock is set or follow-system mode is on.
        if(TextUtils.equals("Skin", itemList.getName())){
            String IconData = UITapManage.getInstance().getIconNameByPath(itemList.getIcon());
            ivSkin.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(IconData));

            if(mbLockSetSkin)
                return;

            // 如果在系统模式中，提示语tips修改
            boolean bSysSkin = new tdxSharedReferences(activity).getBooleanValue("SUP_SYSTEM", false);
            if(bSysSkin){
                tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_SHOW_TIPS","提示,当前设置为跟随系统模式，可以在我的设置中关闭此模式选择其它皮肤");
                return;
            }

            try {
                // If the config, the skin manager or the current skin is missing, the method
                // returns silently after the icon change.
                if (tdxFrameCfgV3.getInstance() == null
                        || tdxFrameCfgV3.getInstance().GetTdxSkinMan() == null
                        || tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() == null)
                    return;

                tdxSkinMan.tdxSkinInfo skinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                int iSkinNo = 1;// 临时变量
                // 根据当前皮肤序号切换到另一套皮肤
                if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetIndexBySkinInfo(skinInfo) == 0) {
                    iSkinNo = 1;
                }else{
                    iSkinNo = 0;
                }
                JSONObject objSkinInfo = new JSONObject();
                objSkinInfo.put("SetType", "#GetColorSet#");
                objSkinInfo.put("CurNo", iSkinNo);
                tdxAppFuncs.getInstance().SetModuleActions(activity, "tdxSetXTSet", objSkinInfo.toString(), null);

                // The current skin is read again after tdxSetXTSet, so the bar style comes from
                // the skin just applied.
                String barStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
                if(barStyle != null) {
                    // A "Dark" bar style sets the light-status-bar flag. Any other non-null style
                    // uses LAYOUT_STABLE instead, and a null style leaves the status bar flags
                    // unchanged. API 23 and later set the decor view flags directly; older
                    // versions go through StatusBarLightMode.
                    if(barStyle.equals("Dark")) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {// 6.0以下黑色字体
                            TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), true, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        } else {
                            TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), false, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }

                // 按配置设置导航栏颜色
                int nNavigationBar = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR", 0);
                // NAVIGATIONBAR 0, the default, uses the top bar's BackColor and 2 uses
                // NavigationBarColor. Any other value leaves the navigation bar colour unchanged.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(nNavigationBar == 0){
                        tdxAppFuncs.getInstance().getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                    } else if(nNavigationBar == 2){
                        tdxAppFuncs.getInstance().getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
                    }
                }

                // The lock is set only if every step above ran without an exception. An exception
                // is swallowed silently and leaves the lock unset.
                mbLockSetSkin = true;
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mbLockSetSkin = false;
                    }
                }, 1000);
            }catch (Exception e){

            }
        }
    }

    /**
     * 首页Tab重复点击时，按配置的SelectTouch动作处理（搜索、发送消息或刷新）
     *
     * @param activity
     */
    public void handleDoubleClick(Context activity, boolean SYTabSwitch, final TabBarItemInfo tabInfo) {
        // Returns at once unless SYTabSwitch is true, the framework's click flag is positive and
        // tdxStaticFuns.isFastClick does not report a fast repeat.
        if(!SYTabSwitch) return;
        if(!(tdxAppFuncs.getInstance().GetEnableSYTabClickFlag()>0)) return;
        if(tdxStaticFuns.isFastClick()) return;
        TapParams params = tabInfo.getParams();
        String selecttouch = "";
        if(params==null){
            selecttouch = "";
        }
        else{
            selecttouch = params.getSelectTouch();
        }

        String tabKey = tabInfo.getText();
        String itemid = tabInfo.getTabId();

        // A non-empty value stored under the tab's text in TabSelectTouchAction overrides
        // SelectTouch from the params. The value "None" turns the action off.
        SharedPreferences sp = activity.getSharedPreferences("TabSelectTouchAction", Context.MODE_PRIVATE);
        String getSelecttouch = sp.getString(tabKey, "");//读取存入的Item，例如不存在，读取默认“”

        if (!TextUtils.isEmpty(getSelecttouch)) selecttouch = getSelecttouch;
        if(selecttouch.equals("None"))
            return;
        // "Find" records the repeat tap and then requests openpyxgdialog. A tab id of HQ_ZXG uses
        // the no-argument recording call.
        if(TextUtils.equals(selecttouch, "Find")){
            if("HQ_ZXG".equals(itemid)) {
                tdxXwtjUtil.getInstance().addZxgDoubleClickToSearch();
            } else {
                tdxXwtjUtil.getInstance().addZxgDoubleClickToSearch(itemid, tabKey);
            }
            tdxAppFuncs.getInstance().SetModuleActions(activity, "openpyxgdialog", "", null);
        }else if(TextUtils.equals(selecttouch, "SendMSG") ||"自选".equals(tabKey) ||"行情".equals(tabKey) ) {
            JSONObject temParam = new JSONObject();
            try {
                temParam.put("itemid", itemid);
                tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX", temParam.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(TextUtils.equals(selecttouch, "ReFresh")){
            // onHqRefresh is called only when the view manager has a current view.
            if(tdxAppFuncs.getInstance().GetViewManage().GetCurView()!=null)
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().onHqRefresh( );
        }
    }
}
