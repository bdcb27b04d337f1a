package com.syvitix.fingerprint.widget;

import com.syvitix.fingerprint.widget.listener.PromptButtonListener;

/**
 * A button of a prompt: its text and what a click on it does.
 */
public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }
}
