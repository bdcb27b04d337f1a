/*
 * Lists the login accounts saved on the phone for the current broker and lets the user log in with
 * one or delete it. It reuses the list screen and adapter of UIJyzhglViewEx and overrides only how
 * rows are loaded and what taps do. mRecords and mLines are filled together in the same order, so
 * a row's position indexes the matching record.
 */
package com.syvitix.jyView;

import android.content.Context;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJyInfo.tdxUserRecored;

import java.util.ArrayList;

/**
 * Login accounts kept on the phone (view 790036480): a tap logs in with the account, a long press
 * forgets it.
 */
public class UIJyDlzhglViewEx extends UIJyzhglViewEx {
    private final tdxUserRecored mRecored = new tdxUserRecored();
    private ArrayList<tdxUserRecored.UserInfo> mRecords = new ArrayList<tdxUserRecored.UserInfo>();

    public UIJyDlzhglViewEx(Context context) {
        super(context);
    }

    @Override
    protected void LoadList() {
        mRecored.LoadTdxUserRecored();
        // Each call reloads the stored records before reading them, so the list reflects a
        // deletion made just before.
        mRecords = mRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
        mLines.clear();
        for (tdxUserRecored.UserInfo info : mRecords) {
            mLines.add(info.szDlzh);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void OnItemClick(int position) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Only the record's login mode is passed to the login action, under "yhxxdlfs"; the
        // account number is not put in the bundle.
        bundle.putInt("yhxxdlfs", mRecords.get(position).nDlfs);
        new com.syvitix.AndroidCore.JyFuncManage(mContext).ProcessJyActionEx("TM_LOGINJY", bundle, null);
    }

    @Override
    protected void OnItemLongClick(final int position) {
        final tdxUserRecored.UserInfo info = mRecords.get(position);
        tdxMessageBox(8198, "提示", "删除账号记录 " + info.szDlzh + "?", "确定", "取消", new UIDialogBase.tdxDialogClickListener() {
            @Override
            public void OnClickBtn(int nBtn) {
                // Button 1 confirms. After the delete, LoadList rebuilds both lists, so row
                // positions stay matched to records.
                if (nBtn == 1) {
                    mRecored.DeleteDlzh(info.szDlzh, info.nDlfs, info.nDllx, info.szKhh, info.nQsid);
                    LoadList();
                }
            }
        });
    }
}
