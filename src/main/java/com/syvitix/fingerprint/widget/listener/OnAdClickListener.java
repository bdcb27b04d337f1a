/*
 * Declares a single no-argument callback, onAdClick, for handling an ad click.
 */
package com.syvitix.fingerprint.widget.listener;

public interface OnAdClickListener {

    void onAdClick();
}
