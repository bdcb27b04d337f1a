/*
 * Filters and pairs option contracts for two-leg combined strategies, and builds the colored text
 * and dialogs used on those pages. Trade-record JSON arrays are narrowed by the field "54" and the
 * current top page id, then matched against a strategy record by filterOptionsWithStrategy.
 * Matched legs are paired by combineTwoJsonarray under expiry, underlying, unit and strike rules.
 * Contract attributes come from cached keys on each option object, or from a quote lookup in
 * findFromHQ that writes those keys back. Many methods change the JSON objects they are given by
 * adding tag or cache keys, so those objects are shared state between calls.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbGlobal;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionCombinedStrategyUtils {

    public static final String TIME_OUT_STR = "委托超时";


    /**
     * Colors the text before and after the first "/" with two theme colors. For "12/34" with
     * hasFlag false, color0 covers "1" and color1 covers "34"; with hasFlag true, color0 covers
     * "12" and color1 covers "/34". A null color0 leaves the left part uncolored.
     */
    public static SpannableString convertStringStyle(String text,String color0,String color1,boolean hasFlag){

        int offset0 = text.indexOf("/");
        // When flagged (and "/" is not the first character) the slash starts the second span;
        // otherwise the slash and the character before it stay uncolored.
        boolean keepSlash = hasFlag && offset0+1<=text.length() && offset0>=1;
        SpannableString ss = new SpannableString(text);
        if(color0!=null){
            ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(color0)), 0, keepSlash ? offset0 : offset0-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(color1)), keepSlash ? offset0 : offset0+1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Wraps the whole text in one theme color; a null color id returns the text with no span.
     */
    public static SpannableString setDBStringStyle(String text,String color){
        int length = text.length();
        SpannableString ss = new SpannableString(text);
        if(color!=null){
            ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(color)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Sends a list query through the trade data manager, passing the current top page id as both
     * of its id arguments, and returns whatever that request returns.
     */
    public static int requestWT(int queryMode, String ccfinalQuery){
        int dialogID = PbUIManager.getInstance().getTopPageId();
        return PbJYDataManager.getInstance().Request_ListQuery(queryMode, dialogID, dialogID, -1, ccfinalQuery);
    }

    /**
     * Same as requestWT but goes through the Request_ListQueryDR entry point of the trade data
     * manager.
     */
    public static int requestDRWT(int queryMode, String ccfinalQuery){
        int dialogID = PbUIManager.getInstance().getTopPageId();
        return PbJYDataManager.getInstance().Request_ListQueryDR(queryMode, dialogID, dialogID, -1, ccfinalQuery);
    }

    /**
     * Shows a modal alert with a single confirm button. Nothing is shown when the message is empty
     * or there is no current activity.
     */
    public static void showErrorDialog(String msg){
        Activity act = PbActivityStack.getInstance().currentActivity();
        if(!TextUtils.isEmpty(msg)&&act!=null){
            new PbAlertDialog(act)
                    .builder()
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",new View.OnClickListener(){
                        // The click handler does no work of its own.
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Keeps entries whose field "54" equals code, dropping those whose "757" equals filterflag; a
     * null filterflag drops none. Null or empty input and a null code give a new empty array.
     */
    public static JSONArray filterMarketDatas(String code, JSONArray srcData,String filterflag,boolean isSortedWithMykey){
        if(srcData == null||srcData.size()<1 || code == null){
            return new JSONArray();
        }
        JSONArray newData = new JSONArray();
        for(int i=0;i<srcData.size();i++){
            Object objectTemp = srcData.get(i);
            JSONObject jsons = (JSONObject) objectTemp;
            String marketCode = jsons.getAsString("54");
            if(code.equals(marketCode)){
                if(filterflag==null||!filterflag.equals(jsons.getAsString("757"))){
                    newData.add(jsons);
                }
            }
        }

        // Optional reordering by the global sort list: for each id in order, the first remaining
        // entry with that "757" is moved out. Entries not named by the list keep their order at
        // the end. Example: list [B, A] and entries A1, B1, C1 give B1, A1, C1.
        ArrayList<String> sortedIds = PbGlobal.getInstance().getSortList();
        if(sortedIds.size()>0&&sortedIds!=null&&isSortedWithMykey){
            JSONArray sortedData = new JSONArray();
            for(int i=0;i<sortedIds.size();i++){
                String id = sortedIds.get(i);
                for(int k = 0;k<newData.size();k++){
                    JSONObject jsonTest = (JSONObject)newData.get(k);
                    String strategy = jsonTest.getAsString("757");
                    if(id.equals(strategy)){
                        sortedData.add(jsonTest);
                        // Removing the moved entry lets a repeated id in the sort list pick the
                        // next entry with the same "757". The break stops the scan before the
                        // shifted indices are used.
                        newData.remove(jsonTest);
                        break;
                    }
                }
            }
            if(newData.size()>0){
                for(int k=0;k<newData.size();k++){
                    sortedData.add(newData.get(k));
                }
            }
            return sortedData;
        }
        return newData;
    }

    /**
     * Chooses the market code from the top page id: 802212 maps to "SHQQ-A", 802213 to "SZQQ-A",
     * and any other page gets an empty array. isAll is passed on as the sort flag, and no "757"
     * filter is applied.
     */
    public static JSONArray filterMarketDatas(JSONArray srcData,boolean isAll){
        int dialogID = PbUIManager.getInstance().getTopPageId();
        if(dialogID == 802212)
        {
            return filterMarketDatas("SHQQ-A",srcData,null,isAll);
        }
        else if(dialogID == 802213)
        {
            return filterMarketDatas("SZQQ-A",srcData,null,isAll);
        }
        return new JSONArray();
    }

    /**
     * Same page-id mapping as filterMarketDatas, delegating to filterMarketDBPC.
     */
    public static JSONArray filterMarketDBPCDatas(JSONArray srcData){
        int dialogID = PbUIManager.getInstance().getTopPageId();
        if(dialogID == 802212)
        {
            return filterMarketDBPC("SHQQ-A",srcData);
        }
        else if(dialogID == 802213)
        {
            return filterMarketDBPC("SZQQ-A",srcData);
        }
        return new JSONArray();
    }

    /**
     * Keeps entries of the given market whose field "781" is neither missing nor blank. Each kept
     * entry is tagged in place with the key "dbzdy", so the source objects also carry the tag.
     */
    public static JSONArray filterMarketDBPC(String code, JSONArray srcData){
        if(srcData == null||srcData.size()<1 || code == null){
            return new JSONArray();
        }
        JSONArray newData = new JSONArray();
        for(int i=0;i<srcData.size();i++){
            Object objectTemp = srcData.get(i);
            JSONObject jsons = (JSONObject) objectTemp;
            String marketCode = jsons.getAsString("54");
            if(code.equals(marketCode)){
                if(TextUtils.isEmpty(jsons.getAsString("781"))||TextUtils.isEmpty(jsons.getAsString("781").trim())){
                    continue;
                }

                jsons.put("dbzdy", "dbzdy");
                newData.add(jsons);
            }
        }
        return newData;
    }

    /**
     * 跳转协议地址
     */
    public static String getStrategyExplainUrl()
    {
        String url = null;
        int dialogID = PbUIManager.getInstance().getTopPageId();
        if(dialogID == 802212)
        {
            url = "web0/modules/trade/index.html#/option/strategy";
        }
        else if(dialogID == 802213)
        {
            url = "web0/modules/trade/index.html#/option/strategysz";
        }
        else
        {
            url = "web0/modules/trade/index.html#/option/strategy";
        }
        return url;
    }


    /**
     * Strategy field "762" picks the leg count. "1" returns the options matching the single leg
     * described by "765"/"766". "2" matches a second leg by "769"/"770" and returns the pairs
     * built by combineTwoJsonarray. Any other value, or null or empty input, returns null instead
     * of an empty array.
     */
    public static JSONArray filterOptionsWithStrategy(JSONObject strategy, JSONArray optionsData){
        if(strategy == null || optionsData == null || optionsData.size()<1)return null;
        String st = strategy.getAsString("762");

        if("1".equals(st)){
            String heyueTypeRenGou = strategy.getAsString("765");
            String zhixingjiaRenGou = strategy.getAsString("766");
            JSONArray dataFinal = filterOptions(heyueTypeRenGou,zhixingjiaRenGou, optionsData,strategy);
            return dataFinal;
        }else if("2".equals(st)){
            String heyueTypeRenGou = strategy.getAsString("765");
            String zhixingjiaRenGou = strategy.getAsString("766");
            JSONArray dataFinal0 = filterOptions(heyueTypeRenGou,zhixingjiaRenGou, optionsData,strategy);

            String heyueTypeRenGou1 = strategy.getAsString("769");
            String zhixingjiaRenGou1 = strategy.getAsString("770");

            JSONArray dataFinal1 = filterOptions(heyueTypeRenGou1,zhixingjiaRenGou1, optionsData,strategy);

            JSONArray dataCombined = combineTwoJsonarray(dataFinal0,dataFinal1,strategy);
            return dataCombined;
        }
        return null;
    }

    /**
     * Filters the options matching the given contract type ("C", "P" or " " for both)
     * and strike selection, and tags the matches with the strategy's fields.
     */
    private static JSONArray filterOptions(String heyueType,
                                           String zhixingjia, JSONArray srcData,
                                           JSONObject strategy) {
        // heyueTypeValue stays empty for any other type code. getGouGu yields "0", "1" or "-1" on
        // lookup failure, so such a leg matches nothing.
        if(heyueType == null || zhixingjia == null)return null;
        JSONArray filteredData = new JSONArray();
        String heyueTypeValue = "";
        // 0是认购 1是认沽
        if("C".equals(heyueType)){
            heyueTypeValue = "0";
        }else if("P".equals(heyueType)){
            heyueTypeValue = "1";
        }else if(" ".equals(heyueType)){
            heyueTypeValue = " ";
        }
        for(int i=0;i<srcData.size();i++){
            Object objectTemp = srcData.get(i);
            JSONObject jsons = (JSONObject) objectTemp;
            String lastPrice = jsons.getAsString("137");
            // Options whose field "137" does not parse to a positive integer are excluded before
            // any quote lookup.
            if(PbSTD.StringToInt(lastPrice)<=0)continue;
            // This first getter may trigger findFromHQ, which caches every quote attribute on the
            // option. Later getters for the same object then read the cache.
            String gouGu = getGouGu(jsons);
            if(!gouGu.equals(heyueTypeValue) && !" ".equals(heyueTypeValue)){
                continue;
            }
            String daoqiriStr = getDaoqiri(jsons);
            // Every kept option must resolve to a numeric expiry. An option for which getDaoqiri
            // returns an empty string is skipped.
            if(TextUtils.isEmpty(daoqiriStr))continue;
            int daoqiriInt =  Integer.parseInt(daoqiriStr);
            int residueDays = PbViewTools.getDaysDruationFromToday(daoqiriInt);
            String xingquanjia = jsons.getAsString("112");
            String realPingzhixingjia = jsons.getAsString("125");

            // A leg matches in one of two ways. Either its strike selector is not "2", the
            // option's "125" is not "1", and the selector equals the option's "112". Or the
            // selector is "2" and the option's "125" is "1". Example: selector "0" with option
            // "112"="0" and "125"="0" matches.
            if((!"2".equals(zhixingjia)&&!"1".equals(realPingzhixingjia)&&zhixingjia.equals(xingquanjia))
                    ||("2".equals(zhixingjia)&&"1".equals(realPingzhixingjia))){
                // The strategy's "763" acts as a minimum number of days to expiry. With "763"="3",
                // an option two days from expiry is dropped, while one exactly three days out is
                // kept.
                if(PbSTD.StringToInt(strategy.getAsString("763"))<=residueDays){
                    // The strategy id, "764" and "758" are copied onto the option object itself.
                    // An option kept by both legs therefore carries one set of tags, not one per
                    // leg.
                    jsons.put("757",strategy.getAsString("757"));
                    jsons.put("764",strategy.getAsString("764"));
                    jsons.put("758",strategy.getAsString("758"));
                    filteredData.add(jsons);
                }
            }

        }

        return filteredData;
    }
    /**
     * Builds every pair of a leg-0 and a leg-1 option that passes all four checks, a full nested
     * loop over both lists. Each pair is a new object holding leg0 under MYKEY0 and leg1 under
     * MYKEY1, and one option may appear in many pairs. A null list returns null.
     */
    private static JSONArray combineTwoJsonarray(JSONArray dataFinal0,
                                                 JSONArray dataFinal1, JSONObject strategy) {
        if(dataFinal0 == null || dataFinal1 == null)return null;
        String daoQiRiStanderFlag = strategy.getAsString("759");
        String biaodiFlag = strategy.getAsString("760");
        String danweiFlag = strategy.getAsString("761");
        String xingquanjiaFlag = strategy.getAsString("767");
        String xingquanjiaFlag1 = strategy.getAsString("771");
        // Only the sign of "767" minus "771" is used. Example: "2" minus "1" gives 1.0, which
        // requires leg 0's strike to be below leg 1's.
        double xqjFlag = PbSTD.StringToDouble(xingquanjiaFlag)-PbSTD.StringToDouble(xingquanjiaFlag1);
        JSONArray finalCombinedString = new JSONArray();
        for(int i=0;i<dataFinal0.size();i++){
            Object obj0 = dataFinal0.get(i);
            JSONObject jsonObj0 = (JSONObject) obj0;
            for(int k=0;k<dataFinal1.size();k++){
                Object obj1 = dataFinal1.get(k);
                JSONObject jsonObj1 = (JSONObject) obj1;
                if(checkDaoqiRi(daoQiRiStanderFlag,jsonObj0,jsonObj1)&&checkBiaoDiFlag(biaodiFlag,jsonObj0,jsonObj1)
                        &&checkDanWei(danweiFlag,jsonObj0,jsonObj1)&&checkXingQuanJia(xqjFlag,jsonObj0,jsonObj1)){
                    JSONObject jsons = new JSONObject();
                    jsons.put(PbOptionCombinedStrategyUtils.MYKEY1, jsonObj1);
                    jsons.put(PbOptionCombinedStrategyUtils.MYKEY0, jsonObj0);
                    finalCombinedString.add(jsons);
                }
            }
        }

        return finalCombinedString;
    }

    /**
     * Compares strikes by the sign of their exact double difference. A zero flag needs equal
     * strikes; a positive flag needs leg 0 lower; a negative flag needs leg 0 higher. Example:
     * flag 1.0 with strikes 3.0 and 3.5 gives -0.5, so the pair passes. The final false is reached
     * only for a NaN flag, since every comparison with NaN fails.
     */
    private static boolean checkXingQuanJia(double xingquanjiaFlag,
                                            JSONObject jsonObj0, JSONObject jsonObj1) {
        if(xingquanjiaFlag == 0){//相同
            return (getXQJ(jsonObj0)-getXQJ(jsonObj1))==0;
        }else if(xingquanjiaFlag>0){
            return (getXQJ(jsonObj0)-getXQJ(jsonObj1))<0;
        }
        else if(xingquanjiaFlag<0){
            return (getXQJ(jsonObj0)-getXQJ(jsonObj1))>0;
        }
        return false;
    }

    /**
     * Unit rule: "1" needs equal units, "0" needs different ones, and any other value, null
     * included, accepts the pair. Failed lookups return "", so two failures count as equal.
     */
    private static boolean checkDanWei(String danweiFlag, JSONObject jsonObj0,
                                       JSONObject jsonObj1) {
        if("1".equals(danweiFlag)){//相同
            return getDanwei(jsonObj0).equals(getDanwei(jsonObj1));
        }else if("0".equals(danweiFlag)){//不同
            return !getDanwei(jsonObj0).equals(getDanwei(jsonObj1));
        }else{//无所谓
            return true;
        }
    }

    /**
     * Same three-way rule as checkDanWei, applied to the underlying code.
     */
    private static boolean checkBiaoDiFlag(String biaodiFlag,
                                           JSONObject jsonObj0, JSONObject jsonObj1) {

        if("1".equals(biaodiFlag)){//相同
            return getBiaodi(jsonObj0).equals(getBiaodi(jsonObj1));
        }else if("0".equals(biaodiFlag)){//不同
            return !getBiaodi(jsonObj0).equals(getBiaodi(jsonObj1));
        }else{//无所谓
            return true;
        }
    }

    /**
     * Same three-way rule, applied to the expiry strings. Both sides come from getDaoqiri, so a
     * cached number and a freshly looked-up one format the same way.
     */
    private static boolean checkDaoqiRi(String daoQiRiStanderFlag,
                                        JSONObject jsonObj0, JSONObject jsonObj1) {
        if("1".equals(daoQiRiStanderFlag)){//相同
            return getDaoqiri(jsonObj0).equals(getDaoqiri(jsonObj1));
        }else if("0".equals(daoQiRiStanderFlag)){//不同
            return !getDaoqiri(jsonObj0).equals(getDaoqiri(jsonObj1));
        }else{//无所谓
            return true;
        }
    }

    /**
     * Keys written onto option JSON objects by findFromHQ as a cache of quote attributes. The
     * getters check them first, so once written they take precedence over a fresh lookup.
     */
    public static String DAOQIRI = "DAOQIRI";
    public static String BIAODI = "BIAODI";
    public static String DANWEI = "DANWEI";
    public static String XINGQUANJIA = "XINGQUANJIA";
    public static String GOUGU = "GOUGU";
    public static String HQNAME = "HQNAME";

    /**
     * Keys of the two legs inside each pair object built by combineTwoJsonarray.
     */
    public static String MYKEY1 = "MYKEY1";
    public static String MYKEY0 = "MYKEY0";

    /**
     * Returns the cached expiry if the key exists. Otherwise it runs a quote lookup, which also
     * fills the cache, and returns the record's StrikeDate as text. Any exception during the
     * lookup gives "".
     */
    private static String getDaoqiri(JSONObject jsonObj) {
        String daoqiri = jsonObj.getAsString(DAOQIRI);
        if(daoqiri!=null){
            return daoqiri;
        }
        try {
            PbStockRecord record1 = new PbStockRecord();
            findFromHQ(jsonObj,record1);
            return record1.OptionRecord.StrikeDate+"";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the cached underlying code, or after a lookup the record's StockCode. Any exception
     * gives "".
     */
    private static String getBiaodi(JSONObject jsonObj) {
        String biaodi = "";
        biaodi = jsonObj.getAsString(BIAODI);
        if(biaodi!=null){
            return biaodi;
        }
        try {
            PbStockRecord record1 = new PbStockRecord();
            findFromHQ(jsonObj,record1);
            return record1.OptionRecord.StockCode;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * On a cache miss this returns the record's Multiplier, while findFromHQ caches StrikeUnit
     * under the same key. Later calls on the same object therefore read the cached value.
     */
    private static String getDanwei(JSONObject jsonObj) {
        String danwei = "";
        danwei = jsonObj.getAsString(DANWEI);
        if(danwei!=null){
            return danwei;
        }
        try {
            PbStockRecord record1 = new PbStockRecord();
            findFromHQ(jsonObj,record1);
            return record1.Multiplier+"";
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * Returns the cached strike parsed as a double, or the looked-up StrikePrice. Any exception
     * gives 0.
     */
    private static double getXQJ(JSONObject jsonObj) {
        String xingquanjia = "";
        xingquanjia = jsonObj.getAsString(XINGQUANJIA);
        if(xingquanjia!=null){
            return PbSTD.StringToDouble(xingquanjia);
        }
        try {
            PbStockRecord record1 = new PbStockRecord();
            findFromHQ(jsonObj,record1);
            return record1.OptionRecord.StrikePrice;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the cached call/put marker, or the looked-up OptionCP as text. Any exception gives
     * "-1", which matches neither "0" nor "1" in filterOptions.
     */
    private static String getGouGu(JSONObject jsonObj) {
        String gougu = "";
        gougu = jsonObj.getAsString(GOUGU);
        if(gougu!=null){
            return gougu;
        }
        try {
            PbStockRecord record1 = new PbStockRecord();
            findFromHQ(jsonObj,record1);
            return record1.OptionRecord.OptionCP+"";
        } catch (Exception e) {
        }
        return "-1";
    }



    /**
     * Converts the trade market "54" and code "63" to a quote market and code, fetches the quote
     * into record1, then caches five attributes and a two-line contract name on jsonObj. The cache
     * is written even if the fetch filled nothing, so later getters return whatever values record1
     * held.
     */
    private static void findFromHQ(JSONObject jsonObj,PbStockRecord record1) {
        String code = jsonObj.getAsString("63");
        String tradeMarket = jsonObj.getAsString("54");
        StringBuffer deliverCode = new StringBuffer();
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, code, deliverCode, new StringBuffer());
        PbHQDataManager.getInstance().getHQData(record1, (short)hqMarket, deliverCode.toString(),0);
        int daoqiri = record1.OptionRecord.StrikeDate;
        jsonObj.put(DAOQIRI, daoqiri);//daoqiri
        jsonObj.put(BIAODI, record1.OptionRecord.StockCode);//biaodi
        jsonObj.put(DANWEI, record1.OptionRecord.StrikeUnit);//danwei
        jsonObj.put(XINGQUANJIA, record1.OptionRecord.StrikePrice);//xingquanjia
        jsonObj.put(GOUGU, record1.OptionRecord.OptionCP);//购沽
        jsonObj.put(HQNAME, getOptionNameDivided(new ArrayList<String>(), record1.ContractName));

    }

    /**
     * Builds three lines: contract 1 name, contract 2 name, and a count line. Null names become ""
     * and newlines are removed so each name stays on its own line.
     */
    public static SpannableStringBuilder getConfirmDialogContent(String zhHY0Name,String zhHY1Name,String countStr,String countStrStart){
        if(zhHY0Name==null) zhHY0Name="";
        zhHY0Name = zhHY0Name.replace("\n","");
        if(zhHY1Name==null) zhHY1Name="";
        zhHY1Name = zhHY1Name.replace("\n","");

        String part0 = "合约1名称:"+zhHY0Name;
        SpannableStringBuilder ssb = new SpannableStringBuilder(part0);
        //给"合约1名称:"加样式
        ssb.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),0,6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //给合约名称加样式
        ssb.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_6")),6,ssb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String part1 = "合约2名称:"+zhHY1Name;
        SpannableStringBuilder   ssb1 = new SpannableStringBuilder(part1);
        //给"合约2名称:"加样式
        ssb1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),0,6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //给合约名称加样式
        ssb1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_6")),6,ssb1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The count is normalized through StringToInt, so "10" prints as 10. The coloring that
        // follows assumes countStrStart is five characters long.
        String part2 = countStrStart.concat(String.valueOf(PbSTD.StringToInt(countStr)));
        SpannableStringBuilder   ssb2 = new SpannableStringBuilder(part2);
        //给前缀加样式
        ssb2.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),0,5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //给张数加样式
        ssb2.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_6")),5,ssb2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appending the builders carries their spans over into the combined text.
        ssb.append("\n").append(ssb1).append("\n").append(ssb2);
        return ssb;
    }

    /**
     * Applies one theme color to every given view; the color is looked up again for each view, and
     * no views means nothing happens.
     */
    public static void setTextsColor(String colorId,TextView ...views){
        for(TextView v:views){
            v.setTextColor(PbThemeManager.getInstance().getColorById(colorId));
        }
    }

    /**
     * Only the first occurrence of title inside msg is highlighted, so title must occur in msg.
     * Confirm runs the caller's listener and cancel passes no listener.
     */
    public static void showConfirmDialog(String msg,String title,View.OnClickListener listener){
        int i = msg.indexOf(title);
        SpannableString ss = new SpannableString(msg);
        ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")),
                i,i+title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Activity act = PbActivityStack.getInstance().currentActivity();
        new PbAlertDialog(act)
                .builder()
                .setMsg(ss)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认",listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * "ZBD" and "ZXJ" have fixed names. For other codes a non-empty explainText is returned
     * unchanged. Only when it is empty does the method search the current trade data's list for a
     * record whose "757" equals code, returning its non-empty "758". Otherwise it returns
     * explainText as given, which may be null or "".
     */
    public static String mapCLName(String code,String explainText){
        if("ZBD".equals(code)){
            return "普通转备兑";
        }else if("ZXJ".equals(code)){
            return "备兑转普通";
        }else{
            if(TextUtils.isEmpty(explainText)){
                PbTradeData m_PbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if(m_PbTradeData!=null){
                    JSONObject listResult = m_PbTradeData.getM_ZHBZJCLQD();
                    JSONArray dataArray = null;
                    if(listResult!=null){
                        dataArray = (JSONArray)listResult.get("data");
                        if(dataArray == null || dataArray.size() <= 0 || TextUtils.isEmpty(code))return explainText;
                        for(int i=0;i<dataArray.size();i++){
                            JSONObject record = (JSONObject)dataArray.get(i);
                            String ss = record.getAsString("757");
                            if(code.equals(ss)){
                                String ret = record.getAsString("758");
                                if(!TextUtils.isEmpty(ret)){
                                    return ret;
                                }
                            }
                        }
                    }
                }
                return explainText;
            }
            return explainText;
        }

    }

    /**
     * Keeps entries whose "135" parses to a positive integer. A null source gives an empty array.
     */
    public static JSONArray filterCCWithNum(JSONArray srcData) {
        JSONArray data = new JSONArray();
        for(int i=0;srcData!=null&&i<srcData.size();i++){
            JSONObject cc = (JSONObject) srcData.get(i);
            if(PbSTD.StringToInt(cc.getAsString("135"))>0){
                data.add(cc);
            }
        }
        return data;
    }

    /**
     * 从清单中查出对应清单代码的字段数据。
     */
    public static String getEmptyStepFromQDList(String field,String searchCode){

        PbTradeData m_PbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(m_PbTradeData!=null){
            JSONObject listResult = m_PbTradeData.getM_ZHBZJCLQD();
            JSONArray dataArray = null;
            if(listResult!=null){
                dataArray = (JSONArray)listResult.get("data");
                if(dataArray == null || dataArray.size() <= 0 || TextUtils.isEmpty(searchCode))return "";
                for(int i=0;i<dataArray.size();i++){
                    JSONObject record = (JSONObject)dataArray.get(i);
                    String ss = record.getAsString("757");
                    if(searchCode.equals(ss)){
                        String ret = record.getAsString(field);
                        return ret;
                    }
                }
            }
            return "";
        }
        return "";
    }

    /**
     * @param theLegIndex  0：中的合约0，1：中的合约1
     * @return id的name
     */
    public static String getHYName(JSONObject legDetailRecord,int theLegIndex,ArrayList<String> nameGouguList){
        String id0 = theLegIndex==0 ? "786":"787";
        String idName0 = theLegIndex==0 ? "791":"792";
        String id = legDetailRecord.getAsString(id0);
        String hqMarketCode_HY = legDetailRecord.getAsString("54");
        if(TextUtils.isEmpty(id)||TextUtils.isEmpty(hqMarketCode_HY)){
            return "";
        }
        StringBuffer ZHStringBuffer = new StringBuffer();
        // Here the converted code comes back in the fourth argument's buffer, while
        // getHYStockRecord reads it from the third.
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(hqMarketCode_HY, id, null, ZHStringBuffer);
        String name = PbOptionCombinedStrategyUtils.getOptionNameDivided(nameGouguList,ZHStringBuffer.toString());
        if(TextUtils.isEmpty(name)){
            String name01 = legDetailRecord.getAsString(idName0);
            if(TextUtils.isEmpty(name01)){
                name = id;
            }else{
                name = name01;
            }
        }
        return name;
    }

    /**
     * Clears the list and, if the name splits, returns its first two parts joined by a newline.
     * Otherwise it returns the name unchanged.
     */
    private static String getOptionNameDivided(ArrayList<String> nameGouguList,String allName){
        nameGouguList.clear();
        if(PbDataTools.separateStringByGouGuorCP(allName, nameGouguList)){
            StringBuffer sbf = new StringBuffer();
            sbf.append(nameGouguList.get(0));
            sbf.append("\n");
            sbf.append(nameGouguList.get(1));
            return sbf.toString();
        }else{
            return allName;
        }
    }

    /**
     * Reads field "65" of the first element of "data". A missing field and any exception, such as
     * absent data, an empty array or a wrong type, both give the generic sent message; only a null
     * object gives "".
     */
    public static String getWtResponseMsg(JSONObject jo){
        if(jo == null){
            return "";
        }
        try {
            JSONArray ja = (JSONArray)jo.get("data");
            JSONObject jsonObject = (JSONObject)ja.get(0);
            String wtNum = jsonObject.getAsString("65");
            if(TextUtils.isEmpty(wtNum)){
                return "委托已发送";
            }
            return "委托编号:" + wtNum;
        } catch (Exception e) {
            return "委托已发送";
        }
    }


    /**
     * Fetches a fresh quote record for the chosen leg, where index 0 reads "786" and any other
     * index reads "787". It returns null when the leg id or the market field is empty.
     */
    public static PbStockRecord getHYStockRecord(JSONObject legDetailRecord,int theLegIndex){
        String hqMarketCode_HY = legDetailRecord.getAsString("54");
        String id0 = theLegIndex==0 ? "786":"787";
        String id = legDetailRecord.getAsString(id0);
        if(TextUtils.isEmpty(id)||TextUtils.isEmpty(hqMarketCode_HY)){
            return null;
        }
        PbStockRecord record = new PbStockRecord();
        StringBuffer ZHStringBuffer = new StringBuffer();
        int hqKindID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(hqMarketCode_HY, id, ZHStringBuffer, null);
        PbHQDataManager.getInstance().getHQData(record,(short)hqKindID,String.valueOf(ZHStringBuffer),0);
        return record;
    }
}
