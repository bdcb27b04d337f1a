/*
 * Loads a nested option-strategy configuration from the app's Pb3vpolicy.xml into an in-memory
 * tree, then answers selection queries against that tree and live quote data for the
 * three-dimensional strategy screen. parse3VPolicyXml must run first, since analysePanshiAndBodong
 * and get3VRulesWithCeLve read mThreeVViewZDList without a null check. analysePanshiAndBodong
 * fills the flattened panshi and bodong lists that the two getTarget…YuQi methods copy out.
 * getCurrentTimeValueWithBiaoDi rebuilds the time list that getTargetShiJianJiaZhi copies. A
 * caller then feeds the chosen IDs to get3VRulesWithCeLve, picks expiry months with
 * getOptionStrikeDateWithTimeValue, and passes both to filter3vResult to resolve concrete option
 * quotes.
 */
package com.galrero.pbmobile.trade.threev.data;

import android.content.Context;
import android.util.Xml;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class PbThreeVManager {
    private static final String TAG = "PbThreeVManager";
    /**
     * Root of the parsed tree: each ThreeVViewZD holds volatility entries, each holds time-value
     * entries, each holds Rules groups of Rule items. It stays null until parsing starts, and an
     * empty list marks a failed or empty load.
     */
    public ArrayList<ThreeVViewZD> mThreeVViewZDList;
    /**
     * Flattened ID/title lists rebuilt by analysePanshiAndBodong and
     * getCurrentTimeValueWithBiaoDi; the getTarget… methods hand out copies of these lists.
     */
    private ArrayList<ThreeVCeLveData> mThreeVPanshiArray = new ArrayList<>();
    private ArrayList<ThreeVCeLveData> mThreeVBodongArray = new ArrayList<>();
    private ArrayList<ThreeVCeLveData> mThreeVTimeArray = new ArrayList<>();
    /**
     * Lazily created shared instance. get3VRulesWithCeLve and analysePanshiAndBodong read the tree
     * through getInstance() rather than this, so a separately constructed manager still uses the
     * singleton's tree.
     */
    private static PbThreeVManager instance = null;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static final synchronized PbThreeVManager getInstance() {
        if (instance == null) {
            instance = new PbThreeVManager();
        }
        return instance;
    }


    public PbThreeVManager() {

    }

    /**
     * Streams the XML once and attaches each element to its parent when the element's end tag
     * arrives. Nested objects are only linked at close time, so an element whose parent is missing
     * or already closed is dropped.
     */
    public void parse3VPolicyXml(Context context) {
        // A non-empty tree means the file was already parsed, so repeat calls do nothing. An empty
        // list from a failed load lets a later call try again.
        if(mThreeVViewZDList!=null&&mThreeVViewZDList.size()!=0){
            return;
        }

        InputStream is = null;
        try {
            // The file is read from the app's private files directory, under the relative path the
            // global config supplies for Pb3vpolicy.xml.
            String xmlpath = context.getFilesDir().getAbsolutePath() + "/" + PbGlobalData.getInstance().getPbresConfPathWithFileName("Pb3vpolicy.xml");
            File file = new File(xmlpath);
            is = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            // On a missing or unreadable file the list is set to empty instead of null, so later
            // size() calls on it still work.
            if (mThreeVViewZDList == null) {
                mThreeVViewZDList = new ArrayList<ThreeVViewZD>();
            }
            return;
        }

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            ThreeVViewZD panshiItem = null;
            ThreeVVolitility bodongItem = null;
            ThreeVTimeValue timevalueItem = null;
            ThreeVRules rulesItem = null;
            ThreeVRule ruleItem = null;
            String strName = null;

            // Only one open item per level is kept, so the XML must nest strictly as viewzd >
            // volatility > timevalue > Rules > Rule. A second sibling opening before the first
            // closes replaces the pending one.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        if (mThreeVViewZDList == null) {
                            mThreeVViewZDList = new ArrayList<ThreeVViewZD>();
                        }

                        break;
                    case XmlPullParser.START_TAG:
                        strName = parser.getName();
                        // The root policys element carries nothing and is only recognised so it
                        // falls through without effect.
                        if (strName.equalsIgnoreCase("policys")) {
                        } else if (strName.equalsIgnoreCase("viewzd")) {
                            panshiItem = new ThreeVViewZD();
                            panshiItem.mTitle = parser.getAttributeValue(null, "name");
                            // Numeric IDs are parsed with PbSTD.StringToInt. Later lookups match
                            // these IDs against the mID of the selected ThreeVCeLveData.
                            panshiItem.mID = PbSTD.StringToInt(parser.getAttributeValue(null, "id"));

                        } else if (strName.equalsIgnoreCase("volatility")) {
                            bodongItem = new ThreeVVolitility();
                            bodongItem.mTitle = parser.getAttributeValue(null, "name");
                            bodongItem.mID = PbSTD.StringToInt(parser.getAttributeValue(null, "id"));

                        } else if (strName.equalsIgnoreCase("timevalue")) {
                            timevalueItem = new ThreeVTimeValue();
                            timevalueItem.mTitle = parser.getAttributeValue(null, "name");
                            timevalueItem.mID = PbSTD.StringToInt(parser.getAttributeValue(null, "id"));

                        } else if (strName.equalsIgnoreCase("Rules")) {
                            rulesItem = new ThreeVRules();

                        } else if (strName.equalsIgnoreCase("Rule")) {
                            // The gougu attribute is kept as a string and read as 0 or 1 in
                            // filter3vResult. pingzhi is an offset from the index found by
                            // getPingZhiIndex, and mmlb is copied into each result.
                            ruleItem = new ThreeVRule();
                            ruleItem.mOptionCP = parser.getAttributeValue(null, "gougu");
                            ruleItem.mPingZhi = PbSTD.StringToInt(parser.getAttributeValue(null, "pingzhi"));
                            ruleItem.mMMLB = parser.getAttributeValue(null, "mmlb");

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Each closing tag moves the finished child into its parent's list,
                        // creating the list on first use, then clears the pending reference so the
                        // next sibling starts fresh.
                        if (parser.getName().equalsIgnoreCase("viewzd") && panshiItem != null) {
                            if (mThreeVViewZDList == null) {
                                mThreeVViewZDList = new ArrayList<ThreeVViewZD>();
                            }

                            mThreeVViewZDList.add(panshiItem);
                            panshiItem = null;
                        } else if (parser.getName().equalsIgnoreCase("volatility") && panshiItem != null && bodongItem != null) {
                            if (panshiItem.mVolitilityList == null) {
                                panshiItem.mVolitilityList = new ArrayList<ThreeVVolitility>();
                            }

                            panshiItem.mVolitilityList.add(bodongItem);
                            bodongItem = null;
                        } else if (parser.getName().equalsIgnoreCase("timevalue") && bodongItem != null && timevalueItem != null) {
                            if (bodongItem.mTimeValueList == null) {
                                bodongItem.mTimeValueList = new ArrayList<ThreeVTimeValue>();
                            }

                            bodongItem.mTimeValueList.add(timevalueItem);
                            timevalueItem = null;
                        } else if (parser.getName().equalsIgnoreCase("Rules") && timevalueItem != null && rulesItem != null) {
                            if (timevalueItem.mRulesList == null) {
                                timevalueItem.mRulesList = new ArrayList<ThreeVRules>();
                            }

                            timevalueItem.mRulesList.add(rulesItem);
                            rulesItem = null;
                        } else if (parser.getName().equalsIgnoreCase("Rule") && rulesItem != null && ruleItem != null) {
                            if (rulesItem.mRuleList == null) {
                                rulesItem.mRuleList = new ArrayList<ThreeVRule>();
                            }

                            rulesItem.mRuleList.add(ruleItem);
                            ruleItem = null;
                        }

                        break;
                }

                // Any parser exception ends the loop, and everything already attached stays in the
                // tree, so a malformed file can leave a partial tree.
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 根据预期到期日期过滤出三维界面需要的数据
    public ArrayList<ThreeVResult> filter3vResult(PbCodeInfo optionCodeInfo, ArrayList<ThreeVRules> rulesArray, ArrayList<String> optionTitles){
        // Any null or empty input yields null, not an empty list, so callers must check for both.
        if (optionTitles==null||optionTitles.isEmpty()||rulesArray==null || rulesArray.isEmpty() || optionCodeInfo==null){
            return null;
        }
        ArrayList<ThreeVResult> result =new ArrayList<>();
        // Each expiry title is handled separately, and the call and put lists are fetched at most
        // once per title and shared by all rule groups.
        for (int i = 0; i < optionTitles.size(); i++) {

            // 当前的预期到期年月
            String optionTitle = optionTitles.get(i);
            // Titles are cut to their first six characters, the yyyyMM prefix, because the
            // option-list lookup takes the month as an integer.
            if (optionTitle.length()>6){
                optionTitle = optionTitle.substring(0,6);
            }
            // 认购列表
            ArrayList<PbCodeInfo> callOptionList = null;
            // 认沽列表
            ArrayList<PbCodeInfo> putOptionList = null;
            // The reference index is computed once per title from whichever list is fetched first,
            // and the same index is then used for both call and put rules.
            int atIndex = -1;
            for (int j = 0; j < rulesArray.size(); j++) {

                ThreeVRules rules = rulesArray.get(j);
                if (rules.mRuleList==null){
                    continue;
                }
                // One candidate result per Rules group. The group is kept only if every rule in it
                // resolved to an option quote.
                ThreeVResult threeVResult = new ThreeVResult();
                threeVResult.optionTitle = optionTitle;
                if (threeVResult.mmlbList==null){
                    threeVResult.mmlbList = new ArrayList<String>();
                }
                if (threeVResult.optionList==null){
                    threeVResult.optionList = new ArrayList<PbStockRecord>();
                }
                boolean hasResult = false;
                for (int k = 0; k < rules.mRuleList.size(); k++) {
                    ThreeVRule rule = rules.mRuleList.get(k);
                    // A null rule stops the group early. The resolved-option count then falls
                    // short of mRuleList.size(), so the group is dropped at the end.
                    if (rule==null){
                        break;
                    }
                    // The mmlb value is recorded even when the rule's option later fails to
                    // resolve.
                    threeVResult.mmlbList.add(rule.mMMLB);
                    // gougu 0 selects the list fetched with byte 0 (call), and 1 selects the list
                    // fetched with byte 1 (put). Any other value adds no option, so the group is
                    // discarded.
                    if (PbSTD.StringToInt(rule.mOptionCP)==0) {

                        if (callOptionList==null){
                            callOptionList = PbHQDataManager.getInstance().getOptionList(optionCodeInfo.ContractID,optionCodeInfo.MarketID,PbSTD.StringToInt(optionTitle),(byte)0);
                        }
                        if (callOptionList==null){
                            continue;
                        }
                        if (atIndex==-1){
                            atIndex = getPingZhiIndex(callOptionList,optionCodeInfo);
                        }
                        // The offset moves from the reference strike. With reference index 4 and
                        // pingzhi -2, the option at position 2 is taken. Offsets that leave the
                        // list's bounds skip the rule and cause the group to be dropped.
                        int index = rule.mPingZhi + atIndex;
                        if (index<0||index>=callOptionList.size()){
                            continue;
                        }
                        PbCodeInfo targetOptionCodeInfo = callOptionList.get(index);
                        PbStockRecord ptionStockRecord = new PbStockRecord();
                        PbHQDataManager.getInstance().getHQData(ptionStockRecord, targetOptionCodeInfo.MarketID, targetOptionCodeInfo.ContractID, targetOptionCodeInfo.GroupFlag);
                        threeVResult.optionList.add(ptionStockRecord);
                        hasResult = true;
                    } else if (PbSTD.StringToInt(rule.mOptionCP)==1) {
                        if (putOptionList==null){
                            putOptionList = PbHQDataManager.getInstance().getOptionList(optionCodeInfo.ContractID,optionCodeInfo.MarketID,PbSTD.StringToInt(optionTitle),(byte)1);
                        }
                        if (putOptionList==null){
                            continue;
                        }
                        if (atIndex==-1){
                            atIndex = getPingZhiIndex(putOptionList,optionCodeInfo);
                        }
                        int index = rule.mPingZhi + atIndex;
                        if (index<0||index>=putOptionList.size()){
                            continue;
                        }
                        PbCodeInfo targetOptionCodeInfo = putOptionList.get(index);
                        PbStockRecord ptionStockRecord = new PbStockRecord();
                        PbHQDataManager.getInstance().getHQData(ptionStockRecord, targetOptionCodeInfo.MarketID, targetOptionCodeInfo.ContractID, targetOptionCodeInfo.GroupFlag);
                        threeVResult.optionList.add(ptionStockRecord);
                        hasResult = true;
                    }

                }
                // Example: a group of three rules where one offset is out of range gives two
                // options against three rules, so no result is added for that group.
                if (hasResult&&rules.mRuleList.size()==threeVResult.optionList.size()) {
                    result.add(threeVResult);
                }
            }
        }

        return result;
    }

    //根据选择的策略分析适合的期权
    public ArrayList<ThreeVRules> get3VRulesWithCeLve(ThreeVCeLveData timevalue, ThreeVCeLveData volatity, ThreeVCeLveData pandian){

        // The three parameters are matched at successive tree levels: timevalue against viewzd
        // IDs, volatity against volatility IDs, and pandian against timevalue IDs.
        if (timevalue==null||volatity==null||pandian==null){
            return null;
        }
        ArrayList<ThreeVRules> rulesArray = new ArrayList<>();

        // Reads the singleton's tree directly, so parse3VPolicyXml must have set the list before
        // this call.
        int panshiCount = getInstance().mThreeVViewZDList.size();

        for (int i = 0; i < panshiCount; i++) {
            ThreeVViewZD panshiZD = getInstance().mThreeVViewZDList.get(i);
            if (panshiZD==null||timevalue.mID != panshiZD.mID){
                continue;
            }
            int bodongCount = panshiZD.mVolitilityList.size();
            for (int j = 0; j < bodongCount; j++) {
                ThreeVVolitility bodongZD = panshiZD.mVolitilityList.get(j);
                if (bodongZD==null||volatity.mID != bodongZD.mID){
                    continue;
                }
                int shijianJiaZhiCount = bodongZD.mTimeValueList.size();
                for (int k = 0; k < shijianJiaZhiCount; k++) {
                    ThreeVTimeValue shijianJiaZhiZD = bodongZD.mTimeValueList.get(k);
                    if (shijianJiaZhiZD==null||pandian.mID != shijianJiaZhiZD.mID){
                        continue;
                    }
                    if (shijianJiaZhiZD.mRulesList==null||shijianJiaZhiZD.mRulesList.size()<=0){
                        continue;
                    }
                    // Returns as soon as the first matching time-value entry with a non-empty
                    // Rules list is found. If none matches, the empty list at the end is returned.
                    rulesArray.addAll(shijianJiaZhiZD.mRulesList);
                    return rulesArray;
                }
            }

        }
        return rulesArray;
    }

    //根据判断符过滤出附合要求的预期到期日期
    public ArrayList<String> getOptionStrikeDateWithTimeValue(ThreeVCeLveData timevalue, int pandian, String contractID, short marketID){
        ArrayList<String> optionTitleArray = new ArrayList<>();
        // Expiry dates for the contract, with the first element treated as the nearest. They are
        // expected as yyyyMMdd strings because of the six-character month comparisons below.
        ArrayList<String> dateArray = PbHQDataManager.getInstance().getDateArrayWithDay(contractID, marketID);

        // pandian picks the expiry rule. 1201 may return up to two months; 1202 and 1203 return
        // only the nearest date; any other value returns an empty list.
        switch (pandian){
            case 1201:

                if (dateArray.size() > 0) {
                    String currentdateStr = dateArray.get(0);
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
                    Date date = new Date();
                    String nowDate = df.format(date);

                    // Equal-length yyyyMM digit strings compare lexicographically in date order. 0
                    // means the same month, negative means the nearest expiry is in a later month,
                    // positive means it is past.
                    int result = nowDate.compareTo(currentdateStr.substring(0, 6));

                    if (currentdateStr == null || currentdateStr.isEmpty()) {
                    } else {
                        // The nearest expiry counts as 1201 when it is 14 or more days away or
                        // already past. Otherwise it is within 13 days and only the next expiry is
                        // considered.
                        if (getCurrentDayValue(currentdateStr) == 1201) {
                            // 同一个月
                            if (result == 0) {
                                // Same month with 14 or more days left: both the nearest and the
                                // following expiry are offered.
                                optionTitleArray.add(currentdateStr);
                                if (dateArray.size() > 1) {
                                    String nextDateStr = dateArray.get(1);
                                    if (nextDateStr != null && !nextDateStr.isEmpty()) {
                                        optionTitleArray.add(nextDateStr);
                                    }
                                }
                            } else if (result < 0){
                                // 最近月份大于当前月份
                                optionTitleArray.add(currentdateStr);
                            }else {
                                // 过期
                                optionTitleArray.clear();
                            }
                        } else {
                            // The nearest expiry is too close, so the second date is used, but
                            // only if its month is after the current month.
                            if (dateArray.size() > 1) {
                                currentdateStr = dateArray.get(1);
                                if (currentdateStr == null || currentdateStr.isEmpty() ){
                                }else {
                                    result = nowDate.compareTo(currentdateStr.substring(0, 6));
                                    if (result < 0) {
                                        optionTitleArray.add(currentdateStr);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // Both short-horizon codes share one branch and offer only the nearest expiry.
            case 1202:
            case 1203:
                if (dateArray.size() > 0) {
                    String currentdateStr = dateArray.get(0);
                    if (currentdateStr == null || currentdateStr.isEmpty()) {
                        optionTitleArray.clear();
                    } else {
                        optionTitleArray.add(currentdateStr);
                    }
                }
                break;

            default:
                optionTitleArray.clear();
                break;
        }

        return optionTitleArray;
    }

    // 根据到期日距今天数返回时间价值：0-6天为1203，7-13天为1202，其余为1201
    private int getCurrentDayValue(String dateStr){
        // The value is the number of calendar days from today to the yyyyMMdd date, so 7 days
        // out maps to 1202; negative values map to 1201.
        double value = PbViewTools.getDaysDruationFromToday(PbSTD.StringToInt(dateStr));
        // Example: an expiry 10 days out returns 1202, and one 20 days out returns 1201.
        if (value>=0&&value<=6) {
            return 1203;
        }else if (value>6&&value<=13){
            return 1202;
        }else {
            return 1201;
        }
    }

    // 找到最接近于当前标的的期权下标
    private int getPingZhiIndex(ArrayList<PbCodeInfo> optionCodeInfoArray, PbCodeInfo underlyeingCodeInfo){
        // Finds the index whose strike is closest to the underlying's price read through field 5.
        // An empty list also returns -1, which filter3vResult then adds to the rule offset.
        if (optionCodeInfoArray==null||underlyeingCodeInfo==null){
            return -1;
        }
        float atMin = 0;
        int index = -1;
        PbStockRecord stockRecord = new PbStockRecord();
        // The underlying is queried with group flag -1, while each option uses its own GroupFlag.
        PbHQDataManager.getInstance().getHQData(stockRecord, underlyeingCodeInfo.MarketID, underlyeingCodeInfo.ContractID, -1);
        float currentPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
        for (int i = 0; i < optionCodeInfoArray.size(); i++) {
            PbCodeInfo optionCodeInfo = optionCodeInfoArray.get(i);

            PbStockRecord ptionStockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(ptionStockRecord, optionCodeInfo.MarketID, optionCodeInfo.ContractID, optionCodeInfo.GroupFlag);

            float optionPrice = ptionStockRecord.OptionRecord.StrikePrice;

            float temp  = Math.abs(optionPrice - currentPrice);

            // The first entry always seeds the minimum. Because the check is strict, ties keep the
            // earlier index. Example: price 3.05 with strikes 2.9, 3.0, 3.1 gives differences
            // 0.15, 0.05, 0.05, so index 1 is returned.
            if (i==0 || temp<atMin){
                atMin = temp;
                index = i;
            }

        }
        return index;
    }

    /**
     * Linear scan by ID, used to keep mThreeVBodongArray free of duplicates.
     */
    private boolean isBodongItemExsit(int id) {
        for (int i = 0; i < mThreeVBodongArray.size(); i++) {
            ThreeVCeLveData itemData = mThreeVBodongArray.get(i);
            if (id == itemData.mID) {
                return true;
            }
        }

        return false;
    }

    //解析出整个策略的盘势，波动
    public void analysePanshiAndBodong() {
        // Rebuilds both flattened lists from the singleton's tree, so it must run after a
        // successful parse. Each call clears earlier contents first.
        int panshiCount = getInstance().mThreeVViewZDList.size();

        mThreeVPanshiArray.clear();
        mThreeVBodongArray.clear();

        for (int i = 0; i < panshiCount; i++) {
            ThreeVViewZD panshiZD = getInstance().mThreeVViewZDList.get(i);
            if (panshiZD == null) {
                continue;
            }

            ThreeVCeLveData panshiItem = new ThreeVCeLveData();
            panshiItem.mTitle = panshiZD.mTitle;
            panshiItem.mID = panshiZD.mID;
            // Each viewzd entry adds one panshi item, with no duplicate check.
            mThreeVPanshiArray.add(panshiItem);

            int bodongCount = panshiZD.mVolitilityList.size();
            // 波动
            for (int j = 0; j < bodongCount; j++) {
                ThreeVVolitility bodongZD = panshiZD.mVolitilityList.get(j);
                if (bodongZD == null) {
                    continue;
                }

                ThreeVCeLveData bodongItem = new ThreeVCeLveData();
                bodongItem.mTitle = bodongZD.mTitle;
                bodongItem.mID = bodongZD.mID;

                // Volatility entries repeat under several viewzd entries. Only the first
                // occurrence of each ID is kept, with its title.
                if (!isBodongItemExsit(bodongItem.mID)) {
                    mThreeVBodongArray.add(bodongItem);
                }
            }
        }
    }

    // 根据标的拉出盘势数组
    public ArrayList<ThreeVCeLveData> getTargetPanShiYuQi(ThreeVCeLveData panshiItem) {
        ArrayList<ThreeVCeLveData> threeVPanshiArray = new ArrayList<>();
        // Selecting ID 1102 returns fresh copies of every panshi item except ID 1005. Any other
        // selection, including null, returns the stored items themselves in a new list.
        if (panshiItem != null && panshiItem.mID == 1102) {
            if (mThreeVPanshiArray != null) {
                for (int i = 0; i < mThreeVPanshiArray.size(); i++) {
                    if (mThreeVPanshiArray.get(i).mID == 1005) {
                        continue;
                    }
                    ThreeVCeLveData itemData = new ThreeVCeLveData();
                    itemData.mID = mThreeVPanshiArray.get(i).mID;
                    itemData.mTitle = mThreeVPanshiArray.get(i).mTitle;
                    threeVPanshiArray.add(itemData);

                }
            }

        } else {
            threeVPanshiArray.addAll(mThreeVPanshiArray);

        }

        return threeVPanshiArray;
    }
    //根据盘势拉出波动率数组
    public ArrayList<ThreeVCeLveData> getTargetBoDongYuQi(ThreeVCeLveData panshiItem) {
        ArrayList<ThreeVCeLveData> threeVBodongArray = new ArrayList<>();
        // Mirror of the panshi filter: selecting ID 1005 excludes bodong ID 1102, and otherwise
        // the stored items are passed through.
        if (panshiItem != null && panshiItem.mID == 1005) {
            if (mThreeVBodongArray != null) {
                for (int i = 0; i < mThreeVBodongArray.size(); i++) {
                    if (mThreeVBodongArray.get(i).mID == 1102) {
                        continue;
                    }
                    ThreeVCeLveData itemData = new ThreeVCeLveData();
                    itemData.mID = mThreeVBodongArray.get(i).mID;
                    itemData.mTitle = mThreeVBodongArray.get(i).mTitle;
                    threeVBodongArray.add(itemData);

                }
            }

        } else {
            threeVBodongArray.addAll(mThreeVBodongArray);

        }

        return threeVBodongArray;
    }

    // 根据标的判断当前时间价值
    public ThreeVCeLveData getCurrentTimeValueWithBiaoDi(PbCodeInfo COptionInfo_BiaoDi){
        // Clears and refills mThreeVTimeArray, which getTargetShiJianJiaZhi later copies, so that
        // method reflects the most recent call.
        if (COptionInfo_BiaoDi == null) return null;
        ThreeVCeLveData itemData = new ThreeVCeLveData();
        mThreeVTimeArray.clear();
        ArrayList<String> dateStrings = null;
        // A contract named 期权标的 gets no date lookup, so the list stays empty.
        if ("期权标的".equals(COptionInfo_BiaoDi.ContractName)){

        }else {
            dateStrings = PbHQDataManager.getInstance().getDateArrayWithDay(COptionInfo_BiaoDi.ContractID, COptionInfo_BiaoDi.MarketID);
        }

        if (dateStrings != null && dateStrings.size() > 0) {
            // Days from today to the nearest expiry, using the same bands as getCurrentDayValue. A
            // negative count, a past date, matches no branch here, and nothing is added.
            int days = PbViewTools.getDaysDruationFromToday(PbSTD.StringToInt(dateStrings.get(0)));
            if (days >= 0 && days < 7) {
                itemData.mID = 1203;
                itemData.mTitle = "时间3";
                mThreeVTimeArray.add(itemData);
            }else if (days>=7&&days<14){
                itemData.mID = 1202;
                itemData.mTitle = "时间2";
                mThreeVTimeArray.add(itemData);
            }else if (days>=14){
                itemData.mID = 1201;
                itemData.mTitle = "时间1";
                mThreeVTimeArray.add(itemData);
            }
        }

        // For the two short horizons, a 1201 entry is inserted in front. Example: 10 days gives
        // [1201 时间1, 1202 时间2].
        switch (itemData.mID) {
            case 1202:
                itemData = new ThreeVCeLveData();
                itemData.mID = 1201;
                itemData.mTitle = "时间1";
                mThreeVTimeArray.add(0,itemData);

                break;

            case 1203:

                itemData = new ThreeVCeLveData();
                itemData.mID = 1201;
                itemData.mTitle = "时间1";
                mThreeVTimeArray.add(0,itemData);
                break;

            default:

                break;
        }

        // Whenever the list is non-empty, its first element is returned, which is the 1201 entry
        // in every case above. Otherwise the freshly constructed itemData comes back with its
        // fields unset by this method.
        if (mThreeVTimeArray.size()>0){
            return mThreeVTimeArray.get(0);
        }

        return itemData;
    }


    //根据标的拉出时间价值数组
    public ArrayList<ThreeVCeLveData> getTargetShiJianJiaZhi() {
        // Returns a new list holding the same items as mThreeVTimeArray, so
        // getCurrentTimeValueWithBiaoDi must be called first for the current underlying.
        ArrayList<ThreeVCeLveData> timeValuePanduan = new ArrayList<>();
        timeValuePanduan.addAll(mThreeVTimeArray);

        return timeValuePanduan;
    }
}
