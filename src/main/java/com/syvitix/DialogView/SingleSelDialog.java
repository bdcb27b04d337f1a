package com.syvitix.DialogView;

import android.content.Context;

/**
 * Single choice (view types 805437440 and 806092800): the entries of tdxListChoiceDialog with the
 * current one marked, starting from the default choice. A tap marks an entry and tells the list
 * listener; the confirm button reports the dialog to its owner with the marked entry kept in
 * mDefaultChoice.
 */
public class SingleSelDialog extends tdxListChoiceDialog {
    public SingleSelDialog(Context context) {
        super(context);
        mNativeClass = "CSingleSelDialog";
    }

    public int GetCurChoice() {
        return mDefaultChoice;
    }

    @Override
    protected boolean IsChecked(int position) {
        return position == mDefaultChoice;
    }

    @Override
    protected void OnClickItem(int position) {
        mDefaultChoice = position;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (mListViewListener != null) mListViewListener.OnListViewClick(position);
        if (mszPositiveBtn == null || mszPositiveBtn.isEmpty()) CloseDialog();
    }
}
