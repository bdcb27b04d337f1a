package com.galrero.uimanager.data;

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

public class PbMainNavigatorItem {
    public void add(PbMainNavigatorItem a0) {}
    public PbMainNavigatorItem get(int a0) { return null; }
    public boolean isEmpty() { return false; }
    public String mClassName;
    public String mImgNormal;
    public String mImgSelected;
    public String mItemName;
    public Object mJumpType;
    public int mLevel;
    public int mPageId;
    public CharSequence mSupportZX;
    public String mURL;
    public int size() { return 0; }
}
