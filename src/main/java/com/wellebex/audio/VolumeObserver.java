package com.wellebex.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.brivinix.util.Callback;

/**
 * Watches the system settings and reports the media volume as a fraction of its maximum (a Float)
 * whenever a setting changes; setVolume puts the media volume back to a fraction.
 */
public class VolumeObserver extends ContentObserver {
    private final AudioManager audio;
    private final Callback callback;

    public VolumeObserver(Handler handler, Context context, Callback callback) {
        super(handler);
        this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max > 0 && callback != null) {
            callback.onInvoke(audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max);
        }
    }

    public void setVolume(float fraction) {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(fraction * max), 0);
    }
}
