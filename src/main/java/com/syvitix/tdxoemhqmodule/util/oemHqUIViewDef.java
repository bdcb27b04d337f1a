/*
 * Declares the integer constant UIVIEW_CONTRL_HKSSJYTIPSBAR.
 */
package com.syvitix.tdxoemhqmodule.util;

public class oemHqUIViewDef {

    //hk
    public static final int UIVIEW_CONTRL_HKSSJYTIPSBAR  			= 0x64000000;

}
