/*
 * Shows the shareholder accounts in a popup list under an anchor view, one row per entry through
 * PbZqGdzhAdapter. A tapped row goes straight to the caller's listener, so that listener decides
 * what the pick does and whether the popup closes.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.trade.adapter.PbZqGdzhAdapter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * Drop-down list of the shareholder accounts (股东账号) under the account field; the caller's
 * listener handles the pick.
 */
public class PbZqGdPopWindow extends PopupWindow {

    public PbZqGdPopWindow(Context context, ArrayList<PbGdzhData> gdList, View anchor,
                           AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new PbZqGdzhAdapter(context, gdList));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        // The anchor reports a width of 0 until it has been laid out, so the popup then sizes
        // itself to its content instead of collapsing to nothing.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_7_1")));
        // Focusable together with outside-touchable lets a tap outside the list close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
