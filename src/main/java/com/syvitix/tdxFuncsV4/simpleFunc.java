/*
 * Null-tolerant string helpers: ContentEquals treats a null on either side as unequal, even when
 * both are null, and IsEmpty treats null as empty.
 */
package com.syvitix.tdxFuncsV4;

import android.text.TextUtils;

public class simpleFunc {
    public static boolean ContentEquals(String one,String another){
        if(one == null || another == null){
            return false;
        }

        return TextUtils.equals(one,another);
    }

    public static boolean IsEmpty(String arg){
        if(arg == null || arg.length() == 0){
            return true;
        }
        return false;
    }
}
