/*
 * Routes page-jump requests from WebView JavaScript and from SDK callers to app screens, keyed by
 * numeric page id. jumpTo parses a URL into a Bundle and switches on its pageId. Some ids go to
 * dedicated helpers, a futures code goes to the quote screen through processCodeJump, and any
 * other id goes to PbUIManager, redirected to an H5 page when getUrlbyPageid finds a mapping. The
 * jumpNavItemByPageId overloads serve native callers: ids accepted by isTjdPageId go to the cloud
 * trade manager with a URL from getTjdUrl, and other ids get an intent filled by getJumpIntent.
 * The activity given to the constructor is the only instance state and is the launch context for
 * commands built from jumpTo.
 */
package com.galrero.pbmobile.sdk.functionnavi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.home.PbMainNavgatorManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.OnNavItemClickListener;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKConst;
import com.galrero.pbmobile.trade.login.PbRiskTradeManager;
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
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FunctionNavigator {
    /**
     * Several jumpTo branches check this for null before posting work to it; others pass it on as
     * it is.
     */
    private FragmentActivity mActivity;

    public FunctionNavigator(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Exposed to WebView JavaScript, and Android runs such calls on a background thread, so the
     * helper-driven branches post their work with runOnUiThread. Exceptions thrown directly are
     * caught and printed here, but ones raised inside posted runnables happen later on the UI
     * thread, outside this try.
     */
    @JavascriptInterface
    public void jumpTo(String url) {
        Bundle result = new Bundle();
        try {
            PbH5Utils.parseUrl(url, result);
            // Every branch reads its inputs (pageId, code, loginType and so on) from the Bundle
            // given to parseUrl; a missing pageId reads as 0 and falls to the default branch.
            int targetPageId = result.getInt("pageId");
            switch (targetPageId) {
                case 800006:
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only this helper receives the activity wrapped in a
                                // WeakReference; the other helpers take it directly.
                                PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(mActivity));
                            }
                        });
                    }
                    break;
                case 800021:
                    if (mActivity != null) {
                        mActivity.runOnUiThread(() -> PbOpenEStarUtil.openEStarSDK(mActivity));
                    }
                    break;
                case 800027:
                    // Needs no activity, so it is called without the null check or the UI-thread
                    // post.
                    PbPerimissionsDialogHelper.launchAppDetailsSettings();
                    break;
                case 800022:
                    // 跳转到第三方大智慧开户
                    if (mActivity != null) {
                        mActivity.runOnUiThread(() -> PbOpenDZHUtil.openDZY(mActivity));
                    }
                    break;
                case 902304:
                    if (mActivity != null) {
                        // jumpToCondition gets the whole parsed Bundle and copies it into the page
                        // it opens.
                        mActivity.runOnUiThread(() -> jumpToCondition(result, mActivity));
                    }
                    break;
                case 300001:
                    // A null or empty code is ignored inside processCodeJump.
                    processCodeJump(result.getString("code"));
                    break;
                case 800011: {
                    PbRegisterManager.getInstance().logoutRegisterFromSDK();
                    break;
                }

                case 802005: {
                    Intent intent = new Intent();
                    intent.putExtras(result);

                    // Falls back to "-3" when the parameter is absent or empty; the whole parsed
                    // Bundle is also copied into the intent, so the raw loginType extra stays
                    // beside LOGINTYPE.
                    String loginType = result.getString("loginType");

                    if (TextUtils.isEmpty(loginType)) {
                        loginType = "-3";
                    }

                    intent.putExtra("LOGINTYPE", loginType);

                    intent.putExtra("JUMPTYPE", 1005);
                    intent.putExtra("QUICKTRADE", true);
                    intent.putExtra("WITHBACK", true);
                    // Cleared before execUICommand, so code that reads it while the command runs
                    // sees false.
                    PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;

                    // closeBefore is compared with "1" ignoring case; any other value, or none,
                    // passes false.
                    PbUICommand mPbUICommand = new PbUICommand(targetPageId, mActivity, intent, "1".equalsIgnoreCase(result.getString("closeBefore")));
                    PbUIManager.getInstance().execUICommand(mPbUICommand);
                    break;
                }
                case 802012:
                    // A new PbRiskTradeManager is created on each call and given mActivity as it
                    // is.
                    new PbRiskTradeManager().showRiskBook(mActivity);
                    break;
                case 805022: {
                    Intent intent = new Intent();
                    // Each agreement page takes its URL from the privacy data by field name and
                    // reuses its own page id for the command.
                    intent.putExtra("url", PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl"));
                    PbUIManager.getInstance().execUICommand(new PbUICommand(805022, mActivity, intent, false));
                    break;

                }
                case 805021: {
                    Intent intent = new Intent();
                    intent.putExtra("url", PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl"));
                    PbUIManager.getInstance().execUICommand(new PbUICommand(805021, mActivity, intent, false));
                    break;

                }
                case 800018: {
                        // Read outside the runnable so the effectively final locals can be
                        // captured by it.
                        String yyb = result.getString("yyb");
                        String qdh = result.getString("qdh");
                        String phoneNum = result.getString("phoneNum");
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yyb, qdh, phoneNum);
                                }
                            });
                        }
                        break;
                    }

                default: {
                    Intent intent = new Intent();
                    // Overwrites the method argument; the value is written back to result only
                    // when a mapped H5 URL replaces it below.
                    url = result.getString("url");
                    String pageIdStr = PbSTD.IntToString(targetPageId);
                    // Example: if pageId 123456 is a key in the page-to-H5 config with value
                    // x.html, the command goes to page 900005 and result gets pageId=900005 and
                    // url=x.html; unmapped ids keep their own page id and parameters.
                    String pageWebUrl = getUrlbyPageid(pageIdStr);
                    if (!TextUtils.isEmpty(pageWebUrl)) {
                        url = pageWebUrl;
                        targetPageId = 900005;
                        result.putInt("pageId", targetPageId);
                        result.putString("url", url);
                    }
                    intent.putExtras(result);
                    // Every parsed parameter travels with the intent; false is passed where the
                    // 802005 branch passes closeBefore.
                    PbUICommand command = new PbUICommand(targetPageId, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(command);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens page 801001 for the first rule of type "1", in the first configured menu whose breed
     * matches the letter part of code, whose quote contract starts with those letters.
     */
    private void processCodeJump(String code) {
        if (TextUtils.isEmpty(code)) return;
        // Removes every run of digits, so "rb2405" becomes "rb"; all matching below uses this
        // letter part only.
        code = code.replaceAll("[\\d]+", "");
        // 匹配交易所中品种
        List<PbCUserMarket> settingList = PbFuturesConfigBean.getInstance().getSettingList();
        for (PbCUserMarket market : settingList) {
            List<PbCUserMarketMenu> menuList = market.getMarketMenuList();
            for (PbCUserMarketMenu menu : menuList) {
                boolean needBreak = false;
                // mBreedCode may hold several breeds joined by |; "RB|HC" matches either rb or hc,
                // ignoring case.
                if (menu.mBreedCode.contains("|")) {
                    String[] split = menu.mBreedCode.split("\\|");
                    for (String breed : split) {
                        if (breed.toUpperCase().equalsIgnoreCase(code.toUpperCase())) {
                            needBreak = true;
                            break;
                        }
                    }
                } else {
                    needBreak = menu.mBreedCode.toUpperCase().equalsIgnoreCase(code.toUpperCase());
                }
                if (needBreak) {
                    List<PbCUserMarketMenuRule> mRules = menu.mRules;
                    for (PbCUserMarketMenuRule rule : mRules) {
                        if ("1".equalsIgnoreCase(rule.mType)) {
                            // Looks up the name table entry by the rule's market id, parsed and
                            // narrowed to short, and the rule's code.
                            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(
                                    (short) PbSTD.StringToInt(rule.mMarketID), rule.mCode);
                            // Prefix test: with code "rb", an entry whose ExchContractID is RB2405
                            // passes, and its market, contract and group flag go to the quote
                            // page.
                            if (nameTableItem.ExchContractID.toUpperCase().startsWith(code.toUpperCase())) {
                                Intent intent = new Intent();
                                intent.putExtra("market", nameTableItem.MarketID);
                                intent.putExtra("code", nameTableItem.ContractID);
                                intent.putExtra("groupflag", nameTableItem.GroupFlag);
                                PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
                                PbUIManager.getInstance().execUICommand(command);
                                return;
                            }
                        }
                    }
                    // 只处理第一个匹配的品种
                    return;
                }
            }
        }
    }

    /**
     * Returns the string stored under pageid in the JSON object read from
     * PbPageIdH5ModuleContrast.cfg. Returns null when the file content is null or empty, the key
     * is absent, or parsing fails.
     */
    public String getUrlbyPageid(String pageid) {
        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        String hqIndexConfigFilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbPageIdH5ModuleContrast.cfg");
        String contents = fileService.readFileWithPath(hqIndexConfigFilePath);
        if (contents != null && contents.length() > 0) {
            try {
                // If the top-level value is not a JSON object the cast throws ClassCastException,
                // which the catch turns into a null result.
                JSONObject configFile = (JSONObject) JSONValue.parse(contents);

                boolean isContains = configFile.containsKey(pageid);
                if (isContains) {
                    String url = configFile.getAsString(pageid);
                    return url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Forwards to the navigator manager singleton; this instance keeps no reference to the
     * listener.
     */
    public void setOnNavItemClickListener(OnNavItemClickListener listener) {
        PbMainNavgatorManager.getInstance().setOnNavItemClickListener(listener);
    }

    /**
     * Does nothing for pageId -1 or a null activity; other negative ids are not filtered here.
     */
    public void jumpNavItemByPageId(int pageId, Activity activity) {
        if (-1 == pageId) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Ids accepted by isTjdPageId go through the cloud trade manager with the pobo URL put
        // into a Bundle. getTjdUrl covers exactly those ids, so its empty-string result is not
        // reached from here.
        if (isTjdPageId(pageId)) {
            Bundle bundle = new Bundle();
            String tjdUrl = getTjdUrl(pageId);
            if (!TextUtils.isEmpty(tjdUrl)) {
                PbH5Utils.putIntoBundle(tjdUrl, bundle);
                PbCloudTradeManager.getInstance().openTjdPage(bundle);
            }
        } else {
            Intent intent = new Intent();
            // getJumpIntent may change its own pageId copy and the pageId extra, but the command
            // keeps the caller's pageId.
            intent = getJumpIntent(pageId, intent);
            PbUICommand command = new PbUICommand(pageId, activity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    /**
     * History ids reuse the base page id inside their URL: 902220 yields pageId=902207 and 902221
     * yields pageId=902208, differing from the base URLs only in the hisCon route. Any other id
     * gives an empty string.
     */
    public String getTjdUrl(int pageId) {
        if (pageId == 902207) {
            return "pobo:uncheck=1&pageId=902207&url=web0/modules/condition/index.html#/mobileList/0";
        } else if (pageId == 902208) {
            return "pobo:uncheck=1&pageId=902208&url=web0/modules/stopProfit/index.html#/mobileList/0";
        } else if (pageId == 902220) {
            return "pobo:uncheck=1&pageId=902207&url=web0/modules/condition/index.html#/hisCon";
        } else if (pageId == 902221) {
            return "pobo:uncheck=1&pageId=902208&url=web0/modules/stopProfit/index.html#/hisCon";
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string on success or a message on failure. Checks run in the order pageId,
     * activity, SDK_HQ_CODE, then market lookup, and the first one that fails decides the message.
     */
    public String jumpNavItemByPageId(int pageId, Activity activity, Intent intent) {
        if (pageId < 0) {
            return "跳转页面pageId为空";
        }
        if (activity == null) {
            return "跳转环境为空";
        }

        if (intent == null) {
            // With no intent, behaves like the two-argument overload and reports success even when
            // that overload does nothing.
            jumpNavItemByPageId(pageId, activity);
            return "";
        } else {
            // The quote code must be an int extra; when absent it reads as -1 and the jump is
            // rejected. Otherwise it is used as a decimal string, e.g. 600000 becomes "600000".
            int uid = intent.getIntExtra(PbSDKConst.SDK_HQ_CODE, -1);
            if (uid < 0) {
                return "跳转SDK_HQ_CODE为空";
            }
            String unionHQCode = "" + uid;
            Intent tempInfo = new Intent();
            switch (pageId) {
                case 802201: {//默认到交易页面
                    // A negative market rejects the jump with the uid in front of the message,
                    // e.g. "12345行情数据为空" for uid 12345.
                    short market = (short) PbViewTools.getHQMarketFromHQCode(activity, unionHQCode);
                    if (market >= 0) {
                        tempInfo.putExtra("MarketID", market);
                        tempInfo.putExtra("ContractID", unionHQCode);
                        tempInfo.putExtra("mmlb", true);
                        tempInfo.putExtra("IsFromHQDetail", true);
                        tempInfo.putExtra("customerPriceType", "");
                        tempInfo.putExtra("customerPrice", "");
                        tempInfo.putExtra("customerOrderNum", "");
                        tempInfo.putExtra("customerPriceTypeChaoYi", "");

                        // Replaces the caller's intent entirely, so its extras, SDK_HQ_CODE
                        // included, are not passed on.
                        intent = tempInfo;
                    } else {
                        return uid + "行情数据为空";
                    }
                }
                break;
                case 801203: { //默认到行情详情页
                    // Retargeted to 801001 with the same market, code and groupflag extras that
                    // processCodeJump sends, here with groupflag 0.
                    pageId = 801001;
                    short market = (short) PbViewTools.getHQMarketFromHQCode(activity, unionHQCode);
                    if (market >= 0) {
                        tempInfo.putExtra("market", market);
                        tempInfo.putExtra("code", unionHQCode);
                        tempInfo.putExtra("groupflag", 0);

                        // 需要清空自选股列表
                        PbGlobalData.getInstance().mCurrentStockArray.clear();
                        intent = tempInfo;
                    } else {
                        return uid + "行情数据为空";
                    }
                }
                break;
            }

            // For page ids outside the two cases, the caller's intent is passed through unchanged.
            PbUICommand command = new PbUICommand(pageId, activity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
            return "";
        }
    }

    /**
     * 跳转到当前账户的条件单
     */
    private void jumpToCondition(final Bundle b, final Activity activity) {
        // jumpTo posts this onto the UI thread, where the Toast below has to be shown.
        int bindStatus = PbBindAccountManager.getInstance().getBindStatus();

        // 如果已经绑定了，直接拉起条件单
        if (bindStatus == 0) {
            Intent intent = new Intent();
            intent.putExtras(b);
            PbUICommand command = new PbUICommand(900005, activity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (bindStatus == -1) {
            // 没有登录注册，跳转到登录注册界面
            PbRegisterManager.getInstance().showRegisterPage();
        } else if (bindStatus != 0) {
            // 如果没有绑定，显示绑定对话框，且绑定失败直接不处理
            Toast.makeText(activity, "启动云交易服务……", Toast.LENGTH_SHORT).show();
            // Set before binding starts so the completion callback has a receiver; it opens the
            // same page 900005 with the same Bundle as the already-bound case.
            PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                @Override
                public void onBindingComplete() {
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    PbUICommand command = new PbUICommand(900005, activity, intent, false);
                    PbUIManager.getInstance().execUICommand(command);

                }

                @Override
                public void onBindingCancel() {

                }

                @Override
                public void onBindingError(String retCode, boolean isSwitch) {

                }
            });
            PbBindAccountManager.getInstance().startBindingAccount();
        }
    }

    /**
     * Fills in a relative H5 url for known ids and returns the same intent object; unknown ids get
     * no url but still receive the pageId and KEY_MODULAR extras.
     */
    public static Intent getJumpIntent(int pageId, Intent intent) {
        if (pageId == 902307) {//大屏图
            intent.putExtra("url", "web0/modules/option/view/option-tr.html");
        } else if (pageId == 902205) {//更多
            intent.putExtra("url", "web0/modules/option/view/option-more.html");
        } else if (pageId == 902214) {//履约记录
            intent.putExtra("url", "web0/modules/trade/index.html#/option/queryHis?type=xqhisdetail");
        } else if (pageId == 902215) {//权利限额
            intent.putExtra("url", "web0/modules/trade/index.html#/option/queryHis?type=ccxe");
        } else if (pageId == 908000) {//消息中心
            intent.putExtra("url", "web1/modules/message/index.html");
        } else if (pageId == 902210) {//行权指定单
            intent.putExtra("url", "web0/modules/option/view/option-appoint-dd.html");
        } else if (pageId == 902216) {//行权指定
            intent.putExtra("url", "web0/modules/option/view/option-st.html");
        } else if (pageId == 902217) {//期转指
            intent.putExtra("url", "web0/modules/trade/index.html#/option/futureSt");
        } else if (pageId == 902218) {//转期指
            intent.putExtra("url", "web0/modules/trade/index.html#/query/fundHoldings?type=futureSt");
        } else if (pageId == 902219) {//转期权
            intent.putExtra("url", "web0/modules/trade/index.html#/query/fundHoldings?type=optionSt");
        } else if (pageId == 902230) {//风控信息
            intent.putExtra("url", "web0/modules/trade/index.html#/option/riskMsg");
        } else if (pageId == 902231) {//盈亏分析
            intent.putExtra("url", "web0/modules/trade/index.html#/option/profitAnalysis");
        } else if (pageId == 902207) { // 条件单
            intent.putExtra("url", "web0/modules/condition/index.html#/mobileList/0");
        } else if (pageId == 902208) { // 止盈止损单
            intent.putExtra("url", "web0/modules/stopProfit/index.html#/mobileList/0");
        } else if (pageId == 902220) { // 条件单历史
            // History ids are rewritten to their base id, so the select check and the pageId extra
            // below use 902207 or 902208 instead of the history id.
            pageId = 902207;
            intent.putExtra("url", "web0/modules/condition/index.html#/hisCon");
        } else if (pageId == 902221) { // 止盈止损单历史
            pageId = 902208;
            intent.putExtra("url", "web0/modules/stopProfit/index.html#/hisCon");
        }

        // When global data reports the page as selectable from H5, the fromWebView and fromSelect
        // extras are added.
        if (PbGlobalData.getInstance().isSelectFromH5(pageId)) {
            intent.putExtra("fromWebView", true);
            intent.putExtra("fromSelect", pageId);
        }

        intent.putExtra("pageId", pageId);
        intent.putExtra(PbSDKConst.KEY_MODULAR, "true");
        return intent;
    }

    /**
     * Same pattern for ids 902516 to 902523, but only url and pageId are added, without
     * KEY_MODULAR or the H5-select extras; ids outside the range get only pageId.
     */
    public static Intent getRZRQJumpIntent(int pageId, Intent intent) {
        if (pageId == 902516) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginInfo?type=more");//更多
        } else if (pageId == 902517) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=wljrzzq");//全部流水
        } else if (pageId == 902518) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=wljrqzq");//全部开仓
        } else if (pageId == 902519) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=rzbd");//融资变动
        } else if (pageId == 902520) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=rqbd");//融券变动
        } else if (pageId == 902521) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=dbpbdzq");//债券变动
        } else if (pageId == 902522) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginInfo?type=rzye");//融资余额
        } else if (pageId == 902523) {
            intent.putExtra("url", "web0/modules/margin/index.html#/marginHis?his=rqye");//融券余额
        }
        intent.putExtra("pageId", pageId);
        return intent;
    }

    /**
     * Accepts exactly the four ids for which getTjdUrl returns a non-empty URL.
     */
    public boolean isTjdPageId(int pageId) {
        if (pageId == 902207
                || pageId == 902208
                || pageId == 902220
                || pageId == 902221) {
            return true;
        }
        return false;
    }
}
