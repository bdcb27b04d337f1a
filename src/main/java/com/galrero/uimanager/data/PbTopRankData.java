package com.galrero.uimanager.data;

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

public class PbTopRankData {
    public String code;
    public int count;
    public float fSortValue;
    public short id;
    public static boolean isExpand;
    public short market;
    public int nLastClear;
    public Object nLastClose;
    public int nLastPrice;
    public String name;
    public short range;
    public short sortField;
}
