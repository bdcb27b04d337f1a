package com.syvitix.jyViewV2;

/** Requests of the bank pages (transfers between bank and broker). */
public class tdxJyXxyhReq {

    /**
     * 908 the banks of the account: bank code (1101), channel (1226, e.g. "WSWT" online), fund
     * account (121), bank account (1103), currency (132), fund and bank passwords (135, 1104),
     * amount (1100); null fields are left out; nType is the kind (113): 0 the banks, 1 a transfer
     * of the amount from the bank into the account, 2 from the account to the bank. Without the
     * account fields (not logged in) nothing is sent.
     */
    public static int ReqZZYhCx(Object sender, String strSessionName, String strSendMark, tdxV2ReqParam param,
                                String strYhdm, String strWtfs, String strZjzh, String strYhzh, String strBz,
                                String strZjmm, String strYhmm, String strZzje, int nType) {
        if (param == null) {
            return -1;
        }
        String[] values = {strYhdm, strWtfs, strZjzh, strYhzh, strBz, strZjmm, strYhmm, strZzje};
        int[] ids = {1101, 1226, 121, 1103, 132, 135, 1104, 1100};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                param.SetParam(ids[i], values[i]);
            }
        }
        param.SetParam(113, nType);
        return tdxJyTCFullReq.SendReq(sender, strSessionName, 908, strSendMark, param);
    }
}
