/*
 * Stand-in for the liveness engine (a licensed native library reached through JNA). The engine
 * starts only with a license it accepts; this stand-in cannot verify the vendor's licenses, so
 * init always refuses with the license error (3), and detection answers "not started" (5). The
 * NV21 helpers (rotate, mirror, to RGB) need no license and do their work.
 */
package com.dravelin.live.vl.sdk;

public interface THIDLiveDetectLibrary {
    THIDLiveDetectLibrary INSTANCE = new THIDLiveDetectLibrary() {
        @Override
        public int init(String modelPath, String license, THIDLiveParam param) {
            return 3;
        }

        @Override
        public int uninit() {
            return 0;
        }

        @Override
        public void reset() {
        }

        @Override
        public boolean isLicenseTest() {
            return false;
        }

        @Override
        public int liveDetectFrame(byte[] rgb, int width, int height, int command, THIDFaceLiveResult result) {
            return 5;
        }

        @Override
        public int checkAction(THIDFaceInspector inspector, int action, int mode) {
            return 5;
        }

        @Override
        public void yuv420spRotate(byte[] src, int w, int h, int degree, int mirror) {
            byte[] out = new byte[w * h * 3 / 2];
            int d = ((degree % 360) + 360) % 360;
            int ow = d == 90 || d == 270 ? h : w, oh = d == 90 || d == 270 ? w : h;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int[] p = rotate(x, y, w, h, d);
                    int px = mirror == 1 ? ow - 1 - p[0] : p[0];
                    out[p[1] * ow + px] = src[y * w + x];
                }
            }
            for (int y = 0; y < h / 2; y++) {
                for (int x = 0; x < w / 2; x++) {
                    int[] p = rotate(x, y, w / 2, h / 2, d);
                    int px = mirror == 1 ? ow / 2 - 1 - p[0] : p[0];
                    int o = ow * oh + (p[1] * (ow / 2) + px) * 2, i = w * h + (y * (w / 2) + x) * 2;
                    out[o] = src[i];
                    out[o + 1] = src[i + 1];
                }
            }
            System.arraycopy(out, 0, src, 0, out.length);
        }

        private int[] rotate(int x, int y, int w, int h, int d) {
            switch (d) {
                case 90: return new int[]{h - 1 - y, x};
                case 180: return new int[]{w - 1 - x, h - 1 - y};
                case 270: return new int[]{y, w - 1 - x};
                default: return new int[]{x, y};
            }
        }

        @Override
        public void yuv420spFlip(byte[] src, int w, int h) {
            yuv420spRotate(src, w, h, 0, 1);
        }

        @Override
        public void yuv420sp2rgb(byte[] src, byte[] rgb, int w, int h) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int Y = (src[y * w + x] & 0xff) - 16, i = w * h + (y / 2) * w + (x & ~1);
                    int V = (src[i] & 0xff) - 128, U = (src[i + 1] & 0xff) - 128;
                    float c = 1.164f * Math.max(Y, 0);
                    int o = (y * w + x) * 3;
                    rgb[o] = clamp(c + 1.596f * V);
                    rgb[o + 1] = clamp(c - 0.813f * V - 0.391f * U);
                    rgb[o + 2] = clamp(c + 2.018f * U);
                }
            }
        }

        private byte clamp(float v) {
            return (byte) Math.max(0, Math.min(255, Math.round(v)));
        }
    };

    int init(String modelPath, String license, THIDLiveParam param);

    int uninit();

    void reset();

    boolean isLicenseTest();

    int liveDetectFrame(byte[] rgb, int width, int height, int command, THIDFaceLiveResult result);

    int checkAction(THIDFaceInspector inspector, int action, int mode);

    /** Rotates NV21 data in place by degree (mirror 1 also flips it left to right). */
    void yuv420spRotate(byte[] src, int w, int h, int degree, int mirror);

    void yuv420spFlip(byte[] src, int w, int h);

    void yuv420sp2rgb(byte[] src, byte[] rgb, int w, int h);
}
