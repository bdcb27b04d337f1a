/* Stand-in for the AnyChat video SDK's event interface: Recordings and snapshots made. */
package com.soltetra.anychat;

public interface AnyChatRecordEvent {
    void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String lpFileName, int dwElapse, int dwFlags, int dwParam, String userStr);
    void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String lpFileName, int dwFileSize, int dwFlags, String userStr);
}
