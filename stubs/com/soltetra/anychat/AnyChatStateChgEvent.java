/* Stand-in for the AnyChat video SDK's event interface: Device and link state changes of room members. */
package com.soltetra.anychat;

public interface AnyChatStateChgEvent {
    void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic);
    void OnAnyChatCameraStateChgMessage(int dwUserId, int dwState);
    void OnAnyChatChatModeChgMessage(int dwUserId, boolean bPublicChat);
    void OnAnyChatActiveStateChgMessage(int dwUserId, int dwState);
    void OnAnyChatP2PConnectStateMessage(int dwUserId, int dwState);
    void OnAnyChatVideoSizeChgMessage(int dwUserId, int dwWidth, int dwHeight);
}
