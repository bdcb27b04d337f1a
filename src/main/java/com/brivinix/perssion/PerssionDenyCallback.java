package com.brivinix.perssion;

/** Called instead of the settings prompt when a requested permission is refused. */
public interface PerssionDenyCallback {
    void onDeny();
}
