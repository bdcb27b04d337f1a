/*
 * Static helpers for the option trade pages. They look up theme colors and the top page's handler,
 * check holding quantities and markers in trade JSON records, and order records by code and then
 * by the values under keys "112" and "125". They also build order-split hint text from saved
 * preferences and handle the entries tracked in mZSZYMap. mapOptionZSZY fills that map from the
 * current trade data using the same key that getOptionMapKey builds. processZSZY later checks a
 * record against the map and either opens an add page directly or offers add, modify and cancel in
 * a dialog. On a trade timeout a toast is shown and the reconnect manager is asked to reconnect
 * with PbJYDataManager's current cid.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.Comparator;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionTradeUtils {

    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;


    public static final int Btn_WT_BuyOpen = 100;
    public static final int Btn_WT_SellClose = 101;
    public static final int Btn_WT_SellOpen = 102;
    public static final int Btn_WT_BuyClose = 103;
    public static final int Btn_WT_Buy2Open = 104;
    public static final int Btn_WT_Sell2Ping = 105;


    /**
     * Sits one past the six button ids 100 to 105.
     */
    public static final int Btn_WT_All = 106;

    /**
     * Builds a bare 500 by 500 pixel TextView holding the given text.
     */
    public static TextView getTestFragmnet(Context context, String text) {

        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(500, 500));
        tv.setText(text);
        return tv;
    }

    /**
     * Returns the handler of the listener registered for the top page id, or null when no listener
     * is registered; sendWTTimeoutMsg uses that null as a gate.
     */
    public static Handler getTopHandler() {
	    int activeUIId = PbUIManager.getInstance().getTopPageId();
	    PbUIListener uiListener = PbUIManager.getInstance().getUIListener(activeUIId);
	    if (uiListener != null)
	    {
		    return uiListener.getHandler();
	    }
	    return  null;
    }

    public static int getColor(String colorId){
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    /**
     * int 字符串 查找 在 int数组arr中的index
     * @param value
     * @param arr
     * @return
     */
    public static int indexOfArr(int value,int[] arr){
        if(arr==null){
            return -1;
        }
        // Linear scan that returns the first matching index, so duplicates report their earliest
        // position; for example, 7 in {3,7,7} gives 1, and no match gives -1.
        if (arr.length > 0){
            for (int i = 0; i< arr.length; i++){
                if(value ==arr[i]){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans the holding records under "data" for one whose code under "63" matches the record's
     * ContractID, ignoring case. Its trade market under "54", converted by PbTradeData, must also
     * equal the record's MarketID. Returns true as soon as such a match has a "125" value starting
     * with '1'. An empty or missing value counts as '0', and null arguments give false.
     */
    public static boolean isOptionHaveBDInHold(JSONObject jsonObject, PbStockRecord pbStockRecord){
        if(jsonObject!=null&&pbStockRecord!=null){
            JSONArray optionChicang = (JSONArray) jsonObject.get("data");
            for (int i = 0; i< optionChicang.size(); i++){
                JSONObject option = (JSONObject) optionChicang.get(i);
                String code = option.getAsString("63");
                int marketIDFromTradeServer = PbTradeData.GetHQMarketFromTradeMarket(option.getAsString("54"),code);
                if(pbStockRecord.ContractID.equalsIgnoreCase(code)&&pbStockRecord.HQRecord.MarketID == marketIDFromTradeServer){
                    String bdbz = option.getAsString("125");
                    boolean bBD = (TextUtils.isEmpty(bdbz)?'0':bdbz.charAt(0)) == '1';
                    if (bBD){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取某合约的持仓可用数量 (137字段为-99999999时,扣除平仓冻结和行权冻结重新计算)
     * @param jsonObject
     * @return
     */
    public static String  getChicangKeyongNum(JSONObject jsonObject){
        if (jsonObject ==null){
            return "0";
        }
        String kyzl = jsonObject.getAsString("137");
        // The sentinel triggers a recomputation: the quantity under "135" minus both frozen
        // amounts, clamped at zero. For example, 10 - 3 - 2 gives 5, while 4 - 3 - 2 gives 0.
        if (kyzl.equalsIgnoreCase("-99999999")){
            String code =  jsonObject.getAsString("63");
            String marketIDFromTrade =  jsonObject.getAsString("54");
            // A value of 0 under "112" selects the buy side for the frozen lookup.
            boolean bBuy = PbSTD.StringToValue(jsonObject.getAsString("112"))==0?true:false;
            int iPingDjsl = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(code,marketIDFromTrade,bBuy);//平仓冻结
            int iXQDjsl = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(code,marketIDFromTrade);//行权冻结
            int ykxsl = (int)PbSTD.StringToValue(jsonObject.getAsString("135")) - iPingDjsl -iXQDjsl;
            ykxsl = ykxsl>=0?ykxsl:0;
            kyzl = PbSTD.IntToString(ykxsl);
        }
        return kyzl;
    }

    public static void sendWTTimeoutMsg(){
        // Nothing is shown and no reconnect is made when there is no top page handler.
        if(getTopHandler()!=null){
            showNetErrorToast("交易请求超时");
            PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(PbJYDataManager.getInstance().getCurrentCid());
        }
    }

    private static void showNetErrorToast(String msg) {
        String text = "交易重连失败";
        // A null or empty message falls back to the default text for a failed trade reconnection.
        if (!TextUtils.isEmpty(msg)) {
            text = msg;
        }
        PbSingleToast.makeText(PbActivityStack.getInstance().currentActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Orders records by the string under "1001". If either side lacks it, falls back to
     * compareTradeCode on "63"; equal codes are then ordered by getSameCodeComparedRet.
     */
    public static Comparator<JSONObject> getDefaultComparator(){
        Comparator<JSONObject> comp = new Comparator<JSONObject>() {
            @Override
            public boolean equals(Object obj) {
                return false;
            }
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                if(o1==null||o2==null){
                    return -1;
                }
                String s1 = o1.getAsString("1001");
                String s2 = o2.getAsString("1001");
                if(s1==null||s2==null){
                   return compareTradeCode(o1,o2);
                }
                int compare = s1.compareTo(s2);
                if (compare==0){
                    return getSameCodeComparedRet(o1,o2);
                }
                return compare;
            }
        };
        return comp;
    }

    /**
     * Orders by the number under "112" in descending order (rhs minus lhs), then by the number
     * under "125" in ascending order. For example, values 0 and 1 under "112" give 1, which places
     * the record with 1 first. Each difference is cast to int, dropping any fraction.
     */
    public static int getSameCodeComparedRet(JSONObject o1, JSONObject o2){
        float lhsPrice = PbSTD.StringToValue(o1.getAsString("112"));
        float rhsPrice = PbSTD.StringToValue(o2.getAsString("112"));
        float ret1 = rhsPrice - lhsPrice;
        if(ret1!=0){
            return (int)ret1;
        }
        float ret2 = PbSTD.StringToValue(o1.getAsString("125"))
                - PbSTD.StringToValue(o2.getAsString("125"));
        return ret2==0?0:(int)ret2;
    }

    /**
     * This comparator and the three like it compare raw strings and return 0, treating the records
     * as equal, when either record lacks the key.
     */
    public static int compareHyscCode(JSONObject o1, JSONObject o2) {
        String code1 = o1.getAsString("10011");
        String code2 = o2.getAsString("10011");
        if(code1!=null&&code2!=null){
            return code1.compareTo(code2);
        }
        return 0;
    }
    public static int compareHydmCode(JSONObject o1, JSONObject o2) {
        String code1 = o1.getAsString("1001");
        String code2 = o2.getAsString("1001");
        if(code1!=null&&code2!=null){
            return code1.compareTo(code2);
        }
        return 0;
    }
    /**
     * Equal codes under "63" are ordered further by getSameCodeComparedRet.
     */
    public static int compareTradeCode(JSONObject o1, JSONObject o2) {
        String code1 = o1.getAsString("63");
        String code2 = o2.getAsString("63");
        int ret = code1.compareTo(code2);
        if(ret==0){
            return PbOptionTradeUtils.getSameCodeComparedRet(o1,o2);
        }
        return ret;
    }
    /**
     * Compares "112" as text, so it can order records differently from the numeric comparison in
     * getSameCodeComparedRet.
     */
    public static int compareMmlbCode(JSONObject o1, JSONObject o2) {
        String code1 = o1.getAsString("112");
        String code2 = o2.getAsString("112");
        if(code1!=null&&code2!=null){
            return code1.compareTo(code2);
        }
        return 0;
    }
    public static int compareBdbzCode(JSONObject o1, JSONObject o2) {
        String code1 = o1.getAsString("125");
        String code2 = o2.getAsString("125");
        if(code1!=null&&code2!=null){
            return code1.compareTo(code2);
        }
        return 0;
    }


    /**
     * Reads the saved split limit from MySettingConfig. '0' or 'q' read the
     * DEFAULT_CHAIDAN_NUM_QQ_XJ key, and any other char reads DEFAULT_CHAIDAN_NUM_QQ_SJ; an unset
     * value gives 0.
     */
    public static int getCdNum(char wtfxChar){
        if(wtfxChar =='0'||wtfxChar=='q'){
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_XJ", 0);
        }
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_SJ", 0);
    }
    public static String getWTChaiDanHintMsg(String wtslStr,char direction){
        int wtsl = PbSTD.StringToInt(wtslStr);
        int iCDLimit  =  getCdNum(direction);
        String showHint = null;
        // No hint (null) is returned when the limit is 0 or the quantity does not exceed it.
        if(iCDLimit!=0&&iCDLimit<wtsl){
            int sumNum = wtsl/iCDLimit;
            int redundantNum1 = wtsl%iCDLimit;

            // With a remainder the message announces sumNum + 1 orders: 25 with limit 10 gives 3
            // orders, the first 2 of 10 and the last of 5. An even split such as 20 with limit 10
            // gives 2 orders of 10 each.
            if(redundantNum1!=0&&sumNum!=0){
                showHint = "将分成"+(sumNum+1)+"笔委托,前"+sumNum+"笔每笔"+iCDLimit +"张,最后一笔"+redundantNum1+"张";
            }else{
                if(sumNum==0){
                    sumNum=1;
                    iCDLimit=wtsl;
                }
                showHint=String.format("将分成%d笔委托,每笔%d张",sumNum,iCDLimit);
            }
        }
        return showHint;
    }

    /**
     * Needs a current activity, current trade data and a non-null mZSZYMap, which mapOptionZSZY
     * sets up; otherwise it returns without doing anything.
     */
    public static void processZSZY(JSONObject data){
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if(activity==null){
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(tradeData==null){
            return;
        }
        if(tradeData.mZSZYMap == null){
            return;
        }
        String key = getOptionMapKey(data);
        String keBuKeQi = data.getAsString("125");
        // A record with no existing entry goes straight to the add page, with the trade market and
        // code converted to the quote market and code.
        if(!tradeData.mZSZYMap.containsKey(key)){
            String hybh = data.getAsString("63");
            String scbh = data.getAsString("54");
            StringBuffer mzqhycode = new StringBuffer();
            scbh = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(scbh,hybh,mzqhycode,new StringBuffer()));
            String price = data.getAsString("112");

            final String web0 = "web0/modules/stopProfit/index.html#/slAdd?";
            String wtlx = data.getAsString("503");
            // A missing value under "503" defaults to "2" before it is passed on.
            if(wtlx == null){
                wtlx = "2";
            }
            String ext = null;
            PbYTZUtils.startZXZYTransactionActivity(activity,true,scbh,mzqhycode.toString(),web0,price,wtlx,ext,keBuKeQi);
        }else{
            String hybh = data.getAsString("63");
            String scbh = data.getAsString("54");
            StringBuffer mzqhycode = new StringBuffer();
            String hqMarket = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(scbh,hybh,mzqhycode,new StringBuffer()));
            String price = data.getAsString("112");

            final String web0 = "web0/modules/stopProfit/index.html#/slAdd?";
            String wtlx = data.getAsString("503");
            if(wtlx == null){
                wtlx = "2";
            }
            String finalWtlx = wtlx;
            View.OnClickListener positiveClick = view -> {
                PbYTZUtils.startZXZYTransactionActivity(activity,true,hqMarket,mzqhycode.toString(),web0,price, finalWtlx,null,keBuKeQi);
            };
            View.OnClickListener negativeClick = view -> {
                PbYTZUtils.startZSZYListPage(activity,"web0/modules/stopProfit/index.html#/mobileList/0");
            };

            View.OnClickListener cancelClick = view -> {
            };

            // For an existing entry the dialog offers add (the same page as above), modify (which
            // opens the list page) and cancel, whose handler does nothing.
            new PbAlertDialog(activity).builder()
                    .setMsg("该合约已存在止损止盈")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setButton1("新增",positiveClick)
                    .setButton2("修改",negativeClick)
                    .setButton3("取消",cancelClick).show();
        }
    }

    //将止损止盈对应的合约等信息构建集合
    public static HashMap<String, JSONArray> mapOptionZSZY(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(tradeData==null){
            return null;
        }
        // The map is rebuilt on each call: it is created if absent and then cleared, so it
        // reflects only the current mZSZYArray.
        if(tradeData.mZSZYMap == null){
            tradeData.mZSZYMap = new HashMap<>();
        }
        tradeData.mZSZYMap.clear();
        JSONArray mZSZYArray = tradeData.mZSZYArray;
        JSONArray mZSZYChiCangArray = new JSONArray();
        // A null array leaves the map empty.
        if (mZSZYArray == null){
            return null;
        }
        int count = mZSZYArray.size();
        for (int i = 0; i < count; i++) {
            JSONObject mZsZyDataInfo = (JSONObject)mZSZYArray.get(i);
            if (mZsZyDataInfo == null) {
                continue;
            }
            String scbh = mZsZyDataInfo.getAsString("54");
            String hybh = mZsZyDataInfo.getAsString("63");
            String price = mZsZyDataInfo.getAsString("112");
            String bdbz = mZsZyDataInfo.getAsString("125");
            JSONArray conditions = new JSONArray();
            // The key joins the values under "54", "63", "112" and "125" in that order, matching
            // getOptionMapKey so that processZSZY's containsKey lookup finds it. Records sharing
            // all four values land on one entry, and each entry maps to a new empty array.
            tradeData.mZSZYMap.put(scbh.concat(hybh).concat(price).concat(bdbz),conditions);
        }
        // Returns null on every path; callers get the result through tradeData.mZSZYMap.
        return null;
    }

    public static String getOptionMapKey(JSONObject data){
        String scbh = data.getAsString("54");
        String hybh = data.getAsString("63");
        String price = data.getAsString("112");
        String bdbz = data.getAsString("125");
        return scbh.concat(hybh).concat(price).concat(bdbz);
    }

    //过滤是否要去止损止盈更新当前界面数据
    public static boolean needUpdateZXZY(JSONObject obj){
        // A null bean from PbYTZUtils.pareseOnlinePush gives false.
        PbNotificationBean bean = PbYTZUtils.pareseOnlinePush(obj);
        if(bean == null){
            return false;
        }
        return bean.msgTypeInt ==6 && "24".equals(bean.msgStatus);//监听 类型和状态
    }
}
