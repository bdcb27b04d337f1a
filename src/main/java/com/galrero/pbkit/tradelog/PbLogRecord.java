package com.galrero.pbkit.tradelog;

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

public abstract class PbLogRecord {
    public Object content;
    public Object date;
    public String getRecordString() { return null; }
    public void parseContents(String a0) {}
    public Object time;
}
