/*
 * Records mono 16-bit PCM from the microphone into WAV files in a cache subfolder, through one
 * lazily created instance. Create ends any earlier session and builds the AudioRecord. It attaches
 * whichever noise, echo and gain effects the device offers, opens a new UUID-named file and writes
 * a header whose size fields are zero. start launches a worker thread that copies audio into the
 * buffered file stream until a shared volatile flag is cleared. close stops that thread, flushes
 * and patches the header sizes, then releases the recorder and effects. pause and resume only
 * toggle a flag the worker checks.
 */
package com.galrero.h5browser.engine.impl.audiorecordermanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.text.TextUtils;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbkit.config.local.PbCacheManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class PbAudioRecorder {


    /**
     * Double-checked locking: volatile makes a thread that sees a non-null reference also see the
     * finished constructor's writes.
     */
    private static volatile PbAudioRecorder instance;
    private AcousticEchoCanceler mAcousticEchoCanceler = null;
    private NoiseSuppressor mNoiseSuppressor = null;
    private AutomaticGainControl mAutomaticGainControl = null;

    private final RandomAccessFile randomAccessWriter = null;
    private AudioRecord mRecord = null;
    private int mAudioSessionId = 0;
    /**
     * Set by Create and read by the worker thread to size its read buffer, so Create must run
     * before start.
     */
    private int minBufferSize;
    private BufferedOutputStream wavOutputStream;
    /**
     * Cleared by Stop to end the worker's loop; volatile so the worker thread sees the change.
     */
    private volatile boolean mThreadLoop = false;
    private taskThread mTaskThread = null;
    private boolean mPauseFlag;
    /**
     * The file path is kept after close, so cancelRecord and getLastRecordPath still reach the
     * finished recording.
     */
    private String mRecordfile , parentFolder;



    private PbAudioRecorder() {
        parentFolder = PbCacheManager.getInstance().getPbMobileCacheDir() + File.separator + "PbRecorder";
        File cacheFile = new File(parentFolder);
        if(!cacheFile.exists()){
            cacheFile.mkdirs();
        }
        // Deletes every file already in the folder when the instance is first built, so recordings
        // left there from before are removed.
        clearRecord();
    }

    public static PbAudioRecorder getInstance() {
        if (instance == null) {
            synchronized (PbAudioRecorder.class) {
                if (instance == null) {
                    instance = new PbAudioRecorder();
                }
            }
        }
        return instance;
    }

    /*
     * 初始化AudioRecord并创建建立文件以及配置基本的IO流等,
     * 使用MIC作为音频源
     * */
    public int Create(int sampleRate){
        // Finalizes and releases any previous session first, so each Create starts with a fresh
        // recorder and file.
        close();

        // The buffer is twice the platform minimum; if getMinBufferSize returned 1280, both
        // AudioRecord and the worker's read array would use 2560 bytes.
        minBufferSize = AudioRecord.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        )*2;
        mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize);
        //audio fx
        if ((mAudioSessionId = mRecord.getAudioSessionId()) != 0) {
            if (NoiseSuppressor.isAvailable()) {
                if (mNoiseSuppressor != null) {
                    mNoiseSuppressor.release();
                    mNoiseSuppressor = null;
                }
                mNoiseSuppressor = NoiseSuppressor.create(mAudioSessionId);
                if (mNoiseSuppressor != null) {
                    mNoiseSuppressor.setEnabled(true);
                }
            }
            if (AcousticEchoCanceler.isAvailable()) {
                if (mAcousticEchoCanceler != null) {
                    mAcousticEchoCanceler.release();
                    mAcousticEchoCanceler = null;
                }
                mAcousticEchoCanceler = AcousticEchoCanceler.create(mAudioSessionId);
                if (mAcousticEchoCanceler != null) {
                    mAcousticEchoCanceler.setEnabled(true);
                } else {
                    mAcousticEchoCanceler = null;
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                if (mAutomaticGainControl != null) {
                    mAutomaticGainControl.release();
                    mAutomaticGainControl = null;
                }
                mAutomaticGainControl = AutomaticGainControl.create(mAudioSessionId);
                if (mAutomaticGainControl != null) {
                    mAutomaticGainControl.setEnabled(true);
                }
            }
        }

//        file
        try {
            mRecordfile="";
            mRecordfile = parentFolder + "/" + generateFileName();
            wavOutputStream =  new BufferedOutputStream(new FileOutputStream(mRecordfile));
            // Writes the 44-byte header with both size fields zero; Stop patches them once the
            // final length is known.
            writeWavHeader(wavOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Because close resets the session id to 0, Create returns 0 when the file cannot be
            // opened. An IOException from the header write leaves the stream open and still
            // returns the id.
            close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mAudioSessionId;
    }


    /*
     * 开始录音
     * */
    public int start(){
        // Returns -1 when no recorder exists, that is, Create was never called or close has run
        // since.
        if (null != mRecord) {
            mThreadLoop = true;
            mTaskThread = new taskThread();
            mTaskThread.start();
            return 0;
        }
        return -1;
    }

    /*
     * 停止录音并释放资源
     * */
    private void Stop(){
        // Finalizing happens only while a worker is running; join waits at most 5 seconds for the
        // loop to exit before the recorder is stopped.
        if (mThreadLoop && null != mTaskThread) {
            mThreadLoop = false;
            try {
                mTaskThread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mTaskThread = null;
            if (null != mRecord) {
                mRecord.stop();
            }
            RandomAccessFile rw = null;
            try {
               rw=new RandomAccessFile(mRecordfile,"rw");
               // 先写出缓冲区中的数据，保证文件长度包含全部音频数据
               if (wavOutputStream != null) {
                   wavOutputStream.flush();
               }
               // The size fields are computed from the file's length on disk, which is why the
               // flush must come first.
               updateWavHeader(rw,new File(mRecordfile));
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                PbH5Utils.closeStream(rw,wavOutputStream);
            }
        } else if (wavOutputStream != null) {
            PbH5Utils.closeStream(wavOutputStream);
        }
        wavOutputStream = null;
        if (randomAccessWriter != null) {
            updateWavHeader(randomAccessWriter,new File(mRecordfile));
        }

    }

    /**
     * Returns 0 on every call. Each step checks for null first, so it can run again after an
     * earlier close.
     */
    public int close(){
        Stop();

        if (mRecord != null) {
            mRecord.release();
            mRecord = null;
            mAudioSessionId = 0;
        }
        if (mAcousticEchoCanceler != null) {
            mAcousticEchoCanceler.setEnabled(false);
            mAcousticEchoCanceler.release();
            mAcousticEchoCanceler = null;
        }

        if (mNoiseSuppressor != null) {
            mNoiseSuppressor.setEnabled(false);
            mNoiseSuppressor.release();
            mNoiseSuppressor = null;
        }

        if (mAutomaticGainControl != null) {
            mAutomaticGainControl.setEnabled(false);
            mAutomaticGainControl.release();
            mAutomaticGainControl = null;
        }
        return 0;
    }

    /**
     * Returns 0 when the last file is deleted, -1 when no file was recorded or the delete fails,
     * and -2 when the file no longer exists.
     */
    public int cancelRecord(){
        close();
        if(TextUtils.isEmpty(mRecordfile)){
            return -1;
        }
        File lastRecord = new File(mRecordfile);
        if(lastRecord.exists()){
            return lastRecord.delete()? 0 : -1;
        }else{
            return -2;
        }
    }

    public String getLastRecordPath() {
        if(!TextUtils.isEmpty(mRecordfile)){
            return mRecordfile;
        }
        return "";

    }

    public int GetAudioSessionId() {
        return mAudioSessionId;
    }

    //删除指定录音
    public boolean  removeRecord(String AudioId){

        // Paths that resolve outside the recorder folder, for example through "..", are refused
        // before anything is deleted.
        File lastRecord = new File(AudioId);
        if(!isInsideFolder(lastRecord, parentFolder)){
            return false;
        }
        if(lastRecord.exists()){
            return lastRecord.delete();
        }else{
            return false;
        }
    }

    /** 暂停录音 */
    public void pause() {
        // While the flag is set, the worker skips its reads, so nothing is written to the file
        // until resume clears it.
        mPauseFlag = true;
    }


    /** 恢复录音 */
    public void resume() {
        mPauseFlag = false;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".wav";
    }

    private static boolean isInsideFolder(File file, String folder) {
        try {
            // The separator is appended so that a sibling such as "/cache/PbRecorder2/x.wav" does
            // not pass the prefix test for "/cache/PbRecorder".
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // 降噪算法(简单右移两位，幅度降为1/4)
    private void reduceNoise(byte[] buffer, int offset, int length) {
        // Each byte is shifted on its own and keeps its sign: 100 becomes 25 and -8 becomes -2.
        for (int i = 0; i < length; i++) {
            buffer[offset + i] = (byte) (buffer[offset + i] >> 2);
        }
    }

    private static void writeWavHeader(OutputStream out, short channelNum, short bitDepth) throws IOException {
        // The 14 bytes are packed little-endian and sliced into fields below. With 1 channel and
        // 16 bits, the byte rate is 44100 * 1 * 2 = 88200 and the block align is 2.
        ByteBuffer bb = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(channelNum)
                .putInt(44100)
                .putInt(44100 * channelNum * (bitDepth / 8))
                .putShort((short) (channelNum * (bitDepth / 8)))
                .putShort(bitDepth);
        byte[] arr = bb.array();
        // 各参数均为小端Litlle Edian模式，即地址由低到高存放低位，地址由高到低存放高位(一般为CPU字节序)
        // RIFF
        byte[] ch1 = new byte[]{82, 73, 70, 70};
        // FileSize
        byte[] temp1 = new byte[]{0, 0, 0, 0};
        // WAVE
        byte[] ch2 = new byte[]{87, 65, 86, 69};
        // fmt
        byte[] ch3 = new byte[]{102, 109, 116, 32};
        // 一般为16
        byte[] temp2 = new byte[]{16, 0, 0, 0};
        // 1 表示PCM编码
        byte[] ch4 = new byte[]{1, 0};
        // channelNum
        byte[] temp3 = new byte[]{arr[0], arr[1]};
        // 44100
        byte[] temp4 = new byte[]{arr[2], arr[3], arr[4], arr[5]};
        // byteRate
        byte[] temp5 = new byte[]{arr[6], arr[7], arr[8], arr[9]};
        // blockAlign
        byte[] temp6 = new byte[]{arr[10], arr[11]};
        // bitDepth
        byte[] temp7 = new byte[]{arr[12], arr[13]};
        // data(数据)
        byte[] ch5 = new byte[]{100, 97, 116, 97};
        // dataSize
        byte[] temp8 = new byte[]{0, 0, 0, 0};
        // The 13 pieces total 44 bytes, the layout that updateWavHeader's offsets 4 and 40 depend
        // on.
        byte[] output = concat(new byte[][]{ch1, temp1, ch2, ch3, temp2, ch4, temp3, temp4, temp5, temp6, temp7, ch5, temp8});
        out.write(output);
        out.flush();
    }

    private static void writeWavHeader(OutputStream out) throws IOException {
        writeWavHeader(out, (short) 1, (short) 16);
    }

    // Arrays合并函数
    private static byte[] concat(byte[][] arrays) {
        // Runs two passes: the first sums the lengths, and the second copies each array in the
        // given order.
        int size = 0;
        for (byte[] array : arrays) {
            size += array.length;
        }
        byte[] result = new byte[size];
        int offset = 0;
        for (byte[] array : arrays) {
            for (byte b : array) {
                result[offset++] = b;
            }
        }
        return result;
    }
    private static void updateWavHeader(RandomAccessFile writer,File file) {
        // For a 1044-byte file, the RIFF size becomes 1036 and the data size 1000, written at
        // offsets 4 and 40.
        int fileAllSize = (int)(file.length() - 8);
        int dataSize = (int)(file.length() - 44);

        ByteBuffer bufferFile = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(fileAllSize).putInt(dataSize);
        byte[] fileSize = bufferFile.array();
        try {
            // fileSize
            writer.seek(4); // to update the first 4 bytes
            writer.write(fileSize, 0, 4);
            // dataSize
            writer.seek(40); // to update the last 4 bytes
            writer.write(fileSize, 4, 4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class taskThread extends Thread  {
        public taskThread() {

        }

        @Override
        public void run() {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            Thread.currentThread().setName("AudioSourceMicr");
            try {
                // Capture begins on the worker thread, just before the read loop.
                mRecord.startRecording();
                // The loop holds the class-wide monitor for the whole recording, the same monitor
                // getInstance uses while creating the instance.
                synchronized (PbAudioRecorder.class) {
                    int bufferSize = minBufferSize;
                    byte[] audioData = new byte[bufferSize];
                    while (mThreadLoop && !Thread.currentThread().isInterrupted()) {
                        if(mPauseFlag)
                            continue;
                        int readCount;
                        try {

                            // A blocking read of up to bufferSize bytes. A negative result is an
                            // error code that ends the loop; otherwise exactly readCount bytes are
                            // appended.
                            readCount = mRecord.read(audioData, 0, bufferSize);
                            if (readCount < 0) {
                                System.err.println("AudioRecord read failed: " + readCount);
                                break;
                            }
                            wavOutputStream.write(audioData,0,readCount);
                        }catch (Exception e){
                            // An exception inside one iteration is logged and the loop continues
                            // with the next read.
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // If startRecording or the loop throws, the file stream is closed here.
                PbH5Utils.closeStream(wavOutputStream);
            }
        }
    }


    private void clearRecord(){
        // Deletes the entries directly under the folder; the folder itself is kept.
        File cacheDir = new File(parentFolder);

        if (!cacheDir.exists()) {
            return;
        } else {

            for (String file : cacheDir.list()) {
                File recordFile = new File(parentFolder, file);
                recordFile.delete();
            }
        }
    }
}
