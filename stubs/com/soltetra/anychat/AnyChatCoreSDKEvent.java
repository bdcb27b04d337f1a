/* Stand-in for the AnyChat video SDK's event interface: SDK status reports (JSON), e.g. network quality. */
package com.soltetra.anychat;

public interface AnyChatCoreSDKEvent {
    void OnAnyChatCoreSDKEvent(int dwEventType, String strJsonConfig);
}
