/*
 * Entry point that lazily creates one shared PbMobileDataManager and one PbMobileController on
 * first request, then returns those same instances on later calls.
 */
package com.galrero.pbmobile.sdk;

/*
 * type: PbMobileSDK
 * desc: PB交易SDK的入口类
 *
 */
public class PbMobileSDK {
    private static PbMobileDataManager mSDKDataMgr;
    private static PbMobileController mSDKController;

    public static PbMobileDataManager getDataManager() {
        if (mSDKDataMgr == null) {
            mSDKDataMgr = new PbMobileDataManager();
        }
        return mSDKDataMgr;
    }

    public static PbMobileController getController() {
        if (mSDKController == null) {
            mSDKController = new PbMobileController();
        }
        return mSDKController;
    }
}
