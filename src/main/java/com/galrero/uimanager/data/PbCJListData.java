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

public class PbCJListData {
    public int color;
    public Object date;
    public Object kaiping;
    public Object now;
    public int priceDirection;
    public Object sn;
    public int time;
    public int tradeDirectColor;
    public int xianshou;
    public Object zengcang;
}
