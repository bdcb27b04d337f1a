/*
 * Shows a trade-settings screen with one tab per trading market the app supports, and swaps in the
 * matching settings fragment when a tab is picked. onPreCreated sets the layout, then initData
 * collects the supported boards, initView sets the title and builds the tab strip, and
 * initViewColors applies theme colours. A tab click goes through initArrayOnClick, which checks
 * the position against the label list, then ifFragment, which maps the tab's label to a board
 * index, then hideView, which creates that board's fragment on first use and swaps it into
 * flayout_content_main. Leaving by the back image or back key reloads the auto-cancel time config,
 * may set result 222, and gives the QH or WP fragment its goBack before finishing.
 */
package com.galrero.pbmobile.settings;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbHorizontalListView;
import com.galrero.pbmobile.hq.adapter.PbHLVAdapter;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLogintMarkets;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 类名称：PbMyTradeSettingActivity
 * 设置    交易设置
 */
public class PbMyTradeSettingActivity extends PbBaseActivity implements View.OnClickListener {
    private PbHorizontalListView mHorizontalistView;
    /**
     * Built once in initHeadLv with the label count at that time; clicks only change its
     * selection.
     */
    private PbHLVAdapter mHLVAdapter;
    /**
     * Tab labels in the order the login market list yields trade-enabled markets; ifFragment reads
     * a label by tab index to decide which board to show.
     */
    private ArrayList<String> mHeadList;
    private String[] mHeadArray = {PbGlobalData.getInstance().getHQTitle("8", false), "股票", "股票期权", "贵金属", "现货", PbGlobalData.getInstance().getHQTitle("9", false),};
    /**
     * Set to the clicked tab index, then overwritten by hideView with the shown board's VIEW_
     * constant, so after a switch it holds a board value rather than a tab index.
     */
    public int mCurrentPosition = 0;
    /**
     * The fragment currently in flayout_content_main; passed to turnToFragment as the one being
     * replaced and compared in goBack.
     */
    private Fragment mCurrentFragment = null;

    /**
     * Each settings fragment is created by hideView only on first selection and then reused, so
     * returning to a tab shows the same instance.
     */
    protected PbQHTradeSettingFragment mPbQHTradeSettingFragment;
    protected PbQQTradeSettingFragment mPbQQTradeSettingFragment;
    protected PbZQTradeSettingFragment mPbZQTradeSettingFragment;
    protected PbWPTradeSettingFragment mPbWPTradeSettingFragment;
    protected PbGJSTradeSettingFragment mPbGJSTradeSettingFragment;
    protected PbXHTradeSettingFragment mPbXHTradeSettingFragment;
    protected PbRzTradeSettingFragment rzTradeSettingFragment;
    /**
     * 需要显示的板块
     */
    private List<Integer> mSupportTradeViewArray;

    /**
     * Board values stored in mSupportTradeViewArray; hideView writes the same numbers into
     * mCurrentPosition, for example stock is 2 and stock options 1.
     */
    private static final int VIEW_QIHUO = 0;
    private static final int VIEW_QIQUAN = 1;
    private static final int VIEW_GUPIAO = 2;
    private static final int VIEW_GUIJINSHU = 3;
    private static final int VIEW_XIANHUO = 4;
    private static final int VIEW_WAIPAN = 5;
    private static final int VIEW_LIANGRONG = 6;

