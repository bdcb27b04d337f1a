/*
 * Hosts a trading screen that shows one page fragment at a time in a single container and picks
 * the fragment family from the current user's login type. onSuccessfulCreate builds the views and
 * reads the launch intent into per-family page counters, a one-shot contract and a one-shot page
 * id. onStart then sets header visibility and title and calls the matching init...Fragment, which
 * hands those one-shot values to the first fragment it shows. Later switches come from the radio
 * groups through onCheckedChanged or from the tab strip listener, and all of them pass through
 * turnToFragment, which keeps mCurrentFragment pointing at the shown page.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQQTradeDetailMenuDrawer;
import com.galrero.pbmobile.customui.PbRadioGroup;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.PbGJSTradeCJFragment;
import com.galrero.pbmobile.trade.PbGJSTradeChiCangFragment;
import com.galrero.pbmobile.trade.PbGJSTradeOrderFragment;
import com.galrero.pbmobile.trade.PbGJSTradeWTFragment;
import com.galrero.pbmobile.trade.PbQQNewTradeOrderFragment;
import com.galrero.pbmobile.trade.PbXHTradeCJFragment;
import com.galrero.pbmobile.trade.PbXHTradeChiCangFragment;
import com.galrero.pbmobile.trade.PbXHTradeOrderFragment;
import com.galrero.pbmobile.trade.PbXHTradeWTFragment;
import com.galrero.pbmobile.trade.PbZQTradeBuyFragment;
import com.galrero.pbmobile.trade.PbZQTradeSellFragment;
import com.galrero.pbmobile.trade.PbZqRZRQBuyFragment;
import com.galrero.pbmobile.trade.PbZqRZRQSellFragment;
import com.galrero.pbmobile.trade.PbZqRZRQTradeCCFragment;
import com.galrero.pbmobile.trade.PbZqRZRQTradeCJFragment;
import com.galrero.pbmobile.trade.PbZqRZRQTradeWTFragment;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.PbZQTradeChengJiaoFragment;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.PbZQTradeChiCangFragment;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.PbZQTradeWTFragment;
import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeBuyFragment;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.threev.PbOption3VFragment;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives radio group checks for page switching, network-recovery hq re-subscription requests and
 * theme changes. Page fragments are created lazily and kept in fields for reuse, so a page visited
 * once is later hidden and shown again rather than rebuilt.
 */
public class PbTradeDetailActivity extends PbBaseActivity implements RadioGroup.OnCheckedChangeListener, PbAutoRefreshHqWithNetworkInter, PbOnHScrollListener, PbOnThemeChangedListener {
    /**
     * Page indices are grouped by family and each group is written to its own counter. The groups
     * overlap: TRADE_3v and TRADE_QHJY are both 4, and TRADE_KC and TRADE_QHWT are both 5. A value
     * therefore only has meaning next to the counter it is stored in. In onCheckedChanged the QQ
     * group's values are also compared directly with radio checkedId.
     */
    public static final int TRADE_JY = 0;// 期权 交易  pageId == 802201
    public static final int TRADE_WT = 1;// 期权 委托  pageId == 902203
    public static final int TRADE_CJ = 2;// 期权 成交  pageId == 902202
    public static final int TRADE_CC = 3;// 期权 持仓  pageId == 902206

    public static final int TRADE_3v = 4;// 期权 3V  pageId == 902007
    public static final int TRADE_KC = 5;// 期权  pageId == 802216

    public static final int TRADE_QHJY = 4;// 期货 交易  pageId == 802301
    public static final int TRADE_QHWT = 5;// 期货 委托  pageId == 902302
    public static final int TRADE_QHCJ = 6;// 期货 成交  pageId == 902303
    public static final int TRADE_QHCC = 7;// 期货 持仓  pageId == 902305

    public static final int TRADE_GP_BUY = 8;// 证券 买入  pageId == 802101
    public static final int TRADE_GP_SELL = 9;// 证券 卖出  pageId == 802102
    public static final int TRADE_GP_WT = 10;// 证券 委托  pageId == 902103
    public static final int TRADE_GP_CJ = 11;// 证券 成交  pageId == 902106
    public static final int TRADE_GP_CC = 12;// 证券 持仓  pageId == 902104


    public static final int TRADE_GPRZRQ_BUY = 13;// 证券融资融券 买入
    public static final int TRADE_GPRZRQ_SELL = 14;// 证券融资融券 卖出
    public static final int TRADE_GPRZRQ_WT = 15;// 证券融资融券 委托  pageId == 802509
    public static final int TRADE_GPRZRQ_CJ = 16;// 证券融资融券 成交  pageId == 802512
    public static final int TRADE_GPRZRQ_CC = 17;// 证券融资融券 持仓  pageId == 802510


    public static final int TRADE_GJSJY = 18;// 贵金属 交易
    public static final int TRADE_GJSWT = 19;// 贵金属 委托
    public static final int TRADE_GJSCJ = 20;// 贵金属 成交
    public static final int TRADE_GJSCC = 21;// 贵金属 持仓

    public static final int TRADE_XHJY = 22;// 现货交易
    public static final int TRADE_XHWT = 23;// 现货委托
    public static final int TRADE_XHCJ = 24;// 现货成交
    public static final int TRADE_XHCC = 25;// 现货持仓


    public static final int TRADE_WPJY = 26;// 外盘 交易
    public static final int TRADE_WPWT = 27;// 外盘 委托
    public static final int TRADE_WPCJ = 28;// 外盘 成交
    public static final int TRADE_WPCC = 29;// 外盘 持仓


    /**
     * Request code checked in onActivityResult; a result code of 123 for this request finishes the
     * screen.
     */
    private static final int REQUEST_CODE_OPEN_ACCOUNT_SWITCH = 321;
    /**
     * Header container, account-menu button and refresh button. The refresh button is made
     * unclickable by startUpdateAnimation and clickable again by stopUpdateAnimation.
     */
    private View mViewHeader, mRightUsr, mRightUpdate;
    /**
     * Spinner for the refresh button, built in initView with a 320 ms duration. setUpdateAnimation
     * only builds its own 500 ms version if this is still null.
     */
    private RotateAnimation animation;
    /**
     * Rows that hold the per-family radio groups; onStart makes at most one of them visible,
     * depending on the login type.
     */
    private LinearLayout mRadioQQLay;
    private LinearLayout mRadioQHLay;
    private LinearLayout mRadioGPLay;
    private LinearLayout mRadioGJSLay;
    private LinearLayout mRadioXHLay;
    private RelativeLayout mRlHeaderNavigator;
    /**
     * Button whose visibility is set through setAllCD. Its click is forwarded to allCDClick on the
     * RZRQ buy or sell fragment when one of those is current.
     */
    private TextView allCD;
    private PbRadioGroup mRadioQQGroup;
    private PbRadioGroup mRadioQHGroup;
    private PbRadioGroup mRadioGPGroup;
    private PbRadioGroup mRadioGJSGroup;
    private PbRadioGroup mRadioXHGroup;
    private ImageView mBack;
    /**
     * Fetched lazily from getSupportFragmentManager by whichever of addFragment, turnToFragment or
     * resetFragment runs first.
     */
    private FragmentManager mFragmentMgr;
    /**
     * Lazily created page fragments, normally one per page. The single QQ order fragment serves
     * every QQ page except 3V, and on the tab strip the RZRQ buy fragment serves both the buy and
     * the sell tab.
     */
    private PbOption3VFragment m3VFrag;
    private PbQQNewTradeOrderFragment mOrderFrag;
    private PbNewTradeOrderFragment mQHOrderFrag;
    private PbQHTradeEntrustFragment mQHWTFrag;
    private PbQHTradeDealingsFragment mQHCJFrag;
    private PbQHTradeStockFragment mQHCCFrag;

    private PbZQTradeBuyFragment mGPBuyFrag;
    private PbZQTradeSellFragment mGPSellFrag;
    private PbZQTradeWTFragment mGPWTFrag;
    private PbZQTradeChengJiaoFragment mGPCJFrag;
    private PbZQTradeChiCangFragment mGPCCFrag;

    private PbZqRZRQBuyFragment mGPRZRQBuyFrag;
    private PbZqRZRQSellFragment mGPRZRQSellFrag;
    private PbZqRZRQTradeWTFragment mGPRZRQWTFrag;
    private PbZqRZRQTradeCJFragment mGPRZRQCJFrag;
    private PbZqRZRQTradeCCFragment mGPRZRQCCFrag;

    private PbGJSTradeOrderFragment mGJSOrderFrag;
    private PbGJSTradeWTFragment mGJSWTFrag;
    private PbGJSTradeCJFragment mGJSCJFrag;
    private PbGJSTradeChiCangFragment mGJSCCFrag;

    private PbWPTradeOrderFragment mWPOrderFrag;
    private PbXHTradeOrderFragment mXHOrderFrag;
    private PbXHTradeWTFragment mXHWTFrag;
    private PbXHTradeCJFragment mXHCJFrag;
    private PbXHTradeChiCangFragment mXHCCFrag;

    /**
     * Selected page per family, each defaulting to the first index of its group: 0, 4, 8, 13, 18,
     * 22 and 26. initCurrentPageId sets them from the intent, the click handlers keep them
     * current, and the init...Fragment methods called from onStart read them to decide which page
     * to show first.
     */
    private int mCurrentQQPage = 0;
    private int mCurrentQHPage = 4;
    private int mCurrentGPPage = 8;

