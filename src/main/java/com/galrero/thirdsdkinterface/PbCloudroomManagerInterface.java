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

public interface PbCloudroomManagerInterface {
    void cloudroomLogin(String a0);
    void cloudroomLogout();
    int getLoginReturn();
    void setUIHandler(Handler a0, Object a1);
    void stopQueuing(String a0);
    void unInitCloudRoom();
    boolean unLogined();
}
