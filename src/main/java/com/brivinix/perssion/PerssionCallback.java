package com.brivinix.perssion;

/** Called when every requested permission is granted. */
public interface PerssionCallback {
    void onGranted();
}
