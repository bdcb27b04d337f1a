/*
 * Startup guard that tries to load a class from the Xposed hook framework and treats a successful
 * load as proof the framework is installed. If it is found, the finding is logged to file, a
 * warning dialog and a long toast show the same text, and the caller's listener runs only when the
 * user taps continue. If it is not found, the listener runs at once, so the listener is the single
 * path onward in both cases. printFieldMapKeys is a separate reflection helper that prints keys of
 * a HashMap field, skipping several platform package prefixes.
 */
package com.galrero.pbmobile.startup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * app防护者
 */
public class PbAppProtector {
    /**
     * Shared by the dialog message and the toast, so both always show the same warning.
     */
    private final String hintText = "检测到您的手机安装了Xposed框架,可能会篡改应用数据,进而影响您的财产安全!请确认安全后再继续使用,如有疑问,请及时与您的客户经理联系。";

    /**
     * 启动时的防护(检测xpose框架,以做提示)
     *
     * @param context
     * @param listener
     */
    public void onAppStarted(final Activity context, final View.OnClickListener listener) {
        boolean hasxpose = checkXposed();
        if (hasxpose) {
            // A failed log write is only printed, and the warning still shows.
            try {
                PbLog.saveLogToFiles("app检测到安装了Xposed框架");
            } catch (IOException e) {
                e.printStackTrace();
            }

            PbAlertDialog pbAlertDialog = new PbAlertDialog(context);
            // Both cancel paths are turned off, so the two buttons are the only way out: continue
            // runs the caller's listener and exit calls AppExit(false).
            pbAlertDialog.builder().setTitle("提示")
                    .setMsg(hintText)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("继续", listener).setNegativeButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //退出app
                    PbActivityStack.getInstance().AppExit(false);
                }
            }).show();
            // The toast is shown at the same moment as the dialog, not after it is closed.
            Toast.makeText(context, hintText, Toast.LENGTH_LONG).show();
        } else {
            // Passes null as the View, so the listener must not depend on its argument.
            listener.onClick(null);
        }
    }

    /**
     * 检测hook框架是否存在
     */
    private boolean checkXposed() {
        // Uses the system class loader. A successful loadClass counts as present, and any
        // Throwable counts as absent, including ClassNotFoundException and linkage errors; the
        // loaded class itself is never used.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try {
            Class XposedHelpers = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 仅做打印检测,获取内部的map.key
     */
    private void printFieldMapKeys(Object target, String fieldName) {
        try {
            // Looks only at fields declared on target's own class, not on superclasses. A missing
            // field, a value that is not a HashMap, or a null map all end in the catch below.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            HashMap hashMap = (HashMap) field.get(target);
            Set set = hashMap.keySet();
            if (set == null) {
                return;
            }
            if (set.isEmpty()) {
                return;
            }
            Iterator i = set.iterator();
            while (i.hasNext()) {
                // A key that is not a String throws ClassCastException, which leaves the whole
                // loop through the outer catch.
                String key = (String) i.next();
                if (key != null) {
                    if (key.length() > 0) {
                        // Prefixes are compared against the lowercased key, so case is ignored:
                        // "Android.Widget.Button" is skipped, while "com.foo.Bar" is printed.
                        if (key.toLowerCase().startsWith("android.support")) {
                            continue;
                        }
                        if (key.toLowerCase().startsWith("javax.")) {
                            continue;
                        }
                        if (key.toLowerCase().startsWith("android.webkit")) {
                            continue;
                        }
                        if (key.toLowerCase().startsWith("java.util")) {
                            continue;
                        }
                        if (key.toLowerCase().startsWith("android.widget")) {
                            continue;
                        }
                        if (key.toLowerCase().startsWith("sun.")) {
                            continue;
                        }
                        System.out.println(key);
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
