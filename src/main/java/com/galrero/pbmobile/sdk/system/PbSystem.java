package com.galrero.pbmobile.sdk.system;

import com.galrero.pbkit.pbsdk.IWebViewThirdCallback;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.sdk.PbOnAppExitCallback;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * System hooks of the SDK: hands the host's callbacks to the parts that call them.
 */
public class PbSystem {
    public void setWebViewThirdCallback(IWebViewThirdCallback webViewThirdCallback) {
        PbGlobalData.getInstance().setWebViewThirdCallback(webViewThirdCallback);
    }

    public void setOnAppExitCallback(PbOnAppExitCallback callback) {
        PbActivityStack.getInstance().setOnAppExitCallback(callback);
    }
}
