/*
 * SetData turns the JSON into name and value pairs and invalidates, and onDraw lays them out in
 * two columns with colours from tdxColorSetV2. The text size, 36 scaled by the app's vertical
 * rate, also sets the row height.
 */
package com.syvitix.hq.anTemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws a product's raw information as name and value rows, two to a line: the "Item" list of
 * [name, value] pairs when the data has one, else each field of the data.
 */
public class ZszqPzxxDrawCtrl extends View {
    private final List<String[]> mItems = new ArrayList<String[]>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZszqPzxxDrawCtrl(Context context) {
        super(context);
        mPaint.setTextSize(tdxAppFuncs.getInstance().GetValueByVRate(36));
    }

    public void SetData(JSONObject json) {
        mItems.clear();
        if (json != null) {
            JSONArray items = json.optJSONArray("Item");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONArray item = items.optJSONArray(i);
                    // Entries that are not arrays or have fewer than two elements are skipped, and
                    // elements after the second are ignored.
                    if (item != null && item.length() >= 2) {
                        mItems.add(new String[]{item.optString(0), item.optString(1)});
                    }
                }
            } else {
                // Without an Item array each top-level field becomes a row, nested values shown
                // through optString as their JSON text, in the JSONObject's key order.
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    mItems.add(new String[]{key, json.optString(key)});
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        int colWidth = getWidth() / 2;
        // Row height is 1.6 times the text size, and half of it also serves as each column's left
        // padding.
        float rowHeight = mPaint.getTextSize() * 1.6f;
        for (int i = 0; i < mItems.size(); i++) {
            // Item i goes to column i % 2 and row i / 2: with width 600 and text size 30, the row
            // height is 48, so item 3 sits at x 300 + 24 = 324 with its baseline at y 96.
            float x = (i % 2) * colWidth + rowHeight / 2, y = (i / 2 + 1) * rowHeight;
            mPaint.setColor(tdxColorSetV2.getInstance().GetGGKColor("Level"));
            canvas.drawText(mItems.get(i)[0], x, y, mPaint);
            mPaint.setColor(tdxColorSetV2.getInstance().GetGGKColor("TxtColor"));
            // The value starts half a column to the right of where its name starts.
            canvas.drawText(mItems.get(i)[1], x + colWidth / 2f, y, mPaint);
        }
    }
}
