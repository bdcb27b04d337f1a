package com.galrero.pbmobile.settings.address;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 站点选择 (from the SDK home's 我的): the trade sites are listed in full, and a trade type's site
 * picker shows each site with its port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSystemAddressActivityTest {

    @Test
    public void futuresTradeSitePickerShowsThePortOfTheSite() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        PbSystemAddressActivity addresses = (PbSystemAddressActivity) PbSdkTestSupport.link(mine, "站点选择");
        ListView sites = addresses.findViewById(R.id.lv_system_jy_address);
        // The last visible position equals the count minus one only when the final row is in view.
        // For example, 5 sites give positions 0 to 4, so 4 must be visible.
        assertEquals(sites.getCount() - 1, sites.getLastVisiblePosition()); // every trade site in sight

        PbTradeAddressSelectActivity picker = (PbTradeAddressSelectActivity) PbSdkTestSupport.walk(addresses, "选择期货交易站点:");
        // Position 0 is the first site in the picker's adapter. Its address, port and check box
        // are read from that row's own views.
        View site = ((RecyclerView) picker.findViewById(R.id.pb_recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("127.0.0.1", ((TextView) site.findViewById(R.id.tv_ip)).getText().toString());
        assertEquals("7711", ((TextView) site.findViewById(R.id.port1)).getText().toString());
        Finger.tap(site);
        assertTrue(((CheckBox) site.findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void cancelClosesTheQuoteSiteChoice() {
        // The SDK is started by hand here because this activity is built directly instead of
        // reached from the home page.
        PbSdkTestSupport.startSdk(true);
        PbAddSiteActivity sites = Robolectric.buildActivity(PbAddSiteActivity.class).setup().get();
        PbSdkTestSupport.walk(sites, "取消");
        assertTrue(sites.isFinishing());
    }
}
