/*
 * Plays configurable ring and vibration alerts and tracks each one by id until it is cancelled.
 * alert reads the per-type settings from preferences and rings and vibrates at once. In
 * non-continuous mode it also schedules a repeat every interval seconds on a single-thread
 * executor. cancelAlert stops the shared MediaPlayer and Vibrator and removes the scheduled task.
 * A ring title names either a system notification tone, found through RingtoneManager, or carries
 * the local suffix and maps through an asset JSON list to a sound file under rings/.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbmobile.PbMobileApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbRingUtils {

    /**
     * Suffix appended to saved names of rings chosen from the asset sounds; its presence alone
     * marks a name as local.
     */
    private static final String FROM_LOCAL = "_from_local";
    private static PbRingUtils instance;
    /**
     * This shared type limits every RingtoneManager lookup in the class to notification sounds.
     */
    static int type = RingtoneManager.TYPE_NOTIFICATION;

    /**
     * Alert type codes; each one has its own ring-on, ring-title and vibration preference keys
     * below.
     */
    public interface ALERT {
        int ENTRUST_BACK = 1205,
                DEAL_BACK = 1206,
                CANCEL_BACK = 1207,
                PRICE_WARNING = 1208,
                NETWORK = 1209,
                CONDITION=1210;

    }

    /**
     * Parsed asset sound list, loaded on the first getLocalFileName call and reused after that.
     */
    PackagePbSound local;
    /**
     * Type of the most recently started ring; isSameRingPlaying compares against it so a sound
     * already playing is not restarted.
     */
    int lastRingType;
    /**
     * incrementAndGet makes the first id 1, then 2, 3 and so on.
     */
    final AtomicInteger orderIdGenerator = new AtomicInteger(0);
    final int INITIAL_DELAY = 100;
    /**
     * A single worker runs the repeat tasks of all non-continuous alerts in turn.
     */
    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
    /**
     * Live alerts by id; a repeat task rings only while its own action is still stored here.
     */
    SparseArray<AlertAction> actionSparseArray = new SparseArray<>();
    /**
     * One player serves all rings, so starting any ring stops the one before it.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    Vibrator mVibrator;

    private PbRingUtils() {
        mVibrator = (Vibrator) PbMobileApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static PbRingUtils getInstance() {
        if (instance == null) {
            synchronized (PbRingUtils.class) {
                instance = new PbRingUtils();
            }
        }
        return instance;
    }

    public interface SERVER_TYPE {
        int SettingSoundWTHB = 0, SettingSoundCJHB = 1, SettingSoundCDHB = 2,
                SettingSoundWLDK = 3, SettingSoundTJDHB = 4, SettingSoundJGYJ = 5;
    }

    /**
     * Positions start at 0 and follow the same order as getRingtoneList.
     */
    public static Uri getRingToneUri(Context context, int which) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(type);
        // the cursor must be loaded before ringtone uris can be read
        Cursor cursor = manager.getCursor();

        return manager.getRingtoneUri(which);
    }

    /**
     * Scans every notification sound and returns the uri of the first whose title equals ringTitle
     * exactly, or null when none matches; the cursor is closed either way.
     */
    public static Uri getRingToneUri(Context context, String ringTitle) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(type);
        Cursor cursor = manager.getCursor();

        try {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                Ringtone ringtone = manager.getRingtone(i);
                String title = ringtone.getTitle(context);
                if (title.equals(ringTitle)) {
                    return manager.getRingtoneUri(i);
                }
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Maps an ALERT code to the preference key for its chosen ring title; any other code yields
     * null.
     */
    public static String getPrefRingSettingType(int alertType) {
        String setKey = null;
        switch (alertType) {
            case ALERT.CANCEL_BACK:
                setKey = "alert_setting_cancel_ring_type";
                break;
            case ALERT.CONDITION:
                setKey = "alert_setting_condition_ring_type";
                break;
            case ALERT.DEAL_BACK:
                setKey = "alert_setting_deal_ring_type";
                break;
            case ALERT.ENTRUST_BACK:
                setKey = "alert_setting_entrust_ring_type";
                break;
            case ALERT.NETWORK:
                setKey = "alert_setting_network_ring_type";
                break;
            case ALERT.PRICE_WARNING:
                setKey = "alert_setting_price_ring_type";
                break;
            default:
                break;
        }
        return setKey;
    }

    /**
     * Maps an ALERT code to the preference key for its ring switch; any other code yields null.
     */
    public static String getPrefRingSettingOn(int alertType) {
        String setKey = null;
        switch (alertType) {
            case ALERT.CANCEL_BACK:
                setKey = "alert_setting_cancel_ring_on";
                break;
            case ALERT.CONDITION:
                setKey = "alert_setting_condition_ring_on";
                break;
            case ALERT.DEAL_BACK:
                setKey = "alert_setting_deal_ring_on";
                break;
            case ALERT.ENTRUST_BACK:
                setKey = "alert_setting_entrust_ring_on";
                break;
            case ALERT.NETWORK:
                setKey = "alert_setting_network_ring_on";
                break;
            case ALERT.PRICE_WARNING:
                setKey = "alert_setting_price_ring_on";
                break;
            default:
                break;
        }
        return setKey;
    }

    /**
     * Maps an ALERT code to the preference key for its vibration switch; any other code yields
     * null.
     */
    public static String getPrefVibSettingOn(int alertType) {
        String setKey = null;
        switch (alertType) {
            case ALERT.CANCEL_BACK:
                setKey = "alert_setting_cancel_vib_open";
                break;
            case ALERT.CONDITION:
                setKey = "alert_setting_condition_vib_open";
                break;
            case ALERT.DEAL_BACK:
                setKey = "alert_setting_deal_vib_open";
                break;
            case ALERT.ENTRUST_BACK:
                setKey = "alert_setting_entrust_vib_open";
                break;
            case ALERT.NETWORK:
                setKey = "alert_setting_network_vib_open";
                break;
            case ALERT.PRICE_WARNING:
                setKey = "alert_setting_price_vib_open";
                break;
            default:
                break;
        }
        return setKey;
    }

    /**
     * Asset folder that holds both the sound list JSON and the sound files; it is used as a path
     * prefix.
     */
    public static final String getRingDir() {
        final String RING_DIR = "rings/";
        return RING_DIR;
    }

    /**
     * A missing or empty file, a non-object root or a missing arr array returns an object with no
     * entries. A parse or cast error keeps whatever was filled in before it, so callers never get
     * null.
     */
    public static PackagePbSound getLocalRingList(Context context) {
        PackagePbSound packpbsound = new PackagePbSound();
        String strJsonPath = getRingDir() + "PackagePbSound.json";

        String jsonData = PbFileService.getFromAssets(context, strJsonPath);
        if (TextUtils.isEmpty(jsonData)) {
            return packpbsound;
        }
        try {
            JSONObject object = (JSONObject) JSONValue.parse(new String(jsonData));
            if (object == null) {
                return packpbsound;
            }
            String title = (String) object.get("title");
            if (!TextUtils.isEmpty(title)) {
                packpbsound.setTitle(title);
            }

            JSONArray arrObject = (JSONArray) object.get("arr");
            if (arrObject == null) {
                return packpbsound;
            }

            ArrayList<PackagePbSound.Arr> arrList = new ArrayList<PackagePbSound.Arr>();
            // Each element is cast to a JSONObject; a non-object element throws, and the catch
            // below ends the loop.
            for (JSONObject arrObj : (Iterable<JSONObject>) (Iterable) arrObject) {
                PackagePbSound.Arr arr = new PackagePbSound.Arr();
                String detail = (String) arrObj.get("detail");
                String iphoneFileName = (String) arrObj.get("iphoneFileName");
                String iphoneFileEName = (String) arrObj.get("iphoneFileEName");
                if (!TextUtils.isEmpty(detail)) {
                    arr.setDetail(detail);
                }
                if (!TextUtils.isEmpty(iphoneFileName)) {
                    arr.setIphoneFileName(iphoneFileName);
                }
                if (!TextUtils.isEmpty(iphoneFileEName)) {
                    arr.setIphoneFileEName(iphoneFileEName);
                }
                arrList.add(arr);
            }
            // The entry list is set only when it is non-empty, so an empty arr array leaves it
            // unset.
            if (arrList.size() > 0) {
                packpbsound.setArr(arrList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return packpbsound;
    }

    /**
     * Loads a Ringtone for every notification sound, in cursor order.
     */
    public static List<Ringtone> getRingtoneList(Context context) {
        List<Ringtone> ringToneList = new ArrayList<Ringtone>();

        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(type);
        Cursor cursor = manager.getCursor();

        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            Ringtone ringtone = manager.getRingtone(i);
            ringToneList.add(ringtone);
        }
        cursor.close();
        return ringToneList;
    }

    /**
     * Ring and vibration default to off, the ring title to an empty string, continuous mode to on,
     * and the interval to the app default. The per-type keys come from the three mapping methods
     * above.
     */
    public AlertAttrs getAlertAttrs(int alertType) {
        AlertAttrs attrs = new AlertAttrs();
        attrs.ringOn = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", getPrefRingSettingOn(alertType),
                false);
        attrs.ringTitle = PbPreferenceEngine.getInstance().getString("MySettingConfig", getPrefRingSettingType(alertType),
                "");

        attrs.vibOn = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", getPrefVibSettingOn(alertType), false);

        attrs.continuousMode = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_ring_mode",
                true);

        attrs.interval = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "alert_setting_ring_interval_value",
                PbAppConstants.DEFAULT_ALERT_INTERVAL);


        attrs.alertType = alertType;

        return attrs;

    }

    private int getAlertId() {
        return orderIdGenerator.incrementAndGet();
    }

    /**
     * Vibration timing in milliseconds: no initial wait, 200 on, 500 off.
     */
    private long[] getVibPattern() {
        long pattern[] = {0, 200, 500};
        return pattern;
    }

    /**
     * Repeat index 0 cycles the pattern until the vibrator is cancelled, while -1 runs it once and
     * leaves repeats to the task scheduled in alert.
     */
    private void doAlert(Context context, AlertAttrs attrs) {

        if (attrs.vibOn) {
            if (attrs.continuousMode) {
                mVibrator.vibrate(getVibPattern(), 0);
            } else {
                mVibrator.vibrate(getVibPattern(), -1);
            }

        }
        if (attrs.ringOn) {
            playRing(context, attrs);
        }
    }

    /**
     * Starts the alert at once and returns its id for cancelAlert. Example: with continuous mode
     * off and interval 5, it rings at 0, 5, 10 seconds and on until cancelled. With continuous
     * mode on, the ring and vibration loop from this one call and no task is scheduled.
     */
    public synchronized int alert(final Context context, int alertType) {
        final AlertAttrs alertAttrs = getAlertAttrs(alertType);
        final AlertAction action = new AlertAction();
        final int id = getAlertId();


        action.alertAttrs = alertAttrs;
        action.id = id;

        doAlert(context, alertAttrs);

        if (!alertAttrs.continuousMode) {
            // The interval must be at least 1, since scheduleAtFixedRate rejects a period of zero
            // or less. The task takes this object's lock, which alert holds until the action is
            // stored, so the lookup sees either this action or, after cancelAlert, nothing.
            ScheduledFuture<?> future = scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    synchronized (PbRingUtils.this) {
                        if (actionSparseArray.get(id) == action) {
                            doAlert(context, alertAttrs);
                        }
                    }
                }
            }, alertAttrs.interval, //initialDelay
                    alertAttrs.interval, //period
                    TimeUnit.SECONDS);
            action.future = future;

        }

        // Stored last but still under the lock, so the repeat task cannot run its check before the
        // entry exists.
        actionSparseArray.put(id, action);

        PbLog.d("PbRingUtils", " create a alert. type:" + alertType + " id:" + id);
        return id;
    }

    /**
     * Stops the shared player and vibrator first, whatever the id, so even an unknown id silences
     * the current ring. A known id also loses its repeat task and its map entry.
     */
    public synchronized void cancelAlert(int id) {
        stopRingPlay();
        stopVib();

        AlertAction action = actionSparseArray.get(id);

        if (action == null) {
            return;
        }

        if (action.future != null) {
            // The returned future is the queued task itself, so it can be taken out of the queue;
            // when that fails, for example for a task that is running, cancel interrupts it
            // instead.
            boolean ret = scheduledThreadPoolExecutor.remove((Runnable) action.future);
            if (!ret) {
                action.future.cancel(true);
                PbLog.d("PbRingUtils", " scheduledThreadPoolExecutor removes task false");
            }
        }

        // After removal, a repeat run already waiting on the lock finds no matching action and
        // does nothing.
        actionSparseArray.remove(id);

        PbLog.d("PbRingUtils", " remove a alert. id:" + id);

    }


    /**
     * 停止播放
     */
    private void stopRingPlay() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放并释放播放器
     */
    private void resetMedia() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止震动
     */
    private void stopVib() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }


    /**
     * 判断是否有自定义的铃声 从本地铃声文件夹下导入的铃声
     *
     * @param ringName 保存的铃声名称
     */
    public boolean isRingFromLocal(String ringName) {
        // ringName must not be null; getAlertAttrs supplies an empty title rather than null when
        // none is saved.
        return ringName.contains(FROM_LOCAL);
    }

    /**
     * return a name can be saved
     *
     * @param isLocal  whether the ring comes from the local ring folder
     * @param ringName the ring name
     * @return the name to save
     */
    public String getSavedRingName(boolean isLocal, String ringName) {
        // Example: a local ring named Bell is saved as Bell_from_local, and getShowName turns it
        // back into Bell.
        if (isLocal) {
            return ringName + FROM_LOCAL;
        } else {
            return ringName;
        }

    }

    public String getShowName(String ringName) {
        if (isRingFromLocal(ringName)) {
            // replace removes every occurrence of the suffix, not only a trailing one.
            return ringName.replace(FROM_LOCAL, "");
        } else {
            return ringName;
        }
    }


    /**
     * 播放铃铎
     *
     * @param attrs 提醒属性，铃铎名称判别播放系统铃铎与应用铃铎，连续模式时循环播放
     */
    private void playRing(Context context, AlertAttrs attrs) {
        // A ring already sounding for the same alert type keeps running, so stacked or repeated
        // alerts of one type do not restart it.
        if (isSameRingPlaying(attrs.alertType)) {
            return;
        }
        String ringTitle = attrs.ringTitle;
        boolean loop = attrs.continuousMode;
        if (!isRingFromLocal(ringTitle)) {
            //系统铃声
            playSysRingTone(context, ringTitle, loop);
        } else {
            //自定义铃声
            ringTitle = getShowName(ringTitle);
            // The asset list is keyed by the display name, which is why the suffix is removed
            // first.
            playLocalRing(context, ringTitle, loop);
        }
    }

    /**
     * Returns true only when the player is playing and newer equals the last started type.
     * Otherwise, including when isPlaying throws, it records newer as the last type and returns
     * false.
     */
    protected boolean isSameRingPlaying(int newer) {

        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (newer == lastRingType) {
                    PbLog.d("PbRingUtils", "isSameRingPlaying true.");
                    return true;
                }
            }
        } catch (Exception ignored) {

        }

        lastRingType = newer;
        PbLog.d("PbRingUtils", "isSameRingPlaying false. new type:" + lastRingType);
        return false;

    }

    /**
     * 播放系统铃铎
     *
     * @param context
     * @param ringTitle 铃铎名称
     * @param loop      是否循环播放
     */
    private void playSysRingTone(Context context, String ringTitle, boolean loop) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            // reset puts the player back to idle so that a new data source can be set even after
            // an earlier playback.
            mMediaPlayer.reset();

            Uri uri = getRingToneUri(context, ringTitle);
            // With no matching title, or with the alarm stream at volume 0, the method returns and
            // leaves the player reset and silent.
            if (uri == null) {
                return;
            }
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
                return;
            }

            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setLooping(loop);
            // prepare blocks until the audio at the uri is ready; on any failure the exception is
            // only printed and no ring sounds.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放本地铃声文件
     *
     * @param context
     * @param text    铃声名称
     * @param loop    是否循环
     */
    private void playLocalRing(Context context, String text, boolean loop) {

        AudioManager audioManger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int current = audioManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManger.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);

        // The display name is mapped to an asset file name; a name not in the list plays nothing.
        String fileName = getLocalFileName(context, text);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getAssets().openFd(getRingDir() + fileName);

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            // The offset and length restrict playback to this asset's bytes within the
            // descriptor's file.
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();

            // Local rings play on the music stream, while system tones play on the alarm stream,
            // so the alarm-volume check does not apply here.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the iphoneFileEName of the first entry whose iphoneFileName equals ringName exactly,
     * or null when nothing matches or the list has no entries.
     */
    private String getLocalFileName(Context context, String ringName) {
        if (local == null) {
            local = getLocalRingList(context);
        }
        if (local == null || local.getArr() == null || local.getArr().size() == 0) {
            return null;
        }
        for (PackagePbSound.Arr arr : local.getArr()) {
            if (arr.getIphoneFileName() != null && ringName.equals(arr.getIphoneFileName())) {
                return arr.getIphoneFileEName();
            }
        }
        return null;
    }

    /**
     * One live alert: its id, its settings and, in non-continuous mode only, the scheduled repeat
     * task.
     */
    class AlertAction {
        Future future;
        int id;
        AlertAttrs alertAttrs;
    }

    /**
     * Settings read from preferences when alert is called, so later setting changes do not affect
     * alerts already running.
     */
    class AlertAttrs {
        boolean ringOn;
        String ringTitle;
        boolean vibOn;
        boolean continuousMode;
        /**
         * Seconds between repeats in non-continuous mode, used for both the first delay and the
         * period.
         */
        int interval;
        int alertType;

    }
}
