/*
 * The caller passes the servers as maps together with a type number. Each map becomes one row, and
 * the column is wrapped in a ScrollView so a long list scrolls inside the window. The type is
 * captured by each row's click handler and returned unchanged, which lets one listener tell apart
 * lists built for different purposes. Each call replaces the previous content.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.tdxV2LJSZViewEx;

import java.util.ArrayList;
import java.util.Map;

/**
 * Server choice of the connection settings: one row per server ("name" over "addr"), rising from
 * the bottom. A tap closes the list and tells the listener the list's type with the server's name
 * and id.
 */
public class SelectZdPopupWindow extends PopupWindow {
    private final Context mContext;
    private tdxV2LJSZViewEx.OnSeleZZSZListener mListener;

    public SelectZdPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(tdxAppFuncs.getInstance().GetWidth());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnSeleZZSZListener(tdxV2LJSZViewEx.OnSeleZZSZListener listener) {
        mListener = listener;
    }

    public void CreateSelectZdPopupWindow(ArrayList<Map<String, Object>> list, final int type) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int rowH = tdxAppFuncs.getInstance().GetValueByVRate(50);
        // A null list gives an empty scroll view.
        if (list != null) {
            for (Map<String, Object> map : list) {
                // String.valueOf turns a missing key into the text "null", so a map without a name
                // or id still makes a row and reports "null" instead of failing.
                final String name = String.valueOf(map.get("name")), id = String.valueOf(map.get("id"));
                Object addr = map.get("addr");
                tdxTextView row = new tdxTextView(mContext, 0);
                row.setGravity(Gravity.CENTER);
                // Without an addr value, the row shows the name alone on one line.
                row.setText(addr == null ? name : name + "\n" + addr);
                row.SetCommboxFlag(true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Without a listener, the tap only closes the window.
                        if (mListener != null) mListener.setOnSeleZZSZListener(type, name, id);
                    }
                });
                layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
            }
        }
        ScrollView sv = new ScrollView(mContext);
        sv.addView(layout);
        setContentView(sv);
    }
}
