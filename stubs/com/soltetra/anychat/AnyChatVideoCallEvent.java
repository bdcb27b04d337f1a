/* Stand-in for the AnyChat video SDK's event interface: Video call signalling (request, reply, start, finish). */
package com.soltetra.anychat;

public interface AnyChatVideoCallEvent {
    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
