/*
 * Runs a scripted spoken question-and-answer session over the statements in bean.word_list, and
 * sends face-check requests to the server. For each index, play(int) appends a ComposeSection and
 * downloads the statement's audio. playLocalMusic then plays it through playSDCardInterval, and on
 * success the statement's speak_flag chooses between startListen, which hands recognition to
 * ListenManager, and moving on through playNext or onEnd. An answer that is not recognized replays
 * a prompt from the mp3 assets and listens again until replayCount reaches the retry limit. Every
 * playback method shares one static MediaPlayer and one static isAudioPlaying flag, and progress
 * is reported through PlayListner.
 */
package com.wellebex.wordsPlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.HttpTask;
import com.brivinix.util.LogUtil;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.hsrecorder.view.HsRecorder;
import com.wellebex.video.activity.OneWayRecordActivityNew;
import com.wellebex.video.bean.StateMent;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.tech.FaceCheckManager;
import com.wellebex.video.util.VideoCommonUtils;
import com.wellebex.video.util.compose.ComposeSection;
import com.wellebex.video.view.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance has its own ListenManager, index and section list. The player fields are static,
 * so starting playback in any instance releases whatever player another instance was using.
 */
public class Manager {

    /**
     * Events the session reports to its host. Most calls check that playListner is non-null and
     * that isPause is false. onOverCount, onPlayNext and onPositiveAnswerPreHandle are called
     * without a null check, so a listener must be set before the session starts.
     */
    public interface PlayListner {
        void onEnd();

        /**
         * Called when ListenManager reports a negative answer. The session neither advances nor
         * replays afterwards, so the host decides what happens next.
         */
        void onNotAllowed();

        /**
         * Called from replay(String) once the incremented replayCount is no longer below the retry
         * limit. No further prompt is played.
         */
        void onOverCount();

        /**
         * Receives the word_list index being played. It is called right after the download for
         * that index has been requested, not when the audio starts.
         */
        void onShowWords(int index);

        /**
         * Receives the current statement, or null when index is past the end of word_list. It is
         * called before ListenManager.doListen is invoked.
         */
        void onStartListen(StateMent st);

        /**
         * Called after index has been incremented and play(index) has already been started for the
         * new statement.
         */
        void onPlayNext();

        void onReconize(String str);

        void onReconizing();

        void onRecording();


        void onReconizCompelete();

        /**
         * Receives the recognized text, but only after onPositiveAnswerPreHandle has returned
         * true. The session then advances or ends.
         */
        void onPositiveAnswer(String yes);
        /**
         * 方法是为了获取监听回调外的执行条件
         * */
        boolean onPositiveAnswerPreHandle();

        /**
         * By the time this fires, replay() has already recorded the prompt section and either
         * started the prompt or reported onOverCount.
         */
        void onNotReconized();

        void onReconizError(String err);

        /**
         * 播报完成播报
         * */
        void onEndPlay();

        /**
         * 开始播放时回调
         * */
        void onStartPlay();
        //ali登录过期回调
        void onAliLoseToken();

        /**
         * 用户选择退出
         * */
        void onDownloadFailQuit();

        /**
         * 音频播放失败
         * */
        void onAudioPlayError();

        /**
         * 话术开始播报
         * */
        void onStartPoint();
    }

    /**
     * Optional. When set, it is reset each time playNext moves to another statement.
     */
    public FaceCheckManager faceCheckManager;
    /**
     * Set by cancel. Once true, startListen and most recognition callbacks return without doing
     * anything, and this class never sets it back to false.
     */
    public boolean isPause=false;
    private static final String TAG = "Manager";
    /**
     * Replay attempts made for the current statement. playNext resets it to 0, and replay(String)
     * increments it before comparing it with the retry limit.
     */
    public int replayCount = 0;
    VideoBean bean;
    Context context;
    /**
     * Zero-based position in word_list of the statement being handled. start sets it to 0 and
     * playNext increments it.
     */
    public  int index;
    /**
     * The download-failure dialog built in download, kept so that dismiss can close it.
     */
    AlertDialog dialog;
    PlayListner playListner;
    public ListenManager listenManager;
    /**
     * The most recently appended section. The playback listeners write sourcePath, startTime and
     * endTime into whichever section is current when they run.
     */
    public ComposeSection currSection;
    /**
     * Ordered record of the media played so far. mediaType 1L marks statement audio, added by
     * play(int), and 2L marks asset prompts, added by the replay and addNewSection methods.
     */
    public List<ComposeSection> sectionList = new ArrayList<>();
    public String videoLogPath;
    public String rsaStr;
    /**
     * Static and shared by all instances and all playback methods. It is replaced on each new
     * playback and set to null on release.
     */
    static MediaPlayer localMediaPlayer;
    /**
     * Set true before each playback starts and cleared on completion, on error or by destoryMusic.
     * pauseMusic and resumeMusic act only while it is true.
     */
    static boolean isAudioPlaying;
    /**
     * Stops the recording and sets isPause, so that recognition results still arriving from
     * ListenManager are ignored. Audio playback is not stopped here.
     */
    public void cancel() {
        //取消录音
        listenManager.stopRecord();
        cancelHttp();
        isPause=true;
    }

