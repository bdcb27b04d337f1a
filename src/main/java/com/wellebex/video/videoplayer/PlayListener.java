package com.wellebex.video.videoplayer;

/** Player notifications: state changes, events (e.g. DemoQSVideoView.EVENT_COMPLETION), modes. */
public interface PlayListener {
    void onStatus(int status);

    void onEvent(int event, Integer... arg);

    void onMode(int mode);
}