    private int mCurrentRZRQPage = 13;

    private int mCurrentGJSPage = 18;

    private int mCurrentXHPage = 22;

    private int mCurrentWPPage = 26;
    /**
     * Page id taken from the intent, -1 when absent. initFragmentPbCode passes it once as the
     * PageId argument and then resets it to -1; resetFragment clears it too.
     */
    private int mPageId = -1;
    /**
     * Fragment currently shown in the container. Every switch compares against it, and the
     * refresh, back, all-CD and theme handlers dispatch on its type. It is null until the first
     * fragment is added and is nulled briefly in onActivityResult before resetFragment sets it
     * again.
     */
    private Fragment mCurrentFragment;
    /**
     * Contract built from the intent, set only when both MarketID and ContractID are present. Like
     * mPageId, the first initFragmentPbCode call consumes it and then nulls it.
     */
    private PbCodeInfo mTradeCode;
    /**
     * Pre-filled price type, price and order quantity from the intent. They are copied into the
     * first fragment's arguments together with the contract.
     */
    private String mCustomerPriceType;
    private String mCustomerPrice;
    private String mCustomerOrderNum;
    private boolean mCustomerPriceTypeChaoYi;
    /**
     * Intent flag "mmlb", true when the extra is absent; forwarded to the first fragment as
     * argument "mmlb".
     */
    private boolean mbMMLB;
    /**
     * Intent flag handed to the drawer menu. initDrawerMenu runs after initCodeInfo, so the drawer
     * receives the value read from the intent.
     */
    private boolean mIsFromHQDetail;
    private TextView mHeadTitle;
    /**
     * Titles for the RZRQ tab strip. Their order must match tab positions 0 to 4 as handled by the
     * tab listener.
     */
    private List<String> titleBar;
    /**
     * Tab strip used for login type "5" in place of a radio row.
     */
    private PbHorizontalTabLayout slidTabLayout;
    /**
     * RZRQ header, hidden by every onStart branch. Its back view finishes the screen.
     */
    private View rzHeadView;
    private TextView rzTittle;
    private View rzBack;

