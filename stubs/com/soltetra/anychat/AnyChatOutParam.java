/* Stand-in for the AnyChat video SDK's output parameter holder. */
package com.soltetra.anychat;

public class AnyChatOutParam {
    private int intValue;

    public int GetIntValue() {
        return intValue;
    }

    public void SetIntValue(int v) {
        intValue = v;
    }
}
