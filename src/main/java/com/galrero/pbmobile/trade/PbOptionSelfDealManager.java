/*
 * Finds pairs of records in the current day's trade list that share a JYS_CJBH (key "650") but
 * carry different WTBH values (key "65"), limited to WTBH values recorded in mLocalWTBH, and shows
 * a dialog for each pair. processMsg reacts to module 90002 replies, function 6016 or function
 * 56004 with field "223" equal to 3, by queuing a delayed task through PbFrequencyControlUtils.
 * That task calls checkSelfDealExist, shows the pairs on the UI thread and removes their WTBH
 * values from mLocalWTBH, so the same pair is not reported again. readConfigCenterInPbRes
 * separately loads the "data" array of My.json from the conf directory.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbOptionSelfDealDialog;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbOptionSelfDealManager {

    private PbOptionSelfDealManager() {
    }

    /**
     * Equality and hashing use only JYS_CJBH. The scan builds a bean for both orderings of a pair
     * (A with B and B with A), and the HashSet keeps just one per JYS_CJBH.
     */
    public static class SelfDealBean {
        /**
         * Static and shared across all beans: written by checkSelfDealExist with the summed
         * quantity of every matched JYS_CJBH.
         */
        public static int TOTALNUM = 0;
        public int TotalNum;
        public JSONObject jItem0;
        public JSONObject jItem1;
        public String hqCode;
        public String cjPrice;
        public String num;
        public String JYS_CJBH;

        /**
         * All derived fields come from jItem0; jItem1 is kept so callers can reach the counterpart
         * record.
         */
        public SelfDealBean(JSONObject jItem0, JSONObject jItem1) {
            this.jItem0 = jItem0;
            this.jItem1 = jItem1;
            StringBuffer gszjsz = new StringBuffer();
            String item673 = this.jItem0.getAsString("63");
            // The StringBuffer acts as an output parameter that receives the quote code converted
            // from the trade market ("54") and code ("63").
            PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(this.jItem0.getAsString("54"), item673, null, gszjsz);
            hqCode = gszjsz.toString();
            // Price is formatted to four decimals, so "12.5" becomes "12.5000".
            cjPrice = String.format("%.4f", PbSTD.StringToDouble(this.jItem0.getAsString("114")));
            num = this.jItem0.getAsString("113");
            JYS_CJBH = this.jItem0.getAsString("650");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SelfDealBean that = (SelfDealBean) o;
            return Objects.equals(JYS_CJBH, that.JYS_CJBH);
        }

        @Override
        public int hashCode() {
            return Objects.hash(JYS_CJBH);
        }
    }

    public static void processMsg(Message msg, PbHandler handler) {
        final PbTradeData curTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // With no locally recorded WTBH no record can qualify, so no check is scheduled.
        if (curTradeData == null || curTradeData.mLocalWTBH.size() == 0) {
            return;
        }
        Bundle bundle = msg.getData();
        int moduleID = bundle.getInt("moduleId");
        if (msg.what == 1002) {
            int functionNO = bundle.getInt("functionNO");
            JSONObject jSonData = (JSONObject) bundle.getSerializable("jData");
            if (moduleID == 90002) {
                boolean needCheck = false;
                if (functionNO == 56004) {
                    int isSuccess = PbSTD.StringToInt(jSonData.getAsString("223"));
                    if (isSuccess == 3) {
                        needCheck = true;
                    }
                } else if (functionNO == 6016) {
                    needCheck = true;
                }
                if (needCheck) {
                    // 合并短时间内的多次检查，只执行最后一次
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(123321, () -> {
                        HashSet<SelfDealBean> existSelfDeal = checkSelfDealExist();
                        // Dialogs appear only for 1 to 9 pairs; 10 or more, or an empty or null
                        // result, show nothing.
                        if (existSelfDeal != null && existSelfDeal.size() < 10 && existSelfDeal.size() > 0) {
                            final Activity currentActivity = PbActivityStack.getInstance().currentActivity();
                            if (currentActivity != null) {
                                currentActivity.runOnUiThread(() -> {
                                    PbLog.d("==>检测到自成交.." + existSelfDeal);
                                    for (SelfDealBean selfDealBean : existSelfDeal) {
                                        // A separate dialog is created for every pair found.
                                        PbOptionSelfDealDialog dialog = new PbOptionSelfDealDialog(currentActivity);
                                        dialog.showWithData(selfDealBean);
                                        if (curTradeData != null) {
                                            // 已提示过的委托编号不再参与检查
                                            curTradeData.mLocalWTBH.remove(selfDealBean.jItem1.getAsString("65"));
                                            curTradeData.mLocalWTBH.remove(selfDealBean.jItem0.getAsString("65"));
                                        }
                                    }
                                });
                            }
                        }
                    }, 1000, false));
                }
            }
        }
    }

    /**
     * 检查当前成交列表中是否存在自成交
     */
    public static HashSet<SelfDealBean> checkSelfDealExist() {
        // Returns null when there is no trade data or no full list, and an empty set when nothing
        // matches.
        final PbTradeData curTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (curTradeData != null) {
            //拿到完整的成交列表
            JSONObject allDrcjItems = curTradeData.GetDRCJ_ORIGNAL();
            if (allDrcjItems != null) {
                //所有成交
                JSONArray allDrcjItemArray = (JSONArray) allDrcjItems.get("data");
                HashSet<SelfDealBean> tmp = new HashSet<>();
                HashMap<String, Integer> tmpMap = new HashMap<>();//按交易所成交编号记录成交数量
                // Compares every record that has both keys against every other record with a
                // different WTBH, so the work grows with the square of the list size.
                for (int i = 0; i < allDrcjItemArray.size(); i++) {
                    JSONObject curItem = (JSONObject) allDrcjItemArray.get(i);
                    String curItemWTBH = curItem.getAsString("65");
                    String curItemJYS_CJBH = curItem.getAsString("650");
                    // This flag only decides whether a bean is added; tmpMap is filled for every
                    // match, including records not in mLocalWTBH.
                    boolean needUpdataTmpMap = curTradeData.mLocalWTBH.contains(curItemWTBH);
                    if (TextUtils.isEmpty(curItemJYS_CJBH) || TextUtils.isEmpty(curItemWTBH)) continue;
                    for (int j = 0; j < allDrcjItemArray.size(); j++) {
                        JSONObject curItem2 = (JSONObject) allDrcjItemArray.get(j);
                        String curItemWTBH2 = curItem2.getAsString("65");
                        String curItemJYS_CJBH2 = curItem2.getAsString("650");
                        //跳过自身
                        if (TextUtils.isEmpty(curItemJYS_CJBH2) || TextUtils.isEmpty(curItemWTBH2) || curItemWTBH2.equals(curItemWTBH))
                            continue;
                        if (curItemJYS_CJBH2.equals(curItemJYS_CJBH)) {
                            // Keyed by JYS_CJBH, so both sides of a pair write the same entry.
                            // Example: A(WTBH 1, 650 X, 113 5) and B(WTBH 2, 650 X, 113 5) store
                            // X→5 twice, and totalNum ends at 5.
                            tmpMap.put(curItemJYS_CJBH2, PbSTD.StringToInt(curItem2.getAsString("113")));
                            if (needUpdataTmpMap) tmp.add(new SelfDealBean(curItem, curItem2));
                        }
                    }
                }
                int totalNum = 0;
                // TOTALNUM keeps its previous value when nothing matches.
                if (tmpMap.size() > 0) {
                    for (String s : tmpMap.keySet()) {
                        totalNum += tmpMap.get(s);
                    }
                    SelfDealBean.TOTALNUM = totalNum;
                }
                return tmp;
            }
        }
        return null;
    }

    //测试自成交流程
    public static void testME(PbHandler handler) {
        // Adds two fixed WTBH values to mLocalWTBH so trades carrying them qualify in
        // checkSelfDealExist; the handler argument is not used.
        final PbTradeData curTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (curTradeData != null) {
            curTradeData.mLocalWTBH.add("70033");
            curTradeData.mLocalWTBH.add("70032");
        }
    }

    //读取配置目录下的My.json
    public static JSONArray readConfigCenterInPbRes() {
        // The path is filesDir/CONF_PATH/My.json. Any exception, such as a missing file or a
        // top-level value that is not an object, yields an empty array.
        String filePath = PbMobileApplication.getInstance().getFilesDir().getAbsolutePath().concat(File.separator).concat(PbGlobalData.CONF_PATH).concat(File.separator).concat("My.json");
        try {
            return buffedReader(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    private static JSONArray buffedReader(String filePath) throws IOException {
        // The buffer is sized from available() and filled by one read, and the bytes are decoded
        // with the platform default charset.
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
        byte[] buffer = new byte[bis.available()];
        bis.read(buffer);
        bis.close();
        String content = new String(buffer);
        Object jSonObj = JSONValue.parse(content);
        // Returns null when the object has no "data" key.
        Object obj = ((JSONObject) jSonObj).get("data");
        return (JSONArray) obj;
    }


}
