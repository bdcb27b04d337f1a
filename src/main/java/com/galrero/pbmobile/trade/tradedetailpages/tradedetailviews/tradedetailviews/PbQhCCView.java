/*
 * Shows a futures and options holdings list. It parses a JSON response whose rows are keyed by
 * numeric field ids into PbFutureOption items and gives them to
 * PbQHQQTradePositionListViewAdapter. updateData chooses between two paths. A full rebuild
 * (loadListDatas, then initListDatas) runs when data is new or changed. A light refresh
 * (updateListViewItem) only recomputes floating profit and loss for the visible rows from the
 * latest quotes. mHoldList keeps the last parsed array, and the light refresh does nothing until a
 * rebuild has filled it. The constructor does not call setupExpansionLayoutListener, so the owner
 * must call it for the list to be re-notified after an expand or collapse.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.adapter.PbQHQQTradePositionListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQhCCView extends LinearLayout implements AdapterView.OnItemClickListener
{
	protected Context mContext;
	/*屏幕长宽*/
	private DisplayMetrics mScreenSize;
	/*加载简洁版布局*/
	private View mView;
	private ListView mCCListView;
    /**
     * Passed to the adapter when it is created; this class itself sends nothing through it.
     */
    private Handler	mHandler;

    private PbQHQQTradePositionListViewAdapter mListAdapter;

	/**
	 * Holds a copy of the "data" array from the last rebuild, cleared and refilled each time;
	 * while it is null, updateListViewItem returns at once.
	 */
	private JSONArray mHoldList;

	/**
	 * mHandler is assigned before initView because initView passes it to the adapter constructor.
	 */
	public PbQhCCView(Context context, Handler handler)
    {
		super(context);
		mContext = context;
		this.mHandler = handler;
        initData();
		initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

	private void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null root, so its root layout params are not applied; the
		// MATCH_PARENT params below set them by hand.
		mView=inflater.inflate(R.layout.pb_jy_qh_cc_view, null);

		// INVISIBLE rather than GONE keeps the width of the available-quantity header when the WP
		// login flag is set.
		if (PbGlobalData.getInstance().isWPLogin() == true) {
			View kyTextView =mView.findViewById(R.id.qh_jy_ky);
			kyTextView.setVisibility(View.INVISIBLE);
		}

		LinearLayout.LayoutParams cfgViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(cfgViewParam);

		setFocusable(true);
		setFocusableInTouchMode(true);

		// initView runs once from the constructor, so this guard always passes; the adapter starts
		// with an empty list that rebuilds replace.
		if (mCCListView==null) {
			mCCListView = mView.findViewById(R.id.pb_qq_trade_cc_listview);
			mCCListView.setOnItemClickListener(this);
            mListAdapter = new PbQHQQTradePositionListViewAdapter(mContext, new ArrayList<PbFutureOption>(), mHandler);
            mCCListView.setAdapter(mListAdapter);
		}

		initViewColors();

		addView(mView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}

	/**
	 * Public so the owner can reapply the theme colors; each string is a theme color id resolved
	 * by PbThemeManager.
	 */
	public void initViewColors()
    {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.rl_qh_cc_tab,"c_4_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_4_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_contract,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.qh_jy_kcky,"c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.qh_jy_ky,"c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_average_price,"c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_fudongyingku,"c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider,"c_4_12");
	}

	/**
	 * Registers with the parent IExpandingListLayout found through the context, if there is one,
	 * so the adapter is re-notified when an expand or collapse finishes; start events are ignored.
	 */
	public void setupExpansionLayoutListener() {
        IExpandingListLayout iExpandingListLayout = ExpandingUtils.getParentDelegate(getContext());
        if (iExpandingListLayout != null) {
            iExpandingListLayout.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
                @Override
                public void onExpandingStart() {
                   
                }

                @Override
                public void onExpandingEnd() {
                    notifyDataSet();
                }

                @Override
                public void onCollapseStart() {

                }

                @Override
                public void onCollapseEnd() {
                    notifyDataSet();
                }
            });
        }
    }

    /**
     * Rows are built at once; only the swap of adapter data goes through
     * ExpandingUtils.notifyDataChangedIfNotExpanding, and the lambda captures the finished list.
     */
    private void loadListDatas(JSONObject data)
    {
        ArrayList<PbFutureOption> listDatas = initListDatas(data);
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> mListAdapter.setDatas(listDatas));
    }

    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

	/**
	 * An index of -1 clears the adapter's checked row before the redraw.
	 */
	public void resetCurrentIndex()
    {
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
	}

    /**
     * Callers pass a non-null data object. If it has no "data" array, the result is an empty list
     * and mHoldList is left empty.
     */
    private ArrayList<PbFutureOption> initListDatas(JSONObject data)
    {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
		}
		// Clearing first makes mHoldList mirror only the latest response, not an accumulation.
		mHoldList.clear();
        ArrayList<PbFutureOption> listItems = new ArrayList<>();

        JSONArray orderList = (JSONArray) data.get("data");

        if(orderList != null){
            mHoldList.addAll(orderList);

            int count = mHoldList.size();

            for (int i = 0; i < count; i++) {
                PbFutureOption item = new PbFutureOption();

                JSONObject orderData = (JSONObject) mHoldList.get(i);

                //证券代码
                String strContractId = orderData.getAsString("63");
                String tradeMarket = orderData.getAsString("54");
                item.setTradeCode(strContractId);
                item.setTradeMarket(tradeMarket);

                // Trade data is fetched for each row; when it is null or has no mapping, the
                // static PbTradeData mapping below is used instead.
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                PbCodeInfo tdCodeInfo = null;
                if(null != tradeData)
                {
                    tdCodeInfo = tradeData.getHQCodeInfoFromTrade(tradeMarket, strContractId);
                }

                String strCode;
                String strHQCode = "";
                int iHQMarket;
                // On the trade-data path strCode is left empty, so the display name comes from the
                // name table later; the fallback path may fill strCodeBuf with a name directly.
                if(tdCodeInfo != null)
                {
                    iHQMarket = tdCodeInfo.MarketID;
                    strHQCode = tdCodeInfo.ContractID;
                    strCode = "";
                }
                else
                {
                    StringBuffer strHQCodeBuf = new StringBuffer();
                    StringBuffer strCodeBuf = new StringBuffer();
                    iHQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, strContractId, strHQCodeBuf, strCodeBuf);
                    strHQCode = strHQCodeBuf.toString();
                    strCode = strCodeBuf.toString();
                }

                // The quote APIs take the market as a short, so the int market id is narrowed once
                // and reused.
                short shHQMarket = (short) iHQMarket;
                item.setHqMarket(shHQMarket);
                item.setHqCode(strHQCode);

                PbNameTableItem nameTable = PbHQDataManager.getInstance().getNameTableItem(shHQMarket, strHQCode);

                // GroupFlag stays 0 when the name table has no entry, and that 0 is what the
                // option-type checks below receive.
                short GroupFlag = 0;
                if (nameTable != null) {
                    GroupFlag = nameTable.GroupFlag;
                    item.setGroupFlag(GroupFlag);
                    // The name-table contract name is used only when neither path produced a name.
                    if (TextUtils.isEmpty(strCode)) {
                        strCode = nameTable.ContractName;
                    }
                }

                // The parsed direction is stored as MSSL so updateListViewItem can pass it back to
                // calFloatingGain without the JSON.
                String strDir = orderData.getAsString("244");
                int intDir = PbSTD.StringToInt(strDir);
                item.setMSSL(intDir);

                boolean isQHQQ = PbDataTools.isStockQHQiQuan(iHQMarket, GroupFlag);
                item.setQHQQ(isQHQQ);

                boolean isGZQQ = PbDataTools.isStockGZQiQuan(iHQMarket, GroupFlag);
                item.setGZQQ(isGZQQ);

                // TBBZ is only set for a non-empty value; otherwise the item keeps its default.
                String sTBBZ = orderData.getAsString("119");
                if(sTBBZ != null && !sTBBZ.isEmpty()){
                    item.setTBBZ(sTBBZ);
                }

                //合约名称

                if (strCode == null || strCode.isEmpty()) {
                    strCode = "";
                }

                // Name fallback order: the name from the mapping or name table, then field "64",
                // then the contract id from field "63".
                if (strCode == null || strCode.isEmpty()) {
                    strCode = orderData.getAsString("64");
                }
                if (strCode == null || strCode.isEmpty()) {
                    strCode = orderData.getAsString("63");
                }

                // For option rows, a name that separateStringByGouGuorCP splits is shown on two
                // lines, parts 0 and 1; if the split fails, the name is unchanged.
                if (isQHQQ || isGZQQ) {
                    StringBuilder sbName = new StringBuilder();
                    ArrayList<String> arrStrings = new ArrayList<>();
                    if (PbDataTools.separateStringByGouGuorCP(strCode, arrStrings)) {
                        sbName.append(arrStrings.get(0));
                        sbName.append("\n");
                        sbName.append(arrStrings.get(1));
                        strCode = sbName.toString();
                    }
                }

                item.setHyName(strCode);

                //判断备兑还是权利
                boolean isMMBZ = false;
                // isMMBZ is true only when field "112" parses to 0, for example "0" gives true and
                // "1" gives false. It drives the icon choice, the due-days text and the sign
                // handling in calFloatingGain.
                String strMMBZ = orderData.getAsString("112");
                if (PbSTD.StringToValue(strMMBZ) == 0.00f) {
                    isMMBZ = true;
                }
                item.setMMBZ(isMMBZ);

                //持仓数量
                String strCCNum = orderData.getAsString("135");
                // Quantities are parsed as float and truncated before formatting, so "12.0"
                // becomes "12".
                item.setCcNum(PbSTD.IntToString((int) PbSTD.StringToValue(strCCNum)));

                //可用
                String strKY = orderData.getAsString("137");
                item.setKyNum(PbSTD.IntToString((int) PbSTD.StringToValue(strKY)));

                PbStockRecord StockRecord = new PbStockRecord();
                boolean hasHQData = false;
                // Option rows get the bao icon when isMMBZ is false; the due date, days left and
                // margin are filled only when a quote is found.
                if (isQHQQ || isGZQQ)
                {
                    if (!isMMBZ) {
                        item.setImage_three(PbContractDetailUtil.getBaoIconResId());
                    }
                    hasHQData = PbHQDataManager.getInstance().getHQData(StockRecord, shHQMarket, strHQCode, 0);
                    if(hasHQData){
                        item.setImage_two(PbContractDetailUtil.getQiIconResId());

                        String strDueDate = "";
                        if (StockRecord.OptionRecord != null) {
                            strDueDate = PbViewTools.getStringByFieldID(StockRecord, 308);
                        }
                        item.setDueDate(strDueDate);

                        int iDueDays = 0;
                        if (StockRecord.OptionRecord != null) {
                            // Days left count from the market's current trade date to the option's
                            // strike date.
                            int iHQMarketDate = PbHQDataManager.getInstance().getMarketTradeDate(iHQMarket);
                            iDueDays = PbViewTools.getDaysDruationFromToday(iHQMarketDate, StockRecord.OptionRecord.StrikeDate);
                        }
                        item.setDays(iDueDays);

                        String strDueDays = "";
                        // Positive days give text like "剩余3天". At 0 the text depends on isMMBZ.
                        // Negative days leave an empty string.
                        if (iDueDays > 0) {
                            strDueDays = String.format("剩余%d天", iDueDays);
                        } else if (iDueDays == 0) {
                            if(isMMBZ) {
                                strDueDays = "剩余0天";
                            }else{
                                strDueDays = "等待权利方行权";
                            }
                        }
                        item.setDueDays(strDueDays);

                        String strBaoZJ = orderData.getAsString("152");
                        // The margin from field "152" is always shown with two decimals, so "1500"
                        // becomes "1500.00".
                        strBaoZJ = String.format("%.2f", PbSTD.StringToValue(strBaoZJ));
                        item.setBaoZJ(strBaoZJ);
                    }
                }
                else
                {
                    // Non-option rows look up a quote only to know whether cost and profit can be
                    // computed below.
                    hasHQData = PbHQDataManager.getInstance().getHQData(StockRecord, shHQMarket, strHQCode, 0);
                }

                {
                    // 判断平今属性并设置图标.
                    item.setImage_one(getContractImageResId(isQHQQ || isGZQQ, isMMBZ, tradeMarket, orderData));
                }
                //成本
                String strAveragePrice = orderData.getAsString("136");
                // "--" stays as the profit and loss whenever no quote was found.
                String strFDYK = "--";
                String strCost = "";
                if(hasHQData) {
                    short shPriceNum = StockRecord.PriceDecimal;
                    try {
                        float fAveragePrice = PbSTD.StringToValue(strAveragePrice);
                        // The cost uses one decimal more than the quote's PriceDecimal: with
                        // PriceDecimal 2 the format is "%.3f", so 3.5 is shown as "3.500". If this
                        // fails, strCost stays "".
                        String format = String.format("%%.%df", shPriceNum + 1);
                        strCost = String.format(format, fAveragePrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Without a quote, the raw cost string is shown with trailing zeros trimmed by
                    // subZeroAndDot, or "--" when it is empty.
                    if (!TextUtils.isEmpty(strAveragePrice)) {
                        strCost = PbSTD.subZeroAndDot(strAveragePrice);
                    }else{
                        strCost = "--";
                    }
                }
                item.setAveragePrice(strCost);
                // The unformatted cost is kept because updateListViewItem recomputes profit from
                // it, not from the display string.
                item.setOriginalAveragePrice(strAveragePrice);

                if(hasHQData) {
                    // Profit and loss uses the current price from getStrNowPriceWithBasePrice(5,
                    // ...), the raw cost, the direction and the quantity, then rounds to two
                    // digits.
                    String strFloatProfitLoss = PbTradeDetailUtils.calFloatingGain(isMMBZ?true:false, PbViewTools.getStrNowPriceWithBasePrice(5, StockRecord), strAveragePrice, strDir, strCCNum);
                    strFDYK = PbTradeDetailUtils.formatWithDigits(strFloatProfitLoss, 2);
                }
                item.setFDYK(strFDYK);

                listItems.add(item);
            }
        }

        return listItems;
    }

    /**
     * Refreshes only the profit and loss of the rows on screen, then rebinds their existing views,
     * with no full notifyDataSetChanged.
     */
    private void updateListViewItem()
    {
        if(mHoldList == null)
            return;
        if(mListAdapter == null)
            return;
        if (mCCListView == null)
            return;
        ArrayList<PbFutureOption> listDatas = mListAdapter.getDatas();
        if(listDatas == null)
            return;

        int first = Math.max(mCCListView.getFirstVisiblePosition(), 0);
        // The end is one past the last visible child, capped at the list size. For example, with
        // first 4, 6 children and 20 items, rows 4 to 10 are updated; row 10 has no child, so only
        // its data changes.
        int total = Math.min(mCCListView.getChildCount() + first + 1, listDatas.size());

        PbStockRecord stockRecord;
        for(int i = first; i < total; i++)
        {
            PbFutureOption optionData = listDatas.get(i);

            boolean isQHQQ = optionData.isQHQQ();
            boolean isGZQQ = optionData.isGZQQ();
            boolean isMMBZ = optionData.getMMBZ();

            String strFDYK = "--";
            String strCCNum = "0";
            int iMSSL;
            String strAveragePrice = "0";

            String strHQCode;
            short shHQMarket;
            shHQMarket = optionData.getHqMarket();
            strHQCode = optionData.getHqCode();

            CharSequence averagePrice = optionData.getOriginalAveragePrice();
            if(averagePrice != null)
            {
                strAveragePrice = averagePrice.toString();
            }

            CharSequence ccNum = optionData.getCcNum();
            if(ccNum != null)
            {
                strCCNum = ccNum.toString();
            }

            iMSSL = optionData.getMSSL();

            stockRecord = new PbStockRecord();
            // For option rows without an OptionRecord, "--" is passed to formatWithDigits. If no
            // quote is found, the row keeps its previous value.
            if (isQHQQ || isGZQQ) {
                if (PbHQDataManager.getInstance().getHQData(stockRecord, shHQMarket, strHQCode, 0)) {
                    String strNewPrice = "";
                    String strFloatProfitLoss = "--";
                    strNewPrice = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                    if(stockRecord.OptionRecord != null)
                    {
                        strFloatProfitLoss = PbTradeDetailUtils.calFloatingGain(isMMBZ?true:false, strNewPrice, strAveragePrice, String.valueOf(iMSSL), strCCNum);
                    }
                    optionData.setFDYK(PbTradeDetailUtils.formatWithDigits(strFloatProfitLoss, 2));
                }
            }else{
                // Non-option rows likewise keep their previous profit and loss when no quote is
                // found.
                if (PbHQDataManager.getInstance().getHQData(stockRecord, shHQMarket, strHQCode, 0)) {
                    String strNewPrice = "";
                    String strFloatProfitLoss;

                    strNewPrice = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);

                    strFloatProfitLoss = PbTradeDetailUtils.calFloatingGain(isMMBZ?true:false, strNewPrice, strAveragePrice, String.valueOf(iMSSL), strCCNum);
                    strFDYK = PbTradeDetailUtils.formatWithDigits(strFloatProfitLoss, 2);
                    optionData.setFDYK(strFDYK);
                }
            }

            // Child indexes are relative to the first visible position, so list position i maps to
            // child i minus that position.
            View view = mCCListView.getChildAt(i - mCCListView.getFirstVisiblePosition());

            if(view != null)
            {
                // The current child is passed as convertView so the adapter can rebind it; the
                // returned view is not used.
                mListAdapter.getView(i, view, mCCListView);
            }
        }
    }

    /**
     * Picks one of 12 drawables: option or future, then bIsDuo (the caller's isMMBZ), then a close
     * flag of 0, 1 or 2. For example, a market that supports it, with "742" = "2", an option and
     * bIsDuo true, gives pb_position_quanli_jin.
     */
    private int getContractImageResId(boolean isQiQuan, boolean bIsDuo, String tradeMarket, JSONObject info)
    {
        int iRetResId = 0;

        // The flag stays 0, giving the plain icon, when the market does not support closing
        // today's positions separately.
        boolean bPingJin = PbTradeData.IsTradeMarketSupportPingJin(tradeMarket);
        // 画面也是根据这个000742(是不是平今)进行判断
        int iPingJinFlag = 0;
        if (bPingJin) {
            String strPingJin = info.getAsString("742");
            // A missing "742" counts as 1; any value other than 1 or 2 leaves the flag at 0.
            int intPingJinFlag = strPingJin != null ? PbSTD.StringToInt(strPingJin) : 1;
            if (intPingJinFlag == 1) { // 平昨
                iPingJinFlag = 1;
            } else if (intPingJinFlag == 2) { // 平今
                iPingJinFlag = 2;
            }
        }

        if (isQiQuan) {
            if (bIsDuo) {
                switch (iPingJinFlag)
                {
                    case 1:
                        iRetResId = R.drawable.pb_position_quanli_zuo;
                        break;
                    case 2:
                        iRetResId = R.drawable.pb_position_quanli_jin;
                        break;
                    default:
                        iRetResId = R.drawable.pb_position_quanli;
                        break;
                }
            } else {
                switch (iPingJinFlag)
                {
                    case 1:
                        iRetResId = R.drawable.pb_position_yiwu_zuo;
                        break;
                    case 2:
                        iRetResId = R.drawable.pb_position_yiwu_jin;
                        break;
                    default:
                        iRetResId = R.drawable.pb_position_yiwu;
                        break;
                }
            }
        } else {
            if (bIsDuo) {
                switch (iPingJinFlag)
                {
                    case 1:
                        iRetResId = R.drawable.pb_duozuo_qh;
                        break;
                    case 2:
                        iRetResId = R.drawable.pb_duojin_qh;
                        break;
                    default:
                        iRetResId = R.drawable.pb_duocang_qh;
                        break;
                }
            } else {
                switch (iPingJinFlag)
                {
                    case 1:
                        iRetResId = R.drawable.pb_kongzuo_qh;
                        break;
                    case 2:
                        iRetResId = R.drawable.pb_kongjin_qh;
                        break;
                    default:
                        iRetResId = R.drawable.pb_kongcang_qh;
                        break;
                }
            }
        }

        return iRetResId;
    }

	/**
	 * New or changed data triggers a full rebuild, skipped when data is null; otherwise data is
	 * ignored and only the visible rows are refreshed from quotes.
	 */
	public void updateData(JSONObject data, boolean bNewData, boolean bDataCmp)
	{
        if(bNewData || bDataCmp) {
            if(data != null)
                loadListDatas(data);
        }else{
            updateListViewItem();
        }
    }

    /**
     * Always rebuilds from the given data, regardless of the flags updateData checks.
     */
    public void reloadData(JSONObject data)
    {
        if(data == null)
            return;
        loadListDatas(data);
    }

    public void updateListView()
    {
        updateListViewItem();
    }

    /**
     * A row tap is forwarded to the row's qq_trade_cc_layout click handler, if the row has that
     * view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View cancelLayout = view.findViewById(R.id.qq_trade_cc_layout);
        if (cancelLayout != null) {
            cancelLayout.performClick();
        }
    }
}
