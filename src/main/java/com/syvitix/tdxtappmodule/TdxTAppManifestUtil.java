/*
 * Offers a lazily created shared tdxSessionUtil through getInstance. LoadManifest reports only
 * whether a Context was given: false for null and true otherwise.
 */
package com.syvitix.tdxtappmodule;

import android.content.Context;

import com.syvitix.tdxTxL2.tdxSessionUtil;

public class TdxTAppManifestUtil {
    private static tdxSessionUtil singleInstance=null;

    public static tdxSessionUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new tdxSessionUtil();
        }
        return singleInstance;
    }

    public boolean LoadManifest(Context context)
    {
        if (context == null )
        {
            return false;
        }
        return true;
    }
}
