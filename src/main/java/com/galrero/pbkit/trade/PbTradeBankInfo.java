package com.galrero.pbkit.trade;

import java.util.ArrayList;

/**
 * A bank (code and name) with the trade account's accounts at it.
 */
public class PbTradeBankInfo {
    public String mYHBM;
    public String mYHMC;
    public ArrayList<PbTradeBankItem> mBankList = new ArrayList<>();
}
