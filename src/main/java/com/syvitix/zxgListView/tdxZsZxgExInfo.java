/*
 * Keeps two sets of marked stocks, loaded from the preferences when constructed and replaced whole
 * by SetZxgTFlag or SetZxgRPFlag. Each of these parses the JSON, stores the raw string and then
 * tells the one listener. IsAddFlagT and IsAddFlagRP look a stock up by its setcode and code.
 */
package com.syvitix.zxgListView;

import android.content.Context;

import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The watchlist's extra marks the core hands on ("zxgtflag", "zxgrpflag"): the stocks to show
 * with a T mark and with a note mark. Each list is [[setcode, code], ...]; it is kept in the
 * preferences and the list views are told when it changes.
 */
public class tdxZsZxgExInfo {
    private static final String KEY_T = "ZXGTFLAG";
    private static final String KEY_RP = "ZXGRPFLAG";

    public interface tdxZsZxgExInfoChangedListener {
        void OnSetZxgExInfo();
    }

    private final tdxSharedReferences mPref;
    private final Set<String> mTSet = new HashSet<String>();
    private final Set<String> mRPSet = new HashSet<String>();
    private tdxZsZxgExInfoChangedListener mListener;

    public tdxZsZxgExInfo(Context context) {
        mPref = new tdxSharedReferences(context);
        Parse(mPref.getStringValue(KEY_T), mTSet);
        Parse(mPref.getStringValue(KEY_RP), mRPSet);
    }

    /**
     * Joins setcode and code with a colon, so one code under two setcodes gives two keys; for
     * example, 1 and "600000" give "1:600000".
     */
    private static String Key(int setcode, String code) {
        return setcode + ":" + code;
    }

    /**
     * Clears the set first, so an unparsable string leaves nothing marked rather than keeping the
     * old marks. Entries that are not arrays are skipped, and a missing setcode reads as 0.
     */
    private static void Parse(String json, Set<String> set) {
        set.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray stk = array.optJSONArray(i);
                if (stk != null) {
                    set.add(Key(stk.optInt(0), stk.optString(1)));
                }
            }
        } catch (Exception e) {
            // nothing marked
        }
    }

    public void SetZsZxgExInfoChangedListener(tdxZsZxgExInfoChangedListener listener) {
        mListener = listener;
    }

    private void Changed() {
        if (mListener != null) {
            mListener.OnSetZxgExInfo();
        }
    }

    public void SetZxgTFlag(String json) {
        Parse(json, mTSet);
        // A null string is stored as empty, and Parse later reads that as nothing marked.
        mPref.putValue(KEY_T, json == null ? "" : json);
        Changed();
    }

    public void SetZxgRPFlag(String json) {
        Parse(json, mRPSet);
        mPref.putValue(KEY_RP, json == null ? "" : json);
        Changed();
    }

    public boolean IsAddFlagT(tdxHQGGInfo info) {
        return info != null && mTSet.contains(Key(info.setcode, info.Code));
    }

    public boolean IsAddFlagRP(tdxHQGGInfo info) {
        return info != null && mRPSet.contains(Key(info.setcode, info.Code));
    }
}
