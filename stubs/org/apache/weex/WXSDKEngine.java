// Stand-in for the Weex engine's entry point (the Weex engine is not served): it checks what is
// registered, but has no script engine to run pages with, so nothing is kept for them.
package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

public class WXSDKEngine {
    private WXSDKEngine() {
    }

    public static void addCustomOptions(String key, String value) {
    }

    public static void initialize(Application application, InitConfig config) {
    }

    /** Reloads the running pages; with no script engine none are running. */
    public static void reload() {
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type and class are required");
        }
        return true;
    }
}