    public void setTimeOut(int time){

    }

    public void setPlayListner(PlayListner playListner) {
        this.playListner = playListner;
    }

    /**
     * Leaves context and listenManager null. Of the methods that use listenManager, only clean
     * checks it for null.
     */
    public Manager(VideoBean bean) {
        this.bean = bean;
    }


    public Manager(VideoBean bean, final Context context, HsRecorder hsRecorder,String videoLogPath,String rsaStr) {
        this.bean = bean;
        this.context = context;
        this.videoLogPath = videoLogPath;
        this.rsaStr = rsaStr;
        String speechToTextUrl;
        // A non-empty hsosv_server_url takes precedence and is formatted with the
        // getSoundRecognize path. Otherwise bean.speechToTextUrl is used unchanged.
        if (StringUtil.isNullOrEmpty(bean.hsosv_server_url)) {
            speechToTextUrl=bean.speechToTextUrl;
        }else{
            speechToTextUrl= VideoCommonUtils.urlFormat(bean.hsosv_server_url, "getSoundRecognize");
        }

        listenManager = new ListenManager(context, speechToTextUrl, hsRecorder,bean,videoLogPath,rsaStr,bean.isSupportFuzzyMatch);
    }

    /**
     * Returns 1-based progress, for example "3/5" when index is 2 and word_list has five entries.
     * Returns an empty string when bean or word_list is null.
     */
    public String getTag() {
        if (bean == null)
            return "";
        if (bean.word_list == null)
            return "";
        return (index + 1) + "/" + bean.word_list.size();
    }

    /**
     * Starts one recognition round for the current statement. ListenManager's callbacks route the
     * outcome: a positive answer or an unsupported case advances, no recognition triggers a
     * replay, and a negative answer is only reported.
     */
    public void startListen() {
        LogUtil.info(TAG,"startListen: ");
        if (isPause)return;
        StateMent sm = null;
        // The bound check keeps the listener from receiving an out-of-range statement; it gets
        // null instead.
        if (index <= bean.word_list.size() - 1) {
            sm = bean.word_list.get(index);
        }
        playListner.onStartListen(sm);
        listenManager.doListen(getStateMent(),new ListenManager.LisenManagerListener() {
            @Override
            public void onReconized(String txt) {
                LogUtil.info(TAG, "onReconized: 识别结果 = "+txt);
                if(isPause)return;
                if (playListner != null)
                    playListner.onReconize(txt);
            }

            @Override
            public void onRecording() {
                if(isPause)return;
                if (playListner != null)
                    playListner.onRecording();
            }

            @Override
            public void onReconizCompelete() {
                if(isPause)return;
                if (playListner != null)
                    playListner.onReconizCompelete();
            }

            @Override
            public void onNotReconized() {
                LogUtil.info(TAG, "onNotReconized: ");
                if(isPause)return;
                // replay() runs before the host is notified, so the prompt section is already in
                // sectionList when onNotReconized arrives.
                replay();
                if (playListner != null)
                    playListner.onNotReconized();
            }

            @Override
            public void onReconizError(String err) {
                LogUtil.info(TAG, "onReconizError: ");
                if (isPause)return;
                if (playListner != null)

                    playListner.onReconizError(err);

            }

            @Override
            public void onAliSocketError() {

            }

            // Unlike the other callbacks this one ignores isPause, so a lost token is reported
            // even after cancel.
            @Override
            public void onAliLoseToken() {
                if (playListner!=null){
                    playListner.onAliLoseToken();
                }
            }

            @Override
            public void onReconzing() {
                if (isPause)return;
                if (playListner != null)
                    playListner.onReconizing();
            }

            @Override
            public void onPositiveAnswer(String txt) {
                LogUtil.info(TAG," onPositiveAnswer txt = "+txt);
                if (isPause)return;
                // The host's pre-handle result gates everything. When it returns false the answer
                // is dropped, and the session neither advances nor ends.
                if (playListner.onPositiveAnswerPreHandle()){
                    if (playListner != null){
                        playListner.onPositiveAnswer(txt);
                    }
                    // Another statement follows only when index is below size - 1. For example,
                    // with four statements index 2 moves on to 3, while at index 3 the session
                    // ends.
                    if (index < bean.word_list.size() - 1)
                        playNext();
                    else {
                        if (playListner != null)
                            playListner.onEnd();
                    }
                }
            }

            @Override
            public void onNegativeAnswer() {
                LogUtil.info("恒生视频", "onNegativeAnswer 否定回答");
                if (isPause)return;
                if (playListner != null)
                    playListner.onNotAllowed();

            }

            @Override
            public void onNotSupport() {
                // Without semantic recognition, an answer is treated as accepted and the session
                // advances exactly as for a positive answer.
                if (isPause)return;
                //如果不支持语义化识别，按照正常流程走
                if (index < bean.word_list.size() - 1)
                    playNext();
                else {
                    if (playListner != null)
                        playListner.onEnd();
                }
            }
        });
    }

