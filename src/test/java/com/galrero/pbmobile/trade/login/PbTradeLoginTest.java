package com.galrero.pbmobile.trade.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.PbTradeLeiXingActivity;
import com.galrero.pbmobile.trade.PbTradeLoginOtherActivity;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.syvitix.HqModule.HqTestSupport;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import java.util.ArrayList;
import java.util.List;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade login from the SDK home (its 交易 opens the login page), on the trade-server stand-in
 * (stocks account 10001/111111 of trade.csv): a wrong password is refused with the server's
 * message, the right one logs in and the trade home of the account opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeLoginTest {

    /** Types a password on the page's digit keyboard by touch (a key shows its digit, which its tag carries), then 完成. */
    public static void typePassword(Application app, EditText field, String digits) {
        Finger.tap(field);
        settle(1);  // the keypad is laid out
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        PbEncryption encryption = new PbEncryption(app);
        for (char c : digits.toCharArray()) {
            for (int k = 0; k < 10; k++) {
                View key = keys.findViewById(app.getResources().getIdentifier("digit_btn_" + k, "id", app.getPackageName()));
                if (String.valueOf(c).equals(encryption.decryptedAES(key.getTag().toString()))) {
                    Finger.tap(key);
                    break;
                }
            }
        }
        Finger.tap(keys.findViewById(R.id.digit_btn_finish));
    }

    /**
     * Taps login; the very first tap only explains the phone-state permission, so it takes a second one.
     * The page a login opens shows at once, as the system shows it (what the app does after the login,
     * such as its cloud binding prompt, comes on that page). The login runs on the app's own threads:
     * waits, as waitUntil does, until a page opens or a new box on the login page other than the login's
     * progress tells why not (a box of another page, such as the home's notice, may come meanwhile).
     */
    public static void tapLogin(View login) {
        boolean explained = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "ShowPermission", -1) == 1;
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        Finger.tap(login);
        if (!explained) {
            settle();
            Finger.tap(login);
        }
        Context page = pageOf(login.getContext());
        PbSdkTestSupport.waitUntil("the login's outcome", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowDialog.getShownDialogs().stream().anyMatch(box -> box.isShowing() && !before.contains(box) && pageOf(box.getContext()) == page
                        && box.findViewById(R.id.loading_text) == null));
    }

    /** The page a context belongs to. */
    private static Context pageOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** A futures login (80001 of trade.csv) from the SDK home; the connection's cid. */
    public static int loginFutures(Application app) {
        return login(app, "8", "80001");
    }

    /** A login of the given type and account (password 111111) from the SDK home; the connection's cid. */
    public static int login(Application app, String loginType, String account) {
        return loginOnPage(app, loginType, account, "111111");
    }

    /**
     * From the SDK home: 交易 opens the login page, the user picks the trade type, types account
     * and password and logs in; the trade home of the account opens. The connection's cid.
     */
    public static int loginOnPage(Application app, String loginType, String account, String password) {
        return loginOnPage(app, PbSdkTestSupport.home(), loginType, account, password);
    }

    /** The same from the SDK home already open (the user allows the phone-state permission the login asks for). */
    public static int loginOnPage(Application app, Activity home, String loginType, String account, String password) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        PbTradeLoginOtherActivity page = (PbTradeLoginOtherActivity) PbSdkTestSupport.walk(home, "交易");
        Finger.tap(page.findViewById(R.id.rlayout_jiaoyileixing));
        PbTradeLeiXingActivity types = PbSdkTestSupport.next(PbTradeLeiXingActivity.class);
        int row = ((ArrayList<?>) types.getIntent().getSerializableExtra("LoginTypeList")).indexOf(loginType);
        ListView list = types.findViewById(R.id.lv_jy_type);
        Finger.tap(list.getChildAt(row - list.getFirstVisiblePosition()));
        PbSdkTestSupport.top();
        Finger.type(page.findViewById(R.id.edit_zhanghu), account);
        typePassword(app, page.findViewById(R.id.edit_mima), password);
        tapLogin(page.findViewById(R.id.btn_trade_login));
        PbSdkTestSupport.next(PbFirstMainActivity.class);
        return PbJYDataManager.getInstance().getCurrentUser().cid;
    }

    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        PbTradeLoginOtherActivity page = (PbTradeLoginOtherActivity) PbSdkTestSupport.walk(PbSdkTestSupport.home(), "交易");
        Finger.type(page.findViewById(R.id.edit_zhanghu), "10001");
        EditText password = page.findViewById(R.id.edit_mima);
        typePassword(app, password, "222222");
        View login = page.findViewById(R.id.btn_trade_login);
        int sessions = PbTradeServer.get().sessions.size();
        tapLogin(login);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(texts(refused.getWindow().getDecorView()), texts(refused.getWindow().getDecorView()).contains("密码错误"));
        assertEquals(sessions, PbTradeServer.get().sessions.size());

        refused.dismiss();
        Finger.tap(page.findViewById(R.id.iv_mima_clear));
        typePassword(app, password, "111111");
        tapLogin(login);
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        assertEquals("10001", user.getZJZH());
        assertEquals("0", user.getLoginType());
        assertTrue(PbJYDataManager.getInstance().isTradeConnected(user.cid));
        assertEquals(sessions + 1, PbTradeServer.get().sessions.size());
        // the home's 交易 leads on to the trade home of the account: its menu page of stock trade
        PbSdkTestSupport.next(PbFirstMainActivity.class);
        String home = shadowOf(HqTestSupport.find(PbSdkTestSupport.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(home, home.endsWith("pbres/web0/modules/stock/index.html"));
    }

    /**
     * A futures account logs out from its order page (the account's name in the head opens the
     * logged-in accounts, whose 退出 is confirmed): the session ends and the order page closes;
     * back on the SDK home, 交易 logs it in again.
     */
    @Test
    public void aFuturesAccountLogsOutFromTheOrderPageAndLogsInAgain() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);
        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        settle();
        Finger.tap(trade.findViewById(R.id.ll_account_name_container));
        ListView accounts = PbSdkTestSupport.next(PbTradeAccountSwitchActivity.class).findViewById(R.id.lv_trade_account_switch);
        assertTrue(texts(accounts), texts(accounts).contains("期货|127.0.0.1|资金账号|80*01|"));
        Finger.tap(accounts.getChildAt(0).findViewById(R.id.btn_already_acc_logout));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos)); // 确认退出该账号吗？
        settle();
        assertNull(PbJYDataManager.getInstance().getCurrentUser());
        PbSdkTestSupport.waitUntil("the session ended", () -> !PbTradeServer.get().sessions.get(cid).loggedIn);
        PbSdkTestSupport.top(); // the accounts page leaves, and the order page with it
        assertTrue(trade.isFinishing());
        assertEquals(PbFirstMainActivity.class, PbSdkTestSupport.top().getClass());
        PbSdkTestSupport.top().onBackPressed();
        Activity home = PbSdkTestSupport.top();
        assertEquals(PbSDKHomeActivity.class, home.getClass());
        int again = loginOnPage(app, home, "8", "80001", "111111");
        assertTrue(again != cid && PbTradeServer.get().sessions.get(again).loggedIn);
        assertEquals("80001", PbJYDataManager.getInstance().getCurrentUser().getZJZH());
    }

    /**
     * The saved accounts of the login page (up to 100) are all written and read back, with the
     * names and addresses a firm's trade servers have.
     */
    @Test
    public void aHundredSavedAccountsAreWrittenAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        PbJYAccountDataManager saved = PbJYAccountDataManager.getInstance();
        saved.initHistoryAccountData(app, "PBFILE_MODE_ZS");
        saved.ClearMyTradeAccount();
        for (int i = 0; i < PbJYAccountDataManager.MAX_ACCOUNTS; i++) {
            saved.AddToMyTradeAccount(new PbUser("8", "0", String.valueOf(80000000 + i), "期货仿真交易主站（电信线路）",
                    "127.0.0.1:7000;127.0.0.1:7001", "101"), -1);
        }
        saved.initHistoryAccountData(app, "PBFILE_MODE_ZS");
        assertEquals(PbJYAccountDataManager.MAX_ACCOUNTS, saved.getTradeAccountList().size());
        PbUser last = saved.getTradeAccountList().get(PbJYAccountDataManager.MAX_ACCOUNTS - 1);
        assertEquals("80000099", last.getAccount());
        assertEquals("127.0.0.1:7000;127.0.0.1:7001", last.getTradeServerIP());
        saved.ClearMyTradeAccount();
    }
}
