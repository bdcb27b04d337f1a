/*
 * Runs a countdown through Android's CountDownTimer with a one-second interval, passing each tick
 * and the finish to a Listener and tracking the remaining milliseconds in timeLeft. When
 * saveLeftTime is true, stopping through onFinish stores the remaining time and the stop moment in
 * TdxApp's cache under keys built from the context's class name, so a later instance for the same
 * class can read them back. getLastTimeLeft only holds a value after haveUnfinishedTimer has run,
 * and that value is what start can be given to resume.
 */
package com.zaldetro.app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.syvitix.Android.TdxApp;

public class CodeCountDownTimer {
    private Listener listener;
    private CountDownTimer countDownTimer;
    private Context context;
    private long timeLeft;    //实时计算剩余的时间
    private long lastTimeLeft = 0;   //上一次退出时计算的剩余时间
    private boolean saveLeftTime = true; //Activity 重启或退出后依然保存时间

    public CodeCountDownTimer(Context context) {
        this.context = context;
    }

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSaveLeftTime(boolean saveLeftTime) {
        this.saveLeftTime = saveLeftTime;
    }

    /**
     * Rereads the cache on every call and stores the result in lastTimeLeft as a side effect.
     */
    public boolean haveUnfinishedTimer() {
        if (!saveLeftTime) {
            return false;
        }
        lastTimeLeft = getLastTimeLeftFromSave();
        if (lastTimeLeft > 0) {
            return true;
        } else {
            return false;
        }
    }

    public long getLastTimeLeft() {
        return lastTimeLeft;
    }

    public void start(long millisInFuture) {
        if (countDownTimer != null) {
            // Finishing the old timer by hand first lets its listener see onFinish and zeroes
            // timeLeft before cancel stops its callbacks.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            // onFinish can run twice, once from the framework at zero and once by hand from this
            // class; this flag lets the listener hear it only once per timer.
            private boolean finished;

            @Override
            public void onFinish() {
                if (finished) {
                    return;
                }
                finished = true;
                timeLeft = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void onFinish() {
        if (saveLeftTime) {
            // Saving must come before the finish below, which sets timeLeft to 0 and would make
            // the stored value 0.
            if (timeLeft > 0) {
                saveTimeLeft();
            }
            timeLeft = 0;
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        }
    }

    public void resetTimer() {
        // onFinish may store the remaining time; removing the keys right after leaves nothing for
        // a later haveUnfinishedTimer to find.
        onFinish();
        removeTimeLeft();
    }

    private long getLastTimeLeftFromSave() {
        long finishTime = 0;
        long timeLeft = 0;

        try {
            // Keys depend only on the context's class, so timers in two instances of the same
            // class read and write the same entries.
            String finishTimeString = TdxApp.getACache().getAsString(context.getClass().getName() + "_finishTime");
            String timeLeftString = TdxApp.getACache().getAsString(context.getClass().getName() + "_timeLeft");

            finishTime = TextUtils.isEmpty(finishTimeString) ? 0 : Long.valueOf(finishTimeString);
            timeLeft = TextUtils.isEmpty(finishTimeString) ? 0 : Long.valueOf(timeLeftString);
        } catch (Exception e) {
            // On any read or parse failure, a value not yet read stays 0, which makes the result
            // 0.
            LogUtils.e("获取存储时间失败：" + e.getLocalizedMessage());
        }

        long curTime = System.currentTimeMillis();

        // Example: saved timeLeft 60000 at finishTime T, read at T+25000, gives lng 25000 and a
        // result of 35000; at T+70000 the result is 0. With nothing saved, finishTime is 0, so lng
        // is the current epoch time and the result is 0.
        long lng = curTime - finishTime;  //从上次关闭时已LOSS的时间
        if (lng < timeLeft) {
            lng = timeLeft - lng; //还剩余的时间
        } else {
            lng = 0;
        }

        return lng;
    }

    private void saveTimeLeft() {
        // Stores the wall-clock stop time and the remaining milliseconds as strings, the pair
        // getLastTimeLeftFromSave reads back.
        TdxApp.getACache().put(context.getClass().getName() + "_finishTime", "" + System.currentTimeMillis());
        TdxApp.getACache().put(context.getClass().getName() + "_timeLeft", "" + timeLeft);
    }

    private void removeTimeLeft() {
        TdxApp.getACache().remove(context.getClass().getName() + "_finishTime");
        TdxApp.getACache().remove(context.getClass().getName() + "_timeLeft");
    }
}
