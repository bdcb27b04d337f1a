/*
 * Builds the content view of a text notice dialog. It has a title line taken from the last
 * message, a list of messages with collapsible bodies, and confirm and cancel buttons wired to the
 * caller's listeners. The constructor picks button labels and colours by whether the last message
 * carries a URL. When the adapter holds a single message it also hides the outer holder's cancel
 * button and dividers. Tapping a row in a multi-message list flips its expanded flag, refreshes
 * the list, and reports a new height from getTotalHeight using the values saved by the last
 * explicit call.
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
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbMustReadMsgTextDialogViewHolder {
    public PbTextView popTitle;
    /**
     * Saved by getTotalHeight and reused when a row tap recomputes; they hold 100 and 28 until the
     * first call. Only outLeftDistance affects the measured sum; outTopHeight is just stored.
     */
    public int outTopHeight = 100;
    public int outLeftDistance = 28;

    private final Context context;
    public View mRootView;
    public PbTextView mBtnConfirm;
    public PbTextView mBtnCancel;
    /**
     * Public so the adapter can reach them; it hides both, along with mBtnCancel, when the list
     * holds one message without a URL.
     */
    public View divider;
    public View dividerV;
    private ListView mMsgListView;
    private PbMustReadMsgAdapter mAdapter;
    PbOnWindowChangeCallback heightCallback;

    public PbMustReadMsgTextDialogViewHolder(Context context, List<PbNotificationBean> mustReadMessages,
                                             View.OnClickListener onClickListener, View.OnClickListener onClickConfirmListener, PbOnWindowChangeCallback callback) {
        this.context = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.pb_must_read_msg_text_dialog, null, false);
        Drawable btnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_7_1", "c_7_1");
        mRootView.setBackground(btnBg);

        popTitle = mRootView.findViewById(R.id.tv_pop_title);
        mMsgListView = mRootView.findViewById(R.id.lv_pop_msgs);
        mBtnConfirm = mRootView.findViewById(R.id.tv_confirm);
        mBtnConfirm.setOnClickListener(onClickConfirmListener);
        mBtnCancel = mRootView.findViewById(R.id.tv_cancle);
        mBtnCancel.setOnClickListener(onClickListener);
        divider = mRootView.findViewById(R.id.divider);
        // Both dividers take the same theme colour, c_22_5.
        divider.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_5"));
        dividerV = mRootView.findViewById(R.id.divider_v);
        dividerV.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_5"));

        heightCallback  = callback;
        mAdapter = new PbMustReadMsgAdapter(context, mustReadMessages);
        mMsgListView.setAdapter(mAdapter);
        mMsgListView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));

        // Reads the last message, so the list must not be empty or get(size - 1) throws. With
        // several messages, the dialog title and the button choice follow that last message alone.
        PbNotificationBean  bean = mustReadMessages.get(mustReadMessages.size()-1);
        String url = bean.url;
        String title = bean.title;
        popTitle.setText(title);//通知标题
        // Keeps the title to a single line, with an ellipsis at the end when it is too long.
        popTitle.setLines(1);
        popTitle.setEllipsize(TextUtils.TruncateAt.END);
        // With a URL, confirm gets the details label in theme colour c_21_6 and cancel the
        // acknowledge label. Without one, confirm gets the acknowledge label in c_21_1 and cancel
        // keeps its inflated text.
        if(url!=null && !url.isEmpty()){
            mBtnConfirm.setText("查看详情");//链接
            mBtnCancel.setText("我知道了");//取消
            mBtnConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        }else{
            mBtnConfirm.setText("我知道了");//按钮文字
            mBtnConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }
    }

    /**
     * Builds the same sum as the plain list dialog: dip2px(60) plus dip2px(48) for the buttons,
     * plus every row at its natural height. The side margin is outLeftDistance on each side rather
     * than a fixed 28; for example, 28 subtracts dip2px(56) from the screen width. topHeight is
     * saved but does not enter the sum.
     */
    public int getTotalHeight(int topHeight,int outLeftDistance){
        if (context == null || mMsgListView == null || mAdapter == null){
            return 0;
        }

        this.outTopHeight = topHeight;
        this.outLeftDistance = outLeftDistance;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int totalHeight = 0;

        int buttonHeight = PbViewTools.dip2px(context,60) + PbViewTools.dip2px(context,48);
        totalHeight += buttonHeight;

        int width = screenW - PbViewTools.dip2px(context,outLeftDistance * 2);//=28*2
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.AT_MOST);
        for (int i = 0; i< mAdapter.getCount() ;i++){
            // Each call builds fresh rows through getView. With one message, measuring therefore
            // reruns the single-message branch that hides the cancel button and dividers.
            View listItem = mAdapter.getView(i,null,mMsgListView);
            listItem.measure(widthSpec,0);//两个参数分别代表宽高，只有当对应高度MeasureSpec属性设置为MeasureSpec.EXACTLY才是准确值，否则为敢且不准。
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    class ViewHolder {
        TextView title;
        View arrowUp;
        View arrowDown;
        TextView content;
        View line_bottom;
        /**
         * Wraps the title row so it can be hidden as a whole when there is one message.
         */
        PbRelativeLayout titleLayout;
    }

    class PbMustReadMsgAdapter extends BaseAdapter {
        private Context context;
        private List<PbNotificationBean> items;
        /**
         * One flag per message, true while that row's body is shown; only the first starts true,
         * and it is allocated only for a non-empty list.
         */
        private boolean[] expandStatus;

        public PbMustReadMsgAdapter(Context context, List<PbNotificationBean> items) {
            super();
            this.context = context;
            this.items = items;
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
                    // Rows use c_7_1, the same theme key as the dialog's rounded background.
                    view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
                    viewHolder = new ViewHolder();
                    viewHolder.titleLayout = view.findViewById(R.id.prlayout_title);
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

            // Both branches run on every call, so a recycled row never keeps another position's
            // arrows or body.
            if (expandStatus[position]) {
                viewHolder.arrowUp.setVisibility(View.VISIBLE);
                viewHolder.arrowDown.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowUp.setVisibility(View.GONE);
                viewHolder.arrowDown.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
            }

            // The last row hides its bottom line; every other row shows it.
            if(position == getCount() - 1){
                viewHolder.line_bottom.setVisibility(View.GONE);
            }else {
                viewHolder.line_bottom.setVisibility(View.VISIBLE);
            }
            if (getCount() == 1) { //仅有一条公告
                // With one message, that message's title already fills popTitle in the
                // constructor, so the row's title layout is hidden. No click handler is set, and
                // the body stays shown because the only flag starts true.
                viewHolder.titleLayout.setVisibility(View.GONE);
                viewHolder.content.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));

                PbNotificationBean  bean = getItem(items.size()-1);
            String url = bean.url;
            // With a URL, the body is capped at three lines ending in an ellipsis and both buttons
            // stay. Without one, the cancel button and both dividers are hidden, leaving only
            // confirm.
            if(url!=null && !url.isEmpty()){
                viewHolder.content.setMaxLines(3);
                viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
            }else{
                mBtnCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                dividerV.setVisibility(View.GONE);
            }
            } else { //  多条公告
                // Set to VISIBLE explicitly, because a recycled row may come from a pass that hid
                // it.
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before getTotalHeight runs so the new height
                        // reflects it. The recompute reuses the saved outTopHeight and
                        // outLeftDistance.
                        expandStatus[position] = !expandStatus[position];
                        PbMustReadMsgAdapter.this.notifyDataSetChanged();

                        int totalHeight = getTotalHeight(outTopHeight,outLeftDistance);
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
     * Receives the pixel total from getTotalHeight after a row tap; it is skipped when null.
     */
    public interface PbOnWindowChangeCallback{
        public void adjustWindowHeight(int heightDp);
    }
}
