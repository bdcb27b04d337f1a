package com.galrero.pbkit.config.local;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbCacheManager {
    public static Object getInstance() { return null; }
}
