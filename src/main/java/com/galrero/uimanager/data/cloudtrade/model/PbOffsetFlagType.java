package com.galrero.uimanager.data.cloudtrade.model;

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

public class PbOffsetFlagType {
    public static int CLOSE_AUTO;
    public static int CLOSE_NOT_TODAY;
    public static int CLOSE_PRIOR_TODAY;
    public static int CLOSE_TODAY;
    public static int OPEN;
}
