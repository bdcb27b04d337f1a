/*
 * Portrait quote-detail screen that sets up a head quote panel, a trend/K-line chart flipper using
 * cycle type "ZS", and a bottom menu bar that leaves out the "FUNC_MINGX" entry. Tapping the head
 * panel's more control, or the portrait more button, opens a bottom-anchored dialog that is built
 * on first use. Inside that dialog a two-tab indicator requests either gainers (type 3) or losers
 * (type 4) ranking data. Ranking replies come back through onHQDataAllReturn, are stored and
 * re-subscribed in the data manager, and are drawn by a ranking view that is created lazily. Later
 * quote pushes reach that view through refreshOtherHQQuotationPush, and contract switching is
 * blocked while the more view is open.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbNLZView;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderGP;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
import com.galrero.pbmobile.customui.push.PbPushDataInput;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Implements PbOnDrawerListener so the side drawer gets its content from getDrawerMenuView.
 */
public class PbVixPortDetailFragment extends PbHQDetailComFragment implements PbOnDrawerListener {
    private static final String TAG = "PbGeGuDetailPFragment";
    private Dialog mPbHqDetailMoreDialog;
    private ViewGroup mMoreDialogWrapper;
    protected PbHqIndicatorLayout mMingXiRGLayout;//领涨、领跌切换布局
    protected ViewFlipper mFlipperNews;   //领涨领跌翻转布局
    protected View mBottomLayout;
    protected PbHqBottomMenuPanel mBottomMenuPanel;

    private PbNLZView mZqCCView;//领涨领跌view
    /**
     * Read once, when initFragmentView passes it to initTrendKlineRGLayout; changing it later does
     * not rebuild the indicator.
     */
    protected String cycleType = "ZS";

    @Override
    protected int getFragmentPagerId() {
        return 801306;
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_zhishu_vix_portrait;
    }

    @Override
    public void onHQDataAllReturn(int requestID, int serviceID, int paramCount, int paramTotal, int errorNo, int pageCount, long query, int pageNo, int count, JSONObject jsonMessage) {
        super.onHQDataAllReturn(requestID, serviceID, paramCount, paramTotal, errorNo, pageCount, query, pageNo, count, jsonMessage);
        // The UI work is posted to mHandler. The view is refreshed only when errorNo equals one of
        // the two ranking request codes, a ranking tab (3 or 4) is selected, and the list view
        // exists. Despite its name, errorNo is the fifth argument, which PbHQListener passes as the
        // request number (reqNo); the first argument (requestID here) is the module id.
        mHandler.post(() -> {
            if (errorNo == mDataManager.mReqCodeLinZhang || errorNo == mDataManager.mReqCodeLinDie) {
                if (mZqCCView != null && (mViewBottomType == 3 || mViewBottomType == 4)) {
                    // The reply is stored before subscribing and before the view reads
                    // getTopRankDatas, so the view draws the list that just arrived and not the
                    // previous one.
                    mDataManager.onTopRankDataReturn(jsonMessage);
                    mDataManager.hqListLZLDSubscribe();
                    mZqCCView.updateData(mDataManager.getTopRankDatas());
                }
            }
        });
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // With no option record or no activity, the base data is still applied, but the head panel
        // is not refreshed.
        if (mDataManager == null || mDataManager.getPbOptionRecord() == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        setHeadPanKouData();
    }

    private void setHeadPanKouData() {
        if (mHeadPanKou != null) {
            mHeadPanKou.setData(mDataManager.getPbOptionRecord(), null, mDataManager.getStockBaseInfo());
        }
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        parseBundle(getArguments());
    }

    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initHeadPanKou();
        initTrendKlineFlipper();
        initTrendKlineRGLayout(cycleType);
        initBottomLayout();
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }

