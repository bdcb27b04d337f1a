/*
 * Declares a single callback that is handed the PromptButton that was clicked.
 */
package com.syvitix.fingerprint.widget.listener;

import com.syvitix.fingerprint.widget.PromptButton;

public interface PromptButtonListener {

    /**
     * 当按钮被点击时回调
     *
     * @param button 被点击的按钮
     */
    void onClick(PromptButton button);

}
