package com.galrero.uimanager.data.idcardcamera;

import com.galrero.pbmobile.customui.PbHandler;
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

public class PbIDCardCameraManager {
    public static void onActivityResult(int a0, int a1, Intent a2, PbHandler a3, Object a4) {}
    public static String startOcrCamera(Activity a0, Handler a1, JSONObject a2) { return null; }
}
