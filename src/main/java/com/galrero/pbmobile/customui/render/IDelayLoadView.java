package com.galrero.pbmobile.customui.render;

/**
 * A view whose layout is built on first show rather than when it is created.
 */
public interface IDelayLoadView {
    void initWindow();

    boolean isInitialized();
}
