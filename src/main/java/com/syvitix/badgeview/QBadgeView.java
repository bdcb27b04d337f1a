package com.syvitix.badgeview;

import android.content.Context;

public class QBadgeView extends android.view.View {
    public QBadgeView(Context context) { super(context); }
}
