package com.galrero.uimanager.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbThirdAppInfo {
    public Object downloadUrl;
    public Object noticeInfo;
    public Object packageName;
}
