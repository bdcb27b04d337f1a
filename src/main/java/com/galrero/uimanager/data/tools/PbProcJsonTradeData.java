package com.galrero.uimanager.data.tools;

import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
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

public class PbProcJsonTradeData {
    public PbProcJsonTradeData(JSONArray a0, PbTradeData a1) {}
    public ArrayList<PbTradeDataItem> startUp(boolean a0) { return null; }
}
