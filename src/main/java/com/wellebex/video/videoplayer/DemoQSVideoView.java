/*
 * Builds a video player view in code: a black FrameLayout holds an Android VideoView, a preview
 * image, a text play/pause button and a seek bar, and that frame fills this view. A tap on the
 * button toggles play and pause based on currentState. A tap on the picture shows the controls.
 * The seek bar seeks by percentage. VideoView callbacks and every state change reach the optional
 * PlayListener through setState and event, and setUp must give a URL before play does anything.
 */
package com.wellebex.video.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A video player view: the picture (videoView, which moves to the window's top in full screen),
 * a preview image until playback starts, and the controls (play button and seek bar) that a tap
 * on the picture shows. Playback state and events go to the PlayListener.
 */
public class DemoQSVideoView extends FrameLayout {
    /**
     * Values for currentMode, reported through PlayListener.onMode whenever the mode changes.
     */
    public static final int MODE_WINDOW_NORMAL = 100;
    public static final int MODE_WINDOW_FULLSCREEN = 101;
    /**
     * Values held in currentState and passed to PlayListener.onStatus by setState.
     */
    public static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 4,
            STATE_AUTO_COMPLETE = 5, STATE_ERROR = 6;
    /**
     * Codes passed to PlayListener.onEvent; EVENT_ERROR also carries the player's what and extra
     * codes as its two arguments.
     */
    public static final int EVENT_PREPARE_END = 12, EVENT_COMPLETION = 18, EVENT_ERROR = 20;

    /** The picture and its preview, the part that goes full screen. */
    protected FrameLayout videoView;
    /**
     * The controls whose visibility showChangeViews sets; the constructor fills it with the play
     * button and seek bar.
     */
    protected View[] changeViews;
    protected int currentMode = MODE_WINDOW_NORMAL;
    /**
     * Changed only through setState; the play button reads it to choose between pause and play.
     */
    protected int currentState = STATE_NORMAL;

    private final android.widget.VideoView player;
    private final ImageView preview;
    private final TextView playButton;
    private final SeekBar seekBar;
    private PlayListener listener;
    /**
     * Stays null until setUp, and play returns early while it is null.
     */
    private String url;

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new FrameLayout(context);
        videoView.setBackgroundColor(Color.BLACK);
        player = new android.widget.VideoView(context);
        videoView.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Children added later draw on top, so the preview covers the player and the button and
        // seek bar sit above both.
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoView.addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText("播放");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(0x80000000);
        playButton.setPadding(40, 20, 40, 20);
        videoView.addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        seekBar = new SeekBar(context);
        videoView.addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeViews = new View[]{playButton, seekBar};

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than playing, including paused, completed or error, makes the
                // button start playback.
                if (currentState == STATE_PLAYING) {
                    pause();
                } else {
                    play();
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeViews(playButton, seekBar);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, and only once VideoView reports a positive duration.
                // Progress is a share of the default 0–100 range, so progress 30 of a 200000 ms
                // video seeks to 60000 ms.
                if (fromUser && player.getDuration() > 0) {
                    player.seekTo(progress * player.getDuration() / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                event(EVENT_PREPARE_END);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The state is set before the event, so a listener reacting to the event already
                // sees the completed state.
                setState(STATE_AUTO_COMPLETE);
                playButton.setText("播放");
                event(EVENT_COMPLETION);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                playButton.setText("播放");
                event(EVENT_ERROR, what, extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }

    public void setUp(String url) {
        this.url = url;
        player.setVideoPath(url.startsWith("file://") ? url.substring(7) : url);
        setState(STATE_NORMAL);
    }

    public void setPreviewImg(Bitmap bitmap) {
        preview.setImageBitmap(bitmap);
        // The preview stays visible until play hides it.
        preview.setVisibility(VISIBLE);
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
        // GONE removes the bar from layout; showChangeViews also checks isEnabled, so a disabled
        // bar is not shown again by a tap.
        seekBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void play() {
        if (url == null) {
            return;
        }
        // Hides the preview, starts playback, and then hides every control, since showChangeViews
        // with no arguments matches none.
        preview.setVisibility(GONE);
        player.start();
        setState(STATE_PLAYING);
        playButton.setText("暂停");
        showChangeViews();
    }

    public void pause() {
        // Pausing in any other state does nothing, so the state and button text stay as they are.
        if (currentState == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSE);
            playButton.setText("播放");
            showChangeViews(playButton, seekBar);
        }
    }

    public void release() {
        player.stopPlayback();
        setState(STATE_NORMAL);
    }

    /** Shows the given controls and hides the others. */
    public void showChangeViews(View... views) {
        for (View v : changeViews) {
            boolean show = false;
            for (View w : views) {
                // Views are matched by identity against the arguments; passing a view twice
                // changes nothing.
                show |= v == w;
            }
            // Hidden controls become INVISIBLE rather than GONE, so they keep their layout space.
            // The seek bar also has to be enabled to be shown.
            v.setVisibility(show && (v != seekBar || seekBar.isEnabled()) ? VISIBLE : INVISIBLE);
        }
    }

    public void enterWindowFullscreen() {
        // Only records the mode and tells the listener; videoView is not moved here.
        currentMode = MODE_WINDOW_FULLSCREEN;
        if (listener != null) {
            listener.onMode(currentMode);
        }
    }

    /** Puts the picture back into this view and the screen back to portrait. */
    public void quitWindowFullscreen() {
        // Outside full screen this returns at once, so portrait is not forced and the listener
        // hears nothing.
        if (currentMode != MODE_WINDOW_FULLSCREEN) {
            return;
        }
        ViewGroup parent = (ViewGroup) videoView.getParent();
        // videoView is moved back only when another parent holds it; when it is already a child of
        // this view, or detached, it stays where it is.
        if (parent != null && parent != this) {
            parent.removeView(videoView);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Requests portrait on the activity behind this view's context; nothing happens when no
        // activity is found.
        Util.SET_PORTRAIT(getContext());
        currentMode = MODE_WINDOW_NORMAL;
        if (listener != null) {
            listener.onMode(currentMode);
        }
    }

    private void setState(int state) {
        currentState = state;
        if (listener != null) {
            listener.onStatus(state);
        }
    }

    /**
     * args is empty when none are given; the error callback passes what and extra boxed as
     * Integers.
     */
    private void event(int event, Integer... args) {
        if (listener != null) {
            listener.onEvent(event, args);
        }
    }
}
