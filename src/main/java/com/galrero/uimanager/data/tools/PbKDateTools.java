package com.galrero.uimanager.data.tools;

import com.galrero.hqunit.data.PbStockRecord;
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

public class PbKDateTools {
    public static boolean IsInTradeTime(int a0, int a1, PbStockRecord a2) { return false; }
    public static boolean isInTradeTime(String a0, PbStockRecord a1) { return false; }
}
