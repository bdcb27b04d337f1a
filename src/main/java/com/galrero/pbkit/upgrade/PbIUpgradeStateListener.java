package com.galrero.pbkit.upgrade;

import com.galrero.uimanager.data.cloudtrade.model.PbUpdateInfo;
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

public interface PbIUpgradeStateListener {
    Object onUpgradeStateChanged(int a0, String a1, PbUpgradeManager.PbUpdateInfo a2, boolean a3, int a4);
}
