/*
 * The constructor sizes the window to the screen width reported by tdxAppFuncs with a wrap-content
 * height. CreateSelectZdPopupWindow must run before the window is shown, since it builds the
 * content view. Each call builds a fresh column from the current children of the Trade item, so
 * config changes appear the next time it is called.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;

/**
 * The trade centre's drop-down under the top bar: one row per entry of the config item "Trade";
 * a tap closes it and opens the entry as the frame opens any config item.
 */
public class JyDropListPopupWindow extends PopupWindow {
    public static final String KEY_TRADE = "Trade";
    private final Context mContext;

    public JyDropListPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(tdxAppFuncs.getInstance().GetWidth());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the list close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void CreateSelectZdPopupWindow() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int rowH = tdxAppFuncs.getInstance().GetValueByVRate(50);
        // When Trade or its children are missing, the window shows an empty column.
        tdxItemInfo trade = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_TRADE);
        if (trade != null && trade.mChildList != null) {
            for (final tdxItemInfo item : trade.mChildList) {
                // Hidden entries get no row, and the rows keep config order with the gaps closed.
                if (item.IsHideItem()) continue;
                tdxTextView row = new tdxTextView(mContext, 1);
                row.setGravity(Gravity.CENTER);
                row.setText(tdxAppFuncs.getInstance().ConvertJT2FT(item.mstrTitle));
                row.SetCommboxFlag(true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before handing on, so the popup is gone before the chosen
                        // entry opens; with no click handler registered, the tap only closes it.
                        dismiss();
                        if (tdxAppFuncs.getInstance().GetItemInfoClickProcess() != null)
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(item, null);
                    }
                });
                layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
            }
        }
        setContentView(layout);
    }
}
