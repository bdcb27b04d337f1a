/* Stand-in for the liveness engine's (JNA-bound native library) start parameters. */
package com.dravelin.live.vl.sdk;

public class THIDLiveParam {
    public int target, platform, faceMask, faceLight, closeMouth, minFace, maxFace;

    public THIDLiveParam(int target, int platform, int faceMask, int faceLight, int closeMouth, int minFace, int maxFace) {
        this.target = target;
        this.platform = platform;
        this.faceMask = faceMask;
        this.faceLight = faceLight;
        this.closeMouth = closeMouth;
        this.minFace = minFace;
        this.maxFace = maxFace;
    }
}
