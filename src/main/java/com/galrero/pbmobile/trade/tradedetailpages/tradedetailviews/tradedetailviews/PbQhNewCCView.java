/*
 * Shows a list of held positions, built from a JSON trade response, under a header row whose
 * column widths are computed from the screen width. reloadData passes the response to
 * loadListDatas, which calls initListDatas. That builds one PbFutureOption per entry of the
 * response's "data" array and appends a totals row. The finished list is handed to both the
 * adapter and the fragment. Later, updateListView recomputes the rows whose market and code appear
 * in a pushed list, using fresh quotes, and rebinds only the visible ones. It is skipped while the
 * user drags the list, and data push is requested again once scrolling goes idle. mHoldList is
 * shared state: it is filled by initListDatas, and updateListViewItem does nothing until it is
 * non-null, so a reloadData must come before updates have any effect.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderFragment;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.PbQHQQNewCCListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Acts as its own item-click listener to forward row taps, and as the header scroll listener that
 * toggles the left and right arrow hints.
 */
public class PbQhNewCCView extends LinearLayout implements AdapterView.OnItemClickListener, PbObserverCHScrollView.ScrollViewListener {

    /**
     * Created once in initScrollableListView; the null check there keeps a second call from
     * rebuilding the list and adapter.
     */
    public PbTListView mCCListView;
    protected Context mContext;
    private DisplayMetrics mScreenSize;
    private PbQHQQNewCCListViewAdapter mListAdapter;
    private PbCHScrollView mHeaderScrollView;
    private View mHead;
    private View mView;
    /**
     * Holds the raw position entries from the latest load; it is cleared and refilled on every
     * initListDatas call and stays null until the first load.
     */
    private JSONArray mHoldList;
    /**
     * Set true when a touch scroll starts and cleared only on SCROLL_STATE_IDLE, so it stays true
     * through any fling that follows the drag.
     */
    private boolean mIsCCListScrolling = false;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private Handler mHandler = null;
    /**
     * Used without a null check in initScrollableListView and loadListDatas, so callers must pass
     * a non-null fragment.
     */
    private PbNewTradeOrderFragment mFrag;

    /**
     * The fields are assigned before initView runs, because initScrollableListView reads mFrag and
     * mHandler while building the adapter.
     */
    public PbQhNewCCView(Context context, Handler handler, PbNewTradeOrderFragment frag) {
        super(context);
        mContext = context;
        mHandler = handler;
        mFrag = frag;
        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root's layout params are not taken from this view
        // and are set by hand on the next lines.
        mView = LayoutInflater.from(context).inflate(R.layout.pb_jy_qh_new_cc_view,null);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        // 获取 Focus
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The list, arrows and column widths are set up before colors are applied and before the
        // inflated tree is attached with addView.
        initScrollableListView();
        initViewColors();
        addView(mView);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(lp2);
    }

