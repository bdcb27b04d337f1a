package com.galrero.uimanager.data.cloudtrade.httputils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface IOnHttpRespond {
    void onError(Exception a0);
    void onMsgReceived(String a0, int a1, String a2);
    void onResponse(int a0, String a1, String a2);
}
