/*
 * Bridges trade data from PbJYDataManager and the host screen to a margin helper and to update
 * callbacks. The host supplies the current stock and the owner and receiver ids through JYInput,
 * and listens through JYInfoUpdate. onJYDataReturn and onJYDataPush map incoming function numbers
 * and data positions to those callbacks. A function 6079 reply is passed to the margin helper, and
 * onBZJUpdate fires after it. getWTPriceByWTNum searches the current order list for one order
 * number and returns its price, quantity and side.
 */
package com.galrero.pbmobile.customui;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.quick.PbBZJLUtil;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbJYDataHelper {

    /**
     * Created on first use by getBZJ, requestBZJ or updateBZJ, so all three share one instance. It
     * stays null until one of them runs.
     */
    public PbBZJLUtil pbBZJLUtil;

    /**
     * May be null. Each callback below is guarded.
     */
    JYInfoUpdate infoUpdate;

    /**
     * Never null-checked. Every call that reads the stock or the ids needs it set.
     */
    JYInput input;

    public PbJYDataHelper(JYInfoUpdate infoUpdate, JYInput input) {
        this.infoUpdate = infoUpdate;
        this.input = input;
    }


    /**
     * 获取股票价格的最小变动单位
     *
     * @param record 股票数据
     *
     * @return
     */
    public float getMinPriceStep(PbStockRecord record) {
        float minPriceStep = PbTradeUtils.getMinPriceStep(record);
        // Falls back to the record's price decimals only when the trade utility gives 0. If
        // PriceDecimal is negative, the step stays 0.
        if (minPriceStep == 0 && record != null) {
            int decimalVal = record.PriceDecimal;
            if (decimalVal >= 0) {
                // The step is 10^-PriceDecimal. For example,
                // PriceDecimal 2 gives 0.01 and PriceDecimal 0 gives 1.
                minPriceStep = (float) Math.pow(10, -decimalVal);
            }
            PbLog.d("MIN_PRICE_STEP", " get Min Price Step. after calculated:" + minPriceStep);
        }

        return minPriceStep;
    }


    /**
     * 获取合约乘数
     *
     * @param market 市场
     * @param code   代码
     *
     * @return
     */
    public int getHYCS(String market, String code) {
        return PbTradeUtils.getHYCS(market, code);
    }


    /**
     * 根据委托号获取委托价格
     *
     * @param wtNum 委托号
     *
     * @return wtPrice, wtSl, isbuy
     */
    public WTObject getWTPriceByWTNum(String wtNum) {

        boolean isbuy = false;

        // Returns null when the order list is null or empty, and also when no row matches.
        JSONArray wtCDdata = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

        if (wtCDdata == null || wtCDdata.isEmpty()) {
            return null;
        }

        for (int i = 0; i < wtCDdata.size(); i++) {
            JSONObject obj = (JSONObject) wtCDdata.get(i);
            // The first row whose key "65" matches wtNum, ignoring case, wins.
            if (obj.getAsString("65").equalsIgnoreCase(wtNum)) {
                // The side is buy only when key "112" parses to 0. Any other value means sell.
                if (PbSTD.StringToValue(obj.getAsString("112")) == 0) {
                    isbuy = true;
                }
                PbTradeDetailUtils.getTradeDirection(obj);
                float wtPrice = PbSTD.StringToValue(obj.getAsString("129"));
                String direc = obj.getAsString("40");
                // When key "40" is "1", the row's own price is dropped. A quote from the current
                // stock is used instead: field 70 for a buy, field 71 for a sell.
                if (String.valueOf('1').equalsIgnoreCase(direc)) {
                    if (isbuy) {//买入
                        wtPrice = PbViewTools.getPriceByFieldNo(70, input.getStock());
                    } else {//卖出
                        wtPrice = PbViewTools.getPriceByFieldNo(71, input.getStock());
                    }
                }
                String wtslStr = String.valueOf(PbSTD.StringToInt(obj.getAsString("130")));
                int wtsl = PbSTD.StringToInt(wtslStr);

                return new WTObject(wtPrice, wtsl, isbuy);
            }
        }

        return null;
    }


    /**
     * Inner, non-static class, so an instance can only be created through a PbJYDataHelper.
     */
    public class WTObject {
        public float wtPrice;
        public int wtsl;
        public boolean isbuy;

        public WTObject(float wtPrice, int wtsl, boolean isbuy) {
            this.wtPrice = wtPrice;
            this.wtsl = wtsl;
            this.isbuy = isbuy;
        }
    }


    /**
     * JY信息更新
     */
    public interface JYInfoUpdate {
        /**
         * 保证金数据更新
         */
        void onBZJUpdate();

        /**
         * 可买数量更新
         * (最大买入数量/最大卖出数量)
         */
        void onKMSLUpdate();

        /**
         * 持仓信息更新
         */
        void onPositionUpdate();

        /**
         * 资金更新
         */
        void onZJUpdate();

    }

    /**
     * JY输入信息
     */
    public interface JYInput {
        /**
         * 获取当前交易对象
         */
        PbStockRecord getStock();

        /**
         * 获取交易委托方
         */
        int getOwner();

        /**
         * 获取交易接收方
         */
        int getReceiver();
    }


    /**
     * 用户交易数据请求结果
     *
     * @param responseID
     * @param functionNo
     * @param jConBack
     */
    public void onJYDataReturn(int responseID, int functionNo, JSONObject jConBack) {
        // A null payload drops every function number, including those that never read it.
        if (jConBack == null) {
            return;
        }
        if (functionNo == 6014) {
            if (null != infoUpdate) {
                infoUpdate.onPositionUpdate();
            }
        } else if (functionNo == 6012) {
            if (null != infoUpdate) {
                infoUpdate.onZJUpdate();
            }
        } else if (functionNo == 6044) {
            if (null != infoUpdate) {
                infoUpdate.onKMSLUpdate();
            }
        } else if (functionNo == 6079) {
            // Only the first element of "data" is used. A missing or empty array leaves the margin
            // data and its callback untouched.
            JSONArray dataArray = (JSONArray) jConBack.get("data");
            if (dataArray == null || dataArray.size() <= 0) {
                return;
            }

            JSONObject data = (JSONObject) dataArray.get(0);
            updateBZJ(data, responseID);
        }
    }


    /**
     * 用户交易数据推送结果
     *
     * @param diagramId
     * @param dataPos
     * @param jConBack
     */
    public void onJYDataPush(int diagramId, int dataPos, JSONObject jConBack) {
        // No callbacks fire until the manager has current trade data. diagramId and jConBack are
        // not read.
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }
        // Any of these five positions refreshes both the position and the funds callbacks, in that
        // order.
        if (dataPos == 56005 || dataPos == 56004 || dataPos == 56006 || dataPos == 56014 || dataPos == 56019) {
            if (null != infoUpdate) {
                infoUpdate.onPositionUpdate();
                infoUpdate.onZJUpdate();
            }
        }
    }


    /**
     * 获取保证金
     */
    public int getBZJ() {
        if (pbBZJLUtil == null) {
            createBZJUtil();
        }
        String price = PbViewTools.getStrNowPriceWithBasePrice(5, input.getStock());
        // Returns 0 when no real price is available, so callers see 0 rather than an error.
        if (price.equals(PbViewTools.VIEW_DEFAULT_EMPTY_PRICE)) {
            return 0;
        }
        return pbBZJLUtil.getBZJ(price, null);
    }

    private void updateBZJ(JSONObject data, int responseID) {
        if (pbBZJLUtil == null) {
            createBZJUtil();
        }
        // The helper must hold the new data before onBZJUpdate fires, so a listener that calls
        // getBZJ reads the updated values.
        pbBZJLUtil.updateBZJData(data, responseID);
        if (null != infoUpdate) {
            infoUpdate.onBZJUpdate();
        }
    }


    public void requestBZJ() {
        if (pbBZJLUtil == null) {
            createBZJUtil();
        }
        pbBZJLUtil.requestBZJ();
    }


    private void createBZJUtil() {
        // The callbacks read input on every call rather than once. A later stock change is
        // therefore seen by the helper. getStockRecord needs input.getStock() to be non-null.
        pbBZJLUtil = new PbBZJLUtil(new PbBZJLUtil.IPPBZJData() {
            @Override
            public String getMarketCode() {
                return PbTradeUtils.getTradeMarketCode(input.getStock());
            }

            @Override
            public String getTradeCode() {
                return PbTradeUtils.getTradeStockCode(input.getStock());
            }

            @Override
            public PbCodeInfo getStockRecord() {
                return input.getStock().getCodeInfo();
            }

            @Override
            public int getOwner() {
                return input.getOwner();
            }

            @Override
            public int getReceiver() {
                return input.getReceiver();
            }
        });
    }
}
