package com.galrero.uimanager.data.cloudtrade.interfaces;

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

public interface PbCloudRequestInterface {
    boolean isProcessServerError();
    boolean isServerErrorKeepSilent();
    void onDisconnect();
    void onReturn(JSONObject a0);
    void onStop();
    void onTimeOut();
}
