package com.galrero.uimanager.data.ocrsdk;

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

public class Utils {
    public static boolean isEmpty(JSONArray a0) { return false; }
    public static void sendMsg(Handler a0, int a1, Bundle a2) {}
}
