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

public class PbTradeTransferLSItem {
    public Object mHBDM;
    public Object mHBDMMC;
    public Object mJGSM;
    public Object mLSXH;
    public Object mYHBM;
    public Object mYHMC;
    public Object mYHYE;
    public Object mYZYWBZ;
    public Object mYZYWSM;
    public Object mYZYWZT;
    public Object mYZYWZTSM;
    public Object mZZJE;
    public Object mZZRQ;
    public Object mZZSJ;
}
