package com.galrero.thirdsdkinterface;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbAnychatManagerInterface {
    void anychatLogin(JSONObject a0);
    void anychatLogout(Activity a0);
    void init(Activity a0, Handler a1);
}
