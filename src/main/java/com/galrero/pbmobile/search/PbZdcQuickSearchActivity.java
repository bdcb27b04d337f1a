/*
 * Screen for the futures-options quick search: it inflates the shared quick-search layout, sets a
 * fixed title, wires the back button, and shows a PbQHQQSelectAllFragment in trade mode inside the
 * main content frame, then colors the title bar from the theme.
 */
package com.galrero.pbmobile.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.PbQHQQSelectAllFragment;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbZdcQuickSearchActivity extends PbBaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTvTitle;
    private PbQHQQSelectAllFragment mQHQQTradeSelectFrag;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_quick_search_layout);
        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("期货期权快搜");
        mBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mBack.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);

        // The fragment is created only once, and setTrade(true) runs before turnToFragment so it
        // is already in trade mode when shown.
        if (mQHQQTradeSelectFrag == null) {
            mQHQQTradeSelectFrag = new PbQHQQSelectAllFragment();
        }
        mQHQQTradeSelectFrag.setTrade(true);
        turnToFragment(mCurrentFragment, mQHQQTradeSelectFrag, R.id.flayout_content_main, null);

        findViewById(R.id.incl_head_titlebar).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow closes the screen; no other view ids are handled.
            case R.id.img_public_head_left_back://标题栏返回键
                finish();
                break;

        }
    }
}
