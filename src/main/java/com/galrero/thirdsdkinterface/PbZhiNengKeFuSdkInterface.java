package com.galrero.thirdsdkinterface;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public interface PbZhiNengKeFuSdkInterface {
    int open(Activity a0, String a1, Object a2);
}
