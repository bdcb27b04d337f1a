package com.galrero.hqunit.data;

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

public class PbTrendRecord {
    public Object amount;
    public int average;
    public int ccl;
    public Object date;
    public Object high;
    public Object low;
    public int now;
    public Object open;
    public int time;
    public int tradeDate;
    public Object volume;
}
