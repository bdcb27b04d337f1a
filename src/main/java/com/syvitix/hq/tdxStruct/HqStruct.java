package com.syvitix.hq.tdxStruct;

/** Small value types of the quote pages. */
public class HqStruct {

    /** An indicator (its code) in one slot of the chart's sub-windows. */
    public static class ZbInfo {
        public String mAcCode;
        public int mPos;

        public ZbInfo(String acCode, int pos) {
            mAcCode = acCode;
            mPos = pos;
        }
    }
}
