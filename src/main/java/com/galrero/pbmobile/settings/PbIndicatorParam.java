/*
 * Holds one indicator parameter's hints, default value and user value, and takes a numeric range
 * from a hint written as "(min -- max)". The constructor tries the previous hint first and falls
 * back to the next hint only when that fails. checkUserParamValid then tests the user value
 * against the range it found.
 */
package com.galrero.pbmobile.settings;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;

public class PbIndicatorParam
{
    public String   indicatorId; // 指标Id
    public String   prevHint;    // 前提示
    public String   nextHint;    // 后提示
    public String   defaultParam;//默认参数值
    public String   userParam;   // 用户参数值：默认值或保存值

    /**
     * Both bounds stay at 0.0 when neither hint yields a range, so only a user value that converts
     * to 0 passes the check.
     */
    public double paramMaxValue;
    public double paramMinValue;

    public PbIndicatorParam(String indicatorId, String prevHint,
                            String nextHint, String defaultParam,
                            String userParam) {
        this.indicatorId = indicatorId;
        this.prevHint = prevHint;
        this.nextHint = nextHint;
        this.defaultParam = defaultParam;
        this.userParam = userParam;

        // The next hint is parsed only when the previous hint has no usable range, so a range in
        // the previous hint always wins.
        if(!setMaxMinValue(prevHint))
        {
            setMaxMinValue(nextHint);
        }
    }

    /**
     * Takes the text between the first '(' and the first ')' and splits it on " -- " with a space
     * on each side; exactly two pieces are needed. For example, "Period(1 -- 100)" sets min 1 and
     * max 100, while "(5-10)" gives one piece, returns false and leaves the bounds unchanged.
     */
    private  boolean setMaxMinValue(String strHint)
    {
        boolean rt = false;
        if(TextUtils.isEmpty(strHint) == false)
        {
            int startIndex = strHint.indexOf('(');
            int endIndex = strHint.indexOf(')');
            if(startIndex >= 0 && endIndex > startIndex)
            {
                String paramRange = strHint.substring(startIndex+1, endIndex);
                String[] paramRanges = paramRange.split(" -- ");
                if(paramRanges != null && paramRanges.length == 2)
                {
                    paramMinValue = PbSTD.StringToDouble(paramRanges[0]);
                    paramMaxValue = PbSTD.StringToDouble(paramRanges[1]);
                    rt = true;
                }
            }

        }
        return rt;
    }

    public boolean checkUserParamValid()
    {
        boolean isValid = false;
        if(this.userParam != null && !this.userParam.isEmpty())
        {
            //用户参数不在范围外，则有效
            double user = PbSTD.StringToDouble(this.userParam);
            // The negated comparisons make both bounds inclusive: with the range 1 to 100, the
            // values 1 and 100 pass, while 0 and 101 fail.
            if(!(user < paramMinValue) && !(user > paramMaxValue))
            {
                isValid = true;
            }
        }
        return isValid;
    }
}
