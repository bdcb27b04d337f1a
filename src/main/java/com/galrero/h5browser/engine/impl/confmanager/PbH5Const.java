package com.galrero.h5browser.engine.impl.confmanager;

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

public class PbH5Const {
    public static int PB_MAX_NOTIFICATION_LIMIT;
    public static int PB_MAX_NOTIFICATION_POPUP_WINDOW;
}