    private void initScrollableListView() {

        // Only the list view, its adapter and its scroll listener are guarded; the arrow state,
        // the column widths and the fragment registration below are redone on every call.
        if (mCCListView == null) {
            mCCListView = (PbTListView) mView.findViewById(R.id.pb_trade_new_cc_listview);
            mCCListView.setOnItemClickListener(this);
            PbOnHScrollListener scrollListener = mFrag.getHScrollListener();
            // The adapter starts with an empty list, and real rows arrive through setDatas in
            // loadListDatas. The fragment's horizontal scroll listener is passed in so the rows
            // can follow header scrolling.
            mListAdapter = new PbQHQQNewCCListViewAdapter(mContext,new ArrayList<PbFutureOption>(), mHandler,scrollListener);
            mCCListView.setAdapter(mListAdapter);
            mCCListView.disablePullRefresh();
            mCCListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // When the list comes to rest, updates are allowed again and the fragment is
                    // asked for data push, so quotes missed during the drag are refreshed; fling
                    // state changes neither branch.
                    if(i == SCROLL_STATE_IDLE) {
                        mIsCCListScrolling = false;
                        if (mFrag != null){
                            mFrag.requestCCListDataPush();
                        }
                    }else if(i==SCROLL_STATE_TOUCH_SCROLL){
                        mIsCCListScrolling = true;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }
        mLeftArrow = (ImageView)mView.findViewById(R.id.pb_qq_market_left_arrow);
        mRightArrow = (ImageView)mView.findViewById(R.id.pb_qq_market_right_arrow);
        // Initial arrow state matches onScrollToLeftEdge, since the header starts scrolled fully
        // left.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);

        mHeaderScrollView = (PbCHScrollView) mView.findViewById(R.id.horizontalScrollView1);
        mHead = mView.findViewById(R.id.hv_head);

        // Usable width is the screen width minus 20dp. For example, a 1080px screen at density 3
        // gives 1080 - 60 = 1020px.
        int width = (PbViewTools.getScreenSize(mContext)
                .widthPixels - PbViewTools
                .dip2px(mContext, 20.0f));

        View tv_contract = (View) mView.findViewById(R.id.tv_contract);
        ViewGroup.LayoutParams params = tv_contract.getLayoutParams();
        // Multiplying before dividing keeps integer precision: 1020 * 14 / 40 = 357, whereas 14 /
        // 40 alone would be 0 in int arithmetic.
        params.width = (width * 14/40);
        tv_contract.setLayoutParams(params);

        // These column views are looked up in the header row mHead, while tv_contract is looked up
        // in the whole inflated view.
        View rl_jy_kcky = (View) mHead.findViewById(R.id.rl_jy_kcky);
        ViewGroup.LayoutParams params2 = rl_jy_kcky.getLayoutParams();
        // Using 1020px as the width, this column and the average-price column get 204px each, and
        // every column sized with width / 4 below gets 255px.
        params2.width = (width / 5);
        rl_jy_kcky.setLayoutParams(params2);

        View tv_average_price = (View) mHead.findViewById(R.id.tv_average_price);
        ViewGroup.LayoutParams params3 = tv_average_price.getLayoutParams();
        params3.width = params2.width;
        tv_average_price.setLayoutParams(params3);

        View tv_fudongyingku = (View) mHead.findViewById(R.id.tv_fudongyingku);
        ViewGroup.LayoutParams params4 = tv_fudongyingku.getLayoutParams();
        params4.width = (width / 4);
        tv_fudongyingku.setLayoutParams(params4);
        View tv_yinglijiacha = (View) mHead.findViewById(R.id.tv_yinglijiacha);
        ViewGroup.LayoutParams params5 = tv_yinglijiacha.getLayoutParams();
        params5.width = (width / 4);
        tv_yinglijiacha.setLayoutParams(params5);
        View tv_fuyingbili = (View) mHead.findViewById(R.id.tv_fuyingbili);
        ViewGroup.LayoutParams params6 = tv_fuyingbili.getLayoutParams();
        params6.width = (width / 4);
        tv_fuyingbili.setLayoutParams(params6);
        View tv_baozhengjin = (View) mHead.findViewById(R.id.tv_baozhengjin);
        ViewGroup.LayoutParams params7 = tv_baozhengjin.getLayoutParams();
        params7.width = (width / 4);
        tv_baozhengjin.setLayoutParams(params7);
        View tv_cangweibl = (View) mHead.findViewById(R.id.tv_cangweibl);
        ViewGroup.LayoutParams params8 = tv_cangweibl.getLayoutParams();
        params8.width = (width / 4);
        tv_cangweibl.setLayoutParams(params8);
        View tv_dingshifuyin = (View) mHead.findViewById(R.id.tv_dingshifuying);
        ViewGroup.LayoutParams params9 = tv_dingshifuyin.getLayoutParams();
        params9.width = (width / 4);
        tv_dingshifuyin.setLayoutParams(params9);
        View tv_tas_num = (View) mHead.findViewById(R.id.tv_tas_num);
        ViewGroup.LayoutParams params10 = tv_tas_num.getLayoutParams();
        params10.width = (width / 4);
        tv_tas_num.setLayoutParams(params10);

        // The fragment's horizontal scroll views are cleared, and then this header's scroll view
        // is added; the rows received their listener from the same fragment through
        // getHScrollListener.
        mFrag.clearHScrollView();
        mFrag.addHScrollView(mHeaderScrollView);
    }

    /**
     * Looks up every target by id inside mView, so it can run only after initView has inflated it;
     * the color keys are theme palette ids passed as they stand.
     */
    public void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_cc_tab, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_22_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_contract,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.qh_jy_kcky,"c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.qh_jy_ky,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_average_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_fudongyingku,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_yinglijiacha,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_fuyingbili,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_baozhengjin,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_cangweibl,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_dingshifuying,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_tas_num,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider,"c_4_12");
    }

