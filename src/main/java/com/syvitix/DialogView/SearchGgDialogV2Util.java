/*
 * Loads the search's extra zones once, in the constructor, and afterwards only hands them out by
 * count and index; the two lists are final, and nothing in this class adds to them after
 * construction. A false bLoadZone leaves both lists empty and the column count at 4.
 */
package com.syvitix.DialogView;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;

/**
 * The extra zones of the stock search, read from the frame config: the stock-picking zones
 * (children of item "HqSearchTjxg": a ranking request each, from their run params Domain,
 * SortColId, ShowNum, SortType, Mask, HostType) and the wealth products shown above the results
 * (children of item "HqSearchLccp": title, run params Url and Date). No config, no zones.
 */
public class SearchGgDialogV2Util {
    public static final String KEY_TJXG = "HqSearchTjxg";
    public static final String KEY_LCCP = "HqSearchLccp";

    public static class tdxTjxgInfo {
        public String mszName = "";
        public int mDomain = 0;
        public int mSortColId = 0;
        /**
         * These field values are the defaults an entry keeps when the config gives nothing better;
         * the fallbacks passed to GetParseInt below match them: 20 rows, sort type 1, zero
         * otherwise.
         */
        public int mShowNum = 20;
        public int mSortType = 1;
        public int mMask = 0;
        public int mHostType = 0;
    }

    public static class tdxLccpInfo {
        public String mszName = "";
        public String mszUrl = "";
        public String mszDate = "";
    }

    private final ArrayList<tdxTjxgInfo> mTjxgList = new ArrayList<>();
    private final ArrayList<tdxLccpInfo> mLccpList = new ArrayList<>();
    /**
     * Column count for the stock-picking zones. It stays 4 unless the "HqSearchTjxg" item exists
     * with a child list.
     */
    private int mTjxgColNum = 4;

    public SearchGgDialogV2Util(Context context, boolean bLoadZone) {
        // Skipping the load keeps the defaults: no zones of either kind, 4 columns.
        if (!bLoadZone) return;
        tdxItemInfo tjxg = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_TJXG);
        if (tjxg != null && tjxg.mChildList != null) {
            // Math.max clamps the count to at least 1, so a ColNum of 0 or -2 gives 1, while a
            // ColNum of 3 stays 3.
            mTjxgColNum = Math.max(1, tdxTransfersDataTypeUtil.GetParseInt(tjxg.getRunParamValue("ColNum"), 4));
            // Each child becomes one entry, in config order, so index 0 of GetTjxgInfoByIndex is
            // the first child.
            for (tdxItemInfo item : tjxg.mChildList) {
                tdxTjxgInfo info = new tdxTjxgInfo();
                info.mszName = item.mstrTitle;
                info.mDomain = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("Domain"), 0);
                info.mSortColId = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("SortColId"), 0);
                info.mShowNum = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("ShowNum"), 20);
                info.mSortType = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("SortType"), 1);
                info.mMask = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("Mask"), 0);
                info.mHostType = tdxTransfersDataTypeUtil.GetParseInt(item.getRunParamValue("HostType"), 0);
                mTjxgList.add(info);
            }
        }
        tdxItemInfo lccp = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_LCCP);
        if (lccp != null && lccp.mChildList != null) {
            for (tdxItemInfo item : lccp.mChildList) {
                tdxLccpInfo info = new tdxLccpInfo();
                info.mszName = item.mstrTitle;
                // Url and Date are stored exactly as getRunParamValue returns them, with no
                // parsing or fallback, unlike the numeric zone fields.
                info.mszUrl = item.getRunParamValue("Url");
                info.mszDate = item.getRunParamValue("Date");
                mLccpList.add(info);
            }
        }
    }

    public int GetTjxgInfoNum() {
        return mTjxgList.size();
    }

    public int GetTjxgColNum() {
        return mTjxgColNum;
    }

    /**
     * An out-of-range index gives null rather than throwing; with 3 entries, index 3 or -1 returns
     * null, so callers must check.
     */
    public tdxTjxgInfo GetTjxgInfoByIndex(int index) {
        return index >= 0 && index < mTjxgList.size() ? mTjxgList.get(index) : null;
    }

    public int GetLccpInfoNum() {
        return mLccpList.size();
    }

    public tdxLccpInfo GetLccpInfoByIndex(int index) {
        return index >= 0 && index < mLccpList.size() ? mLccpList.get(index) : null;
    }
}
