package com.galrero.uimanager.data;

import com.galrero.uimanager.data.tools.PbJYDefine;

/**
 * Price category (jglb: '0' limit, '1' market), time condition (yxq) and volume condition (cjlx)
 * of an order, from the order page's price mode: modes below 5 (-1 typed price, 0 opposite,
 * 1 latest, 2 queue, 3 limit up, 4 limit down) are limit orders, FOK/FAK make them immediate;
 * the other modes are market orders of the kinds the exchanges offer.
 */
public class PbTradeOrderParam {
    public char jglb;
    public char yxq;
    public char cjlx;

    public static PbTradeOrderParam getPriceParam(int priceMode, boolean fok, boolean fak) {
        PbTradeOrderParam p = new PbTradeOrderParam();
        p.jglb = priceMode < 5 ? '0' : '1';
        p.yxq = PbJYDefine.POBO_TRADE_TC_GFD;
        p.cjlx = PbJYDefine.POBO_TRADE_VC_AV;
        if (p.jglb == '1' || fok || fak) {
            p.yxq = PbJYDefine.POBO_TRADE_TC_IOC;
        }
        if (fok || priceMode == 7 || priceMode == 19) {
            p.cjlx = PbJYDefine.POBO_TRADE_VC_CV;
        }
        return p;
    }

    /**
     * The market-order kind sent with an order ('0' for a limit order): '1' rest turns to limit,
     * '2' rest cancelled, '3' all or nothing, '4' best of the other side, '5' best of own side,
     * '6' fill and cancel the rest, '7' best five then cancel, '8' TAS.
     */
    public static char getQhShwtType(int priceMode) {
        switch (priceMode) {
            case 5: return '1';
            case 6: return '2';
            case 7:
            case 19: return '3';
            case 15: return '4';
            case 16: return '5';
            case 17: return '6';
            case 18: return '7';
            case 33: return '8';
            default: return priceMode < 5 ? '0' : '2';
        }
    }
}