    //初始化头部盘口行情数据显示view
    private void initHeadPanKou() {
        mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.ind_detail_middle_tvs);
        // The listener receives a boolean, so the head panel can both open and close the more
        // dialog through showMorePage.
        mHeadPanKou.setMoreClickListener(this::showMorePage);
        showHeadPankou();
    }

    /**
     * 点击竖屏更多按钮之后调用
     */
    @Override
    protected void goMorePage() {
        showMorePage(true);
    }

    /**
     * true builds the dialog on first use and then shows it; false cancels it only if it exists,
     * which fires the cancel listener and clears the head panel's more flag.
     */
    private void showMorePage(boolean isShow) {
        if (isShow) {
            if (mPbHqDetailMoreDialog == null) {
                initHqDetailMoreDialog();
            }
            mPbHqDetailMoreDialog.show();
        } else {
            if (mPbHqDetailMoreDialog != null) {
                mPbHqDetailMoreDialog.cancel();
            }
        }
    }

    private void initHqDetailMoreDialog() {
        if (mActivity == null) {
            return;
        }
        mPbHqDetailMoreDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mPbHqDetailMoreDialog.setCanceledOnTouchOutside(true);
        mPbHqDetailMoreDialog.setCancelable(true);
        Window window = mPbHqDetailMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(mActivity, R.layout.pb_hq_detail_fragment_qihuo_portrait_more, null);
        window.setContentView(view);
        // Height is the screen height minus the bottom bar dimension and the status bar height.
        // For example, 2000 px - 120 px - 60 px gives a 1820 px sheet anchored at the bottom, so a
        // strip at the top stays uncovered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (PbViewTools.getScreenSize(mActivity).heightPixels
                        - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height)
                        - SizeUtils.getStatusBarHeight(mActivity)));
        // The wrapper is kept for theme traversal in onThemeChanged, and the flipper is the
        // container the ranking view is added to.
        mMoreDialogWrapper = (ViewGroup) view.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = (ViewFlipper) view.findViewById(R.id.pb_qq_xd_flipper);

        view.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(v -> showMorePage(false));
        // The show and cancel listeners keep the head panel's more flag in step with the dialog,
        // and isContractChangeable reads that flag.
        mPbHqDetailMoreDialog.setOnShowListener(dialog12 -> {
            if (mHeadPanKou != null) {
                mHeadPanKou.notifyShowMore(true);
            }
        });
        mPbHqDetailMoreDialog.setOnCancelListener(dialog1 -> {
            if (mHeadPanKou != null)
                mHeadPanKou.notifyShowMore(false);
        });

        // Runs last, after mFlipperNews is assigned, because a tab change adds the ranking view to
        // mFlipperNews.
        initMingXiRGLayout(view, R.id.hq_detail_qhxh_news_indicator);
    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        // The holder is created once with the record current at that moment; updateStockData later
        // hands it newer records.
        if (mMenuHolder == null) {
            mMenuHolder = new PbMenuViewHolderGP(activity, mDataManager.getPbOptionRecord());
        }
        return mMenuHolder.getRootView();
    }

    //初始化领涨、领跌切换按钮
    protected void initMingXiRGLayout(View view, int id) {
        mMingXiRGLayout = (PbHqIndicatorLayout) view.findViewById(id);
        // Titles and types pair by index: the first tab is the gainers title with type 3, the
        // second the losers title with type 4. These are the values that onHQDataAllReturn and
        // refreshOtherHQQuotationPush check.
        mMingXiRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] titles = {PbVixPortDetailFragment.this.getActivity().getString(R.string.IDS_LingZhang), PbVixPortDetailFragment.this.getActivity().getString(R.string.IDS_LingDie)};
                return new ArrayList<>(Arrays.asList(titles));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] ints = new Integer[]{3, 4};
                return new ArrayList<>(Arrays.asList(ints));
            }
        });
        mMingXiRGLayout.setOnCheckedChangeListener(PbVixPortDetailFragment.this::onChangeMingXiPanKouView);
        // Gainers (3) is both the default and the first checked tab.
        mMingXiRGLayout.setDefaultViewType(3);
        mMingXiRGLayout.setCheckedByViewType(3);
    }

    private void initBottomLayout() {
        mBottomLayout = mView.findViewById(R.id.ind_detail_bottom_relayout);
        mBottomMenuPanel = (PbHqBottomMenuPanel) mView.findViewById(R.id.bottom_menu_panel);
        // The bottom bar holds at most 5 buttons.
        mBottomMenuPanel.setMaxBtn(5);
        mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        mBottomMenuPanel.setBottomCallback(new PbHqBottomMenuPanel.BottomPanelCallback() {
            @Override
            public void onBottomPanelClick(PbHqBottomBtnData data) {
                PbVixPortDetailFragment.this.onBottomMenuClick(mBottomMenuPanel, data);
            }
        });
        registerBottomPanelChange();
    }

    private ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        // The ids are copied into a new list so that removing "FUNC_MINGX" does not alter the list
        // getCommonMenusIds returns. remove drops only the first match and does nothing if the id
        // is absent.
        List<String> list = new ArrayList<>();
        list.addAll(getCommonMenusIds());
        list.remove("FUNC_MINGX");
        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(list);
    }

    //初始化分时和kline的view翻转布局
    private void initTrendKlineFlipper() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout);
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);
    }

    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        super.updateStockData(stockRecord);
        // After the base update, the drawer menu is given the data manager's current record.
        if (mMenuHolder != null)
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
    }

    /**
     * Each call reads the data manager afresh instead of keeping a snapshot, so the ranking view
     * sees the codes and rows written by onTopRankDataReturn.
     */
    protected PbPushDataInput<PbTopRankData> createLZDataInput() {
        return new PbPushDataInput<PbTopRankData>() {
            @Override
            public List<PbCodeInfo> getContracts() {
                return mDataManager.getTopRankCodes();
            }

            @Override
            public List<PbTopRankData> getListDatas() {
                return mDataManager.getTopRankDatas();
            }
        };
    }

    @Override
    protected void refreshOtherHQQuotationPush(ArrayList<PbCodeInfo> contractCodes) {
        // Pushes are forwarded to the ranking view only while a ranking tab (3 or 4) is selected.
        if (mViewBottomType == 3 || mViewBottomType == 4) {
            //排行表格行情在此处更新
            if (mZqCCView != null) {
                mZqCCView.onContractsPush(contractCodes);
            }
        }
    }

    private void onChangeMingXiPanKouView(int viewType) {
        // The ranking view is created and added to the flipper only once, on the first tab change.
        if (mZqCCView == null) {
            mZqCCView = new PbNLZView(mActivity, createLZDataInput());
            mFlipperNews.addView(mZqCCView);
        }
        if (mViewBottomType != viewType) {
            mViewBottomType = viewType;
        }
        // Type 3 requests gainers and type 4 requests losers; their replies arrive in
        // onHQDataAllReturn. Any other value only updates mViewBottomType.
        switch (viewType) {
            case 3:
                mDataManager.requestLingZhang();
                break;
            case 4:
                mDataManager.requestLingDie();
                break;

            default:
                break;
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // The dialog contents and the ranking view exist only after first use, hence the null
        // checks before re-theming them.
        if (mMoreDialogWrapper != null)
            PbViewTools.traversalViewTheme(mMoreDialogWrapper);
        if (mZqCCView != null)
            mZqCCView.onThemeChanged();

    }

    @Override
    protected boolean isContractChangeable() {//更多界面显示时，不能切换合约
        // While the head panel reports that the more view is shown, switching is refused whatever
        // the base would allow.
        if (mHeadPanKou != null && mHeadPanKou.isShowMore()) {
            return false;
        }
        return super.isContractChangeable();
    }

    @Override
    protected boolean hasWudang() {
        // This screen always reports false here, whatever the record.
        return false;
    }

    @Override
    boolean isPortrait() {
        // Fixed to true; this fragment is the portrait layout.
        return true;
    }


}
