package com.galrero.h5browser.engine.interfaces.zx;

/**
 * JS calls of the own-contract (self stock) module: list, check, add and delete.
 */
public interface ZXInterface {
    String getSelfStock(int selWay);
    int isSelfStock(String market, String code, String groupId);
    void addSelfStock(String hqMarket, String hqCode, String plateID);
    int deleteSelfStock(String market, String contractID, String groupId);
}
