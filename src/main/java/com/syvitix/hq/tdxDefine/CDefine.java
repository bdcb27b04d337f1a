/*
 * Shared constants: an indicator label and a float comparison tolerance.
 */
package com.syvitix.hq.tdxDefine;

public class CDefine {

    public static final String ZB_JSQN = "技术擒牛";

    //最小精度
    public static final float COMPPREC = (float)1e-5;           //float最小精度
}
