// Stand-in for the video-call media SDK's event interface (the SDK is not served).
package com.videocomm.mediasdk;

public interface VComSDKEvent {
    void OnLoginSystem(String userCode, int errorCode, int sessionId);

    void OnSendFileStatus(int fileId, int errorCode, int progress, String message, int sessionId, int callId,
            String extraJson);

    void OnDisconnect(int errorCode);

    void OnSDKCommEvent(int eventType, int param1, int param2, String params);

    void OnVideoCallEvent(int eventType, int errorCode, String params);

    void OnQueueEvent(int eventType, int errorCode, String params);

    void OnConferenceResult(int errorCode, String conferenceId, int param);

    void OnConferenceUser(String userCode, int status, String params);

    void OnServerKickout(int reason);

    void OnNetworkReportsEvent(String userCode, int p1, int p2, int p3, int p4, int p5, String params);

    void OnSnapShotResult(String userCode, int errorCode, int flags, String filePath, String p1, String p2);

    void OnSendMessage(int messageId, int errorCode);

    void OnReceiveMessage(String fromUser, int messageId, String message);

    void OnMediaResourceResult(String userCode, int errorCode, int type, String p1, String p2, String p3);

    void OnRecordResult(String userCode, int errorCode, int flags, String filePath, int p1, int p2, String p3,
            String p4);

    void OnAIAbilityEvent(int eventType, int errorCode, String params);

    void OnMediaFileControlEvent(int fileId, int eventType, int errorCode, String params);
}
