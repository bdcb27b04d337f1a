package com.galrero.pbkit.trade;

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

public class PbTradeZJNZLSItem {
    public Object mHZFX;
    public Object mHZJE;
    public Object mHZRQ;
    public Object mHZSJ;
    public Object mLSH;
    public Object mQHBZ;
    public Object mQHZH;
    public Object mQHZT;
    public Object mQQBZ;
    public Object mQQZT;
}
