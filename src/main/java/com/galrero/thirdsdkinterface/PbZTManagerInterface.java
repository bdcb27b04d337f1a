package com.galrero.thirdsdkinterface;

import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.home.PbWebViewBaseActivity;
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

public interface PbZTManagerInterface {
    void onActivityResult(int a0, int a1, Intent a2, PbHandler a3, PbWebViewBaseActivity a4);
    String startOcr(Activity a0);
}
