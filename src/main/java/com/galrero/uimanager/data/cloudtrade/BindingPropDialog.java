package com.galrero.uimanager.data.cloudtrade;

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

public interface BindingPropDialog {
    void onAuthErrorProp(String a0);
    void onAuthRegisterProp(String a0);
    void onBindDialog(boolean a0, String a1, String a2, String a3, BindUserInfo a4);
    void onErrorProp(String a0);
    void onMHallAdequacy(String a0, String a1);
}
