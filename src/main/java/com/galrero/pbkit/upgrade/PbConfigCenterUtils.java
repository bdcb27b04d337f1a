package com.galrero.pbkit.upgrade;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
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

public class PbConfigCenterUtils {
    public static PbAPIManagerInterface getInstance(Context a0) { return null; }
    public void onConfigCenterReady() {}
}
