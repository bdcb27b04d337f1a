/*
 * Computes DDI. For each bar the larger of |ΔHigh| and |ΔLow| goes to DMZ when high+low rose and
 * to DMF when it fell. Both are summed over N, and their shares, scaled by 10000, give DIZ and
 * DIF, with DDX = DIZ-DIF. AMAD is SMA(DDX, M1, M2) applied in place to a copy, and MAAMAD is its
 * moving average over the fourth parameter. The three series are returned along with a fixed
 * ±10000 range and a zero line.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class DDIIndex extends BaseIndexImpl
{
    private static final int rate = 10000;

    @Override
    String getIndexID()
    {
        return "DDI";
    }

    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas) {
        setRate(rate);

        // Needs four parameters (N, M1, M2, Period) and assumes the bean is non-null.
        if (index.UserParams == null || index.UserParams.size() < 4)
        {
            return new  double[0][];
        }
        long[] HighPrice = IndexCaculator.getHighArray(windowCount, kLineDatas);
        long[] LowPrice = IndexCaculator.getLowArray(windowCount, kLineDatas);
        long[] DMZ = new  long[windowCount];
        long[] DMF  = new  long[windowCount];
        long[] MAXPANDCURRPAN = new long[windowCount];

        for (int j = 1; j < windowCount; j++)
        {
            // High moving 105→107 and low moving 100→97 give max(2, 3) = 3.
            MAXPANDCURRPAN[j] = Math.max(Math.abs(HighPrice[j] - HighPrice[j - 1]), Math.abs(LowPrice[j] - LowPrice[j - 1]));
        }

        {
            for (int j = 1; j < windowCount; j++)
            {
                double HLset = (HighPrice[j] + LowPrice[j]);
                double HLsetlast = (HighPrice[j - 1] + LowPrice[j - 1]);
                // When high+low is unchanged, both DMZ and DMF are 0 for that bar.
                DMZ[j] = HLset > HLsetlast ? MAXPANDCURRPAN[j] : 0;
                DMF[j] = HLset < HLsetlast ? MAXPANDCURRPAN[j] : 0;
            }

            long N = PbSTD.StringToInt(index.UserParams.get(0));
            long M1 = PbSTD.StringToInt(index.UserParams.get(1));
            long M2 = PbSTD.StringToInt(index.UserParams.get(2));
            int Period = PbSTD.StringToInt(index.UserParams.get(3));
            long[] DZ = PbAnalyseFunc.SUM(DMZ, windowCount, (int) N);
            long[] DF = PbAnalyseFunc.SUM(DMF, windowCount, (int) N);
            long[] DIZ = new  long[windowCount];
            long[] DIF = new  long[windowCount];
            long[] DDX = new  long[windowCount];
            long[] AMAD = new long[windowCount];
            // Bars before N are left at 0, as are bars where both sums are zero.
            for (int j = (int) N; j < windowCount; j++)
            {
                if ((DZ[j] + DF[j]) != 0)
                {
                    // Long division truncates; DZ 30 and DF 10 give DIZ 7500, DIF 2500 and DDX
                    // 5000, which is shown as 0.50.
                    DIZ[j] = DZ[j] * rate / (DZ[j] + DF[j]);
                    DIF[j] = DF[j] * rate / (DZ[j] + DF[j]);
                    DDX[j] = DIZ[j] - DIF[j];
                }
            }
            // SMA overwrites its input, so the copy keeps DDX intact for series 0.
            System.arraycopy(DDX, 0, AMAD, 0, windowCount);

            PbAnalyseFunc.SMA(AMAD, windowCount, (int) M1, (int) M2);
            double[] MAAMAD = PbAnalyseFunc.MA2(AMAD, Period);
            double[] DDXFen = IndexCaculator.changeLongToDouble(DDX);
            double[] AMAD2 = IndexCaculator.changeLongToDouble(AMAD);

            double[][] result = new double[3][];
            result[0] = DDXFen;
            result[1] = AMAD2;
            result[2] = MAAMAD;

            return result;
        }
    }

    @Override
    public List<String> getTitles(double[][] indexData, int index, PbStockRecord currRecord)
    {
        return super.getTitles(indexData, index, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] extraInfo, int index, PbStockRecord currRecord)
    {
        return getFormatTitleStrings(extraInfo, index, getDecimal(), rate);
    }

    @Override
    public String[] getYCoordinates(double lower, double upper, PbStockRecord currRecord)
    {
        // The axis uses one decimal with the fixed rate.
        return super.getYCoordinates(lower, upper, 1, rate);
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue(){
        // The inner pair is -10000 to 10000, which is -1 to 1 once divided by the rate; the second
        // element is 0.0.
        return new Pair<Pair<Double, Double>, Double>(new Pair<>(-1.0*rate,1.0*rate),0.0);
    }

    @Override
    public int[] getPeriodParams(int length)
    {
        int[] res = new int[length];
        // Requires a non-null UserParams and, when four parameters exist, a length of at least 3.
        if(index != null && index.UserParams.size()>=4){
            int n = PbSTD.StringToInt(index.UserParams.get(0));
            // Reads the third and fourth parameters, so for [13, 30, 10, 5] this gives m1 = 10 and
            // m2 = 5, and the starts are 13, 22 and 26.
            int m1 = PbSTD.StringToInt(index.UserParams.get(2));
            int m2 = PbSTD.StringToInt(index.UserParams.get(3));

            res[0] = n;
            res[1] = n+m1-1;
            res[2] = res[1] +m2-1;
        }

        return res;
    }

    @Override
    public boolean drawZeroLine()
    {
        return true;
    }
}
