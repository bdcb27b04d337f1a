package com.galrero.uimanager.data.tools;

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

public class PbPublicExecutorServices {
    public static void cancelFutureTask(ScheduledFuture a0) {}
    public static Object delayTimerTask(Object a0, int a1) { return null; }
    public static ExecutorService getPubService() { return null; }
    public static ScheduledFuture scheduleTimerTask(Runnable a0, int a1, int a2) { return null; }
}
