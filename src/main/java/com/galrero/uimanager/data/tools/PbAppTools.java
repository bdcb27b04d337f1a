package com.galrero.uimanager.data.tools;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbAppTools {
    public static void setRestartAppAlarm(Object a0, long a1) {}
}
