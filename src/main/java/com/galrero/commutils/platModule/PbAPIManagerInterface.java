package com.galrero.commutils.platModule;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbAPIManagerInterface {
    void QueryModule(String a0, int a1, PbModuleObject a2);
    public static void checkConfigInPbresAndFiles(boolean a0) {}
    public static void compareAndCacheInGlobalData(JSONObject a0, JSONObject a1) {}
    public static JSONObject readConfigCenterInPbRes() { return null; }
}
