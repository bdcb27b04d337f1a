/*
 * Turns the deal list from the current trade data's GetDRCJ into rows ready for display.
 * updateDealListData fetches the trade data from PbJYDataManager and takes the object's "data"
 * array. For each entry it works out market, code, display name, row height, price, quantity, time
 * and trade direction with PbTradeDetailUtils, and writes them back into that same entry under the
 * Keys names. The array itself is returned, so callers read the raw numeric fields and these keys
 * from one object.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class DealDataManager {

    private static volatile DealDataManager instance;

    private DealDataManager() {
    }

    /**
     * Double-checked locking on a volatile field creates one shared instance even when several
     * threads call this at once.
     */
    public static DealDataManager getInstance() {
        if (instance == null) {
            synchronized (DealDataManager.class) {
                if (instance == null) {
                    instance = new DealDataManager();
                }
            }
        }
        return instance;
    }

    public interface Keys {
        String LIST_HEIGHT = "listHeight";
        String PRICE = "price";
        String DEAL_QUANTITY = "dealQuantity";
        String DEAL_TIME = "dealTime";
        String TRADE_DIRECTION = "tradeDirection";
        String TRADE_COLOR = "tradeColor";
        String CONTRACT_PBMARKET = "pbMarket";
        String CONTRACT_PBCODE = "pbCode";
        String CONTRACT_NAME = "contractName";
    }

    public JSONArray updateDealListData() {
        OptionStockUtils.checkIfMainThread("updateDealListData called on main");
        PbTradeData tradeData = getCurrentTradeData();
        // Null trade data, a missing deal object or an empty "data" array all return null instead
        // of an empty array.
        if (tradeData == null) {
            return null;
        }
        JSONObject dealListObject = tradeData.GetDRCJ();
        if (dealListObject == null) {
            return null;
        }
        JSONArray dealList = (JSONArray) dealListObject.get("data");
        if (OptionStockUtils.isEmpty(dealList)) {
            return null;
        }

        // The raw cast means every element must be a JSONObject, or iteration throws
        // ClassCastException.
        for (JSONObject dealObject : (Iterable<JSONObject>) (Iterable) dealList) {
            StringBuffer buffer = new StringBuffer();
            StringBuffer contractName = new StringBuffer();
            // The helper writes into buffer, read back as the code, and into contractName, and
            // returns the market number.
            int pbMarket = PbTradeDetailUtils.getMarketInfoFromTradeInfo(dealObject, buffer, contractName);
            String pbCode = buffer.toString();

            int reservedDecimal = PbTradeDetailUtils.getMarketReservedDecimal(pbMarket, pbCode);
            // This is a dimen resource id, not a pixel value: rows start at 40dp and switch to
            // 50dp when the name gets a line break below.
            int listHeight = R.dimen.pb_hq_qq_height40dp;
            String contractNameStr = contractName.toString().trim();
            // When the helper gives no name, field "64" is tried and then "63".
            if(TextUtils.isEmpty(contractNameStr)){//匹配字段补充证券名称为空的情况
                contractNameStr = dealObject.getAsString("64");
            }
            if(TextUtils.isEmpty(contractNameStr)){
                contractNameStr = dealObject.getAsString("63");
            }
            // Only the first hyphen starts a new line and stays at its head, e.g. "X-Y-Z" becomes
            // "X", a line break, then "-Y-Z".
            if(contractNameStr.indexOf("-")!=-1){
                contractNameStr = contractNameStr.replaceFirst("-","\r\n-");
                listHeight = R.dimen.pb_hq_qq_height50dp;
            }
            // Names starting with "SR" also break before the first "C" and the first "P", after
            // any hyphen break; e.g. "SR7C9" becomes "SR7" and "C9" on two lines.
            if(contractNameStr.startsWith("SR")){
                contractNameStr = contractNameStr.replaceFirst("C","\r\nC");
                contractNameStr = contractNameStr.replaceFirst("P","\r\nP");
                listHeight = R.dimen.pb_hq_qq_height50dp;
            }

            String price = dealObject.getAsString("114");
            // Empty or missing prices skip PbSTD.subZeroAndDot and are stored as they are.
            if(!TextUtils.isEmpty(price)){
                price = PbSTD.subZeroAndDot(price);
            }
            String dealQuantity = dealObject.getAsString("113");
            dealQuantity = PbTradeDetailUtils.formatWithDigits(dealQuantity, 0);
            String dealTime = dealObject.getAsString("116");
            String tradeDirection = PbTradeDetailUtils.getTradeDirection(dealObject);
            int tradeDirectionColor = PbTradeDetailUtils.getTradeDirectionColor(dealObject);

            // put changes the entries inside the array read from the trade data, and a later call
            // overwrites these keys with fresh values.
            dealObject.put(Keys.CONTRACT_NAME, contractNameStr);//contractname
            dealObject.put(Keys.CONTRACT_PBMARKET, pbMarket);
            dealObject.put(Keys.CONTRACT_PBCODE, pbCode);
            dealObject.put(Keys.LIST_HEIGHT, listHeight);

            dealObject.put(Keys.PRICE,price);
            dealObject.put(Keys.DEAL_QUANTITY,dealQuantity);
            dealObject.put(Keys.DEAL_TIME,dealTime);
            dealObject.put(Keys.TRADE_DIRECTION,tradeDirection);
            dealObject.put(Keys.TRADE_COLOR,tradeDirectionColor);
        }
        return dealList;
    }

    private PbTradeData getCurrentTradeData() {
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }
}
