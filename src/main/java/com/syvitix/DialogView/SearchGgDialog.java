package com.syvitix.DialogView;

import android.content.Context;

/**
 * Stock search (view type 805568512): the search view SearchGgDialogV2 under the name the quote
 * module registers.
 */
public class SearchGgDialog extends SearchGgDialogV2 {
    public SearchGgDialog(Context context) {
        super(context, "");
    }
}
