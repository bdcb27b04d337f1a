package com.galrero.pbmobile.sdk.minihq;

import com.galrero.pbkit.hq.PbHQListener;

/**
 * Quote answers handed on by PbHQandTrade to its data listener.
 */
public interface OnDataRespond extends PbHQListener {
}
