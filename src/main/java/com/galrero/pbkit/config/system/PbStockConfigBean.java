/*
 * Stock config bean that reads, besides markets and columns, the index lists, head menus and
 * sort-menu string from its JSON. None of these are cached: each getter reads its section anew and
 * builds new objects. Results therefore reflect the last reload, and callers may change them
 * freely.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockMenuPlateData;
import com.galrero.uimanager.data.PbStockMenuSettingData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * Quote config of stocks (PbStockConfig.json): its markets, the index lists of the stock pages
 * (hsZhiShu, gzZhiSZ, gnZhiShengZ, gnZhiGZQH, guZhiQQ: [{"market", "code", "name"}]), the head
 * menus ("stockMenus": [{"id", "name", "pageId", "hqType", "checked", "plates": [{"id", "name",
 * "checked"}]}]) and the ranking menu ("sortMenu": "name,range,id,count|...").
 */
public class PbStockConfigBean extends PbMarketConfigBean {
    private static PbStockConfigBean instance;

    public PbStockConfigBean(Context context) {
        super(context, "PbStockConfig.json", "PbGPTitleSetting");
    }

    public static synchronized PbStockConfigBean getInstance() {
        if (instance == null) {
            instance = new PbStockConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    public ArrayList<String> getGPHQMarketFromMainCfg() {
        return getMarketList();
    }

    public ArrayList<PbCodeInfo> getHSZhiShuArray() {
        return readCodeInfos("hsZhiShu");
    }

    public ArrayList<PbCodeInfo> getGZZhiSZArray() {
        return readCodeInfos("gzZhiSZ");
    }

    public ArrayList<PbCodeInfo> getGNZhiShengZArray() {
        return readCodeInfos("gnZhiShengZ");
    }

    public ArrayList<PbCodeInfo> getGNZhiGZQHArray() {
        return readCodeInfos("gnZhiGZQH");
    }

    public ArrayList<PbCodeInfo> getGuZhiQQArray() {
        return readCodeInfos("guZhiQQ");
    }

    public String getStockSortMenu() {
        // Returns the raw string, or "" when the key is absent. Splitting it into name, range, id
        // and count parts is left to the caller.
        return readSectionString("sortMenu", "");
    }

    public ArrayList<PbStockMenuSettingData> getStockMenus() {
        ArrayList<PbStockMenuSettingData> list = new ArrayList<>();
        JSONArray menus = readSectionJSONArray("stockMenus");
        // A missing section gives an empty list.
        if (menus == null) return list;
        for (Object o : menus) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject m = (JSONObject) o;
            PbStockMenuSettingData d = new PbStockMenuSettingData();
            // Ids given as JSON strings or numbers both pass through getAsString and then
            // StringToInt.
            d.id = PbSTD.StringToInt(m.getAsString("id"));
            d.name = str(m, "name");
            d.pageId = PbSTD.StringToInt(m.getAsString("pageId"));
            d.hqType = PbSTD.StringToInt(m.getAsString("hqType"));
            // Checked unless the value is exactly "0", so a menu without a checked key is shown.
            // Plates follow the same rule.
            d.checked = !"0".equals(m.getAsString("checked"));
            Object plates = m.get("plates");
            if (plates instanceof JSONArray) {
                for (Object po : (JSONArray) plates) {
                    if (!(po instanceof JSONObject)) continue;
                    JSONObject p = (JSONObject) po;
                    PbStockMenuPlateData pd = new PbStockMenuPlateData();
                    pd.plateId = PbSTD.StringToInt(p.getAsString("id"));
                    pd.plateName = str(p, "name");
                    pd.plateChecked = !"0".equals(p.getAsString("checked"));
                    // Plates keep their order from the file.
                    d.list.add(pd);
                }
            }
            list.add(d);
        }
        return list;
    }
}
