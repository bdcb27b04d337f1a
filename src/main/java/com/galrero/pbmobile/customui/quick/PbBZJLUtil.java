/*
 * Fetches and caches a per-code value from the trade data layer, keyed by market code, trade code
 * and tbbz, for the instrument an IPPBZJData supplier describes. requestBZJ sends a request only
 * when the trade data has no cached PbBZJLBean for that key, and remembers its number in
 * mRequestBZJ. updateBZJData accepts only the reply carrying that number, builds a PbBZJLBean from
 * its fields and saves it to the trade data cache. getBZJ then asks the trade data to compute the
 * value for a price. Requests and lookups are both skipped for codes PbDataTools reports as
 * GZQiQuan or QHQiQuan.
 */
package com.galrero.pbmobile.customui.quick;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.uimanager.data.PbBZJLBean;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONObject;

public class PbBZJLUtil {

    public PbBZJLUtil(IPPBZJData data) {
        ippbzjData = data;
    }

    /**
     * Queried on every call, so each request and lookup uses the supplier's current code, owner
     * and receiver.
     */
    IPPBZJData ippbzjData;

    public interface IPPBZJData {
        PbCodeInfo getStockRecord();

        String getMarketCode();

        String getTradeCode();

        int getOwner();

        int getReceiver();
    }

    /**
     * String.valueOf('1') yields "1", the same default getBZJ applies to an empty tbbz, so both
     * look at the same cache key.
     */
    public void requestBZJ() {
        requestBZJ(String.valueOf('1'));
    }

    public void requestBZJ(String tbbz) {

        PbTradeData tradeData = PbTradeUtils.getTradeData();
        if (tradeData == null) {
            return;
        }

        // Option codes are excluded here and in getBZJ, so no request is made for them.
        if (ippbzjData.getStockRecord() != null) {
            PbCodeInfo code = ippbzjData.getStockRecord();
            if (PbDataTools.isStockGZQiQuan(code.MarketID, code.GroupFlag) || PbDataTools.isStockQHQiQuan(code.MarketID, code.GroupFlag)) {
                return;
            }
        }

        int owner = ippbzjData.getOwner();
        int receiver = ippbzjData.getReceiver();
        String marketCode = ippbzjData.getMarketCode();
        String stockCode = ippbzjData.getTradeCode();
        if (TextUtils.isEmpty(marketCode) || TextUtils.isEmpty(stockCode)) {
            return;
        }

        // A cached bean means nothing is sent; calling twice for the same market, code and tbbz
        // sends at most one request once the reply is stored.
        PbBZJLBean pbBZJLBean = tradeData.getPBBZJL(marketCode, stockCode, tbbz);
        if (pbBZJLBean != null) {
            return;
        }
        // Overwritten on each send, so only the reply to the latest request is accepted.
        mRequestBZJ = PbJYDataManager.getInstance().Request_BZJL(tradeData.cid, owner, receiver, marketCode, stockCode, tbbz);
        PbLog.d("PbBZJLBean", " request bzjl:" + marketCode + "  " + stockCode + " tbbz:" + tbbz);
    }

    /**
     * Holds 0 until the first request is sent.
     */
    int mRequestBZJ;

    public void updateBZJData(JSONObject jsonObject, int requestCode) {
        PbLog.d("PbBZJLBean", " update zj data. local requestCode" + mRequestBZJ + " reqNO:" + requestCode);

        // Replies carrying any other request number are ignored.
        if (mRequestBZJ == requestCode) {
            PbTradeData tradeData = PbTradeUtils.getTradeData();
            if (tradeData == null) {
                return;
            }

            String marketCode = jsonObject.getAsString("54");
            String code = jsonObject.getAsString("63");
            String bzj = jsonObject.getAsString("747");
            String ksyl = jsonObject.getAsString("750");
            String tbbz = jsonObject.getAsString("119");

            // 如果市场代码为空，以本地数据为准
            if (TextUtils.isEmpty(marketCode) && code != null && ippbzjData.getTradeCode() != null && code.equals(ippbzjData.getTradeCode())) {
                marketCode = ippbzjData.getMarketCode();
            }

            if (TextUtils.isEmpty(marketCode) || TextUtils.isEmpty(code)) {
                return;
            }

            // Both numeric fields are parsed with PbSTD.StringToValue before being stored in the
            // bean.
            float val747 = PbSTD.StringToValue(bzj);
            float val750 = PbSTD.StringToValue(ksyl);
            PbBZJLBean mData = new PbBZJLBean(marketCode, code, tbbz, val747, val750);
            tradeData.saveBZJLDataToCache(marketCode, code, tbbz, mData);
            PbLog.d("PbBZJLBean", " save bzj data to cache. " + mData.toString());
        }
    }

    /**
     * Negative parsed prices give 0; otherwise the float result is truncated toward zero by the
     * cast, so 1234.9 becomes 1234.
     */
    public int getBZJ(String price, String tb) {
        float val = PbSTD.StringToValue(price);
        if (val < 0) {
            return 0;
        }
        float result = getBZJ(val, tb);
        return (int) result;
    }

    /**
     * Returns 0 for option codes, missing codes or missing trade data; otherwise the computation
     * is delegated to tradeData.getBZJ using the cached key.
     */
    public float getBZJ(float val, String tbbz) {
        if (ippbzjData.getStockRecord() != null) {
            PbCodeInfo code = ippbzjData.getStockRecord();

            if (PbDataTools.isStockGZQiQuan(code.MarketID, code.GroupFlag) || PbDataTools.isStockQHQiQuan(code.MarketID, code.GroupFlag)) {
                return 0;
            }
        }

        String marketCode = ippbzjData.getMarketCode();
        String stockCode = ippbzjData.getTradeCode();
        if (TextUtils.isEmpty(marketCode) || TextUtils.isEmpty(stockCode)) {
            return 0;
        }

        PbTradeData tradeData = PbTradeUtils.getTradeData();
        if (tradeData == null) {
            return 0;
        }

        if (TextUtils.isEmpty(tbbz)) {
            tbbz = String.valueOf('1');
        }

        float earnestMoney = tradeData.getBZJ(val, marketCode, stockCode, tbbz);
        return earnestMoney;
    }
}
