package com.galrero.hqunit;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHQModule {
    public void init(String a0, int a1, PbAPIManagerInterface a2, PbModuleCallbackInterface a3, String a4) {}
    public void start() {}
    public void stop() {}
}
