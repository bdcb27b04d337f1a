package com.galrero.pbkit.network.httputils;

import android.os.Message;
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

public abstract class PbAsyncHttpResponseHandler {
    public void handleMessage(Message a0) {}
    public void onFailure(Throwable a0) {}
    public void onFailure(Throwable a0, String a1) {}
    public void onProgress(long a0, long a1, long a2) {}
    public void onSuccess(String a0) {}
    public void onSuccess(int a0, String a1) {}
}
