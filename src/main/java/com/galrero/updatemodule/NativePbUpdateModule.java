package com.galrero.updatemodule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class NativePbUpdateModule {
    public int Init(String a0, int a1, PbAPIManagerInterface a2, PbModuleCallbackInterface a3, String a4) { return 0; }
    public int ModifyParam(String a0) { return 0; }
    public int ReStart() { return 0; }
    public int Start() { return 0; }
    public int Stop() { return 0; }
    public void setAPIManagerListener(PbUpdateModule a0, PbAPIManagerInterface a1) {}
}
