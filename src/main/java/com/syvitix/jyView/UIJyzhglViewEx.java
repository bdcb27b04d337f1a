/*
 * Shows the logged-in trade accounts as a list: a tap makes a session current, a long press asks
 * to log it out, and an optional button starts a login. InitView builds the list and its adapter
 * over mLines, and tdxActivity reloads the rows on each activation. Subclasses override LoadList,
 * OnItemClick, OnItemLongClick and HasLoginButton to reuse this screen for other lists. mLines
 * holds the row texts and mUsers, or a subclass's own list, holds the items in the same order, so
 * a row position indexes both.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import java.util.ArrayList;

/**
 * Account management (view 1663041536): the logged-in trade accounts; a tap makes one current, a
 * long press logs it out; a button logs in another account.
 */
public class UIJyzhglViewEx extends UIViewBase {
    /**
     * The adapter is built on this list object itself, so the list is final and is cleared and
     * refilled rather than replaced. Whoever refills it must then notify the adapter.
     */
    protected final ArrayList<String> mLines = new ArrayList<String>();
    /**
     * Stays null until InitView runs, which is why the loaders check it before notifying.
     */
    protected ArrayAdapter<String> mAdapter = null;
    private ArrayList<tdxV2JyUserInfo> mUsers = new ArrayList<tdxV2JyUserInfo>();

    public UIJyzhglViewEx(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mLines);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnItemClick(position);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OnItemLongClick(position);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
        // The list is full width with height 0 and weight 1, so it takes the space left after the
        // button.
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        if (HasLoginButton()) {
            tdxButton add = new tdxButton(context);
            add.setText("登录其他账号");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new JyFuncManage(mContext).ProcessJyActionEx("TM_LOGINJY", null, null);
                }
            });
            layout.addView(add);
        }
        SetShowView(layout);
        return layout;
    }

    protected boolean HasLoginButton() {
        return true;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        LoadList();
    }

    /** Fills mLines with the accounts shown. */
    protected void LoadList() {
        mUsers = tdxJyInfo.mTdxJyInfoMan.GetJyDlzhList(-1);
        mLines.clear();
        String cur = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        for (tdxV2JyUserInfo user : mUsers) {
            // A row is prefixed when its session name equals the current one. The rest of the row
            // joins the account number and the top-bar subtitle with a space.
            mLines.add((user.mstrSessionName.equals(cur) ? "[当前] " : "") + user.mstrDlzh + " " + user.GetJyTopBarSubTitle());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void OnItemClick(int position) {
        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mUsers.get(position).mstrSessionName);
        // Reloading moves the current-account marker to the tapped row.
        LoadList();
    }

    protected void OnItemLongClick(final int position) {
        tdxMessageBox(8197, "提示", "退出账号 " + mUsers.get(position).mstrDlzh + "?", "确定", "取消", new UIDialogBase.tdxDialogClickListener() {
            @Override
            public void OnClickBtn(int nBtn) {
                if (nBtn == 1) {
                    tdxJyInfo.mTdxJyInfoMan.QuitSession(mUsers.get(position).mstrSessionName);
                    LoadList();
                }
            }
        });
    }
}
