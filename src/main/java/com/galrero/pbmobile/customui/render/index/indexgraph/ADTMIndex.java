/*
 * Computes the ADTM indicator from a list of K-line bars and formats it for a chart. getIndexData
 * turns each bar's open, high and low into up and down strengths and sums both over a user period.
 * It compares the two sums as a ratio scaled by rate, and a moving average of that ratio forms the
 * second line. getPeriodParams reports the bar where each line first has data, and the title and
 * axis methods pass the same rate that scaled the values.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class ADTMIndex extends BaseIndexImpl {
	/**
	 * Scale factor applied to the ADTM ratio; it is handed to setRate and to every label and axis
	 * method.
	 */
	int rate = 10000;
	
	public ADTMIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "ADTM";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		setRate(rate);

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 2) {
			return new double[0][];
		}

		int num = userParams[0];
		int dtm[] = new int[n];
		int dbm[] = new int[n];
		int ma = userParams[1];

		int highOpen = 0;
		int openLow = 0;
		int openPreOpen = 0;
		// Bar 0 has no previous open, so dtm[0] and dbm[0] stay 0. A bar whose open rose above the
		// previous open gets dtm equal to the larger of high - open and that rise; otherwise dtm
		// is 0.
		for (int i = 1; i < n; i++) {
			highOpen = tmpArray.get(i).open - tmpArray.get(i - 1).open;
			if (highOpen <= 0) {
				dtm[i] = 0;
			} else {
				dtm[i] = tmpArray.get(i).high - tmpArray.get(i).open;
				openPreOpen = tmpArray.get(i).open - tmpArray.get(i - 1).open;
				if (dtm[i] < openPreOpen) {
					dtm[i] = openPreOpen;
				}

			}
			// dbm is filled only when the open fell below the previous open, starting from open -
			// low.
			openLow = tmpArray.get(i).open - tmpArray.get(i - 1).open;
			if (openLow >= 0) {
				dbm[i] = 0;
			} else {
				dbm[i] = tmpArray.get(i).open - tmpArray.get(i).low;
				openPreOpen = tmpArray.get(i).open - tmpArray.get(i - 1).open;
				if (dbm[i] < openPreOpen) {
					dbm[i] = openPreOpen;
				}
			}
		}

		long stm[] = PbAnalyseFunc.SUM(dtm, n, num);
		long sbm[] = PbAnalyseFunc.SUM(dbm, n, num);

		double adtm[] = new double[n];
		// Entries before index num stay 0. When stm exceeds sbm the result is (stm - sbm) / stm *
		// rate, so stm 300 and sbm 100 give 6666.67. When sbm is larger the divisor is sbm and the
		// result is negative.
		for (int i = num; i < n; i++) {
			if (stm[i] > sbm[i]) {
				if (stm[i] != 0)
					adtm[i] = (stm[i] - sbm[i]) * 1.0 / stm[i] * rate;
			} else if (stm[i] == sbm[i]) {
				adtm[i] = 0;
			} else {
				if (sbm[i] != 0)
					adtm[i] = (stm[i] - sbm[i]) * 1.0 / sbm[i] * rate;
			}
		}

		// The second row is the ma-bar average of the ADTM row.
		double adtmma1[] = PbAnalyseFunc.MA2(adtm, ma);
		return new double[][] { adtm, adtmma1 };
	}

	@Override
	public int[] getPeriodParams(int n) {
		int[] ret = new int[n];
		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 2) {
			return ret;
		}
		int num = userParams[0];
		int ma = userParams[1];
		// Slot 0 is the first bar with an ADTM value, and slot 1 adds ma - 1 for the average, so
		// num 23 and ma 8 give 23 and 30. With fewer than two slots nothing is set.
		if (n >= 2) {
			ret[0] = num;
			ret[1] = num + ma - 1;
		}
		return ret;
	}

	@Override
	public List<String> getTitles(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return super.getTitles(values, flag, getDecimal(), rate);
	}

	@Override
	public List<String> getFormatTitleStrings(double[][] values,int flag,
			PbStockRecord mStockRecord) {
		return super.getFormatTitleStrings(values, flag,getDecimal(), rate);
	}
	
	@Override
	public String[] getYCoordinates(double yMaxValue, double yMidValue,
			PbStockRecord mStockRecord) {
		return super.getYCoordinates(yMaxValue, yMidValue, 1,rate);
	}

}
