package com.galrero.pbkit.hq;

import net.minidev.json.JSONObject;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbHQListener {
    void onHQDataAllReturn(int a0, int a1, int a2, int a3, int a4, int a5, long a6, int a7, int a8, JSONObject a9);
    void requestHqPush();
}
