package com.galrero.pbkit.selfstock;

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

public interface PbCloudSelfListener {
    void onLastUploadTimeGet(String a0, String a1);
    void onSelfAuthExpire();
    void onSelfDownloadFail();
    void onSelfDownloadSuccess();
    void onSelfDownloadSuccessNoData();
    void onSelfUploadFail();
    void onSelfUploadSuccess();
}
