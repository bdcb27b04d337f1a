/*
 * Static helpers for parsing numbers from strings, comparing decimal strings and formatting
 * prices, volumes and amounts; the parsing helpers return the given default instead of throwing.
 */
package com.syvitix.tdxUtil;

/**
 * 杂项工具类 存放一些无处可放的方法
 */

public class tdxMiscUtil {

    /**
     * 字符串转为int
     * @param szInfo
     * @param nDefault 默认int值
     * @return
     */
    public static int GetIntFromStr(String szInfo, int nDefault)
    {
        // Null, empty or non-numeric input, or a value outside the int range, returns nDefault.
        try
        {
            return Integer.parseInt(szInfo);
        }catch (Exception ex){}

        return nDefault;
    }

    /**
     * 字符转Double
     * @param szInfo
     * @param dDef
     * @return
     */
    public static Double GetDoubleFromStr(String szInfo, Double dDef)
    {
        Double dRet = dDef;

        try
        {
            dRet = Double.parseDouble(szInfo);
        }catch (Exception ex){}

        return dRet;
    }

    /**
     * Double字符比较大小
     * @param szDouble1
     * @param szDouble2
     * @return
     */
    public static int CmpDoubleString(String szDouble1, String szDouble2)
    {
        // An unparsable first string returns -1 even if the second is also unparsable; an
        // unparsable second returns 1.
        Double dSub = 0.0;
        Double d1 = dSub, d2 = dSub;
        try
        {
            d1 = Double.parseDouble(szDouble1);
        }catch (Exception ex)
        {
            return -1;
        }

        try
        {
            d2 = Double.parseDouble(szDouble2);
        }catch (Exception ex)
        {
            return 1;
        }

        dSub = d1 - d2;

        // Differences within 0.0001 count as equal, so "1.00005" and "1" compare as 0.
        if(dSub > 0.0001)
        {
            return 1;
        }

        if(dSub < -0.0001)
        {
            return -1;
        }

        return 0;
    }

    /**
     * 根据小数位数获取格式化字符
     * @param dValue
     * @param nWs
     * @return
     */
    public static String GetFloatStringByXswsWithSign(Double dValue,int nWs)
    {
        String szRet="";

        // Decimal places 0 to 6 are honoured and any other count falls back to 2; the plus flag
        // forces a sign, so 1.5 with 2 gives "+1.50" and -0.3 gives "-0.30". Formatting follows
        // the default locale.
        switch(nWs)
        {
            case 0:
                szRet = String.format("%+.0f",dValue);
                break;
            case 1:
                szRet = String.format("%+.1f",dValue);
                break;
            case 2:
                szRet = String.format("%+.2f",dValue);
                break;
            case 3:
                szRet = String.format("%+.3f",dValue);
                break;
            case 4:
                szRet = String.format("%+.4f",dValue);
                break;
            case 5:
                szRet = String.format("%+.5f",dValue);
                break;
            case 6:
                szRet = String.format("%+.6f",dValue);
                break;
            default:
                szRet = String.format("%+.2f",dValue);
                break;
        }

        return szRet;
    }

    /**
     * 根据小数位数获取格式化字符
     * @param dValue
     * @param nWs
     * @return
     */
    public static String GetFloatStringByXsws(Double dValue,int nWs)
    {
        String szRet="";

        // Same decimal-place rules without the forced sign: 1.5 with 2 gives "1.50".
        switch(nWs)
        {
            case 0:
                szRet = String.format("%.0f",dValue);
                break;
            case 1:
                szRet = String.format("%.1f",dValue);
                break;
            case 2:
                szRet = String.format("%.2f",dValue);
                break;
            case 3:
                szRet = String.format("%.3f",dValue);
                break;
            case 4:
                szRet = String.format("%.4f",dValue);
                break;
            case 5:
                szRet = String.format("%.5f",dValue);
                break;
            case 6:
                szRet = String.format("%.6f",dValue);
                break;
            default:
                szRet = String.format("%.2f",dValue);
                break;
        }

        return szRet;
    }

    /**
     * 成交量单位转换 手动转换万单位
     * @param nVol
     * @return
     */
    public static String MakeVol3(long nVol)
    {
        // Above 2,000,000,000 in magnitude gives N/A; below 10,000 the plain number; below
        // 1,000,000 one decimal in 万, e.g. 123456 gives 12.3万; larger values are truncated by
        // integer division, e.g. 12,345,678 gives 1234万.
        if(Math.abs(nVol)> 2000000000L)
        {
            return "N/A";
        }

        if(Math.abs(nVol)<10000L)
        {
            return String.format("%d",nVol);
        }

        if(Math.abs(nVol) < 1000000L)
        {
            return String.format("%.1f万",nVol/10000f);
        }

        return String.format("%d万",nVol/10000L);
    }

    /**
     * 处理成交额格式
     * @param dAmount 成交额
     * @param nNeedWY 成交额倍数
     * @return
     */
    public static String AnalMoney(double dAmount, int nNeedWY)
    {
        // The multiplier is applied first, but the 1E15 N/A limit is checked on the unscaled
        // amount.
        Double dAvg = nNeedWY * dAmount;
        String szRet="";

        if(Math.abs(dAmount)>1E15)  // 1000万亿
        {
            return "N/A";
        }

        // Ranges apply to the scaled value: below 10,000 it is shown whole, 56789 gives 6万,
        // 123456789 gives 1.2亿, and from 1E10 up it is whole 亿, so 2.5E10 gives 250亿.
        if(Math.abs(dAvg)<10000.0)
        {
            szRet = String.format("%.0f",dAvg);
        }
        else if(Math.abs(dAvg)<1E08)        // 1亿
        {
            szRet = String.format("%.0f万",dAvg/10000.0);
        }
        else if(Math.abs(dAvg)<1E10)      // 100亿
        {
            szRet = String.format("%.1f亿",dAvg/10000.0/10000.0);
        }
        else
        {
            szRet = String.format("%.0f亿",dAvg/10000.0/10000.0);
        }
        return szRet;
    }

    /**
     * 计算浮点的绝对值
     * @param f
     * @return
     */
    public static float fabs( float f ) { return Math.abs(f); }
}