    /**
     * Records the fixed "not recognized" prompt as an asset section (mp3 folder, mediaType 2L)
     * before trying to play it. The section is added even when the retry limit then stops
     * playback.
     */
    public void replay() {
        currSection = new ComposeSection();
        currSection.sourcePath = "answer_unreconize.mp3";
        currSection.assetFolder = "mp3";
        currSection.mediaType = 2L;
        sectionList.add(currSection);
        replay("answer_unreconize.mp3");
    }
    
    /**
     * 新增音频时，添加音频片段
     * @param path
     */
    public void addNewSection(String path){
        currSection = new ComposeSection();
        currSection.sourcePath = path;
        currSection.assetFolder = "mp3";
        currSection.mediaType = 2L;
        sectionList.add(currSection);
    }
    
    /**
     * 重新播放音频 并将音频添加至音频片段
     * @param path 音频文件路径
     */
    public void replayAndRecord(String path){
        currSection = new ComposeSection();
        currSection.sourcePath = path;
        currSection.assetFolder = "mp3";
        currSection.mediaType = 2L;
        sectionList.add(currSection);
        replay(path);
    }
    
    /**
     * 播放完本地音频 继续录制
     *
     * @param str 本地音频路径
     */
    public void replay(String str) {
        // context must be an Activity, because it is cast without a check. When the Activity is
        // finishing or destroyed the method returns before replayCount is counted.
        if ((((Activity) context).isDestroyed()) || ((Activity) context).isFinishing()) {
            return;
        }
        // The counter is incremented before the comparison. With the default limit of 3, the first
        // two calls play the prompt (1 < 3, 2 < 3) and the third reports onOverCount (3 < 3 is
        // false).
        replayCount++;
        int retry_times = 3;
        try {
            // The limit is taken from video_audit_params when that JSON string is present, and
            // bean.retry_times is then ignored. A "retry_times" value that optInt cannot read as a
            // number yields 0, so the first replay already reports over count.
            if (bean.video_audit_params != null) {
                JSONObject paramJson = new JSONObject(bean.video_audit_params);
                if (paramJson.has("retry_times"))
                    retry_times = paramJson.optInt("retry_times");
            } else if (bean.retry_times > 0) {
                retry_times = bean.retry_times;
            }
        } catch (JSONException e) {
            // Malformed JSON fails before any assignment, so the default of 3 stays in force.
            e.printStackTrace();
        }
        if (replayCount < retry_times) {
            if (str != null) {
                // The callback ignores its success flag, so listening restarts whether the prompt
                // finished or failed.
                playLocalInterval(str, context, new JSCallback() {
                    @Override
                    public void invokeAndKeepAlive(Object o) {

                        LogUtil.info(TAG, "anch==4");
                        startListen();
                    }
                });
            } else {
                // With no prompt path, the attempt still counts toward the limit and listening
                // starts again straight away.
                startListen();
            }

        } else {
            LogUtil.info(TAG,(index + 1) + "/" + bean.word_list.size() + "超过重试次数");
            //超过次数
            playListner.onOverCount();
        }
    }

    /**
     * Resets only index. replayCount and sectionList keep what earlier rounds left in them.
     */
    public void start() {
        this.index = 0;
        play(index);
    }

    public void stopMusic(){
        // Assumes a player exists. destoryMusic and the release paths set the field to null.
        localMediaPlayer.stop();
    }

    public static void pauseMusic(){
        if(localMediaPlayer!=null && isAudioPlaying){

            localMediaPlayer.pause();
        }
    }

    /**
     * isAudioPlaying stays true while paused, because only completion, error and destoryMusic
     * clear it. That is what lets a paused player resume here.
     */
    public void resumeMusic(){
        if(localMediaPlayer!=null && isAudioPlaying){

            localMediaPlayer.start();
        }
    }

