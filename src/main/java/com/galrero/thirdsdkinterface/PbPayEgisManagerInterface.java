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

public interface PbPayEgisManagerInterface {
    void getIdCardData(Handler a0, Activity a1, String a2);
    void onActivityResult(int a0, int a1, Intent a2, Object a3, Object a4);
    void startBankCard(Handler a0, Activity a1);
    void startIdAuth(Handler a0, Activity a1);
    void startIdAuthAndLiveCheck(Handler a0, Activity a1);
    void startLivenessTest(Handler a0, Activity a1, String a2);
    void startLivenessTestQY(Handler a0, Activity a1);
}
