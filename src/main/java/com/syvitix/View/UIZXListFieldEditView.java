package com.syvitix.View;

import android.content.Context;

/**
 * Column editor of the watch list under the older view type (829620224): the editor of
 * UIZXListFieldEditViewNew.
 */
public class UIZXListFieldEditView extends UIZXListFieldEditViewNew {
    public UIZXListFieldEditView(Context context) {
        super(context);
    }
}
