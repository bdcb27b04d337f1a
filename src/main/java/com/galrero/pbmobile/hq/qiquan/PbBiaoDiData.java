/*
 * Holds an underlying's codes and names plus its per-expiry entries in insertion order;
 * addBiaoDiCodeInfo appends without checking for duplicates.
 */
package com.galrero.pbmobile.hq.qiquan;

import java.util.ArrayList;

/**
 * One option underlying with the expiry months its options trade in.
 */
public class PbBiaoDiData {
    public String code;
    public String optionBDName;
    public String targetSymbol;
    public int marketId;
    public int optionmarketId;
    public ArrayList<PbBiaoDiCodeInfo> mBiaoDiCodeInfoList = new ArrayList<>();

    public PbBiaoDiCodeInfo getBiaoDiCodeInfo(int index) {
        // An out-of-range index gives null rather than throwing; e.g. with three months, index 3
        // or -1 returns null.
        return index >= 0 && index < mBiaoDiCodeInfoList.size() ? mBiaoDiCodeInfoList.get(index) : null;
    }

    public void addBiaoDiCodeInfo(PbBiaoDiCodeInfo info) {
        mBiaoDiCodeInfoList.add(info);
    }
}
