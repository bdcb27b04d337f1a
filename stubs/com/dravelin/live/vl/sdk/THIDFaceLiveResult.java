/* Stand-in for the liveness engine's result of one frame (data is native memory in the engine). */
package com.dravelin.live.vl.sdk;

public class THIDFaceLiveResult {
    /** Native image memory: read with getByteArray. */
    public static class Memory {
        private final byte[] bytes;

        Memory(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getByteArray(long offset, int length) {
            byte[] out = new byte[length];
            System.arraycopy(bytes, (int) offset, out, 0, Math.min(length, bytes.length - (int) offset));
            return out;
        }
    }

    public THIDFaceInspector faceInspector = new THIDFaceInspector();
    /** 0 not decided, 1 live, 2 not live. */
    public int liveState;
    public float liveScore;
    public int width, height;
    public Memory data;
}
