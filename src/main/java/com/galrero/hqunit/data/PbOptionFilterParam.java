package com.galrero.hqunit.data;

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

public class PbOptionFilterParam {
    public PbOptionFilterParam(short a0, String a1, short a2, int a3, short a4, short a5, int a6, int a7, int a8) {}
}
