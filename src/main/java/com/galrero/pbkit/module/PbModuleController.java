package com.galrero.pbkit.module;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.pbkit.dataloop.PbUICallbackInterface;
import android.content.Context;
import java.util.HashMap;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public abstract class PbModuleController {
    public void destroy() {}
    public HashMap<String, Object> getMapPbModuleObject() { return null; }
    public String getModuleWorkPath() { return null; }
    public PbUICallbackInterface getPoboDataCallBack() { return null; }
    public String getTradeLogPath() { return null; }
    public void initialize(Context a0, String a1) {}
    public int queryModule(String a0, int a1, Object a2) { return 0; }
    public void registerDataCallBack(PbUICallbackInterface a0) {}
    public void startModule(int a0, PbAPIManagerInterface a1, PbModuleCallbackInterface a2, String a3) {}
    public void stopModule(int a0) {}
}
