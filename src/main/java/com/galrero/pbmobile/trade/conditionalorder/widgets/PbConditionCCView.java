/*
 * Shows the conditional-order position list: a header row whose column widths come from the screen
 * width, a list backed by PbConditionCCAdapter, and live quote updates for the listed contracts.
 * Rows arrive through loadListData, and quote pushes arrive through updateListView, which drops
 * them while the user drags the list. When scrolling comes to rest, the view asks IPCCData to
 * request a fresh push. updateListViewItem recomputes floating profit, price spread, ratio and
 * 盯市浮盈 for rows matching pushed contracts, writes the sums into the last row, and rebinds only the
 * changed rows that are on screen. The horizontal scroll listener passed in is shared with the
 * adapter and also holds the header scroll view.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionCCAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

public class PbConditionCCView extends LinearLayout implements AdapterView.OnItemClickListener, PbObserverCHScrollView.ScrollViewListener {

    public PbTListView mCCListView;         //条件单持仓列表
    private PbConditionCCAdapter mListAdapter;
    private View mHead;                             //条件单显示持仓header
    private PbCHScrollView mHeaderScrollView;	//headView
    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    /**
     * Shared with the adapter and with the header scroll view. It is used without a null check in
     * initScrollableListView, so callers must pass a non-null listener.
     */
    PbOnHScrollListener hScrollListener;

    protected Context mContext;
    private View mView;
    private Handler mHandler;
    private IPCCData inputData;
    /**
     * Set true only for SCROLL_STATE_TOUCH_SCROLL and false only on SCROLL_STATE_IDLE, so a fling
     * keeps whatever value the drag left. While true, updateListView discards quote pushes.
     */
    private boolean mIsCCListScrolling = false;     //持仓列表区域是否在滚动

    /**
     * The fields are assigned before initView because initScrollableListView hands hScrollListener
     * and inputData to the new adapter and registers the header with hScrollListener.
     */
    public PbConditionCCView(Context paramContext, Handler paramHandler, IPCCData data, PbOnHScrollListener listener) {
        super(paramContext);
        this.mContext = paramContext;
        this.mHandler = paramHandler;
        inputData = data;
        this.hScrollListener = listener;
        initData();
        initView(paramContext);
    }

    private void initView(Context paramContext) {
        LayoutInflater inflater = LayoutInflater.from(paramContext);

        // Inflating with a null parent drops the layout root's own parameters, so MATCH_PARENT
        // parameters are set by hand before addView.
        mView = inflater.inflate(R.layout.pb_jy_qh_new_cc_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        initScrollableListView();
        initViewColors();
        addView(mView);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化持仓View
     */
    private void initScrollableListView() {
        // Only the list, its adapter and its scroll listener are guarded against re-creation. The
        // arrow lookups, column widths and header registration below run on every call.
        if (mCCListView == null) {
            mCCListView = (PbTListView) mView.findViewById(R.id.pb_trade_new_cc_listview);

            mCCListView.setOnItemClickListener(this);
            // The adapter starts with an empty list; loadListData fills it later.
            mListAdapter = new PbConditionCCAdapter(mContext, new ArrayList(), mHandler, hScrollListener);
            mListAdapter.setViewClickListener(inputData);
            mCCListView.setAdapter(mListAdapter);

            mCCListView.disablePullRefresh();

            mCCListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Reaching idle ends the drag state and asks the host for a new push, so
                    // quotes dropped during the drag are refreshed.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mIsCCListScrolling = false;

                        if (inputData != null) {
                            inputData.requestCCDataPush();
                        }
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        mIsCCListScrolling = true;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        mLeftArrow = (ImageView) mView.findViewById(R.id.pb_qq_market_left_arrow);
        mRightArrow = (ImageView) mView.findViewById(R.id.pb_qq_market_right_arrow);

        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);

        /************************************
         *初始化滚动表格标题部分
         */

        mHeaderScrollView = (PbCHScrollView) mView.findViewById(R.id.horizontalScrollView1);
        View ll = (View) mView.findViewById(R.id.hv_head);
        mHead = ll;
        // Usable width is the screen width minus 20dp. For example, 1080px at density 3 gives 1080
        // - 60 = 1020. The contract column is then 1020*14/40 = 357, a 1/5 column is 204, and a
        // 1/4 column is 255. Together the columns span about 2.5 usable widths, which is why the
        // header sits in a horizontal scroll view.
        int width = PbViewTools.getScreenSize(mContext).widthPixels - PbViewTools.dip2px(mContext, 20.0f);
        View listview = (View) mView.findViewById(R.id.tv_contract);
        ViewGroup.LayoutParams linearParams = listview.getLayoutParams();
        // The multiplication comes before the integer division. Writing width*(14/40) would
        // evaluate 14/40 to 0 and give a width of 0.
        linearParams.width = width *14/40;
        listview.setLayoutParams(linearParams);

        // These lookups go through mHead, but the contract column above was found through mView.
        listview = (View) mHead.findViewById(R.id.rl_jy_kcky);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/5;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_average_price);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/5;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_fudongyingku);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_yinglijiacha);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_fuyingbili);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_baozhengjin);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_cangweibl);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_dingshifuying);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);

        listview = (View) mHead.findViewById(R.id.tv_tas_num);
        linearParams = listview.getLayoutParams();
        linearParams.width = width*1/4;
        listview.setLayoutParams(linearParams);
        //添加头滚动监听
        hScrollListener.clearHScrollView();
        hScrollListener.addHScrollView(mHeaderScrollView);

    }
    
    /**
     * 初始化列表及标题颜色
     */
    public void initViewColors() {
        // Background and text colors come from theme color ids, so a theme switch only needs this
        // method to run again.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_cc_tab, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_22_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_contract, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.qh_jy_kcky, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.qh_jy_ky, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_average_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_fudongyingku, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_yinglijiacha, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_fuyingbili, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_baozhengjin, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cangweibl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_dingshifuying, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_tas_num, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
    }

    /**
     * 刷新Adapter中的持仓列表数据，并刷新显示
     * @param inputDatas
     */
    public void loadListData(ArrayList<PbFutureOption> inputDatas) {

        // The last row's TAS count decides whether the tv_tas_num header column shows: above 0
        // shows it, anything else hides it. A null count leaves the column as it was. Any
        // exception is swallowed so the adapter still receives the data.
        try {
            if (inputDatas != null) {
                if (inputDatas.size() > 0)
                {
                    // The last element is the same row that updateListViewItem uses to hold the
                    // column sums.
                    PbFutureOption tempOption = inputDatas.get(inputDatas.size() - 1);
                    CharSequence value = tempOption.getTASNum();
                    if(value!=null)
                    {
                        int num = PbSTD.StringToInt(value.toString());
                        if(num>0)
                            mHead.findViewById(R.id.tv_tas_num).setVisibility(View.VISIBLE);
                        else
                            mHead.findViewById(R.id.tv_tas_num).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Runs even when inputDatas is null, so the adapter always receives what the caller
        // passed.
        mListAdapter.setDatas(inputDatas);
    }

    /**
     *　获取Adapter中的持仓数据Array
     * @return
     */
    public ArrayList<PbFutureOption> getAdapterData() {
        return mListAdapter.getDatas();
    }

    /**
     *　刷新Adapter显示
     */
    public void notifyDataSet() {
         mListAdapter.notifyDataSetChanged();
    }

    /**
     *　恢复列表选择状态
     */
    public void resetCurrentIndex() {
        // An index of -1 clears the checked row before the whole list redraws.
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 接收行情推送，根据行情更新列表
     * 将行情处理后与当前持仓做对比，不同处直接更新数据，并根据可见item刷新Adapter中item显示
     * @param inputStocks
     */
    private void updateListViewItem(ArrayList<PbCodeInfo> inputStocks) {
        // Works in two passes. First it recomputes the figures for each row that matches a pushed
        // contract and records the changed row indexes. Then it rebinds only the changed rows
        // inside the visible range. A null inputStocks skips the first pass, so nothing is
        // redrawn.
        if (mListAdapter != null && mCCListView != null) {
            ArrayList<PbFutureOption> CCDatas = mListAdapter.getDatas();
            if (CCDatas == null) {
                return;
            }

            // Keys are row indexes as decimal strings, for example "3", and a key is present only
            // for rows touched by this push.
            HashMap<String, Boolean> changingMap = new HashMap<String, Boolean>();

            if (inputStocks != null) {
                // The sums add each non-last row's stored FDYK and 盯市浮盈 after any update,
                // including rows no quote matched. For example, rows holding "12.50" and "-3.20"
                // give a last row of "9.30".
                float fudongykSum = 0.0f;
                float dingshifuyinSum = 0.0f;

                for (int i = 0; i < CCDatas.size(); i++) {

                    PbFutureOption option = CCDatas.get(i);
                    // The last row is treated as the totals row: it receives the running sums and
                    // is always marked changed. In a one-row list that row gets "0.00" for both
                    // sums.
                    if (i == CCDatas.size() - 1) {
                        option.setFDYK(String.format("%.2f", fudongykSum));
                        option.setDingshifuyin(String.format("%.2f", dingshifuyinSum));
                        changingMap.put(PbSTD.IntToString(i), true);
                        continue;
                    }

                    short marketID = option.getHqMarket();
                    String contractID = option.getHqCode();

                    // A quote matches when the market ids are equal and the contract ids are equal
                    // ignoring case. Only the first match is used, because of the break below.
                    for (int j = 0; j < inputStocks.size(); j++) {
                        PbCodeInfo inputCodeInfo = inputStocks.get(j);
                        if (null == inputCodeInfo) {
                            continue;
                        }
                        if (inputCodeInfo.MarketID != marketID) {
                            continue;
                        }
                        if (TextUtils.isEmpty(inputCodeInfo.ContractID) || contractID == null || !inputCodeInfo.ContractID.equalsIgnoreCase(contractID)) {
                            continue;
                        }


                        boolean MMBZ = option.getMMBZ();

                        CharSequence oldKCHAR = option.getOriginalAveragePrice();
                        // Missing average price, held quantity and TAS count default to "0", while
                        // a missing cost price defaults to "".
                        String oldKC = "0";
                        if (oldKCHAR != null) {
                            oldKC = oldKCHAR.toString();
                        }
                        CharSequence cbjChar = option.getOriginalCBJ();
                        String cbj = "";
                        if (cbjChar != null) {
                            cbj = cbjChar.toString();
                        }

                        CharSequence mssCharacter = option.getCcNum();
                        String mss = "0";
                        if (mssCharacter != null) {
                            mss = mssCharacter.toString();
                        }
                        CharSequence tasNumCharacter = option.getTASNum();
                        String tasNum = "0";
                        if (tasNumCharacter != null) {
                            tasNum = tasNumCharacter.toString();
                        }
                        int mssl = option.getMSSL();

                        PbStockRecord stockRecord= new PbStockRecord();
                        // Figures are recomputed only when a local quote record exists. Otherwise
                        // the row is still marked changed and redraws its old values.
                        if(PbHQDataManager.getInstance().getHQData(stockRecord, marketID, contractID, 0))
                        {
                            String buyPrice = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);

                            String fieldPrice = "";

                            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                            String tradeDate = "";
                            if (tradeData != null) {
                                // Hyphens are stripped from the account trade date so it can be
                                // compared with the compact integer nTradeDate from the quote.
                                tradeDate = tradeData.trade_date.replaceAll("-", "");
                            }

                            String nTradeDate = "";
                            if (stockRecord.HQRecord != null) {
                                nTradeDate = PbSTD.IntToString(stockRecord.HQRecord.nTradeDate);
                            }

                            // If the date comparison throws, the flag stays false and the
                            // now-price path below is used.
                            boolean isOneDayBigger = false;
                            try {
                                isOneDayBigger = PbViewTools.isDateOneBigger(tradeDate, nTradeDate);
                            }catch (Exception e){

                            }

                            if (isOneDayBigger) {
                                fieldPrice = PbViewTools.getStringByFieldID(stockRecord,31);
                            }

                           //摊薄持仓
                            int tasNumInteger = PbSTD.StringToInt(tasNum);
                            // Held quantity is reduced by the TAS count. For example, mss "10"
                            // with tasNum "3" becomes "7", and this reduced value feeds both
                            // profit figures.
                            if(tasNumInteger>0)
                            {
                                mss = PbSTD.IntToString(PbSTD.StringToInt(mss) - tasNumInteger);
                            }

                            String fltFDYK = "0";
                            // When the quote's trade date is one day ahead of the account's, the
                            // price from field 31 replaces the now-price for floating profit.
                            if (isOneDayBigger) {
                                fltFDYK = PbTradeDetailUtils.calFloatingGain(MMBZ, fieldPrice, oldKC, String.valueOf(mssl), mss);
                            } else {
                                fltFDYK = PbTradeDetailUtils.calFloatingGain(MMBZ, buyPrice, oldKC, String.valueOf(mssl), mss);
                            }

                            String fdyk = PbTradeDetailUtils.formatWithDigits(fltFDYK, 2);
                            option.setFDYK(fdyk);


                            //盈利价差
                            String yingLiJiaCha = PbTradeDetailUtils.calYingLiJiaCha(MMBZ, buyPrice, oldKC);
                            float yingLiJiaChaValue = PbSTD.StringToValue(yingLiJiaCha);

                            // A negative PriceDecimal is clamped to 0, and the spread shows one
                            // digit more than the price. For example, PriceDecimal 2 builds
                            // "%.3f", so 1.5 is shown as "1.500".
                            short sMaxDigits = stockRecord.PriceDecimal >= 0 ? stockRecord.PriceDecimal : 0;
                            String strFormat = String.format("%%.%df", sMaxDigits + 1);
                            String strYingLiJiaCha = String.format(strFormat, yingLiJiaChaValue);
                            option.setYinlijiacha(strYingLiJiaCha);


                            //浮盈比例
                            String fudyinBili = PbTradeDetailUtils.calFYBL(yingLiJiaCha, oldKC);
                            option.setFuyinbili(fudyinBili);

                            String dingShiFuYin = null;
                            if (isOneDayBigger) {
                                // 盯市浮盈 uses the original cost price cbj where floating profit uses
                                // the average price, with the same price choice and the reduced
                                // quantity.
                                String dingshifuying = PbTradeDetailUtils.calFloatingGain(MMBZ, fieldPrice, cbj, String.valueOf(mssl), mss);
                                dingShiFuYin = PbTradeDetailUtils.formatWithDigits(dingshifuying, 2);
                            } else {
                                String dingshifuyin = PbTradeDetailUtils.calFloatingGain(MMBZ, buyPrice, cbj, String.valueOf(mssl), mss);
                                dingShiFuYin = PbTradeDetailUtils.formatWithDigits(dingshifuyin, 2);
                            }

                            option.setDingshifuyin(dingShiFuYin);
                        }

                        changingMap.put(PbSTD.IntToString(i), true);
                        break;
                    }

                    // The stored values are read back after the update, so the sums include this
                    // push's results for matched rows and the previous values for unmatched rows.
                    CharSequence fdykHold = option.getFDYK();
                    String fudongyk = "0";
                    if (fdykHold != null) {
                        fudongyk = fdykHold.toString();
                    }
                    CharSequence dingshiFuYiHold = option.getDingshifuyin();
                    String dingshifuyin = "0";
                    if (dingshiFuYiHold != null) {
                        dingshifuyin = dingshiFuYiHold.toString();
                    }

                    fudongykSum += PbSTD.StringToValue(fudongyk);
                    dingshifuyinSum += PbSTD.StringToValue(dingshifuyin);
                }
            }

            int firstPosition = mCCListView.getFirstVisiblePosition();
            int lastPosition = mCCListView.getLastVisiblePosition();
            int offset = 0;
            // With header views, a first visible position of 0 puts data row 0 at child index
            // headerCount; otherwise the child offset is 1. For example, with one header and first
            // position 0, data row 0 is child 1.
            int headerCount = mCCListView.getHeaderViewsCount();
            if (headerCount > 0) {
                if (firstPosition != 0) {
                    offset = 1;
                } else {
                    offset = headerCount;
                }
            }
            int start = Math.max(firstPosition, 0);
            // The end is capped at the data size so visible footer positions never index past the
            // rows.
            int end = Math.min(lastPosition + 1, CCDatas.size());

            while (start >= 0 && start < CCDatas.size() && start < end) {
                Boolean changed = false;
                changed = changingMap.get(PbSTD.IntToString(start));
                if (changed != null && changed) {
                    // The on-screen row is passed to the adapter as convertView so it can be
                    // rebound in place, instead of notifying the whole list.
                    View convertView = mCCListView.getChildAt(start + offset - firstPosition);
                    if (convertView != null) {
                        mListAdapter.getView(start, convertView, mCCListView);
                    }
                }
                start++;
            }
        }
    }

    /**
     * 行情更新
     * @param stockInfos
     */
    public void updateListView(ArrayList<PbCodeInfo> stockInfos) {
        // Pushes arriving during a touch scroll are dropped, not queued. The idle callback's
        // request is what brings the rows up to date.
        if (!mIsCCListScrolling) {
            updateListViewItem(stockInfos);
        }
    }

    /**
     * 列表item点击事件
     * @param parent the AdapterView where the click happened.
     * @param view the view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position the position of the view in the adapter.
     * @param id the row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap is forwarded to the row's qq_trade_cc_layout area, so it does the same as
        // tapping that area. Rows without that view ignore the tap.
        final View rl_bottom = view.findViewById(R.id.qq_trade_cc_layout);
        if(null != rl_bottom) {
            rl_bottom.performClick();
        }
    }

    /**
     * 列表滚动到左侧
     */
    @Override
    public void onScrollToLeftEdge() {
        // At the left edge only the right arrow shows, which matches the state set in
        // initScrollableListView.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 列表滚动到右侧
     */
    @Override
    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * 列表滚动到中间
     */
    @Override
    public void onScrollToMiddle() {
        // Between the two edges both arrows show, since content lies on either side.
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 列表滚动监听
     * @param scrollType
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
    }

    /**
     * 列表滚动停止
     */
    @Override
    public void onScrollStoped() {
    }

    /**
     * requestCCDataPush is called whenever list scrolling comes to rest. The whole interface is
     * handed to the adapter as its view click listener.
     */
    public interface IPCCData {
        void requestCCDataPush();
        void onItemClicked(PbFutureOption data);
    }

    private void initData() { }
}
