package com.galrero.pbkit.startup;

import com.galrero.uimanager.data.cloudtrade.model.PbUpdateInfo;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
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

public interface PbStartupUIListener {
    void dismissDialog(PbStartupController.Dialog a0);
    void init(PbStartupController a0);
    void onFailure(PbStartupController.STARTUP_ACTION a0, int a1, String a2);
    void onStartupFinish();
    void onStartupProcess(PbStartupController.STARTUP_ACTION a0, PbStartupController.STARTUP_STATE a1, int a2);
    void onTaskFinish(String a0);
    void showDialog(PbStartupController.Dialog a0, String a1, PbUpgradeManager.PbUpdateInfo a2, boolean a3, int a4);
    void showMainScreen();
}
