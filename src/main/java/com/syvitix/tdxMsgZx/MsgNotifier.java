/*
 * Turns a push-message Bundle into a system notification whose tap sends a broadcast to
 * MsgNotifyReceiver. notify reads the title and abstract, takes a fresh id from a counter, and
 * copies the message fields into a broadcast Intent wrapped in a PendingIntent keyed by that id.
 * It then calls notifyNormal, which hands straight to setCompatBuilder to build and post the
 * notification. On Android O and later, the first call on an instance registers two channels, and
 * posts go to the channel named after the package. The same id is used as the PendingIntent
 * request code and the notification id, so each message gets its own entry with its own extras.
 */
package com.syvitix.tdxMsgZx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgNotifier {
    public static final String ACTION_SWITCH_CLICK = "com.syvitix.msgpush.TDX_BROADCAST";
    private Context mContext = null;
    private NotificationManager mNotificationManager = null;
    /**
     * Per-instance counter; incrementAndGet makes the first id 1, then 2, 3 and so on.
     */
    private AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Sent with every click intent as tdxmsg_checkTradeLogin; nothing shown here changes it from
     * 0.
     */
    private int mNotifyCheckTradeLoginFlag = 0;//是否需要判断登软件后才能弹出消息框标志  1 是 0 否

    private Notification notification;
    private Notification.Builder cBuilder;
    private String mChannel = "0";
    /**
     * Stays null until the first post on O or later; the null check at channel setup makes channel
     * registration happen once per instance.
     */
    NotificationChannel mChan1 ;

    public MsgNotifier(Context context) {
        super();
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(Bundle bundle)
    {
        String title = bundle.getString("tdxmsg_msgtitle");
        String msgAbstract = bundle.getString("tdxmsg_msgAbstract");
        int id;
        if (this.atomicInteger != null) {
            id = this.atomicInteger.incrementAndGet();
        } else {
            long timestamp = System.currentTimeMillis();
            id = (int) (timestamp / 1000);
        }
        Class cls = null;
        try {
            // The broadcast is addressed to the receiver class looked up by name.
            cls = Class.forName("com.syvitix.tdxMsgZx.MsgNotifyReceiver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this.mContext,cls);
        intent.setAction(ACTION_SWITCH_CLICK);
        // Only these string fields travel to the receiver; tdxmsg_rawdata is the one
        // MsgNotifyReceiver reads back.
        intent.putExtra("tdxmsg_msgID",bundle.getString("tdxmsg_msgID"));//消息ID
        intent.putExtra("tdxmsg_msgtype",bundle.getString("tdxmsg_msgtype"));//消息类型
        intent.putExtra("tdxmsg_msgtitle",title);//消息标题
        intent.putExtra("tdxmsg_msgAbstract",msgAbstract);//消息摘要
        intent.putExtra("tdxmsg_msgOtherID",bundle.getString("tdxmsg_msgOtherID"));//第三方唯一标示
        intent.putExtra("tdxmsg_msgOtherType",bundle.getString("tdxmsg_msgOtherType"));//第三方类型
        intent.putExtra("tdxmsg_msgOpen",bundle.getString("tdxmsg_msgOpen"));//打开方式
        intent.putExtra("tdxmsg_checkTradeLogin",this.mNotifyCheckTradeLoginFlag);
        intent.putExtra("tdxmsg_rawdata",bundle.getString("tdxmsg_rawdata"));

        // PendingIntents match on request code and intent, not on extras, so the distinct id keeps
        // FLAG_UPDATE_CURRENT from overwriting the extras of earlier, still-visible notifications.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Asks for sound and vibration but no lights.
        notifyNormal(pendingIntent, tdxResourceUtil.getDrawableId(this.mContext, "icon"), "您有一条新通知", title, msgAbstract,
                true, true, false,id);
    }

    public void notifyNormal(PendingIntent pendingIntent, int smallIcon, String ticker, String title, String text,
                             boolean sound, boolean vibrate, boolean lights, int id) {
        setCompatBuilder(pendingIntent, smallIcon, ticker, title, text, sound, vibrate, lights, id);
    }

    private void setCompatBuilder(PendingIntent pendingIntent, int smallIcon, String ticker, String title, String text,
                                  boolean sound, boolean vibrate, boolean lights, int id) {
        // Used as is below O; on O and later it is replaced by a channel-bound builder.
        this.cBuilder = new Notification.Builder(this.mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = this.mContext.getPackageName();
            String CHANNEL_ONE_NAME = "行情助手";
            if (mChan1 == null) {
                mChan1 = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                // 配置通知渠道的属性
                // 设置通知出现时手机开启闪光灯
                mChan1.enableLights(true);
                // 设置闪光灯颜色
                mChan1.setLightColor(Color.GREEN);
                // 设置锁屏可见性
                mChan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                //勿扰模式时消息是否通知
                mChan1.setBypassDnd(true);
                //是否震动
                mChan1.enableVibration(false);
                mChan1.setVibrationPattern(new long[]{0});

                NotificationChannel mChan2 = new NotificationChannel("private", "普通通知", NotificationManager.IMPORTANCE_LOW);
                // 配置通知渠道的属性
                // 设置通知出现时手机开启闪光灯
                mChan2.enableLights(true);
                // 设置闪光灯颜色
                mChan2.setLightColor(Color.GREEN);
                // 设置锁屏可见性
                mChan2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                //勿扰模式时消息是否通知
                mChan2.setBypassDnd(true);
                //是否震动
                mChan2.enableVibration(false);
                mChan2.setVibrationPattern(new long[]{0});

                List<NotificationChannel> channelList = new ArrayList<>();
                channelList.add(mChan1);
                channelList.add(mChan2);
                // 将通知渠道注册到系统中
                mNotificationManager.createNotificationChannels(channelList);
            }

            // Same id as mChan1, so posts land on that low-importance channel rather than the
            // "private" one.
            mChannel = this.mContext.getPackageName();

            cBuilder = new Notification.Builder(this.mContext).setChannelId(mChannel);
            // Keeps a repost under the same id from sounding again.
            cBuilder.setOnlyAlertOnce(true);
        }

        this.cBuilder.setContentIntent(pendingIntent);

        this.cBuilder.setSmallIcon(smallIcon);
        this.cBuilder.setTicker(ticker);
        this.cBuilder.setWhen(System.currentTimeMillis());
        this.cBuilder.setAutoCancel(true);
        this.cBuilder.setPriority(Notification.PRIORITY_MAX);// 优先级，值越大，弹出来的机率越大
        // Example: notify passes sound=true, vibrate=true, lights=false, giving DEFAULT_VIBRATE |
        // DEFAULT_SOUND. On O and later the channel's own settings decide sound and vibration
        // instead.
        int defaults = 0;
        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (sound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (lights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }

        cBuilder.setDefaults(defaults);
        // An empty or null title leaves the notification without a title line.
        if (!TextUtils.isEmpty(title)) {
            this.cBuilder.setContentTitle(title);
        }
        this.cBuilder.setContentText(text);
        // Replaces the PRIORITY_MAX set above, so the built notification carries PRIORITY_HIGH.
        cBuilder.setPriority(Notification.PRIORITY_HIGH);

        notification = cBuilder.build();
        // Posting with an id already on screen replaces that entry instead of adding another.
        mNotificationManager.notify(id, notification);
    }

}