    /**
     * Stops and releases the shared player and clears the playing flag. It does nothing when no
     * player exists.
     */
    public static void destoryMusic(){
        if(localMediaPlayer!=null){
            localMediaPlayer.stop();
            localMediaPlayer.release();
            localMediaPlayer = null;
            isAudioPlaying=false;
        }
    }



    /**
     * Same bound check as startListen: an index past the end gives null instead of throwing.
     */
    public  StateMent getStateMent(){
        if(index<bean.word_list.size()){
            return bean.word_list.get(index);
        }else{
            return null;
        }
    }

    /**
     * Stops only a player that is playing, because stop on a player that was never started can
     * throw IllegalStateException. The finally block clears the field even when release fails, so
     * the next playback always creates a fresh player.
     */
    private static void safeReleaseMediaPlayer() {
        if (localMediaPlayer != null) {
            try {
                if (localMediaPlayer.isPlaying()) {
                    localMediaPlayer.stop();
                }
                localMediaPlayer.reset(); // 重置播放器状态
                localMediaPlayer.release();
            } catch (IllegalStateException e) {
                LogUtil.info(TAG, "safeReleaseMediaPlayer: error releasing player " + e.getMessage());
            } finally {
                localMediaPlayer = null;
            }
        }
    }

    /**
     * A Context that is not an Activity counts as invalid. Callers that check this therefore do
     * nothing for an application context.
     */
    private static boolean isActivityValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }
    
    /**
     * Reports failure to the callback with false before releasing the player that failed, then
     * clears the shared field.
     */
    private static void handlePlayerException(MediaPlayer player, JSCallback callback, String tag, Exception e) {
        LogUtil.info(TAG, tag + ": " + e.getMessage());
        isAudioPlaying = false;
        if (callback != null) {
            callback.invokeAndKeepAlive(false);
        }
        if (player != null) {
            try {
                player.release();
            } catch (Exception re) {
                LogUtil.info(TAG, "handlePlayerException: error releasing player " + re.getMessage());
            }
            localMediaPlayer = null;
        }
    }

    /**
     * Plays an asset from the mp3 folder. The shared player is swapped first, then prepared
     * asynchronously; onPrepared starts it, and the callback receives true on completion or false
     * on any error path.
     */
    public static void playLocal(String path, final Context context, final JSCallback callback) {
        isAudioPlaying = true;
        safeReleaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        localMediaPlayer = player;
        AssetManager am = context.getResources().getAssets();
        try {
            // Asset paths are resolved under "mp3/". When the asset cannot be opened, the
            // IOException path releases the new player and reports false.
            AssetFileDescriptor afd = am.openFd("mp3/" + path);

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.info(TAG, "playLocal error: what=" + what + ", extra=" + extra);
                    isAudioPlaying = false;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(false);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and the callback is not invoked a second time with
                    // true.
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtil.info(TAG, "playLocal: error starting player " + e.getMessage());
                        if (callback != null) {
                            callback.invokeAndKeepAlive(false);
                        }
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isAudioPlaying = false;
                    if (callback != null)
                        callback.invokeAndKeepAlive(true);
                }
            });
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has been called; preparation then
            // continues asynchronously.
            afd.close();
            player.prepareAsync();
        } catch (IOException e) {
            handlePlayerException(player, callback, "playLocal: IOException", e);
        } catch (IllegalStateException e) {
            handlePlayerException(player, callback, "playLocal: IllegalStateException", e);
        }
    }

    public static void playLocalNew(String path, final Context context, final VideoView videoView, final JSCallback callback) {

    }

    /**
     * Play a local file in the SD card
     */
    public static void playSDCard(String path, final Context context, final JSCallback callback) {
        // An invalid context returns without invoking the callback, so the caller gets no result
        // at all.
        if (!isActivityValid(context)) {
            return;
        }
        isAudioPlaying = true;
        safeReleaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        localMediaPlayer = player;
        try {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.info(TAG, "playSDCard error: what=" + what + ", extra=" + extra);
                    isAudioPlaying = false;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(false);
                    }
                    return true;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtil.info(TAG, "playSDCard: error starting player " + e.getMessage());
                        if (callback != null) {
                            callback.invokeAndKeepAlive(false);
                        }
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isAudioPlaying = false;
                    if (callback != null)
                        callback.invokeAndKeepAlive(true);
                }
            });

            // Takes a plain file path, unlike playLocal, which reads from assets.
            player.setDataSource(path);
            player.prepareAsync();

        } catch (IOException e) {
            handlePlayerException(player, callback, "playSDCard: IOException", e);
        } catch (IllegalStateException e) {
            handlePlayerException(player, callback, "playSDCard: IllegalStateException", e);
        }
    }

    /**
     * Copies an asset file or folder to newPath. list returning entries is taken to mean a
     * directory, which is recreated with mkdirs and copied entry by entry through recursion. An
     * empty listing is opened as a file.
     */
    public static void copyAssets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//递归创建目录
                for (String fileName : fileNames) {
                    copyAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                // try-with-resources closes both streams even when a read or write fails. The copy
                // goes through a 1024-byte buffer until read returns -1.
                try (InputStream is = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. Files copied before it stay in place and the remaining
            // entries are skipped.
            e.printStackTrace();
        }
    }

    public void clean() {
        if (listenManager != null)
            listenManager.clean();
    }


    

    
    /**
     * 根据word_list中的index播报下一个question
     *
     * @param i
     */
    public void play(int i) {
        LogUtil.info(TAG, "play: index = "+ i);
        // A statement section (mediaType 1L) is appended even when i is out of range.
        // playSDCardInterval later fills its sourcePath and timings.
        currSection = new ComposeSection();
        currSection.mediaType = 1L;
        sectionList.add(currSection);
        // An out-of-range index adds the section but plays nothing and notifies nobody.
        if (i < bean.word_list.size()) {
            String url = bean.word_list.get(i).file_url;
            String text = bean.word_list.get(i).state_content;
            LogUtil.info(TAG, "play: 第" + (i + 1) + "条话术开始播报");
            //播报开始回调
            if (playListner != null) {
                playListner.onStartPoint();
            }
            LogUtil.info(TAG, "语音识别问答：" + (i + 1) + "/" + bean.word_list.size() + " 问题：" + text + "\n语音地址：" + url);
            // When file_url is null nothing is downloaded, so no playback or listening follows
            // from here, but onShowWords is still called.
            if (url != null)
                play(url);
            if (playListner != null)
                playListner.onShowWords(i);
        }
    }

    /**
     * 播放
     *
     * @param url
     */
    public void play(String url) {
        // Playback is indirect: download hands the local file to playLocalMusic when it finishes.
        ObmLog.i(TAG, "开始下载：" + url);
        download(url);
    }

    /**
     * 播放本地音乐
     *
     * @param url
     */
    public void playLocalMusic(String url) {
        ObmLog.i(TAG, "下载完成，开始播放：" + url);
        playSDCardInterval(url, context, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                // Only Boolean true, or the text "true" in any letter case, counts as success. A
                // null result becomes "null" and so counts as failure.
                boolean success = Boolean.parseBoolean("" + o);

                if (success) {

                    StateMent sm = bean.word_list.get(index);
                    // speak_flag decides whether an answer is expected. Empty or "0" starts
                    // listening; any other value, for example "1", skips listening and advances or
                    // ends.
                    if (StringUtil.isNullOrEmpty(sm.speak_flag)) {
                        LogUtil.info(TAG, "anch==1");

                        startListen();
                    } else {
                        if ("0".equals(sm.speak_flag)) {
                            LogUtil.info(TAG, "anch==2");
                            startListen();
                        } else {
                            if (index < bean.word_list.size() - 1)
                                playNext();
                            else {
                                if (playListner != null)
                                    playListner.onEnd();
                            }
                        }
                    }
                } else {
                    // A playback failure is reported once and not retried here.
                    if (playListner != null)
                        playListner.onAudioPlayError();
                }
            }

        });
    }


    public void playNext() {

        // Callers check index < size - 1 first, so the increment moves to at most the last
        // statement. The order matters: play starts the next statement before the face check is
        // reset and onPlayNext is sent.
        if (index < bean.word_list.size()) {
            index++;
            // Each statement gets its own retry budget.
            replayCount = 0;
            play(index);
            if (faceCheckManager != null)
                faceCheckManager.reset();
            playListner.onPlayNext();
        }
    }

    /**
     * 关闭当前页面弹窗
     */
    public void dismiss() {
        // Closes only a dialog that is still showing, so calling it repeatedly or before any
        // failure is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 下载
     *
     * @param url
     */
    public void download(final String url) {
        // HsDownloader gets three callbacks. The first is only logged, the second receives a value
        // that is converted to a string and played as the local file path, and the third reports a
        // download error.
        HsDownloader.download(url, this.context, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                LogUtil.info(TAG, "invokeAndKeepAlive = " + o);
            }
        }, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                ObmLog.i(TAG, "invokeAndKeepAlive end...");
                playLocalMusic("" + o);
            }
        }, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                LogUtil.info(TAG, "download err o = :  " + o);
                // No dialog is shown once the Activity is finishing or the context is null.
                // Otherwise context is assumed to be an Activity.
                if (Manager.this.context == null || ((Activity) Manager.this.context).isFinishing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(Manager.this.context)
                        .setTitle("警告")
                        .setMessage("话术获取失败，请保持良好的网络环境后重试")
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry downloads the same URL again. On success, playLocalMusic
                                // continues with whatever index is current at that moment.
                                download(url);
                            }
                        }).setNegativeButton(OneWayRecordActivityNew.isKaihu(bean) ? "转人工服务" : "退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) Manager.this.context).finish();
                                if (playListner != null)
                                    playListner.onDownloadFailQuit();
                            }
                        }).show();

            }
        });
    }

    public void startTest() {

    }
    
    /**
     * 活体检测
     *
     * @param data     人脸照片 base64
     * @param fail     网络请求错误回调
     * @param fun      检测结果回调
     * @param workFail 请求结束回调
     */
    public void livefaceCheck(String data, final Callback fail, final Callback fun, final Callback workFail) {

        // Newlines are stripped from the base64 text and '+' is escaped as %2B, because an
        // unescaped '+' reads as a space under URL form encoding.
        data = data.replace("\n", "");
        data = data.replace("+", "%2B");

        String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "doFaceDetectV2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", bean.client_id);
        params.put("image_data", data);
        params.put("front_acpt_id", bean.front_acpt_id);
        params.put("acpt_id", bean.acpt_id);
        params.put("obm_business_kind", bean.obm_business_kind);
        params.put("op_entrust_way",bean.op_entrust_way);
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url += "?fund_account_entry=" + bean.fund_account_entry;
        }

        HashMap<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(bean.Authorization)) {
            // A "%20" in the stored header value is turned back into a space, for example
            // "Bearer%20abc" becomes "Bearer abc".
            header.put("Authorization", bean.Authorization.replace("%20", " "));
        }
        String finalData = data;
        // The first handler takes the HashMap failure result and the second the response text.
        // Both call workFail first, so workFail marks the end of the request rather than an error.
        HttpTask.excute(url, params, header, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap o) {
                workFail.onInvoke("");

                HashMap obj = new HashMap<>();
                obj.put("err", 1);
                obj.put("msg", "网络异常");
                fail.onInvoke(obj);


            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String o) {
                workFail.onInvoke("");
                HashMap obj = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(o);
                    // The mere presence of error_no marks an error, whatever its value. The
                    // error_info text is passed on with err 1.
                    if (json.has("error_no")) {
                        String error_info = "" + json.optString("error_info");
                        obj.put("err", 1);
                        obj.put("msg", error_info);
                        fun.onInvoke(obj);
                    } else {
                        // getJSONObject throws when "data" is missing. The catch block then
                        // reports err 1 with the network-error message.
                        if (json.getJSONObject("data") != null) {
                            String match = json.getJSONObject("data").optString("match");
                            String score = json.getJSONObject("data").optString("score");
                            String description = json.getJSONObject("data").optString("description");
                            obj.put("err", 0);
                            if ("true".equals(match)) {

                                // finalData is already escaped, so the same replacements repeated
                                // in updateUserHeadImg change nothing.
                                updateUserHeadImg(finalData);
                                obj.put("isMatch", true);
                                obj.put("score", score);
                                fun.onInvoke(obj);
                            } else {
                                obj.put("isMatch", false);
                                obj.put("msg", description);
                                fun.onInvoke(obj);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obj.put("err", 1);
                    obj.put("msg", "网络异常");
                    fun.onInvoke(obj);
                }
            }
        });

    }

    /**
     * Uploads the matched photo with the session's identifiers. Nothing waits for the result:
     * failures are ignored and a response is only logged.
     */
    public void updateUserHeadImg(String data) {
        String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "subIdCardOfBase64");
        data = data.replace("\n", "");
        data = data.replace("+", "%2B");

        HashMap<String, Object> params = new HashMap<>();
        params.put("account_code", bean.client_id);
        params.put("image_data", data);
        params.put("file_type", 3);
        params.put("update_arch", 1);
        params.put("obm_business_kind", bean.obm_business_kind);
        params.put("out_channel_code", bean.out_channel_code);
        params.put("front_acpt_id", bean.front_acpt_id);
        params.put("acpt_id", bean.acpt_id);
        params.put("user_token", bean.user_token);
        params.put("op_station", bean.op_station);
        params.put("op_entrust_way",bean.op_entrust_way);
        params.put("module_no", bean.module_no);
        params.put("company_code", bean.company_code);
        params.put("channel_code", bean.channel_code);
        params.put("mySessionId", bean.my_session_id);

        HashMap<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(bean.Authorization)) {
            header.put("Authorization", bean.Authorization.replace("%20", " "));
        }
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url += "?fund_account_entry=" + bean.fund_account_entry;
        }

        HttpTask.excute(url, params, header, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap o) {


            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String o) {
                LogUtil.info(TAG, "更新客户头像" + o);

            }
        });
    }

    public void recordFaceCheck(String data, final Callback fail, final Callback fun, final Callback workFail) {

        data = data.replace("\n", "");
        data = data.replace("+", "%2B");

        // isNewOOAH5 switches to the "ext/doFaceIdentify" path and also changes how errors are
        // read in the response.
        String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "doFaceIdentify");
        if (bean.isNewOOAH5) {
            url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "ext/doFaceIdentify");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", bean.client_id);
        params.put("image_data", data);
        params.put("front_acpt_id", bean.front_acpt_id);
        params.put("acpt_id", bean.acpt_id);
        params.put("op_entrust_way",bean.op_entrust_way);
        params.put("obm_business_kind", bean.obm_business_kind);
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url += "?fund_account_entry=" + bean.fund_account_entry;
        }
        // The token is sent only when user_token is non-empty.
        if (!TextUtils.isEmpty(bean.user_token)) {
            params.put("token", bean.user_token);
        }

        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(bean.Authorization)) {
            headers.put("Authorization", bean.Authorization.replace("%20", " "));
        }

        LogUtil.info(TAG, "recordFaceCheck: url = "+url);
        HttpTask.excute(url, params, headers, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap o) {
                workFail.onInvoke("");

                HashMap obj = new HashMap<>();
                obj.put("err", 1);
                obj.put("msg", "网络异常");
                fail.onInvoke(obj);

            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String o) {
                workFail.onInvoke("");
                HashMap obj = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(o);
                    // In the new flow error_no must be a number: 0 means success and any other
                    // value an error. A missing or non-numeric error_no throws and ends in the
                    // catch block. The old flow treats any error_no key as an error.
                    int errorNo = 1;
                    if (bean.isNewOOAH5) {
                        errorNo = json.getInt("error_no");
                    }
                    if (bean.isNewOOAH5 ? errorNo != 0 : json.has("error_no")) {
                        String error_info = "" + json.optString("error_info");
                        obj.put("err", 1);
                        obj.put("msg", error_info);
                        fun.onInvoke(obj);
                    } else {
                        // A success result contains err 0 and isMatch, plus the score when matched
                        // or the description as msg when not.
                        if (json.getJSONObject("data") != null) {
                            String match = json.getJSONObject("data").optString("match");
                            String score = json.getJSONObject("data").optString("score");
                            String description = json.getJSONObject("data").optString("description");
                            obj.put("err", 0);
                            if ("true".equals(match)) {
                                obj.put("isMatch", true);
                                obj.put("score", score);
                                fun.onInvoke(obj);
                            } else {
                                obj.put("isMatch", false);
                                obj.put("msg", description);
                                fun.onInvoke(obj);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obj.put("err", 1);
                    obj.put("msg", "网络异常");
                    fun.onInvoke(obj);
                }
            }
        });

    }

    public void cancelHttp() {

    }

    /**
     * 人脸识别
     *
     * @param faceData 人脸识别照片 base64
     * @param fail     网络请求异常回调
     * @param fun      人脸识别结果回调
     * @param workFail 未使用
     */
    public void faceCheck(String faceData, final Callback fail, final Callback fun, final Callback workFail) {
        // Unlike the other checks, fun receives either the error_info string or a Boolean, and
        // fail receives a plain string rather than a map.
        final String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "faceRecognition");
        faceData = faceData.replace("\n", "");
        faceData = faceData.replace("+", "%2B");
        HashMap<String, Object> inputParams = new HashMap<String, Object>();//请求参数
        inputParams.put("client_id", bean.client_id);
        inputParams.put("obm_business_kind", bean.obm_business_kind);
        inputParams.put("front_acpt_id", bean.front_acpt_id);
        inputParams.put("user_token", bean.user_token);
        inputParams.put("module_no", bean.module_no);
        inputParams.put("op_entrust_way",bean.op_entrust_way);
        inputParams.put("company_code", bean.company_code);
        inputParams.put("op_station", bean.op_station);
        inputParams.put("channel_code", bean.channel_code);
        // Authorization is sent both as a parameter, exactly as stored, and as a header with %20
        // turned back into a space.
        inputParams.put("Authorization", bean.Authorization);
        inputParams.put("image_data", faceData);

        HashMap<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(bean.Authorization)) {
            header.put("Authorization", bean.Authorization.replace("%20", " "));

        }
        String url_faceRecognition = url;
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url_faceRecognition += "?fund_account_entry=" + bean.fund_account_entry;
        }


        HttpTask.excute(url_faceRecognition, inputParams, header, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap o) {
                LogUtil.info(TAG, "识别异常");
                fail.onInvoke("网络异常");

            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String o) {
                LogUtil.info(TAG, "识别完毕" + o);
                try {
                    JSONObject json = new JSONObject(o);
                    if (json.has("error_no")) {
                        String error_info = "" + json.optString("error_info");
                        fun.onInvoke(error_info);
                    } else {
                        if (json.getJSONObject("data") != null) {
                            // Only an auth_result of "1" counts as passed; any other or missing
                            // value yields false.
                            String authResult = json.getJSONObject("data").optString("auth_result");
                            fun.onInvoke("1".equals(authResult));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a missing "data" object, are reported as false and
                    // are indistinguishable from a failed match.
                    fun.onInvoke(false);

                }
            }
        });

    }
    
    /**
     * 播放SD卡中的音频，并记录播放起止时间
     * @param path 音频文件路径
     */
    private void playSDCardInterval(String path, final Context context, final JSCallback callback) {
        // An invalid context returns without a callback. An empty path or a missing file, in
        // contrast, reports false.
        if(!isActivityValid(context)) return;
        if (path == null || path.isEmpty()) {
            LogUtil.info(TAG, "playSDCardInterval: path is null or empty");
            if (callback != null) {
                callback.invokeAndKeepAlive(false);
            }
            return;
        }
        
        File audioFile = new File(path);
        if (!audioFile.exists()) {
            LogUtil.info(TAG, "playSDCardInterval: file does not exist: " + path);
            if (callback != null) {
                callback.invokeAndKeepAlive(false);
            }
            return;
        }
        isAudioPlaying = true;
        safeReleaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        localMediaPlayer = player;
        // The path goes into the section that is current at call time, normally the statement
        // section play(int) appended.
        currSection.sourcePath = path;

        try {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.info(TAG, "playSDCardInterval error: what=" + what + ", extra=" + extra);
                    isAudioPlaying = false;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(false);
                    }
                    // After an error the host receives onEndPlay as well as the false result, just
                    // as on completion.
                    if (playListner != null) {
                        playListner.onEndPlay();
                    }
                    return true;
                }
            });
            
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // startTime is taken at the moment of preparation, just before start. If start
                    // throws, the time stays set but onStartPlay is not sent.
                    currSection.startTime = System.currentTimeMillis();
                    try {
                        player.start();
                        if (playListner != null) {
                            playListner.onStartPlay();
                        }
                    } catch (IllegalStateException e) {
                        LogUtil.info(TAG, "playSDCardInterval: error starting player " + e.getMessage());
                        if (callback != null) {
                            callback.invokeAndKeepAlive(false);
                        }
                    }
                }
            });
            
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // endTime is set only on normal completion, so a section whose playback fails
                    // has no end time.
                    currSection.endTime = System.currentTimeMillis();
                    isAudioPlaying = false;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(true);
                    }
                    if (playListner != null) {
                        playListner.onEndPlay();
                    }
                }
            });
            
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            // Exceptions while setting up also release the player, report false and send
            // onEndPlay, so the host sees the playback end.
            handlePlayerException(player, callback, "playSDCardInterval: IOException", e);
            if (playListner != null) {
                playListner.onEndPlay();
            }
        } catch (IllegalStateException e) {
            handlePlayerException(player, callback, "playSDCardInterval: IllegalStateException", e);
            if (playListner != null) {
                playListner.onEndPlay();
            }
        }
    }
    
    /**
     * 播放assets中的音频，并记录播放起止时间
     * @param path 音频文件路径
     */
    public void playLocalInterval(String path, final Context context, final JSCallback callback) {
        isAudioPlaying = true;
        safeReleaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        localMediaPlayer = player;
        AssetManager am = context.getResources().getAssets();
        try {
            // Paths are resolved under "mp3/", matching the assetFolder value recorded on the
            // prompt sections.
            AssetFileDescriptor afd = am.openFd("mp3/" + path);
            
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.info(TAG, "playLocalInterval error: what=" + what + ", extra=" + extra);
                    isAudioPlaying = false;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(false);
                    }
                    return true;
                }
            });
            
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currSection.startTime = System.currentTimeMillis();
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        LogUtil.info(TAG, "playLocalInterval: error starting player，" + e);
                        if (callback != null) {
                            callback.invokeAndKeepAlive(false);
                        }
                    }
                }
            });
            
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isAudioPlaying = false;
                    // endTime is written only on completion. The error paths report false and
                    // leave the section without an end time.
                    currSection.endTime = System.currentTimeMillis();
                    if (callback != null)
                        callback.invokeAndKeepAlive(true);
                }
            });
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepareAsync();
        } catch (IOException e) {
            handlePlayerException(player, callback, "playLocalInterval: IOException", e);
        } catch (IllegalStateException e) {
            handlePlayerException(player, callback, "playLocalInterval: IllegalStateException", e);
        }
    }
}
