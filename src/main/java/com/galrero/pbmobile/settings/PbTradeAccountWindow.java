/*
 * Shows a full-width popup that lists account strings and reports which row the user picked. The
 * constructor inflates the layout, applies a themed rounded background and binds the list to the
 * inner adapter. The adapter reads the caller's list directly. Showing the popup dims the host
 * activity window to half alpha, and dismissing restores it to full. Taps reach the caller only
 * after a listener is set through setmListener.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbTradeAccountWindow extends PopupWindow implements View.OnClickListener, PbOnThemeChangedListener {

    private Context mContext;
    private View mView;
    private PbLinearlayout ll_root_view;
    private ListView ll_account_list;
    private PbTradeLogAdapter accountAdapter;
    /**
     * The caller's list, held by reference and read directly by the adapter; it is not copied.
     */
    private ArrayList<String> mTradeAccountList;
    /**
     * Stays null until setmListener is called; while it is null, row and checkbox taps do nothing.
     */
    private AccountClickListener mListener;

    public interface AccountClickListener {
        void accountClicked(int position);
    }

    public void setmListener(AccountClickListener listener) {
        mListener = listener;
    }

    public PbTradeAccountWindow(Context context, ArrayList<String> mData) {
        super(context);

        mContext = context;

        mTradeAccountList = mData;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_trade_account_dialog, null);

        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable with a non-null background lets the back key or an outside touch close
        // the popup, which goes through dismiss below and so also undims the screen.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // A fully transparent drawable, so only the rounded background of the root view is
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ll_root_view = (PbLinearlayout)mView.findViewById(R.id.ll_root_view);
        ll_root_view.setBackground(PbThemeManager.getInstance().
                createBackgroundRoundRectShape(20,0,"c_22_4","c_22_4"));

        ll_account_list = (ListView)mView.findViewById(R.id.ll_account_list);

        accountAdapter = new PbTradeLogAdapter(mContext, mTradeAccountList);
        ll_account_list.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 确定窗口的显示区域
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Prevents a second call while visible from re-showing the popup or dimming the window
        // again.
        if (this.isShowing()) {
            return;
        }

        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f); // 设置屏幕透明度
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * 销毁弹出窗口
     */
    @Override
    public void dismiss() {
        // Runs on every close path, so the host window is never left at half alpha.
        setBackgroundAlpha(1); // 设置屏幕透明度
        super.dismiss();
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The context must be an Activity, since the cast below would otherwise throw
        // ClassCastException.
        if (mContext == null) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // At 0.5 the whole activity window behind the popup is dimmed; 1 restores it to normal.
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onThemeChanged() {

    }

    static class ViewHolder {
        PbLinearlayout ll_account;
        CheckBox account_checkbox;
        TextView tv_account;
    }


    class PbTradeLogAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> mAccountList;

        public PbTradeLogAdapter(Context context, ArrayList<String> mAccountList) {
            this.context = context;
            this.mAccountList = mAccountList;
        }

        @Override
        public int getCount() {
            return mAccountList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final so the click listeners created below can capture this row's holder.
            final ViewHolder holder;
            if (convertView == null) {
                synchronized (this) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.pb_trade_account_listview_item, null);
                    holder.ll_account = convertView.findViewById(R.id.ll_account);
                    holder.account_checkbox = convertView.findViewById(R.id.account_checkbox);
                    holder.tv_account = convertView.findViewById(R.id.tv_account);
                    // The holder is stored as the tag so recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(holder);
                }
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            String account = mAccountList.get(position);
            // Null or empty entries show blank text, and the text is set in both cases so a
            // recycled row never keeps the previous account.
            if (account != null && account.length() != 0) {
                holder.tv_account.setText(account);
            }else {
                holder.tv_account.setText("");
            }
            // Cleared on every bind because a recycled row may still be checked from another
            // position.
            holder.account_checkbox.setChecked(false);

            // Listeners are replaced on each bind so the captured position always matches the
            // current row; a view recycled from row 0 to row 5 reports 5.
            holder.ll_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        holder.account_checkbox.setChecked(true);
                        mListener.accountClicked(position);
                    }
                }
            });
            // The checkbox's own tap toggles it through the widget, so this handler only reports
            // the position.
            holder.account_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.accountClicked(position);
                    }
                }
            });
            // The theme color is re-read on each bind, so recycled rows pick up the current theme.
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));

            return convertView;
        }
    }
}
