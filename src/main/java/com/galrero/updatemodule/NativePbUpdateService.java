package com.galrero.updatemodule;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class NativePbUpdateService {
    public int BeginUpdate(int a0, String a1) { return 0; }
    public int EndUpdate(String a0) { return 0; }
    public String GetModulName() { return null; }
    public int GetRunStatus() { return 0; }
    public int GetUpdateAppInfo(byte[] a0, int a1, String a2) { return 0; }
    public int GetVersion() { return 0; }
    public int Init() { return 0; }
    public int RequestDownloadResource(int a0, int a1, String a2) { return 0; }
    public int RequestUpdateFeedback(int a0, int a1, String a2) { return 0; }
    public int RequestUpdateResource(int a0, int a1, String a2) { return 0; }
    public int RequestVersionCheck(int a0, int a1, String a2) { return 0; }
    public int ResetUpdateStep(String a0) { return 0; }
    public Object getNativeUpdateServicePtr() { return null; }
}
