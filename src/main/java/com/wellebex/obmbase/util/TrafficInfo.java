/*
 * Measures network traffic in two ways: per-uid byte totals from TrafficStats, which can be
 * replaced by /proc/uid_stat counters, and device-wide receive and send rates in KB per tick.
 * startCalculateNetSpeed runs a Timer that computes both rates every second and posts them to the
 * Handler as a message with what 1 and obj "rx,tx". The rate methods keep the previous totals in
 * preRxBytes and preScBytes, so each call returns the difference since the last call. The uid used
 * by the per-uid readers is static and is set only by the three-argument constructor.
 */
package com.wellebex.obmbase.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控网络速度
 */
public class TrafficInfo {

    private static final String TAG = "TrafficInfo";

    /**
     * TrafficStats returns this value when per-uid statistics are not available on the device.
     */
    private static final int UNSUPPORTED = -1;
    private Context mContext;
    private long preRxBytes = 0;
    private long preScBytes = 0;
    private Handler mHandler;
    private Timer mTimer = null;
    /**
     * Number of timer ticks between posted messages; with the value 1 and times reset to 1 after
     * each post, every tick posts.
     */
    private final int UPDATE_FREQUENCY = 1;
    private int times = 1;
    /**
     * Because this is static, a later three-argument constructor changes the uid for every
     * instance, including the singleton; until then it is 0.
     */
    static int uid;

    public TrafficInfo(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public TrafficInfo(Context context, Handler handler, int uid) {
        this.mContext = context;
        this.mHandler = handler;
        TrafficInfo.uid = uid;
    }

    private static TrafficInfo instance;

    /**
     * Lazy singleton without synchronization: the first call's context and handler are kept and
     * later arguments are ignored, and this path never sets uid.
     */
    public static TrafficInfo getInstant(Context context, Handler handler) {
        if (instance == null) {
            instance = new TrafficInfo(context, handler);
        }
        return instance;
    }

    /**
     * total received plus sent traffic, or -1 if monitoring is unsupported
     */
    public long getTrafficInfo() {
        long rcvTraffic = getRcvTraffic();
        long sndTraffic = getSndTraffic();
        // If either side is unsupported, the total is reported as unsupported rather than as a
        // partial sum.
        if (rcvTraffic != -1 && sndTraffic != -1) {
            return rcvTraffic + sndTraffic;
        }
        return -1;
    }

    /**
     * get the total received traffic
     */
    public long getRcvTraffic() {
        long result = TrafficStats.getUidRxBytes(uid);
        if (result == UNSUPPORTED)
            return -1;
        ObmLog.i(TAG, result + "--1");
        // The TrafficStats value stays the result when the proc file is missing or unreadable; a
        // readable file replaces it with its first line parsed as a long.
        String path = "/proc/uid_stat/" + uid + "/tcp_rcv";
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(path, "r");
            String content = null;
            content = reader.readLine();
            result = Long.parseLong(content);
        } catch (FileNotFoundException e) {
            LogUtil.info(TAG, "FileNotFoundException: " + e.getMessage());
        } catch (IOException e) {
            LogUtil.info(TAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ObmLog.w(TAG, "Close RandomAccessFile exception: " + e.getMessage());
                }
            }
        }
        Log.i("test", result + "--2");
        return result;
    }

    public long getSndTraffic() {
        long result = TrafficStats.getUidTxBytes(uid);
        if (result == UNSUPPORTED)
            return -1;
        // Uses the same fallback as getRcvTraffic, reading the tcp_snd counter instead.
        String path = "/proc/uid_stat/" + uid + "/tcp_snd";
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(path, "r");
            String content = null;
            content = reader.readLine();
            result = Long.parseLong(content);
        } catch (FileNotFoundException e) {
            LogUtil.info(TAG, "FileNotFoundException: " + e.getMessage());
        } catch (IOException e) {
            LogUtil.info(TAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ObmLog.w(TAG, "Close RandomAccessFile exception: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * get total received bytes count, possibly including 3G/4G
     */
    public static long getNetworkRxBytes() {
        // Counts bytes received on all interfaces since the device booted, so this is a running
        // total and not a rate.
        return TrafficStats.getTotalRxBytes();
    }

    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    public double getNetSpeed() {
        long curRxBytes = getNetworkRxBytes();
        // On the first call the baseline is zero, so it is set to the current total and the rate
        // is 0 instead of everything since boot. Example: totals of 10240 and then 15360 bytes
        // give (15360 - 10240) / 1024 = 5.0.
        if (preRxBytes == 0) preRxBytes = curRxBytes;
        long bytes = curRxBytes - preRxBytes;
        preRxBytes = curRxBytes;
        // Converts bytes to KB and rounds half up to one decimal, so 1587 bytes gives 1.5498 and
        // then 1.5.
        return new BigDecimal((double) bytes / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getNetScSpeed() {
        long curScBytes = getNetworkTxBytes();
        // Uses the same baseline rule as getNetSpeed, but startCalculateNetSpeed does not reset
        // preScBytes. After a stop and restart, the first send rate therefore covers the whole gap
        // since the previous call.
        if (preScBytes == 0) preScBytes = curScBytes;
        long bytes = curScBytes - preScBytes;
        preScBytes = curScBytes;
        return new BigDecimal((double) bytes / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void startCalculateNetSpeed() {
        ObmLog.d(TAG, "【startCalculateNetSpeed】----开启网速监控------------");
        // Resetting the receive baseline makes the first tick report only the bytes received since
        // the start.
        preRxBytes = getNetworkRxBytes();
        // The existing timer is cancelled first so that only one task is posting and repeated
        // starts do not double the messages.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer == null) {
            mTimer = new Timer();
            //每秒刷新
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (times == UPDATE_FREQUENCY) {
                        Message message = new Message();
                        message.what = 1;
                        // Runs on the Timer thread; the Handler delivers the message on its own
                        // looper thread, and both rate calls advance their shared baselines.
                        message.obj = getNetSpeed() + "," + getNetScSpeed();
                        mHandler.sendMessage(message);
                        times = 1;
                    } else {
                        times++;
                    }
                }
            }, 1000, 1000);
        }
    }

    public void stopCalculateNetSpeed() {
        ObmLog.d(TAG, "【stopCalculateNetSpeed】----关闭网速监控------------");
        // Does nothing when no timer is running; a cancelled Timer cannot be reused, which is why
        // start creates a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
