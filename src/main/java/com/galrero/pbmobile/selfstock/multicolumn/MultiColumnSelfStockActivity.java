/*
 * Shows the user's watch list as a multi-column list where each row draws either an intraday trend
 * chart or a K-line chart for the cycle picked in a five-button radio group. onCreate wires the
 * view holder, the data manager and the saved settings, and onResume binds this page as a quote
 * listener and triggers onRefresh. onRefresh rebuilds the chart slots through refreshSelfStock and
 * asks the data manager for pushes. Quote callbacks then arrive through refreshPush, which maps
 * each code to its row and redraws only that row. The view type in mViewType decides which pushed
 * data is applied; the value 1000 selects the trend chart.
 */
package com.galrero.pbmobile.selfstock.multicolumn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.selfstock.multicolumn.data.BasicInfoBean;
import com.galrero.pbmobile.selfstock.multicolumn.data.SelfStockDataManager;
import com.galrero.pbmobile.selfstock.multicolumn.view.MultiColumnActivityViewHolder;
import com.galrero.pbmobile.selfstock.multicolumn.widgets.BaseActivity;
import com.galrero.pbmobile.settings.PbMultiCycleSettingActivity;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 该页面用于展示多指标，多列自选股
 */
public class MultiColumnSelfStockActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PbStartupDataQuery.AllHQQueryReturnInterface, RadioGroup.OnCheckedChangeListener, PbHQListener {

    public static final String INTENT_SELF_LIST = "intent_self_list";
    private int mViewType;
    private ArrayList<PbCycleBean> cycles;
    private MultiColumnActivityViewHolder viewHolder;
    private SelfStockDataManager dataManager;
    /**
     * Static so that other classes can read it without holding this activity; it is loaded from
     * PbMultiColumnSettings and written back by setShowIndex.
     */
    public static boolean isShowIndex;//是否显示了副图
    /**
     * 点击进入详情的合约，返回时若已不在自选中则从列表移除
     */
    BasicInfoBean tapInfoBean = null;
    /**
     * 指标切换弹出引导的纵向偏移
     */
    private int mOffsetY;
    /**
     * Plate whose contracts are listed; the "plateId" intent extra overrides it, and both
     * refreshSelfStock and the removal check in onResume read it.
     */
    private int mCurrentPlateId = PbSelfGroup.PLATE_ID_DEFAULT_SELF;
    private Handler mHandler;
    public static final int GO_CYCLE_SETTING = 1050;
    /**
     * K-line bar widths in dp, indexed by the saved width gear 0 to 4; adjustKlineWidth keeps the
     * gear inside this range.
     */
    public static int[] MULTI_KLINE_WIDTH_OF_STEP = new int[]{2, 4, 6, 8, 10};

