/*
 * Computes one volume-weighted average price line per user parameter from K-line bars. Each bar
 * contributes volume times the midpoint of open and close, and also its volume alone. Both are
 * summed over the period and divided, then multiplied by rate. The label and axis methods receive
 * the stock's PriceRate times rate to match that extra factor.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class AMVIndex extends BaseIndexImpl {
	
	/**
	 * Extra factor on top of the price scale; the label methods receive PriceRate * rate.
	 */
	int rate = 10;
	
	public AMVIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "AMV";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		setRate(rate);
		
		int[] userParams = getUserParams();

		if (userParams == null || userParams.length < 1) {
			return new double[0][];
		}

		double[][] amv = new double[userParams.length][n];
		double[] amvmemVar1 = new double[n];
		double[] amvmemVar2 = new double[n];
		// The arrays are freshly allocated, so += here acts as a plain assignment.
		for (int i = 0; i < n; i++) {
			PbKLineRecord stockRecord = tmpArray.get(i);
			amvmemVar1[i] += stockRecord.volume
					* ((double) (stockRecord.open + stockRecord.close)) / 2;
			amvmemVar2[i] = stockRecord.volume;
		}

		for (int i = 0; i < userParams.length; i++) {
			int num = userParams[i];
			double[] amvAmountVar1 = PbAnalyseFunc.SUM(amvmemVar1, n, num);
			double[] amvAmountVar2 = PbAnalyseFunc.SUM(amvmemVar2, n, num);
			// Each row starts at num - 1, and bars whose summed volume is 0 stay 0. Example:
			// volumes 100 and 300 at midpoints 1000 and 2000 give 700000 * 10 / 400 = 17500.
			for (int j = num - 1; j < n; j++) {
				if (amvAmountVar2[j] != 0) {
					amv[i][j] = amvAmountVar1[j] * rate
							/ amvAmountVar2[j];
				}
			}
		}
		return amv;
	}
	
	@Override
	public List<String> getTitles(double[][] values,int flag,PbStockRecord mStockRecord) {
		// mStockRecord must not be null, since its PriceRate is read directly.
		return super.getTitles(values,flag,getDecimal(),mStockRecord.PriceRate*rate);
	}

	@Override
	public List<String> getFormatTitleStrings(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return super.getFormatTitleStrings(values,flag,getDecimal(),mStockRecord.PriceRate*rate);
	}
	
	@Override
	public String[] getYCoordinates(double yMaxValue, double yMidValue,PbStockRecord mStockRecord) {
		return super.getYCoordinates(yMaxValue, yMidValue,0,mStockRecord.PriceRate*rate);
	}
	
}
