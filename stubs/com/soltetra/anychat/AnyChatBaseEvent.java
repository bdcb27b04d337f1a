/* Stand-in for the AnyChat video SDK's event interface: Connection, login, room and link events. */
package com.soltetra.anychat;

public interface AnyChatBaseEvent {
    void OnAnyChatConnectMessage(boolean bSuccess);
    void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode);
    void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode);
    void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId);
    void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter);
    void OnAnyChatLinkCloseMessage(int dwErrorCode);
}
