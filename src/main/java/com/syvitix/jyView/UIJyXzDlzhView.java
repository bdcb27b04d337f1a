/*
 * Shows the accounts logged in before as a list dialog. A tap hands the record to OnChoose, and a
 * long press closes the dialog and hands the record to DelItem. Callers set the list and the
 * listener before calling showDialog. Rows are labelled with each record's szDlzh, and a row's
 * index maps back into the same list.
 */
package com.syvitix.jyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJyInfo.tdxUserRecored;

import java.util.ArrayList;

/** Choice among the accounts logged in before (a long press deletes one). */
public class UIJyXzDlzhView {

    public interface OnChooseDlzhListener {
        void OnChoose(tdxUserRecored.UserInfo userInfo);

        void DelItem(tdxUserRecored.UserInfo userInfo);
    }

    private final Context mContext;
    private OnChooseDlzhListener mListener = null;
    private ArrayList<tdxUserRecored.UserInfo> mUserList = new ArrayList<tdxUserRecored.UserInfo>();

    public UIJyXzDlzhView(Context context) {
        mContext = context;
    }

    public void SetUserRecoredList(ArrayList<tdxUserRecored.UserInfo> list, int nHostType) {
        // A null list becomes an empty one. The host type argument is not stored.
        mUserList = list == null ? new ArrayList<tdxUserRecored.UserInfo>() : list;
    }

    public void SetOnChooseDlzhListener(OnChooseDlzhListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        String[] names = new String[mUserList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mUserList.get(i).szDlzh;
        }
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        // create() is used instead of show() to keep a handle on the dialog, so its item list can
        // get the long-press listener before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("选择账号").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.OnChoose(mUserList.get(which));
                }
            }
        }).create();
        dialog.getListView().setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The dialog is dismissed before the listener deletes the record. Returning true
                // consumes the long press, so no tap follows it.
                dialog.dismiss();
                if (mListener != null) {
                    mListener.DelItem(mUserList.get(position));
                }
                return true;
            }
        });
        dialog.show();
    }
}
