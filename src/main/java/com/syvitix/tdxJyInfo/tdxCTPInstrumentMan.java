/*
 * Rebuilds the instrument map from a successful answer table. Each row becomes a map from field
 * key to value and is keyed by its InstrumentID. A null or failed answer leaves the previous map
 * as it was.
 */
package com.syvitix.tdxJyInfo;

import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** The futures instruments of a CTP login (QryInstrument answer), by InstrumentID. */
public class tdxCTPInstrumentMan {
    private final LinkedHashMap<String, HashMap<String, String>> mInstruments = new LinkedHashMap<String, HashMap<String, String>>();

    public synchronized void LoadCTPInstrumentByJIXCommon(JIXCommon common) {
        if (common == null || common.GetReturnNo() != 0) {
            return;
        }
        mInstruments.clear();
        int nFields = common.GetFieldNum();
        // Table rows are numbered from 1, so the loop runs from 1 up to and including
        // GetTotalReturn.
        for (int i = 1; i <= common.GetTotalReturn(); i++) {
            common.MoveToLine(i);
            HashMap<String, String> row = new HashMap<String, String>();
            for (int f = 0; f < nFields; f++) {
                row.put(common.GetFieldKeyAt(f), common.GetItemValue(f));
            }
            // A repeated InstrumentID replaces the earlier row's values, but the LinkedHashMap
            // keeps the key in its first position.
            mInstruments.put(common.GetItemValueFromKey("InstrumentID"), row);
        }
    }
}
