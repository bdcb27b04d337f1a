// Stand-in for the share SDK's Platform (a share SDK that is not rebuilt).
package cn.jiguang.share.android.api;

/**
 * A share target, named as in Wechat.Name, WechatMoments.Name, QQ.Name and SinaWeibo.Name.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final String mPackageName;

    protected Platform(String name, String packageName) {
        mName = name;
        mPackageName = packageName;
    }

    public String getName() {
        return mName;
    }

    /** The package of the app that receives shares for this platform. */
    public String getPackageName() {
        return mPackageName;
    }
}
