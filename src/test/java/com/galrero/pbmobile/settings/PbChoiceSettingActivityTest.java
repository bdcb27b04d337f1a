/*
 * Walks 我的, 交易设置, 期货 and 画线下单价格, checks the ticked defaults in the price-type and validity lists,
 * picks other rows, and after 返回 reads both picks from the futures trade settings. ticked() finds
 * the visible tick by id and size and returns its row's name.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * 画线价格 (交易设置, 期货, 画线下单价格): the chosen price and validity are ticked, a tap moves the
 * tick and keeps the pick, which the futures settings show after 返回.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbChoiceSettingActivityTest {

    @Test
    public void pickedPriceAndValidityAreTickedAndShownOnTheFuturesSettings() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        PbMyTradeSettingActivity trade = (PbMyTradeSettingActivity) PbSdkTestSupport.link(mine, "交易设置");
        Activity page = PbSdkTestSupport.walk(trade, "期货", "画线下单价格");
        assertEquals("画线价(触发价)", ticked(page.findViewById(R.id.lv_jy_type)));
        assertEquals("当日有效", ticked(page.findViewById(R.id.lv_jy_valid)));

        PbSdkTestSupport.walk(page, "对手价", "永久有效");
        assertEquals("对手价", ticked(page.findViewById(R.id.lv_jy_type)));
        assertEquals("永久有效", ticked(page.findViewById(R.id.lv_jy_valid)));

        PbSdkTestSupport.walk(page, "返回");
        PbSdkTestSupport.top();
        // The two picks appear joined by 、, price type first and validity second.
        assertEquals("对手价、永久有效", ((TextView) trade.findViewById(R.id.tv_qh_drawline_price_set)).getText().toString());
    }

    /** The name of the row whose tick the user sees. */
    private static String ticked(View list) {
        // A tick counts only when it has width and height, so rows whose tick is not laid out are
        // skipped.
        View tick = Finger.firstShown(list, v -> v.getId() == R.id.iv_trade_select_gou && v.getWidth() > 0 && v.getHeight() > 0);
        assertNotNull("no tick shown", tick);
        // The tick's parent is its row, whose name is read.
        return ((TextView) ((View) tick.getParent()).findViewById(R.id.tv_trade_type_name)).getText().toString();
    }
}
