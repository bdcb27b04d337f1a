package com.galrero.tradespeedunit;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbTradeSpeedService {
    public int TSP_GetServerFromFile(int a0, byte[] a1) { return 0; }
    public static void TSP_SetCurrentNode(String a0, int a1) {}
    public static void TSP_SetCurrentNode(String a0, int a1, boolean a2) {}
}
