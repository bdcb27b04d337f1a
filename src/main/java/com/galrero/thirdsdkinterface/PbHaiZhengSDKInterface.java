package com.galrero.thirdsdkinterface;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbHaiZhengSDKInterface {
    void initDoubleRecordBase(Context a0);
    void startMeiXWebViewActivity(Activity a0, String a1, int a2);
}
