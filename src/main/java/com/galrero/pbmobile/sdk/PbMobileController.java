/*
 * SDK facade with no instance state; everything goes through singletons such as PbGlobalData,
 * PbUIManager and PbThemeManager. jumpTo parses a jump string into a Bundle, applies a
 * registration gate, and then either sends certain page ids to dedicated handlers or issues a
 * generic PbUICommand. Before issuing it, the page id is swapped for 900005 plus a url when
 * PbPageIdH5ModuleContrast.cfg lists that id. The remaining methods forward theme, elder-style,
 * navigation, theme-broadcast and SDK-info requests to their managers.
 */
package com.galrero.pbmobile.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.home.PbMainNavgatorManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.login.PbRiskTradeManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.pbmobile.utils.PbOpenDZHUtil;
import com.galrero.pbmobile.utils.PbOpenEStarUtil;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbMobileController {
    /**
     * setThemeId accepts only these two values; any other id is ignored.
     */
    public static String PB_THEME_ID_BLACK = "Theme_Black";
    public static String PB_THEME_ID_WHITE = "Theme_White";
    /**
     * Any exception thrown while parsing or dispatching on the calling thread is printed, and the
     * jump is dropped.
     */
    public void jumpTo(Activity activity, String jumpInfo){
        Bundle params = new Bundle();
        try {
            PbH5Utils.parseUrl(jumpInfo, params);

            // Bundle.getInt returns 0 when pageId is absent, and such a jump reaches the default
            // path with the key "0".
            int pageId = params.getInt("pageId");
            String strUncheck = params.getString("uncheck");
            // The gate runs only when uncheck is explicitly parsed as 0; absent or empty means 1.
            // For example, uncheck=0 with pageId 300001 and no cloud token shows the register page
            // instead.
            int uncheck = 1;
            if (strUncheck != null && !strUncheck.isEmpty()) {
                uncheck = PbSTD.StringToInt(strUncheck);
            }

            //当uncheck=1时，不论是否是游客模式均允许跳转
            if (uncheck == 0 && pageId != 800011) {
                //当前模式为注册模式时，跳转注册流程
                String token = PbGlobalData.getInstance().getCloudCertifyToken();
                if (token == null || token.isEmpty()) {
                    PbRegisterManager.getInstance().showRegisterPage();
                    return;
                }
            }
            // Every handled case returns; only the default case continues to the generic command
            // below.
            switch (pageId) {
                case 800011:
                    {
                        // Id 800011 is exempt from the registration gate above.
                        PbRegisterManager.getInstance().logoutRegisterFromSDK();
                    }
                    return;
                case 300001:
                    {
                        String code = params.getString("code");
                        processCodeJump(activity, code);
                    }
                    return;
                case 800006:
                    {
                        if (activity != null) {
                            // With a null activity these UI-thread cases silently do nothing.
                            activity.runOnUiThread(() -> {
                                PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>((androidx.fragment.app.FragmentActivity) activity));
                            });
                        }
                    }
                    return;
                case 800018:
                    {
                        // These values are read on the calling thread and passed through as-is,
                        // possibly null.
                        String yyb = params.getString("yyb");
                        String qdh = params.getString("qdh");
                        String phoneNum = params.getString("phoneNum");
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                PbOpenAccountUtil.procFutureOpenAccountWithParams(activity, yyb, qdh, phoneNum);
                            });
                        }
                    }
                    return;
                case 800021:
                {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                                PbOpenEStarUtil.openEStarSDK(activity);
                        });
                    }
                }
                return;
                case 800022:
                {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                                PbOpenDZHUtil.openDZY(activity);
                        });
                    }
                }
                return;
                case 802900:
                case 802901:
                    {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The whole parsed bundle is handed over, including pageId.
                                    PbQuickTradeManager.getInstance().customerJumpTrade(params);
                                }
                            });
                        }
                    }
                    return;
                case 802012:
                    {
                        // Unlike the UI-thread cases, this call has no null check on activity.
                        new PbRiskTradeManager().showRiskBook(activity);
                    }
                    return;

                case 802005:
                    {
                        Intent autoResearchintent = new Intent();
                        autoResearchintent.putExtras(params);
                        String loginType = params.getString("loginType");
                        // LOGINTYPE falls back to "-3" when loginType is missing or empty.
                        autoResearchintent.putExtra("LOGINTYPE",
                                TextUtils.isEmpty(loginType) ? "-3" : loginType);
                        autoResearchintent.putExtra("JUMPTYPE", 1005);
                        autoResearchintent.putExtra("QUICKTRADE", true);
                        autoResearchintent.putExtra("WITHBACK", true);
                        // Cleared before the command is executed.
                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                        // The fourth argument is true only when closeBefore is "1".
                        PbUICommand autoResearchCommand = new PbUICommand(pageId, activity, autoResearchintent,
                                "1".equalsIgnoreCase(params.getString("closeBefore")));
                        PbUIManager.getInstance().execUICommand(autoResearchCommand);
                    }
                    return;

                // 回调到APP原生代码来处理条件单
                case 902304:
                    {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                jumpToCondition(params, activity);
                            });
                        }
                    }
                    return;

                case 800027:
                    // Needs no activity; the argument is not used here.
                    PbPerimissionsDialogHelper.launchAppDetailsSettings();
                    return;
                case 805021:
                    {
                        Intent intent = new Intent();
                        // The url comes from the privacy data, and the command reuses the same
                        // page id.
                        intent.putExtra("url", PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl"));
                        PbUIManager.getInstance().execUICommand(new PbUICommand(805021, activity, intent, false));
                    }
                    return;
                case 805022:
                    {
                        Intent intent = new Intent();
                        intent.putExtra("url", PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl"));
                        PbUIManager.getInstance().execUICommand(new PbUICommand(805022, activity, intent, false));
                    }
                    return;
                default:
                    {
                    }
                    break;
            }

            String theUrl;
            // The id is turned back into a string to act as the key in the cfg lookup.
            String pageIdReduction = PbSTD.IntToString(pageId);
            String urlbyPageId = getUrlbyPageid(activity, pageIdReduction);
            if (!TextUtils.isEmpty(urlbyPageId)) {
                theUrl=urlbyPageId;
                // For example, if the cfg maps "123456" to a url, a jump to 123456 opens page
                // 900005. The bundle's pageId and url are rewritten too.
                pageId = 900005;
                params.putInt("pageId", pageId);
                params.putString("url", theUrl);
            }

            Intent theIntent = new Intent();
            theIntent.putExtras(params);
            // The intent carries every parsed parameter, plus any rewritten pageId and url.
            PbUIManager.getInstance().execUICommand(new PbUICommand(pageId, activity, theIntent, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnNavItemClickListener(OnNavItemClickListener onNavItemClickListener) {
        PbMainNavgatorManager.getInstance().setOnNavItemClickListener(onNavItemClickListener);
    }

    /**
     * 自定义主题修改
     * @param themeId 黑主题 - Theme_Black，白主题 - Theme_White
     */
    public void setThemeId(String themeId) {
        if (themeId.equals(PB_THEME_ID_WHITE) || themeId.equals(PB_THEME_ID_BLACK)) {
            PbThemeManager.getInstance().changeTheme(themeId);
        }
    }

    public String getThemeId() {
        return PbThemeManager.getInstance().getCurrentThemeId();
    }

    /**
     * 设置是否开启适老化样式
     */
    public void setElderStyle(boolean isOpen) {
        if (isOpen) {
            PbThemeManager.getInstance().openElderStyle();
        } else {
            PbThemeManager.getInstance().closeElderStyle();
        }
    }

    /**
     * 获取当前是否为适老化样式
     */
    public boolean isElderStyle() {
        return PbThemeManager.getInstance().isElderStyle();
    }

    /**
     * 注册主题变化回调
     * @return receiver，需要在退出页面的时候调用unRegisterThemeListener
     */
    public PbThemeChangeReceiver registerThemeListener(PbOnThemeChangedListener onThemeChangedListener) {
        // Listens for the CHANGE_THEME action on the global context; keep the returned receiver so
        // it can be passed to unRegisterThemeListener.
        PbThemeChangeReceiver localReceiver = new PbThemeChangeReceiver(onThemeChangedListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext()).registerReceiver(localReceiver, intentFilter);
        return localReceiver;
    }

    /**
     * 取消注册广播
     */
    public void unRegisterThemeListener(PbThemeChangeReceiver localReceiver) {
        LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext()).unregisterReceiver(localReceiver);
    }

    /**
     * Field names are matched ignoring case; an empty or unknown field gives "".
     */
    public String getPbSDKInfo(String field) {
        if (TextUtils.isEmpty(field)) {
            return "";
        } else if (field.equalsIgnoreCase("InnerVer")) {
            return PbGlobalData.getInstance().getInnerVersion();
        } else if (field.equalsIgnoreCase("UUID")) {
            return PbGlobalData.getInstance().getUUID();
        }
        return "";
    }

    private void processCodeJump(Activity activity, String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Removes every digit run, so "rb2405" yields the breed code "rb".
        String breedCode = code.replaceAll("[\\d]+", "");
        //遍历配置表,判断代码是否属于某个品种,属于则判断代码是否在规则表内,在则跳转详情页
        for (PbCUserMarket market : PbFuturesConfigBean.getInstance().getSettingList()) {
            for (PbCUserMarketMenu breed : market.getMarketMenuList()) {
                boolean isMapping = false;
                // A breed code may list several alternatives separated by "|", such as "RB|HC",
                // and any one of them can match.
                if (breed.mBreedCode.contains("|")) {
                    String[] breeds = breed.mBreedCode.split("\\|");
                    for (String theBreed : breeds) {
                        // The comparison ignores case, so "rb" matches "RB".
                        if (theBreed.toUpperCase().equalsIgnoreCase(breedCode.toUpperCase())) {
                            isMapping = true;
                            break;
                        }
                    }
                } else {
                    isMapping = breed.mBreedCode.toUpperCase().equalsIgnoreCase(breedCode.toUpperCase());
                }
                if (isMapping) {
                    //判断是否是已配置的合约
                    for (PbCUserMarketMenuRule rule : breed.mRules) {
                        // Only rules of type "1" are checked; the rule's market id is parsed to an
                        // int and narrowed to short.
                        if ("1".equalsIgnoreCase(rule.mType)) { //合约
                            PbNameTableItem theItem = PbHQDataManager.getInstance()
                                .getNameTableItem((short) PbSTD.StringToInt(rule.mMarketID), rule.mCode);
                            // Full match, ignoring case, of the exchange contract id against the code;
                            // the first matching rule opens detail page 801001 and stops the search.
                            if (theItem.ExchContractID.toUpperCase().equals(code.toUpperCase())) {
                                //找到合约我们的合约
                                Intent intent = new Intent();
                                intent.putExtra("market", theItem.MarketID);
                                intent.putExtra("code", theItem.ContractID);
                                intent.putExtra("groupflag", theItem.GroupFlag);
                                PbUICommand detailCmd = new PbUICommand(801001, activity, intent, false);
                                PbUIManager.getInstance().execUICommand(detailCmd);
                                return;
                            }
                        }
                    }
                    // The search ends at the first matching breed, even when none of its rules
                    // matched the code.
                    return;
                }
            }
        }
    }

    private String getUrlbyPageid(Activity activity, String pageIdReduction) {
        // Reads and parses the cfg file on every call. Returns null when the file is empty or
        // unreadable, the key is missing, or parsing fails, because the exception is caught.
        PbFileService service = new PbFileService(activity.getApplicationContext());
        String javasDocsListPath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbPageIdH5ModuleContrast.cfg");
        String javasDocsListJson = service.readFileWithPath(javasDocsListPath);
        if (javasDocsListJson != null && !javasDocsListJson.isEmpty()) {
            try {
                // A result that is not a JSON object fails this cast, which is caught below.
                JSONObject javasDocsListObj = (JSONObject) JSONValue.parse(javasDocsListJson);
                if (javasDocsListObj.containsKey(pageIdReduction)) {
                    String ur = javasDocsListObj.getAsString(pageIdReduction);
                    return ur;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void jumpToCondition(Bundle params, Activity activity) {
        final Activity fActivity = activity;
        // The status is read once; a value other than 0 or -1 starts the binding flow.
        int bindStatus = PbBindAccountManager.getInstance().getBindStatus();
        switch (bindStatus) {
            //已经绑定，直接进入页面
            case 0: {
                Intent theIntent = new Intent();
                theIntent.putExtras(params);
                PbUICommand command = new PbUICommand(900005, activity, theIntent, false);
                PbUIManager.getInstance().execUICommand(command);
                return;
            }

            //未注册登录，走注册流程
            case -1: {
                PbRegisterManager.getInstance().showRegisterPage();
                return;
            }

            //其他状态，走绑定流程
            default: {
                Toast.makeText(fActivity, "启动云交易服务……", Toast.LENGTH_SHORT).show();
                //开始绑定流程，绑定成功之后，直接打开页面
                PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                    // Opens the same page 900005 that status 0 opens directly, using the params
                    // captured from this call.
                    @Override
                    public void onBindingComplete() {
                        //绑定成功之后，直接打开页面
                        Intent theIntent = new Intent();
                        theIntent.putExtras(params);
                        PbUICommand command = new PbUICommand(900005, activity, theIntent, false);
                        PbUIManager.getInstance().execUICommand(command);
                    }

                    // On error or cancel nothing is opened, and no message is shown beyond the
                    // earlier toast.
                    @Override
                    public void onBindingError(String msg, boolean showAlert) {
                    }

                    @Override
                    public void onBindingCancel() {
                    }
                });
                // Binding starts only after the listener is installed, so completion reaches the
                // callback above.
                PbBindAccountManager.getInstance().startBindingAccount();
                return;
            }
        }
    }
}
