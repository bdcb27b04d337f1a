package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbJSONObject {
    public String getString() { return null; }
    public void put(String a0, String a1, boolean a2) {}
    public String toJSONString() { return null; }
}
