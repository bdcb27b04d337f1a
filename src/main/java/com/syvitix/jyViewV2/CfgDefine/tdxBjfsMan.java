package com.syvitix.jyViewV2.CfgDefine;

import android.content.Context;

import java.util.ArrayList;

/**
 * The order types (报价方式) offered on the order pages: Hong Kong Connect ones, chosen by the
 * account's digits (e.g. "2034", the first being the default), and stock option ones by exchange.
 */
public class tdxBjfsMan {

    public static class tdxBjfs {
        public int mBjfsNo;
        public String mstrBjfsDes;
        /** Option order attribute (0 normal, 1 fill or kill). */
        public int mOrder_prop = 0;

        public tdxBjfs(int no, String des) {
            mBjfsNo = no;
            mstrBjfsDes = des;
        }
    }

    private static final String[] GGT_BJFS = {"竞价限价盘", "限价盘", "增强限价盘", "特别限价盘", "碎股盘"};
    private static final String[] GGQQ_LIMIT = {"对手价", "指定价", "排队价", "最新价", "涨跌停价"};
    private static final String[] GGQQ_BJFS = {"限价委托", "市价剩余转限价", "市价剩余撤销", "全额成交或撤销", "最优五档即时成交剩余撤销"};

    private final ArrayList<tdxBjfs> mGgtWtfs = new ArrayList<tdxBjfs>();

    public tdxBjfsMan(Context ctx) {
        SetGgBjfs("2034");
    }

    /** The Hong Kong order types of the account: one digit per type, the first the default. */
    public void SetGgBjfs(String strBjfs) {
        if (strBjfs == null || strBjfs.isEmpty()) {
            return;
        }
        mGgtWtfs.clear();
        for (char c : strBjfs.toCharArray()) {
            int no = c - '0';
            if (no >= 0 && no < GGT_BJFS.length) {
                mGgtWtfs.add(new tdxBjfs(no, GGT_BJFS[no]));
            }
        }
        if (mGgtWtfs.isEmpty()) {
            mGgtWtfs.add(new tdxBjfs(0, GGT_BJFS[0]));
        }
    }

    /** Makes the account's default order type (by number) the first one. */
    public void SetGgDefaulBjfs(int nBjfsNo) {
        for (int i = 0; i < mGgtWtfs.size(); i++) {
            if (mGgtWtfs.get(i).mBjfsNo == nBjfsNo) {
                mGgtWtfs.add(0, mGgtWtfs.remove(i));
                return;
            }
        }
    }

    /** The default order type of stock orders: a limit order. */
    public tdxBjfs GetDefTdxBjfs() {
        return new tdxBjfs(0, "限价委托");
    }

    public ArrayList<tdxBjfs> GetGgtWtfs() {
        return mGgtWtfs;
    }

    /**
     * Option order types of an exchange: limit orders (number 0) by the price the option order page
     * fills in (the second one a typed price), then the market ones (1 Shanghai: three, else four).
     */
    public ArrayList<tdxBjfs> getGgqqBjfsByDomain(int nExchangeID) {
        ArrayList<tdxBjfs> list = new ArrayList<tdxBjfs>();
        for (String des : GGQQ_LIMIT) {
            list.add(new tdxBjfs(0, des));
        }
        int n = nExchangeID == 1 ? 4 : GGQQ_BJFS.length;
        for (int i = 1; i < n; i++) {
            list.add(new tdxBjfs(i, GGQQ_BJFS[i]));
        }
        return list;
    }

    public tdxBjfs GetDefGgqqTdxBjfs(int nExchangeID) {
        return getGgqqBjfsByDomain(nExchangeID).get(0);
    }
}
