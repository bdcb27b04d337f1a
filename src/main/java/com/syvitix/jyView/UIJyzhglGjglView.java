package com.syvitix.jyView;

import android.content.Context;

/** Account management, advanced (view 1668284416): the same accounts, all can be logged out. */
public class UIJyzhglGjglView extends UIJyzhglViewEx {

    public UIJyzhglGjglView(Context context) {
        super(context);
    }
}
