/*
 * Builds a new MP4 from a recorded MP4 by keeping its video samples and rebuilding its audio
 * track, with each supplied audio section inserted at its time offset and the recording's own
 * audio copied into the gaps between sections. On its own thread, run copies asset-backed sections
 * to storage, opens the source MP4 with one MediaExtractor and a MediaMuxer whose tracks mirror
 * the source, and then handles each section in turn: it decodes and resamples the section to the
 * source audio's rate and channels, encodes it to AAC into the muxer, and copies source audio up
 * to the next section's start. Video samples are copied last, after which the muxer is stopped and
 * the callback receives the output path. Section times are milliseconds relative to
 * recordStartTime and become microsecond presentation times by multiplying by 1000. The shared
 * extractor, muxer, track indices, target audio format and sectionWriteFailed flag carry state
 * between these steps, so initMuxer must run before any write method.
 */
package com.wellebex.video.util.compose;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brivinix.util.LogUtil;
import com.wellebex.hsrecorder.util.ResampleUtils;
import com.wellebex.video.util.RecordMediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Single-use worker thread: all media work and both callback outcomes happen on this thread, and
 * its fields are filled step by step during run rather than in the constructor.
 */
public class ComposeThread extends Thread {
    private static final String TAG = "ComposeThread";

    private Context context;
    private ComposeInfo info;
    private VideoCompose.VideoComposeCallback callback;
    private ComposeState composeState;

    private String desPath;

    /**
     * One extractor over the source MP4, shared by the audio and video copy loops; its read
     * position carries over from one writeAudioTrack call to the next.
     */
    private MediaExtractor mp4Extractor;
    private int videoTrackId;
    private int audioTrackId;

    private MediaMuxer muxer;
    /**
     * Muxer track indices returned by addTrack, kept apart from the extractor's track indices
     * because the two numberings need not match.
     */
    private int muxerVideoTrackId;
    private int muxerAudioTrackId;
    /**
     * Default sizes for the copy buffers, replaced by the source track's KEY_MAX_INPUT_SIZE when
     * it declares one; each buffer adds 1024 bytes of headroom.
     */
    private int maxVideoSampleSize = 1024 * 1024;
    private int maxAudioSampleSize = 256 * 1024 ;
    /**
     * Target PCM shape for every section; the constructor defaults are 16000 Hz mono and are
     * overwritten by initMuxer with the source MP4's audio rate and channel count.
     */
    private int audioSampleRate;
    private int audioBitFormat;
    private int audioChannels;
    /**
     * AAC-LC format built from the source audio's rate and channels, used to create the encoders
     * for inserted sections.
     */
    private MediaFormat mp4AudioFormat;
    /**
     * Set by writePcmSection or writeMp3Section when they catch an IOException, and checked by run
     * right after each section write.
     */
    private boolean sectionWriteFailed;

    public ComposeThread(Context context, ComposeInfo info, VideoCompose.VideoComposeCallback callback, ComposeState state) {
        this.context = context;
        this.info = info;
        this.callback = callback;
        this.composeState = state;

        // These defaults hold only if the source MP4 omits rate or channel count, since initMuxer
        // overwrites both when present.
        this.audioBitFormat = AudioFormat.ENCODING_PCM_16BIT;
        this.audioSampleRate = 16000;
        this.audioChannels = 1;
    }

