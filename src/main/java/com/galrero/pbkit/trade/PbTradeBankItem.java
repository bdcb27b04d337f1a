package com.galrero.pbkit.trade;

/**
 * One bank account of the trade account: bank code and name, branch, bank account, fund account,
 * currency, and which passwords its transfers and balance query need (flags as the server sends
 * them).
 */
public class PbTradeBankItem {
    public String mYHBM;
    public String mYHMC;
    public String mYHFZXDM;
    public String mYHZH;
    public String mZJZH;
    public String mHBDM;
    public String mYHMMBZ;
    public String mZJMMBZ;
    public String mYECXMMBZ;

    public void copy(PbTradeBankItem o) {
        if (o == null) return;
        mYHBM = o.mYHBM;
        mYHMC = o.mYHMC;
        mYHFZXDM = o.mYHFZXDM;
        mYHZH = o.mYHZH;
        mZJZH = o.mZJZH;
        mHBDM = o.mHBDM;
        mYHMMBZ = o.mYHMMBZ;
        mZJMMBZ = o.mZJMMBZ;
        mYECXMMBZ = o.mYECXMMBZ;
    }
}
