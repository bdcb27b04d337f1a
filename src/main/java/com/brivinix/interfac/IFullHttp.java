package com.brivinix.interfac;

/**
 * Listener of a download: start, progress (fraction, bytes so far, total), completion with the
 * saved path, or failure.
 */
public interface IFullHttp {
    void OnPostStart(Object data);

    void OnPostCompelete(Object data);

    void OnPostProcess(float totallen, float current, float curpos);

    void OnException(Object msg);
}
