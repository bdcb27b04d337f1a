/*
 * Shows a list of accounts in a dialog and reports the tapped one to a listener. The caller sets
 * the list and the listener first, then calls showDialog. Each row's label is String.valueOf of
 * its element, and the tapped row's index maps back to the same element, so the list must not
 * change while the dialog is open.
 */
package com.syvitix.jyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.util.ArrayList;
import java.util.List;

/** Choice among several accounts found for one input (e.g. the accounts of a customer number). */
public class UIJyChooseAccountView<T> {

    public interface OnChooseDlzhListener {
        void OnChoose(Object dlzh);
    }

    private final Context mContext;
    private OnChooseDlzhListener mListener = null;
    private List<?> mAccounts = new ArrayList<Object>();

    public UIJyChooseAccountView(Context context) {
        mContext = context;
    }

    public void SetUserRecoredList(List<?> list) {
        // A null list becomes an empty one, so showDialog then opens a dialog with no rows instead
        // of failing.
        mAccounts = list == null ? new ArrayList<Object>() : list;
    }

    public void SetOnChooseDlzhListener(OnChooseDlzhListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        String[] names = new String[mAccounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(mAccounts.get(i));
        }
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        new AlertDialog.Builder(ctx).setTitle("选择账号").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.OnChoose(mAccounts.get(which));
                }
            }
        }).show();
    }
}
