package com.galrero.pbmobile;

/**
 * Ids of the data-binding variables used in the binding layouts (what the binding compiler
 * generates as BR).
 */
public class BR {
    public static final int _all = 0;
    public static final int content = 1;
    public static final int dialogHandler = 2;
    public static final int presenter = 3;
}
