package com.galrero.thirdsdkinterface;

/**
 * Points of a wealth-service SDK.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbYuncaifuManagerInterface {
    void addScore(String userId, String scoreType);
}
