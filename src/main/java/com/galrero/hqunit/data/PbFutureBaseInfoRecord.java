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

public class PbFutureBaseInfoRecord {
    public int OiExpireDate;
    public Object StockCode;
    public int StockMarket;
    public void copyData(PbFutureBaseInfoRecord a0) {}
}
