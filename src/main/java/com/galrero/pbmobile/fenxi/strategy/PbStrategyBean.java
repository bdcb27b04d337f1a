/*
 * Serializable model for an option strategy: group and strategy names with their texts, plus one
 * PbStrategyItemBean per leg. Each leg holds candidate records keyed by strike date and derives
 * month labels and three-decimal strike strings from them. It also tracks the selected month,
 * strike and record. Setting the month or price with isRefresh re-picks the record and fills
 * priceList_total. refreshXuZhiList then slices that list around the position from
 * PbStrategyUtils.getPingPosition, so it relies on an earlier refresh.
 */
package com.galrero.pbmobile.fenxi.strategy;

import android.widget.EditText;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

public class PbStrategyBean implements Serializable{
    //标题
    public String groupName = "";
    //策略名称
    public String strategyName = "";
    //策略说明
    public String condition = "";
    //icon
    public String imageId = "";
    //策略说明
    public String specification = "";
    //选择合约
    public ArrayList<PbStrategyItemBean> itemBeans = new ArrayList<>();

    public static class PbStrategyItemBean implements Serializable {
        // 期权代码, 例如“10231529”
        public String contractSymbol = "";
        // 买卖标志（买0 卖1，买平1 卖平2，买开3 卖开4)
        public String mmlb_X = "";
        // 备兑标志D/B(卖开)  0不备兑  1备兑
        public String bdbz_X = "";
        // 委托手数
        public CharSequence wtNum = "";
        public CharSequence defaultNum_X = "";
        //是否为系统策略选出来的期权
        public boolean isSystemStrategy = true;
        //买卖看涨看跌
        public byte CorP_X;

        /**
         * Input field bound to this leg; refreshEditText writes wtNum into it when one is set.
         */
        public EditText editText_num;
        /**
         * Currently chosen option record; it is null until a refresh or setGouGu picks one, and
         * resetSelection clears it again.
         */
        public PbStockRecord mSelectOption;

        /**
         * Candidate records keyed by an integer strike date; as a TreeMap it iterates in ascending
         * key order, which decides which key with a given month label is met first.
         */
        public TreeMap<Integer, ArrayList<PbStockRecord>> filterList = new TreeMap<>();

        // 起始的月份列表 到期月格式为（一月）（二月）...
        public ArrayList<String> monthList_total = new ArrayList<>();

        // 起始的行权价格列表 行权价格以元为单位 保留三位小数点
        public ArrayList<String> priceList_total = new ArrayList<>();

        // 到期月列表 到期月格式为（1月）（2月）...
        public ArrayList<String> monthList_available = new ArrayList<>();

        // 行权价格列表 行权价格以元为单位 保留三位小数点
        public ArrayList<String> priceList_available = new ArrayList<>();
        /**
         * Up to three strike strings beside the position from getPingPosition, filled by
         * refreshXuZhiList.
         */
        public ArrayList<String> priceList_xuzhi = new ArrayList<>();

        private String selectedMonth = "";
        private String selectedPrice = "";

