/*
 * Stand-in for the platform's audio decoder under Robolectric, which has none: its MediaPlayer
 * plays only sources it has been told about. This shadow of MediaPlayer (listed in
 * robolectric.properties) tells it about MP3 sources given by descriptor (the app's assets): their
 * length is read from their MPEG audio layer III frame headers, and the player plays for that
 * long. Other sources are left to Robolectric's player, which refuses them.
 */
package com.wellebex.wordsPlay;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@Implements(MediaPlayer.class)
public class ShadowMp3MediaPlayer extends ShadowMediaPlayer {
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // the descriptor stays open for the caller: the stream is not closed
        ByteBuffer bytes = ByteBuffer.allocate((int) length);
        new FileInputStream(fd).getChannel().read(bytes, offset);
        learn(DataSource.toDataSource(fd, offset, length), bytes.array());
        super.setDataSource(fd, offset, length);
    }

    private static void learn(DataSource source, byte[] data) {
        int ms = durationMs(data);
        if (ms >= 0) {
            addMediaInfo(source, new MediaInfo(ms, 0));
        }
    }

    /** The play time of the MP3 frames from the start of data (after an ID3v2 tag); -1 when none. */
    static int durationMs(byte[] b) {
        int pos = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        double ms = 0;
        int frames = 0;
        while (pos + 4 <= b.length) {
            int h = (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
            int version = h >>> 19 & 3, layer = h >>> 17 & 3, kbpsIndex = h >>> 12 & 15, rateIndex = h >>> 10 & 3;
            // frame sync, layer III, a known version, bit rate and sample rate
            if (h >>> 21 != 0x7ff || layer != 1 || version == 1 || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
                break;
            }
            boolean mpeg1 = version == 3;
            int rate = MPEG1_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int samples = mpeg1 ? 1152 : 576;
            pos += samples / 8 * (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[kbpsIndex] * 1000 / rate + (h >>> 9 & 1);
            ms += samples * 1000.0 / rate;
            frames++;
        }
        return frames == 0 ? -1 : (int) Math.round(ms);
    }
}
