package com.galrero.thirdsdkinterface;

import com.galrero.pbmobile.customui.PbHandler;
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

public interface PbInfoCollectionInterface {
    Object asyncGetDeviceInfo(Object a0, Object a1);
    Object asyncGetDeviceInfo(PbHandler a0, Object a1, String a2, String a3);
    Object asyncGetDeviceInfoForH5(PbHandler a0, Object a1);
}
