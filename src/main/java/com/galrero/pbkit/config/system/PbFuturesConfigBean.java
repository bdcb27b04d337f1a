/*
 * Gives the futures quote config as a singleton, made on first use, looks up the virtual-contract
 * rule type of a contract in "ruleTypes", and builds the main-contract lists from live quotes.
 * initZLHY must run after PbHQDataManager holds the group lists, name tables and quotes; until
 * then, or when it finds nothing, the two getters return empty lists. The lists are guarded by the
 * object's lock, so a reader never sees a rebuild half done.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * Quote config of futures (PbFuturesConfig.json). "ruleTypes" ([{"market", "code", "type"}], an
 * empty code meaning the whole market) gives the rule of virtual contracts (1: it stands for a
 * tradable contract). The main contracts (ZLHY) are worked out from the quotes: in each group of
 * each futures market the contract with the largest open interest.
 */
public class PbFuturesConfigBean extends PbMarketConfigBean {
    private static PbFuturesConfigBean instance;
    /**
     * Parallel lists: index i of the markets pairs with index i of the codes, one entry per group
     * that had a quote.
     */
    private final ArrayList<Short> mZLHYMarkets = new ArrayList<>();
    private final ArrayList<String> mZLHYCodes = new ArrayList<>();

    public PbFuturesConfigBean(Context context) {
        super(context, "PbFuturesConfig.json", "PbQHTitleSetting");
    }

    public static synchronized PbFuturesConfigBean getInstance() {
        if (instance == null) {
            instance = new PbFuturesConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    public int getRuleType(short marketId, String code) {
        JSONArray rules = readSectionJSONArray("ruleTypes");
        if (rules == null) return 0;
        for (Object o : rules) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject r = (JSONObject) o;
            String rc = str(r, "code");
            // The first matching rule wins, so a whole-market rule (empty code) placed before a
            // code rule hides it; codes are compared without case.
            if (PbSTD.StringToInt(r.getAsString("market")) == marketId && (rc.isEmpty() || rc.equalsIgnoreCase(code))) {
                return PbSTD.StringToInt(r.getAsString("type"));
            }
        }
        return 0;
    }

    public synchronized void initZLHY() {
        mZLHYMarkets.clear();
        mZLHYCodes.clear();
        PbHQDataManager dm = PbHQDataManager.getInstance();
        for (String m : mMarketList) {
            short market = (short) PbSTD.StringToInt(m);
            ArrayList<PbGroupInfoRecord> groups = dm.getMarketGroupList(market);
            if (groups == null) continue;
            for (PbGroupInfoRecord g : groups) {
                ArrayList<PbNameTableItem> items = dm.getNameTableArrayByGroup(market, g.Code);
                if (items == null) continue;
                String best = null;
                // Starting at -1 lets a contract with zero open interest still win when it is the
                // only one quoted; on equal interest the earlier contract stays, as the comparison
                // is strict, and contracts whose quote lookup fails are skipped.
                double bestOi = -1;
                for (PbNameTableItem item : items) {
                    PbStockRecord r = new PbStockRecord();
                    if (dm.getHQData(r, market, item.ContractID, -1) && r.HQRecord.dOpenInterest > bestOi) {
                        bestOi = r.HQRecord.dOpenInterest;
                        best = item.ContractID;
                    }
                }
                if (!TextUtils.isEmpty(best)) {
                    mZLHYMarkets.add(market);
                    mZLHYCodes.add(best);
                }
            }
        }
    }

    /**
     * Copies are returned, so callers cannot change the stored lists and a later initZLHY does not
     * alter a list already handed out.
     */
    public synchronized ArrayList<Short> getZLHYMarketList() {
        return new ArrayList<>(mZLHYMarkets);
    }

    public synchronized ArrayList<String> getZLHYCodeList() {
        return new ArrayList<>(mZLHYCodes);
    }
}
