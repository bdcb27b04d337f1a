/*
 * Exports the app's private data directory to a timestamped folder on external storage.
 * copyFileToSdcard only asks for storage permission, and the grant callback then runs copyFile,
 * which resolves source and target and hands them to the recursive copyFolder. A separate click
 * listener opens a confirmation dialog after three quick taps, keeping its state in the listener
 * object itself.
 */
package com.galrero.pbmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PbDumpUtils {
    public static void copyFileToSdcard(Activity activity) {
        applySDPermission(activity);
    }

    //copy app data folder to sdcard
    private static boolean copyFile(Context context) {
        boolean state = false;
        String sdPath = Environment.MEDIA_MOUNTED;

        // Nothing is copied and false is returned unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(sdPath)) {
            return state;
        }
        Log.d("COPYFILE", "start");
        // The folder name uses the time in the GMT+08 zone, formatted yyyy-MM-dd-HH-mm-ss, so
        // exports made in different seconds land in separate folders.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String curTime = df.format(new Date());
        File oldDir = null;
        // From API 24 the whole app data directory is copied; older versions lack getDataDir, so
        // only the files directory is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldDir = new File(context.getDataDir().getAbsolutePath());
        } else {
            oldDir = new File(context.getFilesDir().getAbsolutePath());
        }
        File oldPath = oldDir;
        // Target is the external storage root plus "pbfile" followed by the timestamp.
        File newPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), File.separator + "pbfile" + curTime);
        state = copyFolder(oldPath.getAbsolutePath(), newPath.getAbsolutePath());
        Log.d("COPYFILE", "end-state=" + state);
        return state;
    }

    /**
     * copy folder
     *
     * @param oldPath source folder
     * @param newPath target folder
     * @return boolean
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            // An existing target is deleted first, then created with mkdir, which makes only the
            // last level, so newPath's parent must already exist; in the recursion each level is
            // created before its children.
            File copyFile = new File(newPath);
            //先删除目标文件
            if (copyFile.exists()) {
                copyFile.delete();
            }
            //新建文件夹
            copyFile.mkdir();

            File sourceDir = new File(oldPath);
            // list() returns null when oldPath is not a readable directory; the loop then throws
            // and the catch below returns false.
            String[] file = sourceDir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // Avoids doubling the separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    // Nested finally blocks close the input even when opening or writing the
                    // output fails; data moves in 5 KB chunks until read returns -1.
                    FileInputStream input = new FileInputStream(temp);
                    try {
                        FileOutputStream output = new FileOutputStream(newPath + "/" +
                                (temp.getName()).toString());
                        try {
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
                if (temp.isDirectory()) {//如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    View.OnClickListener dumpListener = new View.OnClickListener() {

        // Times of the last three clicks, oldest first; each click shifts the window left and
        // stores the newest time at the end, so hints[0] is the click two before the current one.
        long[] hints = new long[3];
        // Set after show() and cleared only by either dialog button.
        boolean isDialogShowing = false;

        @Override
        public void onClick(View v) {
            // three clicks within 600ms open the dialog
            System.arraycopy(hints, 1, hints, 0, hints.length - 1);
            hints[hints.length - 1] = SystemClock.uptimeMillis();
            // E.g. clicks at 1000, 1200 and 1500 ms leave hints = {1000, 1200, 1500}; 1500 - 1000
            // = 500 is within 600, so the dialog opens, while a dialog already showing blocks a
            // second one.
            if (SystemClock.uptimeMillis() - hints[0] <= 600 && !isDialogShowing) {
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                PbAlertDialog alertDialog = new PbAlertDialog(activity).builder();
                alertDialog.setTitle("提示").
                        setMsg("导出所有指标数据？（路径:SD卡根目录/PbMobile/IndexLog)").
                        setCancelable(false).
                        setCanceledOnTouchOutside(false).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isDialogShowing = false;
                            }
                        }).
                        setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isDialogShowing = false;
                            }
                        }).show();
                isDialogShowing = true;

            }
        }
    };

    /**
     * Requests both storage permissions with an explanatory text under the tag "dumputil"; only a
     * grant starts the copy, while cancel and denial do nothing.
     */
    private static void applySDPermission(final Activity activity) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        PermissionApplyHelper.AfterPermission afterPermission = new PermissionApplyHelper.AfterPermission() {
            @Override
            public void onGranted() {
                copyFile(activity);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNoGranted() {

            }
        };
        final String appName = activity.getResources().getString(R.string.IDS_APP_NAME);
        PermissionApplyHelper.applyPermissionWithDescribe(activity,
                "为了保证您的功能正常使用，需要访问您设备的照片、媒体内容和文件，需要您对【存储】权限进行授权",
                "dumputil", permissions,
                PbGlobalData.getInstance().getPermissionAlertMsgStorage(appName),
                true,
                afterPermission);
    }
}
