/*
 * Hosts one of several option-selection fragments in a single container, chosen by the "PageType"
 * intent extra. It also lets a hosted fragment replace itself with a fresh one that has a
 * different view type. onPreCreated sets the layout first, because initViews looks up the title
 * bar, back button and container in it, colours them through PbThemeManager colour IDs, and then
 * adds the chosen fragment.
 */
package com.galrero.pbmobile.trade;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fenxi.strategy.PbQQStrategyTSelectFragment;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbQQTradeSelectAllFragment;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbQQTradeTSelectFragment;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbQQTradeOptionSelectActivity extends PbBaseActivity {

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_qq_option_select_activity);

        initViews();

    }

    private void initViews() {
        //初始化标题栏
        TextView titleView = (TextView) findViewById(R.id.pb_option_combine_activity_title);
        titleView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
        titleView.setText("股票期权");

        findViewById(R.id.public_head).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));

        //初始化返回键
        findViewById(R.id.pb_option_combine_activity_back).setOnClickListener(v -> finish());

        //初始化容器
        findViewById(R.id.trade_option_list_framelayout).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        // "1" shows the select-all fragment, and "5" shows the strategy fragment with the
        // "bdIndex" extra, which defaults to 0. Any other value, including a missing extra, shows
        // PbQQTradeTSelectFragment. Calling equals on the literal keeps a null pageType from
        // throwing.
        String pageType = getIntent().getStringExtra("PageType");
        if ("1".equals(pageType)) {
            getSupportFragmentManager().beginTransaction().add(R.id.trade_option_list_framelayout, new PbQQTradeSelectAllFragment()).commit();
        } else if ("5".equals(pageType)) {
            int bdIndex = getIntent().getIntExtra("bdIndex", 0);
            PbQQStrategyTSelectFragment fragment = new PbQQStrategyTSelectFragment();
            fragment.setBdIndex(bdIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.trade_option_list_framelayout, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.trade_option_list_framelayout, new PbQQTradeTSelectFragment()).commit();
        }

    }

    /**
     * Acts only when fm is a PbQQTradeTSelectFragment; any other fragment is left in place. It
     * removes fm and adds a new instance with the given viewType in two separate transactions.
     * commitAllowingStateLoss lets the swap run even after the activity state has been saved, but
     * then the change may be lost if that state is restored.
     */
    public void reloadQQFragment(Fragment fm, int viewType) {
        if (fm instanceof PbQQTradeTSelectFragment) {
            getSupportFragmentManager().beginTransaction().remove(fm).commitAllowingStateLoss();
            PbQQTradeTSelectFragment fragment = new PbQQTradeTSelectFragment();
            fragment.setViewType(viewType);
            getSupportFragmentManager().beginTransaction().add(R.id.trade_option_list_framelayout, fragment).commitAllowingStateLoss();
        }
    }
}
