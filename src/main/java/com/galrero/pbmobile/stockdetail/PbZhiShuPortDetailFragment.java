/*
 * Portrait detail screen for an index contract. It builds a head quote panel, a trend/K-line
 * flipper area and a bottom menu bar, and on demand a bottom-sheet dialog that holds a
 * leading-gainers/leading-losers list. Picking tab 3 or 4 in that dialog sets mViewBottomType and
 * asks the data manager for that ranking. The answer comes back in onHQDataAllReturn, which offers
 * it first to the head panel and otherwise stores it, subscribes its contracts and redraws the
 * list. Later quote pushes reach the list through refreshOtherHQQuotationPush only while
 * mViewBottomType is 3 or 4.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailZhiShuHeadPankou;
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

//指数竖屏详情
public class PbZhiShuPortDetailFragment extends PbHQDetailComFragment implements PbOnDrawerListener {
    private static final String TAG = "PbGeGuDetailPFragment";

    /**
     * Bound from the more dialog's view, so it stays null until initHqDetailMoreDialog runs;
     * onChangeMingXiPanKouView adds the ranking list to it.
     */
    protected ViewFlipper mFlipperNews;         // 明细切换

    //底部按钮
    protected PbHqBottomMenuPanel mBottomMenuPanel;
    protected View mBottomLayout;

    //明细
    protected PbHqIndicatorLayout mMingXiRGLayout; //明细切换Layout

    /**
     * Created on the first tab change and added to mFlipperNews once; the null checks in the reply
     * and push paths drop data that arrives before that.
     */
    private PbNLZView mZqCCView;//领涨领跌列表

    /**
     * Built on the first showMorePage(true) and reused for every later open.
     */
    private Dialog mPbHqDetailMoreDialog;

    //当前选中周期的类型
    protected String cycleType = "ZS";

    /**
     * Root of the dialog content, re-themed in onThemeChanged; null until the dialog is built.
     */
    private ViewGroup mMoreDialogWrapper;

    @Override
    protected int getFragmentPagerId() {
        return 801306;
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_zhishu_portrait;
    }

    @Override
    public void onHQDataAllReturn(int owner, int receiver, int reqNo, int funcNo, int requestCode, int dataType,
            long dataLen, int total, int end, JSONObject jData) {
        super.onHQDataAllReturn(owner, receiver, reqNo, funcNo, requestCode, dataType, dataLen, total, end, jData);
        // Runs on mHandler after the base class has handled the reply, so the view updates below
        // happen on that handler's thread.
        mHandler.post(() -> {
            // The head's 领涨/领跌 sheet takes its own answers.
            if (mHeadPanKou instanceof PbHqDetailZhiShuHeadPankou && ((PbHqDetailZhiShuHeadPankou) mHeadPanKou).onDataReturned(requestCode, jData)) {
                // A true result from the head panel ends handling, so the same reply never also
                // refreshes the bottom list.
                return;
            }
            // 领涨/领跌排行数据返回时刷新列表
            if ((requestCode == mDataManager.mReqCodeLinZhang || requestCode == mDataManager.mReqCodeLinDie) && mZqCCView != null
                    && (mViewBottomType == 3 || mViewBottomType == 4)) {
                // Order matters: the ranking is stored first, its contracts are then subscribed
                // for pushes, and the list redraws from the stored data. A reply is dropped here
                // unless the list exists and the bottom type is 3 or 4.
                mDataManager.onTopRankDataReturn(jData);
                mDataManager.hqListLZLDSubscribe();
                mZqCCView.updateData(mDataManager.getTopRankDatas());
            }
        });
    }

    @Override
    protected void setFragmentData() {
        super.setFragmentData();
        // The head panel is filled only when the option record and activity are both present;
        // otherwise this call skips it.
        if (mDataManager != null && mDataManager.getPbOptionRecord() != null && mActivity != null) {
            setHeadPanKouData();
        }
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

        // The flipper views are bound before the cycle tab layout is built for cycleType, and the
        // bottom menu is set up last.
        initHeadPanKou();

        initTrendKlineFlipper();

        initTrendKlineRGLayout(cycleType);

        //初始化底部Layout
        initBottomLayout();
    }

    @Override
    int getHistoryTrendViewId() {
        return R.id.ind_detail_qhxh_trend_history;
    }

    private void initHeadPanKou() {
        mHeadPanKou = (PbHqDetailHeadPanKou) mView.findViewById(R.id.ind_detail_middle_tvs);
        // The head's more click passes its boolean straight through, so the same callback opens or
        // closes the dialog.
        mHeadPanKou.setMoreClickListener(this::showMorePage);
        showHeadPankou();
    }

    @Override
    protected void goMorePage() {
        showMorePage(true);
    }

    private void showMorePage(boolean showMore) {
        if (showMore) {
            if (mPbHqDetailMoreDialog == null) {
                initHqDetailMoreDialog();
            }
            mPbHqDetailMoreDialog.show();
        } else {
            if (mPbHqDetailMoreDialog != null) {
                // cancel is used so the cancel listener runs and the head panel learns the sheet
                // has closed.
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

        // Sheet height is screen height minus the bottom-menu height minus the status bar, cast
        // down to int; for example 2000 - 150 - 80 gives 1770 px, leaving the bottom bar
        // uncovered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int)(PbViewTools.getScreenSize(mActivity).heightPixels
                - mActivity.getResources().getDimension(R.dimen.pb_public_qq_detail_bottom_height) - SizeUtils.getStatusBarHeight(mActivity)));

        mMoreDialogWrapper = (ViewGroup)view.findViewById(R.id.pb_hq_detail_qhxh_more);
        mFlipperNews = (ViewFlipper) view.findViewById(R.id.pb_qq_xd_flipper);
        view.findViewById(R.id.pb_hq_detail_more_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePage(false);
            }
        });
        // The show and cancel listeners keep the head panel's more state in step with the dialog,
        // which isContractChangeable reads.
        mPbHqDetailMoreDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(true);
                }
            }
        });
        mPbHqDetailMoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mHeadPanKou != null) {
                    mHeadPanKou.notifyShowMore(false);
                }
            }
        });

        // Runs after mFlipperNews is bound, because the indicator's listener,
        // onChangeMingXiPanKouView, adds the list to that flipper.
        initMingXiRGLayout(view, R.id.hq_detail_qhxh_news_indicator);
    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        if (mMenuHolder == null) {
            // Built once with the record current at that time; updateStockData hands it newer
            // records later.
            mMenuHolder = new PbMenuViewHolderGP(activity, mDataManager.getPbOptionRecord());
        }
        return mMenuHolder.getRootView();
    }

    protected void initMingXiRGLayout(View view, int id) {
        mMingXiRGLayout = view.findViewById(id);
        mMingXiRGLayout.setData(new PbHqIndicatorData() {

            @Override
            public ArrayList<String> initCommonTypeNames() {
                // Names and types pair by index: 领涨 goes with 3 and 领跌 with 4, so both lists must
                // keep the same length and order.
                String[] typeArray = new String[] {getActivity().getString(R.string.IDS_LingZhang), getActivity().getString(R.string.IDS_LingDie)};
                return new ArrayList<>(Arrays.asList(typeArray));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] typeArray = new Integer[] {3, 4};
                return new ArrayList<>(Arrays.asList(typeArray));
            }
        });

        // The listener is attached before the default tab is checked.
        mMingXiRGLayout.setOnCheckedChangeListener(this::onChangeMingXiPanKouView);
        // Tab 3 (leading gainers) is both the default and the initially checked type.
        mMingXiRGLayout.setDefaultViewType(3);
        mMingXiRGLayout.setCheckedByViewType(3);
    }

    //初始化底部button
    private void initBottomLayout() {
        mBottomLayout = (View) mView.findViewById(R.id.ind_detail_bottom_relayout);// 底部菜单布局view
        mBottomMenuPanel = mView.findViewById(R.id.bottom_menu_panel);
        // The panel is limited to five buttons.
        mBottomMenuPanel.setMaxBtn(5);
        mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        mBottomMenuPanel.setBottomCallback(new PbHqBottomMenuPanel.BottomPanelCallback() {

            @Override
            public void onBottomPanelClick(PbHqBottomBtnData btnData) {
                onBottomMenuClick(mBottomMenuPanel, btnData);
            }
        });
        registerBottomPanelChange();
    }

    private ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        List<String> menuIds = new ArrayList<>();
        // The common ids are copied into a new list, so the removal below changes only this copy.
        menuIds.addAll(getCommonMenusIds());
        // 指数不需要明细按钮
        menuIds.remove("FUNC_MINGX");
        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(menuIds);
    }


    //初始化走势k线切换
    private void initTrendKlineFlipper() {
        mDrawFrameLayout = (FrameLayout) mView.findViewById(R.id.pb_detail_trend_kline_framelayout); // 走势k线view
        mDrawFrameLayout.setClickable(true);
        mDrawFrameLayout.setFocusable(true);
        mFlipper = (ViewFlipper) mView.findViewById(R.id.pb_detail_trend_kline_flipper);    // 走势k线切换
    }



    @Override
    public void updateStockData(PbStockRecord stockRecord) {
        super.updateStockData(stockRecord);

        if (mMenuHolder != null) {
            // The holder is given the data manager's option record, not the stockRecord argument.
            mMenuHolder.setStockRecord(mDataManager.getPbOptionRecord());
        }
    }

    //领涨领跌列表的合约与数据来源
    protected PbPushDataInput<PbTopRankData> createLZDataInput() {
        // Both getters read the data manager on each call, so the list always sees the latest
        // stored ranking and its codes.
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

    //刷新领涨领跌列表
    @Override
    protected void refreshOtherHQQuotationPush(ArrayList<PbCodeInfo> updatedContracts) {
        // Pushes reach the list only while a ranking tab (3 or 4) is active and the list exists.
        if ((mViewBottomType == 3 || mViewBottomType == 4)
                && mZqCCView != null) {
            mZqCCView.onContractsPush(updatedContracts);
        }
    }

    //更改明细
    private void onChangeMingXiPanKouView(int viewType) {
        if (mZqCCView == null) {
            // Built once with the data input from createLZDataInput and kept for later tab
            // changes.
            mZqCCView = new PbNLZView(mActivity, createLZDataInput());
            mFlipperNews.addView(mZqCCView);
        }

        if (mViewBottomType != viewType) {
            mViewBottomType = viewType;
        }

        // 3 领涨
        // 4 领跌
        switch (mViewBottomType) {
        case 3:
            // Every tab change sends a fresh request whose reply arrives in onHQDataAllReturn; any
            // type other than 3 or 4 sends nothing.
            mDataManager.requestLingZhang();
            break;

        case 4:
            mDataManager.requestLingDie();
            break;
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // The dialog content is re-themed only if the dialog has been built.
        if (mMoreDialogWrapper != null) {
            PbViewTools.traversalViewTheme(mMoreDialogWrapper);
        }

        if (mZqCCView != null) {
            mZqCCView.onThemeChanged();
        }
    }

    @Override
    protected boolean isContractChangeable() {
        // While the head panel reports its more state as shown, switching contracts is refused.
        if (mHeadPanKou != null && mHeadPanKou.isShowMore()) {
            return false;
        }
        return super.isContractChangeable();
    }

    @Override
    protected boolean hasWudang() {
        return false;
    }

    @Override
    boolean isPortrait() {
        return true;
    }
}
