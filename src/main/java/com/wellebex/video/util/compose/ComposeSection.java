/*
 * Describes one audio section by its media type, file paths, time span and per-format audio
 * parameters. It holds public fields only, with no logic.
 */
package com.wellebex.video.util.compose;

/****
 * 合成多段音频
 */
public class ComposeSection {

    public static final int MEDIA_PCM = 0;
    public static final int MEDIA_MP3 = 1;
    public static final int MEDIA_MP3_ASSETS = 2;

    /**
     * This holds one of the MEDIA_ constants, and a new section defaults to PCM.
     */
    public long mediaType = MEDIA_PCM;

    public String sourcePath;
    public String sdcardPath;
    public String pcmSdcardPath;

    public String assetFolder;

    public long startTime;
    public long endTime;

    //mp3
    public int mp3Channels;
    public int mp3SampleRate;
    public int batchSampleNumber;

    //mp4 audio
    public int mp4Channels;
    public int mp4AudioSampleBytes;
    public int mp4SampleRate;
}
