package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest.frames;
import static com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest.keys;
import static com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Futures order page (futures login from the SDK home, 下单, cu2512): after a buy at the ask and a
 * limit buy at 74000 that rests, the 委托 tab lists each order as one row with its cells under the
 * column heads; a tap on the resting order opens its menu with 撤单 and 改价, and 撤单, confirmed,
 * cancels it. The 成交 tab lists the fill as one row under its heads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQhEntrustTabTest {

    @Test
    public void restingOrderIsOneRowUnderTheHeadsAndIsCancelledFromItsMenu() {
        int cid = loginFutures(RuntimeEnvironment.getApplication());
        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        settle();
        Finger.tap(trade.findViewById(R.id.tv_contract_name));
        PbSdkTestSupport.search("cu2512");
        buy(trade);
        Finger.tap(trade.findViewById(R.id.edit_price));
        keys("btn_price_", "74000", "btn_price_wc");
        buy(trade);
        View root = trade.getWindow().getDecorView();

        tab(trade, "委托");
        TextView price = shownWith(root, R.id.pb_tv_qh_jiage, "74000");
        View row = (View) price.getParent();
        assertEquals("Copper 2512", ((TextView) row.findViewById(R.id.pb_tv_qh_wtname)).getText().toString());
        assertEquals("买开", ((TextView) row.findViewById(R.id.pb_tv_qh_fx)).getText().toString());
        onLineUnder(root, row.findViewById(R.id.pb_tv_qh_wtname), "合约", price);
        onLineUnder(root, price, "委托价格", price);
        onLineUnder(root, row.findViewById(R.id.pb_tv_qh_shuliang), "已成/挂单", price);
        TextView state = row.findViewById(R.id.pb_tv_qh_zt);
        onLineUnder(root, state, "状态", price);
        assertEquals("已报", state.getText().toString());

        Finger.tap(row);
        frames(trade);
        View menu = ((View) row.getParent()).findViewById(R.id.pb_rl_info_xiala);
        assertEquals("改价", ((TextView) menu.findViewById(R.id.pb_tv_qh_gaijia)).getText().toString());
        assertTrue(rect(menu.findViewById(R.id.pb_tv_qh_gaijia)).width() > 0);
        TextView cancel = menu.findViewById(R.id.pb_tv_qh_cedan);
        assertEquals("撤单", cancel.getText().toString());
        Finger.tap(cancel);
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确认撤单吗"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        frames(trade);
        assertEquals('5', PbTradeServer.get().sessions.get(cid).orders.get(1).state);
        View after = (View) shownWith(root, R.id.pb_tv_qh_jiage, "74000").getParent();
        assertEquals("已撤", ((TextView) after.findViewById(R.id.pb_tv_qh_zt)).getText().toString());

        tab(trade, "成交");
        TextView dealt = shownWith(root, R.id.tv_qh_cj_price, "74351");
        View deal = (View) dealt.getParent();
        onLineUnder(root, deal.findViewById(R.id.pb_tv_qh_cjname), "合约", dealt);
        onLineUnder(root, deal.findViewById(R.id.pb_tv_qh_cj_fx), "方向", dealt);
        onLineUnder(root, dealt, "成交价", dealt);
        onLineUnder(root, deal.findViewById(R.id.pb_tv_qh_cj_shuliang), "成交量", dealt);
    }

    /** 买 on the page and the confirmation's 确认, by touch. */
    private static void buy(PbTradeDetailActivity trade) {
        Finger.tap(trade.findViewById(R.id.rl_btn_buy));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
    }

    /** The view on screen with the id that reads text. */
    private static TextView shownWith(View root, int id, String text) {
        View found = Finger.firstShown(root, v -> v.getId() == id && ((TextView) v).getText().toString().equals(text)
                && v.getGlobalVisibleRect(new Rect()));
        assertTrue("no " + text + " on screen", found != null);
        return (TextView) found;
    }

    /** The cell lies on the line of the row's cell line, in sight, under the column head that reads head. */
    private static void onLineUnder(View root, View cell, String head, View line) {
        Rect c = rect(cell), h = rect(PbSdkTestSupport.find(root, head)), l = rect(line);
        String what = cell.getResources().getResourceEntryName(cell.getId()) + " " + c + " under " + head + " " + h + ", line " + l;
        assertTrue(what, c.width() > 0 && c.top >= h.bottom && c.centerY() == l.centerY()
                && c.centerX() >= h.left && c.centerX() <= h.right);
    }

    private static Rect rect(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }
}
