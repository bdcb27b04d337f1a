/*
 * Shows a list of positions in a ListView and refreshes its floating profit and loss column as
 * quotes are pushed. updateData and updateDataZDC are the entry points. A full load goes through
 * initListDatas, which rebuilds mHoldList and mDatas with one PbFutureOption row per entry of the
 * response's "data" array, then hands mDatas to the adapter through
 * ExpandingUtils.notifyDataChangedIfNotExpanding. An incremental call goes through
 * updateListViewItem, which recomputes the gain for rows whose contract appears in the pushed code
 * list and rebinds the rows that are visible. The ZDC load keeps only option rows, and
 * setupExpansionLayoutListener re-notifies the adapter after an expand or collapse ends.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.os.Handler;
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
import com.galrero.pbmobile.trade.adapter.PbQHQQZdcPositionListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 描述   持仓列表视图
 */
public class PbQhZdcCCView extends LinearLayout implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    private View mView;
    /**
     * Handed to the list adapter when it is created; this class never posts to it itself.
     */
    private Handler mHandler = null;
    private ListView mCCListView;

    private PbQHQQZdcPositionListViewAdapter mListAdapter;  //持仓适配器
    private DisplayMetrics mScreenSize;//屏幕的大小

    /**
     * Raw copy of the last loaded "data" array, created lazily on the first load;
     * updateListViewItem only checks it for null to tell whether a load has happened.
     */
    private JSONArray mHoldList;
    /**
     * Row models rebuilt from scratch on each load and changed in place by push updates;
     * updateListViewItem uses an index into this list as the adapter position.
     */
    private ArrayList<PbFutureOption> mDatas;

    /**
     * The handler is stored before initView runs because initView passes it to the adapter.
     */
    public PbQhZdcCCView(Context context,Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;

        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        mDatas = new ArrayList<>();
    }

    private void initView(Context context) {
        // 加载我们自定义的布局文件
        mView = LayoutInflater.from(context).inflate(R.layout.pb_jy_qh_cc_view, null);
        // The layout was inflated with a null parent, so its params must be set explicitly or it
        // would not fill this container.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // mCCListView is null only on the first call, so a repeated call does not create a second
        // adapter or listener.
        if (mCCListView == null) {
            mCCListView = mView.findViewById(R.id.pb_qq_trade_cc_listview);
            mCCListView.setOnItemClickListener(this);
            mListAdapter = new PbQHQQZdcPositionListViewAdapter(mContext,mHandler);
            mCCListView.setAdapter(mListAdapter);
        }

        initViewColors();
        addView(mView);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));//设置布局的大小
    }

    /**
     * Maps each header view id inside mView to a theme color id string; mView must already be
     * inflated, so this works only after initView.
     */
    public void initViewColors() {
        PbThemeManager sharedInstance = PbThemeManager.getInstance();
        sharedInstance.setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_cc_tab, "c_4_2");
        sharedInstance.setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");
        sharedInstance.setTextColorByResIdWithPbColorId(mView, R.id.tv_contract, "c_1_7");
        sharedInstance.setTextColorByResIdWithPbColorId(mView, R.id.qh_jy_kcky, "c_1_10");
        sharedInstance.setTextColorByResIdWithPbColorId(mView, R.id.qh_jy_ky, "c_1_7");
        sharedInstance.setTextColorByResIdWithPbColorId(mView, R.id.tv_average_price, "c_1_7");
        sharedInstance.setTextColorByResIdWithPbColorId(mView, R.id.tv_fudongyingku, "c_1_7");
        sharedInstance.setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
    }

    /**
     * Does nothing when no expanding parent is found for the context; otherwise only the two end
     * callbacks act, redrawing the list once an expand or collapse animation has finished.
     */
    public void setupExpansionLayoutListener() {
        IExpandingListLayout parentDelegate = ExpandingUtils.getParentDelegate(getContext());
        if (parentDelegate == null) {
            return;
        }

        parentDelegate.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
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

    /**
     * Full load that keeps every row kind; the adapter gets mDatas through ExpandingUtils rather
     * than directly.
     */
    private void loadListDatas(JSONObject jsonBody) {
        initListDatas(jsonBody, false);
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> mListAdapter.setDatas(mDatas));
    }

    /**
     * Same as loadListDatas, except initListDatas drops every row that is not an option.
     */
    private void loadZdcListDatas(JSONObject jsonBody) {
        initListDatas(jsonBody, true);
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> mListAdapter.setDatas(mDatas));
    }

    public  void notifyDataSet(){
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 重置当前被选的下标
     */
    public void resetCurrentIndex() {
        // -1 matches no list position, so no row stays checked after the redraw.
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
    }

    // 数据初始化
    private void initListDatas(JSONObject jsonBody, boolean isZdcData) {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        // Both lists are cleared before the response is read, so a response without "data" leaves
        // an empty list rather than stale rows.
        mHoldList.clear();
        mDatas.clear();
        // jsonBody must be non-null (both callers check), and a "data" value that is not a
        // JSONArray throws ClassCastException here.
        JSONArray result = (JSONArray) jsonBody.get("data");
        if (null != result) {
            mHoldList.addAll(result);
        } else {
            return;
        }
        int size = mHoldList.size();
        for (int index = 0; index < size; index++) {
            PbFutureOption item = new PbFutureOption();
            JSONObject obj = (JSONObject) mHoldList.get(index);
            String tradeCode = obj.getAsString("63");
            String tradeMarket = obj.getAsString("54");
            item.setTradeCode(tradeCode);
            item.setTradeMarket(tradeMarket);
            StringBuffer hqMarketBuf = new StringBuffer();
            StringBuffer hqCodeBuf = new StringBuffer();
            // The conversion fills both buffers; its return value is used below as the quote
            // market number, and as the market argument of isStockQHQiQuan.
            int ret = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCode, hqMarketBuf, hqCodeBuf);
            String hqCode = hqMarketBuf.toString();
            String hqMarket = hqCodeBuf.toString();
            short nHQMarket = (short) ret;
            item.setHqMarket(nHQMarket);
            item.setHqCode(hqCode);
            // When the contract is not in the name table, groupFlag stays 0, and that value still
            // feeds the option check below.
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(nHQMarket, hqCode);
            short groupFlag = 0;
            if (null != nameTableItem) {
                groupFlag = nameTableItem.GroupFlag;
                item.setGroupFlag(groupFlag);
            }
            String msslStr = obj.getAsString("244");
            // The parsed multiplier is stored on the row, while the raw string msslStr is kept for
            // calFloatingGain.
            item.setMSSL(PbSTD.StringToInt(msslStr));
            boolean isQHQQ = PbDataTools.isStockQHQiQuan(ret, groupFlag);
            item.setQHQQ(isQHQQ);
            String tbbz = obj.getAsString("119");
            if (tbbz != null && !tbbz.isEmpty()) {
                item.setTBBZ(tbbz);
            }
            //合约
            if (hqMarket == null || hqMarket.isEmpty()) {
                hqMarket = "";
            }
            // An empty converted name falls back to field 64, then to field 63, the trade code
            // read above.
            if (hqMarket == null || hqMarket.isEmpty()) {
                hqMarket = obj.getAsString("64");
            }
            if (hqMarket == null || hqMarket.isEmpty()) {
                hqMarket = obj.getAsString("63");
            }
            if (isQHQQ) {
                StringBuilder sb = new StringBuilder();
                ArrayList<String> result1 = new ArrayList<String>();
                // For option rows the name is split into two parts joined by a newline; when the
                // split returns false the name is left whole.
                if (PbDataTools.separateStringByGouGuorCP(hqMarket, result1)) {
                    hqMarket = sb.append(result1.get(0)).append("\n").append(result1.get(1)).toString();
                }
            }
            item.setHyName(hqMarket);
            //买卖标志
            boolean mmbz = true ? PbSTD.StringToValue(obj.getAsString("112")) == 0.0f : false;
            item.setMMBZ(mmbz);
            //持仓量
            String ccNumStr = obj.getAsString("135");
            //持仓均价
            String averagePriceStr = obj.getAsString("136");
            //可用量
            String kyNumStr = obj.getAsString("137");
            // Filled by getHQData; when no quote exists it keeps its defaults, hasRet stays false,
            // the price decimals stay 0 and the gain stays "--".
            PbStockRecord optionRecord = new PbStockRecord();
            boolean hasRet = false;

            if (isQHQQ) {//期权行情数据
                if (mmbz) {
                    int imageResId = R.drawable.pb_position_quanli;
                } else {
                    int imageResId = R.drawable.pb_position_yiwu;
                    //保证金
                    item.setImage_three(PbContractDetailUtil.getBaoIconResId());
                }

                // When this lookup fails, the option row gets no expiry text, day count or margin,
                // but is still added with its images and amounts.
                hasRet = PbHQDataManager.getInstance().getHQData(optionRecord, nHQMarket, hqCode, 0);
                if (hasRet) {
                    item.setImage_two(PbContractDetailUtil.getQiIconResId());
                    //期权 剩余天数
                    String dueDate = "";
                    if (optionRecord.OptionRecord != null) {
                        // The due date text is read by field id 308, and only when the record has
                        // an option sub-record; otherwise it stays empty.
                        dueDate = PbViewTools.getStringByFieldID(optionRecord, 308);
                    }
                    item.setDueDate(dueDate);
                    int days = 0;
                    if (optionRecord.OptionRecord != null) {
                        // Counts days from the market's current trade date to the strike date;
                        // without an option sub-record the count stays 0.
                        days = PbViewTools.getDaysDruationFromToday(
                                PbHQDataManager.getInstance().getMarketTradeDate(optionRecord.MarketID),
                                optionRecord.OptionRecord.StrikeDate);
                    }
                    item.setDays(days);
                    if (days > 0) {
                        // For example, days 3 gives "剩余3天".
                        item.setDueDays(String.format("剩余%d天", days));
                    } else if (days == 0) {
                        //期权今日到期进行特殊处理
                        if (optionRecord.OptionRecord != null && optionRecord.OptionRecord.StrikeDate > 0) {
                            if (mmbz) {
                                item.setDueDays("剩余0天");
                            } else {
                                item.setDueDays("等待权利方行权");
                            }
                        } else {
                            item.setDueDays("剩余--天");
                        }
                    } else {
                        //剩余天数为负时清空剩余天数字段
                        item.setDueDays("");
                    }
                    String baoZJStr = obj.getAsString("152");//保证金
                    // Margin is always shown with two decimals, e.g. "1234.5" becomes "1234.50".
                    String baoZJ = String.format("%.2f", PbSTD.StringToValue(baoZJStr));
                    item.setBaoZJ(baoZJ);
                }
            } else {
                // ZDC loads skip non-option rows entirely; continue here means they never reach
                // mDatas.
                if (isZdcData) {
                    continue;
                }
                // hasRet from this lookup decides the price decimals and whether a floating gain
                // is computed below.
                hasRet = PbHQDataManager.getInstance().getHQData(optionRecord, nHQMarket, hqCode, 0);
                boolean isPingjin = PbTradeData.IsTradeMarketSupportPingJin(tradeMarket);
                int jyPingTagValue = 0;
                if (isPingjin) {
                    String pingTag = obj.getAsString("742");
                    jyPingTagValue = (pingTag != null) ? PbSTD.StringToInt(pingTag) : 1;
                    if (jyPingTagValue == 1)
                        jyPingTagValue = 1;
                    else if (jyPingTagValue == 2)
                        jyPingTagValue = 2;
                    else
                        jyPingTagValue = 0;
                }
                if (mmbz) {//多仓
                    int imageResId = jyPingTagValue == 1 ? R.drawable.pb_duozuo_qh : jyPingTagValue == 2 ? R.drawable.pb_duojin_qh : R.drawable.pb_duocang_qh;
                } else {
                    int imageResId = jyPingTagValue == 1 ? R.drawable.pb_kongzuo_qh : jyPingTagValue == 2 ? R.drawable.pb_kongjin_qh : R.drawable.pb_kongcang_qh;
                }
            }

            // getContractImageResId picks the row image from the option flag, the direction and
            // the per-market tag.
            item.setImage_one(getContractImageResId(isQHQQ, mmbz, tradeMarket,obj));
            // Amounts are parsed as floats and truncated by the int cast, e.g. "12.0" becomes
            // "12".
            item.setCcNum(PbSTD.IntToString((int) PbSTD.StringToValue(ccNumStr)));
            item.setKyNum(PbSTD.IntToString((int) PbSTD.StringToValue(kyNumStr)));

            short digits = 0;
            if (hasRet)//行情数据存在时使用其小数位数
            {
                digits = optionRecord.PriceDecimal;
            }
            String averagePriceStr0 = "";
            try {
                float averagePriceFloat = PbSTD.StringToValue(averagePriceStr);
                // The average price gets one decimal more than the quote's price decimals: with
                // PriceDecimal 2 the pattern is "%.3f", so "3500.1" shows as "3500.100"; without a
                // quote it is "%.1f".
                Object[] formatArgs = {(digits + 1)};
                String aFormat = "%%.%df";
                String fmt = String.format(aFormat, formatArgs);
                averagePriceStr0 = String.format(fmt, averagePriceFloat);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            item.setAveragePrice(averagePriceStr0);
            //保留原始均价，用于刷新浮动盈亏
            item.setOriginalAveragePrice(averagePriceStr);
            String fdyk = "--";
            if (hasRet) {
                // The gain is computed from the current price string of the quote record, the
                // unformatted average price, the multiplier and the position amount, then
                // formatted to 2 digits.
                String strPrice = PbViewTools.getStrNowPriceWithBasePrice(5, optionRecord);
                fdyk = PbTradeDetailUtils.formatWithDigits(
                        PbTradeDetailUtils.calFloatingGain(mmbz, strPrice, averagePriceStr, msslStr, ccNumStr), 2);
            }
            item.setFDYK(fdyk);
            mDatas.add(item);
        }
    }

    /**
     * Markets without pingjin support always use tag 0 and the plain image. For supporting
     * markets, a missing field 742 counts as 1, and values other than 1 or 2 fall back to 0. For
     * example, tag "2" on a long non-option row gives pb_duojin_qh.
     */
    private int getContractImageResId(boolean isQHQQ, boolean mmbz, String tradeMarket, JSONObject obj) {
        boolean isPingjin = PbTradeData.IsTradeMarketSupportPingJin(tradeMarket);
        int jyPingTagValue = 0;
        if (isPingjin) {
            String pingTag = obj.getAsString("742");
            jyPingTagValue = (pingTag != null) ? PbSTD.StringToInt(pingTag) : 1;
            if (jyPingTagValue == 1)
                jyPingTagValue = 1;
            else if (jyPingTagValue == 2)
                jyPingTagValue = 2;
            else
                jyPingTagValue = 0;
        }

        if (isQHQQ) {
            if (mmbz) {
                return jyPingTagValue == 1 ? R.drawable.pb_position_quanli_zuo : jyPingTagValue == 2 ? R.drawable.pb_position_quanli_jin : R.drawable.pb_position_quanli;
            } else {
                return jyPingTagValue == 1 ? R.drawable.pb_position_yiwu_zuo : jyPingTagValue == 2 ? R.drawable.pb_position_yiwu_jin : R.drawable.pb_position_yiwu;
            }
        } else {
            if (mmbz) {//多仓
                return jyPingTagValue == 2 ? R.drawable.pb_duojin_qh : jyPingTagValue == 1 ? R.drawable.pb_duozuo_qh : R.drawable.pb_duocang_qh;
            } else {
                return jyPingTagValue == 1 ? R.drawable.pb_kongzuo_qh : jyPingTagValue == 2 ? R.drawable.pb_kongjin_qh : R.drawable.pb_kongcang_qh;
            }
        }
    }

    //按推送的合约更新持仓条目的浮动盈亏
    private void updateListViewItem(ArrayList<PbCodeInfo> items) {
        // Does nothing until a load has created mHoldList, and also when items is null.
        if (mDatas == null || mHoldList == null || mListAdapter == null
                || mCCListView == null || items == null) {
            return;
        }

        // Each matched pushed entry is removed from items, so the caller's list is consumed.
        // record keeps the quotes matched earlier in this pass, so a later row on the same
        // contract is still recomputed after its push entry is gone.
        int size = mDatas.size();
        ArrayList<PbStockRecord> record = new ArrayList<PbStockRecord>();
        for (int i = 0; i < size; i++) {
            PbFutureOption info = mDatas.get(i);
            boolean isQHQQ = info.isQHQQ();
            boolean mmbz = info.getMMBZ();
            short hqMarket = info.getHqMarket();
            String hqCode = info.getHqCode();
            String averagePriceStr1 = "";
            CharSequence averagePriceStr0 = info.getOriginalAveragePrice();
            if (averagePriceStr0 != null) {
                averagePriceStr1 = averagePriceStr0.toString();
            } else {
                // A row without an original average price is computed with "0".
                averagePriceStr1 = "0";
            }
            CharSequence ccNumStr1 = info.getCcNum();
            String ccNumStr = "0";
            if (ccNumStr1 != null) {
                ccNumStr = ccNumStr1.toString();
            }
            int contractSize = info.getMSSL();
            if (isQHQQ) {
                boolean needPush = false;
                int itemsNum = items.size();
                // Scans from the end and stops at the first hit, so only one matching entry is
                // removed per row.
                for (int j = itemsNum - 1; j > -1; j--) {
                    PbCodeInfo item = items.get(j);
                    if (item != null && item.MarketID == hqMarket && item.ContractID.equalsIgnoreCase(hqCode)) {
                        items.remove(j);
                        needPush = true;
                        break;
                    }
                }
                PbStockRecord tmpRecord = new PbStockRecord();
                boolean hasRet = PbHQDataManager.getInstance().getHQData(tmpRecord, hqMarket, hqCode, 0);
                // For option rows a failed quote lookup skips the gain update but still falls
                // through to rebind the visible row.
                if (hasRet) {
                    int recordSize = record.size();
                    if (!needPush) {
                        for (int k = 0; k < recordSize; k++) {
                            PbStockRecord r = record.get(k);
                            if (r.MarketID == tmpRecord.MarketID && r.ContractID.equalsIgnoreCase(tmpRecord.ContractID)) {
                                needPush = true;
                                break;
                            }
                        }
                    } else {
                        record.add(tmpRecord);
                    }

                    if (needPush) {
                        String strPrice = PbViewTools.getStrNowPriceWithBasePrice(5, tmpRecord);
                        // An option quote without an option sub-record passes "--" to
                        // formatWithDigits instead of a computed gain.
                        info.setFDYK(PbTradeDetailUtils.formatWithDigits(tmpRecord.OptionRecord != null
                                ? PbTradeDetailUtils.calFloatingGain(mmbz, strPrice, averagePriceStr1, String.valueOf(contractSize), ccNumStr)
                                : "--", 2));
                    } else {
                        continue;
                    }
                }
            } else {
                PbStockRecord tmpRecord = new PbStockRecord();
                boolean hasRet = PbHQDataManager.getInstance().getHQData(tmpRecord, hqMarket, hqCode, 0);
                // Non-option rows without quote data are skipped entirely, with no gain change and
                // no rebind.
                if (!hasRet) {
                    continue;
                }

                int itemsNum = items.size();
                boolean needPush = false;
                for (int j = itemsNum - 1; j > -1; j--) {
                    PbCodeInfo item = items.get(j);
                    if (item != null && item.MarketID == hqMarket && item.ContractID.equalsIgnoreCase(hqCode)) {
                        items.remove(j);
                        needPush = true;
                        record.add(tmpRecord);
                        break;
                    }
                }

                int recordSize = record.size();
                if (!needPush) {
                    for (int k = 0; k < recordSize; k++) {
                        PbStockRecord r = record.get(k);
                        if (r.MarketID == tmpRecord.MarketID && r.ContractID.equalsIgnoreCase(tmpRecord.ContractID)) {
                            needPush = true;
                            break;
                        }
                    }
                }

                if (needPush) {
                    String strPrice = PbViewTools.getStrNowPriceWithBasePrice(5, tmpRecord);
                    String fdyk = PbTradeDetailUtils.formatWithDigits(
                            PbTradeDetailUtils.calFloatingGain(mmbz, strPrice, averagePriceStr1, String.valueOf(contractSize), ccNumStr), 2);
                    info.setFDYK(fdyk);
                } else {
                    continue;
                }
            }

            // Only on-screen rows are rebound: the child index is i minus the first visible
            // position, and ViewGroup.getChildAt returns null when that index is out of range.
            int firstPosition = mCCListView.getFirstVisiblePosition();
            View view = mCCListView.getChildAt(i - firstPosition);
            if (view != null) {
                // Passes the on-screen child as the convert view so the adapter can rebind that
                // row without a full notifyDataSetChanged.
                mListAdapter.getView(i,view,mCCListView);
            }
        }
    }

    /**
     * When allUpdate or push is set, the whole list is rebuilt from contents, and a null contents
     * is ignored. Otherwise only items drives a partial gain refresh, and contents is not read.
     */
    public void updateData(JSONObject contents, boolean allUpdate, boolean push, ArrayList<PbCodeInfo> items) {
        if (allUpdate || push) {
            if (contents != null) {
                loadListDatas(contents);
            }
        } else {
            updateListViewItem(items);
        }
    }

    /**
     * When isDrcd is set, an option-only list is loaded from contents; otherwise the gains are
     * refreshed from items as in updateData.
     */
    public void updateDataZDC(JSONObject contents, boolean isDrcd, ArrayList<PbCodeInfo> items) {
        if (isDrcd) {//加载数据
            if (contents != null)
                loadZdcListDatas(contents);
        } else {//更新浮动盈亏字段
            updateListViewItem(items);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards a tap on the row to the inner layout's own click handling; nothing happens if
        // the row has no such child.
        View viewChild = view.findViewById(R.id.qq_trade_cc_layout);
        if(viewChild != null){
            viewChild.performClick();
        }
    }
}
