package com.dravelin.faceLiveSdk;

/** A camera frame for the liveness check: format (0 = NV21), size and pixel data. */
public class HSImage {
    public int format;
    public int width;
    public int height;
    public byte[] data;

    public HSImage(int format, int width, int height, byte[] data) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
