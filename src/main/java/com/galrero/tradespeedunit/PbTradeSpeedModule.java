package com.galrero.tradespeedunit;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbTradeSpeedModule {
    public static PbTradeSpeedModule getInstance() { return null; }
    public void init(String a0, int a1, Object a2, Object a3, String a4) {}
    public void start() {}
    public void stop() {}
}
