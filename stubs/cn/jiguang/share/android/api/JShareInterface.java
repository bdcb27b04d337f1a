// Stand-in for the share SDK's entry point (a share service that is not rebuilt): nothing is
// shared; the listener hears whether the target app is missing or the service is unavailable.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

public class JShareInterface {
    /** The target platform's app is not installed. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    /** The share service itself is not there. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 40001;

    private static Context sContext;

    private JShareInterface() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        if (Wechat.Name.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.Name.equals(name)) {
            return new WechatMoments();
        } else if (QQ.Name.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.Name.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        Platform platform = getPlatform(platformName);
        if (platform == null || !isInstalled(platform.getPackageName())) {
            listener.onError(platform, Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                    new Throwable("client not installed: " + platformName));
            return;
        }
        listener.onError(platform, Platform.ACTION_SHARE, ERROR_SERVICE_UNAVAILABLE,
                new Throwable("share service unavailable"));
    }

    private static boolean isInstalled(String packageName) {
        if (sContext == null) {
            return false;
        }
        try {
            sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
