package com.galrero.pbkit.hq;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHQConnectManager {
    public static Object getInstance() { return null; }
}
