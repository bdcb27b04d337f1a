package com.galrero.commutils.strbuf;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbByteBuffer {
    public static void getBytes(byte[] a0, int a1, byte[] a2, int a3, int a4) {}
    public static short getShort(byte[] a0, int a1) { return 0; }
    public static void putBytes(byte[] a0, int a1, byte[] a2, int a3, int a4) {}
    public static void putShort(byte[] a0, int a1, short a2) {}
}
