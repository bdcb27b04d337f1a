package com.galrero.thirdsdkinterface;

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

public interface PbHaiZhengSDKInterface {
    void initDoubleRecordBase(Context a0);
    void startMeiXWebViewActivity(Activity a0, String a1, int a2);
}
