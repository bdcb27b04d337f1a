/*
 * The host implements all three methods. The two result callbacks each receive an ArrayList of
 * PbCodeInfo with an int alongside.
 */
package com.galrero.pbmobile.sdk;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.ArrayList;

/**
 * Quote pushes handed on by PbMobileDataManager.
 */
public interface PbHQDataPushBack {
    void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeArray, int isIndex);

    void onHQKLineDataResult(ArrayList<PbCodeInfo> codeArray, int kLineType);

    void onHQConnected();
}
