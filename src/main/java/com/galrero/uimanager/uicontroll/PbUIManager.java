package com.galrero.uimanager.uicontroll;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbUIManager {
    public void execUICommand(PbUICommand a0) {}
    public Object getDefaultListner() { return null; }
    public static PbUIManager getInstance() { return null; }
    public static PbUIListener getStartUpListner() { return null; }
    public static int getTopPageId() { return 0; }
    public PbUIListener getUIListener(int a0) { return null; }
    public static void notifyModulCurStatus(int a0, int a1, int a2, int a3, JSONObject a4) {}
    public Object regUIListener(int a0, Object a1, Object a2) { return null; }
    public void registerTop(int a0) {}
    public static void removeStartUpListner() {}
    public static void startLoop() {}
    public static void startUILoop() {}
    public static void stopLoop() {}
}
