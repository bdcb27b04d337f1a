package com.syvitix.hq.hqInterface;

/** Told when a hosted control becomes active or inactive. */
public interface CtrlActivityInterface {
    void onCtrlActivity(boolean bActivity);
}