    /**
     * Tags refreshPush uses to tell which kind of quote callback delivered the codes.
     */
    interface HQ_Type {
        int TREND = 1;
        int KLINE = 2;
        int QUOTATION = 3;
    }

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_MULTI_COLUMN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initColumnFromPref();
        // The view holder and data manager are created before initView and the tap listener, which
        // both dereference them.
        viewHolder = new MultiColumnActivityViewHolder(this);
        dataManager = new SelfStockDataManager(this);
        isShowIndex = PbMultiColumnSettings.getShowIndexFlag();
        viewHolder.init(this, 1);
        setContentView(viewHolder.rootView);
        initView();
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra(INTENT_SELF_LIST) != null) {
                dataManager.setSelfListFromIntent(getIntent().getSerializableExtra(INTENT_SELF_LIST));
            }

            if (getIntent().hasExtra("plateId")) {
                mCurrentPlateId = getIntent().getIntExtra("plateId", PbSelfGroup.PLATE_ID_DEFAULT_SELF);
            }
            viewHolder.tvMiddleName.setText(getString(R.string.IDS_GU_COLUMN));
        }
        viewHolder.swipeRefreshLayout.setOnRefreshListener(this);

        // The listener returns true only when it opened the detail page. It returns false when the
        // list is empty, when the tapped entry is null, when its marketId is 0, or when it is a
        // stock option and option quotes are not supported.
        viewHolder.setonTapClickListener(this, currentIndex -> {
            if (dataManager.selfList != null && dataManager.selfList.size() >= 1) {
                BasicInfoBean info = dataManager.selfList.get(currentIndex);
                if (info == null) {
                    return false;
                }
                if (PbDataTools.isStockQiQuan(info.marketId) && !PbStockOptionConfigBean.getInstance().isHQSupportGPQQ()) {
                    return false;
                }
                if (info.marketId == 0) {
                    return false;
                }
                // The global stock array is replaced with this list's name table, not appended to,
                // so the detail page works with the same contracts shown here.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(dataManager.selfStockNameTable);

                Intent intent = new Intent();
                intent.putExtra("market", info.marketId);
                intent.putExtra("code", info.contractId);
                intent.putExtra("groupflag", info.GroupFlag);
                intent.putExtra("stockindex", currentIndex);
                intent.putExtra("def_view_type", mViewType);

                PbUICommand onCommand = new PbUICommand(801001, MultiColumnSelfStockActivity.this, intent, false);
                PbUIManager.getInstance().execUICommand(onCommand);
                // Remembered so onResume can drop this contract if it was removed from the watch
                // list while the detail page was open.
                tapInfoBean = info;
                return true;
            }
            return false;
        });

        viewHolder.multiColumnAdapter.setSelfStockDataManager(dataManager);
        viewHolder.multiColumnAdapter.setIPViewType(() -> mViewType);
        // Restores the saved cycle button. When that button belongs to mRgTrendKline, the listener
        // set in initView runs checkChange, which sets mViewType and refreshes.
        setCheckIndex(PbMultiColumnSettings.getRadioCheckIndex());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the removal in onPause, so callbacks only reach this page
        // while it is in the foreground.
        bindHQListener();

        if (tapInfoBean != null) {
            // Done before onRefresh so the rebuilt list no longer holds the removed contract;
            // clearing tapInfoBean keeps later resumes from repeating the check.
            dataManager.removeContractIfNotInSelf(tapInfoBean, mCurrentPlateId);
            tapInfoBean = null;
        }
        onRefresh();
    }

    @Override
    public void onPause() {
        /* 清空行情回调标识 重置 */
        PbHQController.getInstance().setCalcFlag(0, null);
        unbindHQListener();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            dataManager.clearTrendKLineData();
        }
        if (mHandler != null) {
            // Drops the delayed guide runnables so they cannot show a popup on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);//清除所有消息和回调
        }
    }

    @Override
    public void onHQConnected() {
        // Quote callbacks may come from a non-UI thread, so the refresh is posted to the UI
        // thread.
        runOnUiThread(this::onRefresh);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        viewHolder.onThemeChanged();
    }

    protected void bindHQListener() {
        PbHQController.getInstance().addHQListener(this);
    }

    protected void unbindHQListener() {
        PbHQController.getInstance().removeHQListener(this);
    }

    private void initColumnFromPref() {
        isShowIndex = PbMultiColumnSettings.getShowIndexFlag();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        viewHolder.mRgTrendKline.setOnCheckedChangeListener(this);
        // 获取多指标周期
        cycles = PbMultiColumnSettings.getCycles();
        viewHolder.resetCycleButtonName(cycles);
        // showIndex and closeIndex are mutually exclusive toggles: exactly one is visible,
        // matching isShowIndex.
        viewHolder.showIndex.setVisibility(isShowIndex ? View.GONE : View.VISIBLE);
        viewHolder.closeIndex.setVisibility(isShowIndex ? View.VISIBLE : View.GONE);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The 300 ms delay lets layout finish so the guide can anchor on the toggle's measured
        // position.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //查看是否要显示新手引导
                showPopGuidePopByFunNo(17, "pb_guide_self_stock_sub_switch_img");
            }
        }, 300);

        viewHolder.showIndex.setOnClickListener((v) ->
        {
            viewHolder.showIndex.setVisibility(View.GONE);
            viewHolder.closeIndex.setVisibility(View.VISIBLE);
            setShowIndex(true);
        });
        viewHolder.closeIndex.setOnClickListener((v) ->
        {
            viewHolder.showIndex.setVisibility(View.VISIBLE);
            viewHolder.closeIndex.setVisibility(View.GONE);
            setShowIndex(false);
        });
        viewHolder.iv_multi_kline_scale.setOnClickListener((v) -> adjustKlineWidth(true));
        viewHolder.iv_multi_kline_shrink.setOnClickListener((v) -> adjustKlineWidth(false));
        viewHolder.multi_cycle_setting.setOnClickListener((v) -> PbMultiCycleSettingActivity.startActForResult(MultiColumnSelfStockActivity.this, "multi", GO_CYCLE_SETTING));
    }


    /**
     * 设置新手引导的弹出
     *
     * @param mfunNo 引导功能号
     * @param imgUrl 引导图片名
     * @return 是否已记录为显示过
     */
    protected boolean showPopGuidePopByFunNo(int mfunNo, String imgUrl) {
        // A guide is shown at most once per function number; an invalid context or an already
        // recorded number returns false without creating a popup.
        if (!PbGuideConstants.isValidContext(this)) {
            return false;
        } else {
            if (PbGuideConstants.hasShowed(mfunNo)) {
                return false;
            }
        }
        PbGuidePop pb_guide_pop = null;
        if (17 == mfunNo) {
            // For guide 17 the arrow points at whichever index toggle is currently visible.
            if (viewHolder.closeIndex != null || viewHolder.showIndex != null) {
                pb_guide_pop = new PbGuidePop(this, imgUrl);

                ImageView pb_v_0_funTolist_tab = viewHolder.showIndex.getVisibility() == View.VISIBLE ? viewHolder.showIndex : viewHolder.closeIndex;
                pb_guide_pop.showAtViewDownAlineRight(pb_v_0_funTolist_tab, 0, PbViewTools.dip2px(this, 3));
            }
        } else if (18 == mfunNo) {
            pb_guide_pop = new PbGuidePop(this, imgUrl);
            // For guide 18 the vertical offset comes from mOffsetY, which refreshSelfStock
            // computes just before posting this call.
            pb_guide_pop.showAtViewDownAlineRight(viewHolder.mRgTrendKline, -PbViewTools.dip2px(15), mOffsetY);
        }
        // For a function number other than 17 or 18, pb_guide_pop stays null and that null is what
        // gets passed here.
        return PbGuideConstants.setShowed(pb_guide_pop, mfunNo);
    }

    private void setViewType(int type, boolean refresh) {
        mViewType = type;
        if (refresh) {
            refreshSelfStock();
        }
    }

    private void setShowIndex(boolean flag) {
        // Saved before the redraw so the setting survives a restart; notifyDataSetChanged redraws
        // every row because each row may show or hide its sub chart.
        isShowIndex = flag;
        PbMultiColumnSettings.saveShowIndexFlag(isShowIndex);
        viewHolder.multiColumnAdapter.notifyDataSetChanged();
    }

    //调整k线宽度
    private void adjustKlineWidth(boolean scale) {

        int kline_width_of_part = PbContractDetailUtil.getMultiKLineWidthGear();

        // Example: a gear of 4 with scale true is the widest step, so only a toast is shown and
        // nothing is saved.
        if (kline_width_of_part == MULTI_KLINE_WIDTH_OF_STEP.length - 1 && scale) {
            PbToastUtils.showToast("不能再放大了!");
            return;
        }

        if (kline_width_of_part == 0 && !scale) {
            PbToastUtils.showToast("不能再缩小了!");
            return;
        }

        kline_width_of_part = scale ? ++kline_width_of_part : --kline_width_of_part;
        // The clamps cover a stored gear outside 0 to 4. Example: a stored gear of 7 with scale
        // true passes the check above, becomes 8, and is clamped to 4.
        if (kline_width_of_part > MULTI_KLINE_WIDTH_OF_STEP.length - 1) {
            kline_width_of_part = MULTI_KLINE_WIDTH_OF_STEP.length - 1;
        }
        if (kline_width_of_part < 0) {
            kline_width_of_part = 0;
        }

        PbContractDetailUtil.saveMultiKLineWidthGear(kline_width_of_part);
        // Example: gear 2 scaled up becomes gear 3, so 8 dp is converted to pixels and saved as
        // the bar width that onRefresh then redraws with.
        int stepWidth = (int) PbViewTools.dip2pxF(MULTI_KLINE_WIDTH_OF_STEP[kline_width_of_part]);
        PbContractDetailUtil.saveMultiKLineWidthAfterAdjust(stepWidth);

        onRefresh();
    }

    private void refreshSelfStock() {
        // The list is read on the calling thread, and the data manager sizes its trend or K-line
        // buffers to it before the adapter is given the same list on the UI thread.
        List<BasicInfoBean> selfStockList = dataManager.getSelfStock(mCurrentPlateId);

        // Only one kind of chart buffer is prepared per refresh, chosen by the current view type.
        if (mViewType == 1000) {
            dataManager.initTrendList(selfStockList.size());
        } else {
            dataManager.initKLineList(selfStockList.size(), mViewType);
        }

        runOnUiThread(() -> {
            viewHolder.setRefreshing(false);
            viewHolder.multiColumnAdapter.setBasicData(selfStockList);
            //检查是否有自选股
            viewHolder.hasSelfStock((selfStockList == null || selfStockList.size() < 1));
            viewHolder.multiColumnAdapter.notifyDataSetChanged();
            // 非分时时才弹出指标切换引导
            if (selfStockList.size() > 0 && mViewType != 1000) {
                // The offset places the guide arrow inside the first rows. Example: with an item
                // height of 100 it is 150 - 25 = 125 for two or more rows, and 50 - 25 = 25 for a
                // single row, using integer division.
                mOffsetY = selfStockList.size() > 1 ?
                        viewHolder.getDefaultItemHeight() * 3 / 2 - viewHolder.getDefaultItemHeight() / 4 : viewHolder.getDefaultItemHeight() / 2 - viewHolder.getDefaultItemHeight() / 4;

                //查看是否要显示新手引导
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopGuidePopByFunNo(18, "pb_guide_self_stock_indict_change_img");
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed return from the cycle settings page reloads cycles; other request codes
        // and cancelled results are ignored.
        if (requestCode == GO_CYCLE_SETTING) {
            if (resultCode == RESULT_OK) {
                onCycleSetting();
            }
        }
    }

    /**
     * 用户做出周期调整之后的回传,修改自己的cycles和重置按钮的文本名称
     */
    public void onCycleSetting() {
        // The saved check index must be smaller than the size of the reloaded cycles list, because
        // it indexes that list directly.
        cycles = PbMultiColumnSettings.getCycles();
        viewHolder.resetCycleButtonName(cycles);
        int checkIndex = PbMultiColumnSettings.getRadioCheckIndex();
        //1.从设置页面返回，获取当前选中的类型，设置缩放按钮是否显示
        int currentViewType = cycles.get(checkIndex).viewType;
        //2.把当前选中的viewType设置到setViewType方法
        setViewType(currentViewType, true);
        setScaleIconVisibility(currentViewType);
    }

    @Override
    public void onRefresh() {
        refreshSelfStock();
        if (dataManager != null)
            dataManager.requestHQPush();
    }

    @Override
    public void onAllDataReturned() {
        onRefresh();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        checkChange(checkedId);
    }

    /**
     * 这里计算了setViewType和缩放icon的显示隐藏，set和get都要用。
     *
     * @param checkedId 选中按钮的id
     */
    private void checkChange(int checkedId) {
        // The default of 1 is the daily K-line button, which is why that branch never assigns
        // checkIndex. Example: the minute K-line button gives index 2 and the view type of
        // cycles.get(2).
        int checkIndex = 1;//某个按钮选中，需要获取对应的index，修改缓存中的选择序列
        if (checkedId == R.id.mul_rb_fenshi) {
            checkIndex = 0;
            setViewType(cycles.get(checkIndex).viewType, true);
        } else if (checkedId == R.id.mul_rb_ri_kline) {
            setViewType(cycles.get(checkIndex).viewType, true);
        } else if (checkedId == R.id.mul_rb_minute_kline) {
            checkIndex = 2;
            setViewType(cycles.get(checkIndex).viewType, true);
        } else if (checkedId == R.id.mul_rb_five_minute_kline) {
            checkIndex = 3;
            setViewType(cycles.get(checkIndex).viewType, true);
        } else if (checkedId == R.id.mul_rb_fifteen_minute_kline) {
            checkIndex = 4;
            setViewType(cycles.get(checkIndex).viewType, true);
        } else {
            checkIndex = 0;
        }
        PbMultiColumnSettings.saveRadioCheckIndex(checkIndex);
        setScaleIconVisibility(cycles.get(checkIndex).viewType);
    }

    /**
     * 根据是分时还是k线，来展示缩放icon
     *
     * @param viewType 当前视图类型
     */
    private void setScaleIconVisibility(int viewType) {
        // The holder receives true only for the trend view type 1000 and false for every other
        // view type.
        if (viewType == 1000) {
            viewHolder.setScaleIconVisibility(true);
        } else {
            viewHolder.setScaleIconVisibility(false);
        }
    }

    /**
     * 根据传进来的选中序号来设置是哪个按钮被选中
     *
     * @param checkIndex 选中序号
     */
    public void setCheckIndex(int checkIndex) {
        // Any index outside 0 to 4 selects the first button, the same as 0.
        if (checkIndex == 0) {
            viewHolder.mul_rb_zero_rb.setChecked(true);
        } else if (checkIndex == 1) {
            viewHolder.mul_rb_first_rb.setChecked(true);
        } else if (checkIndex == 2) {
            viewHolder.mul_rb_second_rb.setChecked(true);
        } else if (checkIndex == 3) {
            viewHolder.mul_rb_third_rb.setChecked(true);
        } else if (checkIndex == 4) {
            viewHolder.mul_rb_fourth_rb.setChecked(true);
        } else {
            viewHolder.mul_rb_zero_rb.setChecked(true);
        }
    }

    @Override
    public void onDataPush(net.minidev.json.JSONObject data, int localId, int errorId
            , int pageId, int requestId, int errorNo, int dataType) {
        super.onDataPush(data, localId, errorId, pageId, requestId, errorNo, dataType);
        // Both page ids lead to the same refresh of the PC record status in PbQuickTradeManager.
        if (pageId == 56005) {
            PbQuickTradeManager.getInstance().refreshPCRecordStatus();
        } else if (pageId == 56006) {
            PbQuickTradeManager.getInstance().refreshPCRecordStatus();
        }
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int errorNo) {
        refreshPush(codes, HQ_Type.TREND);
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int errorNo) {
        refreshPush(codes, HQ_Type.KLINE);
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int dataType, int marketId, int contractId, JSONObject data) {
        refreshPush(codes, HQ_Type.QUOTATION);
    }

    private void refreshPush(ArrayList<PbCodeInfo> codes, int type) {
        // Guards against callbacks that arrive before onCreate has created the data manager.
        if (dataManager == null) return;
        runOnUiThread(() -> {
            for (PbCodeInfo codeInfo : codes) {
                int position = viewHolder.multiColumnAdapter.getPositionInList(codeInfo.ContractID, codeInfo.MarketID);
                // Codes that are not in the current list give -1 and are skipped.
                if (position != -1) {
                    if (type == HQ_Type.TREND) {
                        // Trend data is applied only in the trend view and K-line data only in a
                        // K-line view type, but the row is redrawn for every matched code either
                        // way.
                        if (mViewType == 1000) {
                            dataManager.onTrendReturn(position);
                        }
                    } else if (type == HQ_Type.KLINE) {
                        if (PbViewTools.isKLineViewType(mViewType)) {
                            dataManager.onKLineReturn(mViewType, position);
                        }
                    } else if (type == HQ_Type.QUOTATION) {
                        // Quotation pushes update the row whatever the view type is.
                        dataManager.updateItemPush(position);
                    }
                    viewHolder.multiColumnAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onHQDataAllReturn(int localID, int errorId, int dataType,
                                  int requestId, int errorNo, int pageId,
                                  long index, int maxRequestID, int minRequestID,
                                  JSONObject parameter) {
        runOnUiThread(() -> {
            // A full return for page 17 reloads the list; localID 90000 asks PbStartupDataQuery to
            // check the startup data, with this page as the callback whose onAllDataReturned
            // refreshes again.
            if (pageId == 17) {
                onRefresh();
            }
            if (localID == 90000) {
                PbStartupDataQuery.getInstance().checkHQDataReturn(this);
            }
        });
    }

    @Override
    public void onHQDataPush(int localID, int errorId, int pageId,
                             int requestId, JSONObject parameter) {
        if (pageId == 17) {
            // A push for page 17 discards the cached trend and K-line data before refreshing, so
            // the rows are rebuilt from newly requested data rather than the old buffers.
            runOnUiThread(this::onClearMask);
        }
    }

    private void onClearMask() {
        if (dataManager != null) {
            dataManager.clearTrendKLineData();
        }
        onRefresh();
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int errorNo) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int errorNo) {

    }


}
