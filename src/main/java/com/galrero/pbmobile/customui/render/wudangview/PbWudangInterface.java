/*
 * Contract for a five-level price panel: the host places it in a container, gives it deals through
 * IPChengJiao, refreshes or reprices it, and hides it or marks it absent.
 */
package com.galrero.pbmobile.customui.render.wudangview;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The five-level price panel of a detail page.
 */
public interface PbWudangInterface {
    void setForStock(boolean forStock);

    void initContainer(RelativeLayout layoutForFive, View leftView);

    void setIPChengJiao(IPChengJiao iPChengJiao);

    void updateWuDangView(boolean isRequest);

    void updateWuDangPrices();

    void hideWuDang();

    void setNoWudang();
}