    @Override
    public void run() {
        LogUtil.info(TAG, "run: start recordStartTime = " + info.recordStartTime);

        // Asset-backed sections must be on storage before anything is extracted, so a copy failure
        // ends the run before the muxer or output file exists.
        boolean fileCopyRet = doFileCopy(info, context);

        if (!fileCopyRet) {
            callback.onComposeFailure("file copy err");
            return;
        }

        // start muxer
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        // desPath must be set before initMuxer, which opens the MediaMuxer on this path.
        desPath = RecordMediaUtils.genVideoPath(context, fileName);
        initMuxer();
        // initMuxer signals its own failure by leaving mp4Extractor null, so this check covers an
        // open or setDataSource IOException.
        if (mp4Extractor == null) {
            callback.onComposeFailure("muxer init err");
            return;
        }
        // Only the audio track is selected here, so the writeAudioTrack calls inside the loop read
        // audio samples alone, in time order, picking up where the previous call stopped.
        mp4Extractor.selectTrack(audioTrackId);

        // resample each section and write it between the original audio parts
        if (info.sections != null && info.sections.size() > 0) {
            for (int i = 0; i < info.sections.size(); i++) {
                ComposeSection section = info.sections.get(i);
                // The target format is the source MP4's audio rate and channels with 2 bytes per
                // sample, so decoded sections match the audio they are interleaved with; this call
                // may also move section.startTime and switch section.mediaType to 0.
                if (!doResampleAndTimeAdjust(context, audioSampleRate, audioChannels, 2, section)) {
                    releaseAfterFailure();
                    callback.onComposeFailure("resample err");
                    return;
                }
                // mediaType 1: compressed audio file, otherwise resampled pcm
                if (section.mediaType == 1) {
                    // Example: a section starting at 8000 ms with recordStartTime 5000 ms gives
                    // ptsOffset = 3000 * 1000 = 3,000,000 microseconds.
                    long ptsOffset = (section.startTime - info.recordStartTime) * 1000;
                    writeMp3Section(section, ptsOffset, i == 0);
                } else {
                    long ptsOffset = (section.startTime - info.recordStartTime) * 1000;
                    writePcmSection(section, ptsOffset, i == 0);
                }
                if (sectionWriteFailed) {
                    releaseAfterFailure();
                    callback.onComposeFailure("section write err");
                    return;
                }

                // After section i is written, this copies the source audio from the end of section
                // i up to the start of section i + 1, or to the end of the file for the last
                // section.
                writeAudioTrack(info, i);
            }
        } else {
            // With no sections, index 0 and size 0 leave both bounds open, so the whole source
            // audio track is copied unchanged.
            writeAudioTrack(info, 0);
        }

        // Video goes last, after every audio sample has been written, and copies all video samples
        // with their original timestamps.
        writeVideoTrack();
        releaseMuxer();
        callback.onComposeSuccess(desPath);
        LogUtil.info(TAG, "run: end");
    }

    private void releaseMuxer() {
        // stop must come before release so the MP4 is finalized; it is only used on the success
        // path, after start has run in initMuxer.
        muxer.stop();
        muxer.release();
        mp4Extractor.release();
    }

