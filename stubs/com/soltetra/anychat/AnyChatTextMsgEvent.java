/* Stand-in for the AnyChat video SDK's event interface: Text messages. */
package com.soltetra.anychat;

public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message);
}
