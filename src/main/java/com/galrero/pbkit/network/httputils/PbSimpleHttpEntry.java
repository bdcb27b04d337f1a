package com.galrero.pbkit.network.httputils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbSimpleHttpEntry {
    public void writeTo(BufferedOutputStream a0) {}
}
