/*
 * Builds the content view of a dialog that lists must-read notifications, with one confirm button.
 * Each row shows a title and a body that can be collapsed. The constructor inflates the layout,
 * wires the caller's click listener to the button, and fills a ListView through an inner adapter
 * that keeps one expanded flag per message. When there is more than one message, tapping a row
 * flips its flag and refreshes the list. It then sums fresh row measurements through
 * getTotalHeight and hands the total to the caller's callback so the hosting window can resize.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbMustReadMsgDialogViewHolder {
    private final Context context;
    /**
     * Public so the caller can place this view in its dialog; it is inflated with a null parent,
     * so its layout params come from the container it is later added to.
     */
    public View mRootView;
    public PbTextView mBtnConfirm;
    private ListView mMsgListView;
    private PbMustReadMsgAdapter mAdapter;
    /**
     * May be null; the row click handler checks it before calling.
     */
    PbOnWindowChangeCallback heightCallback;


    public PbMustReadMsgDialogViewHolder(Context context, List<PbNotificationBean> mustReadMessages, View.OnClickListener onClickListener,PbOnWindowChangeCallback callback) {
        this.context = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.pb_must_read_msg_dialog, null, false);
        Drawable btnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_7_1", "c_7_1");
        mRootView.setBackground(btnBg);
        mMsgListView = mRootView.findViewById(R.id.lv_pop_msgs);
        mBtnConfirm = mRootView.findViewById(R.id.pb_dialog_btn_pos);
        mBtnConfirm.setOnClickListener(onClickListener);
        heightCallback  = callback;
        // The adapter keeps this same list object, not a copy, so it reads whatever list the
        // caller passed.
        mAdapter = new PbMustReadMsgAdapter(context, mustReadMessages);
        mMsgListView.setAdapter(mAdapter);
    }

    /**
     * Returns a pixel estimate of the dialog height: dip2px(60) plus dip2px(48) for the button
     * area, plus every row measured off-screen at the width left inside a 28 dp margin on each
     * side. Returns 0 when the context, list or adapter is missing.
     */
    public int getTotalHeight(){
        if (context == null || mMsgListView == null || mAdapter == null){
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int totalHeight = 0;

        int buttonHeight = PbViewTools.dip2px(context,60) + PbViewTools.dip2px(context,48);
        totalHeight += buttonHeight;

        // Example: if dip2px(56) gave 168 on a 1080 px wide screen, rows would be measured at most
        // 912 px wide.
        int width = screenW - PbViewTools.dip2px(context,56);//=28*2
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.AT_MOST);
        for (int i = 0; i< mAdapter.getCount() ;i++){
            // A null convertView makes getView inflate a fresh row for each item on every call, so
            // measuring leaves the rows on screen untouched; each fresh row follows expandStatus,
            // so a collapsed body adds no height.
            View listItem = mAdapter.getView(i,null,mMsgListView);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
            // height for the given width.
            listItem.measure(widthSpec,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        return totalHeight;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView title;
        View arrowUp;
        View arrowDown;
        TextView content;
        View line_bottom;
    }

    class PbMustReadMsgAdapter extends BaseAdapter {

        private Context context;
        private List<PbNotificationBean> items;
        /**
         * One flag per message, true while that row's body is shown; it is allocated only for a
         * non-empty list.
         */
        private boolean[] expandStatus;

        public PbMustReadMsgAdapter(Context context, List<PbNotificationBean> items) {
            super();
            this.context = context;
            this.items = items;
            // Only the first message starts expanded; three messages give true, false, false.
            if (items != null && !items.isEmpty()) {
                expandStatus = new boolean[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        expandStatus[0] = true;
                    } else {
                        expandStatus[i] = false;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public PbNotificationBean getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                // 通过LayoutInflater实例化布局
                synchronized(this) {
                    view = LayoutInflater.from(context).inflate(R.layout.pb_must_read_msg_listview_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.title = view.findViewById(R.id.ptv_title);
                    viewHolder.arrowUp = view.findViewById(R.id.iv_uparrow);
                    viewHolder.arrowDown = view.findViewById(R.id.iv_downarrow);
                    viewHolder.content = view.findViewById(R.id.ptv_content);
                    viewHolder.line_bottom = view.findViewById(R.id.line_bottom);
                    view.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            PbNotificationBean item = this.items.get(position);
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.title.setText(item.title);
            } else {
                viewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(item.content)) {
                viewHolder.content.setText(item.content);
            } else {
                viewHolder.content.setText("");
            }

            if (expandStatus[position]) {
                viewHolder.arrowUp.setVisibility(View.VISIBLE);
                viewHolder.arrowDown.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowUp.setVisibility(View.GONE);
                viewHolder.arrowDown.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
            }

            // The last row hides its bottom line so no separator sits under the final message.
            if(position == getCount() - 1){
                viewHolder.line_bottom.setVisibility(View.GONE);
            }else {
                viewHolder.line_bottom.setVisibility(View.VISIBLE);
            }
            // With a single message there is nothing to switch, so both arrows are hidden and no
            // click handler is set; the body stays shown because the only flag starts true.
            if (getCount() == 1) {
                viewHolder.arrowUp.setVisibility(View.GONE);
                viewHolder.arrowDown.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before getTotalHeight runs, so the new measurement
                        // already reflects the body being shown or hidden.
                        expandStatus[position] = !expandStatus[position];
                        PbMustReadMsgAdapter.this.notifyDataSetChanged();

                        int totalHeight = getTotalHeight();
                        if (heightCallback != null){
                            heightCallback.adjustWindowHeight(totalHeight);
                        }
                    }
                });
            }
            return view;
        }

    }

    /**
     * Lets the hosting window resize; this class passes it the pixel sum from getTotalHeight.
     */
    public interface PbOnWindowChangeCallback{
        public void adjustWindowHeight(int heightDp);
    }
}
