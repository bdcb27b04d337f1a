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

public interface PbJVerifyInterface {
    void setActivity(Activity a0);
    void skipJVerifyPage(boolean a0, boolean a1);
    void skipJVerifyPage(boolean a0, boolean a1, boolean a2);
    boolean useJVerify();
}
