/*
 * Orders watchlist rows by the column chosen through SetCurColNo, so that repeated taps cycle a
 * column through descending, ascending and back to the original nNo order. Column 0 means the
 * original order; three name-like columns compare by lowercase pinyin initials, and all other
 * columns compare numerically after unit suffixes are parsed.
 */
package com.syvitix.zxgListView;

import com.syvitix.tdxUtil.tdxGpInfoToPing;

import java.util.Comparator;

public class ZxgComparator implements Comparator<tdxHQGGInfo> {
	private static final int F_SORT = 1;

	private static final int R_SORT = -1;

	private static final String UPARROW = "↑";

	private static final String DOWNARROW = "↓";

	private int mColNo = 0;

	private int mSortType = F_SORT;

	/**
	 * Traced calls: a new column starts at R_SORT (larger values first). The same column again
	 * switches to F_SORT, and a third tap resets to column 0.
	 */
	public void SetCurColNo(int nColNo) {
		if (this.mColNo != nColNo) {
			this.mSortType = R_SORT;
			this.mColNo = nColNo;
		} else {
			toggleSort();
		}
	}

	public int getCurColNo() {
		return this.mColNo;
	}

	public int getSortType() {
		return this.mSortType;
	}

	/**
	 * Returns no arrow while rows are in their original order.
	 */
	public String GetSortTypeString() {
		if(this.mColNo == 0)
			return "";
		if (this.mSortType == F_SORT) {
			return UPARROW;
		} else {
			return DOWNARROW;
		}
	}

	public void toggleSort() {
		if (this.mSortType == R_SORT) {
			this.mSortType = F_SORT;
		} else {
			this.mColNo = 0;
			this.mSortType = F_SORT;
		}
	}

	public void initializeSortType() {
		this.mColNo = 0;
		this.mSortType = F_SORT;
	}

	public int compare(tdxHQGGInfo obj1, tdxHQGGInfo obj2) {
		if (this.mColNo == 0) {
			// Column 0 ignores mSortType and always sorts by ascending nNo.
			return (obj1.nNo - obj2.nNo);
		} else {
			String colValue = obj1.GetColInfoByID(this.mColNo).szColValue;
			String colValue_Other = obj2.GetColInfoByID(this.mColNo).szColValue;
			// 名称(中国)，简拼(中国)，用首字母排序
			if (this.mColNo == 1003 || this.mColNo == 13 || this.mColNo == 40) {
				String curName1 = tdxGpInfoToPing.getPinYinHeadChar(colValue).toLowerCase();
				String curName2 = tdxGpInfoToPing.getPinYinHeadChar(colValue_Other).toLowerCase();
				int resultCompare = curName1.compareTo(curName2);
				if (0 == resultCompare) {
					return 0;
				} else if (resultCompare < 0) {
					return -1 * mSortType;
				} else {
					return mSortType;
				}
			} else {
				double doubleValue = getDoubleValue(this.mColNo, colValue) - getDoubleValue(this.mColNo, colValue_Other);
				// Differences within 0.0001 count as equal, so values that differ only by float
				// noise keep a tie.
				if (doubleValue > 0.0001) {
					return mSortType;
				} else if (doubleValue < -0.0001) {
					return -1 * mSortType;
				} else {
					return 0;
				}
			}
		}
	}

	/**
	 * Null, empty and "--" values parse as 0, a percent sign is stripped, and unit suffixes are
	 * scaled: "2万" gives 20000 and "1.5亿" gives 150000000. Unparsable text also yields 0.
	 */
	private double getDoubleValue(int _colcode, String colValue) {
		if ((colValue == null) || (colValue.isEmpty()) || (colValue.equals("--"))) {
			return 0;
		}
		double dRet = 0;
		if (colValue.contains("%")) {
			colValue = colValue.replace("%", "");
		} else if (colValue.contains("万亿")) {
			colValue = colValue.replace("万亿", "");
			try {
				dRet = 1000000000000.0 * Double.valueOf(colValue);
			} catch (Exception e) {
				dRet = 0;
			}
			return dRet;
		} else if (colValue.contains("亿")) {
			colValue = colValue.replace("亿", "");
			try {
				dRet = 100000000.0 * Double.valueOf(colValue);
			} catch (Exception e) {
				dRet = 0;
			}
			return dRet;
		} else if (colValue.contains("万")) {
			colValue = colValue.replace("万", "");
			try {
				dRet = 10000.0 * Double.valueOf(colValue);
			} catch (Exception e) {
				dRet = 0;
			}
			return dRet;
		}
		// For column 393 a trailing day character is removed before parsing.
		if (_colcode == 393) {
			colValue = colValue.replace("天", "");
		}
		try {
			dRet = Double.parseDouble(colValue);
		} catch (Exception e) {
			dRet = 0;
		}
		return dRet;
	}
}
