package com.galrero.pbmobile.customui.push;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.ArrayList;

/**
 * Told which contracts have new quotes.
 */
public interface PbPushUpdate {
    void onContractsPush(ArrayList<PbCodeInfo> contracts);
}
