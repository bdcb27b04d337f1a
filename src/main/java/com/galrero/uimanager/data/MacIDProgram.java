package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class MacIDProgram {
    public static Object getLocalMacAddressFromWifiInfo(Context a0) { return null; }
    public static Object getMacAddress() { return null; }
    public static Object getMacAddress(Context a0) { return null; }
}
