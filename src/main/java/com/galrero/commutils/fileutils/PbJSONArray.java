package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbJSONArray {
    public void add(String a0) {}
    public String getString() { return null; }
}
