/*
 * Adds one round floating button to an activity's content frame and makes it both draggable and
 * tappable. init needs the activity's content view to exist: it builds the button, pins it to the
 * right edge at mid-height, and installs a touch listener whose fields carry state from press to
 * release. A drag moves the button vertically by translation only. A release that never moved past
 * the threshold opens config "url" through GmuManager.
 */
package com.wellebex.frameworkgmu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuManager;

import org.json.JSONObject;

/**
 * A round button floating over a page that can be dragged along the screen edge; a tap opens the
 * configured address (config "url", a gmu:// or web address).
 */
public class AssistiveTouch {
    private final Activity activity;
    private final View page;

    public AssistiveTouch(Activity activity, View page) {
        this.activity = activity;
        this.page = page;
    }

    public void init(final JSONObject config) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView button = new TextView(activity);
        // 48 dp converted to pixels and truncated, e.g. density 2.75 gives 132 px; the same value
        // serves as width and height so the oval is a circle.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xcc333333);
        button.setBackground(bg);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(config.optString("title", "●"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(button, lp);
        button.setOnTouchListener(new View.OnTouchListener() {
            float downY, startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getRawY();
                        startY = v.getTranslationY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = e.getRawY() - downY;
                        // Once any move exceeds 10 px the touch counts as a drag until the next
                        // press, even if the finger returns to its start; a 4 px wobble still
                        // counts as a tap.
                        moved |= Math.abs(dy) > 10;
                        v.setTranslationY(startY + dy);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A tap with an empty or missing "url" does nothing.
                        if (!moved && config.optString("url").length() > 0) {
                            GmuManager.getInstance().openGmu(activity, config.optString("url"));
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
