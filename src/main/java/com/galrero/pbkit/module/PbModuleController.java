package com.galrero.pbkit.module;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.pbkit.dataloop.PbUICallbackInterface;
import android.content.Context;
import java.util.HashMap;
import com.galrero.pbkit.module.internal.PbModuleControllerImpl;

public abstract class PbModuleController {
    private static PbModuleController instance;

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
    public abstract void initialize(Context a0, String a1);
    public abstract int queryModule(String a0, int a1, Object a2);
    public abstract void registerDataCallBack(PbUICallbackInterface a0);
    public abstract void startModule(int a0, PbAPIManagerInterface a1, PbModuleCallbackInterface a2, String a3);
    public abstract void stopModule(int a0);
}
