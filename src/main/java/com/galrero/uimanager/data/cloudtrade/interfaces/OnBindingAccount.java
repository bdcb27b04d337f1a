package com.galrero.uimanager.data.cloudtrade.interfaces;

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

public interface OnBindingAccount {
    void onBindingCancel();
    void onBindingComplete();
    void onBindingError(String a0, boolean a1);
}
