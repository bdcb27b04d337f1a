package com.galrero.pbmobile.trade.rzrq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSearchBottomDialog;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {

    /**
     * true selects the buy colors and false the sell colors in initViewColors and
     * updateStepBgColors.
     */
    protected boolean mIsBuyOrSellView = true;

    protected LinearLayout mBtnBuySellBtnPar;

    private EditText mChooseOption;
    private PbCodeInfo mOptionCodeInfo = null;

    private TextView mStockName;
    protected View mView;
    private int rootHeight;
    private int appbarHeight;
    private FrameLayout framLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout mZqGdzhView;
    private View searView;
    private TextView cw1;
    private TextView cw2;
    private TextView cw3;
    private TextView cw4;
    private View jeView;
    private View mPriceTypeChoose;
    private View mNumberPriceChoose;
    private View mHQBtn;
    private PbHorizontalTabLayout tabLayout;
    /**
     * Set only by setStockInfoView, from the name-table entry of the current contract.
     */
    boolean isbondsBackReverse;
    
    private void initTabLayout() {
        if(tabLayout == null){
            return;
        }

        // The same color is used for all three indicator states, so the selected tab is not told
        // apart by color here.
        tabLayout.setTextIndicatorColor(
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"));

        float dipRadius = PbViewTools.dip2px(10);
        // Eight radii as x/y pairs, clockwise from top-left, in the outerRadii layout of
        // RoundRectShape. Only the top corners are rounded, at 10dp; the bottom corners stay
        // square.
        float[] outerR = {dipRadius, dipRadius, dipRadius, dipRadius, 0f, 0f, 0f, 0f};
        tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outerR, 3, "c_2_10", "c_2_10"));

        // The listener is registered before any tab is added, so selections made during setup
        // already go through it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                // Every tab must carry an Integer tag, as addTab supplies below; a tab without one
                // would fail on this unboxing. Only tags 1, 2, 3, 4, 7 and 8 have a branch, and
                // any other tag does nothing after the cancel-all state is cleared.
                int tabTag = (int) tab.getTag();

                ((PbTradeDetailActivity) getActivity()).setAllCD(false);

                // setAllCD(false) runs before the switch on every selection, so the cancel-all
                // state is on only while tag 2 is the selected tab.
                switch (tabTag){
                    case 1:

                        updateZsParams(false);
                        onChangeView(1, true);
                        // Tags 1, 7 and 8 re-request margin account data on each selection. Tag 1
                        // also reloads holdings.
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        requestHoldStock(null, null);
                        break;
                    case 2:
                        ((PbTradeDetailActivity) getActivity()).setAllCD(true);
                        updateZsParams(false);
                        onChangeView(2, true);
                        break;
                    case 3:
                        // Tag 3 is the only branch that pins the frame to a fixed height; every
                        // other branch puts it back to MATCH_PARENT.
                        updateZsParams(true);
                        onChangeView(3, true);
                        break;
                    case 4:
                        updateZsParams(false);
                        onChangeView(4, true);
                        break;
                    case 7:
                        updateZsParams(false);
                        onChangeView(7, true);
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        break;
                    case 8:
                        updateZsParams(false);
                        onChangeView(8, true);
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabLayout.addTab("持仓", 1);
        tabLayout.addTab("可撤(0)", 2);
        tabLayout.addTab("走势", 3);
        tabLayout.addTab("自选", 4);
        // Opens on the first tab, tag 1.
        tabLayout.getTabLayout().getTabAt(0).select();
    }

    private void updateZsParams(boolean b) {

        // Does nothing until both heights are known, because zero means they have not been
        // measured yet. Calls made before then are dropped, not queued.
        if (appBarLayout == null || framLayout == null || rootHeight == 0 || appbarHeight == 0) {
            return;
        }

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) (appBarLayout.getLayoutParams())).getBehavior();
        ViewGroup.LayoutParams framLayoutParams = framLayout.getLayoutParams();
        if (b) {
            // The app bar is scrolled back to offset 0 first. The frame height below assumes a
            // fully expanded bar, and a collapsed bar would leave a gap.
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int offset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (offset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
            // The frame fills the space under the app bar. For example, rootHeight 1800 and
            // appbarHeight 600 give a 1200px frame.
            int nzstzdModelLayoutHeight = (int) (rootHeight - appbarHeight);
            framLayoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayoutParams.height = nzstzdModelLayoutHeight;
            framLayout.setLayoutParams(framLayoutParams);
        } else {
            // Restores the default size that the non-3 tabs use.
            framLayoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayout.setLayoutParams(framLayoutParams);
        }

    }

    /**
     * Every cached view used here must already be looked up, or the setBackground calls throw. The
     * colors are read once, so after mIsBuyOrSellView changes this method and updateStepBgColors
     * have to run again.
     */
    private void initViewColors() {
        //页面背景
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_frame, "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_appbar_layout, "c_4_2");
        //买卖按钮
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_xd_rzrq_buy_viewchoose, "c_4_9");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_xd_rzrq_sell_viewchoose, "c_4_10");

        mZqGdzhView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        mHQBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_gudong_hint_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_chose_gudong_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_hq_detail_tv, "c_1_2");
        searView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_jsl_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_jsl_value, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_now_price_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_now_price_value_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_zd_price_tv, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_zdf_price_tv, "c_1_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_search_tv, "c_1_15");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_search_tv, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_stock_name_tv, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_buy, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_buy_amount, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_sell, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_sell_amount, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_ky_money_amount, "c_1_29");

        mPriceTypeChoose.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_pb_jy_type_choose, "c_1_29");

        mNumberPriceChoose.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_number_price_tv, "c_1_29");

        mView.findViewById(R.id.ll_zq_price_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_2_10", "c_2_10"));
        mView.findViewById(R.id.ll_zq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_2_10", "c_2_10"));

        updateStepBgColors();

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_step, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_step, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_step, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_step, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_sx_price_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_sx_price_value, "c_1_29");

        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_ed, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_ed, "c_1_29");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_ed, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_ed, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_seekbar_tv, "c_1_29");

        jeView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_je_number_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_je_number_value, "c_1_29");

        cw1.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw2.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw3.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw4.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt1, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt2, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt3, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt4, "c_1_29");

        // The submit button is colored c_6_1 in buy mode and c_6_2 in sell mode. The step buttons
        // follow the same flag through updateStepBgColors.
        if (mIsBuyOrSellView) {
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1"));
        } else {
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2"));
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_jy_zq_buy_sell, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jy_zq_buy_sell_price, "c_1_4");

        mView.findViewById(R.id.pb_jy_rz_wd_view).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_tab_layout_line, "c_4_22");

    }

    /**
     * The four +/- step areas share one color: c_4_9 in buy mode, c_4_10 in sell mode. These match
     * the buy and sell selector colors set in initViewColors.
     */
    private void updateStepBgColors() {
        if (mIsBuyOrSellView) {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_layout, "c_4_9");
        } else {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_layout, "c_4_10");
        }
    }

    //加载期权详情
    private void setStockInfoView() {
        // The flag is reset before the lookup, so it stays false for a missing contract, a failed
        // lookup or a contract that is not bonds-back-reverse. This method only switches the bonds
        // view on; it never calls setBondsView(false).
        isbondsBackReverse = false;
        //初始化合约信息
        if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null && !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (item != null) {
                mStockName.setText(item.ContractName);
                // This writes the group fields into the mOptionCodeInfo object itself, so any
                // other holder of that same object sees the change.
                mOptionCodeInfo.GroupFlag = item.GroupFlag;
                mOptionCodeInfo.GroupOffset = item.GroupOffset;

                if (PbDataTools.isBondsBackReverse(item)) {
                    isbondsBackReverse = true;
                    setBondsView(true);
                }
            }
        } else {
            mStockName.setText("");
        }
    }

    /**
     * Both values are passed to every Request_RZRQ call in this class.
     */
    protected int mOwner;
    protected int mReceiver;

    private PbRzSearchBottomDialog searDialog;

    private void initSearchView() {

        mChooseOption = mView.findViewById(R.id.pb_jy_rz_search_tv);
        // The outer search area and the search text box open the same dialog. It is created on the
        // first tap and reused after that.
        searView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searDialog == null) {
                    searDialog = new PbRzSearchBottomDialog(mActivity, R.style.ActionSheetDialogStyle);
                }
                searDialog.showDialog();
                // The result listener is replaced on every open, so only the latest registration
                // receives the choice.
                searDialog.setSearListener(new PbRzSearchResultInter() {
                    @Override
                    public void searchResult(PbCodeInfo codeInfo) {
                        // This is a reference check. Picking the very same object does nothing,
                        // but an equal PbCodeInfo held in a different object is still processed.
                        if (mOptionCodeInfo != codeInfo) {
                            proc_MSG_OPTION_SEARCH_CHOOSE(codeInfo);
                        }
                    }
                });
            }
        });


        mChooseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searDialog == null) {
                    searDialog = new PbRzSearchBottomDialog(mActivity, R.style.ActionSheetDialogStyle);
                }
                searDialog.showDialog();
                searDialog.setSearListener(new PbRzSearchResultInter() {
                    @Override
                    public void searchResult(PbCodeInfo codeInfo) {
                        if (mOptionCodeInfo != codeInfo) {
                            proc_MSG_OPTION_SEARCH_CHOOSE(codeInfo);
                        }
                    }
                });
            }
        });
    }
}
