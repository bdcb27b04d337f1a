/*
 * Keeps per-breed preset stop-loss and take-profit spread settings in a singleton map that is
 * loaded from a JSON file when the instance is first created and written back on demand. The map
 * is keyed by upper-cased breed code, and every lookup upper-cases its argument the same way.
 * Trade codes are first reduced to a breed code. The minimum price step comes either from a stored
 * entry or from the current trade data, and it is used to validate spreads when loading, saving
 * and checking. Setters and the save snapshot share the instance's monitor.
 */
package com.galrero.pbmobile.settings;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/*
 * 用于保存价差预设置
 */

public class PbPresetZSZYSpreadManager {
    /**
     * Created lazily by getInstance; creating it reads the preset file on the calling thread.
     */
    private static PbPresetZSZYSpreadManager instance = null;

    public final String TAG = "PbPresetZSZYSpreadManager";
    /**
     * Key of the JSON array that holds all spread entries in the preset file.
     */
    static final String listTAG = "Spreads";

    /**
     * Upper-cased breed code to spread entry; setZSSpread and setZYSpread add entries here, and
     * savePresetSpreads writes them out.
     */
    HashMap<String, ZSZYSpread> spreadsMap;

    private PbPresetZSZYSpreadManager() {
        spreadsMap = getSpreadsFromLocal();
    }

    public synchronized static PbPresetZSZYSpreadManager getInstance() {
        if (instance == null)
            instance = new PbPresetZSZYSpreadManager();
        return instance;
    }

    /*
     保存预设置
     */
    public void savePresetSpreads() {
        // Returns immediately; the file write runs later on the shared executor, so a read of the
        // file straight after this call may still see the old content.
        PbPublicExecutorServices.getPubService().submit(new Runnable() {
            @Override
            public void run() {
                saveSpreadToLocal();
            }
        });
    }

