package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbIniFile {
    public PbIniFile(Context a0, String a1) {}
    public int ReadInt(String a0, String a1, int a2) { return 0; }
    public String ReadString(String a0, String a1) { return null; }
    public String ReadString(String a0, String a1, String a2) { return null; }
    public void setFilePath(Context a0, String a1) {}
    public void setFilePathAndName(Context a0, String a1) {}
}
