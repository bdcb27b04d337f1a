/*
 * Builds the list of share targets offered to the user, in a fixed order: WeChat, WeChat Moments,
 * QQ, then Sina Weibo.
 */
package com.zaldetro.app.jShare;

import android.text.TextUtils;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;

public class JShareHelp {

    public static List<JSharePlatform> getShareData(String shareType) {
        List<JSharePlatform> list = new ArrayList<>();
        list.add(new JSharePlatform(Wechat.Name, R.string.share_weixi, R.drawable.share_weixi));
        list.add(new JSharePlatform(WechatMoments.Name, R.string.share_friends, R.drawable.share_friends));

        // 纯文本分享不提供QQ
        if (!TextUtils.equals(shareType, "text")){
            list.add(new JSharePlatform(QQ.Name, R.string.share_qq, R.drawable.share_qq));
        }
        list.add(new JSharePlatform(SinaWeibo.Name, R.string.share_weibo, R.drawable.share_weibo));

        return list;
    }
}
