package com.galrero.pbkit.config.system;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbSpotConfigBean {
    public static Object getInstance() { return null; }
}
