/*
 * Shows a list of choices in a popup placed just below or just above a target view. The
 * constructor builds a separate focusable PopupWindow sized from the target's current width, and
 * setContent supplies the list adapter. Both the adapter and the callback from
 * setPopWindowCallback must be set before the list is shown and tapped. A tapped row passes its
 * position to the callback and closes the popup.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;

public class PbCDTimePopWindow extends PopupWindow {

    private PbMoreKLinePopWindow.PopWindowCallBack popcallback;

    private Context context;

    private View mTargetView;

    private PopupWindow mPopWindow;

    private ListView lv;

    /**
     * Reads targetView.getWidth() at construction, so the target should already be laid out. With
     * bEightTenths the popup is 80% as wide, so 500 px gives 400.
     */
    public PbCDTimePopWindow(Context context, View targetView, boolean bEightTenths) {
        super();
        this.context = context;
        this.mTargetView = targetView;

        this.mPopWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pb_hq_detail_pop_more_kline_listview, null);
        mPopWindow.setContentView(contentView);

        int width = targetView.getWidth();
        if (!bEightTenths) {
            mPopWindow.setWidth(width);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mPopWindow.setWidth(width * 8 / 10);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.pb_color15)));
        mPopWindow.setFocusable(true);

        this.lv = (ListView) contentView.findViewById(R.id.lv_pb_detail_pop_kline);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setPopWindowCallback must have been called first, since popcallback is used here
                // without a null check.
                popcallback.popwindowdo(position);
                mPopWindow.dismiss();
            }
        });
    }

    // 弹出pop
    public void showPop(boolean bTop) {
        int[] xoff = new int[2];
        // The popup is anchored with LEFT|TOP gravity at the screen coordinates of the target's
        // top-left corner.
        mTargetView.getLocationOnScreen(xoff);
        int x = xoff[0];
        int y = xoff[1];
        int h = mTargetView.getMeasuredHeight();

        int totalItemsHeight = 0;//listView的总高度
        ListAdapter listAdapter = lv.getAdapter();
        // Nothing is shown when no adapter is set or the adapter has no rows.
        if (listAdapter != null && listAdapter.getCount() > 0) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, lv);
                // measure(0, 0) passes unspecified specs, so each row reports its natural height.
                listItem.measure(0, 0);//计算子项的宽高

                totalItemsHeight += listItem.getMeasuredHeight();

            }
            // Adds the rows and the dividers between them: three 40 px rows with 2 px dividers
            // give 120 + 2*2 = 124.
            int y_in = totalItemsHeight + lv.getDividerHeight() * (listAdapter.getCount() - 1);

            // Above the target, the top edge sits at y minus the list height so the list's bottom
            // meets the target's top; below it, the popup starts at y plus the target's measured
            // height.
            if (bTop)
                mPopWindow.showAtLocation(mTargetView, Gravity.LEFT | Gravity.TOP,
                        x, y - y_in);
            else
                mPopWindow.showAtLocation(mTargetView, Gravity.LEFT | Gravity.TOP,
                        x, y + h);
        }
    }

    public void setPopWindowCallback(PbMoreKLinePopWindow.PopWindowCallBack popcallback) {
        this.popcallback = popcallback;
    }

    public void setContent(PbKLinePopWindowAdapter adapter) {
        this.lv.setAdapter(adapter);
    }
}
