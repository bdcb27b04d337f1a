package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.startSdk;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.tapLogin;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Futures order page (opened for a contract, as the quote page's buy does) after a futures login
 * on the trade-server stand-in: a buy at the opponent price is confirmed, fills and opens a
 * long position; a limit buy typed below the bid rests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewTradeOrderTest {

    @Test
    public void buyAtTheAskFillsAndALimitBuyBelowTheBidRests() {
        Application app = RuntimeEnvironment.getApplication();
        startSdk(app);
        Intent login = new Intent(app, PbTradeLoginActivity.class);
        login.putExtra(PbTradeLoginActivity.KEY_LOGINTYPE, "8");
        login.putExtra("USE_LOGINTYPE", true);
        PbTradeLoginActivity page = Robolectric.buildActivity(PbTradeLoginActivity.class, login).setup().get();
        settle();
        ((EditText) page.findViewById(R.id.edit_zhanghu)).setText("80001");
        typePassword(app, page.findViewById(R.id.edit_mima), "111111");
        tapLogin(page.findViewById(R.id.btn_trade_login));
        int cid = PbJYDataManager.getInstance().getCurrentUser().cid;

        Intent open = new Intent(app, PbTradeDetailActivity.class);
        open.putExtra("MarketID", (short) 2000);
        open.putExtra("ContractID", "cu2512");
        PbTradeDetailActivity trade = Robolectric.buildActivity(PbTradeDetailActivity.class, open).setup().get();
        settle();
        assertEquals("74351", ((TextView) trade.findViewById(R.id.tv_btn_buy_price)).getText().toString());

        trade.findViewById(R.id.rl_btn_buy).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("cu2512|委托价格：|74351|委托数量：|1|"));
        assertTrue(shown, shown.contains("买入开仓"));
        confirm.findViewById(R.id.btn_pos).performClick();
        settle();

        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);
        assertEquals(1, s.orders.size());
        assertEquals('3', s.orders.get(0).state);
        PbTradeServer.Position p = s.positions.get("SHFE|cu2512|0");
        assertEquals(1, p.quantity);
        assertEquals(74351.0, p.averagePrice, 0.001);

        // a limit buy below the bid, typed on the price keyboard, rests
        trade.findViewById(R.id.edit_price).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : "74000".toCharArray()) {
            keys.findViewById(app.getResources().getIdentifier("btn_price_" + c, "id", app.getPackageName())).performClick();
        }
        keys.findViewById(R.id.btn_price_wc).performClick();
        trade.findViewById(R.id.rl_btn_buy).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        settle();
        assertEquals(2, s.orders.size());
        assertEquals(74000.0, s.orders.get(1).price, 0.001);
        assertEquals('1', s.orders.get(1).state);
        assertEquals(1, s.positions.get("SHFE|cu2512|0").quantity);
    }
}
