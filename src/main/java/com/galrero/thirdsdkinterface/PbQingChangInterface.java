package com.galrero.thirdsdkinterface;

/**
 * A security SDK's root check.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbQingChangInterface {
    boolean checkRootStatus();
}
