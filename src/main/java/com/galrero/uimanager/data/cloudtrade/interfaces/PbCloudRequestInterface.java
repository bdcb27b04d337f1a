package com.galrero.uimanager.data.cloudtrade.interfaces;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbCloudRequestInterface {
    boolean isProcessServerError();
    boolean isServerErrorKeepSilent();
    void onDisconnect();
    void onReturn(JSONObject a0);
    void onStop();
    void onTimeOut();
}
