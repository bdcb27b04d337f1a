/*
 * Abstract entry point to the platform's module layer, with one shared instance. That instance is
 * always a PbModuleControllerImpl, so callers work only through these abstract methods. The
 * methods set up the layer with a context and work path, register a UI data callback, start, query
 * and stop modules by id or name, report paths and module objects, and tear the layer down with
 * destroy.
 */
package com.galrero.pbkit.module;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.pbkit.dataloop.PbUICallbackInterface;
import android.content.Context;
import java.util.HashMap;
import com.galrero.pbkit.module.internal.PbModuleControllerImpl;

public abstract class PbModuleController {
    private static PbModuleController instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance, and every caller
     * then gets that same object.
     */
    public static synchronized PbModuleController getInstance() {
        if (instance == null) {
            instance = new PbModuleControllerImpl();
        }
        return instance;
    }

    public abstract void destroy();
    public abstract HashMap<String, Object> getMapPbModuleObject();
    public abstract String getModuleWorkPath();
    public abstract PbUICallbackInterface getPoboDataCallBack();
    public abstract String getTradeLogPath();
    public abstract void initialize(Context context, String workPath_);
    public abstract int queryModule(String moduleName, int functionID, Object funcDefList);
    public abstract void registerDataCallBack(PbUICallbackInterface uiCallback);
    public abstract void startModule(int moduleID, PbAPIManagerInterface APIManager, PbModuleCallbackInterface callback, String initParam);
    public abstract void stopModule(int moduleID);
}