    /**
     * Counts entries whose stop-loss or take-profit value converts to non-zero; entries with both
     * at zero exist in memory but are not counted.
     */
    public int getSetBreedsNumber() {
        int number = 0;
        if (spreadsMap != null) {
            Iterator<Map.Entry<String, ZSZYSpread>> it = spreadsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ZSZYSpread> entry = it.next();
                if (entry == null || entry.getValue() == null)
                    continue;
                ZSZYSpread item = entry.getValue();

                if ((PbSTD.StringToValue(item.zsSpread) != 0) || (PbSTD.StringToValue(item.zySpread) != 0))
                    number++;
            }
        }
        return number;
    }

    /**
     * Returns "0" when the breed has no entry; breedCode must be non-null because the lookup
     * upper-cases it.
     */
    public String getZSSpreadFromBreed(String breedCode) {
        ZSZYSpread spread = getSpreadFromBreed(breedCode);
        if (spread != null)
            return spread.zsSpread;

        return "0";
    }

    public String getZYSpreadFromBreed(String breedCode) {
        ZSZYSpread spread = getSpreadFromBreed(breedCode);
        if (spread != null)
            return spread.zySpread;

        return "0";
    }

    /**
     * Prefers the step stored in the entry, then the step from the current trade data, and returns
     * "0" when both are empty or convert to zero.
     */
    public String getMinStepFromBreed(String breedCode) {
        ZSZYSpread spread = getSpreadFromBreed(breedCode);
        if ((spread != null) && (PbSTD.StringToValue(spread.miniStep) != 0)) {
            return spread.miniStep;
        }

        String miniStep = getMiniStepFromTrade(breedCode);
        if (PbSTD.StringToValue(miniStep) != 0)
            return miniStep;

        return "0";
    }

    /**
     * Same as the breed lookup, but first derives the breed code from the trade code through
     * getZSZYSpread.
     */
    public String getZSSpreadFromTradeCode(String tradeCode) {
        ZSZYSpread spread = getZSZYSpread(tradeCode);
        if (spread != null)
            return spread.zsSpread;

        return "0";
    }

    public String getZYSpreadFromTradeCode(String tradeCode) {

        ZSZYSpread spread = getZSZYSpread(tradeCode);
        if (spread != null)
            return spread.zySpread;

        return "0";
    }

    /**
     * One breed's settings held as strings exactly as entered or read from the file; numbers are
     * converted only when compared.
     */
    public class ZSZYSpread implements Cloneable {
        public String breedCode = "";
        public String zsSpread = "0";
        public String zySpread = "0";
        /**
         * Stays empty unless the breed-code constructor finds a step in the trade data or the file
         * supplies one.
         */
        public String miniStep = "";

        public ZSZYSpread() {
        }

        /**
         * Used when a setter creates a new entry, so that entry records the trade data's minimum
         * step at creation time.
         */
        public ZSZYSpread(String breedCodeStr) {
            this();
            breedCode = breedCodeStr;
            String miniPrice = getMiniStepFromTrade(breedCodeStr);
            if (!TextUtils.isEmpty(miniPrice))
                miniStep = miniPrice;
        }

        /*
        *  从JSON中读取价差设置
        */
        public void getSpreed(JSONObject json) {
            if (json != null) {
                // json-smart's getAsString returns null for a missing key, so an incomplete file
                // entry leaves that field null instead of its default.
                breedCode = json.getAsString("breed");
                zsSpread = json.getAsString("zsjc");
                zySpread = json.getAsString("zyjc");
                miniStep = json.getAsString("miniStep");
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            // The breed is upper-cased so the file matches the map's key form even if the entry
            // holds a lower-case code.
            json.put("breed", breedCode.toUpperCase());
            json.put("zsjc", zsSpread);
            json.put("zyjc", zySpread);
            json.put("miniStep", miniStep);
            return json;
        }

        public ZSZYSpread clone() {
            ZSZYSpread spread = new ZSZYSpread();
            spread.zySpread = this.zySpread;
            spread.zsSpread = this.zsSpread;
            spread.miniStep = this.miniStep;
            spread.breedCode = this.breedCode;
            return spread;
        }

        @Override
        public String toString() {
            return "ZSZYSpread{" +
                    "breedCode='" + breedCode + '\'' +
                    ", zsSpread='" + zsSpread + '\'' +
                    ", zySpread='" + zySpread + '\'' +
                    ", miniStep='" + miniStep + '\'' +
                    '}';
        }
    }

    /**
     * Returns null for a null trade code or when the derived breed code is empty, as well as when
     * no entry exists.
     */
    public ZSZYSpread getZSZYSpread(String tradeCode) {
        ZSZYSpread spread = null;
        if (tradeCode == null)
            return spread;

        String breedCode = PbDataTools.getStrWithNoLastDigital(tradeCode);
        if (!TextUtils.isEmpty(breedCode)) {
            spread = getSpreadFromBreed(breedCode);
        }

        return spread;
    }

    private ZSZYSpread getSpreadFromBreed(String breedCode) {
        // Upper-casing here is what makes lookups case-insensitive, because every put also
        // upper-cases the key.
        ZSZYSpread spread = spreadsMap.get(breedCode.toUpperCase());
        return spread;
    }

    /**
     * Returns null for an empty breed code or when there is no current trade data, so callers must
     * handle null and not only "0".
     */
    public String getMiniStepFromTrade(String breedCode) {
        String mini = null;
        if (TextUtils.isEmpty(breedCode))
            return mini;

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            mini = tradeData.getMiniPriceFromBreedCode(breedCode);
        }

        return mini;
    }

    /********************************************************************************
     public Operation
     *******************************************************************************/
    public synchronized void setZSSpread(String breedCode, String zsSpread) {
        // Creates the entry on first use and then overwrites only the stop-loss value; the change
        // stays in memory until savePresetSpreads is called.
        if (TextUtils.isEmpty(breedCode))
            return;

        ZSZYSpread spread = getSpreadFromBreed(breedCode);
        if (spread == null) {
            spread = new ZSZYSpread(breedCode);
            spreadsMap.put(breedCode.toUpperCase(), spread);
        }
        spread.zsSpread = zsSpread;
        PbLog.e(TAG, "set breed:" + breedCode + " zsSpread:" + zsSpread);
    }

    /**
     * Same as setZSSpread but for the take-profit value; being synchronized keeps this put from
     * running during the save snapshot.
     */
    public synchronized void setZYSpread(String breedCode, String zySpread) {
        if (TextUtils.isEmpty(breedCode))
            return;

        ZSZYSpread spread = getSpreadFromBreed(breedCode);
        if (spread == null) {
            spread = new ZSZYSpread(breedCode);
            spreadsMap.put(breedCode.toUpperCase(), spread);
        }
        spread.zySpread = zySpread;
        PbLog.e(TAG, "set breed:" + breedCode + " zySpread:" + zySpread);
    }

    /**
     * An empty value counts as matching, so "" with any step is valid, and the result is true only
     * when both non-empty values match the step.
     */
    public boolean isJCMatchMiniStep(String zs, String zy, String miniStep) {
        boolean valid = false;
        boolean validZS = true;
        boolean validZY = true;

        if (!TextUtils.isEmpty(zs))
            validZS = PbTradeDetailUtils.isPriceMatchMinPriceStep(zs, miniStep);
        if (!TextUtils.isEmpty(zy))
            validZY = PbTradeDetailUtils.isPriceMatchMinPriceStep(zy, miniStep);

        valid = validZS & validZY;

        return valid;
    }

    /**
     *  获取与最小变动价位不匹配的价差设置
     */
    public ZSZYSpread getUnValidZSZYSpread() {
        // Returns the first entry that conflicts with the current trade step, or null; HashMap
        // order is unspecified, so with several conflicts which one is returned can vary.
        if (spreadsMap != null) {
            Iterator<Map.Entry<String, ZSZYSpread>> it = spreadsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ZSZYSpread> entry = it.next();
                if (entry == null || entry.getValue() == null)
                    continue;

                ZSZYSpread item = entry.getValue();
                String minStr = getMiniStepFromTrade(item.breedCode);

                // Breeds with no usable step in the current trade data are never reported as
                // invalid.
                if (PbSTD.StringToValue(minStr) != 0) {
                    if (!isJCMatchMiniStep(String.valueOf(item.zsSpread), String.valueOf(item.zySpread), minStr))
                        return item;
                }
            }
        }

        return null;
    }
    /**
     * Adds the non-empty breed check on top of the two-argument form and always takes the step
     * from the current trade data.
     */
    private boolean isProperLocalSpread(ZSZYSpread spreadsDB) {
        if (spreadsDB == null)
            return false;

        if (TextUtils.isEmpty(spreadsDB.breedCode))
            return false;
        return isProperLocalSpread(spreadsDB, null);
    }

    /**
     * An entry with both values "0" is rejected here, so clearing a breed's spreads drops it from
     * the file on the next save and on the next load.
     */
    public boolean isProperLocalSpread(ZSZYSpread spreadsDB, String miniStep) {
        if (spreadsDB == null)
            return false;

        if (TextUtils.isEmpty(spreadsDB.zsSpread) && TextUtils.isEmpty(spreadsDB.zySpread))
            return false;

        if ((PbSTD.StringToValue(spreadsDB.zsSpread) == 0) && (PbSTD.StringToValue(spreadsDB.zySpread) == 0))
            return false;

        // An empty step argument falls back to the current trade data; if no non-zero step is
        // found, the entry is accepted without step checking.
        if (TextUtils.isEmpty(miniStep)) {
            miniStep = getMiniStepFromTrade(spreadsDB.breedCode);
        }
        if (PbSTD.StringToValue(miniStep) != 0)
            return isJCMatchMiniStep(spreadsDB.zsSpread, spreadsDB.zySpread, miniStep);

        return true;
    }


    /********************************************************************************
     Local Operation
     *******************************************************************************/

    private String getFileName()
    {
        return "presetSpread.json";
    }

    /**
     * Returns an empty map when the file content is empty; entries that fail isProperLocalSpread
     * are skipped rather than kept.
     */
    private HashMap<String, ZSZYSpread> getSpreadsFromLocal() {
        HashMap<String, ZSZYSpread> map = new HashMap<String, ZSZYSpread>();
        PbFileService pbFileService = new PbFileService(PbGlobalData.getInstance().getContext());
        String jsonStr = pbFileService.readFileWithPath(getFileName());
        if (TextUtils.isEmpty(jsonStr))
            return map;

        // A parse or cast failure is only logged, so entries already put into the map before the
        // failure are still returned.
        try {
            JSONObject json = (JSONObject) JSONValue.parse(jsonStr);
            JSONArray jsonArray = (JSONArray) json.get(listTAG);
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (Object object : jsonArray) {
                    if (object instanceof JSONObject) {
                        JSONObject obj = (JSONObject) object;
                        if (obj == null)
                            continue;
                        ZSZYSpread spread = new ZSZYSpread();
                        spread.getSpreed(obj);
                        if (isProperLocalSpread(spread)) {
                            PbLog.d(TAG, "get spread:" + spread.toString());
                            // When two file entries share a breed code in any letter case, the
                            // later one replaces the earlier.
                            map.put(spread.breedCode.toUpperCase(), spread);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PbLog.e(TAG, " get local spread error:" + e.getMessage());
        }

        return map;
    }

    /**
     * Writes every valid entry as an object in the array under listTAG, replacing the whole file
     * content.
     */
    private void saveSpreadToLocal() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // The snapshot is taken under the same monitor as the setters, so the map is not changed
        // while it is iterated; the file write happens after the lock is released.
        synchronized (this) {
        if (spreadsMap != null) {
            Iterator<Map.Entry<String, ZSZYSpread>> it = spreadsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ZSZYSpread> entry = it.next();
                if (entry == null)
                    continue;

                ZSZYSpread item = entry.getValue();
                if (item != null && isProperLocalSpread(item)) {
                    PbLog.d(TAG, "save spread:" + item.toString());
                    jsonArray.add(item.toJson());
                }
            }
        }
        }

        // With no valid entries an empty array is still written, which loads back as an empty map.
        json.put(listTAG, jsonArray);
        String jsonStr = json.toJSONString();
        PbFileService pbFileService = new PbFileService(PbGlobalData.getInstance().getContext());
        String fileName = getFileName();
        PbLog.i(TAG, "ready to save:" + jsonStr);
        try {
            pbFileService.saveFileWithPath(fileName, jsonStr);
            PbLog.i(TAG, "Save file:" + fileName + " Success!");
        } catch (Exception e) {
            PbLog.e(TAG, "Save file:" + fileName + " Error!" + e.getMessage());
            // After a failed write the file is removed, so the next load does not read a partly
            // written file.
            pbFileService.deleteFile(fileName);
            PbLog.e(TAG, "delete file:" + fileName);
        }
    }
}
