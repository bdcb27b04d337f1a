package com.galrero.tradeModule;

/**
 * The broker-specific callback the native trade module is given at init.
 */
public interface PbZSZQCallbackInterface {
}
