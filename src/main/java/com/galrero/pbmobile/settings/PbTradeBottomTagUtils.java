package com.galrero.pbmobile.settings;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbTradeConfigJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the configurable names of the trade screen's bottom tabs to the fixed VIEW_* ids.
 */
public class PbTradeBottomTagUtils {

    public static  final  int VIEW_POSITION = 0;
    public static final int VIEW_CANCELLABLE = 1;
    public static final int VIEW_ENTRUST = 2;
    public static final int VIEW_DEALINGS = 3;
    public static final int VIEW_SELF = 4;
    public static final int VIEW_DETAIL = 5;
    public static final int VIEW_TREND = 6;

    /**
     * Default display order used when the trade config gives none. This order is not the order of
     * the id values.
     */
    private static final String DEFAULT_BOTTOMS = "持仓|可撤|成交|走势|自选|委托|明细";
    private static final String SPLIT = "|";

    //mapping string tag and int tag
    static HashMap<String ,Integer> bottomMap;

    static {
        bottomMap = new HashMap<>();
        bottomMap.put("持仓",VIEW_POSITION);
        bottomMap.put("可撤",VIEW_CANCELLABLE);
        bottomMap.put("成交",VIEW_DEALINGS);
        bottomMap.put("走势",VIEW_TREND);
        bottomMap.put("自选",VIEW_SELF);
        bottomMap.put("委托",VIEW_ENTRUST);
        bottomMap.put("明细",VIEW_DETAIL);
    }

    /**
     * class for inner usages
     */
    public static class BottomTag {
        public String name;
        public int tag;
        public BottomTag(String name , int tag) {
            this.name = name;
            this.tag = tag;
        }
    }

    //get sorted trade bottom's names and right tags
    public static ArrayList<BottomTag> getTradeBottoms() {
        List<String> bottomStrings = getBottomStrings();
        ArrayList<BottomTag> tags = new ArrayList<>();
        if (bottomStrings == null || bottomStrings.size() == 0) {
            return tags;
        }
        // Names with no entry in bottomMap are dropped, so an unknown name in the config or
        // preferences produces no tab.
        for (String bottom : bottomStrings) {
            if (bottomMap.get(bottom) != null) {
                tags.add(new BottomTag(bottom , bottomMap.get(bottom)));
            }
        }
        return tags;
    }

    /**
     * here is the logic : the order changed at the setting page is saved by calling
     * saveRelocated(List<String> mList). if the saved list and the configured list differ in size ,
     * the configured bottoms are used ; if they got the same size , make sure that the two lists
     * got the same set , if not , the configured bottoms are used , else the saved order is used
     */
    public static ArrayList<String> getBottomStrings() {
        ArrayList<String> mResult = new ArrayList<>();

        // Both lists are read fresh from the config and the preferences on every call.
        List<String> bottoms = Arrays.asList(getBottomsFromResFile());
        List<String> prefs = Arrays.asList(getBottomsFromPref());
        PbLog.d("PbQuickTrade", " PbTradeBottomTagUtils get pref bottoms:" + prefs.get(0));
        // Example: config "A|B|C" and saved "C|A|B" have the same size and names, so the saved
        // order wins. Saved "C|A" differs in size, so the config order is used.
        if (prefs.size() != bottoms.size()) {//got size change
            mResult.addAll(bottoms);
        }else {
            boolean equal = bottoms.containsAll(prefs);
            if (equal) {
                mResult.addAll(prefs);
            }else {
                mResult.addAll(bottoms);
            }
        }

        return mResult;
    }

    public static void saveRelocated(List<String> mList) {
        // An empty list is ignored, so a previously saved order cannot be cleared through this
        // method.
        if (mList == null || mList.size() == 0) {
            return;
        }
        // Names are joined with "|" and no trailing separator, e.g. [A, B, C] gives "A|B|C". Names
        // must not contain "|" or they split apart when read back.
        StringBuilder sb=new StringBuilder();
        for(int i=0; i<mList.size(); i++) {
            sb.append(mList.get(i));
            if(i != mList.size() - 1){
                sb.append(SPLIT);
            }
        }
        PbLog.d("PbQuickTrade", " save bottom tag pref:" + sb.toString());
        PbPreferenceEngine.getInstance().saveString("MySettingConfig","trade_future_bottoms",sb.toString());
    }


    /**
     * source from trade config
     *
     */
    private static String[] getBottomsFromResFile () {
        String tags = PbTradeConfigJson.getInstance().getFutureTradeOrderTag();

        //no configured tags , use the default ones
        if (TextUtils.isEmpty(tags)) {
            // A null or empty configured value falls back to all seven default tabs.
            tags = DEFAULT_BOTTOMS;
        }
        return parse(tags);
    }

    private static String[] getBottomsFromPref () {
        String tags = PbPreferenceEngine.getInstance().getString("MySettingConfig", "trade_future_bottoms", "");
         return parse(tags);
    }

    private static String[] parse(String str) {
        // split takes a regex, where a bare "|" means alternation, so the separator is escaped.
        return str.split("\\" + SPLIT);
    }
}
