package com.galrero.h5browser.engine.interfaces.zx;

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

public interface ZXInterface {
    void addSelfStock(String a0, String a1, String a2);
    int deleteSelfStock(String a0, String a1, String a2);
    String getSelfStock(int a0);
    int isSelfStock(String a0, String a1, String a2);
}
