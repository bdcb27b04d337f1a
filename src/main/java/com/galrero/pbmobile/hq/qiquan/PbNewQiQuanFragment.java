/*
 * Shows option quotes for the currently chosen underlying (biaodi) in one of four interchangeable
 * list views, held in a FrameLayout and chosen by mViewType 0 to 3. PbHqQiQuanDataManager owns the
 * selection, the lists, the sort flags and the push subscriptions, and the views pull their data
 * back through the IPQiQuanData methods this fragment implements by delegation. Quote pushes are
 * posted onto mHandler and then routed either to the underlying's panel or to the active view.
 * Picking an underlying or an expiry in the popups goes through changeBiaoDi, which reloads the
 * lists. addChildView builds everything; resume and show call onChanged after 100 ms; base-data
 * and market pushes rebuild the manager through reloadFragment.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbOptionBaseDataCheck;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbQiQuanQuickTradeMenuWindow;
import com.galrero.pbmobile.customui.PbQuickTradeMenuItem;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbQqHqIndicatorLayout;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.hq.adapter.PbTOfferListAdapter2;
import com.galrero.pbmobile.hq.views.PbSwipeRefreshLayout;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Arrays;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbNewQiQuanFragment extends PbHQBaseFragment implements IPQiQuanData,
        PbObserverCHScrollView.ScrollViewListener,
        View.OnClickListener, PbQiQuanQuickTradeMenuWindow.MenuClickCallback, PbStartupDataQuery.AllHQQueryReturnInterface, PbAutoRefreshHqWithNetworkInter {
    private static final String TAG = "PbNewQiQuanFragment";
    /**
     * Selects the list shown: 0 and 1 are the two single views (built with true and false), 2 is
     * the T view and 3 is the hot (ReChao) view. It starts at 2, and setViewType can change it
     * before addChildView picks the first view.
     */
    protected int mViewType = 2;
    protected FrameLayout mFlipper;
    protected PbNewQiQuanSingleView mQiQuanSingleTUpView;
    protected PbNewQiQuanSingleView mQiQuanSingleTDownView;
    protected PbNewQiQuanReChaoView mQiQuanReChaoView;
    public PbNewQiQuanNewTView mQiQuanTView;
    private DisplayMetrics mScreenSize;
    private View mContentView;
    private int mScreenHeight;
    public PbHqQiQuanDataManager mQiQuanDataMgr;
    private PbCodeInfo mCurrentSelectOption;
    private Drawable mBiaoDiDrawable;
    private PbQiQuanBiaoDiSelectWindow mBiaoDiSelectWindow;
    private BroadcastReceiver mReceiver;
    private TextView tvBiaodiName;
    private TextView mTVBiaodi;//标的名称
    private TextView mTVDaoQiRi;//到期日
    private RelativeLayout mRLBiaodi, mRLZouShi, mrLayout_month;
    private ImageView pbZdRed;
    private ImageView pbZdGreen;
    private TextView mNow;//现价
    private TextView mZD;//涨跌
    private TextView mTVBiaodidate;//期权月份
    private TextView tvBottomBiaodiPrice;//标的现价
    private TextView tvBottomZhangdiefu;//标的现价（涨跌幅）
    private TextView tvBottomZhangdie;//标的现价（涨跌
    private TextView mUpperPrice, mLowerPrice, mCJL, mCCL;//最高价、最低价、成交量、持仓量
    private ImageView mTvBiaodiImage;
    private LinearLayout mlLayoutBiaodi;
    private LinearLayout llayoutBiaodiBottom;
    public static final int POPWINDOW_TYPE_BIAODI = 10;
    private static final int POPWINDOW_TYPE_DATE = 11;
    private ArrayList<String> mPopListArray;
    private PopupWindow mPopWindow_Select;//下拉框
    private PopContentAdapter mPopListAdapter;//adapter
    private ListView mLV_pop_select;
    /**
     * Highlight index the popup adapter reads when listing expiries. SetItemClick and
     * getDateListsWithDay write it.
     */
    private int mCurrentDate = 0;
    private int mCurrentDateIndex = 0;//当前到期日的索引
    /**
     * Highlight index the popup adapter reads when listing underlyings. It is kept in step with
     * the manager's group index by updateBiaoDiName and getBiaoDiNameLists.
     */
    private int mCurrentBiaoDiIndex = 0;//当前标的名称的索引
    /**
     * Becomes mBaseHandler in addChildView. It handles trade replies (what 1000) and other replies
     * (what 1002). It also runs the posted push updates and the popup item clicks, so all of these
     * happen one after another on this handler's thread.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // preHandleMessage is defined outside this file; a false result drops the message
            // before its bundle is read.
            if (preHandleMessage(msg) == false) {
                return;
            }
            Bundle b = msg.getData();
            if (b == null) {
                return;
            }
            // Every message carries these four values in its data bundle. jData is read only in
            // the 1000 branch.
            Long errorNo = b.getLong("errorCode");
            int nFunctionNo = b.getInt("functionNO");
            int nRequestID = b.getInt("requestNO");
            int nReservID = b.getInt("reservId");
            JSONObject jData = null;
            switch (msg.what) {
                case 1000:
                    jData = (JSONObject) b.getSerializable("jData");
                    // Function 6075: a negative errorCode shows a blocking dialog whose text is
                    // taken from key "2" of jData. Any other errorCode shows a short toast.
                    if (nFunctionNo == 6075) {
                        //当errorCode小于0且nFunctionNo为询价请求时：
                        if (errorNo < 0) {
                            String mMessage = jData.getAsString("2");
                            new PbAlertDialog(mActivity)
                                    .builder()
                                    .setTitle("询价")
                                    .setMsg(mMessage)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(mActivity, "询价请求已发送", Toast.LENGTH_SHORT).show();
                        }
                    } else if (nFunctionNo == 6021 &&
                            PbQuickTradeManager.getInstance().containsReq(nRequestID)) {
                        PbOpenZSHelper.getInstance().checkWTDataBack(nFunctionNo, nRequestID, jData);
                        PbRequestItem req = PbQuickTradeManager.getInstance().removeReq(nRequestID);
                        if (jData == null || jData.isEmpty()) {
                            return;
                        }
                        if (req == null) {
                            return;
                        }
                        String mloginType = req.mLoginType;
                        // A negative errorCode shows the server text from key "2". Otherwise the
                        // first row of "data" is read for field "65", and an empty string is kept
                        // when the array is missing or empty.
                        if (errorNo < 0L) {
                            String mMessage = jData.getAsString("2");
                            new PbAlertDialog(mActivity)
                                    .builder()
                                    .setMsg(mMessage)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                        } else {
                            JSONArray serverNums = (JSONArray) jData.get("data");
                            String wtbh = "";
                            if (serverNums != null && serverNums.size() > 0) {
                                JSONObject myObj = (JSONObject) serverNums.get(0);
                                if (myObj != null) {
                                    wtbh = myObj.getAsString("65");
                                }
                            }

                            Toast.makeText(mActivity, "委托已发送", Toast.LENGTH_SHORT).show();

                            PbEntrustNum mWTInfo = new PbEntrustNum();
                            mWTInfo.wtbh = wtbh;
                            mWTInfo.time = 0;
                            mWTInfo.loginType = mloginType;
                            mWTInfo.isKJFS = req.isKJFS;
                        }
                    }
                    break;
                case 1002:
                    // A function number of 0 means the message carries nothing to act on, so the
                    // method returns before the switch.
                    if (nFunctionNo == 0) {
                        return;
                    }

                    if (nFunctionNo == 56005) {
                        // nothing to refresh for this function
                    } else if (nFunctionNo == 56004) {
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(
                                3333, () -> refreshCcTag(), 1000));
                    }
                    break;
            }
        }
    };
    /**
     * When true, addChildView hides the title bar. Set it through setFromMyHQ before the view is
     * built.
     */
    private boolean mIsFromMyHQ = false;
    private OnTviewListener onTviewListener;

    /**
     * Runs on the push thread, so the work is posted to mHandler and the views are touched on that
     * handler's thread. A push for the current underlying refreshes the panel and the lists. Any
     * other push is passed to the active view.
     */
    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> dataList, int requestID, int packageFlag, int dataType, JSONObject data) {
        if (dataList == null) {
            return;
        }
        if (mQiQuanDataMgr == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.post(() -> {
                // Path for the underlying: the updated record is reloaded from the PbHQDataManager
                // cache. Nothing happens if that lookup fails. refreshListData reports whether the
                // option lists changed.
                if (mQiQuanDataMgr.isCurrentBiaodiContract(dataList)) {
                    PbStockRecord curBiaoDiData = new PbStockRecord();
                    if (mQiQuanDataMgr.getCurrentBiaodiData() != null
                            && PbHQDataManager.getInstance().getHQData(curBiaoDiData
                            , mQiQuanDataMgr.getCurrentBiaodiData().MarketID
                            , mQiQuanDataMgr.getCurrentBiaodiData().ContractID
                            , 0)) {
                        mQiQuanDataMgr.setBiaoDiStockRecord(curBiaoDiData);
                        updateBiaoDiPanKouView(mQiQuanDataMgr.getCurrentBiaodiData());
                        boolean dataChanged = mQiQuanDataMgr.refreshListData(mViewType);
                        // The single views and the T view redraw only when dataChanged is true.
                        // The hot view always gets the pushed list.
                        switch (mViewType) {
                            case 3:
                                if (mQiQuanReChaoView != null) {
                                    mQiQuanReChaoView.updateHotStockList(dataList, false);
                                }
                                break;
                            case 1:
                                if (dataChanged) {
                                    if (mQiQuanSingleTDownView != null) {
                                        mQiQuanSingleTDownView.updateData();
                                    }
                                }
                                break;
                            case 2:
                                if (dataChanged) {
                                    if (mQiQuanTView != null) {
                                        mQiQuanTView.updateData();
                                    }
                                }
                                break;
                            case 0:
                                if (dataChanged) {
                                    if (mQiQuanSingleTUpView != null) {
                                        mQiQuanSingleTUpView.updateData();
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    // Pushes for option contracts go straight to the view for mViewType. Views
                    // that were never built are null and are skipped.
                    switch (mViewType) {
                        case 3:
                            if(mQiQuanReChaoView != null) {
                                mQiQuanReChaoView.updateHotStockList(dataList,false);
                            }
                            break;
                        case 0:
                            if(mQiQuanSingleTUpView != null) {
                                mQiQuanSingleTUpView.updateHQPushData(dataList,true);
                            }
                            break;
                        case 1:
                            if(mQiQuanSingleTDownView != null) {
                                mQiQuanSingleTDownView.updateHQPushData(dataList,true);
                            }
                            break;
                        case 2:
                            if(mQiQuanTView != null) {
                                mQiQuanTView.updateHQPushData(dataList,true);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Tells the startup query that a batch of quote data came back. When it is complete,
     * PbStartupDataQuery calls onAllDataReturned on this fragment.
     */
    @Override
    protected void onHQDataAllReturn(int nFlag, int requestID, int dataType, int dataCnt, int tag_1, int tag_2, long service, int trans_id, int packge_id, JSONObject data) {
        PbStartupDataQuery.getInstance().checkHQDataReturn(this);
    }

    @Override
    protected void onHQDataPush(int action, int requestID, int nFunctionNo, int nSeq, JSONObject jsData) {
        PbLog.d("==>PbNewQiQuanFragment onHQDataPush nFunctionNo=" + nFunctionNo);
        switch (nFunctionNo) {
            case 5:
                PbLog.d("==>PbNewQiQuanFragment onHQDataPush", "HQFN_OPTIONS 期权基础数据自动更新");
                //如果期权基础数据修改了，则重新加载 fragment
                reloadFragment();
                break;
            case 17:
            case 25:
                PbLog.d("==>PbNewQiQuanFragment onHQDataPush", "HQFN_MKSTATUS 市场状态改变!");
                reloadFragment();
                break;
            case 15:
                PbLog.d("==>PbNewQiQuanFragment onHQDataPush 码表自动更新 request return", jsData.toJSONString());
                reloadFragment();
                break;
        }
    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> dataList, int requestID) {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> dataList, int requestID) {

    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> dataList, int requestID) {

    }

    /**
     * Rebuilds the hot list from scratch on each reply, filling each entry from the cache.
     * getHQData's result is not checked, so an entry the cache lacks is added as an empty record.
     * Only when the hot view is active is it redrawn and its push subscription renewed for type 3.
     */
    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> dataList, int requestID) {
        mQiQuanDataMgr.mHotHeYueList.clear();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                PbStockRecord stockInfo = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockInfo, dataList.get(i).MarketID, dataList.get(i).ContractID,
                        dataList.get(i).GroupFlag);
                mQiQuanDataMgr.mHotHeYueList.add(stockInfo);
            }
        }
        if (mViewType == 3) {
            if(mQiQuanReChaoView != null) {
                mQiQuanReChaoView.refreshHotSortList();
            }
            mQiQuanDataMgr.requestHQPushData(3);
        }
    }

    @Override
    protected void refreshSelfGroupChange() {

    }

    @Override
    protected void refreshSelfContractChange() {
        if (mQiQuanReChaoView != null && mViewType == 3) {
            mQiQuanReChaoView.selfColorSingleLineRefresh();
        }
    }

    @Override
    public void resetToPos() {
    }

    @Override
    public void requestHqPush() {
        mQiQuanDataMgr.requestHQPushData(mViewType);
    }

    /**
     * The order matters here. The layout must be inflated before initView finds its children. The
     * manager must exist before onChangeView, because changeView loads lists from it.
     * mPbOptionBaseDataCheck is created afterwards, and that works because the T view's refresh
     * listener reads it only when the user pulls to refresh.
     */
    @Override
    public void addChildView() {
        PbLog.d("==>", "addChildView");
        PbGlobalData.neeedReloadqiQuanFragment = false;
        mContentView = View.inflate(mActivity, R.layout.pb_hq_new_qiquan_frag, null);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mScreenHeight = mScreenSize.heightPixels;
        // Page id 801310 is passed later to PbQuickTradeManager.quickTrade as the source page.
        mPagerId = 801310;
        mBaseHandler = mHandler;

        initView();
        initViewColors();
        initQuickMenu();
        mQiQuanDataMgr = new PbHqQiQuanDataManager();
        if (mIsFromMyHQ) {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        mflContent.addView(mContentView);
        onChangeView(mViewType, true);
        // Picks the trade login type from the underlying's option market. The stock-option check
        // gives "6", and the two other option checks give "8". If no check matches, the previous
        // value is left in place.
        if (mQiQuanDataMgr.getCurrentBiaodiInfo() != null) {
            if (PbDataTools.isStockQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId)) {
                PbJYDataManager.getInstance().setGotoLoginType("6");
            } else if (PbDataTools.isStockQHQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            } else if (PbDataTools.isStockGZQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            }
        }
        mPbOptionBaseDataCheck = new PbOptionBaseDataCheck(() -> {
            PbLog.d("基础数据已经完成，通过行情推送重新加载页面");
        });
        updateBiaoDiName();
        updateDaoQiRiView();
        updateBiaoDiPanKouView(mQiQuanDataMgr.getCurrentBiaodiData());

        // When the name table changes, the base data is checked again, but only while the fragment
        // is visible and attached.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isHidden() && isAdded()) {
                    mPbOptionBaseDataCheck.checkOptionDataReturn();
                }
            }
        };
        if (mMenuDrawer != null) {
            mMenuDrawer.setSelfFragment(false);
        }
        QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mReceiver);
    }

    /**
     * Hands the active view its new data and layout after a switch. The hot view has no changeView
     * step; its push subscription is renewed here instead.
     */
    private void updateViewWhenChangeView() {
        if (mViewType == 1) {
            if (mQiQuanSingleTDownView != null) {
                mQiQuanSingleTDownView.updateData();
                mQiQuanSingleTDownView.changeView();
            }
        } else if (mViewType == 0) {
            if (mQiQuanSingleTUpView != null) {
                mQiQuanSingleTUpView.updateData();
                mQiQuanSingleTUpView.changeView();
            }
        } else if (mViewType == 2) {
            if (mQiQuanTView != null) {
                mQiQuanTView.updateData();
                mQiQuanTView.changeView();
            }
        }else if (mViewType == 3){
            if (mQiQuanReChaoView != null){
                mQiQuanReChaoView.updateData();
            }

            mQiQuanDataMgr.requestHQPushData(mViewType);
        }
    }

    /**
     * Reloads the lists for the active type. The title arrow is set from mbAscendOrder as it is at
     * that moment, then true is stored under the view's preference key, then the list is loaded
     * with mbAscendOrder. Type 3 rebuilds the hot list instead.
     */
    private void reloadDataWithAscendOrder() {
        if (mViewType == 0) {
            if (mQiQuanSingleTUpView != null &&
                    mQiQuanSingleTUpView.mScrollTableView != null) {
                mQiQuanSingleTUpView.mScrollTableView
                        .setLeftTitle(null, mQiQuanDataMgr.mbAscendOrder);
            }
            mQiQuanDataMgr.setQiQuanAscendOrder("pref_key_qiquan_ascendorder_up", true);
            mQiQuanDataMgr.loadListData(mQiQuanDataMgr.mbAscendOrder);

        } else if (mViewType == 1) {
            if (mQiQuanSingleTDownView != null &&
                    mQiQuanSingleTDownView.mScrollTableView != null) {
                mQiQuanSingleTDownView.mScrollTableView
                        .setLeftTitle(null, mQiQuanDataMgr.mbAscendOrder);
            }
            mQiQuanDataMgr.setQiQuanAscendOrder("pref_key_qiquan_ascendorder_down", true);
            mQiQuanDataMgr.loadListData(mQiQuanDataMgr.mbAscendOrder);

        } else if (mViewType == 2) {
            if (mQiQuanTView != null &&
                    mQiQuanTView.mTScrollTableView != null) {
                mQiQuanTView.mTScrollTableView
                        .setMiddleTitle(null, mQiQuanDataMgr.mbAscendOrder);
            }
            mQiQuanDataMgr.setQiQuanAscendOrder("pref_key_qiquan_ascendorder_t", true);
            mQiQuanDataMgr.loadListData(mQiQuanDataMgr.mbAscendOrder);
        } else if (mViewType == 3) {
            mQiQuanDataMgr.initHotOptionList();
        }
    }

    /**
     * Applies theme colors to header, panel and table-head views by resource id. It runs at build
     * time and again from onThemeChanged.
     */
    private void initViewColors() {
        int mTableTittle_HeadColor = PbThemeManager.getInstance().getColorById("c_1_8");
        int mTableTitleHeadLine = PbThemeManager.getInstance().getColorById("c_3_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_baojialeixing, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_biaodiname, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.baojia_layout, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_zuixin, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_zhangdie, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_zhangdiefu, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.llayout_biaodi_landscape_bottom, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_land_biaodiname, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_land_zuixin, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_land_zhangdie, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_land_zhangdiefu, "c_1_6");


        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.tv_rengou, "c_4_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_rengou, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.pb_t_list_head_view00, "c_4_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.pb_t_list_head_view10, "c_4_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.pb_t_month, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.tv_rengu, "c_4_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_rengu, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.pb_t_list_head_view01, "c_4_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.pb_t_list_head_view11, "c_4_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.hv_head_left, "c_4_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.tv_toffer_xq_price, "c_4_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.tv_toffer_xq_price, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.hv_head_right, "c_4_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView,R.id.pb_t_tab_line,"c_4_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.ll_biaodi, "c_31_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.llayout_biaodi_bottom, "c_32_2");
    }

    /**
     * addToFlipper must run first. mViewType has to be set before reloadDataWithAscendOrder and
     * updateViewWhenChangeView, because both branch on it.
     */
    private void changeView(int checkId, View contentView) {
        addToFlipper(contentView);
        mViewType = checkId;
        reloadDataWithAscendOrder();
        updateViewWhenChangeView();
    }

    /**
     * The cached views are reused across switches. A View with a parent cannot be added to another
     * ViewGroup, so it is detached first; otherwise addView would throw.
     */
    private void addToFlipper(View view) {
        if (view != null && mFlipper != null) {
            mFlipper.removeAllViews();
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFlipper.addView(view);
        }
    }

    private void initView() {
        mRLBiaodi = mContentView.findViewById(R.id.rlayout_biaodi);
        mRLBiaodi.setOnClickListener(this);
        mTVBiaodi = mContentView.findViewById(R.id.tv_biaodi);
        tvBiaodiName = mContentView.findViewById(R.id.tv_biaodiname);
        mTVDaoQiRi = mContentView.findViewById(R.id.tv_daiqiri);

        mRLZouShi = mContentView.findViewById(R.id.rlayout_kanzoushi);
        mRLZouShi.setOnClickListener(this);
        mNow = mContentView.findViewById(R.id.tv_now_price);
        mZD = mContentView.findViewById(R.id.tv_detail_zd);
        pbZdRed = mContentView.findViewById(R.id.pb_t_tittle_hq_zd_red);
        pbZdGreen = mContentView.findViewById(R.id.pb_t_tittle_hq_zd_green);
        mTVBiaodidate = mContentView.findViewById(R.id.pb_t_month);

        tvBottomBiaodiPrice = mContentView.findViewById(R.id.tv_bottom_biaodiprice);
        tvBottomZhangdiefu = mContentView.findViewById(R.id.tv_bottom_zhangdiefu);
        tvBottomZhangdie = mContentView.findViewById(R.id.tv_bottom_zhangdie);
        mUpperPrice = mContentView.findViewById(R.id.tv_upper);
        mLowerPrice = mContentView.findViewById(R.id.tv_lower);
        mCJL = mContentView.findViewById(R.id.tv_cjl);
        mCCL = mContentView.findViewById(R.id.tv_ccl);
        mrLayout_month = mContentView.findViewById(R.id.month_layout);
        mrLayout_month.setOnClickListener(this);
        mlLayoutBiaodi = mContentView.findViewById(R.id.ll_biaodi);
        mlLayoutBiaodi.setOnClickListener(this);
        mTvBiaodiImage = mContentView.findViewById(R.id.tv_biaodiImage);
        llayoutBiaodiBottom = mContentView.findViewById(R.id.llayout_biaodi_bottom);
        llayoutBiaodiBottom.setOnClickListener(this);
        mFlipper = mContentView.findViewById(R.id.pb_qiquan_flipper);
        // ImageSpan draws with the drawable's bounds, so bounds are set to the intrinsic size
        // before updateBiaoDiName puts the drawable in a span.
        mBiaoDiDrawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_qiquan_select_biaodi");
        mBiaoDiDrawable.setBounds(0, 0, mBiaoDiDrawable.getIntrinsicWidth(), mBiaoDiDrawable.getIntrinsicHeight());
        initRGLayout();

    }


    protected PbQqHqIndicatorLayout mRGLayout;

    /**
     * The indicator lists types 0, 2 and 1, paired by position with the three names. Picking a tab
     * calls onChangeView with pMustChange false, so tapping the current tab does nothing.
     */
    private void initRGLayout() {
        mRGLayout = mContentView.findViewById(R.id.pb_qiquan_indicator);
        mRGLayout.setBackGroudColorID("c_22_5");
        mRGLayout.setData(mActivity, new PbHqIndicatorData() {
            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] stockTypes = {
                        0,
                        2,
                        1,
                };
                return new ArrayList<>(Arrays.asList(stockTypes));
            }

            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] names = {"认购期权", "T型报价", "认沽期权"};
                return new ArrayList<>(Arrays.asList(names));
            }
        });
        mRGLayout.setOnCheckedChangeListener(viewType -> onChangeView(viewType, false));
        mRGLayout.setDefaultViewType(mViewType);
        mRGLayout.setCheckedByViewType(mViewType);
    }

    /**
     * Creates each view the first time it is needed and keeps it for reuse. pMustChange skips the
     * "same type" shortcut; addChildView and reloadFragment use it to rebuild the current view.
     * onTviewListener is set again on every switch, so a listener set later still reaches the next
     * view that is shown.
     */
    protected void onChangeView(int viewType, boolean pMustChange) {
        if (pMustChange == false && viewType == mViewType) {
            return;
        }
        switch (viewType) {
            case 0:
                if (mQiQuanSingleTUpView == null) {
                    mQiQuanSingleTUpView = new PbNewQiQuanSingleView(mActivity, mHandler, true, this, this);
                }
                mQiQuanSingleTUpView.setOnTViewItemClickListener(onTviewListener);
                changeView(viewType, mQiQuanSingleTUpView);
                break;
            case 1:
                if (mQiQuanSingleTDownView == null) {
                    mQiQuanSingleTDownView = new PbNewQiQuanSingleView(mActivity, mHandler, false, this, this);
                }
                mQiQuanSingleTDownView.setOnTViewItemClickListener(onTviewListener);
                changeView(viewType, mQiQuanSingleTDownView);
                break;
            case 2:
                if (mQiQuanTView == null) {
                    mQiQuanTView = new PbNewQiQuanNewTView(mActivity, mHandler, this, this);
                    // Pull-to-refresh: if the expiry list is empty, the failure dialog is shown
                    // and a refresh still runs. Otherwise a refresh runs only when the base-data
                    // check passes. The spinner is stopped in every case.
                    mQiQuanTView.setOnRefreshListener(new PbSwipeRefreshLayout.PbRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (whenBaseDataFail()) {
                                onChanged();
                            } else if (mPbOptionBaseDataCheck.checkOptionDataReturn()) {
                                onChanged();
                            }
                            if (mQiQuanTView != null) {
                                mQiQuanTView.setRefreshing(false);
                            }
                        }
                    });
                }
                mQiQuanTView.setOnTViewItemClickListener(onTviewListener);
                changeView(viewType, mQiQuanTView);

                break;
            case 3:
                if (mQiQuanReChaoView == null) {
                    mQiQuanReChaoView = new PbNewQiQuanReChaoView(mActivity,this);
                }
                changeView(viewType, mQiQuanReChaoView);
        }
    }

    public void setFromMyHQ(boolean isFromMyHQ) {
        mIsFromMyHQ = isFromMyHQ;
    }

    /**
     * A pending global reload flag wins: reloadFragment posts its own onChanged, and the return
     * skips the key listener setup and the delayed onChanged below.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (PbGlobalData.neeedReloadqiQuanFragment) {
                reloadFragment();
                return;
            }
            if (mPbOptionBaseDataCheck != null) {
                if (mPbOptionBaseDataCheck.checkOptionDataReturn()) {
                    PbLog.d("==>onResume 基础数据已经完成");
                } else {
                    PbLog.d("==>onResume 基础数据未获取");
                }
            }
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key on release closes an open underlying picker and consumes the key. Any other
        // key, or back with no picker open, is left to the rest of the app.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mBiaoDiSelectWindow != null && mBiaoDiSelectWindow.isShowing()) {
                        mBiaoDiSelectWindow.dismiss();
                        mBiaoDiSelectWindow = null;
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
        // onChanged is delayed 100 ms and runs only if the fragment is still visible, attached and
        // has a context by then.
        new Handler().postDelayed(() -> {
            if (!isHidden() && getContext() != null && isAdded()) {
                onChanged();
            }
        }, 100);
    }

    /**
     * While hidden, the name-table receiver is unregistered. On show, the receiver is registered
     * again and onChanged is scheduled only if the base data check passes; otherwise nothing is
     * registered on that show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mReceiver, getContext());
        } else {
            if (mQiQuanDataMgr != null && mQiQuanDataMgr.getCurrentBiaodiInfo() != null) {
                if (PbDataTools.isStockQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId)) {
                    PbJYDataManager.getInstance().setGotoLoginType("6");
                } else if (PbDataTools.isStockQHQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                    PbJYDataManager.getInstance().setGotoLoginType("8");
                } else if (PbDataTools.isStockGZQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                    PbJYDataManager.getInstance().setGotoLoginType("8");
                }
            }
            if (mPbOptionBaseDataCheck != null) {
                if (mPbOptionBaseDataCheck.checkOptionDataReturn()) {
                    PbLog.d(" onHiddenChanged 基础数据已经完成");
                    new Handler().postDelayed(() -> {
                        if (!isHidden() && getContext() != null && isAdded()) {
                            onChanged();
                        }
                    }, 100);
                    QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mReceiver);
                } else {
                    PbLog.d("onHiddenChanged 基础数据未获取");
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (mReceiver != null) {
            QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mReceiver, getContext());
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBiaoDiSelectWindow != null && mBiaoDiSelectWindow.isShowing()) {
            mBiaoDiSelectWindow.dismiss();
            mBiaoDiSelectWindow = null;
        }
        if (mPopWindow_Select != null && mPopWindow_Select.isShowing()) {
            mPopWindow_Select.dismiss();
            mPopWindow_Select = null;
        }
    }

    /**
     * Full refresh of the visible page. If the column title settings changed, they are reloaded
     * and pushed to every built view first. Then pushes are subscribed for mViewType and every
     * built view is repainted, along with the holding tags, name, expiry and panel. It expects
     * mQiQuanDataMgr to be non-null.
     */
    private void onChanged() {
        boolean bReRequest = false;
        if (mQiQuanDataMgr.isTitleSettingChanged()) {
            mQiQuanDataMgr.reloadTitleSettings();
            bReRequest = true;
        }
        if (!isHidden()) {
            if (bReRequest) {
                if (mQiQuanSingleTDownView != null) {
                    mQiQuanSingleTDownView.refreshTitleSetting();
                }

                if (mQiQuanSingleTUpView != null) {
                    mQiQuanSingleTUpView.refreshTitleSetting();
                }

                if (mQiQuanTView != null) {
                    mQiQuanTView.refreshTitleSetting();
                }
            }

            mQiQuanDataMgr.requestHQPushData(mViewType);
            if (mQiQuanSingleTDownView != null) {
                // A null list with true asks each single view to repaint from data it already
                // holds.
                mQiQuanSingleTDownView.updateHQPushData(null, true);
            }

            if (mQiQuanSingleTUpView != null) {
                mQiQuanSingleTUpView.updateHQPushData(null, true);
            }
            if(mQiQuanTView != null) {
                mQiQuanTView.updateData();
            }
            refreshCcTag();
            updateBiaoDiName();
            updateDaoQiRiView();
            updateBiaoDiPanKouView(mQiQuanDataMgr.getCurrentBiaodiData());
            mQiQuanDataMgr.setGotoLoginType();
        }
    }

    /**
     * Asks for holding tags. Only the T view shows them, so the callback ignores the map and has
     * the T view reread its data.
     */
    private void refreshCcTag() {
        QQHqUtils.refreshChiCangTag(mCCTagColorMap -> {
            if (mQiQuanTView != null) {
                mQiQuanTView.refreshCcData();
            }
        });
    }

    @Override
    public Activity getActivityContext() {
        return mActivity;
    }

    /**
     * The IPQiQuanData getters below pass straight through to mQiQuanDataMgr, so they fail if
     * called before addChildView creates it.
     */
    @Override
    public PbStockRecord getCurrentBiaoDiData() {
        return mQiQuanDataMgr.getCurrentBiaodiData();
    }

    @Override
    public ArrayList<PbStockRecord> getQiQuanUpData() {
        return mQiQuanDataMgr.getQiQuanUpData();
    }

    @Override
    public ArrayList<PbStockRecord> getQiQuanDownData() {
        return mQiQuanDataMgr.getQiQuanDownData();
    }

    @Override
    public ArrayList<String> getXQJDataList() {
        return mQiQuanDataMgr.getXQJDataList();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSetting() {
        return mQiQuanDataMgr.getTitleSetting();
    }

    @Override
    public ArrayList<PbStockRecord> getCurrentHotOptionList() {
        return mQiQuanDataMgr.getCurrentHotOptionList();
    }

    @Override
    public int getPZPosition() {
        return mQiQuanDataMgr.getPZPosition();
    }

    /**
     * Re-sorts the list of types 0, 1 or 2 and renews the push subscription for that type, since
     * the visible contracts can change after sorting. Type 3 is ignored.
     */
    @Override
    public void changeDataViaAscendOrder(boolean ascendOrder, int viewType) {
        if (viewType == 1) {
            if (mQiQuanDataMgr != null) {
                mQiQuanDataMgr.changeDataViaAscendOrder(ascendOrder, 1);
                mQiQuanDataMgr.requestHQPushData(viewType);
            }
        } else if (viewType == 0) {
            if (mQiQuanDataMgr != null) {
                mQiQuanDataMgr.changeDataViaAscendOrder(ascendOrder, 0);
                mQiQuanDataMgr.requestHQPushData(viewType);
            }
        } else if (viewType == 2) {
            if (mQiQuanDataMgr != null) {
                mQiQuanDataMgr.changeDataViaAscendOrder(ascendOrder, 2);
                mQiQuanDataMgr.requestHQPushData(viewType);
            }
        }
    }

    /**
     * Maps a view type to its preference key. Types other than 0, 1 and 2 leave the key empty, and
     * nothing is stored.
     */
    @Override
    public void setQiQuanAscendOrder(boolean ascend, int viewType) {
        if (mQiQuanDataMgr != null) {
            String key = "";
            switch (viewType) {
                case 0:
                    key = "pref_key_qiquan_ascendorder_up";
                    break;
                case 1:
                    key = "pref_key_qiquan_ascendorder_down";
                    break;
                case 2:
                    key = "pref_key_qiquan_ascendorder_t";
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                mQiQuanDataMgr.setQiQuanAscendOrder(key, ascend);
            }
        }
    }

    @Override
    public boolean getQiQuanAscendOrder(int viewType) {
        // With no data manager this returns true, so views fall back to ascending order.
        if (mQiQuanDataMgr != null) {
            String key = "";
            switch (viewType) {
                case 0:
                    key = "pref_key_qiquan_ascendorder_up";
                    break;
                case 1:
                    key = "pref_key_qiquan_ascendorder_down";
                    break;
                case 2:
                    key = "pref_key_qiquan_ascendorder_t";
                    break;
            }
            return mQiQuanDataMgr.getQiQuanAscendOrder(key);
        }
        return true;
    }

    /**
     * An empty expiry list for the current group counts as a base-data failure. A dialog is shown
     * and true is returned. "重新加载" sets the global reload flag, so the next onResume rebuilds the
     * page, and it also checks the base data again.
     */
    private boolean whenBaseDataFail() {
        ArrayList<String> dateLists = getDateListsWithDay();
        if (dateLists.size() == 0) {
            new PbAlertDialog(getActivity())
                    .builder()
                    .setTitle("期权基础信息请求失败!")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("重新加载", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PbGlobalData.neeedReloadqiQuanFragment = true;
                            mPbOptionBaseDataCheck.checkOptionDataReturn();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
            return true;
        }
        return false;
    }

    @Override
    public void initHotOptionList() {
        mQiQuanDataMgr.initHotOptionList();
    }

    /**
     * Stores the visible row window, then renews the subscription so pushes cover the rows on
     * screen. For example, scrolling to rows 20 to 35 moves the subscription to that window.
     */
    @Override
    public void onListScrollChanged(int start, int end) {
        if (mQiQuanDataMgr != null) {
            mQiQuanDataMgr.setListStartAndEndIndex(start, end);
            mQiQuanDataMgr.requestHQPushData(mViewType);
        }
    }

    /**
     * Appends a space and replaces it with the drawable. For a name of length 3, the span covers
     * index 3 to 4, so the icon follows the text. Without a drawable, plain text is shown.
     */
    private void updateBiaoDiName() {
        PbBiaoDiCodeInfo biaoDiCodeInfo = mQiQuanDataMgr.getCurrentBiaodiInfo();
        mCurrentBiaoDiIndex = mQiQuanDataMgr.getCurrentBiaoDiGroupIndex();
        String name = "";
        if (biaoDiCodeInfo != null) {
            name = "" + biaoDiCodeInfo.name;
        }
        if (mBiaoDiDrawable != null) {
            SpannableString span = new SpannableString(name + " ");
            span.setSpan(new ImageSpan(mBiaoDiDrawable, ImageSpan.ALIGN_BASELINE),
                    name.length(), name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVBiaodi.setText(span);
        } else {
            mTVBiaodi.setText(name);
        }
        tvBiaodiName.setText(name);
    }

    /**
     * Placeholders with "--" stay when the manager, the record or its OptionRecord is missing.
     * StrikeDate is read as yyyymmdd: dividing by 100 drops the day, and % 100 keeps the two month
     * digits. The day count is taken from today to that date.
     */
    private void updateDaoQiRiView() {
        String leftSideTextMonthKey = "--天到期";
        String rightSideTextMonthKey = "--月(剩余--天)";
        if (mQiQuanDataMgr != null) {
            PbStockRecord qiQuanDaoQRData = mQiQuanDataMgr.getQiQuanDaoQRData();
            if (qiQuanDaoQRData != null && qiQuanDaoQRData.OptionRecord != null) {
                PbHQDataManager.getInstance().getMarketTradeDate(qiQuanDaoQRData.MarketID);
                int diday = PbViewTools.getDaysDruationFromToday(0, qiQuanDaoQRData.OptionRecord.StrikeDate);
                int mm = (qiQuanDaoQRData.OptionRecord.StrikeDate / 100) % 100;
                leftSideTextMonthKey = String.format("%d天到期", diday);
                rightSideTextMonthKey = String.format("%d月(剩余%d天)", mm, diday);
            }
        }
        mTVDaoQiRi.setText(leftSideTextMonthKey);
        mTVBiaodidate.setText(rightSideTextMonthKey);
    }

    /**
     * A null record, or one without HQRecord, leaves the panel unchanged. The price and the change
     * texts share the color for field 32. The red arrow shows for a "+" change. The green arrow
     * shows for a "-" change, except for the "--" placeholder. Both arrows are hidden for anything
     * else.
     */
    private void updateBiaoDiPanKouView(PbStockRecord stockInfo) {

        if (stockInfo != null && stockInfo.HQRecord != null) {
            String sNow = PbViewTools.getStringByFieldID(stockInfo, 5);
            String zd = PbViewTools.getStringByFieldID(stockInfo, 32);
            String zdf = PbViewTools.getStringByFieldID(stockInfo, 24);
            mNow.setText(sNow);
            tvBottomBiaodiPrice.setText(sNow);
            String zdstr = zd + "  " + zdf;
            mZD.setText(zdstr);
            tvBottomZhangdie.setText(zd);
            tvBottomZhangdiefu.setText(zdf);
            int color = PbViewTools.getColorByFieldID2(stockInfo, 32);
            mNow.setTextColor(color);
            tvBottomBiaodiPrice.setTextColor(color);

            mZD.setTextColor(color);
            tvBottomZhangdiefu.setTextColor(color);
            tvBottomZhangdie.setTextColor(color);
            if (zd.contains("+")) {
                pbZdRed.setVisibility(View.VISIBLE);
                pbZdGreen.setVisibility(View.GONE);
            } else if (zd.contains("-")) {
                if (TextUtils.equals(zd, "--")) {
                    pbZdGreen.setVisibility(View.GONE);
                } else {
                    pbZdGreen.setVisibility(View.VISIBLE);
                }
                pbZdRed.setVisibility(View.GONE);
            } else {
                pbZdGreen.setVisibility(View.GONE);
                pbZdRed.setVisibility(View.GONE);
            }
            mUpperPrice.setText(PbViewTools.getStringByFieldID(stockInfo, 3, null));
            mUpperPrice.setTextColor(PbViewTools.getPankouColor(stockInfo, 3));
            mLowerPrice.setText(PbViewTools.getStringByFieldID(stockInfo, 4, null));
            mLowerPrice.setTextColor(PbViewTools.getPankouColor(stockInfo, 4));
            mCJL.setText(PbViewTools.getStringByFieldID(stockInfo, 6, null));
            mCCL.setText(PbViewTools.getStringByFieldID(stockInfo, 305, null));
        }
    }

    /**
     * The picker is built once, at half the screen height, and reused. The underlying list is
     * loaded on first use, and the current group index is passed so the picker opens on the
     * current selection.
     */
    public void showPopWindow() {
        if (mBiaoDiSelectWindow == null) {
            mBiaoDiSelectWindow = new PbQiQuanBiaoDiSelectWindow(mActivity, (mScreenHeight / 2)).build();
            mBiaoDiSelectWindow.setOnSelectedListener(new PbQiQuanBiaoDiSelectWindow.IOnSelectedListener() {
                @Override
                public void onSelected(PbBiaoDiCodeInfo code, int BDIndex, int CTIndex) {
                    changeBiaoDi(code, BDIndex, CTIndex);
                }
            });
        }
        if (mQiQuanDataMgr.getBiaoDiDataList() == null || mQiQuanDataMgr.getBiaoDiDataList().size() <= 0) {
            mQiQuanDataMgr.initBiaoDiList();
        }
        mBiaoDiSelectWindow.setBiaoDiData(mQiQuanDataMgr.getCurrentBiaoDiGroupIndex(), mQiQuanDataMgr.getBiaoDiDataList());
        mBiaoDiSelectWindow.showAtLocation((View) mContentView.findViewById(R.id.llayout_qiquan),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The chart entry checks that there is an activity, a manager, an underlying record, a
        // positive MarketID and a non-empty ContractID before sending UI command 801001 with
        // market, code and groupflag extras.
        if (id == R.id.rlayout_biaodi) {
            showPopWindow();
        } else if (id == R.id.rlayout_kanzoushi) {
            if (mActivity == null) {
                return;
            }
            if (mQiQuanDataMgr == null) {
                return;
            }
            if (mQiQuanDataMgr.getCurrentBiaodiData() == null) {
                return;
            }
            if (mQiQuanDataMgr.getCurrentBiaodiData().MarketID <= 0) {
                return;
            }
            if (TextUtils.isEmpty(mQiQuanDataMgr.getCurrentBiaodiData().ContractID)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("market", mQiQuanDataMgr.getCurrentBiaodiData().MarketID);
            intent.putExtra("code", mQiQuanDataMgr.getCurrentBiaodiData().ContractID);
            intent.putExtra("groupflag", mQiQuanDataMgr.getCurrentBiaodiData().GroupFlag);
            PbUICommand cmd = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(cmd);
        } else if (id == R.id.month_layout) {
            showPopWindowBiaoDiDate();
        } else if (id == R.id.ll_biaodi) {
            showPopWindowBiaoDi();
        } else if (id == R.id.llayout_biaodi_bottom) {
            openBDDetail();
        }
    }

    /**
     * The scroll callbacks below are forwarded only to the hot view, and only while it is the
     * active type.
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        if (mViewType == 3) {
            if (mQiQuanReChaoView != null) {
                mQiQuanReChaoView.onScrollChanged(scrollType);
            }
        }
    }

    @Override
    public void onScrollStoped() {
        if (mViewType == 3) {
            if (mQiQuanReChaoView != null) {
                mQiQuanReChaoView.onScrollStoped();
            }
        }
    }

    @Override
    public void onScrollToLeftEdge() {
        if (mViewType == 3) {
            if (mQiQuanReChaoView != null) {
                mQiQuanReChaoView.onScrollToLeftEdge();
            }
        }
    }

    @Override
    public void onScrollToRightEdge() {
        if (mViewType == 3) {
            if (mQiQuanReChaoView != null) {
                mQiQuanReChaoView.onScrollToRightEdge();
            }
        }
    }

    @Override
    public void onScrollToMiddle() {
        if (mViewType == 3) {
            if (mQiQuanReChaoView != null) {
                mQiQuanReChaoView.onScrollToMiddle();
            }
        }
    }

    /**
     * The drawable must be reloaded and its bounds set before updateBiaoDiName builds the span.
     * initQuickMenu rebuilds the menu window so its items take the new colors. The popup adapter
     * caches its colors, so it refreshes them here.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        mBiaoDiDrawable = PbThemeManager.getInstance().getDrawableByResourceId("pb_qiquan_select_biaodi");
        mBiaoDiDrawable.setBounds(0, 0, mBiaoDiDrawable.getIntrinsicWidth(), mBiaoDiDrawable.getIntrinsicHeight());
        updateBiaoDiName();
        updateBiaoDiPanKouView(mQiQuanDataMgr.getCurrentBiaodiData());
        if (mBiaoDiSelectWindow != null) {
            mBiaoDiSelectWindow.onThemeChanged();
        }
        if (mQiQuanSingleTUpView != null) {
            mQiQuanSingleTUpView.onThemeChanged();
        }
        if (mQiQuanSingleTDownView != null) {
            mQiQuanSingleTDownView.onThemeChanged();
        }
        if (mQiQuanTView != null) {
            mQiQuanTView.onThemeChanged();
        }
        if (mQiQuanReChaoView != null){
            mQiQuanReChaoView.onThemeChanged();
        }
        initViewColors();
        initQuickMenu();
        if (mPopListAdapter != null) {
            mPopListAdapter.refreshWithTheme();
        }
    }

    /**
     * Called by PbStartupDataQuery after checkHQDataReturn, once all startup quote data has come
     * back. The lists are loaded again with the now complete data.
     */
    @Override
    public void onAllDataReturned() {
        reloadDataWithAscendOrder();
    }

    /**
     * Null input is ignored. The manager takes the new selection and both indexes. The name and
     * panel update only when the cache has the underlying's quote. The lists, expiry text and
     * active view are refreshed either way.
     */
    private void changeBiaoDi(PbBiaoDiCodeInfo codeInfo, int BDIndex, int CTIndex) {
        if (codeInfo == null) {
            return;
        }
        if (mQiQuanDataMgr != null) {
            mQiQuanDataMgr.setCurrentBiaodiInfo(codeInfo);
            mQiQuanDataMgr.setCurrentBiaoDiGroupIndex(BDIndex);
            mQiQuanDataMgr.setCurrentBiaoDiCodeInfoIndex(CTIndex);
            PbStockRecord stock = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stock, codeInfo.marketId,
                    codeInfo.pbCode, 0)) {
                mQiQuanDataMgr.setBiaoDiStockRecord(stock);
                updateBiaoDiName();
                updateBiaoDiPanKouView(mQiQuanDataMgr.getCurrentBiaodiData());
            }
            reloadDataWithAscendOrder();
            updateDaoQiRiView();
            updateViewWhenChangeView();
        }
    }

    /**
     * Builds one "year, month, days left" label per contract in the current group, with year =
     * StrikeDate / 10000. Contracts whose record or OptionRecord is missing are left out. An
     * out-of-range group index gives an empty list, and whenBaseDataFail treats an empty list as a
     * failure.
     */
    private ArrayList<String> getDateListsWithDay() {
        ArrayList<String> monthIdList = new ArrayList<>();
        if (mQiQuanDataMgr != null) {
            mCurrentDateIndex = mQiQuanDataMgr.getCurrentBiaoDiCodeInfoIndex();
            ArrayList<PbBiaoDiData> biaoDiDataList = mQiQuanDataMgr.getBiaoDiDataList();
            int currentBiaoDiGroupIndex = mQiQuanDataMgr.getCurrentBiaoDiGroupIndex();
            if (biaoDiDataList != null && biaoDiDataList.size() > 0 && currentBiaoDiGroupIndex < biaoDiDataList.size()) {
                ArrayList<PbBiaoDiCodeInfo> codeInfoList = biaoDiDataList.get(currentBiaoDiGroupIndex).mBiaoDiCodeInfoList;
                for (int i = 0; i < codeInfoList.size(); i++) {
                    String contractid = codeInfoList.get(i).pbCode;
                    Short mMarketID = codeInfoList.get(i).marketId;
                    int strikeDate = codeInfoList.get(i).date;
                    PbStockRecord stock = mQiQuanDataMgr.getQiQuanDaoQRData(contractid, mMarketID, strikeDate);
                    if (stock != null && stock.OptionRecord != null) {
                        PbHQDataManager.getInstance().getMarketTradeDate(stock.MarketID);
                        int diday = PbViewTools.getDaysDruationFromToday(0, stock.OptionRecord.StrikeDate);
                        int mm = (stock.OptionRecord.StrikeDate / 100) % 100;
                        int yy = stock.OptionRecord.StrikeDate / 10000;
                        String dateStr = String.format("%d年%d月(剩余%d天)", yy, mm, diday);
                        monthIdList.add(dateStr);
                    }
                }
            }
        }
        return monthIdList;
    }

    /**
     * Both popup openers load the underlying list first if it is empty, so the labels are built
     * from current data.
     */
    public void showPopWindowBiaoDiDate() {
        if (mQiQuanDataMgr.getBiaoDiDataList() == null || mQiQuanDataMgr.getBiaoDiDataList().size() <= 0) {
            mQiQuanDataMgr.initBiaoDiList();
        }
        ArrayList<String> mDateIdLists = getDateListsWithDay();
        setPopWindow(POPWINDOW_TYPE_DATE, mDateIdLists, mrLayout_month);
    }


    public void showPopWindowBiaoDi() {
        if (mQiQuanDataMgr.getBiaoDiDataList() == null || mQiQuanDataMgr.getBiaoDiDataList().size() <= 0) {
            mQiQuanDataMgr.initBiaoDiList();
        }
        ArrayList<String> mBiaoDiNameLists = getBiaoDiNameLists();
        setPopWindow(POPWINDOW_TYPE_BIAODI, mBiaoDiNameLists, mlLayoutBiaodi);
    }

    /**
     * Also syncs mCurrentBiaoDiIndex from the manager, so the adapter highlights the active group.
     */
    private ArrayList<String> getBiaoDiNameLists() {
        ArrayList<String> biaoDiNameLists = new ArrayList<>();
        if (mQiQuanDataMgr != null) {
            mCurrentBiaoDiIndex = mQiQuanDataMgr.getCurrentBiaoDiGroupIndex();
            ArrayList<PbBiaoDiData> biaoDiDataList = mQiQuanDataMgr.getBiaoDiDataList();
            if (biaoDiDataList != null && biaoDiDataList.size() > 0) {
                for (int i = 0; i < biaoDiDataList.size(); i++) {
                    String biaoDiName = biaoDiDataList.get(i).optionBDName;
                    biaoDiNameLists.add(biaoDiName);
                }
            }
        }
        return biaoDiNameLists;

    }

    /**
     * A new PopupWindow is built on each call, after any old one is closed. An empty list returns
     * before anything is shown. The transparent background together with focusable and
     * outside-touchable lets a tap outside close the window. The window opens flush below the
     * anchor v.
     */
    public void setPopWindow(final int popwindowType, ArrayList<String> mPopListArrayo, View v) {

        if (mPopWindow_Select != null) {
            mPopWindow_Select.dismiss();
            mPopWindow_Select = null;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_hq_qq_popwindow, null);
        mPopWindow_Select = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow_Select.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow_Select.setFocusable(true);
        mPopWindow_Select.setOutsideTouchable(true);
        mLV_pop_select = (ListView) view.findViewById(R.id.lv_pop_item);
        //设置adapter
        if (mPopListArray == null) {
            mPopListArray = new ArrayList<String>();
        }
        // mPopListArray is the list the shared adapter reads, so it is cleared and refilled rather
        // than replaced.
        mPopListArray.clear();
        if (mPopListArrayo.size() <= 0) {
            return;
        }
        mPopListArray.addAll(mPopListArrayo);
        if (mPopListAdapter == null) {
            mPopListAdapter = new PopContentAdapter(popwindowType);
        } else {
            mPopListAdapter.setType(popwindowType);
        }
        mLV_pop_select.setAdapter(mPopListAdapter);
        // Ten or more rows cap the height at ten rows. For example, 40 px per item plus a 1 px
        // divider gives 410 px. Shorter lists wrap their content.
        if (mPopListArray.size() >= 10) {
            mPopWindow_Select.setHeight(getListViewItemHeight(mPopListAdapter, mLV_pop_select) * 10);
        } else {
            mPopWindow_Select.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopWindow_Select.setTouchInterceptor((v1, event) -> false);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int y = location[1];
        mPopWindow_Select.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, y + v.getHeight());
    }

    /**
     * Returns 0 when the list is not visible or has no adapter. Otherwise it asks the adapter,
     * which must be a PbTOfferListAdapter2, for its row height.
     */
    public int getListViewItemHeight(ListView listView) {
        int itemHeight = 0;
        if (listView.getVisibility() == View.VISIBLE) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return 0;
            }
            itemHeight = ((PbTOfferListAdapter2)listAdapter).getItemHeight();
        }
        return itemHeight;
    }

    /**
     * Measures row 0 with unspecified specs (measure(0, 0)) and adds the divider. It needs at
     * least one item; the caller uses it only for ten or more.
     */
    private int getListViewItemHeight(BaseAdapter listAdapter, ListView listView) {
        // 从适配器中获取条目对象
        View itemView = listAdapter.getView(0, null, listView);
        // 获取条目绘制一般为行高和宽
        itemView.measure(0, 0);
        // 获取条目高度
        int itemViewHeight = itemView.getMeasuredHeight();
        // 获取listview分割线
        int dividerHeight = listView.getDividerHeight();
        return itemViewHeight + dividerHeight;
    }

    /**
     * Choosing an underlying resets the expiry index to 0, so the first expiry of the new group is
     * taken. Choosing an expiry keeps the current group. An index outside the lists leaves
     * biaoDiCodeInfo null, and changeBiaoDi then does nothing. The popup closes in every case.
     */
    public void SetItemClick(int position, int popwindowType) {
        PbBiaoDiCodeInfo biaoDiCodeInfo = null;
        switch (popwindowType) {
            case POPWINDOW_TYPE_BIAODI:
                mCurrentBiaoDiIndex = position;
                mCurrentDateIndex = 0;
                if (mQiQuanDataMgr != null) {
                    ArrayList<PbBiaoDiData> mBiaoDiDataLists = mQiQuanDataMgr.getBiaoDiDataList();
                    if (mBiaoDiDataLists != null && mBiaoDiDataLists.size() > 0 && mCurrentBiaoDiIndex < mBiaoDiDataLists.size()) {
                        ArrayList<PbBiaoDiCodeInfo> mBiaoDiCodeInfoList = mBiaoDiDataLists.get(mCurrentBiaoDiIndex).mBiaoDiCodeInfoList;
                        if (mBiaoDiCodeInfoList != null && mBiaoDiCodeInfoList.size() > 0 && mCurrentDateIndex < mBiaoDiCodeInfoList.size()) {
                            biaoDiCodeInfo = mBiaoDiCodeInfoList.get(mCurrentDateIndex);
                        }
                    }
                }
                changeBiaoDi(biaoDiCodeInfo, mCurrentBiaoDiIndex, mCurrentDateIndex);
                break;
            case POPWINDOW_TYPE_DATE:
                mCurrentDateIndex = position;
                if (mQiQuanDataMgr != null) {
                    ArrayList<PbBiaoDiData> mBiaoDiDataLists = mQiQuanDataMgr.getBiaoDiDataList();
                    if (mBiaoDiDataLists != null && mBiaoDiDataLists.size() > 0 && mCurrentBiaoDiIndex < mBiaoDiDataLists.size()) {
                        ArrayList<PbBiaoDiCodeInfo> mBiaoDiCodeInfoList = mBiaoDiDataLists.get(mCurrentBiaoDiIndex).mBiaoDiCodeInfoList;
                        if (mBiaoDiCodeInfoList != null && mBiaoDiCodeInfoList.size() > 0 && mCurrentDateIndex < mBiaoDiCodeInfoList.size()) {
                            biaoDiCodeInfo = mBiaoDiCodeInfoList.get(mCurrentDateIndex);
                        }
                    }
                }
                changeBiaoDi(biaoDiCodeInfo, mCurrentBiaoDiIndex, mCurrentDateIndex);
                break;
        }
        if (mPopWindow_Select != null) {
            mPopWindow_Select.dismiss();
        }
    }

    /**
     * One adapter serves both popups. type selects which index field decides the highlighted row.
     */
    class PopContentAdapter extends BaseAdapter {

        private int type;//POPWINDOW_TYPE_BIAODI 或 POPWINDOW_TYPE_DATE
        private int colorBg;
        private int colorUnSelect;
        private int colorSelect;

        public PopContentAdapter(int itemType) {
            type = itemType;
            refreshWithTheme();
        }

        /**
         * Colors are cached here and not read per row, so a theme change has to call this again.
         */
        public void refreshWithTheme() {
            colorBg = PbThemeManager.getInstance().getColorById("c_4_15");
            colorSelect = PbThemeManager.getInstance().getColorById("c_1_1");
            colorUnSelect = PbThemeManager.getInstance().getColorById("c_1_6");
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return mPopListArray.size();
        }

        @Override
        public String getItem(int arg0) {
            return mPopListArray.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.pb_hq_popwindow_item, null);
                mHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                mHolder.line_item = convertView.findViewById(R.id.line_item);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.tv_name.setText(mPopListArray.get(position));
            // The base color is applied only while the fragment is attached. The switch below then
            // sets the final color for each popup type.
            if (isAdded()){
                mHolder.tv_name.setTextColor(colorUnSelect);
            }
            mHolder.iv_check.setVisibility(View.VISIBLE);
            switch (type) {
                case POPWINDOW_TYPE_BIAODI:
                    if (position == mCurrentBiaoDiIndex) {
                        mHolder.tv_name.setTextColor(colorSelect);
                    } else {
                        mHolder.tv_name.setTextColor(colorUnSelect);
                    }
                    break;
                case POPWINDOW_TYPE_DATE:
                    if (position == mCurrentDateIndex) {
                        mHolder.tv_name.setTextColor(colorSelect);
                    } else {
                        mHolder.tv_name.setTextColor(colorUnSelect);
                    }
                    break;
            }
            mHolder.rl_item.setBackgroundColor(colorBg);
            // The click is posted to mHandler, so SetItemClick runs after the touch event
            // finishes. The lambda captures this row's position and the type as it is at that
            // moment.
            mHolder.rl_item.setOnClickListener(v -> mHandler.post(() -> SetItemClick(position, type)));
            mHolder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_item;
            TextView tv_name;
            ImageView iv_check;
            View line_item;
        }
    }

    /**
     * Opens the same detail command as the chart entry for the current underlying, with the
     * fragment's context as the activity.
     */
    public void openBDDetail() {
        if (mQiQuanDataMgr != null) {
            PbStockRecord stockRecord = mQiQuanDataMgr.getCurrentBiaodiData();
            Intent intent = new Intent();
            intent.putExtra("market", stockRecord.MarketID);
            intent.putExtra("code", stockRecord.ContractID);
            intent.putExtra("groupflag", stockRecord.GroupFlag);
            PbUICommand cmd = new PbUICommand(801001, (Activity) getContext(), intent, false);
            PbUIManager.getInstance().execUICommand(cmd);
        }
    }

    @Override
    public void qiquanViewItemLongClickMenu(PbCodeInfo optioncode, View parent, DialogInterface.OnDismissListener onDismissListener) {
        mCurrentSelectOption = optioncode;
        boolean mIsPut = true;
        PbStockRecord stockRecord = new PbStockRecord();
        if (PbHQDataManager.getInstance().getHQData(stockRecord, optioncode.MarketID, optioncode.ContractID, 0) &&
                stockRecord.OptionRecord != null) {
            mIsPut = stockRecord.OptionRecord.OptionCP != 1;
        }

        if (mQuickTradeWindow == null) {
            mQuickTradeWindow = new PbQiQuanQuickTradeMenuWindow(mActivity, mQuickTradeMenuArray);
            mQuickTradeWindow.setMenuClickCallback(this);
        }
        mQuickTradeWindow.setOutsideTouchable(true);
        if (PbNewSelfDataManager.getInstance().isExistInSelf(mCurrentSelectOption.ContractID, mCurrentSelectOption.MarketID)) {
            mIsSelfStock = true;
            mQuickTradeWindow.setMenuItemText(0, "删自选");
        } else {
            mIsSelfStock = false;
            mQuickTradeWindow.setMenuItemText(0, "加自选");
        }
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int y = location[1];
        mQuickTradeWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, y - parent.getHeight(), mIsPut);
    }

    /**
     * Labels and ids are paired by index: 100 toggles the self list (its text is replaced on each
     * long press), 101 buys and 102 sells in onMenuItemClick.
     */
    private static final String[] strMenus = {"删自选", "快买", "快卖"};
    private static final int[] nMenuIds = {100, 101, 102};

    private ArrayList<PbQuickTradeMenuItem> mQuickTradeMenuArray;
    private PbQiQuanQuickTradeMenuWindow mQuickTradeWindow;
    private boolean mIsSelfStock = false;
    private PbAlertDialog mPbAlertDialog;
    private PbOptionBaseDataCheck mPbOptionBaseDataCheck;

    /**
     * The loop stops at the shorter of the two arrays. Each call builds a new window and resets
     * mCurrentSelectOption to an empty code, so theme changes rebuild the menu.
     */
    private void initQuickMenu() {
        mCurrentSelectOption = new PbCodeInfo();

        mQuickTradeMenuArray = new ArrayList<>(strMenus.length);
        for (int i = 0; i < strMenus.length && i < nMenuIds.length; i++) {
            PbQuickTradeMenuItem menuItem = new PbQuickTradeMenuItem();
            menuItem.menuText = strMenus[i];
            menuItem.menuBGId = PbContractDetailUtil.getKMKMPopItemResId();
            menuItem.menuId = nMenuIds[i];
            menuItem.menuTextColor = mActivity.getResources().getColor(R.color.pb_color15);
            menuItem.menuTextSize = PbViewTools.px2dip(mActivity,
                    mActivity.getResources().getDimension(R.dimen.pb_font_13));
            mQuickTradeMenuArray.add(menuItem);
        }
        mQuickTradeWindow = new PbQiQuanQuickTradeMenuWindow(mActivity, mQuickTradeMenuArray);
        mQuickTradeWindow.setMenuClickCallback(this);
    }

    @Override
    public void onMenuItemClick(int action) {

        if (mQuickTradeWindow != null && mQuickTradeWindow.isShowing()) {
            mQuickTradeWindow.dismiss();
        }
        switch (action) {
            case 100:
                if (mIsSelfStock == true) {
                    PbNewSelfDataManager.getInstance()
                            .removeContractInGroup(mCurrentSelectOption, PbSelfGroup.PLATE_ID_DEFAULT_SELF);
                    mIsSelfStock = false;
                    Toast.makeText(mActivity, "该自选已删除", Toast.LENGTH_SHORT).show();
                } else {
                    PbNewSelfDataManager.getInstance().addContractToGroup(mCurrentSelectOption,
                            PbSelfGroup.PLATE_ID_DEFAULT_SELF);
                    mIsSelfStock = true;
                    Toast.makeText(mActivity, "已添加到自选", Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:
                quickBuy();
                break;
            case 102:
                quickSell();
                break;
        }
    }

    private void quickBuy() {
        quickTrade(true);
    }

    private void quickSell() {
        quickTrade(false);
    }

    /**
     * Stops if the register page must be shown for 802000. Otherwise the contract's quote is
     * loaded and sent on by market type: PbDataTools.isStockZQ jumps to page 802101,
     * isStockSHGoldXH jumps to 802601, and any other contract is traded through quickTrade with
     * this page's id.
     */
    private void quickTrade(boolean isQuickBuy) {

        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
            return;
        }
        PbStockRecord stock = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stock, mCurrentSelectOption.MarketID,
                mCurrentSelectOption.ContractID, mCurrentSelectOption.GroupFlag);
        if (PbDataTools.isStockZQ(mCurrentSelectOption.MarketID, mCurrentSelectOption.GroupFlag)) {
            PbQuickTradeManager.getInstance().quickJumpTrade(isQuickBuy,
                    stock, 802101);
        } else if (PbDataTools.isStockSHGoldXH(mCurrentSelectOption.MarketID,
                mCurrentSelectOption.GroupFlag)) {
            PbQuickTradeManager.getInstance().quickJumpTrade(isQuickBuy, stock,
                    802601);
        } else {
            PbQuickTradeManager.getInstance().quickTrade(isQuickBuy, stock, mPagerId);
        }
    }

    public LinearLayout getlLayoutBiaodi(){
        return mlLayoutBiaodi;
    }

    public ImageView getTvBiaodiImage(){
        return mTvBiaodiImage;
    }

    /**
     * A single dialog is built against the top activity and reused. If it is already showing, only
     * its message is replaced. Confirming calls dissmissProgress.
     */
    private void showConfirmDlg(String msg) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(activity).builder();
        }
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        } else {
            mPbAlertDialog
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dissmissProgress();
                        }
                    }).show();
        }
    }

    /**
     * Does nothing here. It is the hook called when showConfirmDlg is confirmed.
     */
    protected void dissmissProgress() {
    }

    /**
     * 重新创建数据管理器并刷新当前页面
     */
    private void reloadFragment() {
        // The global flag is cleared first, so the onResume that follows does not start the reload
        // again.
        PbLog.d("==>重新加载 reloadFragment");
        PbGlobalData.neeedReloadqiQuanFragment = false;
        if(mQiQuanDataMgr!=null){
            mQiQuanDataMgr=null;
        }
        // A fresh manager drops all cached selection and lists. The current view is then forced to
        // rebuild from it, and the full refresh runs 100 ms later if the fragment is still
        // visible.
        mQiQuanDataMgr = new PbHqQiQuanDataManager();
        if (mQiQuanDataMgr.getCurrentBiaodiInfo() != null) {
            if (PbDataTools.isStockQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId)) {
                PbJYDataManager.getInstance().setGotoLoginType("6");
            } else if (PbDataTools.isStockQHQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            } else if (PbDataTools.isStockGZQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            }
        }
        onChangeView(mViewType, true);
        if (mQiQuanDataMgr.getCurrentBiaodiInfo() != null) {
            if (PbDataTools.isStockQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId)) {
                PbJYDataManager.getInstance().setGotoLoginType("6");
            } else if (PbDataTools.isStockQHQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            } else if (PbDataTools.isStockGZQiQuan(mQiQuanDataMgr.getCurrentBiaodiInfo().optionmarketId, 0)) {
                PbJYDataManager.getInstance().setGotoLoginType("8");
            }
        }
        new Handler().postDelayed(() -> {
            if (!isHidden() && getContext() != null && isAdded()) {
                onChanged();
            }
        }, 100);
    }

    /**
     * Only stores the type. It decides the first view if called before addChildView; afterwards it
     * takes effect at the next forced onChangeView.
     */
    public void setViewType(int currentPosition) {
        mViewType=currentPosition;
    }

    /**
     * The listener is handed to a view only when onChangeView shows that view, so it reaches views
     * on their next switch.
     */
    public void setItemClickListener(OnTviewListener onTviewListener) {
        this.onTviewListener = onTviewListener;
    }

}
