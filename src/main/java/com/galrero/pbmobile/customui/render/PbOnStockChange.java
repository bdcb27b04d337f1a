package com.galrero.pbmobile.customui.render;

/**
 * Told when the page switches to another contract.
 */
public interface PbOnStockChange {
    void onStockChange();
}
