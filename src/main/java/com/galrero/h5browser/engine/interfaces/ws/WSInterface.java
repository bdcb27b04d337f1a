package com.galrero.h5browser.engine.interfaces.ws;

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

public interface WSInterface {
    boolean downloadFileExist(String a0, String a1);
    int httpOrHttpsDownload(String a0, String a1);
    int httpOrHttpsRequest(String a0, String a1, String a2, int a3, String a4);
    void setNameVerifierIntercepter(PbHostnameVerifierInterceptor a0);
    void setTrustManagerIntercepter(PbTrustManagerInterceptor a0);
    int webServiceRequest(String a0, String a1, String a2, int a3, String a4);
}
