/*
 * Shows trade details in a three-tab ViewPager, one DDITradingDetailFragment for each index 0, 1
 * and 2, with NavitationLayout as the tab bar. Row lists live in a static map keyed "0", "1" and
 * "2" that outlives the Activity and can be read or replaced through the static accessors, along
 * with the static context of the latest instance.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldetro.app.activity.AbstractAppCompatActivity;
import com.zaldetro.app.adapter.DDIIncomeDetailViewPagerAdapter;
import com.zaldetro.app.fragment.ddi.DDITradingDetailFragment;
import com.zaldetro.app.view.navigationbar.NavitationLayout;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDITradingDetailActivity extends AbstractAppCompatActivity {
    /**
     * This holds the most recently initialised instance; it is set in initView and cleared when that
     * instance is destroyed.
     */
    private static Context context;
    private ViewPager viewPager;
    private DDIIncomeDetailViewPagerAdapter viewPagerAdapter;
    private static final String[] titles = {"全部", "转入", "转出"};
    /**
     * Static, so its lists survive across instances until initView finds the map does not hold
     * exactly three entries.
     */
    private static Map<String, List<Map<String, String>>> listMap = new HashMap<String, List<Map<String, String>>>();

    public static Map<String, List<Map<String, String>>> getListMap() {
        return listMap;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Replaces the whole map; a map without exactly three entries is reset by the next initView.
     */
    public static void setListMap(Map<String, List<Map<String, String>>> currencyListMap) {
        listMap = currencyListMap;
    }

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.cczq_activity_ddi_trading_detail);
        titleId = R.string.title_xjb_trade_detail;
        // Reset only on a size mismatch; a map that already holds three keys, even keys other than
        // "0" to "2", is kept with its rows.
        if (listMap.size() != 3) {
            listMap.clear();
            listMap.put("0", new ArrayList<Map<String, String>>());
            listMap.put("1", new ArrayList<Map<String, String>>());
            listMap.put("2", new ArrayList<Map<String, String>>());
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance's value
        // survives an older one's destruction.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    private void initData() {
        findViewById(R.id.cczq_id_split_line).setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.ddi_vp_trading);
        List<Fragment> lists = new ArrayList<>();
        lists.add(new DDITradingDetailFragment(0));
        lists.add(new DDITradingDetailFragment(1));
        lists.add(new DDITradingDetailFragment(2));
        viewPagerAdapter = new DDIIncomeDetailViewPagerAdapter(getSupportFragmentManager(), lists);
        viewPager.setAdapter(viewPagerAdapter);
        NavitationLayout navitationLayout = (NavitationLayout) findViewById(R.id.ddi_nl_trading);
        // The order of the titles array must match the fragment indices added above.
        navitationLayout.setViewPager(this, titles, viewPager, R.color.ash, R.color.gold1, 14, 14, 0, 0, true);
        navitationLayout.setBgLine(this, 1, R.color.ashbg);
        navitationLayout.setNavLine(this, 3, R.color.gold1, 0);

    }

}
