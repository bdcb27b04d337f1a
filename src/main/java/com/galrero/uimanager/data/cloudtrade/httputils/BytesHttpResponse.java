package com.galrero.uimanager.data.cloudtrade.httputils;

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

public class BytesHttpResponse {
    public void onBytesReceived(byte[] a0, int a1, String a2) {}
    public void onError(Exception a0) {}
    public void onResponse(int a0, String a1, String a2) {}
}
