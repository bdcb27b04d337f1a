/*
 * Hosts two news pages as fragments in one container: a news list and a financial calendar, both
 * web-view fragments. The starting Intent's extras choose the first page through pageId and pass
 * an optional url to that fragment before it is shown; the header title is set to match. Page
 * switches go through turnToFragment, which adds a fragment on first use and afterwards hides the
 * current one and shows the target. mCurrentFragment tracks which fragment is visible. The
 * header's back image finishes the activity.
 */
package com.galrero.pbmobile.news;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

/**
 * @class PbNewsActivity
 * @brief 资讯界面
 */
public class PbNewsActivity extends PbBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Page indices stored in mCurrentNewsPage. PAGE_NEWS_LIST is also the field's initial value,
     * so any page id other than the calendar one opens the list page.
     */
    private static final int PAGE_NEWS_LIST = 0;
    private static final int PAGE_NEWS_CJRL = 1;
    private ImageView img_public_head_left_back;

    private RadioButton rb_news_list, rb_news_cjrl;//资讯列表,财经日历

    private RadioGroup rg_news_head;

    private int mCurrentNewsPage = 0;//当前的页面,也是上一个页面

    private Fragment mCurrentFragment = null;

    private FragmentManager mFragmentMgr;

    //资讯
    private PbNewsListFragment mPbNewsListFragment = null;
    //财经日历
    private PbNewsCJRLFragment mPbNewsCJRLFragment = null;
    /**
     * Optional url from the Intent extras, handed to whichever fragment opens first. A null or
     * empty value leaves that fragment on its default page.
     */
    public String mJumpUrl;

    @Override
    public void onPreCreated() {
        // The layout must be set before initView looks up the header views. initView must run
        // before initData, because setFirstFragment uses those views and mFragmentMgr.
        setContentView(R.layout.pb_news_activity);
        initView();
        initData();
    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);
        rg_news_head = (RadioGroup) findViewById(R.id.rgroup_public_head_jiaoyi_licai);
        // The header radio group is hidden, so the page is fixed by the Intent. The radio buttons
        // are still themed and checked to match the page.
        rg_news_head.setVisibility(View.GONE);
        rb_news_list = (RadioButton) findViewById(R.id.rb_trade_or_all);
        rb_news_list.setText(R.string.IDS_XinWen);

        rb_news_cjrl = (RadioButton) findViewById(R.id.rb_licai_or_mystock);
        rb_news_cjrl.setText(R.string.IDS_cjrl);
        if (PbThemeManager.getInstance().isBlackTheme()) {
            rb_news_list.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            rb_news_cjrl.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            rb_news_list.setTextColor(getResources().getColor(R.color.pb_classify_head_radiobutton_text_white_blue));
            rb_news_cjrl.setTextColor(getResources().getColor(R.color.pb_classify_head_radiobutton_text_white_blue));
        } else {
            rb_news_list.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            rb_news_cjrl.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            rb_news_list.setTextColor(getResources().getColor(R.color.pb_classify_head_radiobutton_text_white_blue));
            rb_news_cjrl.setTextColor(getResources().getColor(R.color.pb_classify_head_radiobutton_text_white_blue));
        }
        mFragmentMgr = getSupportFragmentManager();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added, so the content container stays empty.
        if (bundle == null) {
            return;
        }
        int mPageId = bundle.getInt("pageId");
        mJumpUrl = bundle.getString("url");

        // 904000 selects the list page and 904001 the calendar page. Any other value keeps the
        // current page, which is initially the list.
        switch (mPageId) {
            case 904000:
                mCurrentNewsPage = PAGE_NEWS_LIST;
                break;
            case 904001:
                mCurrentNewsPage = PAGE_NEWS_CJRL;
                break;

            default:
                break;
        }

        setFirstFragment();
    }

    private void setFirstFragment() {
        switch (mCurrentNewsPage) {
            case PAGE_NEWS_LIST:
                rb_news_list.setChecked(true);
                if (mPbNewsListFragment == null) {
                    mPbNewsListFragment = new PbNewsListFragment();
                }
                // The url must be set before turnToFragment adds the fragment, since the fragment
                // reads it when it loads its page.
                if (mJumpUrl != null && !mJumpUrl.isEmpty()) {
                    mPbNewsListFragment.setJumpUrl(mJumpUrl);
                }
                TextView title = (TextView) findViewById(R.id.tv_public_head_middle_name);
                title.setText(getApplication().getString(R.string.IDS_jryw));
                title.setVisibility(View.VISIBLE);
                // mCurrentFragment is still null on this first call, so turnToFragment goes
                // straight to addFragment.
                turnToFragment(mCurrentFragment, mPbNewsListFragment, null);
                break;

            case PAGE_NEWS_CJRL:
                rb_news_cjrl.setChecked(true);
                if (mPbNewsCJRLFragment == null) {
                    mPbNewsCJRLFragment = new PbNewsCJRLFragment();
                }
                if (mJumpUrl != null && !mJumpUrl.isEmpty()) {
                    mPbNewsCJRLFragment.setJumpUrl(mJumpUrl);
                }
                TextView title2 = (TextView) findViewById(R.id.tv_public_head_middle_name);
                title2.setText(getApplication().getString(R.string.IDS_cjrl));
                title2.setVisibility(View.VISIBLE);
                turnToFragment(mCurrentFragment, mPbNewsCJRLFragment, null);
                break;

            default:
                break;
        }
    }

    /**
     * Returns early when the message has no data bundle or when preHandleMessage rejects it. No
     * message id has a case of its own.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int reservId = bundle.getInt("reservId");
            int functionNO = bundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Creates the target fragment lazily on first selection and switches to it, updating
     * mCurrentNewsPage after the switch. Ids other than the two buttons are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        if (i == rb_news_list.getId()) {
            if (mPbNewsListFragment == null) {
                mPbNewsListFragment = new PbNewsListFragment();
            }
            turnToFragment(mCurrentFragment, mPbNewsListFragment, null);
            mCurrentNewsPage = PAGE_NEWS_LIST;
        } else if (i == rb_news_cjrl.getId()) {
            if (mPbNewsCJRLFragment == null) {
                mPbNewsCJRLFragment = new PbNewsCJRLFragment();
            }
            turnToFragment(mCurrentFragment, mPbNewsCJRLFragment, null);
            mCurrentNewsPage = PAGE_NEWS_CJRL;
        }
    }


    /**
     * Switches the visible fragment. With no current fragment it adds toFragment directly. A
     * target of the same class as the current fragment counts as already shown, and nothing
     * happens. Otherwise the current fragment is hidden rather than removed, so its view and state
     * survive. The target is then added with its class name as tag, or shown if it was added
     * before.
     */
    private void turnToFragment(Fragment fromFragment, Fragment toFragment, Bundle bundle) {
        if (fromFragment == null) {
            addFragment(R.id.flayout_content_news, toFragment);
            mCurrentFragment = toFragment;
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String fromTag = fromFragment.getClass().getName();
        String toTag = toFragment.getClass().getName();

        if (fromTag.equalsIgnoreCase(toTag)) {
            return;
        }

        if (bundle != null && !bundle.isEmpty()) {
            toFragment.getArguments().putAll(bundle);
        }

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Runs pending transactions so that toFragment.isAdded() reflects earlier commits before
        // the choice between add and show.
        mFragmentMgr.executePendingTransactions();

        if (!toFragment.isAdded()) {
            transaction.hide(fromFragment).add(R.id.flayout_content_news, toFragment, toTag);
        } else {
            transaction.hide(fromFragment).show(toFragment);
        }
        mCurrentFragment = toFragment;
        // commitAllowingStateLoss lets the switch happen even after the activity's state was
        // saved, but the change is lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds or shows a fragment in layoutRes without hiding anything. turnToFragment calls it only
     * when no fragment is current yet.
     */
    private void addFragment(int layoutRes, Fragment fragment) {

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String tag = fragment.getClass().getName();

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        mFragmentMgr.executePendingTransactions();

        if (fragment.isAdded()) {
            //Fragment是否Add过，若Add过使用show和hide控制显示隐藏切换状态，否则add进行显示
            transaction.show(fragment);
        } else {
            transaction.add(layoutRes, fragment, tag);
        }
        mCurrentFragment = fragment;
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_public_head_left_back) {
            finish();
        }
    }
}
