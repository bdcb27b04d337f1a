package com.wellebex.obmanychat.config;

/** Audio/video settings of the two-way video (AnyChat SDK option values). */
public class ConfigEntity {
    /** 0 server-side settings, 1 the custom values below. */
    public int configMode = 0;
    public int videoBitrate = 150 * 1000;
    public int videoFps = 10;
    public int enableP2P = 1;
    public int videoCapDriver = 3;
    public int videoShowDriver = 5;
    public int audioPlayDriver = 3;
    public int audioRecordDriver = 3;
    public int videoOverlay = 1;
    public int enableAEC = 1;
    public int useHWCodec = 0;
    public int videorotatemode = 0;
    public int smoothPlayMode = 0;
    public int fixcolordeviation = 0;
    public int videoShowGPURender = 0;
}
