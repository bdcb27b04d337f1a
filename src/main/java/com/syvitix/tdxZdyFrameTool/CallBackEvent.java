package com.syvitix.tdxZdyFrameTool;

/**
 * A message handed between a tool button and the view it works with.
 */
public interface CallBackEvent {
    void onEvent(String msg);
}
