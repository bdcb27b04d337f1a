/*
 * Offers, once after a recorded crash, to upload a crash log, and trims the log folder as a side
 * effect. procCrashLog acts only when the crash-log setting and the PREF_KEY_HAS_CRASH_LOG flag
 * are both on. It calls checkLogOverflow, which lists the subfolders of PbMobile/Log under the
 * files path, sorts them with PbLogComparator and deletes all past the first ten. The flag is
 * cleared before the dialog appears, so the prompt does not repeat whether the user uploads or
 * refuses.
 */
package com.galrero.pbmobile.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbCrashHandler;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.settings.bean.PbCrashLogBean;
import com.galrero.pbmobile.settings.bean.PbLogComparator;
import com.galrero.pbmobile.utils.PbDeleteFileUtil;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PbCrashLogUtil {

    public static void procCrashLog(Context context){
        if (PbGlobalData.getInstance().isCrashLogSettingOn()){
            if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_HAS_CRASH_LOG", false)){
                final ArrayList<PbCrashLogBean> logDirList = checkLogOverflow();
                // With no log folders the flag stays set, so the check runs again next time.
                if (logDirList == null || logDirList.isEmpty()){
                    return;
                }
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_HAS_CRASH_LOG", false);
                new PbAlertDialog(context)
                    .builder()
                    .setTitle("提示")
                    .setMsg("上次程序意外退出，是否上传日志协助产品改进？")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("上传", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phoneNo = PbGlobalData.getInstance().getPhoneNum();
                            if (TextUtils.isEmpty(phoneNo)){
                                phoneNo = "-1";
                            }
                            // Only the first folder in sorted order is uploaded, and a missing
                            // phone number is sent as -1.
                            PbCrashHandler.getInstance().uploadRequest(logDirList.get(0), phoneNo, null);
                        }
                    })
                    .setNegativeButton("残忍拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            }
        }
    }

    /**
     * An empty files path gives an empty list, which procCrashLog treats as nothing to upload.
     */
    private static ArrayList<PbCrashLogBean> checkLogOverflow() {
        String rootPath = PbGlobalData.getInstance().getEnvironmentFilesPath();
        if (TextUtils.isEmpty(rootPath)) {
            return new ArrayList<>();
        }
        rootPath += "/PbMobile/Log/";
        // 如果日志目录数量超过上限，进行清理
        ArrayList<PbCrashLogBean> logDirList = new ArrayList<>();
        File logcatDir = new File(rootPath);
        File[] files = logcatDir.listFiles();
        if (files != null){
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    PbCrashLogBean logDirInfo = new PbCrashLogBean();
                    // Folder names are parsed as ints for the comparator; what a non-numeric name
                    // becomes depends on PbSTD.StringToInt.
                    logDirInfo.id = PbSTD.StringToInt(files[i].getName());
                    logDirInfo.dateDirPath = files[i].getAbsolutePath();
                    logDirList.add(logDirInfo);
                }
            }
        }
        Collections.sort(logDirList, new PbLogComparator());
        // 数量
        if (logDirList.size() > 10){
            // Deletes from the end back to index 10, keeping indices 0 to 9; for example, 13
            // folders delete indices 12, 11 and 10. The returned list still holds the deleted
            // entries.
            for (int i = logDirList.size() - 1; i >= 10; i--){
                // 删除第10个以后的目录
                PbDeleteFileUtil.delete(logDirList.get(i).dateDirPath);
            }
        }
        return logDirList;
    }

}
