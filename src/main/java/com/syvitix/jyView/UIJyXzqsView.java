/*
 * Lists the brokers from the broker table, marking the current one, and makes the tapped broker
 * current before leaving the view. It reuses the list screen of UIJyzhglViewEx, with no login
 * button and no long-press action.
 */
package com.syvitix.jyView;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.tdxV2JyUtil;
import com.syvitix.jyViewV2.tdxV2SelQsInfo;

import java.util.ArrayList;

/** Choice of the broker to trade with (view 1367343104): the brokers of the broker table. */
public class UIJyXzqsView extends UIJyzhglViewEx {
    private final ArrayList<tdxV2SelQsInfo> mQsList = new ArrayList<tdxV2SelQsInfo>();

    public UIJyXzqsView(Context context) {
        super(context);
    }

    @Override
    protected void LoadList() {
        mQsList.clear();
        mLines.clear();
        // At most 100 brokers are read. The loop stops at the first index that returns null, so
        // entries after a missing index are never read.
        for (int i = 0; i < 100; i++) {
            tdxV2SelQsInfo info = tdxV2JyUtil.GetTdxV2QsInfoByIndex(this, 0, i);
            if (info == null) {
                break;
            }
            mQsList.add(info);
            mLines.add((info.mQsid == tdxAppFuncs.getInstance().GetCurQsID() ? "[当前] " : "") + info.mstrQsmc);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void OnItemClick(int position) {
        // mQsList and mLines are filled in the same order, so the tapped position gives the
        // matching broker id.
        tdxAppFuncs.getInstance().SetCurQsID(mQsList.get(position).mQsid);
        ExitByGoBack();
    }

    @Override
    protected void OnItemLongClick(int position) {
    }

    @Override
    protected boolean HasLoginButton() {
        return false;
    }
}
