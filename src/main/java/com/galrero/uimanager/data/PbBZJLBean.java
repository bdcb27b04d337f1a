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

public class PbBZJLBean {
    public PbBZJLBean(String a0, String a1, String a2, float a3, float a4) {}
    public Object kcdwje;
    public Object kcjebl;
}
