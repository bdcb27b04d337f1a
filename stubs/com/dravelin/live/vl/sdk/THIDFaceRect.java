/* Stand-in for the liveness engine's face rectangle. */
package com.dravelin.live.vl.sdk;

public class THIDFaceRect {
    public int x, y, width, height;
}
