/*
 * Shows daily-income detail as tabbed pages. initView records the instance in a static field, sets
 * the layout and title, then calls handler. handler builds a ViewPager from XJBIncomeTimeModel
 * fragments and binds the navigation bar to it with that model's titles. getContext exposes the
 * recorded instance to other code.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaldetro.app.activity.AbstractAppCompatActivity;
import com.zaldetro.app.adapter.DDIIncomeDetailViewPagerAdapter;
import com.zaldetro.app.model.XJBIncomeTimeModel;
import com.zaldetro.app.view.navigationbar.NavitationLayout;
import com.syvitix.androidCCZQ.R;

/**
 * [天天盈]收益详情
 */
public class DDIIncomeDetailActivity extends AbstractAppCompatActivity {

    /**
     * Set in initView and cleared in onDestroy when it still holds the instance being destroyed.
     */
    private static Context context;

    @Override
    protected void onDestroy() {
        // Clears only its own reference, since a newer instance's initView may already have
        // replaced it.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        context = this;
        setContentView(R.layout.cczq_xjb_income_detail_layout);
        titleId = R.string.title_xjb_income_detail;
        handler();
    }

    //tab变量
    private ViewPager viewPager;
    private DDIIncomeDetailViewPagerAdapter viewPagerAdapter;

    private void handler() {
        findViewById(R.id.cczq_id_split_line).setVisibility(View.GONE);

        //viewPager
        viewPager = (ViewPager) findViewById(R.id.cczq_id_viewpager);
        // The navigation bar below takes its titles from the same model, so pages and tabs line up
        // only while both lists match in length.
        viewPagerAdapter = new DDIIncomeDetailViewPagerAdapter(getSupportFragmentManager(), XJBIncomeTimeModel.getFragments());
        viewPager.setAdapter(viewPagerAdapter);
        //NavBar-绑定viewPager
        NavitationLayout cczq_id_bar = (NavitationLayout) findViewById(R.id.cczq_id_bar);
        cczq_id_bar.setViewPager(this, XJBIncomeTimeModel.getIncomeTitles(), viewPager, R.color.ash, R.color.gold1, 14, 14, 0, 0, true);
        cczq_id_bar.setBgLine(this, 1, R.color.background_color);
        cczq_id_bar.setNavLine(this, 3, R.color.gold1, 0);
    }

    /**
     * Returns null before any initView and after the recorded instance is destroyed.
     */
    public static Context getContext() {
        return context;
    }
}