    /**
     * Read from the launching intent's "qqTrade" extra; when true, both back paths set result 222
     * before finishing.
     */
    private boolean isFromQQTrade = false;

    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_left_back;

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_TRAD_SETTING);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.pb_my_trade_setting_activity);

        // initData must run before initView, because initHeadLv reads the size of
        // mSupportTradeViewArray.
        initData();

        initView();

        initViewColors();
    }

    private void initData() {
        mSupportTradeViewArray = new ArrayList<>();
        isFromQQTrade = getIntent().getBooleanExtra("qqTrade", false);
        // Each type code that PbGlobalData reports as trade-supported adds one board; with two or
        // more boards, initHeadLv shows the tab strip.
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            mSupportTradeViewArray.add(VIEW_QIHUO);
        }
        if (PbGlobalData.getInstance().isTradeSupport("0")) {
            mSupportTradeViewArray.add(VIEW_GUPIAO);
        }
        if (PbGlobalData.getInstance().isTradeSupport("6")) {
            mSupportTradeViewArray.add(VIEW_QIQUAN);
        }
        if (PbGlobalData.getInstance().isTradeSupport("7")) {
            mSupportTradeViewArray.add(VIEW_GUIJINSHU);
        }
        if (PbGlobalData.getInstance().isTradeSupport("10")) {
            mSupportTradeViewArray.add(VIEW_XIANHUO);
        }
        if (PbGlobalData.getInstance().isTradeSupport("9")) {
            mSupportTradeViewArray.add(VIEW_WAIPAN);
        }
        if (PbGlobalData.getInstance().isTradeSupport("5")) {
            mSupportTradeViewArray.add(VIEW_LIANGRONG);
        }
    }

    private void initView() {
        img_public_head_left_back = (ImageView) this.findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) this.findViewById(R.id.tv_public_head_middle_name);
        // An empty title, a missing "title" extra, or an exception while reading extras all fall
        // back to the IDS_JiaoYiSheZhi string.
        String title = "";
        try {
            // Any exception thrown here is swallowed, leaving title empty so the default text is
            // used.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = bundle.getString("title");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(title)) {
            tv_public_head_middle_name.setText(R.string.IDS_JiaoYiSheZhi);
        } else {
            tv_public_head_middle_name.setText(title);
        }
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        mHorizontalistView = (PbHorizontalListView) this.findViewById(R.id.hlv_listview);

        initHeadLv();
    }

    private void initHeadLv() {
        // A single supported board needs no tabs, so the strip is hidden; the first tab's fragment
        // is still shown by initArrayOnClick(0) below.
        if (mSupportTradeViewArray.size() > 1) {
            mHorizontalistView.setVisibility(View.VISIBLE);
        } else {
            mHorizontalistView.setVisibility(View.GONE);
        }
        // The list is only created when null and never cleared, so labels are appended to whatever
        // it already holds.
        if (mHeadList == null) {
            mHeadList = new ArrayList<String>();
        }
        // Labels follow the market list order, so tab index and board value can differ: if stock
        // comes first, tab 0 holds "股票" and selecting it shows board 2.
        ArrayList<PbLogintMarkets> markets = PbGlobalData.getInstance().getSupportLoginType();
        for (int i = 0; i < markets.size(); i++) {
            if (markets.get(i).isTradeSupport()) {
                // Unknown type codes add no tab, so they never reach ifFragment.
                switch (markets.get(i).getSupportHQType()) {
                    case "8":
                        mHeadList.add("期货");
                        break;
                    case "10":
                        mHeadList.add("现货");
                        break;
                    case "6":
                        mHeadList.add("股票期权");
                        break;
                    case "0":
                        mHeadList.add("股票");
                        break;
                    case "5":
                        mHeadList.add("融资融券");
                        break;
                    case "7":
                        mHeadList.add("贵金属");
                        break;
                    case "9":
                        mHeadList.add("外盘");
                        break;
                    default:
                        break;
                }
            }
        }
        if (mHLVAdapter == null) {
            // The adapter receives the list and its current size, so labels must be in place
            // before this call.
            mHLVAdapter = new PbHLVAdapter(this, mHeadList, mHorizontalistView, mHeadList.size());
        }
        mHorizontalistView.setAdapter(mHLVAdapter);

        // Shows the fragment for tab 0 at start-up; with an empty label list nothing is shown.
        initArrayOnClick(mCurrentPosition);

        mHorizontalistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // Marks the tapped tab as selected and redraws the strip before the content
                // switches.
                mHLVAdapter.setSeclection(position);
                mHLVAdapter.notifyDataSetChanged();

                // Stored first as the tab index, then replaced by hideView with a board value.
                mCurrentPosition = position;
                initArrayOnClick(mCurrentPosition);
            }
        });
    }

    private void initViewColors() {
        // Theme colour ids are looked up by PbThemeManager and applied to these views by resource
        // id.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_trade_setting, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_my_trade_set_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_trade_setting_down, "c_3_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.hlv_listview, "c_3_1");

    }

    /**
     * 处理回调事件
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Messages without data are dropped before the base-class check runs.
            if (bundle == null) {
                return;
            }
            // preHandleMessage decides whether this activity handles the message at all; a false
            // result stops all further work.
            if (preHandleMessage(msg) == false) {
                return;
            }

            // Reads the request id, function number and JSON payload from the message bundle; the
            // payload is cast straight to a minidev JSONObject.
            int reservId = bundle.getInt("reservId");
            int dataType = bundle.getInt("functionNO");
            Object obj = bundle.getSerializable("jData");
            JSONObject jsonData = (JSONObject) obj;
            // No what value has its own case, so every message reaches default and nothing further
            // happens.
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View arg0) {
        // Only the header back image is handled; other views using this listener are ignored.
        if (arg0.getId() == R.id.img_public_head_left_back) {
            // Runs on every exit path, here and in onKeyDown, so the auto-cancel time settings are
            // reloaded after the user leaves the screen.
            PbAutoCancelTransactionManager.getInstance().initZDCDTimeConfig();
            if (isFromQQTrade) {
                // Result code 222 is only set when launched with the "qqTrade" extra.
                setResult(222);
            }
            goBack();
        }
    }

    private boolean goBack() {
        // Only the QH and WP fragments get a goBack call before the activity closes; the other
        // boards just finish.
        if (mCurrentFragment != null && mCurrentFragment == mPbQHTradeSettingFragment) {
            mPbQHTradeSettingFragment.goBack();
        } else if (mCurrentFragment != null && mCurrentFragment == mPbWPTradeSettingFragment) {
            mPbWPTradeSettingFragment.goBack();
        }
        // finish runs whichever fragment was shown, and the method always returns true.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-image steps for the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PbAutoCancelTransactionManager.getInstance().initZDCDTimeConfig();
            if (isFromQQTrade) {
                setResult(222);
            }
            goBack();
        }
        // The event is still passed to the superclass after goBack, for back and every other key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A position from 0 to 6 opens a board only if a label exists at that index; for example, with
     * 3 labels position 3 returns at once, and positions outside 0–6 do nothing.
     */
    private void initArrayOnClick(int position) {
        if (position == 0) {
            if (mHeadList.size() <= 0)
                return;
            ifFragment(0);
        } else if (position == 1) {
            if (mHeadList.size() <= 1)
                return;
            ifFragment(1);
        } else if (position == 2) {
            if (mHeadList.size() <= 2)
                return;
            ifFragment(2);
        } else if (position == 3) {
            if (mHeadList.size() <= 3)
                return;
            ifFragment(3);
        } else if (position == 4) {
            if (mHeadList.size() <= 4)
                return;
            ifFragment(4);
        } else if (position == 5) {
            if (mHeadList.size() <= 5)
                return;
            ifFragment(5);
        } else if (position == 6) {
            if (mHeadList.size() <= 6)
                return;
            ifFragment(6);
        }
    }


    /**
     * Takes a board index from ifFragment, not a tab index; it creates the board's fragment if
     * needed, swaps it in over mCurrentFragment, and records it as current.
     */
    private void hideView(int position) {
        if (position == 0) {
            // The value written here is the board's VIEW_ constant; indexes 1 and 2 swap, so stock
            // (index 1) stores 2 and stock options (index 2) store 1.
            mCurrentPosition = 0;
            if (mPbQHTradeSettingFragment == null) {
                mPbQHTradeSettingFragment = new PbQHTradeSettingFragment();
            }
            // The null argument is passed through to the base class's turnToFragment unchanged.
            turnToFragment(mCurrentFragment, mPbQHTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbQHTradeSettingFragment;
        } else if (position == 1) {
            // Stock is index 1 here but VIEW_GUPIAO is 2, hence the stored 2.
            mCurrentPosition = 2;
            if (mPbZQTradeSettingFragment == null) {
                mPbZQTradeSettingFragment = new PbZQTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbZQTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbZQTradeSettingFragment;
        } else if (position == 2) {
            // Stock options are index 2 here but VIEW_QIQUAN is 1, hence the stored 1.
            mCurrentPosition = 1;
            if (mPbQQTradeSettingFragment == null) {
                mPbQQTradeSettingFragment = new PbQQTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbQQTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbQQTradeSettingFragment;
        } else if (position == 3) {
            mCurrentPosition = 3;
            if (mPbGJSTradeSettingFragment == null) {
                mPbGJSTradeSettingFragment = new PbGJSTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbGJSTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbGJSTradeSettingFragment;
        } else if (position == 4) {
            mCurrentPosition = 4;
            if (mPbXHTradeSettingFragment == null) {
                mPbXHTradeSettingFragment = new PbXHTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbXHTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbXHTradeSettingFragment;
        } else if (position == 5) {
            mCurrentPosition = 5;
            if (mPbWPTradeSettingFragment == null) {
                mPbWPTradeSettingFragment = new PbWPTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbWPTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = mPbWPTradeSettingFragment;
        } else if (position == 6) {
            mCurrentPosition = 6;
            if (rzTradeSettingFragment == null) {
                rzTradeSettingFragment = new PbRzTradeSettingFragment();
            }
            turnToFragment(mCurrentFragment, rzTradeSettingFragment,
                    R.id.flayout_content_main, null);
            mCurrentFragment = rzTradeSettingFragment;
        }
    }

    /**
     * Maps the label at the given tab index to a board index for hideView, and assumes
     * initArrayOnClick has already checked that index against the list size.
     */
    private void ifFragment(int position) {
        // Futures and outer-market labels are matched against these titles from PbGlobalData; the
        // other boards are matched against fixed strings.
        String qhType = PbGlobalData.getInstance().getHQTitle("8", false);
        String wpType = PbGlobalData.getInstance().getHQTitle("9", false);
        if (position == 0) {
            // Comparisons run in a fixed order and the first match wins; a label that matches none
            // of them leaves the current fragment shown.
            if (mHeadList.get(0).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(0).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(0).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(0).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(0).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(0).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(0).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 1) {
            // Same mapping as tab 0, read from label index 1; for example, a "贵金属" label here
            // calls hideView(3).
            if (mHeadList.get(1).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(1).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(1).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(1).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(1).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(1).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(1).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 2) {
            if (mHeadList.get(2).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(2).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(2).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(2).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(2).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(2).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(2).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 3) {
            if (mHeadList.get(3).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(3).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(3).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(3).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(3).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(3).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(3).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 4) {
            if (mHeadList.get(4).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(4).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(4).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(4).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(4).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(4).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(4).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 5) {
            if (mHeadList.get(5).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(5).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(5).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(5).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(5).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(5).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(5).toString().equals("融资融券")) {
                hideView(6);
            }
        } else if (position == 6) {
            // The last possible tab; a "融资融券" label here calls hideView(6), which shows the rz
            // settings fragment.
            if (mHeadList.get(6).toString().equals(qhType)) {
                hideView(0);
            } else if (mHeadList.get(6).toString().equals("股票")) {
                hideView(1);
            } else if (mHeadList.get(6).toString().equals("股票期权")) {
                hideView(2);
            } else if (mHeadList.get(6).toString().equals("贵金属")) {
                hideView(3);
            } else if (mHeadList.get(6).toString().equals("现货")) {
                hideView(4);
            } else if (mHeadList.get(6).toString().equals(wpType)) {
                hideView(5);
            } else if (mHeadList.get(6).toString().equals("融资融券")) {
                hideView(6);
            }
        }
    }
}
