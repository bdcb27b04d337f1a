/*
 * Shares one file through the system chooser. On versions above M it builds a content URI from the
 * app's ".obmprovider" authority; on older versions it uses a file URI.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.List;

public class ShareFileUtil {

    /**
     * 分享文件
     *
     * @param activity
     * @param filePath
     * @param mimeType
     */
    public static void shareFile(Activity activity, String filePath,String mimeType) {
        String authority = activity.getPackageName() + ".obmprovider";
        Uri uri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = ObmFileProvider.getUriForFile(activity, authority, new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        // A null mimeType is resolved from the URI through the ContentResolver.
        if (mimeType == null) {
            //过滤文件类型
            mimeType = activity.getContentResolver().getType(uri);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 给目标应用一个临时授权
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        // Read access is granted to every app that can handle the send intent, since the app the
        // user will pick in the chooser is not known beforehand.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(shareIntent, "选择分享应用"));
    }
}
