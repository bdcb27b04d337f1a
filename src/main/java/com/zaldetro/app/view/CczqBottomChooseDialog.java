/*
 * A bottom sheet with three full-width text rows. Tapping the first or second row dismisses the
 * dialog and then calls the matching abstract hook that subclasses implement, and the third row
 * only dismisses. The constructor builds the whole layout, and show() pins the window to the
 * bottom edge at full width.
 */
package com.zaldetro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部选择框：拍照、从相册选择、取消。子类实现两个选择的动作。
 */
public abstract class CczqBottomChooseDialog extends Dialog {

    public CczqBottomChooseDialog(Context context) {
        super(context);
        // Android requires this before content is added, so it must stay ahead of setContentView
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the hook runs, so whatever the hook opens appears with
                // the sheet already gone.
                dismiss();
                btnPickByTake();
            }
        }));
        root.addView(item("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                btnPickBySelect();
            }
        }));
        root.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
    }

    private TextView item(String label, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        // Converts 50dp to pixels for each row's height. For example, at density 3 each row is 150
        // px tall.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void show() {
        super.show();
        // The bottom gravity and full width are applied after super.show() on every show,
        // overriding the window's default centered size.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract void btnPickByTake();

    public abstract void btnPickBySelect();
}
