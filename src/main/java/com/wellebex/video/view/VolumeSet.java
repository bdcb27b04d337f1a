/*
 * Inflates a volume panel whose seek bar both shows and sets the music stream volume, and lets the
 * user confirm only once that volume is at least half of its maximum. init wires the confirm
 * button, loads the current level into the bar, tints the bar and registers a content observer on
 * system settings. The observer pushes later volume changes back into the bar and to
 * volumeChangeListener. check stores the two listeners and decides whether the panel is shown.
 * confirmClicked hides the panel and calls clickListner only when getVolumePercent reaches 0.5.
 * The observer is registered in init, dropped on detach and registered again on a later attach.
 */
package com.wellebex.video.view;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brivinix.util.Callback;
import com.wellebex.video.R;

import java.util.HashMap;
import java.util.Map;

public class VolumeSet extends LinearLayout {

    LinearLayout root;
    SeekBar seekbar ;
    /**
     * Non-null while registered; onAttachedToWindow and onDetachedFromWindow use null to mean not
     * registered.
     */
    SettingsContentObserver mSettingsContentObserver;
    /**
     * Receives a map with keys max, current and per from each observer callback; set through
     * check.
     */
    public Callback volumeChangeListener;
    /**
     * Called with a null view after a confirm that passes the half-volume test.
     */
    public View.OnClickListener clickListner;

    public VolumeSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeSet(Context context) {
        super(context);
        init();
    }

    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.volume_set,this);
        seekbar = findViewById(R.id.seekbar);
        root = findViewById(R.id.root);
        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClicked();
            }
        });
        AudioManager audio= (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Seeds the bar with the stream's own scale, so progress equals the volume step: max 15
        // and current 6 shows 6 of 15.
        int max=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekbar.setMax(max);
        seekbar.setProgress(current);

        // Tints layer index 2 with the accent colour and layer 0 light grey, so the progress
        // drawable must be a LayerDrawable with at least three layers or this cast or lookup
        // throws.
        LayerDrawable ld = (LayerDrawable) seekbar.getProgressDrawable();
        int color =  Color.parseColor("#389EFB");
        ld.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC);
        ld.getDrawable(0).setColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.SRC);
        seekbar.getThumb();
        seekbar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekbar.invalidate();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is written straight to the stream without checking fromUser, so the
                // setProgress calls in check and in the observer also pass through here and write
                // the same level back.
                try {
                    AudioManager audio= (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // Ringer mode is set to normal first; a failure there is printed and the
                    // volume is still set.
                    try {
                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress,AudioManager.FLAG_ALLOW_RINGER_MODES);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Registered here, so the first onAttachedToWindow finds the observer non-null and does
        // not register twice.
        registerVolumeChangeReceiver();
    }


    /**
     * Returns true and hides the panel when volume is at least half of max; otherwise shows it and
     * returns false. With max 15, current 7 gives 0.467, so VISIBLE and false; current 8 gives
     * 0.533, so GONE and true.
     */
    public boolean check(final View.OnClickListener clickListner,final Callback volumeChangeListener){
        this.clickListner = clickListner;
        this.volumeChangeListener = volumeChangeListener;
        AudioManager audio= (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.isWiredHeadsetOn();
        int max=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekbar.setMax(max);
        seekbar.setProgress(current);
        float val = ((float)current/max);
        setVisibility(val<0.5?View.VISIBLE:View.GONE);

        return val>=0.5;
    }


    public float getVolumePercent(){
        AudioManager audio= (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.isWiredHeadsetOn();
        int max=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        return ((float)current/max);
    }

    public void confirmClicked(){
        // Below half, a long toast is shown and the panel stays up with no callback.
        if(getVolumePercent()<0.5){
            Toast.makeText(getContext(),"请调大音量至建议音量以上！",Toast.LENGTH_LONG).show();
            return;
        }
        setVisibility(View.GONE);
        if(clickListner!=null) {
            clickListner.onClick(null);
        }

    }


    private void registerVolumeChangeReceiver() {
        // new Handler() binds to the calling thread's looper, so onChange runs there;
        // notifyForDescendants true means any change under the system settings URI triggers it,
        // not only volume.
        mSettingsContentObserver = new SettingsContentObserver(getContext(), new Handler());
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true, mSettingsContentObserver);
    }

    private void unregisterVolumeChangeReceiver() {
        getContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSettingsContentObserver == null) {
            registerVolumeChangeReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets a later attach register a fresh observer.
        if (mSettingsContentObserver != null) {
            unregisterVolumeChangeReceiver();
            mSettingsContentObserver = null;
        }
    }

    public class SettingsContentObserver extends ContentObserver {

        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float per = (float)current/max;
            seekbar.setMax(max);
            seekbar.setProgress(current);
            if(volumeChangeListener!=null){
                Map<String,Object> m = new HashMap<>();
                m.put("max",max);
                m.put("current",current);
                m.put("per",per);
                volumeChangeListener.onInvoke(m);
            }
        }
    }

}
