/*
 * Opens 品种默认下单数量 under 交易设置's 期货 tab and works on one variety's quantity field through quantityOf.
 * One test types a quantity, leaves with 返回 and reopens the page from the activity then on top to
 * read the quantity back. The other resets the rows three times and counts the text watchers left
 * on one field.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 默认手数设置 (交易设置, 期货, 品种默认下单数量): a quantity typed beside a variety is kept after 返回
 * and shown when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHDefaultTradeCountActivityTest {

    @Test
    public void quantityTypedForAVarietyIsKeptAfterBack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity trade = PbSdkTestSupport.walk(mine, "交易设置", "期货");
        Activity page = PbSdkTestSupport.walk(trade, "品种默认下单数量");
        Finger.type(quantityOf(page, "铜"), "5");

        PbSdkTestSupport.walk(page, "返回");
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "品种默认下单数量");
        assertEquals("5", quantityOf(page, "铜").getText().toString());
    }

    @Test
    public void rowsRedrawnByResetsKeepOneWatcherPerQuantityField() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.walk(mine, "交易设置", "期货"), "品种默认下单数量");
        // Each round taps 恢复默认 and then its 确定, and the rows are drawn again; a field that gained
        // a watcher on every redraw without losing the old one would end with more than one.
        for (int i = 0; i < 3; i++) {
            PbSdkTestSupport.walk(page, "恢复默认", "确定");
        }
        // Robolectric's shadow of the EditText lists the TextWatchers attached to it, so exactly
        // one is expected after all three resets.
        assertEquals(1, shadowOf(quantityOf(page, "铜")).getWatchers().size());
    }

    /**
     * Finds the variety's name inside the list lv_jy_qh_variety and takes the quantity EditText
     * from the same row, the name's parent view; only rows the ListView has laid out on screen can
     * be reached this way.
     */
    private static EditText quantityOf(Activity page, String variety) {
        View row = (View) PbSdkTestSupport.find(page.findViewById(R.id.lv_jy_qh_variety), variety).getParent();
        return row.findViewById(R.id.pb_qh_trade_account_edit);
    }
}
