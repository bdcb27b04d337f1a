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

public interface IOnHttpRespond {
    void onError(Exception a0);
    void onMsgReceived(String a0, int a1, String a2);
    void onResponse(int a0, String a1, String a2);
}
