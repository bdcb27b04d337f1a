package com.galrero.uimanager.sdk;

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

public interface PbJYLogInterface {
    String GetTraceID();
    boolean UploadRspData(String a0, String a1, String a2, String a3, String a4);
}
