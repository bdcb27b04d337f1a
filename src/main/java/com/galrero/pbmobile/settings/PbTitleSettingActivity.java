/*
 * Builds the market-tab bar of a title-configuration screen and shows one settings fragment per
 * tab. initData walks the index-aligned mHeadArray and mViewTypeArray and keeps only the tabs
 * whose market PbGlobalData reports as supported, filling the parallel lists mHeadList and
 * mViewTypeList. initView then binds those titles to a horizontal list and shows the fragment for
 * mCurrentPosition. Tapping a tab saves the outgoing fragment's unsaved edits before switching,
 * and the header back arrow saves the displayed fragment's edits before finishing. Fragments are
 * created on first visit and reused afterwards.
 */
package com.galrero.pbmobile.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbHorizontalListView;
import com.galrero.pbmobile.hq.adapter.PbHQHLVAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 标题配置界面
 *
 */
public class PbTitleSettingActivity extends PbBaseActivity implements View.OnClickListener {
    // 当前全部tabhead数组
    private String[] mHeadArray = {
            PbGlobalData.getInstance().getHQTitleByZX(), PbGlobalData.getInstance().getHQTitle("8", false),
            PbGlobalData.getInstance().getHQTitleByQQ(), "股票",
            "贵金属", "现货", PbGlobalData.getInstance().getHQTitle("9", false)};
    /**
     * Tab type ids tested by initData and initArrayOnClick; they are identifiers only and need not
     * match positions, e.g. VIEW_GUPIAO is 4 but sits at index 3 of mViewTypeArray.
     */
    private final static int VIEW_MYSELF = 0;
    private final static int VIEW_QIHUO = 1;
    private final static int VIEW_GUZHIQIQUAN = 2;
    private final static int VIEW_QIHUOQIQUAN = 3;
    private final static int VIEW_GUPIAO = 4;
    private final static int VIEW_QIQUAN = 5;
    private final static int VIEW_GUIJINSHU = 6;
    private final static int VIEW_XIANHUO = 7;
    private final static int VIEW_WAIPAN = 8;
    /**
     * Pairs index by index with mHeadArray: self with the ZX title, VIEW_QIHUO with title "8",
     * VIEW_QIQUAN with the QQ title, then the three literal labels, and VIEW_WAIPAN with title
     * "9". initData loops over this array's length, so mHeadArray needs at least as many entries,
     * and only the seven types listed here can become tabs.
     */
    private int[] mViewTypeArray = {
            VIEW_MYSELF, VIEW_QIHUO, VIEW_QIQUAN, VIEW_GUPIAO, VIEW_GUIJINSHU, VIEW_XIANHUO, VIEW_WAIPAN};

    // 实际展示tabhead数组
    private ArrayList<String> mHeadList;
    // 实际展示tabview数组
    private ArrayList<Integer> mViewTypeList;

    /**
     * Position in mViewTypeList of the displayed tab; it starts at 0, the self tab, which initData
     * always adds first, so the screen opens on that tab.
     */
    public int mCurrentPosition = 0;

    private PbHorizontalListView mHorizontalistView;
    private PbHQHLVAdapter mHLVAdapter;

    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;

    /**
     * Fragment now in flayout_content_main; saveAllEdited compares against it so only the
     * displayed fragment is saved, and it stays null until the first initArrayOnClick.
     */
    private Fragment mCurrentFragment = null;

