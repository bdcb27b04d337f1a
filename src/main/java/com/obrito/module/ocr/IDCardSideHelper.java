/*
 * Tracks which side of an ID card is being scanned, starting from the requested side, and after
 * each confirmation tells callers whether another side remains.
 */
package com.obrito.module.ocr;

import android.text.TextUtils;

public class IDCardSideHelper {
    public static final String FRONT = "front";
    public static final String BACK = "back";
    public static final String ALL = "all";
    public static final int EX_FRONT = 1;
    public static final int EX_BACK = 2;
    public static final int NONE = -1;
    public int nowSide = EX_FRONT;
    private String picNo;

    public IDCardSideHelper(String picNo) {
        this.picNo = picNo;
        // Any value other than "back", including "all", starts on the front.
        switch (picNo) {
            case BACK:
                nowSide = EX_BACK;
                break;
            case FRONT:
            default:
                nowSide = EX_FRONT;
                break;
        }
    }

    public int getNowSide() {
        return nowSide;
    }

    /**
     * Moves front to back only when picNo is "all". Any other case, including confirming the back,
     * ends with NONE. Example: "all" goes EX_FRONT, EX_BACK, NONE.
     */
    public void conFirm() {
        nowSide = TextUtils.equals(picNo, ALL) && nowSide == EX_FRONT ? EX_BACK : NONE;
    }

    public boolean haveNextSide() {
        return nowSide != NONE;
    }

    public void cancel() {
    }
}
