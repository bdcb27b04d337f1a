/*
 * Prepares the order list from the current trade data's GetDRWT for display. updateEntrustData
 * fetches the trade data and takes its "data" array. For each non-null entry it builds a display
 * name, split across two lines when PbDataTools can separate it, plus a row height, price, deal
 * and order quantities, state, time, remark, trade direction with its colour, a TAS flag and two
 * cancel flags. Results are written into that same entry under the Consts names and the array
 * itself is returned, so raw numeric fields and these keys share one object.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class EntrustDataManager {

    private static volatile EntrustDataManager instance;

    private EntrustDataManager() {
    }

    public static EntrustDataManager getInstance() {
        if (instance == null) {
            synchronized (EntrustDataManager.class) {
                if (instance == null) {
                    instance = new EntrustDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * These keys are added to each order entry next to its raw numeric fields, so readers must use
     * these exact strings.
     */
    public interface Consts {
        String ENTRUSTNAME = "entrustName";
        String LIST_HEIGHT = "listHeight";
        String EXTRA = "extra";
        String PRICE = "price";
        String DEALQUANTITY = "dealQuantity";
        String ENTRUSTQUANTITY = "entrustQuantity";
        String ENTRUSTTIME = "entrustTime";
        String ENTRUSTSTATE = "entrustState";
        String TRADEDIRECTION = "tradeDirection";
        String TRADEDIRECTIONCOLOR = "tradeDirectionColor";
        String CANCELLABLE = "cancellable";
        String ISCDSTATUSENABLE = "isCancelStatusEnable";
        String ISTAS = "isTAS";


        //显示列表类型
        String ENTRUSTTYPE = "entrustType";
        String FUTURE ="future";
        String OPTION = "option";
        String OPTION_SUGUAR = "option_sugar";
    }

    public JSONArray updateEntrustData() {
        PbTradeData tradeData = getCurrentTradeData();
        if (tradeData == null) {
            return null;
        }
        JSONObject entrustObject = tradeData.GetDRWT();
        if (entrustObject == null) {
            return null;
        }
        JSONArray entrustList = (JSONArray)entrustObject.get("data");
        // Null trade data, a missing order object or an empty list return null, not an empty
        // array.
        if (PbTradeDetailUtils.isListEmpty(entrustList)) {
            return null;
        }

        for (JSONObject entrustObj : (Iterable<JSONObject>) (Iterable) entrustList) {
            // Null entries are skipped and stay in the returned array unchanged.
            if (entrustObj == null) {
                continue;
            }

            //合同
            StringBuffer buffer = new StringBuffer();
            StringBuffer contractName = new StringBuffer();
            int pbMarket = PbTradeDetailUtils.getMarketInfoFromTradeInfo(entrustObj, buffer, contractName);
            String pbCode = buffer.toString();
            String contractNameStr = contractName.toString().trim();
            // The name fallback order matches the deal list: the helper's name, then field "64",
            // then "63".
            if(TextUtils.isEmpty(contractNameStr)){//匹配字段补充证券名称为空的情况
                contractNameStr = entrustObj.getAsString("64");
            }
            if(TextUtils.isEmpty(contractNameStr)){
                contractNameStr = entrustObj.getAsString("63");
            }

            // The market number is turned into a string for the attribute lookup, and the result
            // picks which splitter handles the name.
            boolean blnIsTLstock = PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(pbMarket), pbCode);
            StringBuilder nameStr = new StringBuilder();
            List<String> list = new ArrayList<>();
            boolean separateSuc = false;
            // This is a dimen resource id: 40dp for one-line names, 50dp once a split puts the
            // name on two lines.
            int listHeight = R.dimen.pb_hq_qq_height40dp;
            if (blnIsTLstock) {
                List<String> subList = new ArrayList<>();
                separateSuc = PbDataTools.tlStockSeparateString(contractNameStr,subList);
                // The TL split is used only when it succeeds with exactly two parts; otherwise the
                // name stays on one line. Lines are joined with "\n", not the "\r\n" used for
                // deals.
                if (separateSuc && subList.size() == 2) {
                    nameStr.append(subList.get(0));
                    nameStr.append("\n");
                    nameStr.append(subList.get(1));
                    contractNameStr = nameStr.toString();
                    listHeight = R.dimen.pb_hq_qq_height50dp;
                }
            } else {
                separateSuc = PbDataTools.separateStringByGouGuorCP(contractNameStr,list);
                // This branch reads the first two list entries whenever the split reports success,
                // so the splitter must then supply at least two.
                if (separateSuc) {
                    nameStr.append(list.get(0));
                    nameStr.append("\n");
                    nameStr.append(list.get(1));
                    contractNameStr = nameStr.toString();
                    listHeight = R.dimen.pb_hq_qq_height50dp;
                }
            }

            //价格
            int reservedDecimal = PbTradeDetailUtils.getMarketReservedDecimal(pbMarket, pbCode);
            // The market's decimal count is passed to getPrice to format the price.
            String price = PbTradeDetailUtils.getPrice(entrustObj, reservedDecimal);

            //成交数量
            String dealQuantity = entrustObj.getAsString("113");
            dealQuantity = PbTradeDetailUtils.formatWithDigits(dealQuantity, 0);

            //委托数量
            String entrustQuantity = entrustObj.getAsString("130");
            entrustQuantity = PbTradeDetailUtils.formatWithDigits(entrustQuantity, 0);

            //委托状态
            String entrustState = entrustObj.getAsString("156");

            //委托时间
            String entrustTime = entrustObj.getAsString("159");

            //委托备注
            String extra = entrustObj.getAsString("163");

            StringBuilder tradeDirection = new StringBuilder();
            // This overload writes the direction text into tradeDirection and returns its colour.
            int tradeDirectionColor = PbTradeDetailUtils.getTradeDirection(entrustObj, tradeDirection);

            //是否支持TAS
            String code = entrustObj.getAsString("63");
            String markettype = entrustObj.getAsString("54");
            // Trade data is fetched again for each entry; if it is null here, isTAS stays an empty
            // string instead of the number string that isSupportTAS would give.
            PbTradeData pbTradeData = getCurrentTradeData();
            String string_isTAS = "";
            if (pbTradeData != null) {
                string_isTAS = PbSTD.IntToString(pbTradeData.isSupportTAS(markettype, code));
            }

            // cancellable is stored as a Boolean, while isCancelStatusEnable is stored as the
            // strings "true" or "false", so readers must check each by its own type.
            boolean cancellable = PbDataTools.isTradeSucceed(entrustState);
            String isCancelStatusEnable = PbDataTools.isCDStatusEnabled(entrustState) ? "true" : "false";
            entrustObj.put(EntrustDataManager.Consts.ENTRUSTNAME, contractNameStr);
            entrustObj.put(EntrustDataManager.Consts.LIST_HEIGHT, listHeight);
            // The StringBuilder object itself is stored rather than its String value.
            entrustObj.put(EntrustDataManager.Consts.TRADEDIRECTION, tradeDirection);
            entrustObj.put(EntrustDataManager.Consts.TRADEDIRECTIONCOLOR, tradeDirectionColor);
            entrustObj.put(EntrustDataManager.Consts.PRICE, price);
            entrustObj.put(EntrustDataManager.Consts.DEALQUANTITY, dealQuantity);
            entrustObj.put(EntrustDataManager.Consts.ENTRUSTQUANTITY, entrustQuantity);
            entrustObj.put(EntrustDataManager.Consts.ENTRUSTTIME, entrustTime);
            entrustObj.put(EntrustDataManager.Consts.EXTRA, extra);
            entrustObj.put(EntrustDataManager.Consts.ENTRUSTSTATE, entrustState);
            entrustObj.put(EntrustDataManager.Consts.CANCELLABLE, cancellable);
            entrustObj.put(EntrustDataManager.Consts.ISCDSTATUSENABLE, isCancelStatusEnable);
            entrustObj.put(EntrustDataManager.Consts.ISTAS, string_isTAS);
        }

        // The returned array is the one taken from the trade data, with its entries now holding
        // the added keys.
        return entrustList;
    }

    private PbTradeData getCurrentTradeData() {
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }
}
