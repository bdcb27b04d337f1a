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

public abstract class PbBinaryHttpResponseHandler {
    public PbBinaryHttpResponseHandler(String[] a0) {}
    public void handleMessage(Message a0) {}
    public void onFailure(Throwable a0) {}
    public void onFailure(Throwable a0, String a1) {}
    public void onFinish() {}
    public void onSuccess(byte[] a0) {}
    public void onSuccess(int a0, byte[] a1) {}
    public void sendResponseMessage(String a0) {}
}
