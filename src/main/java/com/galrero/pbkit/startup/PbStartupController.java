package com.galrero.pbkit.startup;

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

public class PbStartupController {
    public static int STARTUP_ACTION;
    public static int STARTUP_STATE;
    public void configStartupTaskAndStart(boolean a0) {}
    public PbStartupController.STARTUP_ACTION getCurrentStartupAction() { return null; }
    public void init(PbStartupUIListener a0, Context a1) {}
}
