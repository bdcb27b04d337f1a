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

public class PbTradeBankItem {
    public void copy(PbTradeBankItem a0) {}
    public String mHBDM;
    public Object mYECXMMBZ;
    public Object mYHBM;
    public Object mYHFZXDM;
    public Object mYHMC;
    public Object mYHMMBZ;
    public Object mYHZH;
    public Object mZJMMBZ;
    public Object mZJZH;
}
