/*
 * Holds one request's view type, response code and JSON parameter string, with market and contract
 * code set apart.
 */
package com.galrero.pbmobile.stockdetail.data;

public class PbRequest {
    String contractId;
    int marketId;
    int viewType;
    int funcNo;
    String jParam;
    int responseCode;

    /**
     * Market and contract stay unset until setContract is called.
     */
    public PbRequest(int vType, int respCode, String param) {
        viewType = vType;
        responseCode = respCode;
        jParam = param;
    }

    public void setContract(int marketId, String code) {
        this.marketId = marketId;
        this.contractId = code;
    }
}
