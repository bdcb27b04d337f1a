package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbApiVersionUtil {
    public static boolean hasKitKat() { return false; }
}
