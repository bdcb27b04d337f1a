package com.galrero.uimanager.data;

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

public class PbMyTitleSetting {
    public String id;
    public boolean isChecked;
    public boolean isEQuqla(PbMyTitleSetting a0) { return false; }
    public boolean isFixed;
    public String market;
    public String name;
    public Object sortType;
    public Object subID;
}