    /**菜单侧滑动抽屉*/
    public DrawerLayout mDrawerlayout;
    public FrameLayout mMenuLayout;  //交易设定内容视图
    /**
     * Theme id last applied. onResume compares it with the current id to decide whether the screen
     * must be repainted.
     */
    private String mInitialThemeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before any view exists, so the first onResume can tell whether the theme
        // changed since creation.
        mInitialThemeId = PbThemeManager.getInstance().getCurrentThemeId();
    }

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_TRAD_DETAIL);
    }

    /**
     * Runs on every start, not just the first. Returning to this screen re-applies the header
     * layout and calls the family's init...Fragment again. By then mCurrentFragment is set, so the
     * call goes through turnToFragment, which changes nothing when that page's fragment is already
     * shown. With no current user, nothing here runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // Header layout per login type. "6" shows the QQ row without the navigator. "8" and "9"
        // hide the header and every radio row. "0", "7" and "10" show the navigator with the GP,
        // GJS or XH row. "5" shows the tab strip instead of a row. Any other login type leaves the
        // views as initView left them.
        if ("6".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.VISIBLE);
            mRlHeaderNavigator.setVisibility(View.GONE);
            rzHeadView.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioQQLay.setVisibility(View.VISIBLE);
            mRadioGPLay.setVisibility(View.GONE);
            mRadioGJSLay.setVisibility(View.GONE);
            mRadioXHLay.setVisibility(View.GONE);
            slidTabLayout.setVisibility(View.GONE);
            // Re-runs button setup on the existing group at each start. The group already has this
            // activity as its listener from initView.
            mRadioQQGroup.initRadioButton(this, "6");

        } else if ("8".equals(user.getLoginType()) || "9".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.GONE);
            rzHeadView.setVisibility(View.GONE);
            mRlHeaderNavigator.setVisibility(View.GONE);
            mRadioQQLay.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioGPLay.setVisibility(View.GONE);
            mRadioGJSLay.setVisibility(View.GONE);
            mRadioXHLay.setVisibility(View.GONE);
            slidTabLayout.setVisibility(View.GONE);
            // Both "8" and "9" initialise the QH group with "8", although every row, including
            // this one, stays hidden for them.
            mRadioQHGroup.initRadioButton(this, "8");

        } else if ("0".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.VISIBLE);
            rzHeadView.setVisibility(View.GONE);
            mRlHeaderNavigator.setVisibility(View.VISIBLE);
            mRadioQQLay.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioGPLay.setVisibility(View.VISIBLE);
            mRadioGJSLay.setVisibility(View.GONE);
            mRadioXHLay.setVisibility(View.GONE);
            slidTabLayout.setVisibility(View.GONE);
            mRadioGPGroup.initRadioButton(this, "0");

        } else if ("5".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.VISIBLE);
            rzHeadView.setVisibility(View.GONE);
            mRlHeaderNavigator.setVisibility(View.VISIBLE);
            mRadioQQLay.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioGPLay.setVisibility(View.GONE);
            mRadioGJSLay.setVisibility(View.GONE);
            mRadioXHLay.setVisibility(View.GONE);
            slidTabLayout.setVisibility(View.VISIBLE);
        } else if ("7".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.VISIBLE);
            rzHeadView.setVisibility(View.GONE);
            mRlHeaderNavigator.setVisibility(View.VISIBLE);
            mRadioQQLay.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioGPLay.setVisibility(View.GONE);
            mRadioGJSLay.setVisibility(View.VISIBLE);
            mRadioXHLay.setVisibility(View.GONE);
            slidTabLayout.setVisibility(View.GONE);
            mRadioGJSGroup.initRadioButton(this, "7");

        } else if ("10".equals(user.getLoginType())) {
            mViewHeader.setVisibility(View.VISIBLE);
            rzHeadView.setVisibility(View.GONE);
            mRlHeaderNavigator.setVisibility(View.VISIBLE);
            mRadioQQLay.setVisibility(View.GONE);
            mRadioQHLay.setVisibility(View.GONE);
            mRadioGPLay.setVisibility(View.GONE);
            mRadioGJSLay.setVisibility(View.GONE);
            mRadioXHLay.setVisibility(View.VISIBLE);
            slidTabLayout.setVisibility(View.GONE);
            mRadioXHGroup.initRadioButton(this, "10");

        }

        // Title per login type. For "6" and "0", setNavTitleAndColor may then replace it with the
        // user's node title and recolour the header. This if stands apart from the chain below, so
        // "6" passes through that chain without a match.
        if ("6".equals(user.getLoginType())) {
            mHeadTitle.setText(getResources().getString(R.string.IDS_QiQuanJY));
            setNavTitleAndColor();
        }
        if ("8".equals(user.getLoginType())) {
            mHeadTitle.setText(getResources().getString(R.string.IDS_QiHuoJiaoYi));
        } else if ("0".equals(user.getLoginType())) {
            mHeadTitle.setText(getResources().getString(R.string.IDS_ZhengQuanJiaoYi));
            setNavTitleAndColor();
        } else if ("5".equals(user.getLoginType())) {
            mHeadTitle.setText("融资融券");
        } else if ("7".equals(user.getLoginType())) {
            mHeadTitle.setText(getResources().getString(R.string.IDS_GuiJingShuJiaoYi));
        } else if ("10".equals(user.getLoginType())) {
            mHeadTitle.setText(getResources().getString(R.string.IDS_XianHuoJiaoYi));
        } else if ("9".equals(user.getLoginType())) {
            mHeadTitle.setText("外盘交易");
        }

        // Shows the family's starting page. Each init method reads its own page counter and gives
        // the first fragment it prepares the one-shot intent arguments. Login "9" uses
        // initWPFragment, which ignores the counter.
        if ("6".equals(user.getLoginType())) {
            initFragment();
        } else if ("8".equals(user.getLoginType())) {
            initQHFragment();
        } else if ("0".equals(user.getLoginType())) {
            initGPFragment();
        } else if ("5".equals(user.getLoginType())) {
            initRZRQFragment();
        } else if ("7".equals(user.getLoginType())) {
            initGJSFragment();
        } else if ("10".equals(user.getLoginType())) {
            initXHFragment();
        } else if ("9".equals(user.getLoginType())) {
            initWPFragment();
        }
    }

    /**
     * Last tab position handled by onTabSelected. It starts at -1, so the first selection is never
     * treated as a repeat.
     */
    private int curTabIndex = -1;

    /**
     * Sets the strip colours, installs the selection listener and adds the five tabs. It must run
     * after initView, which creates slidTabLayout and titleBar. It is called once from
     * onSuccessfulCreate; each extra call would add another listener and five more titles.
     */
    private void initRZTabLayout() {
        if (slidTabLayout == null) {
            return;
        }
        slidTabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"), PbThemeManager.getInstance().getColorById("c_1_29"), PbThemeManager.getInstance().getColorById("c_1_29"));
        slidTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("!!!", "   onTabSelected   " + tab.getPosition());
                int tabIndex = tab.getPosition();

                //防止重复点击
                if (curTabIndex == tabIndex) {
                    return;
                } else {
                    curTabIndex = tabIndex;
                }

                // Tabs 0 and 1 share mGPRZRQBuyFrag. A newly created one gets the one-shot intent
                // arguments, and an existing one is switched with changeAppBarView(true) for buy
                // or false for sell. Moving between these two tabs keeps the same fragment on
                // screen, because turnToFragment ignores a switch to the same class. The page
                // counter is what records buy versus sell. Both tabs also call Request_RZRQ before
                // showing the page.
                switch (tabIndex) {
                    case 0:
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        if (mGPRZRQBuyFrag == null) {
                            mGPRZRQBuyFrag = new PbZqRZRQBuyFragment();
                            initFragmentPbCode(mGPRZRQBuyFrag);
                        } else {
                            mGPRZRQBuyFrag.changeAppBarView(true);
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQBuyFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_BUY);
                        break;
                    case 1:
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        if (mGPRZRQBuyFrag == null) {
                            mGPRZRQBuyFrag = new PbZqRZRQBuyFragment();
                            initFragmentPbCode(mGPRZRQBuyFrag);
                        } else {
                            mGPRZRQBuyFrag.changeAppBarView(false);
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQBuyFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_SELL);
                        break;
                    // The WT, CJ and CC fragments created here get no intent arguments. When the
                    // intent points at one of these pages, initRZRQFragment creates the fragment
                    // and calls initFragmentPbCode before selecting its tab, so this null check is
                    // then skipped.
                    case 2:
                        if (mGPRZRQWTFrag == null) {
                            mGPRZRQWTFrag = new PbZqRZRQTradeWTFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQWTFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_WT);
                        break;
                    case 3:
                        if (mGPRZRQCJFrag == null) {
                            mGPRZRQCJFrag = new PbZqRZRQTradeCJFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQCJFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_CJ);
                        break;
                    case 4:
                        if (mGPRZRQCCFrag == null) {
                            mGPRZRQCCFrag = new PbZqRZRQTradeCCFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQCCFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_CC);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("!!!", "   onTabUnselected   " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("!!!", "   onTabReselected   " + tab.getPosition());
                // Reselection returns when no fragment is current or when the current one is any
                // of the four RZRQ fragment types. Only otherwise does it run the same
                // per-position steps as onTabSelected, without touching curTabIndex.
                if (mCurrentFragment == null   || (mCurrentFragment instanceof PbZqRZRQBuyFragment) || (mCurrentFragment instanceof PbZqRZRQTradeWTFragment) || (mCurrentFragment instanceof PbZqRZRQTradeCJFragment) || (mCurrentFragment instanceof PbZqRZRQTradeCCFragment)) {
                    return;
                }
                int tabIndex = tab.getPosition();
                switch (tabIndex) {
                    case 0:
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        if (mGPRZRQBuyFrag == null) {
                            mGPRZRQBuyFrag = new PbZqRZRQBuyFragment();
                            initFragmentPbCode(mGPRZRQBuyFrag);
                        } else {
                            mGPRZRQBuyFrag.changeAppBarView(true);
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQBuyFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_BUY);
                        break;
                    case 1:
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        if (mGPRZRQBuyFrag == null) {
                            mGPRZRQBuyFrag = new PbZqRZRQBuyFragment();
                            initFragmentPbCode(mGPRZRQBuyFrag);
                        } else {
                            mGPRZRQBuyFrag.changeAppBarView(false);
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQBuyFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_SELL);
                        break;
                    case 2:
                        if (mGPRZRQWTFrag == null) {
                            mGPRZRQWTFrag = new PbZqRZRQTradeWTFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQWTFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_WT);
                        break;
                    case 3:
                        if (mGPRZRQCJFrag == null) {
                            mGPRZRQCJFrag = new PbZqRZRQTradeCJFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQCJFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_CJ);
                        break;
                    case 4:
                        if (mGPRZRQCCFrag == null) {
                            mGPRZRQCCFrag = new PbZqRZRQTradeCCFragment();
                        }
                        turnToFragment(mCurrentFragment, mGPRZRQCCFrag, null);
                        setCurrentRZRQPage(TRADE_GPRZRQ_CC);
                        break;
                }
            }
        });
        // Appended in the order the listener's positions expect: 0 buy, 1 sell, 2 WT, 3 CJ, 4 CC.
        titleBar.add("买入");
        titleBar.add("卖出");
        titleBar.add("委托");
        titleBar.add("成交");
        titleBar.add("持仓");
        for (int i = 0; i < titleBar.size(); i++) {
            slidTabLayout.addTab(titleBar.get(i));
        }
    }

    /**
     * 初始化侧滑菜单内容视图
     */
    public void initDrawerMenu() {
        // Replaces the drawer container's content with a new menu from getDrawerView. Repeated
        // calls therefore leave a single menu, and tradeDMenuDrawer points at the one shown.
        if (mMenuLayout != null ) {
            mMenuLayout.removeAllViews();
            mMenuLayout.addView(getDrawerView());
            if (mMenuLayout instanceof PbOnThemeChangedListener) {
                ((PbOnThemeChangedListener) mMenuLayout).onThemeChanged();
            }
        }
    }


    /**
     * 获取侧滑菜单View
     */
    public View getDrawerView() {
        // Stores the new menu in tradeDMenuDrawer, which openSettingMenu, onResume and
        // onThemeChanged all use. The menu is given the IsFromHQDetail intent flag.
        tradeDMenuDrawer = new PbQQTradeDetailMenuDrawer(this, mDrawerlayout, null);
        tradeDMenuDrawer.setCondeInfo(mIsFromHQDetail);
        return tradeDMenuDrawer;
    }
    private PbQQTradeDetailMenuDrawer tradeDMenuDrawer;

    /**
     * 打开侧滑菜单
     */
    public void openSettingMenu() {
        // Opens from the end edge and re-applies the menu's theme on each open.
        if (mDrawerlayout != null) {
            mDrawerlayout.openDrawer(Gravity.END);
        }
        if (tradeDMenuDrawer != null) {
            tradeDMenuDrawer.onThemeChanged();
        }
    }

    /**
     * 关闭侧滑菜单
     */
    public void closeSettingMenu() {
        if (mDrawerlayout != null) {
            mDrawerlayout.closeDrawers();
        }
    }

    /**
     * Overrides the title only when the user's node title is non-empty; an empty or null value
     * keeps the title set in onStart. The header and the status bar take the node colour only when
     * needChangeNavColor returns true.
     */
    private void setNavTitleAndColor() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) return;

        String nodeNavTitle = user.getNodeNavTitle();
        if (!TextUtils.isEmpty(nodeNavTitle)) {
            mHeadTitle.setText(nodeNavTitle);
        }

        if (user.needChangeNavColor()) {
            int nodeNavColor = user.getNodeNavColor();
            mViewHeader.setBackgroundColor(nodeNavColor);
            setStatusBarColor(nodeNavColor);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Repaints only when the theme id differs from the one last seen, then records the new id so
     * later resumes skip the work. The repaint covers the drawer menu, the tab strip, the static
     * views, the status bar, the QH, GP, GJS and XH radio groups, and the current fragment if it
     * listens for theme changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        if (mInitialThemeId != currentThemeId) {
            mInitialThemeId = currentThemeId;
            if (tradeDMenuDrawer != null) {
                tradeDMenuDrawer.refreshMenuItemUiTheme();
            }
            updateTabColors();
            initViewColors();
            setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());

            if (mRadioQHGroup != null) {
                mRadioQHGroup.refreshWithTheme();
            }
            if (mRadioGPGroup != null) {
                mRadioGPGroup.refreshWithTheme();
            }
            if (mRadioGJSGroup != null) {
                mRadioGJSGroup.refreshWithTheme();
            }
            if (mRadioXHGroup != null) {
                mRadioXHGroup.refreshWithTheme();
            }
            if (mCurrentFragment instanceof PbOnThemeChangedListener) {
                ((PbOnThemeChangedListener) mCurrentFragment).onThemeChanged();
            }
        }

        // The drawer's account refresh runs on every resume while a user is logged in, whether or
        // not the theme changed.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) return;

        if (tradeDMenuDrawer != null) {
            tradeDMenuDrawer.refreAccount();
        }
    }

    /**
     * Re-reads colour c_1_29 for tab text and indicator, then lets the strip repaint its existing
     * tabs. Does nothing before initView has found the strip.
     */
    private void updateTabColors() {
        if (slidTabLayout == null) {
            return;
        }
        slidTabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"), PbThemeManager.getInstance().getColorById("c_1_29"), PbThemeManager.getInstance().getColorById("c_1_29"));
        slidTabLayout.updateTabColors();
    }

    /**
     * Stops the hq subscription for this screen's owner and receiver before the base class pauses.
     */
    @Override
    protected void onPause() {
        pauseHQSubscribe(mOwner, mReceiver, 0, null);
        super.onPause();
    }

    /**
     * Clears the UI handler on the PbYunJYManager instance before the base teardown. After the
     * base teardown, it closes the drawer without animation if it is still open.
     */
    @Override
    protected void onDestroy() {
        if (this instanceof PbTradeDetailActivity) {
            PbYunJYManager.getInstance(null).setUIHandler(null);
        }
        super.onDestroy();
        if (mDrawerlayout != null && mMenuLayout != null && mDrawerlayout.isDrawerOpen(mMenuLayout)) {
            mDrawerlayout.closeDrawer(mMenuLayout, false);
        }

    }

    /**
     * Order matters. The layout must be set before initView looks views up. initView creates the
     * strip and title list that initRZTabLayout fills. initCurrentPageId and initCodeInfo set the
     * counters, mPageId and mTradeCode that onStart's fragment setup consumes. initDrawerMenu
     * comes after initCodeInfo so the drawer gets the IsFromHQDetail flag.
     */
    @Override
    public void onSuccessfulCreate(Bundle savedInstanceState) {
        super.onSuccessfulCreate(savedInstanceState);
        setContentView(R.layout.pb_jy_detail_activity);
        initData();
        initView();
        initRZTabLayout();
        initCurrentPageId();
        initCodeInfo();
        initViewColors();
        initDrawerMenu();
    }

    private void initViewColors() {
        // Colours are looked up by theme colour id on each call, which is why onResume can call
        // this method again to repaint after a theme switch.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_jy_detail, "c_6_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_qq_trade_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_trade_rzrq_head_layout, "c_2_10");
        PbThemeManager.getInstance().setTextViewsColor("c_1_29", rzTittle);

        // Rounded background is rebuilt from theme colours on every call, so it follows theme
        // changes too.
        allCD.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
        allCD.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
    }

    /**
     * Replaces the stored intent so later getIntent calls return it. The page and contract extras
     * are read only from onSuccessfulCreate, so storing a new intent does not change the shown
     * page by itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void initData() {
    }

    /**
     * Finds the views, builds one PbRadioGroup per family with this activity as listener, and
     * wires the header buttons. onStart later decides which rows are visible.
     */
    private void initView() {

        allCD = findViewById(R.id.pb_jy_rz_kc_all_cd_bt);
        allCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the RZRQ buy or sell fragment is current; on any other page the
                // click does nothing.
                if (mCurrentFragment instanceof PbZqRZRQBuyFragment) {
                    if (mGPRZRQBuyFrag != null) {
                        mGPRZRQBuyFrag.allCDClick();
                    }
                } else if (mCurrentFragment instanceof PbZqRZRQSellFragment) {
                    if (mGPRZRQSellFrag != null) {
                        mGPRZRQSellFrag.allCDClick();
                    }
                }
            }
        });

        mViewHeader = (View) findViewById(R.id.pb_qq_trade_head);
        mRlHeaderNavigator = findViewById(R.id.pb_head_navigation_tab_lay);
        mRadioQQLay = (LinearLayout) findViewById(R.id.pb_head_navigation_tab);
        mDrawerlayout = findViewById(R.id.pb_qq_jy_detail_drawer_layout);
        mMenuLayout = findViewById(R.id.pb_qq_jy_detail_drawer_frag);
        // Each group is built in code, added to its row, and given this activity as listener.
        // Every group's checks therefore arrive in onCheckedChanged, which picks its branch by
        // login type rather than by the group that fired.
        mRadioQQGroup = new PbRadioGroup(this);
        mRadioQQGroup.initRadioButton(this, "6");
        mRadioQQLay.addView(mRadioQQGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioQQGroup.setOnCheckedChangeListener(this);
        // 期货tab
        mRadioQHLay = (LinearLayout) findViewById(R.id.pb_head_navigation_tab2);
        mRadioQHGroup = new PbRadioGroup(this);
        mRadioQHGroup.initRadioButton(this, "8");
        mRadioQHLay.addView(mRadioQHGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioQHGroup.setOnCheckedChangeListener(this);
        // 证券Tab
        mRadioGPLay = (LinearLayout) findViewById(R.id.pb_head_navigation_tab3);
        mRadioGPGroup = new PbRadioGroup(this);
        mRadioGPGroup.initRadioButton(this, "0");
        mRadioGPLay.addView(mRadioGPGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioGPGroup.setOnCheckedChangeListener(this);

        // 贵金属
        mRadioGJSLay = (LinearLayout) findViewById(R.id.pb_head_navigation_tab4);
        mRadioGJSGroup = new PbRadioGroup(this);
        mRadioGJSGroup.initRadioButton(this, "7");
        mRadioGJSLay.addView(mRadioGJSGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioGJSGroup.setOnCheckedChangeListener(this);
        //现货
        mRadioXHLay = (LinearLayout) findViewById(R.id.pb_head_navigation_tab5);
        mRadioXHGroup = new PbRadioGroup(this);
        mRadioXHGroup.initRadioButton(this, "10");
        mRadioXHLay.addView(mRadioXHGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioXHGroup.setOnCheckedChangeListener(this);

        mBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mBack.setVisibility(View.VISIBLE);

        mRightUsr = (View) findViewById(R.id.img_public_head_right_myhq_setting);
        mRightUsr.setVisibility(View.VISIBLE);
        mRightUsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingMenu();
            }
        });

        // A full turn about the view's centre at constant speed. setUpdateAnimation repeats it
        // once, so one refresh spins for 2 × 320 = 640 ms.
        animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(320);// 设置动画持续时间
        animation.setFillAfter(true);
        mRightUpdate = (View) findViewById(R.id.img_public_head_right_update);
        mRightUpdate.setVisibility(View.VISIBLE);
        mRightUpdate.setOnClickListener(new View.OnClickListener() {
            // Uptime of the last refresh that was let through. Zero means none yet, so the first
            // tap always refreshes.
            long preHint = 0;

            @Override
            public void onClick(View v) {
                // Throttles refreshes to one per 5 seconds. With preHint at 10000, a tap at 13000
                // shows the notice and returns without moving preHint. A tap at 16000 then
                // refreshes and sets preHint to 16000. Blocked taps do not restart the window.
                if (preHint == 0) {
                    preHint = SystemClock.uptimeMillis();
                } else {
                    long current = SystemClock.uptimeMillis();
                    if ((current - preHint) < 5 * 1000) {
                        new PbAlertDialog(PbTradeDetailActivity.this).builder().setTitle("提示").setMsg("刷新过于频繁，两次查询需间隔5秒")
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        return;
                    }
                    preHint = SystemClock.uptimeMillis();
                }
                // Types are tested in this order and the first match wins. The RZRQ types are
                // tested only inside the matching ZQ type checks, so an RZRQ branch is reached
                // only when the current fragment passes both tests. The spin is started before
                // dispatch whether or not any branch matches.
                setUpdateAnimation(1);
                if (mCurrentFragment instanceof PbNewTradeOrderFragment) {
                    mQHOrderFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbQHTradeEntrustFragment) {
                    mQHWTFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbQHTradeDealingsFragment) {
                    mQHCJFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbQHTradeStockFragment) {
                    mQHCCFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbQQNewTradeOrderFragment) {
                    mOrderFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbZQTradeSellFragment) {
                    if (mCurrentFragment instanceof PbZqRZRQSellFragment) {
                        if (mGPRZRQSellFrag != null) {
                            mGPRZRQSellFrag.selfUpdate();
                        }
                    } else {
                        if (mGPSellFrag != null) {
                            mGPSellFrag.selfUpdate();
                        }
                    }
                } else if (mCurrentFragment instanceof PbZQTradeBuyFragment) {
                    if (mCurrentFragment instanceof PbZqRZRQBuyFragment) {
                        if (mGPRZRQBuyFrag != null) {
                            mGPRZRQBuyFrag.selfUpdate();
                        }
                    } else {
                        if (mGPBuyFrag != null) {
                            mGPBuyFrag.selfUpdate();
                        }
                    }
                } else if (mCurrentFragment instanceof PbZQTradeWTFragment) {
                    if (mCurrentFragment instanceof PbZqRZRQTradeWTFragment) {
                        mGPRZRQWTFrag.selfUpdate();
                    } else {
                        mGPWTFrag.selfUpdate();
                    }
                } else if (mCurrentFragment instanceof PbZQTradeChengJiaoFragment) {
                    if (mCurrentFragment instanceof PbZqRZRQTradeCJFragment) {
                        mGPRZRQCJFrag.selfUpdate();
                    } else {
                        mGPCJFrag.selfUpdate();
                    }
                } else if (mCurrentFragment instanceof PbZQTradeChiCangFragment) {
                    if (mCurrentFragment instanceof PbZqRZRQTradeCCFragment) {
                        mGPRZRQCCFrag.selfUpdate();
                    } else {
                        mGPCCFrag.selfUpdate();
                    }
                } else if (mCurrentFragment instanceof PbGJSTradeOrderFragment) {
                    mGJSOrderFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbGJSTradeWTFragment) {
                    mGJSWTFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbGJSTradeCJFragment) {
                    mGJSCJFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbGJSTradeChiCangFragment) {
                    mGJSCCFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbXHTradeOrderFragment) {
                    mXHOrderFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbXHTradeWTFragment) {
                    mXHWTFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbXHTradeCJFragment) {
                    mXHCJFrag.selfUpdate();
                } else if (mCurrentFragment instanceof PbXHTradeChiCangFragment) {
                    mXHCCFrag.selfUpdate();
                }
            }
        });

        mHeadTitle = findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);

        // Created here because initRZTabLayout, which runs next, appends the tab titles to this
        // list.
        titleBar = new ArrayList<String>();
        slidTabLayout = (PbHorizontalTabLayout) findViewById(R.id.pb_trade_detail_slide_tab);

        rzHeadView = findViewById(R.id.pb_trade_rzrq_head_layout);
        rzTittle = findViewById(R.id.pb_trade_rzrq_head_tittle);
        rzBack = findViewById(R.id.pb_trade_rzrq_head_back_ima_line);
        // Both back views close the screen directly, without going through onBackPressed.
        rzBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * A MarketID of 0 (the default when the extra is absent) or an absent ContractID leaves
     * mTradeCode null, so no contract arguments reach the fragments. "mmlb" defaults to true and
     * the other boolean flag to false.
     */
    private void initCodeInfo() {
        Intent intent = getIntent();
        short market = intent.getShortExtra("MarketID", (short) 0);
        String code = intent.getStringExtra("ContractID");
        mbMMLB = intent.getBooleanExtra("mmlb", true);
        mIsFromHQDetail = intent.getBooleanExtra("IsFromHQDetail", false);
        mCustomerPriceType = intent.getStringExtra("customerPriceType");
        mCustomerPrice = intent.getStringExtra("customerPrice");
        mCustomerOrderNum = intent.getStringExtra("customerOrderNum");
        mCustomerPriceTypeChaoYi = intent.getBooleanExtra("customerPriceTypeChaoYi",false);
        if (market != 0 && code != null) {
            mTradeCode = new PbCodeInfo(market, code);
        }
    }

    /**
     * Public entry that starts the spin and makes the refresh button unclickable. The delayed stop
     * posted by setUpdateAnimation makes it clickable again after 3 seconds.
     */
    public void startUpdateAnimation(int mode) {
        setUpdateAnimation(mode);
        mRightUpdate.setClickable(false);
    }

    /**
     * Plays the spin twice (repeat count 1) and posts stopUpdateAnimation 3000 ms later on a new
     * Handler bound to the calling thread's looper. Each call posts its own delayed stop.
     */
    private void setUpdateAnimation(int mode) {
        if (animation == null) {
            animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(500);// 设置动画持续时间
            animation.setFillAfter(true);
        }
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(1);
        mRightUpdate.startAnimation(animation);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopUpdateAnimation();
            }
        }, 3000);
    }

    /**
     * Public, so it can run before the posted 3-second stop; the later call then finds no
     * animation to clear.
     */
    public void stopUpdateAnimation() {
        mRightUpdate.clearAnimation();
        mRightUpdate.setClickable(true);

    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void setAllCD(boolean show) {
        if (show) {
            allCD.setVisibility(View.VISIBLE);
        } else {
            allCD.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on login type rather than on which group fired, and treats checkedId as a page
     * position within that family. Each case lazily creates the page's fragment, shows it through
     * turnToFragment, and records the page in a counter. A checkedId that matches no case is
     * ignored, and an unlisted login type does nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("6")) {// 期权登录
            // The refresh and account buttons are made visible for every QQ page except 3V.
            // initFragment hides them when the screen starts on 3V.
            if (checkedId != TRADE_3v) {
                mRightUpdate.setVisibility(View.VISIBLE);
                mRightUsr.setVisibility(View.VISIBLE);
            }
            switch (checkedId) {
                case TRADE_JY: // 交易
                    if (mOrderFrag == null) {
                        mOrderFrag = new PbQQNewTradeOrderFragment();
                    }
                    mOrderFrag.getArguments();
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                    setCurrentQQPage(TRADE_JY);
                    break;

                // WT, CJ, CC and KC all show the same order fragment, and only the counter
                // differs. turnToFragment leaves the screen as it is when that fragment is already
                // current.
                case TRADE_WT: // 委托
                    if (mOrderFrag == null) {
                        mOrderFrag = new PbQQNewTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                    setCurrentQQPage(TRADE_WT);
                    break;
                case TRADE_CJ: // 成交
                    if (mOrderFrag == null) {
                        mOrderFrag = new PbQQNewTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                    setCurrentQQPage(TRADE_CJ);
                    break;
                case TRADE_CC: // 持仓
                    if (mOrderFrag == null) {
                        mOrderFrag = new PbQQNewTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                    setCurrentQQPage(TRADE_CC);
                    break;
                case TRADE_3v: // 3V
                    if (m3VFrag == null) {
                        m3VFrag = new PbOption3VFragment();
                    }
                    turnToFragment(mCurrentFragment, m3VFrag, null);
                    setCurrentQQPage(TRADE_3v);
                    break;
                case TRADE_KC:
                    if (mOrderFrag == null) {
                        mOrderFrag = new PbQQNewTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                    setCurrentQQPage(TRADE_KC);
                    break;
                default:
                    break;
            }

        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("8")) {// 期货登录
            switch (checkedId) {
                case 0: // 交易
                    if (mQHOrderFrag == null) {
                        mQHOrderFrag = new PbNewTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHOrderFrag, null);
                    setCurrentQHPage(TRADE_QHJY);
                    break;

                case 1: // 委托
                    if (mQHWTFrag == null) {
                        mQHWTFrag = new PbQHTradeEntrustFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHWTFrag, null);
                    setCurrentQHPage(TRADE_QHWT);
                    break;
                case 2: // 成交
                    if (mQHCJFrag == null) {
                        mQHCJFrag = new PbQHTradeDealingsFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHCJFrag, null);
                    setCurrentQHPage(TRADE_QHCJ);
                    break;
                case 3: // 持仓
                    if (mQHCCFrag == null) {
                        mQHCCFrag = new PbQHTradeStockFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHCCFrag, null);
                    setCurrentQHPage(TRADE_QHCC);
                    break;
                case 4: // 条件单
                    // Hands off to PbYTZUtils.startConditionListPage with a fixed path and leaves
                    // the fragment and the counter unchanged.
                    PbYTZUtils.startConditionListPage(this, "web0/modules/condition/index.html#/mobileList/0");
                    break;
                default:
                    break;
            }
        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("9")) {// 外盘登录
            // Login "9" uses its own order fragment for position 0, but the QH entrust, dealings
            // and stock fragments for positions 1 to 3, and records those positions in the QH
            // counter.
            switch (checkedId) {
                case 0: // 交易
                    if (mWPOrderFrag == null) {
                        mWPOrderFrag = new PbWPTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mWPOrderFrag, null);
                    setCurrentWPPage(TRADE_WPJY);
                    break;

                case 1: // 委托
                    if (mQHWTFrag == null) {
                        mQHWTFrag = new PbQHTradeEntrustFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHWTFrag, null);
                    setCurrentQHPage(TRADE_QHWT);
                    break;
                case 2: // 成交
                    if (mQHCJFrag == null) {
                        mQHCJFrag = new PbQHTradeDealingsFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHCJFrag, null);
                    setCurrentQHPage(TRADE_QHCJ);
                    break;
                case 3: // 持仓
                    if (mQHCCFrag == null) {
                        mQHCCFrag = new PbQHTradeStockFragment();
                    }
                    turnToFragment(mCurrentFragment, mQHCCFrag, null);
                    setCurrentQHPage(TRADE_QHCC);
                    break;
                case 4: // 条件单
                    PbYTZUtils.startConditionListPage(this, "web0/modules/condition/index.html#/mobileList/0");
                    break;
                default:
                    break;
            }
        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("0")) {// 股票登录
            switch (checkedId) {
                case 0: // 买入
                    if (mGPBuyFrag == null) {
                        mGPBuyFrag = new PbZQTradeBuyFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPBuyFrag, null);
                    setCurrentGPPage(TRADE_GP_BUY);
                    break;

                case 1: // 卖出
                    if (mGPSellFrag == null) {
                        mGPSellFrag = new PbZQTradeSellFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPSellFrag, null);
                    setCurrentGPPage(TRADE_GP_SELL);
                    break;
                case 2: // 委托
                    if (mGPWTFrag == null) {
                        mGPWTFrag = new PbZQTradeWTFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPWTFrag, null);
                    setCurrentGPPage(TRADE_GP_WT);
                    break;
                case 3: // 成交
                    if (mGPCJFrag == null) {
                        mGPCJFrag = new PbZQTradeChengJiaoFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPCJFrag, null);
                    setCurrentGPPage(TRADE_GP_CJ);
                    break;
                case 4: // 持仓
                    if (mGPCCFrag == null) {
                        mGPCCFrag = new PbZQTradeChiCangFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPCCFrag, null);
                    setCurrentGPPage(TRADE_GP_CC);
                    break;
                default:
                    break;
            }

        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("5")) {// 股票融资融券
            // This radio path keeps a separate RZRQ sell fragment, while the tab strip serves sell
            // from the buy fragment. Fragments created here get no intent arguments.
            switch (checkedId) {
                case 0: // 买入
                    if (mGPRZRQBuyFrag == null) {
                        mGPRZRQBuyFrag = new PbZqRZRQBuyFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPRZRQBuyFrag, null);
                    setCurrentRZRQPage(TRADE_GPRZRQ_BUY);
                    break;

                case 1: // 卖出
                    if (mGPRZRQSellFrag == null) {
                        mGPRZRQSellFrag = new PbZqRZRQSellFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPRZRQSellFrag, null);
                    setCurrentRZRQPage(TRADE_GPRZRQ_SELL);
                    break;
                case 2: // 委托
                    if (mGPRZRQWTFrag == null) {
                        mGPRZRQWTFrag = new PbZqRZRQTradeWTFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPRZRQWTFrag, null);
                    setCurrentRZRQPage(TRADE_GPRZRQ_WT);
                    break;
                case 3: // 成交
                    if (mGPRZRQCJFrag == null) {
                        mGPRZRQCJFrag = new PbZqRZRQTradeCJFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPRZRQCJFrag, null);
                    setCurrentRZRQPage(TRADE_GPRZRQ_CJ);
                    break;
                case 4: // 持仓
                    if (mGPRZRQCCFrag == null) {
                        mGPRZRQCCFrag = new PbZqRZRQTradeCCFragment();
                    }
                    turnToFragment(mCurrentFragment, mGPRZRQCCFrag, null);
                    setCurrentRZRQPage(TRADE_GPRZRQ_CC);
                    break;
                default:
                    break;
            }

        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("7")) {// 贵金属
            switch (checkedId) {
                case 0: // 交易
                    if (mGJSOrderFrag == null) {
                        mGJSOrderFrag = new PbGJSTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mGJSOrderFrag, null);
                    setCurrentGJSPage(TRADE_GJSJY);
                    break;

                case 1: // 委托
                    if (mGJSWTFrag == null) {
                        mGJSWTFrag = new PbGJSTradeWTFragment();
                    }
                    turnToFragment(mCurrentFragment, mGJSWTFrag, null);
                    setCurrentGJSPage(TRADE_GJSWT);
                    break;
                case 2: // 成交
                    if (mGJSCJFrag == null) {
                        mGJSCJFrag = new PbGJSTradeCJFragment();
                    }
                    turnToFragment(mCurrentFragment, mGJSCJFrag, null);
                    setCurrentGJSPage(TRADE_GJSCJ);
                    break;
                case 3: // 持仓
                    if (mGJSCCFrag == null) {
                        mGJSCCFrag = new PbGJSTradeChiCangFragment();
                    }
                    turnToFragment(mCurrentFragment, mGJSCCFrag, null);
                    setCurrentGJSPage(TRADE_GJSCC);
                    break;
                default:
                    break;
            }
        } else if (PbJYDataManager.getInstance().getCurrentUser().getLoginType().equals("10")) {// 现货
            switch (checkedId) {
                case 0: // 现货交易
                    if (mXHOrderFrag == null) {
                        mXHOrderFrag = new PbXHTradeOrderFragment();
                    }
                    turnToFragment(mCurrentFragment, mXHOrderFrag, null);
                    setCurrentXHPage(TRADE_XHJY);
                    break;

                case 1: // 现货委托
                    if (mXHWTFrag == null) {
                        mXHWTFrag = new PbXHTradeWTFragment();
                    }
                    turnToFragment(mCurrentFragment, mXHWTFrag, null);
                    setCurrentXHPage(TRADE_XHWT);
                    break;
                case 2: // 现货成交
                    if (mXHCJFrag == null) {
                        mXHCJFrag = new PbXHTradeCJFragment();
                    }
                    turnToFragment(mCurrentFragment, mXHCJFrag, null);
                    setCurrentXHPage(TRADE_XHCJ);
                    break;
                case 3: // 现货持仓
                    if (mXHCCFrag == null) {
                        mXHCCFrag = new PbXHTradeChiCangFragment();
                    }
                    turnToFragment(mCurrentFragment, mXHCCFrag, null);
                    setCurrentXHPage(TRADE_XHCC);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将传入的合约信息和页面ID设置为fragment的参数
     */
    private void initFragmentPbCode(Fragment fragment) {
        // Both blocks are one-shot: mTradeCode and mPageId are cleared after use, so only the
        // first fragment prepared after launch receives them, and a null fragment still consumes
        // them. The contract bundle replaces any existing arguments, while PageId is merged into
        // them. With a contract and page id 902103, the fragment ends up with STOCK_MARKET,
        // STOCK_CODE, mmlb, the price extras and PageId 902103.
        if (mTradeCode != null) {
            Bundle bundle = new Bundle();
            bundle.putShort("STOCK_MARKET", mTradeCode.MarketID);
            bundle.putString("STOCK_CODE", mTradeCode.ContractID);
            bundle.putBoolean("mmlb", mbMMLB);
            bundle.putString("customerPriceType", mCustomerPriceType);
            bundle.putString("customerPrice", mCustomerPrice);
            bundle.putString("customerOrderNum", mCustomerOrderNum);
            bundle.putBoolean("customerPriceTypeChaoYi", mCustomerPriceTypeChaoYi);
            if (null != fragment) {
                fragment.setArguments(bundle);
            }
            mTradeCode = null;
        }
        if (mPageId != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("PageId", mPageId);
            if (null != fragment) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(bundle);
                } else {
                    fragment.setArguments(bundle);
                }
            }
            mPageId = -1;
        }
    }

    /**
     * Covers the QQ pages. Every page except 3V shows mOrderFrag with the intent arguments. On
     * first start no fragment is current, so addFragment is used; later starts use turnToFragment.
     */
    private void initFragment() {
        switch (mCurrentQQPage) {
            case TRADE_JY:
            case TRADE_WT:
            case TRADE_CJ:
            case TRADE_CC:
            case TRADE_KC: {
                if (mOrderFrag == null) {
                    mOrderFrag = new PbQQNewTradeOrderFragment();
                }
                initFragmentPbCode(mOrderFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mOrderFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mOrderFrag);
                }
                break;
            }
            // For 3V, the refresh and account buttons are hidden and the header is retitled. The
            // fragment is shown only when the 3V config flag is on; with it off, the container
            // keeps its current content, which is empty on a first start. m3VFrag never receives
            // the intent arguments.
            case TRADE_3v: {
                if (m3VFrag == null) {
                    m3VFrag = new PbOption3VFragment();
                }
                if (mRightUpdate != null) {
                    mRightUpdate.setVisibility(View.GONE);
                }
                if (mRightUsr != null) {
                    mRightUsr.setVisibility(View.GONE);
                }
                mHeadTitle.setText("期权3V");
                if (PbTradeConfigJson.getInstance().get3vEnable()) {
                    if (mCurrentFragment != null) {
                        turnToFragment(mCurrentFragment, m3VFrag, null);
                    } else {
                        addFragment(R.id.pb_framelayout_trade_detail_activity, m3VFrag);
                    }
                }
                break;
            }
        }
    }

    /**
     * Always starts on the order page and does not read mCurrentQHPage. A page id that points at
     * another QH page only changes the counter.
     */
    private void initQHFragment() {
        if (mQHOrderFrag == null) {
            mQHOrderFrag = new PbNewTradeOrderFragment();
        }
        initFragmentPbCode(mQHOrderFrag);
        if (mCurrentFragment != null) {
            turnToFragment(mCurrentFragment, mQHOrderFrag, null);
        } else {
            addFragment(R.id.pb_framelayout_trade_detail_activity, mQHOrderFrag);
        }
    }

    /**
     * Like initQHFragment, it does not read the WP counter and always starts on the order page.
     */
    private void initWPFragment() {
        if (mWPOrderFrag == null) {
            mWPOrderFrag = new PbWPTradeOrderFragment();
        }
        initFragmentPbCode(mWPOrderFrag);
        if (mCurrentFragment != null) {
            turnToFragment(mCurrentFragment, mWPOrderFrag, null);
        } else {
            addFragment(R.id.pb_framelayout_trade_detail_activity, mWPOrderFrag);
        }
    }

    /**
     * Drives the tab strip instead of adding fragments directly: selecting a tab runs the tab
     * listener, which creates or reuses the fragment and shows it. For WT, CJ and CC, the fragment
     * is created here first so initFragmentPbCode can give it the intent arguments. If the tab is
     * already selected, TabLayout reports a reselection instead.
     */
    private void initRZRQFragment() {
        switch (mCurrentRZRQPage) {
            case TRADE_GPRZRQ_BUY: {
                slidTabLayout.getTabLayout().getTabAt(0).select();
                break;
            }
            case TRADE_GPRZRQ_SELL: {
                slidTabLayout.getTabLayout().getTabAt(1).select();
                break;
            }
            case TRADE_GPRZRQ_WT: {
                if (mGPRZRQWTFrag == null) {
                    mGPRZRQWTFrag = new PbZqRZRQTradeWTFragment();
                }
                initFragmentPbCode(mGPRZRQWTFrag);
                slidTabLayout.getTabLayout().getTabAt(2).select();
                break;
            }
            case TRADE_GPRZRQ_CJ: {
                if (mGPRZRQCJFrag == null) {
                    mGPRZRQCJFrag = new PbZqRZRQTradeCJFragment();
                }
                initFragmentPbCode(mGPRZRQCJFrag);
                slidTabLayout.getTabLayout().getTabAt(3).select();
                break;
            }
            case TRADE_GPRZRQ_CC: {
                if (mGPRZRQCCFrag == null) {
                    mGPRZRQCCFrag = new PbZqRZRQTradeCCFragment();
                }
                initFragmentPbCode(mGPRZRQCCFrag);
                slidTabLayout.getTabLayout().getTabAt(4).select();
                break;
            }
        }
    }

    /**
     * Shows the GP page chosen by mCurrentGPPage, then checks the matching radio child so the row
     * reflects it. For example, counter 10 (TRADE_GP_WT) shows mGPWTFrag and checks child 2.
     * Checking a button in a RadioGroup notifies its listener, so onCheckedChanged may also run,
     * but turnToFragment then returns early because that fragment is already current.
     */
    private void initGPFragment() {
        switch (mCurrentGPPage) {
            case TRADE_GP_BUY: {
                if (mGPBuyFrag == null) {
                    mGPBuyFrag = new PbZQTradeBuyFragment();
                }
                initFragmentPbCode(mGPBuyFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPBuyFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGPBuyFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGPGroup.getChildAt(0);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GP_SELL: {
                if (mGPSellFrag == null) {
                    mGPSellFrag = new PbZQTradeSellFragment();
                }
                initFragmentPbCode(mGPSellFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPSellFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGPSellFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGPGroup.getChildAt(1);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GP_WT: {
                if (mGPWTFrag == null) {
                    mGPWTFrag = new PbZQTradeWTFragment();
                }
                initFragmentPbCode(mGPWTFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPWTFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGPWTFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGPGroup.getChildAt(2);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GP_CJ: {
                if (mGPCJFrag == null) {
                    mGPCJFrag = new PbZQTradeChengJiaoFragment();
                }
                initFragmentPbCode(mGPCJFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPCJFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGPCJFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGPGroup.getChildAt(3);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GP_CC: {
                if (mGPCCFrag == null) {
                    mGPCCFrag = new PbZQTradeChiCangFragment();
                }
                initFragmentPbCode(mGPCCFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPCCFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGPCCFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGPGroup.getChildAt(4);
                btnFt.setChecked(true);
                break;
            }
        }
    }

    /**
     * Same pattern as initGPFragment for the GJS pages: counter values 18 to 21 map to radio
     * children 0 to 3.
     */
    private void initGJSFragment() {
        switch (mCurrentGJSPage) {
            case TRADE_GJSJY: {
                if (mGJSOrderFrag == null) {
                    mGJSOrderFrag = new PbGJSTradeOrderFragment();
                }
                initFragmentPbCode(mGJSOrderFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGJSOrderFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGJSOrderFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGJSGroup.getChildAt(0);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GJSWT: {
                if (mGJSWTFrag == null) {
                    mGJSWTFrag = new PbGJSTradeWTFragment();
                }
                initFragmentPbCode(mGJSWTFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGJSWTFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGJSWTFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGJSGroup.getChildAt(1);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GJSCJ: {
                if (mGJSCJFrag == null) {
                    mGJSCJFrag = new PbGJSTradeCJFragment();
                }
                initFragmentPbCode(mGJSCJFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGJSCJFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGJSCJFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGJSGroup.getChildAt(2);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_GJSCC: {
                if (mGJSCCFrag == null) {
                    mGJSCCFrag = new PbGJSTradeChiCangFragment();
                }
                initFragmentPbCode(mGJSCCFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGJSCCFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mGJSCCFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioGJSGroup.getChildAt(3);
                btnFt.setChecked(true);
                break;
            }
        }
    }


    /**
     * Same pattern for the XH pages: counter values 22 to 25 map to radio children 0 to 3.
     */
    private void initXHFragment() {
        switch (mCurrentXHPage) {
            case TRADE_XHJY: {
                if (mXHOrderFrag == null) {
                    mXHOrderFrag = new PbXHTradeOrderFragment();
                }
                initFragmentPbCode(mXHOrderFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXHOrderFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mXHOrderFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioXHGroup.getChildAt(0);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_XHWT: {
                if (mXHWTFrag == null) {
                    mXHWTFrag = new PbXHTradeWTFragment();
                }
                initFragmentPbCode(mXHWTFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXHWTFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mXHWTFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioXHGroup.getChildAt(1);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_XHCJ: {
                if (mXHCJFrag == null) {
                    mXHCJFrag = new PbXHTradeCJFragment();
                }
                initFragmentPbCode(mXHCJFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXHCJFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mXHCJFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioXHGroup.getChildAt(2);
                btnFt.setChecked(true);
                break;
            }
            case TRADE_XHCC: {
                if (mXHCCFrag == null) {
                    mXHCCFrag = new PbXHTradeChiCangFragment();
                }
                initFragmentPbCode(mXHCCFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXHCCFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_detail_activity, mXHCCFrag);
                }
                RadioButton btnFt = (RadioButton) mRadioXHGroup.getChildAt(3);
                btnFt.setChecked(true);
                break;
            }
        }
    }

    /**
     * 由前置页面 进入 交易
     */
    private void initCurrentPageId() {
        // Without a current user or intent extras, the counters keep their defaults and mPageId
        // stays -1.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // A bundle without "pageId" gives -1, so no PageId is passed to the first fragment. Ids
        // not listed below match no case and leave the stored page at its default.
        int pageId = bundle.getInt("pageId", -1);
        mPageId = pageId;
        // Translates the page id into the family counter for the current login type. For example,
        // login "0" with page id 902103 sets mCurrentGPPage to TRADE_GP_WT (10). initGPFragment
        // later shows the WT fragment with PageId 902103 and checks radio child 2.
        if ("6".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802201: {//期权-交易
                    setCurrentQQPage(TRADE_JY);
                    break;
                }
                case 902203: {//期权-委托
                    setCurrentQQPage(TRADE_WT);
                    break;
                }
                case 902202: {//期权-成交
                    setCurrentQQPage(TRADE_CJ);
                    break;
                }
                case 902206: {//期权-持仓
                    setCurrentQQPage(TRADE_CC);
                    break;
                }
                case 902007: {//期权-3v
                    setCurrentQQPage(TRADE_3v);
                    break;
                }
                case 802216: {
                    setCurrentQQPage(TRADE_KC);
                    break;
                }
                default:
                    break;
            }
        } else if ("8".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802301: {//期货-下单
                    setCurrentQHPage(TRADE_QHJY);
                    break;
                }
                case 902302: {//期货-委托
                    setCurrentQHPage(TRADE_QHWT);
                    break;
                }
                case 902303: {//期货-成交
                    setCurrentQHPage(TRADE_QHCJ);
                    break;
                }
                case 902305: {
                    setCurrentQHPage(TRADE_QHCC); //期货-持仓
                    break;
                }
                default:
                    break;
            }
        } else if ("9".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802801: {//外盘-下单
                    setCurrentWPPage(TRADE_WPJY);
                    break;
                }
                case 802802: {//外盘-委托
                    setCurrentWPPage(TRADE_WPWT);
                    break;
                }
                case 802803: {//外盘-持仓
                    setCurrentWPPage(TRADE_WPCC);
                    break;
                }
                case 802804: {
                    setCurrentWPPage(TRADE_WPCJ); //外盘-成交
                    break;
                }
                default:
                    break;
            }
        } else if ("0".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802101: {//证券-买入
                    setCurrentGPPage(TRADE_GP_BUY);
                    break;
                }
                case 802102: {//证券-卖出
                    setCurrentGPPage(TRADE_GP_SELL);
                    break;
                }
                case 902103: {//证券-委托
                    setCurrentGPPage(TRADE_GP_WT);
                    break;
                }
                case 902106: {//证券-成交
                    setCurrentGPPage(TRADE_GP_CJ);
                    break;
                }
                case 902104: {
                    setCurrentGPPage(TRADE_GP_CC); //证券-持仓
                    break;
                }
                default:
                    break;
            }
        } else if ("5".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {//融资融券
            switch (pageId) {
                // For login "5", several ids collapse onto the buy and sell tabs, among them
                // 802101 and 802102, which for login "0" select the GP buy and sell pages.
                case 802101:
                case 802501:
                case 802503:
                case 802504:
                case 802513: {
                    setCurrentRZRQPage(TRADE_GPRZRQ_BUY);
                    break;
                }
                case 802102:
                case 802502:
                case 802505:
                case 802506: {
                    setCurrentRZRQPage(TRADE_GPRZRQ_SELL);
                    break;
                }
                case 802509: {//融资融券-委托
                    setCurrentRZRQPage(TRADE_GPRZRQ_WT);
                    break;
                }
                case 802512: {//融资融券-成交
                    setCurrentRZRQPage(TRADE_GPRZRQ_CJ);
                    break;
                }
                case 802510: {
                    setCurrentRZRQPage(TRADE_GPRZRQ_CC); //融资融券-持仓
                    break;
                }
                default:
                    break;
            }
        } else if ("7".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802601: {//贵金属-下单
                    setCurrentGJSPage(TRADE_GJSJY);
                    break;
                }
                case 902602: {//贵金属-委托
                    setCurrentGJSPage(TRADE_GJSWT);
                    break;
                }
                case 902603: {//贵金属-成交
                    setCurrentGJSPage(TRADE_GJSCJ);
                    break;
                }
                case 902604: {
                    setCurrentGJSPage(TRADE_GJSCC); //贵金属-持仓
                    break;
                }
                default:
                    break;
            }
        } else if ("10".equals(PbJYDataManager.getInstance().getCurrentUser().getLoginType())) {
            switch (pageId) {
                case 802701: {//现货交易
                    setCurrentXHPage(TRADE_XHJY);
                    break;
                }
                case 902702: {//现货委托
                    setCurrentXHPage(TRADE_XHWT);
                    break;
                }
                case 902703: {//现货成交
                    setCurrentXHPage(TRADE_XHCJ);
                    break;
                }
                case 902704: {
                    setCurrentXHPage(TRADE_XHCC); //现货持仓
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Shows the fragment if it is already added; otherwise adds it to the container under its
     * class name, the tag that turnToFragment later uses to find copies. mCurrentFragment is set
     * before the commit. commitAllowingStateLoss lets this run after state is saved, at the cost
     * of losing the change if the activity is later restored.
     */
    private void addFragment(final int containerId, Fragment fragment) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        mCurrentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * Switches by hiding the current fragment and showing or adding the target, never removing it,
     * so hidden pages keep their views and data. With no current fragment it falls back to
     * addFragment. Equal class names, compared ignoring case, return with nothing changed. args
     * would be merged into the target's arguments, but every call here passes null.
     */
    private void turnToFragment(Fragment currentFragment, Fragment toFragment, Bundle args) {
        if (currentFragment == null) {
            addFragment(R.id.pb_framelayout_trade_detail_activity, toFragment);
            mCurrentFragment = toFragment;
            return;
        }
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String currentTag = currentFragment.getClass().getName();
        String toTag = toFragment.getClass().getName();
        if (currentTag.equalsIgnoreCase(toTag)) {
            return;
        }
        if (args != null && !args.isEmpty()) {
            Bundle toArgs = toFragment.getArguments();
            if (toArgs == null) {
                toFragment.setArguments(new Bundle(args));
            } else {
                toArgs.putAll(args);
            }
        }

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        // Fade in and out for both the forward and the pop direction.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // Flushes earlier commits first so isAdded and findFragmentByTag reflect them. Any other
        // fragment already registered under the target's tag is removed in the same transaction,
        // so the container never holds two of that class.
        mFragmentMgr.executePendingTransactions();
        if (!toFragment.isAdded()) {
            Fragment fragmentCache = mFragmentMgr.findFragmentByTag(toTag);
            if (null != fragmentCache) {
                transaction.remove(fragmentCache);
            }
            transaction.hide(currentFragment).add(R.id.pb_framelayout_trade_detail_activity, toFragment, toTag);
        } else {
            transaction.hide(currentFragment).show(toFragment);
        }
        mCurrentFragment = toFragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * This and the following setters store the page index that the family's init method reads at
     * the next start. Values are not range-checked: an index from another group is stored as is
     * and matches no case later.
     */
    public void setCurrentQQPage(int currPage) {
        if (mCurrentQQPage != currPage) {
            mCurrentQQPage = currPage;
        }
    }

    public void setCurrentQHPage(int currPage) {
        if (mCurrentQHPage != currPage) {
            mCurrentQHPage = currPage;
        }
    }

    public void setCurrentWPPage(int currPage) {
        if (mCurrentWPPage != currPage) {
            mCurrentWPPage = currPage;
        }
    }

    public void setCurrentGPPage(int currPage) {
        if (mCurrentGPPage != currPage) {
            mCurrentGPPage = currPage;
        }
    }

    public void setCurrentRZRQPage(int currPage) {
        if (mCurrentRZRQPage != currPage) {
            mCurrentRZRQPage = currPage;
        }
    }


    public void setCurrentGJSPage(int currPage) {
        if (mCurrentGJSPage != currPage) {
            mCurrentGJSPage = currPage;
        }
    }

    public void setCurrentXHPage(int currPage) {
        if (mCurrentXHPage != currPage) {
            mCurrentXHPage = currPage;
        }
    }

    /**
     * Selects the order page for the current family. index matters only for "0" and "5", where 0
     * picks buy and any other value picks sell. Selecting a button or tab runs the usual switch
     * handlers. Login types not listed, such as "9", do nothing.
     */
    public void setOrderPageChecked(int index) {
        String loginType = PbJYDataManager.getInstance().getCurrentUser().getLoginType();
        if (loginType.equals("6")) {// 期权登录
            RadioButton btn = (RadioButton) mRadioQQGroup.getChildAt(0);
            btn.setChecked(true);
        } else if (loginType.equals("8")) {// 期货
            RadioButton btnFt = (RadioButton) mRadioQHGroup.getChildAt(0);
            btnFt.setChecked(true);
        } else if (loginType.equals("0")) {// 股票
            RadioButton btnFt;
            if (index == 0) {
                btnFt = (RadioButton) mRadioGPGroup.getChildAt(0);
            } else {
                btnFt = (RadioButton) mRadioGPGroup.getChildAt(1);
            }
            btnFt.setChecked(true);
        } else if (loginType.equals("5")) {// 融资融券
            if (index == 0) {
                slidTabLayout.getTabLayout().getTabAt(0).select();
            } else {
                slidTabLayout.getTabLayout().getTabAt(1).select();
            }
        } else if (loginType.equals("7")) {// 贵金属
            RadioButton btnFt;
            btnFt = (RadioButton) mRadioGJSGroup.getChildAt(0);
            btnFt.setChecked(true);
        } else if (loginType.equals("10")) {// 现货
            RadioButton btnFt;
            btnFt = (RadioButton) mRadioXHGroup.getChildAt(0);
            btnFt.setChecked(true);
        }
    }

    private boolean preProcCurrentUserValid() {
        boolean userValid = PbJYDataManager.getInstance().checkCurrentUserValid();
        if (!userValid) {
            PbTradeLogoutUtils.procLogout(true, true);
        }
        return userValid;
    }

    /**
     * Back is consumed in priority order. First, an open end drawer inside the QH order fragment's
     * view is closed. Next, that fragment's search layout handles back, but only when the fragment
     * is current and isDirectBack is false. Only otherwise does the activity go back. The drawer
     * check runs whichever page is current.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = null;
        if (mQHOrderFrag != null) {
            drawer = (DrawerLayout) mQHOrderFrag.viewHolder.findViewById(R.id.drawer_layout);
        }
        if (drawer != null && drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else if (mQHOrderFrag != null && (mCurrentFragment instanceof PbNewTradeOrderFragment) && mQHOrderFrag.isSearchLayoutShowing() &&
                !mQHOrderFrag.isDirectBack()) {
            mQHOrderFrag.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called on network recovery. It forwards only when the current fragment implements the same
     * interface; otherwise nothing is re-subscribed.
     */
    @Override
    public void requestHqPush() {
        if (mCurrentFragment != null && mCurrentFragment instanceof PbAutoRefreshHqWithNetworkInter) {
            PbLog.d("交易页==>网络连接恢复,重新订阅行情信息,当前fragment:" + mCurrentFragment);
            ((PbAutoRefreshHqWithNetworkInter) mCurrentFragment).requestHqPush();
        }
    }

    /**
     * Request 111 with result 222 rebuilds the current order page from scratch. A new fragment
     * replaces the container's content through resetFragment, which also drops the one-shot intent
     * data and the global current option. References are nulled so the pages are recreated on next
     * selection. For GP, both the buy and sell fields are cleared whichever one is rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_ACCOUNT_SWITCH && resultCode == 123) {
            this.finish();
        } else if (requestCode == 111 && resultCode == 222) {
            if (mCurrentFragment != null && (mCurrentFragment instanceof PbQQNewTradeOrderFragment)) {
                if (mOrderFrag != null) {
                    mOrderFrag = null;
                }
                mOrderFrag = new PbQQNewTradeOrderFragment();
                if (mCurrentFragment != null) {
                    mCurrentFragment = null;
                }
                resetFragment(R.id.pb_framelayout_trade_detail_activity, mOrderFrag);
            } else if (mCurrentFragment != null && (mCurrentFragment instanceof PbZQTradeBuyFragment)) {
                // The sell test is nested inside the buy test, so it runs only for a current
                // fragment that passes both instanceof checks.
                if (mCurrentFragment instanceof PbZQTradeSellFragment) {
                    if (mGPSellFrag != null) {
                        mGPSellFrag = null;
                    }
                    mGPSellFrag = new PbZQTradeSellFragment();
                    if (mCurrentFragment != null) {
                        mCurrentFragment = null;
                    }
                    if (mGPBuyFrag != null) {
                        mGPBuyFrag = null;
                    }
                    resetFragment(R.id.pb_framelayout_trade_detail_activity, mGPSellFrag);
                } else {
                    // delete cur page fragment
                    if (mGPBuyFrag != null) {
                        mGPBuyFrag = null;
                    }
                    mGPBuyFrag = new PbZQTradeBuyFragment();
                    if (mCurrentFragment != null) {
                        mCurrentFragment = null;
                    }
                    if (mGPSellFrag != null) {
                        mGPSellFrag = null;
                    }
                    resetFragment(R.id.pb_framelayout_trade_detail_activity, mGPBuyFrag);
                }
            } else if (mCurrentFragment != null && (mCurrentFragment instanceof PbRZRQTradeBuyFragment)) {
                // For a PbRZRQTradeBuyFragment, the shown fragment is kept and mGPRZRQBuyFrag is
                // only asked to reload its settings.
                if (mGPRZRQBuyFrag != null) {
                    mGPRZRQBuyFrag.changeSettingParames();
                }
            }
        }
    }

    /**
     * Clears mTradeCode, mPageId and the global current option, so a rebuilt page starts without
     * the launch contract. Callers here always pass a new fragment, so the replace branch runs: it
     * removes everything in the container and adds the new fragment under its class-name tag. The
     * other cached page fragments are then no longer added, and turnToFragment adds them again
     * when they are next shown.
     */
    private void resetFragment(final int containerId, Fragment fragment) {
        mTradeCode = null;
        mPageId = -1;
        PbGlobalData.getInstance().setCurrentOption(null);
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if (fragment.isAdded()) {
            transaction.remove(fragment);
        } else {
            transaction.replace(containerId, fragment, tag);
        }
        mCurrentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the drawer menu is repainted here. The views, radio groups and current fragment are
     * repainted in onResume when the theme id has changed.
     */
    @Override
    public void onThemeChanged() {
        if (tradeDMenuDrawer instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) tradeDMenuDrawer).onThemeChanged();
        }
    }
}
