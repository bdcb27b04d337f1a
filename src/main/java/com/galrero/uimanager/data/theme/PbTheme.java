package com.galrero.uimanager.data.theme;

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

public class PbTheme {
    public Object colors;
    public Object containColor(String a0) { return null; }
    public int getColorById(String a0) { return 0; }
    public int getColorStringById(String a0) { return 0; }
    public Object isInitialized;
    public String themeId;
    public Object themeName;
}
