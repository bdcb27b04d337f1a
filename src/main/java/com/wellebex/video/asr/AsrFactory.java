/*
 * Recognizer lifecycle shared by both engines: initRecord once, startRecord and stopRecord per
 * session, clean cancels the timer, release frees resources.
 */
package com.wellebex.video.asr;

import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.wordsPlay.ListenManager;

public interface AsrFactory {
    void setMaxTime(int maxTime);
    void initRecord(JSCallback callback, ListenManager.LisenManagerListener listener);
    void startRecord();
    void stopRecord();
    void clean();
    void release();
}
