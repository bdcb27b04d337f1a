package com.galrero.pbkit.pbsdk;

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

public interface IWebViewThirdCallback {
    boolean onItemClick(String a0);
    boolean onItemClickWithEvent(String a0, String a1);
    void onLoadAPPCertifyView();
    void webViewCallback(Context a0, String a1);
}
