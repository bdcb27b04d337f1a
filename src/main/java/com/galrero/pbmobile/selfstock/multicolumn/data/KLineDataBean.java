/*
 * Per-row K-line cache with a request flag that counts as busy for at most 8000 ms after
 * setRequest.
 */
package com.galrero.pbmobile.selfstock.multicolumn.data;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;

/**
 * k线图数据对象
 */
public class KLineDataBean {

    boolean isKLineRequesting;
    long klineRequestingTime;
    public ArrayList<PbKLineRecord> kLineRecords = new ArrayList<>();
    public boolean refresh = true;

    public int mKLineNumFromTrend ;//分时返回的图例

    public PbStockRecord stockRecord;

    public void setRequest(boolean isRequesting){
        isKLineRequesting = isRequesting;
        klineRequestingTime = System.currentTimeMillis();
    }

    private boolean isRequestTimeout(){
        return System.currentTimeMillis() - klineRequestingTime > 8000L ;
    }

    /**
     * Busy only while flagged and no more than 8000 ms old: started at t=0, it stops counting as
     * busy once more than 8000 ms have passed, whatever the flag says.
     */
    public boolean inRequestState(){
        return isKLineRequesting && !isRequestTimeout();
    }

    public void clearData(){

        if (kLineRecords != null){
            kLineRecords.clear();
        }
    }
}
