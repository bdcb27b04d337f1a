/*
 * Hosts a quick contract search screen with up to three tabs that swap a futures search fragment,
 * a futures option search fragment and an index option search fragment into the
 * flayout_content_main container. onPreCreated loads the layout, hands mHandler to the base class,
 * reads the isInTrade flag and then calls initView. initView styles the tabs, hides them according
 * to two option-support flags and shows the futures fragment first. Each later tab change reuses a
 * lazily built fragment and passes it the trade flag. When the launching intent carries the H5
 * quick search marker, the marker is copied into the fragment's arguments before the switch.
 */
package com.galrero.pbmobile.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.hq.PbGZQQSelectAllFragment;
import com.galrero.pbmobile.hq.PbQHQQSelectAllFragment;
import com.galrero.pbmobile.hq.PbQHSelectAllFragment;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbQuickSearchActivity extends PbBaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private RadioGroup mSwitchGroup;
    private ImageView mBack;

    private RadioButton mQHRadio;
    private RadioButton mGZQQRadio;
    private RadioButton mQHQQRadio;

    /**
     * Read once from the intent and handed to whichever search fragment is about to be shown.
     */
    private boolean mIsInTrade;

    /**
     * Each fragment is built on first use and then kept, so returning to a tab reuses the same
     * instance rather than creating a new one.
     */
    private PbQHSelectAllFragment mQHTradeSelectFrag; // 期货可交易合约搜索
    private PbQHQQSelectAllFragment mQHQQTradeSelectFrag; // 期货期权可交易合约搜索
    private PbGZQQSelectAllFragment mGZQQTradeSelectFrag; // 股指期权可交易合约搜索


    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_quick_search_layout);
        mPagerId = 802313;
        // mHandler is set by its field initializer before this method runs, so a non-null handler
        // is stored in the base class field.
        mBaseHandler = mHandler;

        // Defaults to true when the launching intent has no isInTrade extra.
        mIsInTrade = this.getIntent().getBooleanExtra("isInTrade", true);

        View titleBar = findViewById(R.id.incl_head_titlebar);
        titleBar.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        // Must come after setContentView, because initView looks up views from that layout.
        initView();
    }

    /**
     * Shows the fragment that matches the checked tab and recolours the three tab labels. In the
     * black theme all labels use pb_color15. Otherwise the checked tab gets pb_color1 and the
     * other two get pb_color15. For example, checking rb_search_gzqq in the light theme colours
     * only mGZQQRadio with pb_color1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_search_qh){
            if (null == mQHTradeSelectFrag) {
                mQHTradeSelectFrag = new PbQHSelectAllFragment();
            }
            mQHTradeSelectFrag.setTrade(mIsInTrade);
            String msgKey = this.getIntent().getStringExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
            // The constant is the receiver, so a missing extra (null) compares false instead of
            // throwing.
            if(("MSG_H5_QH_QQ_QUICK_SEARCH_KEY").equals(msgKey)){
                Bundle bundle = mQHTradeSelectFrag.getArguments();
                // Existing arguments are updated in place; only a fragment that has none gets a
                // new bundle attached.
                if (null == bundle){
                    bundle = new Bundle();
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                    mQHTradeSelectFrag.setArguments(bundle);
                }else {
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                }
            }
            // Replaces whatever mCurrentFragment holds with the futures fragment in the content
            // container.
            turnToFragment(mCurrentFragment, mQHTradeSelectFrag, R.id.flayout_content_main, null);

            if (PbThemeManager.getInstance().isBlackTheme()){
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            }else{
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color1));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            }
        }else if (checkedId == R.id.rb_search_qhqq){
            // While the startup quote query is still running, the switch is ignored and the
            // previously shown fragment stays, even though the radio button is already checked.
            if (PbStartupDataQuery.getInstance().checkHQQuerying()) {
                return;
            }
            if (null == mQHQQTradeSelectFrag) {
                mQHQQTradeSelectFrag = new PbQHQQSelectAllFragment();
            }
            mQHQQTradeSelectFrag.setTrade(mIsInTrade);
            String msgKey = this.getIntent().getStringExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
            if(("MSG_H5_QH_QQ_QUICK_SEARCH_KEY").equals(msgKey)){
                Bundle bundle = mQHQQTradeSelectFrag.getArguments();
                if (null == bundle){
                    bundle = new Bundle();
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                    mQHQQTradeSelectFrag.setArguments(bundle);
                }else {
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                }
            }
            turnToFragment(mCurrentFragment, mQHQQTradeSelectFrag, R.id.flayout_content_main, null);

            if (PbThemeManager.getInstance().isBlackTheme()){
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            }else{
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color1));
            }
        } else if (checkedId == R.id.rb_search_gzqq){
            // Same guard as the futures option tab: no switch happens while the quote query is in
            // progress.
            if (PbStartupDataQuery.getInstance().checkHQQuerying()) {
                return;
            }
            if (null == mGZQQTradeSelectFrag) {
                mGZQQTradeSelectFrag = new PbGZQQSelectAllFragment();
            }
            mGZQQTradeSelectFrag.setTrade(mIsInTrade);
            String msgKey = this.getIntent().getStringExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
            if(("MSG_H5_QH_QQ_QUICK_SEARCH_KEY").equals(msgKey)){
                Bundle bundle = mGZQQTradeSelectFrag.getArguments();
                if (null == bundle){
                    bundle = new Bundle();
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                    mGZQQTradeSelectFrag.setArguments(bundle);
                }else {
                    bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                }
            }
            turnToFragment(mCurrentFragment, mGZQQTradeSelectFrag, R.id.flayout_content_main, null);

            if (PbThemeManager.getInstance().isBlackTheme()){
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            }else{
                mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
                mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color1));
                mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            }
        }
    }

    /**
     * Binds the head bar views, applies theme backgrounds and label colours, and sizes and hides
     * the tabs from the option-support config. It ends by showing the futures fragment as the
     * starting page. The initial label colours mark the futures tab as selected in the light
     * theme.
     */
    private void initView(){
        mSwitchGroup = (RadioGroup) findViewById(R.id.rgroup_public_head_qh_qq);
        // The listener is registered before any button is checked here, so only later user
        // selections reach onCheckedChanged.
        mSwitchGroup.setOnCheckedChangeListener(this);
        mSwitchGroup.setVisibility(View.VISIBLE);

        mBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mBack.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);

        mQHRadio = (RadioButton) findViewById(R.id.rb_search_qh);
        mGZQQRadio = (RadioButton) findViewById(R.id.rb_search_gzqq);
        mQHQQRadio = (RadioButton) findViewById(R.id.rb_search_qhqq);
        if (PbThemeManager.getInstance().isBlackTheme()){
            mQHRadio.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            mGZQQRadio.setBackgroundResource(R.drawable.pb_shape_head_middle_selected_unselected_black);
            mQHQQRadio.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);

            mQHRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
        }else{
            mQHRadio.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            mGZQQRadio.setBackgroundResource(R.drawable.pb_shape_head_middle_selected_unselected);
            mQHQQRadio.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);

            mQHRadio.setTextColor(getResources().getColor(R.color.pb_color1));
            mGZQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
            mQHQQRadio.setTextColor(getResources().getColor(R.color.pb_color15));
        }

        boolean supportGZQQ = PbIndexOptionConfigBean.getInstance().isHqSupportGZQQ();
        boolean supportQHQQ = PbFuturesOptionConfigBean.getInstance().isHqSupportQHQQ();
        if (supportGZQQ && supportQHQQ){
            ViewGroup.LayoutParams layoutParams = mSwitchGroup.getLayoutParams();
            // With all three tabs shown, the group is widened by half. For example, a width of 200
            // becomes 300.
            layoutParams.width = (int)(layoutParams.width *1.5);
        }
        // Only these three cases hide buttons; with both supported, all three stay visible.
        if (!supportGZQQ && !supportQHQQ){
            mGZQQRadio.setVisibility(View.GONE);
            mQHQQRadio.setVisibility(View.GONE);
            mQHRadio.setVisibility(View.GONE);
        } else if (!supportGZQQ && supportQHQQ){
            mGZQQRadio.setVisibility(View.GONE);
        } else if (supportGZQQ && !supportQHQQ){
            mQHQQRadio.setVisibility(View.GONE);
        }

        // The first page is always the futures fragment, whichever tabs remain visible.
        if (null == mQHTradeSelectFrag) {
            mQHTradeSelectFrag = new PbQHSelectAllFragment();
        }
        mQHTradeSelectFrag.setTrade(mIsInTrade);
        String msgKey = this.getIntent().getStringExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
        if(("MSG_H5_QH_QQ_QUICK_SEARCH_KEY").equals(msgKey)){
            Bundle bundle = mQHTradeSelectFrag.getArguments();
            if (null == bundle){
                bundle = new Bundle();
            }
            bundle.putString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY","MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
            // Unlike onCheckedChanged, setArguments is called whether the bundle was reused or
            // new.
            mQHTradeSelectFrag.setArguments(bundle);
        }
        turnToFragment(mCurrentFragment, mQHTradeSelectFrag, R.id.flayout_content_main, null);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the activity; other clicks are ignored.
        if(v.getId() == R.id.img_public_head_left_back){
            finish();
        }
    }

    /**
     * Handler given to the base activity as mBaseHandler. A message without a data bundle is
     * dropped before the switch is reached.
     */
    public PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (null == bundle){
                return;
            }
            int moduleId = bundle.getInt("moduleId");
            int reservId = bundle.getInt("reservId");
            int requestNO = bundle.getInt("requestNO");
            int functionNO = bundle.getInt("functionNO");

            switch (msg.what){
                // Message 1000 passes null to the startup query's quote-return check.
                case 1000:
                    PbStartupDataQuery.getInstance().checkHQDataReturn(null);
                    break;
            }
        }
    };
}
