package com.galrero.commutils.platModule;

/**
 * What a module reports back to the platform. jData is the JSON text of the answer.
 */
public interface PbModuleCallbackInterface {
    /** A whole answer to request reqNo, sent on behalf of page owner to page recv. */
    void DataAllReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                       long errorCode, int isLastPack, String jData);

    /** One frame of a long answer. */
    void DataRepReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                       int allFrame, int curFrame, String jData);

    /** Data the server sends unasked (quotes, deal reports). */
    void DataPush(int moduleId, int reservId, int functionNo, long errorCode, String jData);

    /** Request reqNo had no answer in time. */
    void DataTimeOut(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo);

    /** The module's connection state changed. */
    void ModuleStatusChange(int moduleId, int reservId, int status, long errorCode, String jData);
}
