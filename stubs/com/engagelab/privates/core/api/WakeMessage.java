// Stand-in for the push SDK's WakeMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.core.api;

public class WakeMessage {
    private final String mPackageName;

    public WakeMessage(String packageName) {
        mPackageName = packageName;
    }

    @Override
    public String toString() {
        return "WakeMessage{packageName=" + mPackageName + "}";
    }
}
