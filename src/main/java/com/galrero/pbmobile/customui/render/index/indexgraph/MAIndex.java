/*
 * Draws up to eight simple moving averages of the close, one per positive user period, and builds
 * their title text. getIndexData and getPeriodParams both reduce the user periods to the positive
 * ones in the same order, so output i and period entry i describe the same line. The title methods
 * pair each series with its formatted output name and print its value at finalIndex as a price,
 * using the stock's decimal places and rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.text.TextUtils;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class MAIndex extends BaseIndexImpl {
	@Override
	String getIndexID() {
	    
		return "MA"; //$NON-NLS-1$
	}
	
	@Override
	public List<String> getTitles(double[][] outputData, int finalIndex,
			PbStockRecord stock) {
	    
		List<String> titles = new ArrayList<String>();

		// The digest and parameter text are the first two entries even when no output rows follow.
		titles.add(getTitleDigest());
		titles.add(getTitleDigestParams());
		
		if (index == null || index.OutputId == null) {
			return titles;
		}

		List<String> formattedOutputs = getFormattedOutputs();

        // Rows are printed only while both a name and a series exist. A series with no element at
        // finalIndex is skipped.
        int outputSize = Math.min(formattedOutputs.size(), outputData.length);
        
        for (int idx = 0; idx < outputSize; idx++) {

            if (finalIndex < outputData[idx].length) {
                String formattedString = formattedOutputs.get(idx);
                if (TextUtils.isEmpty(formattedString)) {
                    // The average is cast to int before formatting, so any fractional part is
                    // dropped.
                    titles.add(PbViewTools.getStringByPrice(
                            (int) outputData[idx][finalIndex], 0,
                            stock.PriceDecimal, stock.PriceRate));
                } else {
                    titles.add(formattedString
                            + ": " //$NON-NLS-1$
                            + PbViewTools.getStringByPrice(
                            (int) outputData[idx][finalIndex],
                            0, stock.PriceDecimal, stock.PriceRate));
                }
            }
        }
        
		return titles;
	}
	
	@Override
	public List<String> getFormatTitleStrings(double[][] outputData, int finalIndex,
			PbStockRecord stock) {
	
		// Uses the same row rules as getTitles, but without the two digest entries and without the
		// index null check.
		List<String> titles = new ArrayList<String>();

		List<String> formattedOutputs = getFormattedOutputs();

        int outputSize = Math.min(formattedOutputs.size(), outputData.length);
        
        for (int idx = 0; idx < outputSize; idx++) {
            if (finalIndex < outputData[idx].length) {
                String formattedString = formattedOutputs.get(idx);
                if (TextUtils.isEmpty(formattedString)) {
                    titles.add(PbViewTools.getStringByPrice(
                            (int) outputData[idx][finalIndex], 0,
                            stock.PriceDecimal, stock.PriceRate));
                } else {
                    titles.add(formattedString
                            + ": " //$NON-NLS-1$
                            + PbViewTools.getStringByPrice(
                            (int) outputData[idx][finalIndex],
                            0, stock.PriceDecimal, stock.PriceRate));
                }
            }
        }
		
		return titles;
		
	}

	@Override
	public String getTitleDigestParams() {

		if (index == null || index.UserParams == null) {
			return ""; //$NON-NLS-1$
	    }

		StringBuilder builder = new StringBuilder();
		List<String> params = index.UserParams;
		
		String param;

		// Example: params ["5","0","10"] produce "(5,10)", because a "0" after the first element
		// adds neither a comma nor a value.
		for (int i = 0; i < params.size(); i++) {
			param = params.get(i);
			if (i == 0) {
				builder.append("("); //$NON-NLS-1$
	
				if (!param.equals("0")) { //$NON-NLS-1$
					builder.append(param);
				}
			} else {
				if (!param.equals("0")) { //$NON-NLS-1$
					builder.append(","); //$NON-NLS-1$
					builder.append(param);	
				}	
			}
				
			// The closing bracket is added on the last element. An empty list returns an empty
			// string because the loop never runs.
			if (i == params.size() - 1) {
				builder.append(")");//$NON-NLS-1$
			}
		}

		return builder.toString();
	}


	@Override
	public double[][] getIndexData(int realDataCount, ArrayList<PbKLineRecord> kLineList) {
	    
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 1) {
			return new double[0][];
		}

		ArrayList<Integer> cycleList = new ArrayList<Integer>();
		// Zero and negative periods are dropped, so {5,0,10} yields lines for 5 and 10 only.
		for (int i = 0; i < cycles.length; i++) {
		    int cycle = cycles[i];
			if (cycle > 0) {
				cycleList.add(cycle);
			}
		}

		// 最多计算8条均线
		int tmpCount = Math.min(8, cycleList.size());
		
	    double[][] result = new double[tmpCount][realDataCount];	    	  
		double[] close = new double[realDataCount];

		for (int i = 0; i < realDataCount; i++) {
			// Closes are read directly from kLineList, which must therefore hold at least
			// realDataCount records.
			close[i] = kLineList.get(i).close;
		}

		for (int i = 0; i < tmpCount; i++) {
			result[i] = PbAnalyseFunc.MA2(close, cycleList.get(i));
		}

		return result;
		
	}
	
	@Override
	public int[] getPeriodParams(int realDataCount) {
	    
		int[] realCycles = new int[realDataCount];
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 1) {
			return realCycles;
		}

		ArrayList<Integer> cycleList = new ArrayList<Integer>();
		for (int i = 0; i < cycles.length; i++) {
		    int cycle = cycles[i];
			if (cycle > 0) {
				cycleList.add(cycle);
			}
		}

		// Each entry is its period minus one, so 5 becomes 4. Entries past the number of positive
		// periods stay 0. Unlike getIndexData, this list is not capped at eight.
		for (int i = 0; i < realDataCount; i++) {
			if (i < cycleList.size()) {
				int cycle = cycleList.get(i);
				int realCycle = Math.max(cycle - 1, 0);
				realCycles[i] = realCycle;
			}
		}

		return realCycles;
		
	}

}
