package com.galrero.pbmobile.customui.render;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A view whose state is carried over when the detail page switches between portrait and
 * landscape: getSwitchState is saved under getBundleKey, onSwitchOver gets the bundle back.
 */
public interface PbSwitchStateInterface {
    Serializable getSwitchState();

    Serializable onSwitchOver(Bundle bundle);

    String getBundleKey();
}
