/*
 * Holds the settings for one recording: the output path, whether audio is disabled, video frame
 * size, bit rate and frame rate, and audio sample rate, bitrate and channel layout. Every field is
 * public and also has a plain getter and setter, so callers may use either. Setters store any
 * value they are given without checks. VideoRecorder reads the path, the voice flag and the frame
 * size itself, and hands the whole object to both encoder constructors.
 */
package com.dravelin.encoder;

public class RecordParams {

    /**是否禁用录音*/
    public boolean voiceClose;
    /** 输出视频路径*/
    public String videoPath;
    /** 帧宽高*/
    public int frameWidth;

    /**
     * Paired with frameWidth under the comment above; VideoRecorder passes both with every NV21
     * frame it forwards to the video encoder.
     */
    public int frameHeight;
    /** 码率*/
    public int bitRate;
    /** 帧率*/
    public int frameRate;
    /** 音频采样率*/
    public int audioSampleRate;
    /** 音频码率*/
    public int audioBitrate;
    /*** 音频声道数 */
    public int audioChannelCount;
    /** 音频声道*/
    public int audioChannelConfig;

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioChannelConfig() {
        return audioChannelConfig;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isVoiceClose() {
        return voiceClose;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioChannelConfig(int audioChannelConfig) {
        this.audioChannelConfig = audioChannelConfig;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * When true, handleStartPusher starts no audio encoder and passes the flag on to the Muxer
     * constructor.
     */
    public void setVoiceClose(boolean voiceClose) {
        this.voiceClose = voiceClose;
    }
}
