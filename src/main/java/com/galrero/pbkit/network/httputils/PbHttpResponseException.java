package com.galrero.pbkit.network.httputils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHttpResponseException {
    public PbHttpResponseException(int a0, String a1) {}
}
