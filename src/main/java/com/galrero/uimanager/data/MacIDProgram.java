package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public class MacIDProgram {
    public static Object getLocalMacAddressFromWifiInfo(Context a0) { return null; }
    public static Object getMacAddress() { return null; }
    public static Object getMacAddress(Context a0) { return null; }
}