    /**
     * After building the rows, the last element is checked to decide whether the TAS column header
     * shows. Whenever the list is non-empty, that last element is the totals row, so the column
     * shows exactly when the summed TAS count is positive. For example, rows with TAS 0 and 3 give
     * a total of "3" and the column is visible.
     */
    private void loadListDatas(JSONObject obj,JSONObject mapRsp) {
        JSONObject jsonObj= obj;
        ArrayList<PbFutureOption> options = initListDatas(jsonObj,mapRsp);
        try {
            if(options!=null && options.size()>0 ){
                PbFutureOption item = options.get(options.size() - 1);
                Object o = item.getTASNum();
                if(o != null) {
                    if (PbSTD.StringToInt(o.toString()) > 0) {
                        mHead.findViewById(R.id.tv_tas_num).setVisibility(View.VISIBLE);
                    } else {
                        mHead.findViewById(R.id.tv_tas_num).setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){

        }
        // The adapter and the fragment receive the same list instance.
        mListAdapter.setDatas(options);
        mFrag.updateCCListAdapterData(options);
    }

    public void notifyDataSet(){
        mListAdapter.notifyDataSetChanged();
    }

    public void resetCurrentIndex(){
        // An index of -1 clears the adapter's checked row before the list is redrawn.
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list when jsonObj is null or has no "data" array; otherwise it returns one
     * row per entry plus a trailing totals row.
     */
    private ArrayList<PbFutureOption> initListDatas(JSONObject jsonObj,JSONObject marketData) {
        if(mHoldList == null){
            mHoldList = new JSONArray();
        }
        mHoldList.clear();
        ArrayList<PbFutureOption> qHQQOptions = new ArrayList<PbFutureOption>();
        JSONObject obj = jsonObj;
        JSONArray qlist = null;

        if (obj != null) {
            qlist = (JSONArray) obj.get("data");
            if (qlist != null) {
                String targetCanUsable = "";
                // Field "97" of the first element of the market response's "data" array is read
                // into targetCanUsable, which is used later as the divisor for the position ratio.
                // A missing response or any parsing exception leaves it empty, and every row then
                // shows "--" for that column.
                if (marketData != null) {
                    try{
                        JSONArray targetArray = (JSONArray) marketData.get("data");
                        if(targetArray != null) {
                            if (targetArray.size() > 0) {
                                JSONObject targetObj = (JSONObject) targetArray.get(0);
                                if (targetObj != null) {
                                    targetCanUsable = targetObj.getAsString("97");
                                }
                            }
                        }
                    } catch (Exception e){
                    }
                }
                // The entries are copied into mHoldList so that its non-null state lets
                // updateListViewItem proceed.
                mHoldList.addAll(qlist);
                int length = mHoldList.size();
                PbFutureOption totalData = null;
                // The totals label carries the entry count; three entries give "合计(3)". No totals
                // row is created for an empty array.
                if(length > 0) {
                    totalData = new PbFutureOption();
                    totalData.setHyName(String.format("合计(%d)",length));
                }
                // Quantity and TAS sums are ints. The two gain sums are floats built from each
                // row's already formatted value, so the totals agree with the displayed rows.
                int ccSum = 0;
                int kySum = 0;
                int tasNumSum = 0;
                float FDYKSum = 0;
                float DINGSHISum = 0;
                for(int i = 0 ; i < length ; i++){
                    PbFutureOption option = new PbFutureOption();

                    JSONObject contractObj = (JSONObject)mHoldList.get(i);

                    String wtcs = contractObj.getAsString("63");
                    String tradeMarket = contractObj.getAsString("54");
                    option.setTradeCode(wtcs);
                    option.setTradeMarket(tradeMarket);

                    // 从交易数据中查找是品种信息，查看交易数据
                    PbCodeInfo ContractInfo = null;
                    PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (currentTradeData != null) {
                        ContractInfo = currentTradeData.getHQCodeInfoFromTrade(tradeMarket, wtcs);
                    }
                    // Without a trade-to-quote mapping, the row keeps market -1 and an empty code,
                    // and the name-table and quote lookups below work with those values.
                    short hqMarket = -1;
                    String hqCode = "";
                    if (ContractInfo != null) {
                        hqMarket = ContractInfo.MarketID;
                        hqCode = ContractInfo.ContractID;
                    }
                    option.setHqMarket(hqMarket);
                    option.setHqCode(hqCode);

                    short groupFlag = 0;
                    String hyName = "";
                    // The name from the name table is preferred. If it is missing, field "64" is
                    // used next, and field "63" last, as the fallback lines below show.
                    PbNameTableItem mNameTableItem = PbHQDataManager.getInstance().getNameTableItem(hqMarket, hqCode);
                    if (mNameTableItem != null) {

                        groupFlag = mNameTableItem.GroupFlag;
                        option.setGroupFlag(groupFlag);

                        if(TextUtils.isEmpty(hyName)){
                            hyName = mNameTableItem.ContractName;
                        }
                    }
                    String mssl = contractObj.getAsString("244");
                    int iMSSL = PbSTD.StringToInt(mssl);
                    option.setMSSL(iMSSL);
                    // Both option kinds are decided from the quote market and groupFlag, and
                    // groupFlag stays 0 when the name table has no entry.
                    boolean isQHQQ = PbDataTools.isStockQHQiQuan(hqMarket, groupFlag);
                    option.setQHQQ(isQHQQ);
                    boolean isGZQQ = PbDataTools.isStockGZQiQuan(hqMarket, groupFlag);
                    option.setGZQQ(isGZQQ);

                    String tbbz = contractObj.getAsString("119");
                    if (tbbz != null && !tbbz.isEmpty()) {
                        option.setTBBZ(tbbz);
                    }

                    if(hyName == null || hyName.isEmpty()) {
                        hyName = "";//品种简称
                    }

                    if(hyName == null || hyName.isEmpty()) {
                        hyName = contractObj.getAsString("64");//品种简称 其次用JY接口返回
                    }
                    if(hyName == null || hyName.isEmpty()) {
                        hyName = contractObj.getAsString("63");//委托产品 最后用委托产品
                    }

                    // Option names are shown on two lines when separateStringByGouGuorCP splits
                    // them, joining its first and second results with a newline.
                    if (isQHQQ || isGZQQ) {
                        StringBuilder longName = new StringBuilder();
                        ArrayList<String> result = new ArrayList<>();
                        if (PbDataTools.separateStringByGouGuorCP(hyName, result)) {
                            longName.append(result.get(0));
                            longName.append("\n");
                            longName.append(result.get(1));
                            hyName = longName.toString();
                        }
                    }

                    option.setHyName(hyName);

                    boolean mmbz = false;
                    // mmbz is true exactly when field "112" parses to 0. The flag then drives the
                    // direction of every gain calculation, the icon choice and the zero-day due
                    // text.
                    String mm = contractObj.getAsString("112");
                    float flMM = PbSTD.StringToValue(mm);
                    if (flMM == 0.0) {
                        mmbz = true;
                    }

                    option.setMMBZ(mmbz);

                    String ccsValue = "";
                    ccsValue = contractObj.getAsString("135");//持仓数量
                    // The displayed quantity goes through a float and an int cast, so a value of
                    // "5.0" shows as "5", while the sum adds the raw string through StringToInt.
                    option.setCcNum(PbSTD.IntToString((int)PbSTD.StringToValue(ccsValue)));
                    ccSum += PbSTD.StringToInt(ccsValue);

                    String kyNum = contractObj.getAsString("137");//可卖数量
                    option.setKyNum(PbSTD.IntToString((int)PbSTD.StringToValue(kyNum)));
                    kySum += PbSTD.StringToInt(kyNum);

                    // The TAS count is normalized with subZeroAndDot before it is both stored for
                    // display and added to the TAS sum.
                    String tasNum = contractObj.getAsString("7093");
                    tasNum = PbSTD.subZeroAndDot(tasNum);
                    option.setTASNum(tasNum);
                    tasNumSum += PbSTD.StringToInt(tasNum);

                    PbStockRecord stockRecord = new PbStockRecord();
                    boolean isNeedOption = false;

                    String baozjin = contractObj.getAsString("152");// 保证金

                    // For option rows, the bao icon is shown only when mmbz is false. getHQData
                    // fills stockRecord and returns whether a quote exists, and only with a quote
                    // do the qi icon, due date, day count and margin get set.
                    if (isQHQQ || isGZQQ) {
                        if (!mmbz) {
                            option.setImage_three(PbContractDetailUtil.getBaoIconResId());
                        }
                        isNeedOption = PbHQDataManager.getInstance().getHQData(stockRecord, hqMarket, hqCode, 0);
                        if(isNeedOption) {
                            option.setImage_two(PbContractDetailUtil.getQiIconResId());

                            String mDate = stockRecord.OptionRecord != null ? PbViewTools.getStringByFieldID(stockRecord, 308) : "";//期权行权日期
                            option.setDueDate(mDate);
                            int mDays = stockRecord.OptionRecord != null ? PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(hqMarket), stockRecord.OptionRecord.StrikeDate) : 0;//距离行权日天数
                            option.setDays(mDays);
                            // The day count picks the due text. For example, 12 gives "剩余12天". A
                            // count of 0 with a positive StrikeDate gives "剩余0天" when mmbz is true
                            // and "等待权利方行权" otherwise, 0 without a strike date gives "剩余--天", and
                            // a negative count gives an empty string.
                            if (mDays > 0) {
                                option.setDueDays(String.format("剩余%d天", mDays));
                            } else if (mDays == 0) {
                                if (stockRecord.OptionRecord != null && stockRecord.OptionRecord.StrikeDate > 0) {
                                    if (mmbz) {
                                        option.setDueDays("剩余0天");
                                    } else {
                                        option.setDueDays("等待权利方行权");
                                    }
                                } else {
                                    option.setDueDays("剩余--天");
                                }
                            } else if (mDays < 0) {
                                option.setDueDays("");
                            }
                            // Margin is shown with two decimals, so "1234.5" becomes "1234.50".
                            option.setBaoZJ(String.format("%.2f", PbSTD.StringToValue(baozjin)));//保证金
                        }
                    } else {
                        // Non-option rows still query the quote, because isNeedOption gates the
                        // price formatting and the gain calculations below.
                        isNeedOption = PbHQDataManager.getInstance().getHQData(stockRecord, hqMarket, hqCode, 0);
                    }
                    int imgId = getContractImageResId((isQHQQ || isGZQQ), mmbz, tradeMarket, contractObj);

                    option.setImage_one(imgId);

                    String averagePrice = "";//期货持仓均价(金额)
                    String dingshicbj = "";//定时成本价(金额)
                    averagePrice = contractObj.getAsString("136");//持仓均价
                    dingshicbj = contractObj.getAsString("139");//定时成本价

                    String strAveragePrice;
                    short nPriceDecimal;
                    // With a quote, the average price uses PriceDecimal + 1 digits: the inner
                    // format builds a pattern such as "%.3f" for PriceDecimal 2, so "3512.5"
                    // becomes "3512.500". Without a quote, the raw string is shown through
                    // subZeroAndDot, or "--" if it is empty.
                    if (isNeedOption) {
                        nPriceDecimal = stockRecord.PriceDecimal;
                        try {
                            float fAveragePrice = PbSTD.StringToValue(averagePrice);
                            strAveragePrice = String.format(String.format("%%.%df", nPriceDecimal + 1), fAveragePrice);
                        } catch (Exception e) {
                            e.printStackTrace();
                            strAveragePrice = "";
                        }
                    } else {
                        strAveragePrice = !TextUtils.isEmpty(averagePrice) ? PbSTD.subZeroAndDot(averagePrice) : "--";
                        nPriceDecimal = 0;
                    }
                    option.setAveragePrice(strAveragePrice);
                    // The unformatted average and cost strings are kept on the row so that
                    // updateListViewItem can recompute gains without the original JSON.
                    option.setOriginalAveragePrice(averagePrice);
                    option.setOriginalCBJ(dingshicbj);

                    String longDate = "";
                    if (currentTradeData != null) {
                        // Dashes are stripped so the trade date can be compared with the quote's
                        // integer trade date below.
                        longDate = currentTradeData.trade_date.replaceAll("-", "");
                    }

                    String hqDate = "";
                    if (isNeedOption && stockRecord.HQRecord != null) {
                        hqDate = PbSTD.IntToString(stockRecord.HQRecord.nTradeDate);
                    }
                    boolean isDateBigger = false;

                    // If isDateOneBigger throws, isDateBigger stays false and the current price
                    // from getStrNowPriceWithBasePrice is used.
                    try {
                        isDateBigger = PbViewTools.isDateOneBigger(longDate, hqDate);
                    } catch (Exception e) {

                    }

                    // These placeholders remain for rows without a quote, and such rows add
                    // nothing to either gain sum.
                    String strFDYK = "--";
                    String strFYBL = "--";
                    String strYingLiJiaCha = "--";
                    String strDINGSHIFYBL = "--";
                    if (isNeedOption) {

                        String strNowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);

                        String NewPrice = "";
                        // When isDateOneBigger reports true, field 31 of the quote replaces the
                        // current price as the price used in the calculations.
                        if(isDateBigger == true){
                            NewPrice = PbViewTools.getStringByFieldID(stockRecord, 31);
                        }
                        else{
                            NewPrice = strNowPrice;
                        }

                        // 持仓数量扣除TAS数量后参与盈亏计算
                        int iTasNum = PbSTD.StringToInt(tasNum);
                        // The reduced quantity is used only for the gain calculations. For
                        // example, a quantity of "10" with TAS 3 computes on "7", while the
                        // displayed quantity set earlier stays "10".
                        if (iTasNum > 0) {
                            ccsValue = PbSTD.IntToString(PbSTD.StringToInt(ccsValue) - iTasNum);
                        }

                        // The gain is rounded to two digits first and then parsed back for the
                        // sum, so the total matches the shown values.
                        strFDYK = PbTradeDetailUtils.calFloatingGain(mmbz, NewPrice, averagePrice, mssl, ccsValue);
                        strFDYK = PbTradeDetailUtils.formatWithDigits(strFDYK, 2);
                        float fdyk = PbSTD.StringToValue(strFDYK);

                        FDYKSum += fdyk;
                        if(isDateBigger == true){
                            strYingLiJiaCha = PbTradeDetailUtils.calYingLiJiaCha(mmbz, NewPrice, averagePrice);
                        }
                        else {
                            strYingLiJiaCha = PbTradeDetailUtils.calYingLiJiaCha(mmbz, strNowPrice, averagePrice);
                        }

                        // The ratio is computed from the unrounded price difference, before that
                        // difference is reformatted on the next lines.
                        strFYBL = PbTradeDetailUtils.calFYBL(strYingLiJiaCha, averagePrice);

                        float fYLJC = PbSTD.StringToValue(strYingLiJiaCha);
                        // The difference is shown with the same PriceDecimal + 1 digits as the
                        // average price.
                        strYingLiJiaCha = String.format(String.format("%%.%df", nPriceDecimal + 1), fYLJC);

                        if(isDateBigger == true){
                            // Same calculation as the floating gain, but with the stored cost from
                            // field "139" in place of the average price.
                            strDINGSHIFYBL = PbTradeDetailUtils.calFloatingGain(mmbz, NewPrice, dingshicbj, mssl, ccsValue);
                        }
                        else{
                            strDINGSHIFYBL = PbTradeDetailUtils.calFloatingGain(mmbz, strNowPrice, dingshicbj, mssl, ccsValue);
                        }
                        strDINGSHIFYBL = PbTradeDetailUtils.formatWithDigits(strDINGSHIFYBL,2);
                        float flDINGSHIFYBL = PbSTD.StringToValue(strDINGSHIFYBL);
                        DINGSHISum += flDINGSHIFYBL;
                    }

                    option.setFDYK(strFDYK);
                    option.setYinlijiacha(strYingLiJiaCha);
                    option.setFuyinbili(strFYBL);
                    if(TextUtils.isEmpty(targetCanUsable)){
                        option.setCangweibl("--");
                    }
                    else{
                        // The ratio is margin divided by targetCanUsable times 100, shown with one
                        // decimal; a margin of 2000 against 8000 gives "25.0%". A zero in either
                        // value gives "--" instead of dividing.
                        float baozhengjin = PbSTD.StringToValue(baozjin);
                        float fzijin = PbSTD.StringToValue(targetCanUsable);
                        if(baozhengjin == 0.0f || fzijin == 0.0f){
                            option.setCangweibl("--");
                        }
                        else{
                            option.setCangweibl(String.format("%.1f%s", (baozhengjin / fzijin * 100),"%"));
                        }
                    }
                    option.setBaozhengjin(PbTradeDetailUtils.roundDecimal(baozjin));
                    option.setDingshifuyin(strDINGSHIFYBL);
                    qHQQOptions.add(option);
                }

                // The totals row is always added last. Only its quantity, available count, gain,
                // timed gain and TAS fields are set; loadListDatas and updateListViewItem both
                // rely on its position at the end.
                if(length > 0 && totalData != null) {
                    totalData.setCcNum(PbSTD.IntToString(ccSum));
                    totalData.setKyNum(PbSTD.IntToString(kySum));
                    totalData.setFDYK(String.format("%.2f",FDYKSum));
                    totalData.setDingshifuyin(String.format("%.2f",DINGSHISum));
                    totalData.setTASNum(PbSTD.IntToString(tasNumSum));
                    qHQQOptions.add(totalData);
                }
            }
        }

        return qHQQOptions;
    }

    /**
     * Recomputes the rows whose quote market equals a pushed entry's MarketID and whose code
     * equals its ContractID, ignoring case, using the raw values stored at load time and a fresh
     * quote. It then rebuilds the totals row and rebinds only the flagged rows that are currently
     * visible. A null mHoldList, adapter, list, data list or targetSubList means nothing happens.
     */
    private void updateListViewItem(ArrayList<PbCodeInfo> targetSubList) {
        if (mHoldList == null || mListAdapter == null || mCCListView == null) {
            return;
        }
        ArrayList<PbFutureOption> ccList = mListAdapter.getDatas();
        if (ccList == null) {
            return;
        }
        if(targetSubList == null){
            return;
        }
        HashMap<String, Boolean> visibleKeyUpdateFlags = new HashMap<>();
        float fFDYKSum = 0.0f;
        float fFDYBLSum = 0.0f;
        for (int i = 0; i < ccList.size(); i++) {
            // The last index is treated as the totals row. Because the loop runs upward, both sums
            // are complete by then, and the totals row is always flagged for redraw.
            if(i == ccList.size() - 1) {
                PbFutureOption item = ccList.get(i);
                item.setFDYK(String.format("%.2f",fFDYKSum));
                item.setDingshifuyin(String.format("%.2f",fFDYBLSum));

                visibleKeyUpdateFlags.put(PbSTD.IntToString(i), true);
                continue;
            }
            // 1、更新 ListView 数据
            boolean isMatch = false;
            PbFutureOption option = ccList.get(i);

            short hqMarket = option.getHqMarket();
            String hqCode = option.getHqCode();
            for (int j = 0; j < targetSubList.size(); j++) {
                PbCodeInfo info = targetSubList.get(j);

                if (info != null) {
                    if(info.MarketID == hqMarket) {
                        if (!TextUtils.isEmpty(info.ContractID)) {
                            if (info.ContractID.equalsIgnoreCase(hqCode)) {
                                isMatch = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isMatch) {
                boolean mmbz = option.getMMBZ();

                // Missing stored values default to "0" for the average price, quantity and TAS
                // count, and to an empty string for the cost price.
                CharSequence average = option.getOriginalAveragePrice();
                String ccjgze = "0";
                if(average != null){
                    ccjgze = average.toString();
                }

                CharSequence cbj = option.getOriginalCBJ();
                String dsdbj = "";
                if(cbj != null){
                    dsdbj = cbj.toString();
                }

                CharSequence ocnum = option.getCcNum();
                String ccnum = "0";
                if(ocnum != null){
                    ccnum = ocnum.toString();
                }

                CharSequence otasnum = option.getTASNum();
                String tasnum = "0";
                if(otasnum != null){
                    tasnum = otasnum.toString();
                }

                int mssl = option.getMSSL();
                String strFDYK = "";
                String strFYBL = "";
                String strYingLiJiaCha = "";
                String strDINGSHIFYBL = "";

                PbStockRecord stockRecord = new PbStockRecord();
                boolean isNeedOption = false;
                isNeedOption = PbHQDataManager.getInstance().getHQData(stockRecord, hqMarket, hqCode, 0);

                // Without a quote, the matched row keeps its previous values, but it is still
                // flagged for redraw below.
                if(isNeedOption) {
                    String strNowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                    PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    String longDate = "";
                    if (currentTradeData != null) {
                        longDate = currentTradeData.trade_date.replaceAll("-", "");
                    }

                    String hqDate = "";
                    if (stockRecord.HQRecord != null) {
                        hqDate = PbSTD.IntToString(stockRecord.HQRecord.nTradeDate);
                    }
                    boolean isDateBigger = false;

                    try {
                        isDateBigger = PbViewTools.isDateOneBigger(longDate, hqDate);
                    } catch (Exception e) {

                    }

                    String NewPrice = "";
                    if (isDateBigger == true) {
                        NewPrice = PbViewTools.getStringByFieldID(stockRecord, 31);
                    } else {
                        NewPrice = strNowPrice;
                    }

                    // 持仓数量扣除TAS数量后参与盈亏计算
                    int iTasNum = PbSTD.StringToInt(tasnum);
                    // As at load time, the TAS count is subtracted only for the gain calculations
                    // and not from the stored quantity.
                    if (iTasNum > 0) {
                        ccnum = PbSTD.IntToString(PbSTD.StringToInt(ccnum) - iTasNum);
                    }

                    strFDYK = PbTradeDetailUtils.calFloatingGain(mmbz, NewPrice, ccjgze, String.valueOf(mssl), ccnum);
                    strFDYK = PbTradeDetailUtils.formatWithDigits(strFDYK, 2);
                    option.setFDYK(strFDYK);
                    if (isDateBigger == true) {
                        strYingLiJiaCha = PbTradeDetailUtils.calYingLiJiaCha(mmbz, NewPrice, ccjgze);
                    } else {
                        strYingLiJiaCha = PbTradeDetailUtils.calYingLiJiaCha(mmbz, strNowPrice, ccjgze);
                    }

                    strFYBL = PbTradeDetailUtils.calFYBL(strYingLiJiaCha, ccjgze);

                    float fYLJC = PbSTD.StringToValue(strYingLiJiaCha);
                    // A negative PriceDecimal is clamped to 0, so the difference always has at
                    // least one decimal; -1 gives "%.1f".
                    strYingLiJiaCha = String.format(String.format("%%.%df", (stockRecord.PriceDecimal >= 0 ? stockRecord.PriceDecimal : 0) + 1), fYLJC);

                    if (isDateBigger == true) {
                        strDINGSHIFYBL = PbTradeDetailUtils.calFloatingGain(mmbz, NewPrice, dsdbj, String.valueOf(mssl), ccnum);
                    } else {
                        strDINGSHIFYBL = PbTradeDetailUtils.calFloatingGain(mmbz, strNowPrice, dsdbj, String.valueOf(mssl), ccnum);
                    }
                    strDINGSHIFYBL = PbTradeDetailUtils.formatWithDigits(strDINGSHIFYBL, 2);

                    option.setYinlijiacha(strYingLiJiaCha);
                    option.setFuyinbili(strFYBL);
                    option.setDingshifuyin(strDINGSHIFYBL);
                }

                visibleKeyUpdateFlags.put(PbSTD.IntToString(i), true);
            }

            // Every non-totals row adds its current gain strings to the sums, so unmatched rows
            // contribute the values they already hold.
            CharSequence ffdyk = option.getFDYK();
            String fdyk = "0";
            if(ffdyk != null){
                fdyk = ffdyk.toString();
            }

            CharSequence ffdybl = option.getDingshifuyin();
            String fdybl = "0";
            if(ffdybl != null){
                fdybl = ffdybl.toString();
            }

            fFDYKSum += PbSTD.StringToValue(fdyk);
            fFDYBLSum += PbSTD.StringToValue(fdybl);
        }

        // Only rows inside the visible window are rebound. For example, with the first visible
        // position 5, the last 9 and one header, i runs from 5 to 9 (end = min(10, size)) and each
        // child is found at i + 1 - 5.
        int visibleStartIndex = mCCListView.getFirstVisiblePosition();
        int visibleEndIndex = mCCListView.getLastVisiblePosition();
        int headerViewCount = mCCListView.getHeaderViewsCount();
        // 包含空置页时的相应值调整
        if (headerViewCount > 0) {
            if (visibleStartIndex != 0) {
                headerViewCount = 1;
            }
        }
        else {
            headerViewCount = 0;
        }
        visibleStartIndex = Math.max(visibleStartIndex, 0);
        visibleEndIndex = Math.min(visibleEndIndex + 1, ccList.size());
        for (int i = visibleStartIndex; i >= 0 && i < ccList.size() && i < visibleEndIndex; i++) {

            Boolean flag = visibleKeyUpdateFlags.get(PbSTD.IntToString(i));
            if (flag!= null && flag){
                View child = mCCListView.getChildAt(i + headerViewCount - mCCListView.getFirstVisiblePosition());
                if(child != null){
                    // Calling getView with the existing child rebinds that row in place, instead
                    // of using notifyDataSetChanged for the whole list.
                    mListAdapter.getView(i, child, mCCListView);
                }
            }
        }
    }

    /**
     * kDirection is set only when the trade market supports PingJin. A missing field "742" counts
     * as 1, the values 1 and 2 map to themselves, and anything else gives 0. The icon then comes
     * from a table chosen by hasOption (position_quanli or position_yiwu icons for options, qh
     * icons otherwise), by the flag in Long, and by kDirection (the _zuo, _jin or plain variant).
     * For example, an option row with Long true and "742" set to "2" gets pb_position_quanli_jin.
     */
    private int getContractImageResId(boolean hasOption, boolean Long,String tradeMarket,JSONObject contractObj){

        int imgId = 0;
        int kDirection = 0;
        if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
            String pjs = contractObj.getAsString("742");
            int nPjs = 1;
            if(pjs != null){
                nPjs = PbSTD.StringToInt(pjs);
            }
            if(nPjs == 1){
                kDirection = 1;
            }
            else if(nPjs == 2){
                kDirection = 2;
            }
            else{
                kDirection = 0;
            }
        }

        if (hasOption == true) {
            if (Long) {
                switch (kDirection){
                    case 1:
                        imgId = R.drawable.pb_position_quanli_zuo;
                        break;
                    case 2:
                        imgId = R.drawable.pb_position_quanli_jin;
                        break;
                    case 0:
                    default:
                        imgId = R.drawable.pb_position_quanli;
                        break;
                }
            } else {
                switch (kDirection){
                    case 1:
                        imgId = R.drawable.pb_position_yiwu_zuo;
                        break;
                    case 2:
                        imgId = R.drawable.pb_position_yiwu_jin;
                        break;
                    case 0:
                    default:
                        imgId = R.drawable.pb_position_yiwu;
                        break;
                }
            }
        } else {
            if (Long) {
                switch (kDirection){
                    case 1:
                        imgId = R.drawable.pb_duozuo_qh;
                        break;
                    case 2:
                        imgId = R.drawable.pb_duojin_qh;
                        break;
                    case 0:
                    default:
                        imgId = R.drawable.pb_duocang_qh;
                        break;
                }
            } else {
                switch (kDirection){
                    case 1:
                        imgId = R.drawable.pb_kongzuo_qh;
                        break;
                    case 2:
                        imgId = R.drawable.pb_kongjin_qh;
                        break;
                    case 0:
                    default:
                        imgId = R.drawable.pb_kongcang_qh;
                        break;
                }
            }
        }
        return imgId;
    }


    /**
     * A null response is ignored and the current rows are kept. A null marketDataRsp is accepted
     * and only makes the ratio column show "--".
     */
    public void reloadData(JSONObject jsonObj,JSONObject marketDataRsp) {
        if (jsonObj ==null){
            return;
        }
            loadListDatas(jsonObj, marketDataRsp);
    }

    /**
     * Updates that arrive during a drag are dropped, not queued; the idle-state handler asks the
     * fragment to push data again.
     */
    public void updateListView(ArrayList<PbCodeInfo> targetSubList) {
        if(mIsCCListScrolling == true){
            return;
        }
        updateListViewItem(targetSubList);
    }

    /**
     * A tap anywhere on the row is forwarded to the row's inner qq_trade_cc_layout, so both behave
     * the same way.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View clickView = view.findViewById(R.id.qq_trade_cc_layout);
        if (clickView != null) {
            clickView.performClick();
        }
    }

    @Override
    public void onScrollToLeftEdge() {
        // At the left edge only the right arrow shows, at the right edge only the left arrow
        // shows, and in between both arrows show.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * This callback and onScrollChanged are required by the listener interface and do nothing
     * here.
     */
    @Override
    public void onScrollStoped() {

    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {

    }
}
