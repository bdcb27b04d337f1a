package com.dravelin.encoder;

/**
 * Told about a recording: started, each encoded frame (buffer, offset, length, timestamp, kind 0
 * audio / 1 video), and the finished file.
 */
public interface RecorderListener {
    void onRecordStarted();

    void onEncodeFrame(byte[] buffer, int offset, int length, long timestamp, int kind);

    void onRecordFinish(String path);
}
