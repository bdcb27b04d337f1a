package com.galrero.uimanager.data.cloudtrade.model;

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

public class PbUpdateInfo {
    public Object Direction;
    public Object ErrorMsg;
    public Object OffsetFlag;
    public Object OrderPrice;
    public Object TriggerPrice;
    public Object TriggerTime;
    public Object Volume;
    public Object comment;
    public Object event;
    public Object id;
    public boolean isBuy() { return false; }
    public boolean isOpen() { return false; }
    public Object orderId;
    public Object updateTime;
    public Object userId;
}
