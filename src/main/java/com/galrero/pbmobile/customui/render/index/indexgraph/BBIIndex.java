/*
 * Computes BBI, the mean of four close-price moving averages whose periods are the four user
 * parameters. Any other number of parameters produces no line. The leading stretch where the
 * longest average is not yet ready is trimmed, and getPeriodParams reports that same start bar.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class BBIIndex extends BaseIndexImpl {

	public BBIIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "BBI";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length != 4) {
			return new double[0][];
		}

		long[] close = IndexCaculator.getCloseArray(n, tmpArray);



		double[][] maof4 = new double[4][n];
		// maxPeriod tracks the longest of the four periods, which decides where the mean becomes
		// valid.
		int maxPeriod = userParams[0];
		for (int i = 0; i < maof4.length; i++) {
			maof4[i] = PbAnalyseFunc.MA2(close, userParams[i]);
			maxPeriod = Math.max(maxPeriod, userParams[i]);
		}
		double[] avarage = PbAnalyseFunc.AVARAGE(maof4, n);

		// 解决 ma 函数返回值起始有一定数量的0值影响bbi显示
		IndexCaculator.trimData(avarage, maxPeriod - 1);

		return new double[][] { avarage };

	}

	@Override
	public int[] getPeriodParams(int n) {
		int[] ret = new int[n];
		if (index != null && index.UserParams != null) {
			// Slot 0 becomes the largest parameter minus 1, so parameters 3, 6, 12 and 24 give 23;
			// the other slots stay 0.
			ret[0] = PbSTD.StringToInt(index.UserParams.get(0)) - 1;

			for (int i = 0; i < index.UserParams.size(); i++) {
				ret[0] = Math.max(ret[0], PbSTD.StringToInt(index.UserParams.get(i)) - 1);
			}
		}
		return ret;
	}

}
