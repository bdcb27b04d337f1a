package com.galrero.yuntzmodule;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class NativePbYunTZRequestService {
    public int CheckActive() { return 0; }
    public int DeleteProfileMsg(String a0) { return 0; }
    public String GetModulName() { return null; }
    public int GetMsgDetailById(int a0, int a1, String a2) { return 0; }
    public int GetProFileMsg(byte[] a0, int a1, String a2) { return 0; }
    public int GetRunStatus() { return 0; }
    public int GetUnReadMsgCount() { return 0; }
    public int GetUnReadMsgCountByType(int a0) { return 0; }
    public int GetVersion() { return 0; }
    public int Init() { return 0; }
    public int IsServiceReady() { return 0; }
    public int LoadMsgTypes(byte[] a0, int a1) { return 0; }
    public int LoadMsgsByType(byte[] a0, int a1, int a2, int a3) { return 0; }
    public int LoadUnReadPopMsgs(byte[] a0, int a1, int a2, int a3) { return 0; }
    public int LoadUnReadPopMsgsForce(byte[] a0, int a1) { return 0; }
    public int ModifyParam(String a0) { return 0; }
    public int OffLineMsgTypeOpenClose(int a0, int a1, int a2, boolean a3) { return 0; }
    public int OffLineMsgTypeStatus(int a0, int a1) { return 0; }
    public int PrivateSubscribeOrUnSubscribe(int a0, int a1, int a2, String a3) { return 0; }
    public int ReloadConfig() { return 0; }
    public int UpdateReaded(String a0) { return 0; }
    public int UpdateRing(int a0, int a1, int a2, String a3) { return 0; }
    public Object getNativeYTZServicePtr() { return null; }
}
