package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.trade.PbQQTradeXingQuanFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionAutoExerciseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;

/**
 * The options trade home's exercise pages: 自动行权 sets a strategy and lists it; 行权 lists a holding under its head and
 * 行权委托 its exercise, not the lock of the underlying. Combined exercise (合并行权), opened from the options trade menu after a stock-options login from
 * the SDK home (60001 of trade.csv) holding a long call at 2.80 and a long put at 2.85 that expire this
 * month (options.csv of the quote stand-in): picking both from the holdings and declaring
 * 2 pairs freezes both legs on the server; the declaration shows in the page's entrust tab, and
 * its cancel there frees them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOptionHBXQActivityTest {

    private static void buyOpen(int cid, String code) {
        JSONObject buy = new JSONObject();
        buy.put("54", "SHQQ-A");
        buy.put("63", code);
        buy.put("112", "0");
        buy.put("117", "0");
        buy.put("129", "0.2");
        buy.put("130", "3");
        PbTradeServer.get().entrust(cid, buy);
    }

    @Test
    public void declaredPairFreezesBothLegsUntilCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        int cid = loginOnPage(app, home, "6", "60001", "222222");
        buyOpen(cid, "10001001");
        buyOpen(cid, "10001107");

        PbOptionHBXQActivity page = (PbOptionHBXQActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "合并行权");
        ListView holdings = page.findViewById(R.id.lv_xqcc);
        waitUntil("both legs listed", () -> holdings.getAdapter() != null && holdings.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) Finger.tap(holdings.getChildAt(i));
        settle();
        assertEquals("可报数量:3", ((TextView) page.findViewById(R.id.pb_hbxq_maxnum)).getText().toString());
        Finger.type(page.findViewById(R.id.pb_hbxq_num), "2");
        Finger.tap(page.findViewById(R.id.pb_hbxq_btn));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Finger.tap(confirm.findViewById(R.id.btn_pos));
        settle();

        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);
        assertEquals(2, s.positions.get("SHQQ-A|10001001|0").frozen);
        assertEquals(2, s.positions.get("SHQQ-A|10001107|0").frozen);
        Finger.tap(page.findViewById(R.id.pb_rb_sbwt));
        settle();
        ListView declared = page.findViewById(R.id.pb_option_combine_wt_lv);
        assertEquals(1, declared.getAdapter().getCount());

        // the row's cancel, confirmed, frees both legs
        Finger.tap(declared.getChildAt(0));
        settle();
        Finger.tap(declared.getChildAt(0).findViewById(R.id.btn_chexiao));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(0, s.positions.get("SHQQ-A|10001001|0").frozen);
        assertEquals(0, s.positions.get("SHQQ-A|10001107|0").frozen);
    }

    /**
     * The options trade home opens 自动行权, which sets automatic exercise of the long call and lists
     * it; its 行权 lists the long call in a row whose values stand
     * under the head's six columns, exercised from its row; 行权委托 lists the exercise, not the lock
     * of the underlying, and cancels it from its row.
     */
    @Test
    public void exercisePagesOpenAndListWhatTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        PbSDKHomeActivity home = PbSdkTestSupport.home();
        int cid = loginOnPage(app, home, "6", "60001", "222222");
        buyOpen(cid, "10001001");
        JSONObject lock = new JSONObject();
        lock.put("54", "SHQQ-A");
        lock.put("63", "510050");
        lock.put("252", "3");
        lock.put("130", "10000");
        PbProductServer.get().serve(cid, 6105, lock);
        Activity trade = PbSdkTestSupport.top();

        // 自动行权: the held call stands under the head's columns; its 设置 picks it under the scope
        // 合约代码 (of the counter's scopes offered), and a strategy at 5% for all of it is set and listed
        Activity auto = PbSdkTestSupport.link(trade, "自动行权");
        assertNotNull(PbSdkTestSupport.shown(auto, PbOptionAutoExerciseFragment.class));
        ListView held = auto.findViewById(R.id.lv_xqcc);
        waitUntil("the call held", () -> held.getChildCount() == 1);
        PbNewTradeOrderTest.frames(auto);
        assertEquals(middle(auto.findViewById(R.id.tv_cc)), middle(held.getChildAt(0).findViewById(R.id.tv_position)), 2);
        assertEquals(middle(auto.findViewById(R.id.tv_xqjz)), middle(held.getChildAt(0).findViewById(R.id.tv_fudongyingkui_up)), 2);
        Finger.tap(held.getChildAt(0).findViewById(R.id.tv_xingquan_setting));
        settle();
        Finger.tap(auto.findViewById(R.id.ll_zdxq_xqfw));
        settle();
        ListView scopes = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        assertEquals("合约代码|全部合约|", texts(scopes));
        Finger.tap(scopes.getChildAt(0));
        Finger.type(auto.findViewById(R.id.edit_cl_value), "5");
        Finger.tap(auto.findViewById(R.id.pb_cb_as_all));
        Finger.tap(auto.findViewById(R.id.btn_xingquan_exercise));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm));
        settle();
        Finger.tap(auto.findViewById(R.id.rb_set_list));
        settle();
        ListView set = auto.findViewById(R.id.lv_yszlb);
        assertEquals(1, set.getAdapter().getCount());
        assertTrue(texts(set), texts(set).contains("|实值深度百分比|5%|全部|"));
        assertFalse(texts(set), texts(set).contains("0000-00-00")); // the contract's expiry, found by its trade code
        auto.onBackPressed();
        settle();

        Activity page = PbSdkTestSupport.link(PbSdkTestSupport.top(), "行权");
        PbQQTradeXingQuanFragment exercise = PbSdkTestSupport.shown(page, PbQQTradeXingQuanFragment.class);
        ListView holdings = page.findViewById(R.id.lv_xqcc);
        waitUntil("the call listed", () -> holdings.getChildCount() == 1);
        PbNewTradeOrderTest.frames(page);
        int[] head = {R.id.tv_option_name, R.id.tv_option_cc, R.id.tv_option_ky, R.id.tv_option_average, R.id.tv_option_nowprice, R.id.tv_option_execvalue};
        int[] row = {R.id.tv_position_name_part1, R.id.tv_position, R.id.tv_canuse, R.id.tv_average, R.id.tv_nowprice, R.id.tv_fudongyingkui_up};
        for (int k = 0; k < head.length; k++) {
            assertEquals(middle(page.findViewById(head[k])), middle(holdings.getChildAt(0).findViewById(row[k])), 2);
        }
        assertEquals("3", ((TextView) holdings.getChildAt(0).findViewById(R.id.tv_position)).getText().toString());

        // the row's exercise of the 3 free (the dialog's count), confirmed
        Finger.tap(holdings.getChildAt(0));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(3, PbTradeServer.get().sessions.get(cid).positions.get("SHQQ-A|10001001|0").frozen);

        Finger.tap(page.findViewById(R.id.rb_xqwt));
        settle();
        ListView declared = page.findViewById(R.id.lv_xqwt);
        assertEquals(2, PbJYDataManager.getInstance().getCurrentTradeData().GetFJYWT().size());
        assertEquals(1, declared.getAdapter().getCount());
        assertTrue(texts(declared), texts(declared).contains("10001001") || texts(declared).contains("50ETF购"));

        // the exercise cancelled from its row in 行权委托, confirmed, frees the quantity
        Finger.tap(declared.getChildAt(0));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(0, PbTradeServer.get().sessions.get(cid).positions.get("SHQQ-A|10001001|0").frozen);
    }


    /** 自动行权: a strategy other than the first, picked before the scope changes to 全部合约, is the one set and listed. */
    @Test
    public void strategyPickedBeforeTheScopeChangeIsTheOneSet() {
        Application app = RuntimeEnvironment.getApplication();
        loginOnPage(app, PbSdkTestSupport.home(), "6", "60001", "222222");
        Activity auto = PbSdkTestSupport.link(PbSdkTestSupport.top(), "自动行权");
        settle();
        Finger.tap(auto.findViewById(R.id.rb_xq_setting));
        settle();
        Finger.tap(auto.findViewById(R.id.ll_zdxq_cl));
        settle();
        ListView strategies = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        assertTrue(texts(strategies), texts(strategies).startsWith("实值深度百分比|每股实值|"));
        Finger.tap(strategies.getChildAt(1));
        Finger.tap(auto.findViewById(R.id.ll_zdxq_xqfw));
        settle();
        Finger.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.device_list)).getChildAt(1));
        settle();
        assertEquals("每股实值", ((TextView) auto.findViewById(R.id.tv_cl_input)).getText().toString());
        Finger.type(auto.findViewById(R.id.edit_cl_value), "0.1");
        Finger.tap(auto.findViewById(R.id.btn_xingquan_exercise));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm));
        settle();
        Finger.tap(auto.findViewById(R.id.rb_set_list));
        settle();
        String set = texts(auto.findViewById(R.id.lv_yszlb));
        assertTrue(set, set.contains("|每股实值|"));
    }


    /** The middle of a view on the window, across. */
    private static int middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + v.getWidth() / 2;
    }
}
