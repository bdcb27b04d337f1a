package com.galrero.pbmobile.settings;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The default amount set for a futures variety in the trade settings is what the order page starts with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHDefaultTradeCountTest {

    @Test
    public void varietyAmountSetInSettingsReachesTheOrderPage() {
        Application app = RuntimeEnvironment.getApplication();
        startSdk(app);
        PbGlobalData.getInstance().setHQTitle("8", app.getString(R.string.IDS_TYPE_QH), false); // as the startup's settings step does
        PbMyTradeSettingActivity trade = Robolectric.buildActivity(PbMyTradeSettingActivity.class).setup().get();
        AdapterView<?> tabs = trade.findViewById(R.id.hlv_listview);
        tabs.performItemClick(null, 2, 2); // futures
        settle();
        trade.findViewById(R.id.rl_qh_default_order_num).performClick();
        PbQHDefaultTradeCountActivity page = Robolectric.buildActivity(PbQHDefaultTradeCountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView varieties = page.findViewById(R.id.lv_jy_qh_variety);
        android.view.View rebar = varieties.getAdapter().getView(1, null, varieties);
        assertEquals("螺纹钢", ((TextView) rebar.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) rebar.findViewById(R.id.pb_qh_trade_account_edit)).setText("3");
        page.finish();

        loginOnPage(app, "8", "80001", "111111");

        Intent open = new Intent(app, PbTradeDetailActivity.class);
        open.putExtra("MarketID", (short) 2000);
        open.putExtra("ContractID", "rb2601");
        PbTradeDetailActivity order = Robolectric.buildActivity(PbTradeDetailActivity.class, open).setup().get();
        settle();
        assertEquals("3", ((TextView) order.findViewById(R.id.edit_quantity)).getText().toString());
    }
}
