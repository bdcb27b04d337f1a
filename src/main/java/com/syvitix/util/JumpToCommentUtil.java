package com.syvitix.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Function:跳转到评论、好评页面
 */

public class JumpToCommentUtil {
    private static final String PKG_MK_OPPO = "com.oppo.market";
    private static final String PKG_MK_HEYTAP = "com.heytap.market";
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * A store is used only if its version code is at least this value; a store that is not
     * installed reports -1 and so never qualifies.
     */
    private static final int SUPPORT_MK_VERSION = 84000;

    private JumpToCommentUtil() {

    }


    /**
     * Holder idiom: the JVM creates the single instance when the nested class is first initialized
     * on the first getInstance call, and class initialization is thread-safe.
     */
    static class ViewHolder {
        private static JumpToCommentUtil instance = new JumpToCommentUtil();
    }

    public static JumpToCommentUtil getInstance() {
        return ViewHolder.instance;
    }

    /**
     * 跳转应用评论
     */
    public void jumpToComment(Activity activity) {
        // TextUtils.equals is case-sensitive, so any other spelling of the brand goes straight to
        // the generic market intent.
        if (TextUtils.equals(Build.BRAND, "OPPO")) {
            // Returns early only when the deep link actually started; false means no qualifying
            // store or a failed start, and both fall through to the generic intent.
            if (jumpToOppoComment(activity)) {
                return;
            }
        }
        try {
            Uri uri = Uri.parse(String.format("market://details?id=%s&th_name=need_comment", activity.getPackageName()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "\u93ae\u3127\u6b91\u93b5\u5b2b\u6e80\u5a0c\u2103\u6e41\u7039\u590e\ue5caAndroid\u6434\u65c2\u6564\u752f\u509a\u6e80", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // 跳转 OPPO 应用商店
    private boolean jumpToOppoComment(Activity activity) {
        String oppoCommentUrl = COMMENT_DEEPLINK_PREFIX + activity.getPackageName();
        // The PKG_MK_HEYTAP store is checked first. For example, if it reports 83000 and the other
        // store reports 84000, the link goes to PKG_MK_OPPO.
        if (getVersionCode(activity, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            // com.heytap.market 达到支持版本时跳转
            return jumpApp(activity, Uri.parse(oppoCommentUrl), PKG_MK_HEYTAP);
        } else if (getVersionCode(activity, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            // com.oppo.market 达到支持版本时跳转
            return jumpApp(activity, Uri.parse(oppoCommentUrl), PKG_MK_OPPO);
        }
        return false;
    }

    // 根据包名获取版本号
    private long getVersionCode(Activity activity, String pkg) {
        long versionCode = -1L;
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_META_DATA);
            if (pi != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    // 跳转App
    private boolean jumpApp(Activity activity, Uri uri, String pkg) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(pkg);
            intent.setData(uri);
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
