// Stand-in for the speech SDK's EventManager (the speech engine is not served).
package com.baidu.speech;

/**
 * Receives named commands for the recognizer, such as "asr.start" and "asr.stop".
 */
public interface EventManager {
    void send(String name, String params, byte[] data, int offset, int length);
}
