package com.galrero.uimanager.data.tools;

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

public class PbFinanceModel {
    public static double GetOptionBSPrice(int a0, int a1, double a2, float a3, double a4, Object a5, Object a6) { return 0; }
    public static double GetOptionDelta(int a0, int a1, double a2, double a3, double a4, double a5, double a6) { return 0; }
}
