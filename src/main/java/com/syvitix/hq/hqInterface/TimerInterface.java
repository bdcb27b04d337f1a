package com.syvitix.hq.hqInterface;

/** A quote control told of the page's timer ticks and of the quotes' automatic refresh. */
public interface TimerInterface {
    void OnTimer();

    void OnHqAutoRefresh();
}
