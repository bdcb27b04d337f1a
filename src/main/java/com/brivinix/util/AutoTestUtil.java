package com.brivinix.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files shared with automated test runs, in the app's external files folder: autotest/data.json
 * is read as input, autotest/out.txt receives what a page reports.
 */
public class AutoTestUtil {

    static File dir(Context context) {
        File dir = new File(SDCard.getBasePath(context), "autotest");
        dir.mkdirs();
        return dir;
    }

    public static JSONObject readAutoTestData(Context context) {
        String text = FileTool.getString(new File(dir(context), "data.json").getAbsolutePath());
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void saveOutParam(Context context, String txt) {
        try (FileWriter w = new FileWriter(new File(dir(context), "out.txt"), false)) {
            w.write(txt == null ? "" : txt);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