        /**
         * Fills monthLists with one label per key and priceLists with the distinct formatted
         * strikes of all keys; an empty map returns early and leaves both lists untouched.
         */
        public void convertDatas(TreeMap<Integer, ArrayList<PbStockRecord>> data, final ArrayList<String> monthLists, final ArrayList<String> priceLists) {
            if (data.size() == 0) {
                return;
            }
            monthLists.clear();
            Iterator<Integer> it = data.keySet().iterator();
            while (it.hasNext()) {
                int strikeDate = it.next();
                // The month comes from the hundreds digits of the key: 40615 % 10000 = 615, and
                // 615 / 100 = 6, giving "6月". Keys that share a month each add a label, so labels
                // can repeat.
                monthLists.add((strikeDate % 10000 / 100) + "月");
            }
            priceLists.clear();
            // The TreeSet removes duplicate strikes across all dates. It sorts them by numeric
            // value, so "9.000" comes before "10.000".
            TreeSet<String> priceSet = new TreeSet<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int byValue = Double.compare(PbSTD.StringToDouble(a), PbSTD.StringToDouble(b));
                    // Falling back to string order keeps two different strings that parse to the
                    // same value as separate entries.
                    return byValue != 0 ? byValue : a.compareTo(b);
                }
            });
            for (Integer strikeDate : data.keySet()) {
                for (PbStockRecord optionRecord : data.get(strikeDate)) {
                    // Three decimals turn 2.5 into "2.500"; refreshSelectOption uses the same
                    // format, so the strings compare equal there.
                    String newOptionPrice = String.format("%.3f",optionRecord.OptionRecord.StrikePrice);
                    priceSet.add(newOptionPrice);
                }
            }
            priceLists.addAll(priceSet);
        }
        /**
         * Stores the month label; with isRefresh it re-picks the record, passing stockRecord as
         * the underlying for the fallback position.
         */
        public void setSelectedMonth(String month,boolean isRefresh,PbStockRecord stockRecord){
            this.selectedMonth = month;
            if (isRefresh){
                refreshSelectOption(stockRecord);
            }
        }
        public String getSelectedMonth(){
            return this.selectedMonth;
        }

        public void setSelectedPrice(String price,boolean isRefresh,PbStockRecord stockRecord){
            this.selectedPrice = price;
            if (isRefresh){
                refreshSelectOption(stockRecord);
            }
        }

        public String getSelectedPrice(){
            return this.selectedPrice;
        }

        /**
         * Stores the call/put flag. With isRefresh and a selected record, it calls
         * PbStrategyUtils.getSingleStrategyDatas for the selected record's underlying with this
         * bean. It then switches mSelectOption to the record at the same strike date and strike
         * whose OptionCP equals the new flag. If several match, the last one wins; if none match,
         * the old record stays.
         */
        public void setGouGu(int caoZuo,boolean isRefresh) {
            this.CorP_X = (byte) caoZuo;
            if (isRefresh){
                if (mSelectOption==null||mSelectOption.OptionRecord==null){
                    return;
                }
                PbStrategyUtils.getSingleStrategyDatas(mSelectOption.OptionRecord.StockCode, mSelectOption.OptionRecord.StockMarket, this);
                for (PbStockRecord stockRecord : filterList.get(mSelectOption.OptionRecord.StrikeDate)){
                    if (CorP_X == stockRecord.OptionRecord.OptionCP&&mSelectOption.OptionRecord.StrikePrice == stockRecord.OptionRecord.StrikePrice){
                        mSelectOption = stockRecord;
                    }
                }

            }
        }
        /**
         * Rebuilds priceList_total from keys whose month label equals selectedMonth and re-picks
         * mSelectOption. In a matching key it takes the first record whose strike, formatted to
         * three decimals, equals selectedPrice formatted the same way ("2.5" and 2.500 both give
         * "2.500"). Without a match it falls back to the record at getPingPosition and rewrites
         * selectedPrice and selectedMonth from that record.
         */
        private void refreshSelectOption(PbStockRecord underlyingOption) {
            priceList_total.clear();
            boolean matchSelecteTime = false;

            for (Integer strikeDate : filterList.keySet()) {
                // 只处理选中的到期月
                if (!((strikeDate % 10000 / 100) + "月").equals(selectedMonth)){
                    continue;
                }

                ArrayList<PbStockRecord> optionRecordList = filterList.get(strikeDate);
                for (PbStockRecord optionRecord : optionRecordList) {
                    String selectPriceStr = String.format("%.3f",
                            PbSTD.StringToDouble(selectedPrice));
                    String newOptionPrice = String.format("%.3f",optionRecord.OptionRecord.StrikePrice);
                    if (!matchSelecteTime&&selectPriceStr.equals(newOptionPrice)) {
                        mSelectOption = optionRecord;
                        //默认选取第一个时间 如果选取的时间匹配上 则选中次时间
                        matchSelecteTime = true;
                    }
                    // Every strike of the key is added, matched or not, so priceList_total lines
                    // up index for index with optionRecordList.
                    priceList_total.add(String.format("%.3f",optionRecord.OptionRecord.StrikePrice));
                }


                // Stops after the first key in which the price matched; later keys with the same
                // month label are not read.
                if (matchSelecteTime){
                    break;
                }

                // No price match: a position inside the list makes that record the selection.
                // Otherwise the loop moves on to the next key, and that key's strikes are also
                // appended to priceList_total.
                int position = PbStrategyUtils.getPingPosition(underlyingOption, optionRecordList);
                if (-1 != position && position < optionRecordList.size()) {
                    mSelectOption = optionRecordList.get(position);
                    if (mSelectOption != null) {
                        selectedPrice = String.format("%.3f",mSelectOption.OptionRecord.StrikePrice);
                        selectedMonth = (mSelectOption.OptionRecord.StrikeDate % 10000 / 100) + "月";
                        return;
                    }
                }
            }
        }

        /**
         * Does nothing when no field is bound.
         */
        public void refreshEditText(){
            if (editText_num==null){
                return;
            }
            editText_num.setText(wtNum);
        }

        /**
         * Loads a fresh quote of the selected record's underlying into a new PbStockRecord through
         * PbHQDataManager. It then uses the first key whose month label equals selectedMonth to
         * find the position and fill priceList_xuzhi from priceList_total.
         */
        public void refreshXuZhiList(){
            if (mSelectOption==null||mSelectOption.OptionRecord==null){
                return;
            }
            PbStockRecord underlyingOption = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(underlyingOption, mSelectOption.OptionRecord.StockMarket, mSelectOption.OptionRecord.StockCode, 0);
            for (Integer strikeDate : filterList.keySet()) {
                if (!((strikeDate % 10000 / 100) + "月").equals(selectedMonth)){
                    continue;
                }
                ArrayList<PbStockRecord> optionDatas = filterList.get(strikeDate);

                int position = PbStrategyUtils.getPingPosition(underlyingOption, optionDatas);

                priceList_xuzhi.clear();

                // When CorP_X is 1 it takes up to three strikes before the position, otherwise up
                // to three after it. With position 5 and ten prices, flag 1 gives indices 2 to 4
                // and other flags give indices 6 to 8; Math.max and Math.min clip at the ends.
                if (1 == CorP_X) {
                    int beginPos = Math.max(position - 3, 0);
                    int maxPos = Math.min(position,priceList_total.size());
                    priceList_xuzhi.addAll(priceList_total.subList(beginPos, maxPos));

                } else {
                    int beginPos = Math.max(position + 1, 0);
                    int maxPos = Math.min(position + 4,priceList_total.size());
                    priceList_xuzhi.addAll(priceList_total.subList(beginPos,maxPos));
                }

                // Only the first key with the selected month label is used.
                return;
            }
        }

        /**
         * Clears the selection and the available lists; filterList, the total lists,
         * priceList_xuzhi and CorP_X keep their values.
         */
        public void resetSelection(){
            selectedMonth = "";
            monthList_available.clear();
            selectedPrice = "";
            priceList_available.clear();
            mSelectOption = null;
        }
    }
}