    /**
     * Each tab type has one fragment field, filled on first visit and kept so returning to a tab
     * reuses the same instance.
     */
    private PbQHTitleSettingFragment mPbQHTitleSettingQHFragment = null;
    // 期权
    private PbQQTitleSettingFragment mPbMyTitleSettingQQuanFragment = null;
    private PbWPTitleSettingFragment mPbWPTitleSettingFragment = null;
    private PbXHTitleSettingFragment mPbXHTitleSettingFragment = null;
    private PbGPTitleSettingFragment mPbGPTitleSettingFragment = null;
    private PbGoldTitleSettingFragment mPbGJSTitleSettingFragment = null;
    // 期货期权
    private PbQHQQTitleSettingFragment mPbQHQQTitleSettingFragment = null;
    //股指期权
    private PbGZQQTitleSettingFragment mPbGZQQTitleSettingFragment = null;
    // 自选
    private PbSELFTitleSettingFragment mPbSELFTitleSettingFragment = null;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_my_title_setting_activity);
        // initData must run first: initView calls initHeadLv, which reads mHeadList and would fail
        // on a null list.
        initData();
        initView();
        initViewColors();
    }

    // 初始化数据
    private void initData() {
        // Lists are created only when absent and initData only appends, so it relies on being
        // called once, from onPreCreated.
        if (mHeadList == null) {
            mHeadList = new ArrayList<>();
        }

        if (mViewTypeList == null) {
            mViewTypeList = new ArrayList<>();
        }

        // Each accepted pair goes into both lists together, keeping mHeadList and mViewTypeList
        // index-aligned, so a tab position maps straight to its view type.
        for (int i = 0; i < mViewTypeArray.length; i++) {
            String headStr = mHeadArray[i];
            int headViewType = mViewTypeArray[i];

            switch (headViewType) {
                // Added without any check, so both lists always hold at least this one entry.
                case VIEW_MYSELF:{
                    mHeadList.add(headStr);
                    mViewTypeList.add(headViewType);
                }break;

                case VIEW_QIHUO:{
                    if(PbGlobalData.getInstance().isHQSupport("8")){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;

                case VIEW_GUPIAO:{
                    if(PbGlobalData.getInstance().isHQSupport("0")){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;
                case VIEW_GUIJINSHU:{
                    if(PbGlobalData.getInstance().isHQSupport("7")){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;
                case VIEW_QIQUAN:{
                    // && binds tighter than ||, so this reads as "6" supported, or "8" supported
                    // with at least one futures-option or index-option market; e.g. without "6",
                    // with "8", an empty futures list and one index-option market, the tab is
                    // shown.
                    if(PbGlobalData.getInstance().isHQSupport("6")||
                            PbGlobalData.getInstance().isHQSupport("8")&&
                                    (PbFuturesConfigBean.getInstance().getMarketList().size()>0
                                            ||
                                    PbIndexOptionConfigBean.getInstance().getMarketList().size()>0)){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;

                case VIEW_WAIPAN:{
                    if(PbGlobalData.getInstance().isHQSupport("9")){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;

                case VIEW_XIANHUO:{
                    if(PbGlobalData.getInstance().isHQSupport("10")){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;

                case VIEW_QIHUOQIQUAN:{
                    if(PbGlobalData.getInstance().isHQSupport("8")&&
                            PbFuturesConfigBean.getInstance().getMarketList().size()>0){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                }
                break;
                case VIEW_GUZHIQIQUAN:{
                    if(PbGlobalData.getInstance().isHQSupport("8")&&
                            PbIndexOptionConfigBean.getInstance().getMarketList().size()>0){
                        mHeadList.add(headStr);
                        mViewTypeList.add(headViewType);
                    }
                };

            }
        }
    }

    // 通过数据控制显示页面
    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_Title_Setting);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        // 标题栏
        mHorizontalistView = (PbHorizontalListView) findViewById(R.id.hlv_listview);
        initHeadLv();
    }

    private void initViewColors() {
        // 背景色
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbTitleSettingActivity.this, R.id.llayout_title_set, "c_4_2");

        // 标题栏
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbTitleSettingActivity.this, R.id.ind_my_title_set_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                PbTitleSettingActivity.this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbTitleSettingActivity.this, R.id.line_title_down, "c_3_2");

        // 内容部分
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbTitleSettingActivity.this, R.id.hlv_listview, "c_3_1");
    }

    // 控制显示哪个页面
    private void initHeadLv() {
        // A single entry means only the self tab, so the bar is hidden and that fragment is shown
        // alone; two or more tabs make the bar visible.
        if (mHeadList.size() > 1) {
            mHorizontalistView.setVisibility(View.VISIBLE);
        }
        else {
            mHorizontalistView.setVisibility(View.GONE);
        }

        // The adapter is built once with the tab count; later calls reuse it.
        if (mHLVAdapter == null) {
            mHLVAdapter = new PbHQHLVAdapter(this, mHeadList, mHorizontalistView, mHeadList.size());
        }
        mHorizontalistView.setAdapter(mHLVAdapter);
        // Shows the fragment for mCurrentPosition at once, before any tap.
        initArrayOnClick(mCurrentPosition);
        mHorizontalistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped tab first; initArrayOnClick then saves the old fragment
                // and swaps in the new one.
                mHLVAdapter.setSeclection(position);
                mHLVAdapter.notifyDataSetChanged();

                initArrayOnClick(position);
            }
        });
    }

    /**
     * Returns early when the message has no data bundle or preHandleMessage rejects it; otherwise
     * it reads the reservId, functionNO and jData bundle fields and msg.what.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }

            if (preHandleMessage(msg) == false) {
                return;
            }

            int nReservID = bundle.getInt("reservId");
            int nFuncNo = bundle.getInt("functionNO");

            JSONObject jDictResult = (JSONObject) bundle.getSerializable("jData");
            int nWhat = msg.what;
        }
    };

    // 保存所有 对内容的编辑
    private void saveAllEdited() {
        // mCurrentFragment equals at most one of these fields, so each call saves at most the
        // displayed fragment, and only while its isSaved flag is false.
        if (mPbQHTitleSettingQHFragment != null && mCurrentFragment == mPbQHTitleSettingQHFragment
                && mPbQHTitleSettingQHFragment.isSaved == false) {
            mPbQHTitleSettingQHFragment.saveEdit();
        }
        if (mPbSELFTitleSettingFragment != null && mCurrentFragment == mPbSELFTitleSettingFragment
                && mPbSELFTitleSettingFragment.isSaved == false) {
            mPbSELFTitleSettingFragment.saveEdit();
        }
        if (mPbWPTitleSettingFragment != null && mCurrentFragment == mPbWPTitleSettingFragment
                && mPbWPTitleSettingFragment.isSaved == false) {
            mPbWPTitleSettingFragment.saveEdit();
        }
        if (mPbMyTitleSettingQQuanFragment != null && mCurrentFragment == mPbMyTitleSettingQQuanFragment
                && mPbMyTitleSettingQQuanFragment.isSaved == false) {
            mPbMyTitleSettingQQuanFragment.saveEdit();
        }
        if (mPbXHTitleSettingFragment != null && mCurrentFragment == mPbXHTitleSettingFragment
                && mPbXHTitleSettingFragment.isSaved == false) {
            mPbXHTitleSettingFragment.saveEdit();
        }
        if (mPbGPTitleSettingFragment != null && mCurrentFragment == mPbGPTitleSettingFragment
                && mPbGPTitleSettingFragment.isSaved == false) {
            mPbGPTitleSettingFragment.saveEdit();
        }
        if (mPbGJSTitleSettingFragment != null && mCurrentFragment == mPbGJSTitleSettingFragment
                && mPbGJSTitleSettingFragment.isSaved == false) {
            mPbGJSTitleSettingFragment.saveEdit();
        }
        if (mPbQHQQTitleSettingFragment != null && mCurrentFragment == mPbQHQQTitleSettingFragment
                && mPbQHQQTitleSettingFragment.isSaved == false) {
            mPbQHQQTitleSettingFragment.saveEdit();
        }

        if (mPbGZQQTitleSettingFragment != null && mCurrentFragment == mPbGZQQTitleSettingFragment
                && mPbGZQQTitleSettingFragment.isSaved == false) {
            mPbGZQQTitleSettingFragment.saveEdit();
        }
    }

    @Override
    public void onClick(View view) {
        // Saves the displayed fragment's pending edits before closing, so leaving by the arrow
        // keeps them.
        if (view.getId() == R.id.img_public_head_left_back) {
            saveAllEdited();
            finish();
        }
    }

    // 控制显示哪个fragment 布局
    private void initArrayOnClick(int pos) {
        // Positions beyond mViewTypeList are ignored, leaving mCurrentPosition and the displayed
        // fragment unchanged.
        if (mViewTypeList == null || mViewTypeList.size() <= pos) {
            return;
        }

        // Must run before mCurrentFragment is reassigned below, because saveAllEdited saves
        // whichever fragment is current at call time, which here is the one being left.
        saveAllEdited();

        mCurrentPosition = pos;
        // Each branch creates its fragment on first use and reuses it later; turnToFragment
        // receives the outgoing fragment, null on the first call, and the target for
        // flayout_content_main, and mCurrentFragment is updated only afterwards.
        int viewType = mViewTypeList.get(mCurrentPosition);
        if (viewType == VIEW_QIHUO) {
            if (mPbQHTitleSettingQHFragment == null) {
                mPbQHTitleSettingQHFragment = new PbQHTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbQHTitleSettingQHFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbQHTitleSettingQHFragment;
        }
        else if (viewType == VIEW_GUZHIQIQUAN) {
            if (mPbGZQQTitleSettingFragment == null) {
                mPbGZQQTitleSettingFragment = new PbGZQQTitleSettingFragment();
            }

            turnToFragment(mCurrentFragment, mPbGZQQTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbGZQQTitleSettingFragment;
        }
        else if (viewType == VIEW_QIHUOQIQUAN) {
            if (mPbQHQQTitleSettingFragment == null) {
                mPbQHQQTitleSettingFragment = new PbQHQQTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbQHQQTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbQHQQTitleSettingFragment;
        }
        else if (viewType == VIEW_GUPIAO) {
            if (mPbGPTitleSettingFragment == null) {
                mPbGPTitleSettingFragment = new PbGPTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbGPTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbGPTitleSettingFragment;
        }
        else if (viewType == VIEW_QIQUAN) {
            if (mPbMyTitleSettingQQuanFragment == null) {
                mPbMyTitleSettingQQuanFragment = new PbQQTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbMyTitleSettingQQuanFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbMyTitleSettingQQuanFragment;
        }
        else if (viewType == VIEW_GUIJINSHU) {
            if (mPbGJSTitleSettingFragment == null) {
                mPbGJSTitleSettingFragment = new PbGoldTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbGJSTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbGJSTitleSettingFragment;
        }
        else if (viewType == VIEW_XIANHUO) {
            if (mPbXHTitleSettingFragment == null) {
                mPbXHTitleSettingFragment = new PbXHTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbXHTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbXHTitleSettingFragment;
        }
        else if (viewType == VIEW_WAIPAN) {
            if (mPbWPTitleSettingFragment == null) {
                mPbWPTitleSettingFragment = new PbWPTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbWPTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbWPTitleSettingFragment;
        }
        else if (viewType == VIEW_MYSELF) {
            // This branch supplies the opening fragment, since position 0 is always the self tab.
            if (mPbSELFTitleSettingFragment == null) {
                mPbSELFTitleSettingFragment = new PbSELFTitleSettingFragment();
            }
            turnToFragment(mCurrentFragment, mPbSELFTitleSettingFragment, R.id.flayout_content_main, null);
            mCurrentFragment = mPbSELFTitleSettingFragment;
        }
    }
}
