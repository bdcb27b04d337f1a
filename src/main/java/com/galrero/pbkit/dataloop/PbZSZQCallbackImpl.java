/*
 * A single shared instance of the trade module's callback interface, created on first request
 * under the class lock.
 */
package com.galrero.pbkit.dataloop;

import com.galrero.tradeModule.PbZSZQCallbackInterface;

public class PbZSZQCallbackImpl implements PbZSZQCallbackInterface {
    private static PbZSZQCallbackImpl instance;

    public static synchronized PbZSZQCallbackImpl getInstance() {
        if (instance == null) {
            instance = new PbZSZQCallbackImpl();
        }
        return instance;
    }
}
