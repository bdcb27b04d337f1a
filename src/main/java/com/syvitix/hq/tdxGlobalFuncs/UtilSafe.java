package com.syvitix.hq.tdxGlobalFuncs;

/** String helpers that take null. */
public class UtilSafe {

    /** The index of sub in str; -1 when either is null or sub is absent. */
    public static int indexOf(String str, String sub) {
        return str == null || sub == null ? -1 : str.indexOf(sub);
    }
}
