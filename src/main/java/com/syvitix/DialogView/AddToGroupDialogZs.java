package com.syvitix.DialogView;

import android.content.Context;

/**
 * The group chooser used when the firm's config (ZXGGROUPWEB) asks for the second style: the same
 * chooser as AddToGroupDialog, told from which page it is opened (setChangeGroup, e.g. "fzfz"
 * from the group editor).
 */
public class AddToGroupDialogZs extends AddToGroupDialog {
    private String mChangeGroup = "";

    public AddToGroupDialogZs(Context context) {
        super(context);
    }

    public void setChangeGroup(String changeGroup) {
        mChangeGroup = changeGroup == null ? "" : changeGroup;
    }

    public String getChangeGroup() {
        return mChangeGroup;
    }
}
