/*
 * Shows an option account's positions as a list, with a header of money figures and floating gain.
 * It is driven by trade replies, quote pushes and trade pushes. selfUpdate sends the money and
 * position requests, and onDataAllReturn matches each reply by its stored request code to update
 * either the header or the list. List rebuilding and floating-gain calculation run one at a time
 * on a private single-thread executor and deliver results on the main thread; once onDestroy shuts
 * that executor down, both return early. The selected row is kept as a string key on the position
 * adapter and is cleared whenever it no longer matches the current option or a held contract.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionPostionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionDataManager;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeBaseFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.qqtrade.adpter.OptionQQPositionAdapter;
import com.galrero.pbmobile.trade.qqtrade.views.OptionQQPositionViewHolder;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Serves as the position tab of the option trade page: it listens for list row clicks, quote
 * refresh hooks and theme changes.
 */
public class PbQQNewTradeChiCangFragment extends PbQQTradeBaseFragment<OptionQQPositionViewHolder> implements AdapterView.OnItemClickListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {

    private OptionPostionHeaderAdapter headerAdapter;
    private OptionQQPositionAdapter positionAdapter;
    /**
     * Written on the executor thread by updateListAsync and read by the floating-gain calculation,
     * the position quote push request and detailZSZYWithHoldData; it stays null until the first
     * list refresh completes.
     */
    private JSONArray positionData;//持仓合约列表数据

    /**
     * Holds the request code from Request_Money and is set back to -1 once its data has fully
     * returned; being an int, it starts at 0, not -1, before the first request.
     */
    private int mRequestMoneyRequestCode;
    /**
     * Holds the request code from Request_HoldStock and follows the same -1 rule; progress is
     * dismissed only after both codes have reached -1.
     */
    private int mRequestpositionrequestcode;
    private PbTradeHrScrollView headScrollView;
    private OptionQQPositionViewHolder mOptionPositionViewHolder;
    //计算持仓数据和浮动盈亏
    private ExecutorService positionAndFloatingGainQueue = Executors.newSingleThreadExecutor();
    /**
     * Sort order passed to refreshPositionData; the view holder's comparator listener replaces it.
     */
    private Comparator mComparator;

    /**
     * Builds the view holder, takes its initial comparator and registers its header scroll view
     * with a PbTradeManager created for the current top activity.
     */
    @Override
    public OptionQQPositionViewHolder getViewHolder() {
        // 使用自定义的头部ScrollView
        mOptionPositionViewHolder = new OptionQQPositionViewHolder<>(getContext());
        //排序规则改变时刷新列表
        mComparator = mOptionPositionViewHolder.getComparator();
        // A sort change re-sorts with send set to false, so quotes are not resubscribed and no
        // ZSZY request is sent just for reordering.
        mOptionPositionViewHolder.setComparatorChangedListener(o -> {
            mComparator = (Comparator) o;
            updateListAsync(false);
        });
        headScrollView = mOptionPositionViewHolder.getHeadScrollView();
        PbTradeManager.createWith(PbActivityStack.getInstance().currentActivity()).addHeadView(headScrollView, headScrollView);
        return mOptionPositionViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        // Both adapters must exist before setGoldViewShow(null) below, because it calls
        // setGlodContentShow on each of them.
        headerAdapter = new OptionPostionHeaderAdapter(getActivity(), mViewHolder.getHeaderGridView());
        mViewHolder.setAdapter(headerAdapter);

        positionAdapter = new OptionQQPositionAdapter(mActivity, this.getBaseHandler(), mViewHolder.getContentList(), headScrollView);
        mViewHolder.setAdapter(positionAdapter);
        setGoldViewShow(null);
        //根据展开状态显示或隐藏头部区域
        mViewHolder.getHeaderGridView().setVisibility(mPbOverScrollViewHelper.isExpanded() ? View.VISIBLE : View.GONE);
    }

    @Override
    public PbOverScrollListView getOverScrollListView() {
        return mViewHolder.getContentList();
    }

