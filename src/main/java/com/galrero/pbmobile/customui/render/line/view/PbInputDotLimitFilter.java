/*
 * Limits how many digits a number field accepts before and after the decimal point. It splits the
 * current text on the dot and uses the insert position to tell whether the edit lands in the
 * integer part or the fraction part. Returning "" rejects the edit and null keeps it.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.galrero.commutils.fileutils.PbLog;

/**
 * 限制输入的数字有效位数
 */
public class PbInputDotLimitFilter implements InputFilter {

    int dotLength;
    /**
     * Used only when limitIntPart is set by the two-argument constructor.
     */
    int intPartLength;

    boolean limitIntPart = false;

    public PbInputDotLimitFilter(int dotLength) {
        this.dotLength = dotLength;
    }

    public PbInputDotLimitFilter(int intPartLength, int dotLength) {
        this.intPartLength = intPartLength;
        this.dotLength = dotLength;
        this.limitIntPart = true;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        PbLog.d("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend);

        if (dest.length() == 0 && source.equals(".")) {
            return "0.";
        }

        // For "12.34" with dotLength 2, typing at dstart 4 (after index 2) is in the fraction
        // part, which already has 2 digits, so the edit is rejected. "12." splits to ["12"]
        // because the trailing empty part is dropped, so that text is handled by the one-part
        // branch below.
        String[] strings = dest.toString().split("\\.");
        if (strings.length > 1) {
            int intPartEnd = strings[0].length();
            PbLog.d("intPartEnd=" + intPartEnd + ",dstart=" + dstart);

            if (dstart > intPartEnd) {
                //小数部分输入的情况
                if (strings[1].length() == dotLength) {
                    return "";
                }
            } else {
                //整数部分输入的情况
                if (limitIntPart) {
                    if (strings[0].length() == intPartLength) {
                        return "";
                    }
                }
            }
        }

        if (strings.length == 1) {
            //当没有输入小数的前提下，如果超过最大整数位也不允许输入
            if (limitIntPart && strings[0].length() >= intPartLength && dstart <= strings[0].length()) {
                if (source.equals("")) {
                    return null;
                } else if (!source.equals(".")) {
                    return "";
                }
            }
        }
        return null;
    }
}
