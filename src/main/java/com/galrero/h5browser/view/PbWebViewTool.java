/*
 * Turns "pobo:" URLs raised by H5 pages into native actions. jumpToNative parses the URL into a
 * Bundle and reads its pageId. It then notifies an optional listener, gives a global SDK hook the
 * first chance to consume the URL, and applies a login gate that may redirect to a registration
 * page. Finally it either handles the id in a large switch (engine or handler messages,
 * third-party SDK proxies, share JSON) or ends with a generic PbUICommand for that page id.
 * Messages to native travel through mHandler as what 5000, each carrying a single key/value pair.
 */
package com.galrero.h5browser.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.data.PbEWebStoreData;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.trade.login.PbRiskTradeManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.pbmobile.utils.PbOpenDZHUtil;
import com.galrero.pbmobile.utils.PbOpenEStarUtil;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.thirdsdkinterface.PbGuangDaSdkInterface;
import com.galrero.thirdsdkinterface.PbHaiZhengSDKInterface;
import com.galrero.thirdsdkinterface.PbKingstarZTInterface;
import com.galrero.thirdsdkinterface.PbZhiNengKeFuSdkInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.net.URLDecoder;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbWebViewTool {

    /**
     * Callback handed each parsed page id with its raw URL. It fires before the SDK hook and the
     * login gate, so it also sees ids those steps later stop.
     */
    public interface PbOnLoadUrlWithPageIdListener
    {
        void onLoadUrlWithPageId(int pageId,String url);
    }

    /**
     * Optional listener; when null, jumpToNative skips the callback.
     */
    private PbOnLoadUrlWithPageIdListener mOnLoadUrlWithPageIdListener;

    /**
     * Used for the login redirect, the generic page command and the PbFirstMainActivity checks,
     * while most switch cases use jumpToNative's context argument instead.
     */
    private Activity mActivity;

    private PbEngine mPbEngine;
    /**
     * Target of sendMessageToNative and of the -11211, -111 and -112 messages. The activity
     * constructor copies it from the engine, so engine and tool share one handler.
     */
    private Handler mHandler;

    private PbUIManager mUiManager;

    /**
     * A null activity throws at once. A null engine is accepted but leaves mHandler null, and
     * cases that call mPbEngine.SYS() or mPbEngine.mHandler rely on an engine being present.
     */
    public PbWebViewTool(Activity activity,PbEngine engine) {

        if (activity == null) {
            throw new RuntimeException("PbWebViewTool can't instantiated with null activity");
        }
        mActivity = activity;
        if (engine != null) {
            mPbEngine = engine;
            mHandler = mPbEngine.mHandler;
        }

        mUiManager = PbUIManager.getInstance();
    }

    /**
     * Sets only the handler; activity, engine and UI manager stay null. This instance therefore
     * serves sendMessageToNative and the listener accessors, while jumpToNative needs the other
     * constructor.
     */
    public PbWebViewTool(Handler handler) {
        mHandler = handler;
    }

    public void jumpToNative(final Activity context, String url) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the pobo: scheme is acted on; any other URL returns without effect.
        if (!url.startsWith("pobo:")) {
            return;
        }
        Bundle bundle = new Bundle();
        // Every later decision reads this bundle, and most page commands forward it whole as
        // intent extras.
        PbH5Utils.putIntoBundle(url, bundle);
        // Bundle.getInt yields 0 when the key is absent, so only an explicit -1 ends processing
        // here.
        int pageId = bundle.getInt("pageId");

        if (pageId == -1)
        {
            return;
        }
        // Runs before every other check, so the listener is told even when the SDK hook or login
        // gate stops the jump.
        if (mOnLoadUrlWithPageIdListener != null)
        {
            mOnLoadUrlWithPageIdListener.onLoadUrlWithPageId(pageId,url);
        }

        // 800011 skips the SDK hook so the restart message in its case below can always be sent.
        if (pageId != 800011 && PbGlobalData.getInstance().onPbSDKItemClick(url))
        {
            return;
        }


        // The page id is looked up as a string key. The default true means pages the config does
        // not list are treated as needing login.
        boolean isNeedCheckLogin = PbCommonConfigJson.getInstance().isNeedCheckRegLogin(PbSTD.IntToString(pageId), true);

        String uncheck = bundle.getString("uncheck");
        // The default 1 leaves the decision to the config. "uncheck=0" forces the gate even when
        // the config says no check is needed, and any other number changes nothing.
        int iUncheck = 1;
        if (uncheck != null && !uncheck.isEmpty()) {
            iUncheck = PbSTD.StringToInt(uncheck);
        }

        if (isNeedCheckLogin || iUncheck == 0) {
            // 1.判断是否未登录状态
            if (pageId != 800011) {
                // A null or empty cloud token counts as not logged in; 800011 is exempt so a
                // restart never redirects.
                String cloudCertifyToken = PbGlobalData.getInstance().getCloudCertifyToken();
                if (cloudCertifyToken == null || cloudCertifyToken.isEmpty())
                {
                    String homeUrl = null;
                    try
                    {

                        // Reads a static field by reflection; any failure (class or field missing)
                        // prints the trace and leaves homeUrl null.
                        homeUrl = (String)Class.forName("com.galrero.pbkit.PbAppConstants").getField("HOME_VERIFY_URL").get(null);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    String noLoginUrl;
                    // Example: with no constant available, the redirect URL becomes
                    // "web1/modules/reg/index.html?visitor=0". The suffix is appended whichever
                    // source was used.
                    if (TextUtils.isEmpty(homeUrl)) {
                        noLoginUrl = "web1/modules/reg/index.html";
                    }
                    else
                    {
                        noLoginUrl = homeUrl;
                    }
                    noLoginUrl += "?visitor=0";
                    Bundle extras = new Bundle();

                    extras.putString("url", noLoginUrl);

                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    // Opens page 800001 with that URL without closing the current page, then
                    // returns so the requested page is not opened.
                    PbUICommand action = new PbUICommand(800001,
                            mActivity, intent, false);
                    mUiManager.execUICommand(action);
                    return;
                }
            }
        }

        // A closeBefore of "1", ignoring case, closes the current page for commands that take this
        // flag. Absent or other values keep the page.
        String closeBefore = bundle.getString("closeBefore");
        boolean closeCurPage = "1".equalsIgnoreCase(closeBefore);

        // Cases ending in return handle the id fully. Cases ending in break (902304, 902207,
        // 902208, 902610, 902607, 800017, 800019 and unlisted ids) continue to the main-activity
        // checks and the generic page command below.
        switch (pageId) {
            case 801201: {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Besides the forwarded bundle, the target page receives fromWebView=true and
                // fromSelect=801201.
                intent.putExtra("fromWebView",true);
                intent.putExtra("fromSelect", 801201);
                PbUICommand command = new
                        PbUICommand(pageId, mActivity, intent, "1".equalsIgnoreCase(bundle.getString("closeBefore")));
                PbUIManager.getInstance().execUICommand(command);
            }
            return;

            case 300100:
                mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Open_Account",
                        "PbValue_H5_Home_ZQ_Open_Account");
                return;

            case 800015:
                //ZQ开户
                context.runOnUiThread(() -> PbOpenAccountUtil.procZqOpenAccount(context));
                return;
            case 800008:
            {
                sendMessageToNative("Pbkey_H5_Guestturelock_Setup",PbSTD.IntToString(800008));
            }
            return;
            case 800009:
            {
                sendMessageToNative("Pbkey_H5_Guestturelock_Setup",PbSTD.IntToString(800009));
            }
            return;

            case 802320: {//加载云交易
                // Status 0 opens the page at once; any other value first starts account binding.
                int bindStatus = PbBindAccountManager.getInstance().getBindStatus();
                if (bindStatus == 0){
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    PbUICommand command = new PbUICommand(802320,
                            context, intent, closeCurPage);
                    PbUIManager.getInstance().execUICommand(command);
                } else {
                    Toast.makeText(context, "启动云交易服务……", Toast.LENGTH_SHORT).show();
                    // Only completion opens the page; errors and cancellation do nothing. The
                    // listener is registered before startBindingAccount is called.
                    PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                        @Override
                        public void onBindingComplete() {
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            PbUICommand command = new PbUICommand(802320,
                                    context, intent, closeCurPage);
                            PbUIManager.getInstance().execUICommand(command);
                        }

                        @Override
                        public void onBindingError(String errCode, boolean isBackGround) {

                        }

                        @Override
                        public void onBindingCancel() {

                        }
                    });
                    PbBindAccountManager.getInstance().startBindingAccount();
                }
            }
            return;

            case 809002:
                mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Open_Account",
                        "PbValue_H5_Home_Third_APP_2");
                return;
            case 809001:
                mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Open_Account",
                        "PbValue_H5_Home_Third_APP_1");
                return;
            case 900003: {
                // Hands the bundle's "url" to any browsable activity, then optionally finishes the
                // calling context.
                String urlStr = bundle.getString("url");

                Uri uri = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
                if (closeCurPage)
                {
                    context.finish();
                }
            }
            return;
            case 800006:
                //启动期货开户
                mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Open_Account",
                        "PbValue_H5_Home_QH_Open_Account");
                return;

            case 902212:
                sendMessageToNative("PbKey_H5_Moni_Trade",bundle.getString("success"));
                return;
            case 902304:
            case 902207:
            case 902208: {
                // Posts the whole bundle as what -11211. The case ends in break, so the page is
                // also opened through the generic command.
                Message message = mHandler.obtainMessage();
                message.what = -11211;
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
            break;

            case 902610:
            {
                // Clears the stored "flag" entry, then falls through to the generic page command.
                PbEWebStoreData.getInstance().clearWithKey("flag");
            }
            break;

            case 906100:
                return;

            case 800007:
            {
               // tel and qq are checked independently, so a URL carrying both triggers two
               // actions.
               String phone =  (String)bundle.get("tel");
               String qq =  (String)bundle.get("qq");

               if (!TextUtils.isEmpty(phone))
               {
                   // The prefix is joined without a separator, e.g. tel "12345" becomes
                   // "tel12345".
                   String params = "tel" + phone;
                   if(!TextUtils.isEmpty(params)) {
                       context.runOnUiThread(()->PbH5Utils.dailQQorPhone(params,context));
                   }
               }
               if (!TextUtils.isEmpty(qq))
               {
                   String params = "qq" + qq;
                   if(!TextUtils.isEmpty(params)) {
                       context.runOnUiThread(()->PbH5Utils.dailQQorPhone(params,context));
                   }
               }
            }
            return;
            case 800011:
            {
                mPbEngine.SYS().sendMessageToNative("PbKey_H5_APP_RESTART",
                        "restart_app");
            }
            return;

            case 800012:
            {
                // Builds share JSON from type, url, title and des, each optional in the URL.
                String type = (String)bundle.get("type");
                String shareUrl = "";
                String title = "";
                String des = "";
                try
                {
                    shareUrl = (String)bundle.get("url");
                    if (shareUrl!=null)
                    {
                        // Each field is decoded separately. If a decode throws, that field keeps
                        // its raw value and the fields after it stay "".
                        shareUrl = URLDecoder.decode(shareUrl);
                    }
                    title = (String)bundle.get("title");
                    if (title!=null)
                    {
                        title = URLDecoder.decode(title);
                    }

                    des = (String)bundle.get("des");
                    if (des!=null)
                    {
                        des = URLDecoder.decode(des);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                JSONObject jsonObj = new JSONObject();
                // Example: type missing, url " a ", title missing gives
                // {"type":"1","url":"a","title":"a","des":""}. The title falls back to the already
                // trimmed url and is not trimmed itself.
                if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("null"))
                    type = "1";
                type = type.trim();
                jsonObj.put("type",type);

                if (TextUtils.isEmpty(shareUrl) || shareUrl.equalsIgnoreCase("null"))
                    shareUrl = "";
                shareUrl = shareUrl.trim();
                jsonObj.put("url",shareUrl);

                if (TextUtils.isEmpty(title) || title.equalsIgnoreCase("null"))
                    title = shareUrl;
                jsonObj.put("title",title);

                if (TextUtils.isEmpty(des) || des.equalsIgnoreCase("null"))
                    des = "";
                jsonObj.put("des",des);

                sendMessageToNative("Pbkey_H5_SHARE",jsonObj.toJSONString());
            }
            return;

            case 902607:
            {
                // Clears three stored keys, then falls through to the generic page command.
                PbEWebStoreData.getInstance().clearWithKey("type");
                PbEWebStoreData.getInstance().clearWithKey("city");
                PbEWebStoreData.getInstance().clearWithKey("mode");
            }
            break;

            case 800018:
                //启动自建开户
                mPbEngine.SYS().sendMessageToNative("Pbkey_H5_Custom_Open_Account",url);
                return;

            case 802012:
            {
                PbRiskTradeManager manager = new PbRiskTradeManager();
                manager.showRiskBook(context);
            }
            return;

            case 802007:
            {
                String tranday = bundle.getString("tradeType");
                String gradestatus = bundle.getString("systemType");
                // Values are joined with a comma; a missing one shows up as the text "null", e.g.
                // "null,1".
                mPbEngine.SYS().sendMessageToNative("systemInfo",
                        tranday +","+gradestatus);
            }
            return;
            case 2355:
            {
                String open = bundle.getString("open");
                String wtid = bundle.getString("wtid");
                context.runOnUiThread(()->PbOpenZSHelper.getInstance().onRegisterFinish(open,wtid));
            }
            return;
            case 802005:
            {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                String loginType = bundle.getString("loginType");
                // A missing loginType is sent as "-3". The quick-trade flags mark this as a
                // return-capable login jump.
                intent.putExtra("LOGINTYPE", TextUtils.isEmpty(loginType)?"-3":loginType);
                intent.putExtra("JUMPTYPE", 1005);
                intent.putExtra("QUICKTRADE", true);
                intent.putExtra("WITHBACK", true);
                // Cleared before the login page opens.
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbUICommand command = new PbUICommand(pageId,
                        context, intent, "1".equalsIgnoreCase(bundle.getString("closeBefore")));
                PbUIManager.getInstance().execUICommand(command);
            }
            return;
            case 800016:
            {
                mPbEngine.SYS().sendMessageToNative("PbKey_H5_Home_DongWu_ZT",
                        "PBValue_H5_Home_DongWu_ZT");
            }
            return;
            case 805021:
            {
                Intent intent = new Intent();
                // Both privacy pages take their URL from the stored privacy data, not from the
                // pobo URL, and never close the current page.
                String policyUrl = PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl");
                intent.putExtra("url", policyUrl);
                PbUIManager.getInstance().execUICommand(new PbUICommand(805021, context, intent, false));
            }
            return;
            case 805022:
            {
                Intent intent = new Intent();
                String agreementUrl = PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl");
                intent.putExtra("url", agreementUrl);
                PbUIManager.getInstance().execUICommand(new PbUICommand(805022, context, intent, false));
            }
            return;
            case 802900:
            case 802901:
            {
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The quick-trade manager receives the parsed bundle on the UI thread.
                            PbQuickTradeManager.getInstance().customerJumpTrade(bundle);
                        }
                    });
                }
            }
                return;
            case 805025:
            {
                // Uses the engine's handler directly and is skipped when it is null.
                Handler handler = mPbEngine.mHandler;
                if (handler != null) {
                    Message _msg = handler.obtainMessage();
                    _msg.what = 15002;
                    handler.sendMessage(_msg);
                }
            }
                return;
            case 800017:
            {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = -111;
                    mHandler.sendMessage(msg);
                }
            }
                break;
            case 800019:
            {
                if (mHandler != null)
                {
                    Message message = mHandler.obtainMessage();
                    message.what = -112;
                    // The message obj is "0" only when needTrade equals "0" ignoring case;
                    // otherwise it stays null. The case breaks, so the generic command still runs.
                    String needTrade = (String)bundle.get("needTrade");
                    if (!TextUtils.isEmpty(needTrade)&&needTrade.equalsIgnoreCase("0"))
                    {
                        message.obj = needTrade;
                    }
                    mHandler.sendMessage(message);
                }
            }
            break;
            case 800020:
            {
                // Sends -113 straight to the engine's handler and returns without the generic page
                // command.
                if (mPbEngine.mHandler != null)
                {
                    Message message = mPbEngine.mHandler.obtainMessage();
                    message.what = -113;
                    mPbEngine.mHandler.sendMessage(message);
                }
            }
            return;

            case 800021:
            {
                context.runOnUiThread(()-> PbOpenEStarUtil.openEStarSDK(context));
            }
            return;
            case 800022:
            {
                context.runOnUiThread(()->PbOpenDZHUtil.openDZY(context));
            }
            return;
            case 800023:
            {
                // Each SDK case asks the proxy factory for an implementation; a null result skips
                // the action silently.
                PbKingstarZTInterface ztSdkInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbKingstarZTInterface.class);
                if (ztSdkInterface != null) {
                    ztSdkInterface.openZT(PbGlobalData.getInstance().getContext(),
                            PbCommonConfigJson.getInstance().getKingstarZTServiceUrl(),
                            PbCommonConfigJson.getInstance().getKingstarZTWebUrl(),
                            PbCommonConfigJson.getInstance().getKingstarZTDoubleVideoUrl());
                }
            }
            return;
            case 800024:
            {
                PbHaiZhengSDKInterface hzSDKInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbHaiZhengSDKInterface.class);
                if (hzSDKInterface != null) {

                    // The bundle's "url" is passed with request code 1000.
                    hzSDKInterface.startMeiXWebViewActivity(context, bundle.getString("url"), 1000);
                }
            }
            return;
            case 800025:
            {
                PbGuangDaSdkInterface sdkInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbGuangDaSdkInterface.class);
                if (sdkInterface != null) {

                    sdkInterface.openGUMRemoteH5(context, bundle.getString("url"));
                }
            }
            return;
            case 800026:
            {
                PbZhiNengKeFuSdkInterface xiaoNengSdkInterfaceSDKInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbZhiNengKeFuSdkInterface.class);
                if (xiaoNengSdkInterfaceSDKInterface != null) {
                    // An empty account string is passed when no current user exists.
                    PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                    String userAccount = "";
                    if (user != null) {
                        userAccount = user.getAccount();
                    }
                    xiaoNengSdkInterfaceSDKInterface.open(context, userAccount, jsonlink -> {
                        if (TextUtils.isEmpty(jsonlink))
                            return;
                        // A picLink starting with "pobo" re-enters jumpToNative with the same
                        // context and goes through every check again; empty callbacks are ignored.
                        JSONObject json = (JSONObject) JSONValue.parse(jsonlink);
                        String picLink = json.getAsString("picLink");
                        if (picLink != null && picLink.startsWith("pobo")) {
                            jumpToNative(context, picLink);
                        }
                    });
                }
            }
            return;

            case 800027:
            {
                // Opens the app's system settings page and returns.
                PbPerimissionsDialogHelper.launchAppDetailsSettings();
            }
            return;

            default:
                break;
        }

        // Runs only for ids that broke out of the switch.
        if (mActivity!=null&&mActivity instanceof PbFirstMainActivity)
        {
            boolean isHomePage = ((PbFirstMainActivity)mActivity).isHomePage();
            // Opening the settings menu does not return, so the generic command for 805027 still
            // runs afterwards.
            if (isHomePage && pageId == 805027)
            {
                ((PbFirstMainActivity)mActivity).openSettingMenu();
            }
            boolean isSettingPage = ((PbFirstMainActivity)mActivity).isSettingPage();
            // On the settings page, 902000 switches tabs inside the activity and returns instead
            // of opening a new page.
            if (isSettingPage && pageId == 902000)
            {
                ((PbFirstMainActivity)mActivity).gotoTradePage();
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Only the seven trade ids listed in isJYFromH5 get a loginType extra.
        if (isJYFromH5(pageId)) {
        intent.putExtra("loginType",getloginType(pageId));
        }
        PbUICommand command = new
                PbUICommand(pageId, mActivity, intent, "1".equalsIgnoreCase(bundle.getString("closeBefore")));
        mUiManager.execUICommand(command);
    }

    /**
     * Maps a trade page id to its login type string, e.g. 802300 gives "8" and any unlisted id
     * gives "". It is only called after isJYFromH5 accepts the id.
     */
    private String getloginType(int pageId) {
        String loginType = "";
        switch (pageId) {
            case 802100:
                loginType = "0";
                break;
            case 802200:
                loginType = "6";
                break;
            case 802300:
                loginType = "8";
                break;
            case 802500:
                loginType = "5";
                break;
            case 802600:
                loginType = "7";
                break;
            case 802700:
                loginType = "10";
                break;
            case 802800:
                loginType = "9";
                break;
            default: {
                break;
            }
        }
        return loginType;
    }

    /**
     * Opens the given page with the URL under "jumpUrl"; the current page is never closed.
     */
    public void jumpToAuthH5(Activity context, int pageId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", url);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand command = new PbUICommand(pageId,
                context, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    /**
     * Wraps one key/value pair (message as key, params as value) in what 5000. Nothing is sent
     * when no handler is set.
     */
    public void sendMessageToNative(String message,String params) {
        if (mHandler != null) {
            Message uiMsg = mHandler.obtainMessage();
            uiMsg.what = 5000;
            Bundle bundle = new Bundle();
            bundle.putString(message,params);
            uiMsg.setData(bundle);
            // The message was obtained from mHandler, so sendToTarget delivers it there.
            uiMsg.sendToTarget();
        }
    }

    public void setOnLoadUrlWithPageIdListener(PbOnLoadUrlWithPageIdListener listener)
    {
        mOnLoadUrlWithPageIdListener = listener;
    }

    public PbOnLoadUrlWithPageIdListener getOnLoadUrlWithPageIdListener()
    {
        return mOnLoadUrlWithPageIdListener;
    }

    /**
     * Returns true only for the seven trade page ids that getloginType maps; the matching cases
     * run into default, which just ends the switch.
     */
    private boolean isJYFromH5(int pageId) {
        boolean isJY = false;
        switch (pageId) {
            case 802100:
            case 802200:
            case 802300:
            case 802500:
            case 802600:
            case 802700:
            case 802800:
                isJY = true;
            default: {
                break;
            }
        }
        return isJY;
    }


}
