/*
 * Stepper contract for numeric input widgets. An implementer supplies the step size, and the
 * default methods derive the displayed decimal count from that step. stepMove parses the current
 * text, adds or subtracts one step, clamps the result to getMin()..getMax() and formats it with
 * getDotLen() decimals. stepMove does not call onValueChanged, so reporting the new value is left
 * to the caller.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;

/**
 * 步进接口，能够自动处理属性显示问题。
 */

public interface IPStepMove {

    default float getMax(){
        return PbConditionOrderUtils.getMaxInputValue();
    }

    default float getMin(){
        return PbConditionOrderUtils.getMinInputValue();
    }

    /**
     * 获取步进值
     */
    float getMoveStep();

    /**
     * 获取显示的小数位数
     */
    default int getDotLen(){
        return getDotLenFromStepMove();
    }

    /**
     * Counts one decimal for the dot plus one for each '0' directly after it in
     * String.valueOf(step). For example, 0.01f gives "0.01", so 1 + 1 = 2, and 0.5f gives 1. If
     * there is no dot after the first character, the result is 0.
     */
    default int getDotLenFromStepMove(){
        int num = 0;
        String stepStr = String.valueOf(getMoveStep());
        int commaPos = stepStr.indexOf(".");
        if (commaPos > 0) {
            num = 1;
            int findPos = commaPos + 1;
            while (findPos < stepStr.length()) {
                char ch = stepStr.charAt(findPos);
                if (ch == '0') {
                    num++;
                } else {
                    break;
                }
                findPos++;
            }
        }
        return num;
    }


    default String formatter(String in){
        return in;
    }

    /**
     * 如果有人监听值变化，实现此接口。
     */
    void onValueChanged(String s);

    /**
     * 按步进值加或减，结果限制在最小值和最大值之间
     */
    default String stepMove(String content, boolean add) {

        float lastv = PbSTD.StringToValue(content);
        // BigDecimal takes the exact binary values of both floats, so nothing is rounded until
        // floatValue() below. For example, "1.00" with step 0.01f ends near 1.01.
        BigDecimal bd = new BigDecimal(lastv).add(new BigDecimal(getMoveStep()));
        if(!add){
            bd = new BigDecimal(lastv).subtract(new BigDecimal(getMoveStep()));
        }
        lastv =  bd.floatValue();

        // Results outside the range are pinned to the nearest bound rather than rejected. For
        // example, with max 100, 99.99 plus a 0.5 step returns the text for 100.
        if(lastv > getMax()){
            lastv = getMax();
        }else if(lastv < getMin()){
            lastv = getMin();
        }

        return PbViewTools.getStringByFloatPrice(lastv, getDotLen());
    }

}
