/*
 * Orders KKAllListViewBean rows by one selected column in one direction; column 0 means the
 * default order by getnNo. SetCurColNo moves through the states and GetSortTypeString gives the
 * header arrow for the current one. Other columns compare their text values as numbers after unit
 * parsing.
 */
package com.syvitix.HqCardViewUI;

import java.util.Comparator;

/**********************************
 Title: dgListComparator
 @Description: dgListComparator  比较器，处理表头等排序。
 *************************************/
public class dgListComparator implements Comparator<KKAllListViewBean > {
    private static final String UPARROW = "↑";
    private static final String DOWNARROW = "↓";
    private static final int F_SORT = 1;//默认
    private static final int R_SORT = -1;//逆序
    private int mColNo = 0; //当前列
    private int mSortType = F_SORT;

    //设置当前比较列
    public void SetCurColNo(int nColNo) {
        // Example: from column 0, SetCurColNo(3) gives column 3 descending (R_SORT), a second
        // SetCurColNo(3) gives ascending (F_SORT), and a third resets to column 0.
        if (mColNo != nColNo) {
            mSortType = R_SORT;
            mColNo = nColNo;
        } else {
            toggleSort();
        }
    }

    //得到当前比较列
    public int getCurColNo() {
        return mColNo;
    }

    public void toggleSort() {
        if(mSortType == R_SORT) {
            mSortType = F_SORT;
        } else {
            mColNo = 0;
            mSortType = F_SORT;
        }
    }

    public String GetSortTypeString() {
        if(mColNo == 0) return "";      //缺省排序模式

        String strSort;
        if(mSortType == F_SORT) {
            strSort = UPARROW;
        } else {
            strSort = DOWNARROW;
        }
        return strSort;
    }

    public void initializeSortType() {  // 初始化类别和次序
        mColNo = 0;
        mSortType = F_SORT;
    }

    @Override
    //这里是核心，排序规则改在这里面。
    public int compare(KKAllListViewBean o1, KKAllListViewBean o2) {
        int ret = 0;
        if(mColNo == 0) {           //默认排序按照 nNo
            ret = o1.getnNo() - o2.getnNo();
        } else {
            String szValue1 = o1.GetColInfoByID2(mColNo).szColValue;
            String szValue2 = o2.GetColInfoByID2(mColNo).szColValue;

            double valueUpDown = getDoubleValue(mColNo, szValue1) - getDoubleValue(mColNo, szValue2);
            // Differences within ±0.0001 count as equal, e.g. 1.23 and 1.23005. ret takes the sign
            // of mSortType, so F_SORT sorts ascending and R_SORT descending.
            if (valueUpDown > 0.0001) {
                ret = mSortType;
            } else if (valueUpDown < -0.0001) {
                ret = -1 * mSortType;
            } else {
                ret = 0;
            }

        }
        return ret;
    }

    //将value转换为double给排序。
    private double getDoubleValue(int nColNo, String strValue){
        // Null, empty, "--" and any unparseable text all sort as 0.
        if (strValue == null || strValue.isEmpty() || strValue.equals("--"))
            return 0;

        if (strValue.contains("%")) {
            //百分比
            strValue = strValue.replace("%", "");
        } else if (strValue.contains("万亿")) {
            strValue = strValue.replace("万亿", "");
            try {
                return Double.parseDouble(strValue) * 1000000000000.0;
            } catch (Exception e) {
                return 0;
            }
        } else if (strValue.contains("亿")) {
            strValue = strValue.replace("亿", "");
            try {
                return Double.parseDouble(strValue) * 100000000.0;
            } catch (Exception e) {
                return 0;
            }
        } else if (strValue.contains("万")) {
            strValue = strValue.replace("万", "");
            try {
                return Double.parseDouble(strValue) * 10000.0;
            } catch (Exception e) {
                return 0;
            }
        }
        try {
            return Double.parseDouble(strValue);
        } catch (Exception e) {
            return 0;
        }
    }
}
