/* Stand-in for the liveness engine's face check of one frame. */
package com.dravelin.live.vl.sdk;

public class THIDFaceInspector {
    /** 0 no face; the engine's face state codes otherwise. */
    public int faceType;
    public int faceNum;
    public THIDFaceRect faceRect = new THIDFaceRect();
}
