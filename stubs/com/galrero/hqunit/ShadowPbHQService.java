/*
 * Stand-in for the native quote service (PoboHQ): answers quotation queries and lookups from the
 * state of PbQuoteServer, through the module callback given at Init.
 */
package com.galrero.hqunit;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PbHQService.class)
public class ShadowPbHQService {
    @RealObject
    PbHQService real;
    private int reqNo;

    @Implementation
    public String GetModuleName() {
        return "PbModuleHQ";
    }

    @Implementation
    public int HQConnect(int flag, String userInfo) {
        return ShadowPbHQModule.module(real.mNativeModulePtr) == null ? -1 : 0;
    }

    /** Answers with function 10 and the list of the known contracts asked for. */
    @Implementation
    public int HQQueryQuotation(int owner, int recv, String codes) {
        Object[] m = ShadowPbHQModule.module(real.mNativeModulePtr);
        if (m == null) return -1;
        JSONArray data = new JSONArray();
        Object req = JSONValue.parse(codes);
        Object list = req instanceof JSONObject ? ((JSONObject) req).get("1") : null;
        if (list instanceof String) list = JSONValue.parse((String) list);
        if (list instanceof JSONArray) {
            for (Object o : (JSONArray) list) {
                JSONObject c = (JSONObject) o;
                int market = Integer.parseInt(String.valueOf(c.get("2")));
                String code = String.valueOf(c.get("3"));
                if (PbQuoteServer.get().find(market, code) != null) {
                    JSONObject item = new JSONObject();
                    item.put("market", String.valueOf(market));
                    item.put("code", code);
                    data.add(item);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("Data", data);
        int no = ++reqNo;
        ((PbModuleCallbackInterface) m[1]).DataAllReturn((Integer) m[0], 0, owner, recv, no, 10, 0, 1, answer.toJSONString());
        return no;
    }

    /** Fills one record with the contract's current quote; -1 for an unknown contract. */
    @Implementation
    public int getQuotation(PbHQArrayRetData<PbStockRecord> ret, int market, String code) {
        PbQuoteServer server = PbQuoteServer.get();
        PbQuoteServer.Instrument i = server.find(market, code);
        ret.m_result = -1;
        if (i == null) return -1;
        synchronized (server) {
            PbStockRecord r = new PbStockRecord();
            r.MarketID = (short) market;
            r.ContractID = code;
            r.ContractName = i.name;
            r.PriceRate = i.priceRate;
            r.PriceDecimal = (short) String.valueOf(i.priceRate).replace("1", "").length();
            r.VolUnit = i.volUnit;
            r.Multiplier = i.multiplier;
            r.HQRecord.MarketID = r.MarketID;
            r.HQRecord.ContractID = code;
            r.HQRecord.nLastClose = i.lastClose;
            r.HQRecord.nOpenPrice = i.open;
            r.HQRecord.nHighPrice = i.high;
            r.HQRecord.nLowPrice = i.low;
            r.HQRecord.nLastPrice = i.last;
            r.HQRecord.volume = i.volume;
            r.HQRecord.amount = i.amount;
            for (int n = 0; n < 5; n++) {
                r.HQRecord.buyPrice[n] = server.bidPrice(i, n);
                r.HQRecord.sellPrice[n] = server.askPrice(i, n);
                r.HQRecord.buyVolume[n] = r.HQRecord.sellVolume[n] = 10L * (n + 1);
            }
            ret.addData(r);
        }
        ret.m_result = 0;
        return 0;
    }

    /** The name-table entries of a market (all when code is empty, else the one code). */
    @Implementation
    public int getCodeArray(PbHQArrayRetData<PbNameTableItem> ret, int market, String code) {
        for (PbQuoteServer.Instrument i : PbQuoteServer.get().instruments.values()) {
            if (i.market != market || (code != null && !code.isEmpty() && !code.equals(i.code))) continue;
            PbNameTableItem item = new PbNameTableItem();
            item.MarketID = (short) i.market;
            item.ContractID = i.code;
            item.ContractName = i.name;
            item.PriceRate = i.priceRate;
            item.VolUnit = i.volUnit;
            item.Multiplier = i.multiplier;
            ret.addData(item);
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }
}
