package com.galrero.pbkit.upgrade;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbConfigCenterUtils {
    public static PbAPIManagerInterface getInstance(Context a0) { return null; }
    public void onConfigCenterReady() {}
}
