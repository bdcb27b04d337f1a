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

public class PbKLineRecord {
    public Object amount;
    public Object ccl;
    public int clearPrice;
    public int close;
    public Object date;
    public int high;
    public int low;
    public int open;
    public int time;
    public int tradeDate;
    public double volume;
}
