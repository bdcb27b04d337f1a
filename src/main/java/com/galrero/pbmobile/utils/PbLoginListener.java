package com.galrero.pbmobile.utils;

/**
 * Result of PbLoginUtils.RequestHttpUtil: the device's public IPv4 and IPv6 addresses (empty when
 * not found, EMPTY_CONFIG when no lookup address is configured).
 */
public interface PbLoginListener {
    void onGetIPResult(String ipV4, String ipV6);
}