    /**
     * Failure path teardown: the muxer is released without stop, and an IllegalStateException from
     * release is logged, not thrown, so the extractor is still released.
     */
    private void releaseAfterFailure() {
        try {
            muxer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mp4Extractor.release();
    }

    /**
     * Copies source audio samples whose time lies strictly between the end of section index and
     * the start of section index + 1. Example: recordStartTime 5000, section 0 ending at 7000 and
     * section 1 starting at 9000 give min 2,000,000 and max 4,000,000 microseconds.
     */
    private void writeAudioTrack(ComposeInfo info, int index) {
        LogUtil.info(TAG, "writeAudioTrack: enter");
        int size = info.sections != null ? info.sections.size() : 0;
        // An index past the last section has no gap to fill, so nothing is read and the extractor
        // position is left unchanged.
        if (size > 0 && index >= size) {
            return;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(maxAudioSampleSize + 1024);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Bounds are in microseconds and exclusive, so a sample at exactly min or max is skipped.
        // Without a next section, max stays Long.MAX_VALUE, so every later sample is copied.
        long min = Integer.MIN_VALUE;
        long max = Long.MAX_VALUE;

        ComposeSection curSection = null;
        ComposeSection nextSection = null;
        if (index < size) {
            curSection = info.sections.get(index);
        }
        if (index + 1 < size) {
            nextSection = info.sections.get(index + 1);
        }

        if (curSection != null) {
            min = (curSection.endTime - info.recordStartTime) * 1000;
        }
        if (nextSection != null) {
            max = (nextSection.startTime - info.recordStartTime) * 1000;
        }
        LogUtil.info(TAG, "writeAudioTrack: min = " + min + " max = " + max);

        while (true) {
            // readSampleData writes from position 0, and the rewind after it resets the position
            // again so writeSampleData sees the sample from its start.
            byteBuffer.rewind();
            int sampleSize = mp4Extractor.readSampleData(byteBuffer, 0);
            if (sampleSize < 0) {
                break;
            }

            long sampleTime = mp4Extractor.getSampleTime();
            bufferInfo.size = sampleSize;
            bufferInfo.flags = mp4Extractor.getSampleFlags();
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs = sampleTime;

            byteBuffer.rewind();
            // Samples at or before min lie under the inserted section and are skipped, yet they
            // are still advanced past so that later calls start after them.
            if (sampleTime > min && sampleTime < max) {
                muxer.writeSampleData(muxerAudioTrackId, byteBuffer, bufferInfo);
            }
            mp4Extractor.advance();

            // The first sample past max is consumed without being written; the next call's min is
            // the next section's end, which is later still, so that sample would be skipped there
            // anyway.
            if (sampleTime > max) {
                break;
            }
        }

        LogUtil.info(TAG, "writeAudioTrack: exit");
    }

    /**
     * Encodes one resampled PCM file to AAC and writes it into the muxer's audio track at
     * ptsOffset, then deletes the PCM file. It alternates between feeding input buffers and
     * draining output until the encoder signals end of stream or 2000 ms pass after input end.
     */
    private void writePcmSection(ComposeSection section, long ptsOffset, boolean isFirst) {
        LogUtil.info(TAG, "writePcmSection: enter ptsOffset = " + ptsOffset + " sdcardPath = " + section.sdcardPath);

        MediaCodec mediaCodec = null;
        InputStream inputStream = null;
        try {
            mediaCodec = MediaCodec.createEncoderByType(mp4AudioFormat.getString(MediaFormat.KEY_MIME));

            // A fresh AAC-LC format at the target rate and channels, with an 8192-byte input
            // limit, rather than mp4AudioFormat with its 32768 limit.
            MediaFormat outputFormat = MediaFormat.createAudioFormat(
                        mp4AudioFormat.getString(MediaFormat.KEY_MIME), audioSampleRate, audioChannels);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);

            mediaCodec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            inputStream = new FileInputStream(section.pcmSdcardPath);
            // Forces 1024 frames per read, which overrides the value doResampleAndTimeAdjust
            // stored; for mono 16-bit that is a 2048-byte read buffer.
            section.batchSampleNumber = 1024;
            byte[] bytes = new byte[section.batchSampleNumber * section.mp4Channels * section.mp4AudioSampleBytes];
            boolean isInputCompleted = false;
            boolean isOutputCompleted = false;
            long totalPts = 0;
            int totalSize = 0;
            // the first section is padded with silence instead of shifting its pts
            long basePts = isFirst ? 0 : ptsOffset;

            long mOutputStartTimeMillis = 0;
            long mMaxWaitTimeMillis = 2000;

            while (!isOutputCompleted) {
                while (!isInputCompleted) {
                    // With a 10 ms timeout and no free input buffer, control leaves the feed loop
                    // so the encoder output can be drained and buffers freed.
                    int availableInPutBufferIndex = mediaCodec.dequeueInputBuffer(10000);
                    if (availableInPutBufferIndex < 0) {
                        break;
                    }

                    ByteBuffer inByteBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        inByteBuffer = mediaCodec.getInputBuffer(availableInPutBufferIndex);
                    }
                    inByteBuffer.position(0);

                    // delayPts is how much silence is still missing before ptsOffset; it only
                    // drives padding for the first section, whose totalPts starts at 0.
                    long delayPts = ptsOffset - totalPts;

                    if (isFirst && delayPts >= 1000) {
                        // The delay goes from microseconds to milliseconds, times samples per
                        // millisecond, times 2 bytes, capped at the buffer size. Example:
                        // 3,000,000 microseconds at 16000 Hz gives 3000 * 16 * 2 = 96,000 bytes,
                        // so several buffers are filled before the real PCM starts.
                        int fillSize = (int) Math.min(delayPts / 1000 * audioSampleRate / 1000 * 2, inByteBuffer.limit());
                        LogUtil.info(TAG, "writePcmSection: fillSize = " + fillSize + " totalPts = " + totalPts);

                        // A new byte array is all zeros, which is 16-bit PCM silence.
                        byte[] tmpArr = new byte[fillSize];
                        inByteBuffer.put(tmpArr, 0, tmpArr.length);
                        mediaCodec.queueInputBuffer(availableInPutBufferIndex, 0, fillSize, totalPts, 0);

                        totalSize += fillSize;
                    } else {
                        int size = inputStream.read(bytes);
                        totalSize += size;

                        // A read of 0 or -1 ends input: an empty end-of-stream buffer is queued
                        // and the 2000 ms output wait starts from here.
                        if (size <= 0) {
                            mOutputStartTimeMillis = System.currentTimeMillis();
                            isInputCompleted = true;
                            mediaCodec.queueInputBuffer(availableInPutBufferIndex,
                                        0,
                                        0,
                                        0,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        }

                        inByteBuffer.put(bytes, 0, size);
                        // For the first section basePts is 0 and totalPts already includes the
                        // silence; for later sections totalPts starts at 0 and basePts shifts the
                        // audio to ptsOffset.
                        mediaCodec.queueInputBuffer(availableInPutBufferIndex, 0, size,  totalPts + basePts, 0);
                    }

                    // totalPts is recomputed from the cumulative byte count, not summed per
                    // buffer, so rounding does not build up. Example: 96,000 bytes mono 16-bit at
                    // 16000 Hz is 48,000 frames, or 3,000,000 microseconds.
                    int framesInLocalBuffer = totalSize / section.mp4Channels / section.mp4AudioSampleBytes;
                    totalPts = framesInLocalBuffer * 1000000L / section.mp4SampleRate;
                }

                // drain encoder output into the muxer
                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int availableOutputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    // Before input ends, an empty output sends control back to feeding; after it
                    // ends, the loop keeps polling until end of stream or a 2000 ms timeout.
                    if (availableOutputBufferIndex < 0) {
                        if (!isInputCompleted) {
                            break;
                        } else if (System.currentTimeMillis() - mOutputStartTimeMillis > mMaxWaitTimeMillis) {
                            isOutputCompleted = true;
                            break;
                        }
                        continue;
                    }

                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        LogUtil.info(TAG, "decode: out sample end");
                        mediaCodec.releaseOutputBuffer(availableOutputBufferIndex, false);
                        isOutputCompleted = true;
                        break;
                    }

                    ByteBuffer outByteBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outByteBuffer = mediaCodec.getOutputBuffer(availableOutputBufferIndex);
                    }

                    // Codec-config output carries the AAC setup data, not audio, so it is not
                    // written as a sample; the muxer already has the track format from the source
                    // MP4.
                    if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        muxer.writeSampleData(muxerAudioTrackId, outByteBuffer, bufferInfo);
                    }

                    mediaCodec.releaseOutputBuffer(availableOutputBufferIndex, false);
                }
            }

            inputStream.close();
            mediaCodec.stop();
            mediaCodec.release();
            // The resampled PCM file is only a temporary for this section, so it is removed once
            // encoded.
            new File(section.pcmSdcardPath).delete();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "writePcmSection: err " + e.getMessage());
            sectionWriteFailed = true;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (mediaCodec != null) {
                mediaCodec.release();
            }
        }
        LogUtil.info(TAG, "writePcmSection: exit");
    }

    /**
     * Decodes a compressed audio file and re-encodes it to AAC into the muxer's audio track. Three
     * loops run in turn: extractor to decoder, decoder output or silence to encoder, and encoder
     * to muxer. Ends on encoder end of stream or when 2000 ms pass after the encoder was told to
     * finish.
     */
    private void writeMp3Section(ComposeSection section, long ptsOffset, boolean isFirst) {
        LogUtil.info(TAG, "writeMp3Section: enter ptsOffset = " + ptsOffset + " sdcardPath = " + section.sdcardPath);
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        try {
            extractor.setDataSource(section.sdcardPath);

            // The first track whose MIME type starts with audio is used, and its format configures
            // the decoder.
            int audioTrackId = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);

                if (!mimeType.startsWith("audio")) {
                    continue;
                }

                audioTrackId = i;
                break;
            }
            extractor.selectTrack(audioTrackId);

            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null,0);
            decoder.start();

            encoder = MediaCodec.createEncoderByType(mp4AudioFormat.getString(MediaFormat.KEY_MIME));
            encoder.configure(mp4AudioFormat, null, null,MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            long mOutputStartTimeMillis = 0;
            long mEncodeEndTimeMillis = 0;
            long mMaxWaitTimeMillis = 2000;

            long ptsOffsetVal = 0;
            long fillPts = 0;
            long fillSize = 0;

            // the first section is padded with silence before the decoded audio
            if (isFirst) {
                ptsOffsetVal = ptsOffset;
                ptsOffset = 0;
            }

            // An encoder input buffer index is kept across passes, so one that was dequeued while
            // no decoder output was ready is reused next time and not dequeued again.
            int inputEncoderId = -1;
            boolean isEncodeEnd = false;
            boolean isDecodeEnd = false;
            boolean isInputEnd = false;

            while (!isDecodeEnd) {
                while (! isInputEnd) {
                    int decoderInputBufferIndex = decoder.dequeueInputBuffer(10000);
                    if (decoderInputBufferIndex < 0) {
                        break;
                    }

                    ByteBuffer inByteBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        inByteBuffer = decoder.getInputBuffer(decoderInputBufferIndex);
                    }

                    int sampleSize = extractor.readSampleData(inByteBuffer, 0);
                    if (sampleSize < 0) {
                        decoder.queueInputBuffer(decoderInputBufferIndex,
                                    0,
                                    0,
                                    0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        LogUtil.info(TAG, "decode: read sample end sampleSize = " + sampleSize);
                        mOutputStartTimeMillis = System.currentTimeMillis();
                        isInputEnd = true;
                        break;
                    } else {
                        long presentationTimeUs = 0;
                        // Time and flags are read before the extractor advances, so each queued
                        // buffer carries its own sample's time and flags. Negative flags mean no
                        // sample is available, so end of stream is sent instead.
                        presentationTimeUs = extractor.getSampleTime();

                        int flags = extractor.getSampleFlags();
                        extractor.advance();
                        if (flags < 0) {
                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            LogUtil.info(TAG, "decode: read sample end flag = " + flags);
                            mOutputStartTimeMillis = System.currentTimeMillis();
                            isInputEnd = true;
                            break;
                        }

                        inByteBuffer.rewind();
                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, sampleSize, presentationTimeUs, flags);
                    }
                }

                while (!isEncodeEnd) {
                    // Only dequeue a new encoder input buffer when the previous one has been
                    // queued, which resets the index to -1.
                    if (inputEncoderId < 0) {
                        inputEncoderId = encoder.dequeueInputBuffer(10000);
                    }

                    if (inputEncoderId < 0) {
                        inputEncoderId = -1;
                        break;
                    }

                    ByteBuffer inBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        inBuffer = encoder.getInputBuffer(inputEncoderId);
                    }
                    inBuffer.position(0);

                    if (isFirst && ptsOffsetVal - fillPts >= 1000) {
                        LogUtil.info(TAG, "writeMp3Section: inBuffer.limit() = " + inBuffer.limit() + " ptsOffset = " + ptsOffset);
                        // Same microseconds-to-bytes rule as in writePcmSection, applied to the
                        // silence still missing. Example: offset 3,000,000 at 16000 Hz and a
                        // 32768-byte buffer give fills of 32768, 32768 and 30464 bytes, with
                        // fillPts reaching 1,024,000, 2,048,000 and then 3,000,000.
                        int size = (int) Math.min((ptsOffsetVal - fillPts) / 1000 * audioSampleRate / 1000 * 2, inBuffer.limit());
                        LogUtil.info(TAG, "writeMp3Section: fillSize = " + size + " fillPcmPts = " + fillPts);

                        byte[] tmpArr = new byte[size];
                        inBuffer.put(tmpArr, 0 , tmpArr.length);
                        encoder.queueInputBuffer(inputEncoderId, 0, size, fillPts, 0);

                        long currentSize = fillSize + size;
                        // fillPts is rebuilt from the total silence bytes at 2 bytes per sample,
                        // so every fill buffer starts where the previous one ended.
                        long totalPtsDuration = 1000000 * currentSize / 2 / audioSampleRate;
                        fillPts = totalPtsDuration;
                        fillSize = currentSize;
                        inputEncoderId = -1;
                        continue;
                    }

                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int decoderOutputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
                    if (decoderOutputBufferIndex < 0) {
                        // With no decoder output, control waits unless input has ended and 2000 ms
                        // have passed, in which case the encoder is told to finish.
                        if (!isInputEnd || System.currentTimeMillis() - mOutputStartTimeMillis <= mMaxWaitTimeMillis) {
                            break;
                        }
                        mEncodeEndTimeMillis = System.currentTimeMillis();
                        encoder.queueInputBuffer(inputEncoderId,
                                    0,
                                    0,
                                    0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEncodeEnd = true;
                        inputEncoderId = -1;
                        break;
                    }

                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        LogUtil.info(TAG, "decode: out sample end");
                        mEncodeEndTimeMillis = System.currentTimeMillis();
                        encoder.queueInputBuffer(inputEncoderId,
                                    0,
                                    0,
                                    0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        decoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                        isEncodeEnd = true;
                        inputEncoderId = -1;
                        break;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ByteBuffer outBuffer = decoder.getOutputBuffer(decoderOutputBufferIndex);
                        // The decoded PCM is copied into the held encoder input buffer and then
                        // queued with the decoder's offset, size and flags.
                        encoder.getInputBuffer(inputEncoderId).put(outBuffer);
                    }

                    encoder.queueInputBuffer(inputEncoderId,
                                bufferInfo.offset,
                                bufferInfo.size,
                                bufferInfo.presentationTimeUs + ptsOffsetVal,
                                bufferInfo.flags);

                    decoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                    inputEncoderId = -1;
                }

                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outPutMediary4XSettingsIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
                    if (outPutMediary4XSettingsIndex < 0) {
                        // Before the encoder has been told to finish, an empty output returns
                        // control to the decoder loops; after that, polling continues until end of
                        // stream or 2000 ms.
                        if (!isEncodeEnd) {
                            break;
                        } else if (System.currentTimeMillis() - mEncodeEndTimeMillis > mMaxWaitTimeMillis) {
                            isDecodeEnd = true;
                            break;
                        }
                        continue;
                    }

                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        LogUtil.info(TAG, "decode: out sample end");
                        encoder.releaseOutputBuffer(outPutMediary4XSettingsIndex, false);
                        isDecodeEnd = true;
                        break;
                    }

                    ByteBuffer outBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outBuffer = encoder.getOutputBuffer(outPutMediary4XSettingsIndex);
                    }

                    // Adds ptsOffset, which is the section offset for later sections and 0 for the
                    // first section, whose times were shifted at encoder input.
                    long mp4Pts = bufferInfo.presentationTimeUs + ptsOffset;
                    bufferInfo.presentationTimeUs = mp4Pts;
                    muxer.writeSampleData(muxerAudioTrackId, outBuffer, bufferInfo);

                    encoder.releaseOutputBuffer(outPutMediary4XSettingsIndex, false);
                }
            }

            extractor.release();
            decoder.stop();
            decoder.release();
            encoder.stop();
            encoder.release();

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.info( TAG, "writeMp3Section: err " + e.getMessage());
            sectionWriteFailed = true;
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
        }

        LogUtil.info( TAG, "writeMp3Section: exit");
    }

    /**
     * Selects the video track on the shared extractor and writes every remaining sample to the
     * muxer's video track with its source timestamp and flags.
     */
    private void writeVideoTrack() {
        LogUtil.info(TAG, "writeVideoTrack: enter");
        mp4Extractor.selectTrack(videoTrackId);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(maxVideoSampleSize + 1024);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            byteBuffer.rewind();
            int sampleSize = mp4Extractor.readSampleData(byteBuffer, 0);
            if (sampleSize < 0) {
                break;
            }

            long sampleTime = mp4Extractor.getSampleTime();
            bufferInfo.size = sampleSize;
            bufferInfo.flags = mp4Extractor.getSampleFlags();
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs = sampleTime;

            byteBuffer.rewind();
            muxer.writeSampleData(muxerVideoTrackId, byteBuffer, bufferInfo);
            mp4Extractor.advance();
        }
        LogUtil.info(TAG, "writeVideoTrack: exit");
    }

    /**
     * 初始化复用器
     */
    private void initMuxer() {
        LogUtil.info(TAG, "initMuxer: desPath = " + desPath);
        try {
            muxer = new MediaMuxer(desPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mp4Extractor = new MediaExtractor();
            mp4Extractor.setDataSource(info.sourceMp4Path);
            int count = mp4Extractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                MediaFormat mediaFormat = mp4Extractor.getTrackFormat(i);
                String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
                LogUtil.info(TAG, "initMuxer: mimeType = " + mimeType);
                if (mimeType.startsWith("audio")) {
                    audioTrackId = i;

                    if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }

                    if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        audioChannels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }

                    // The source audio format is passed through, so copied source samples need no
                    // re-encoding and encoded sections must match its rate and channels.
                    muxerAudioTrackId = muxer.addTrack(mediaFormat);

                    if (mediaFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxAudioSampleSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    }

                    // Build the AAC-LC encoder format for inserted sections from the rate and
                    // channels just read.
                    MediaFormat outputFormat = MediaFormat.createAudioFormat(
                                MediaFormat.MIMETYPE_AUDIO_AAC, audioSampleRate, audioChannels);
                    outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
                    outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32768);
                    mp4AudioFormat = outputFormat;

                } else if (mimeType.startsWith("video")) {
                    videoTrackId = i;
                    muxerVideoTrackId = muxer.addTrack(mediaFormat);
                    if (mediaFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxVideoSampleSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    }
                }
            }
            muxer.start();
        } catch (IOException e) {
            e.printStackTrace();
            if (muxer != null) {
                muxer.release();
            }
            // Nulling the extractor is how run learns that initialization failed.
            if (mp4Extractor != null) {
                mp4Extractor.release();
                mp4Extractor = null;
            }
        }
    }

    /**
     * 将素材目录中的音频复制到本地存储
     */
    private static boolean doFileCopy(ComposeInfo info, Context context) {
        if (info.sections == null) {
            return true;
        }
        for (ComposeSection section : info.sections) {
            // only mediaType 2 sections come from the assets
            if (section.mediaType != 2) {
                section.sdcardPath = section.sourcePath;
                continue;
            }

            String desFilePath = RecordMediaUtils.genVideoPath(context, section.sourcePath);
            File desFile = new File(desFilePath);
            if (!desFile.exists()) {
                String srcFilePath = section.sourcePath;
                if (!TextUtils.isEmpty(section.assetFolder)) {
                    srcFilePath = section.assetFolder + "/" + section.sourcePath;
                }
                boolean ret = RecordMediaUtils.assetCopyToSDCard(context, srcFilePath, desFile.getAbsolutePath());
                if (!ret) {
                    LogUtil.info( TAG, "doAudioComposer: file copy err");
                    return false;
                }
            }

            section.sdcardPath = desFilePath;
            section.mediaType = 1;
        }

        return true;
    }

    /**
     * Sets the section's target rate, channels and sample width, and moves startTime to endTime
     * minus the file's duration. If the source rate or channels differ, it decodes the first audio
     * track to a temporary PCM file and resamples that into the section's PCM file. It returns
     * false when the file lacks rate or channel count or an IOException occurs.
     */
    private boolean doResampleAndTimeAdjust(Context context, int desSampleRate, int desChannels, int desBytes, ComposeSection section) {
        LogUtil.info(TAG, "doResample: start");

        section.mp4SampleRate = desSampleRate;
        section.mp4Channels = desChannels;
        section.mp4AudioSampleBytes = desBytes;

        long currentTimeMillis = System.currentTimeMillis();

        String srcFileName = "audio_" + currentTimeMillis + ".pcm";
        // Adding 1 ms to the second name keeps the raw and resampled files apart within one call.
        String desFileName = "audio_" + (currentTimeMillis + 1) + ".pcm";

        String srcFilePath = RecordMediaUtils.getCachePath(context, srcFileName);
        String desFilePath = RecordMediaUtils.getCachePath(context, desFileName);
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(section.sdcardPath);

            MediaFormat format = null;
            int audioTrackId = -1;
            int srcChannels = -1;
            int srcSampleRate =  -1;
            long durationUs = 0;
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                format = mediaExtractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                LogUtil.info(TAG, "doResample: mimeType = " + mimeType);
                if (!mimeType.startsWith("audio")) {
                    continue;
                }
                audioTrackId = i;
                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)){
                    srcChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    srcSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }

                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = format.getLong(MediaFormat.KEY_DURATION);
                }
                break;
            }

            if (durationUs > 0) {
                // Times here are milliseconds, so the duration is divided by 1000. Example:
                // endTime 9000 and duration 2,500,000 microseconds give startTime 6500.
                section.startTime = section.endTime - durationUs / 1000;
            }

            if (srcChannels == -1 || srcSampleRate == -1) {
                mediaExtractor.release();
                return false;
            }

            // When the source already matches the target, nothing is decoded and mediaType is left
            // as it was, so run writes the file through writeMp3Section when mediaType is 1.
            if (srcChannels == desChannels
                        && srcSampleRate == desSampleRate
                        && 2 == desBytes) {
                mediaExtractor.release();
                return true;
            } else {
                mediaExtractor.selectTrack(audioTrackId);
            }

            MediaCodec mediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            mediaCodec.configure(format, null, null,0);
            mediaCodec.start();

            FileOutputStream fos = new FileOutputStream(srcFilePath);
            boolean isInputEnd = false;
            boolean isOutputEnd = false;

            long mOutputStartTimeMillis = 0;
            long mMaxWaitTimeMillis = 2000;

            int limit = 0;
            byte[] buf = null;
            while (!isOutputEnd) {
                while (! isInputEnd) {
                    int inputIndex = mediaCodec.dequeueInputBuffer(10000);
                    if (inputIndex < 0) {
                        break;
                    }

                    ByteBuffer buffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        buffer = mediaCodec.getInputBuffer(inputIndex);
                    }

                    int sampleSize = mediaExtractor.readSampleData(buffer, 0);
                    int flags = mediaExtractor.getSampleFlags();
                    if (sampleSize < 0) {
                        mediaCodec.queueInputBuffer(inputIndex,
                                    0,
                                    0,
                                    0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        LogUtil.info(TAG, "decode: read sample end sampleSize = " + sampleSize);
                        mOutputStartTimeMillis = System.currentTimeMillis();
                        isInputEnd = true;
                        break;
                    } else {
                        long presentationTimeUs = 0;
                        mediaExtractor.advance();
                        presentationTimeUs = mediaExtractor.getSampleTime();

                        if (flags < 0) {
                            mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            LogUtil.info(TAG, "decode: read sample end flag = " + flags);
                            mOutputStartTimeMillis = System.currentTimeMillis();
                            isInputEnd = true;
                            break;
                        }

                        buffer.rewind();
                        mediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, flags);
                    }
                }

                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000);
                    if (outputIndex < 0) {
                        // Input end plus 2000 ms without output ends decoding even if no
                        // end-of-stream buffer arrives.
                        if (isInputEnd && System.currentTimeMillis() - mOutputStartTimeMillis > mMaxWaitTimeMillis) {
                            isOutputEnd = true;
                        }
                        break;
                    }

                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        LogUtil.info(TAG, "decode: out sample end");
                        mediaCodec.releaseOutputBuffer(outputIndex, false);
                        isOutputEnd = true;
                        break;
                    }

                    // Frames per output buffer, assuming 16-bit decoded samples; the copy buffer
                    // only grows when a larger output appears, and the largest count is kept.
                    int currentLimit = bufferInfo.size / srcChannels / 2;
                    if (currentLimit > limit) {
                        buf = new byte[bufferInfo.size];
                        limit = currentLimit;
                    }

                    if (bufferInfo.size > 0) {
                        ByteBuffer buffer = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buffer = mediaCodec.getOutputBuffer(outputIndex);
                        }

                        buffer.position(bufferInfo.offset);
                        buffer.get(buf, 0 , bufferInfo.size);
                        fos.write(buf, 0, bufferInfo.size);
                    }
                    mediaCodec.releaseOutputBuffer(outputIndex, false);
                }
            }
            mediaCodec.stop();
            mediaCodec.release();
            fos.flush();
            fos.close();
            mediaExtractor.release();

            // Resampling runs only after the decoded PCM file is flushed and closed.
            doResample(srcSampleRate, desSampleRate, srcChannels, desChannels, srcFilePath, desFilePath);
            section.mp3SampleRate = srcSampleRate;
            section.mp3Channels = srcChannels;
            section.batchSampleNumber = limit;
            section.pcmSdcardPath = desFilePath;
            // mediaType 0 makes run encode the section with writePcmSection from pcmSdcardPath.
            section.mediaType = 0;
            new File(srcFilePath).delete();
            LogUtil.info(TAG, "doResample: end srcFilePath = " + srcFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "doResample: err " + e.getMessage());
            mediaExtractor.release();
            return false;
        }

        LogUtil.info(TAG, "doResample: exit");
        return true;
    }

    /**
     * Streams the raw PCM file through a native resampler in 8192-byte reads and writes each
     * converted batch to the destination file, deleting an existing destination first. The context
     * handle is created once for the whole file and released after the loop.
     */
    private void doResample(int srcSampleRate, int desSampleRate, int srcChannels, int desChannels, String srcFilePath, String desFilePath) {
        Log.e(TAG, "run: start");
        try {
            FileInputStream fileInputStream = new FileInputStream(srcFilePath);

            File desFile = new File(desFilePath);
            if (desFile.exists()) {
                desFile.delete();
            }

            int srcBufferSize = 1024 * 8;
            // The output buffer is the input size scaled by the ratio of output to input samples
            // per second, doubled for headroom. Example: 44100 Hz stereo to 16000 Hz mono gives
            // 16000 / 2 / 44100 * 8192 * 2, or 2972 bytes.
            int desBufferSize = (int) ((desSampleRate * desChannels * 1.0f) / srcChannels / srcSampleRate * srcBufferSize * 2);
            Log.e(TAG, "doResample: srcBufferSize = " + srcBufferSize + " desBufferSize = " + desBufferSize);

            byte[] srcBuffer = new byte[srcBufferSize];
            byte[] desBuffer = new byte[desBufferSize];

            long context = ResampleUtils.resampleContextInit(srcSampleRate, desSampleRate, srcChannels, desChannels);

            FileOutputStream stream = new FileOutputStream(desFile);
            while (true) {
                int read = fileInputStream.read(srcBuffer, 0, srcBufferSize);
                if (read <= 0) {
                    break;
                }

                // The return value is used as the number of bytes written into desBuffer, and
                // exactly that many are appended to the output.
                int ret = ResampleUtils.doResampleBatchWithContext(context, srcBuffer, read, desBuffer, desBufferSize);
                stream.write(desBuffer, 0, ret);
            }
            stream.flush();
            stream.close();
            fileInputStream.close();

            ResampleUtils.resampleContextRelease(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "run: finish");
    }
}