    @Override
    public void onExpanded() {
        super.onExpanded();
        // 显示头部区域
        mViewHolder.getHeaderGridView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollapsed() {
        super.onCollapsed();
        // 隐藏头部区域
        mViewHolder.getHeaderGridView().setVisibility(View.GONE);
    }

    @Override
    public void onDataAllReturn(int posCode, int requestCode, int errorNo, long packageCount, int requestID, JSONObject obj) {
        //数据全部返回
        if (requestCode == mRequestMoneyRequestCode) {
            //更新头部信息
            updateHeadView();
            // Marks the money request as answered so the check below can dismiss progress.
            mRequestMoneyRequestCode = -1;
        } else if (requestCode == mRequestpositionrequestcode) {
            //获取持仓列表数据后更新列表
            updateListAsync(true);
            //浮动盈亏计算完成之后再请求持仓行情推送
            updateFloatingGainAsyncForHeadView(() -> OptionDataManager.getInstance().requestPositionHQPushData(true, positionData));
            // The floating gain queued just above runs after the list refresh on the same
            // single-thread queue, so it is computed from the new positionData before the position
            // quote push is requested.
            mRequestpositionrequestcode = -1;
        }
        //资金和持仓请求都已返回
        if (-1 == mRequestpositionrequestcode && -1 == mRequestMoneyRequestCode) {
            // When the first request has not yet returned, the other field can still hold its
            // code, so progress stays up.
            dissmissProgress();
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrayList, int posCode, int requestCode, int errorNo, JSONObject obj) {
        // Quote pushes schedule a combined list and floating-gain refresh with the same task
        // arguments (30, 200) as the 90000 push branch, so both sources feed one scheduled task.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(30, () -> {
            updateListAsync(false);
            updateFloatingGainAsyncForHeadView(null);
        }, 200));
        // Runs at once for every push; it is not inside the scheduled task.
        predictWtStatusChangedWithHQPush();//校准撤单状态
    }

    @Override
    public void onDataPush(int posCode, int requestCode, int errorNo, long packageCount, int requestID, JSONObject obj) {
        // posCode 90000 is handled exactly like a quote push.
        if (posCode == 90000) {
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(30, () -> {
                updateListAsync(false);
                updateFloatingGainAsyncForHeadView(null);
            }, 200));
            predictWtStatusChangedWithHQPush();//校准撤单状态
        } else if (posCode == 90002) {
            // Only some error numbers lead to a refresh. 56004 refreshes only when field "223" of
            // obj parses to 5. 56005, 56006, 56019 and 56014 refresh. 6012 refreshes only the
            // header. 6016 and 6020 refresh. Any other value is ignored.
            if (errorNo == 56004) {
                // A null obj also stops here, so 56004 without a payload never refreshes.
                if (obj == null || 5 != PbSTD.StringToInt(obj.getAsString("223"))) return;
            } else if (errorNo == 56005 || errorNo == 56006 || errorNo == 56019 || errorNo == 56014) {
            } else if (errorNo == 6012) {
                updateHeadView();
                return;
            } else if (errorNo != 6016 && errorNo != 6020) {
                return;
            }
            // Reached only by the error numbers listed above that fall through.
            refreshAllViews();
        } else if (posCode == 90007) {
            // For posCode 90007, the push is logged and ZSZY data is requested again, but only for
            // users whose login type is "6".
            PbLog.d("==>cloud trade push" + obj);
            PbUser user = PbJYDataManager.getInstance().getCurrentUser();
            if (user != null && "6".equals(user.getLoginType())) {
                mRequestUtils.requestZSZY();
            }
        }
    }

    @Override
    public void onDataCurStatus(int posCode, int requestCode, int errorNo, long packageCount, int requestID, JSONObject obj) {
        // A negative requestID dismisses the progress dialog, whatever the request codes are.
        if (requestID < 0) {
            dissmissProgress();
        }
    }

    @Override
    public void onOtherMessage(int what, Bundle bundle) {

    }

    @Override
    public void onOriginalMsg(Message msg) {
        // functionNO is read before the switch, so it is read even for message types that do not
        // use it.
        int requestId = msg.getData().getInt("functionNO");
        switch (msg.what) {
            case 5001: // 请求回应
                // Only a 5001 reply whose functionNO equals the parsed value of "1005" and whose
                // arg1 is 2 triggers the delayed ZSZY count below.
                if (requestId == PbSTD.StringToInt("1005")) {
                    int respondID = msg.arg1;
                    if (respondID == 2) {
                        // After the 500 ms interval of task 12340, ZSZY entries are matched to
                        // positions, and the adapter refresh is posted to the top handler from
                        // PbOptionTradeUtils.
                        PbOptionRequestUtils.postTaskAtInterval(12340, () -> {
                            PbLog.d("==>cloud trade request return");
                            PbLog.d("==>zszy num=" + detailZSZYWithHoldData());
                            PbOptionTradeUtils.getTopHandler().post(() -> {
                                positionAdapter.notifyDataSetChanged();
                                PbLog.d("==>refresh list");
                            });
                        }, 500, false);
                    }
                }
                break;
            // msg.obj may be null, in which case setGoldViewShow falls back to the config and
            // preference decision.
            case 64091: {//刷新
                Boolean isShow = (Boolean) msg.obj;
                setGoldViewShow(isShow);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Resets the adapter's scroll flag each time the tab becomes visible again.
            if (positionAdapter != null)
                positionAdapter.scrollFlag = false;
            refreshWhenRecreat();
            updateSelectFromType();

            // When the server value is -1 this block is skipped, and the setGoldViewShow(null)
            // call at the end applies the same decision, so that final call decides what is shown.
            int moneyShowFromNet = PbTradeConfigJson.getInstance().getOptionInfoConfig();
            if (moneyShowFromNet != -1) {
                int moneyShowFromLocal = PbPreferenceEngine.getInstance().
                        getInt("MySettingConfig", "pref_key_option_money_show", -1);
                if (moneyShowFromLocal != -1) {
                    setGoldViewShow(moneyShowFromLocal == 1 ? true : false);
                } else {
                    setGoldViewShow(moneyShowFromNet == 1 ? true : false);
                }
            }
            setGoldViewShow(null);
        }
    }

    /**
     * 当前期权变化时，清除或校验列表的选中状态
     */
    @Override
    public void onCurrentOptionChanged() {
        // When the selection came from the list view, the highlight is cleared outright; otherwise
        // it is kept only if it still contains the current contract ID.
        super.onCurrentOptionChanged();
        if (PbGlobalData.getInstance().getSelectRecordFormLisyView()) {
            // Skips the redraw when there is no selection key to clear.
            if (positionAdapter != null && positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD != null) {
                positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD = "";
                positionAdapter.notifyDataSetChanged();
            }
        } else {
            checkIfCurrentSelectOptionChanged();
        }
    }

    @Override
    public void cancelListState() {
        super.cancelListState();
        if (positionAdapter != null && positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD != null) {
            positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD = "";
            positionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A substring test is used because the key is the quote code followed by fields "112" and
     * "125", as isCurrentRecord builds it. For example, the key "1000123401" still contains the
     * current contract "10001234", so the selection is kept.
     */
    public void checkIfCurrentSelectOptionChanged() {
        if (positionAdapter != null && positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD != null) {
            PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
            // A null current option also clears the selection.
            if (codeInfo == null || !positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD.contains(codeInfo.ContractID)) {
                positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD = "";
                positionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 界面重新显示时刷新界面
     */
    private void refreshWhenRecreat() {
        // Registers this fragment's handler with PbJYDataManager again, so trade replies and
        // pushes reach onOriginalMsg and the callbacks after the tab returns.
        mViewHolder.getHeaderGridView().setVisibility(mPbOverScrollViewHelper.isExpanded() ? View.VISIBLE : View.GONE);
        PbJYDataManager.getInstance().setHandler(this.getBaseHandler());
        checkIfCurrentSelectOptionChanged();
        refreshAllViews();
        // Queues a delayed order-status sync after the local refresh.
        mRequestUtils.wtSynFlashAtDelay();
    }

    /**
     * 选中来源不是列表时，清除列表选中状态
     */
    private void updateSelectFromType() {
        // Selection types other than 1 clear the highlight on every reshow.
        if (positionAdapter != null && PbGlobalData.getInstance().getSelectRecordFormType() != 1) {
            positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD = "";
            positionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // All resume work is limited to users whose login type is "6".
        super.onResume();
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null && "6".equals(user.getLoginType())) {
            // Scroll setup applies only while the tab is visible to the user.
            if (getUserVisibleHint()) {
                setSupportScroll(false);
                setOverScrollMode(this, getOverScrollListView());
            }
            if (this.getBaseHandler() != null) {
                // Posting with a zero delay runs the refresh after the current message, once
                // onResume has finished.
                this.getBaseHandler().postDelayed(() -> {
                    refreshWhenRecreat();
                }, 0);
            } else {
                // A new Handler is bound to the looper of the thread running onResume.
                new Handler().postDelayed(() -> refreshWhenRecreat(), 0);
            }
            mRequestUtils.requestZSZY();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After shutdown, updateListAsync and updateFloatingGainAsyncForHeadView return at once
        // instead of submitting to the stopped executor.
        positionAndFloatingGainQueue.shutdown();
    }

    public void selfUpdate() {
        // 先判断交易连接是否正常
        boolean trade_connected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);
        if (!trade_connected) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned codes are matched in onDataAllReturn; both are sent back to back, so their
        // replies can arrive in either order.
        mRequestMoneyRequestCode = PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
        mRequestpositionrequestcode = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, "", "");
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, View view, final int position, long id) {
        //子线程处理
        Observable.create(k -> {
            Object o = adapter.getItemAtPosition(position);
            // An empty row completes without emitting, so the page is not switched.
            if (o == null) {
                k.onComplete();
                return;
            }
            JSONObject item = (JSONObject) o;
            String wtHqCode = item.getAsString("63");
            String  wtMmlbAndBD = item.getAsString("54");
            // Converts the row's trade market field "54" and code field "63" into the quote market
            // ID stored on the new code info.
            int wtMarketId = PbTradeData.GetHQMarketFromTradeMarket(wtMmlbAndBD, wtHqCode);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.MarketID = (short) wtMarketId;
            codeInfo.ContractID = wtHqCode;
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            k.onNext(codeInfo);
            k.onComplete();
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(o -> ((PbTradeDetailActivity) getActivity()).setOrderPageChecked(0));
    }

    @Override
    public void requestHqPush() {
        // Subscribes quotes for the current option, its previous and next neighbours and the
        // current stock, together with the top page ID.
        if (mRequestUtils != null) {
            PbCodeInfo cCurrent = getCurrentOptionCodeInfo();
            PbStockRecord cPre = getPreOptionData();
            PbStockRecord cNext = getNextOptionData();
            PbStockRecord sCurrent = getCurrentStockdata();
            PbUser user = PbJYDataManager.getInstance().getCurrentUser();
            // Used as the increment-query flag when there is no logged-in user.
            String increQueryFlag = "2";
            if (user != null) {
                increQueryFlag = user.getIncreQueryFlag();
            }
            mRequestUtils.hqSubscribe(cCurrent, cPre, cNext, sCurrent, increQueryFlag, PbUIManager.getInstance().getTopPageId());
        }
    }

    @Override
    public void onThemeChanged() {
        // Recreates both adapters so that their views pick up the new theme colours.
        mViewHolder.initViewColors();
        headerAdapter = new OptionPostionHeaderAdapter(mActivity, mViewHolder.getHeaderGridView());
        mViewHolder.setAdapter(headerAdapter);

        positionAdapter = new OptionQQPositionAdapter(mActivity, this.getBaseHandler(), mViewHolder.getContentList(), headScrollView);
        mViewHolder.setAdapter(positionAdapter);

        // 按照后台的配置设置是否显示动态权益
        int moneyShowFromNet = PbTradeConfigJson.getInstance().getOptionInfoConfig();
        // Here a missing local preference reads as 0, so the content is hidden instead of
        // following the server value, as setGoldViewShow(null) would.
        if (moneyShowFromNet != -1) {
            int moneyShowFromLocal = PbPreferenceEngine.getInstance().
                    getInt("MySettingConfig", "pref_key_option_money_show", 0);
            setGoldViewShow(moneyShowFromLocal == 1 ? true : false);
        } else {
            setGoldViewShow(true);
        }
    }

    /**
     * 刷新持仓列表、浮动盈亏和头部信息
     */
    private void refreshAllViews() {
        // Runs task 8 at an interval of 400 ms, bound to this fragment's lifecycle; the list
        // refresh uses send set to true, so it also resubscribes quotes and requests ZSZY.
        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(8, () -> {

            updateListAsync(true);
            updateFloatingGainAsyncForHeadView(null);
            updateHeadView();

            PbLog.d("刷新持仓....");
        }, 400), this);
    }

    /**
     * The optional runnable runs on workerThread only after the header has been updated; errors
     * are ignored, so the runnable is skipped on failure.
     */
    private void updateFloatingGainAsyncForHeadView(Runnable nextAfterFloatingGainCalculated) {
        // After onDestroy nothing is queued, and the runnable never runs.
        if (positionAndFloatingGainQueue.isShutdown()) return;
        Observable.create(k -> {
            // Because the task runs on the same single-thread queue as updateListAsync, it sees
            // positionData from the latest list refresh queued before it.
            String[] arr = OptionDataManager.getInstance().calFloatingGain(positionData, true);
            k.onNext(arr);
            k.onComplete();
        })
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribeOn(Schedulers.from(positionAndFloatingGainQueue))
                .subscribe(o -> {
                            // Element 0 goes to floating gain and element 1 to total money, as the
                            // setter's parameter order shows.
                            headerAdapter.setFloatingGainAndTotalMoney(((String[]) o)[0], ((String[]) o)[1]);

                        }, err -> {

                        },
                        () -> {
                            // Runs after onNext, so the header already shows the new values.
                            if (nextAfterFloatingGainCalculated == null) return;
                            workerThread.execute(nextAfterFloatingGainCalculated);
                        });

    }

    //异步刷新持仓列表数据
    private void updateListAsync(boolean send) {
        // Returns early after shutdown, as the floating-gain update does.
        if (positionAndFloatingGainQueue.isShutdown()) return;
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // The list is rebuilt only for users whose login type is "6"; other users keep the
        // previous list.
        if (user != null && "6".equals(user.getLoginType())) {

            Observable.create(k -> {
                        // Sorted with the comparator in effect when the task runs, not when it was
                        // queued.
                        positionData = OptionDataManager.getInstance().refreshPositionData(mComparator, true);
                        // On failure, positionData becomes empty for later calculations, and after
                        // onError the emitter drops the following onNext, so the adapter keeps its
                        // old rows.
                        if (positionData == null) {
                            positionData = new JSONArray();
                            k.onError(new Throwable("持仓数据获取失败"));
                        }
                        k.onNext(positionData);
                        k.onComplete();
                    }
            )
                    .observeOn(AndroidSchedulers.mainThread(), false, 100)
                    .subscribeOn(Schedulers.from(positionAndFloatingGainQueue))
                    .subscribe(o -> {
                                // Replaces the adapter's rows on the main thread.
                                positionAdapter.setResultData((JSONArray) o);
                                // Only refreshes that come from new data resubscribe quotes; sort
                                // changes and push refreshes skip this.
                                if (send) {
                                    setSelectedTag();
                                    requestHqPush();
                                    mRequestUtils.requestZSZY();
                                }
                            },
                            err -> {

                            });
        }
    }

    /**
     * Clears the highlight unless its key matches a held row.
     */
    private void setSelectedTag() {
        if (positionAdapter != null) {
            if (!isCurrentRecord()) {
                positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD = "";
            }
        }
    }

    /**
     * Walks the raw hold data and returns true when a row with field "135" not equal to "0" builds
     * the same key as the stored selection.
     */
    private boolean isCurrentRecord() {
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData == null) return false;
        // Reads the "data" array from the original hold-stock response, not the sorted
        // positionData.
        JSONArray gridData = (JSONArray) currentTradeData.getHoldStock_Original().get("data");
        if (gridData != null) {
            for (int i = 0; i < gridData.size(); i++) {
                JSONObject object = (JSONObject) gridData.get(i);
                if (!TextUtils.equals(object.getAsString("135"), "0")) {
                    String marketId = object.getAsString("54");
                    String hqCode = object.getAsString("63");
                    StringBuffer stringBuffer = new StringBuffer();
                    // The conversion writes the quote code into the buffer; it is used only when
                    // the returned market is non-zero and the code is non-empty, otherwise field
                    // "63" is kept.
                    short wtMarketId = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketId, hqCode, stringBuffer, null);
                    String hqCodeNew = stringBuffer.toString();
                    if (wtMarketId != 0 && !hqCodeNew.isEmpty()) {
                        hqCode = hqCodeNew;
                    }
                    String mmlbString = object.getAsString("112");
                    String openDirectionString = object.getAsString("125");
                    if (mmlbString == null) mmlbString = "";
                    if (openDirectionString == null) openDirectionString = "";
                    // A missing field "112" or "125" adds nothing, so the key can be just the
                    // code.
                    String model = hqCode.concat(mmlbString).concat(openDirectionString);
                    if (positionAdapter != null && TextUtils.equals(positionAdapter.mLastSelectOptionHqCodeAndMmlbAndBD, model)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes rows whose field "135" is "0" from the given array itself and returns that same
     * array, unless the filter preference, which defaults to true, is off.
     */
    private JSONArray filterContract(JSONArray gridData) {
        if (gridData == null || gridData.size() == 0) return gridData;
        boolean enable = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Filter", true);
        if (!enable) return gridData;
        // Iterates backwards so that removing an element does not shift rows still to be checked.
        for (int i = gridData.size() - 1; i >= 0; i--) {
            JSONObject object = (JSONObject) gridData.get(i);
            if (TextUtils.equals(object.getAsString("135"), "0")) {
                gridData.remove(i);
            }
        }
        return gridData;
    }

    /**
     * Rebuilds the ZSZY map of the current trade data from positionData and returns the total
     * number of entries. For example, positions with 2 and 1 entries give 3, with two keys in the
     * map.
     */
    public int detailZSZYWithHoldData() {
        JSONArray holdData = positionData;
        // Before the first list refresh there is nothing to match, and the map is left untouched.
        if (holdData == null) return 0;
        HashMap<String, JSONArray> mZSZYMap = PbJYDataManager.getInstance().getCurrentTradeData().mZSZYMap;
        if (mZSZYMap == null) {
            PbJYDataManager.getInstance().getCurrentTradeData().mZSZYMap = new HashMap<String, JSONArray>();
            mZSZYMap = PbJYDataManager.getInstance().getCurrentTradeData().mZSZYMap;
        } else {
            // Cleared so that keys of positions no longer held do not stay in the map.
            mZSZYMap.clear();
        }
        int allZSZYNum = 0;
        for (int i = 0; i < holdData.size(); i++) {
            JSONObject object = (JSONObject) holdData.get(i);
            JSONArray allZSZYDatas = PbYunJYManager.getInstance(PbOptionTradeUtils.getTopHandler()).getOptionPositionZSZY(object);
            // Positions without entries get no key in the map.
            if (allZSZYDatas != null && allZSZYDatas.size() > 0) {
                allZSZYNum += allZSZYDatas.size();
                mZSZYMap.put(PbOptionTradeUtils.getOptionMapKey(object), allZSZYDatas);
            }
        }
        return allZSZYNum;
    }

    /**
     * 更新持仓页面，头部显示数据
     */
    private void updateHeadView() {
        // Only the first row of the money response feeds the header; an empty or missing array
        // leaves the header as it was.
        JSONArray gridData = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetMoney().get("data");
        if (gridData != null && gridData.size() > 0) {
            JSONObject object = (JSONObject) gridData.get(0);
            headerAdapter.setMoneyInfo(object);
        }
    }

    /**
     * Null resolves the choice. A server value of -1 shows the content. Otherwise a stored local
     * preference wins and, when none is stored, the server value decides. For example, a server
     * value of 0 with no preference hides it, while a preference of 1 shows it.
     */
    public void setGoldViewShow(Boolean isShow) {
        if (isShow == null) {
            int moneyShowFromNet = PbTradeConfigJson.getInstance().getOptionInfoConfig();
            if (moneyShowFromNet != -1) {
                int moneyShowFromLocal = PbPreferenceEngine.getInstance().
                        getInt("MySettingConfig", "pref_key_option_money_show", -1);
                if (moneyShowFromLocal != -1) {
                    setGoldViewShow(moneyShowFromLocal == 1);
                } else {
                    setGoldViewShow(moneyShowFromNet == 1);
                }
            } else {
                setGoldViewShow(true);
            }
        } else {
            // Both adapters must already exist, so this branch can run only after initData.
            headerAdapter.setGlodContentShow(isShow);
            positionAdapter.setGlodContentShow(isShow);
        }
    }
}
