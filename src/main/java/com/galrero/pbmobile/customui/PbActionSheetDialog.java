/*
 * Builds a bottom-style Dialog with a title, an optional subtitle, a list driven by any
 * BaseAdapter, and a confirm button. A row tap hands its position to DialogCallback, and the
 * button dismisses by default. The window size is fixed in the constructor from estimated row
 * heights, capped against the screen. Theme broadcasts restyle the views and re-render the rows.
 * The nested adapter shows strings and marks the one equal to the current selection. Setters
 * return this for chaining.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Registers for theme broadcasts in the constructor, and again in show() if unregistered, and
 * unregisters in dismiss() or on cancel. A dialog that is only hidden keeps receiving them.
 */
public class PbActionSheetDialog implements PbOnThemeChangedListener
{
    private Context mContext;      //context

    private Dialog dialog;
    PbThemeChangeReceiver mThemeChangeReceiver;         //在此界面的主题改变广播接收器

    // 底部弹出对话框的布局View
    private PbLinearlayout ll_sheet_dialog;

    private DialogCallback mDialogcallback;

    private final Display display;

    private PbTextView mTitle;
    private PbTextView mSubTitle;
    private PbTextView mBtn;
    private PbThemeView line_sep;
    private PbThemeView line_sep_down;
    private ListView listView;
    private BaseAdapter mAdapter;

    private int dialogMaxHeight;
    private float windowWidthFactor;

    public PbActionSheetDialog(Context context, String title, String subTitle, DialogCallback callback, BaseAdapter adapter)
    {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Leaves 100 dp above and below: on a 1920-pixel screen at density 3, the cap is 1920 -
        // 600 = 1320 pixels.
        dialogMaxHeight = display.getHeight() - PbViewTools.dip2px(context, 100) * 2;
        // Margins of 28 dp on each side set the width factor: 1080 pixels at density 3 give (1080
        // - 168) / 1080, about 0.84 of the screen width.
        int windowvaluedensity = PbViewTools.dip2px(context, 28);

        // 获取Dialog布局宽度比例
        windowWidthFactor = (display.getWidth() - (windowvaluedensity * 2)) * 1.0f/display.getWidth();
        mContext = context;
        mDialogcallback = callback;
        mAdapter = adapter;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Window features must be requested before setContentView below.
        dialog.requestWindowFeature(1);
        // If cancelling is later enabled through the setters, back or outside touches close the
        // Dialog without going through dismiss(). The cancel listener unregisters the theme receiver.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                unRegThemeChangeReceiver();
            }
        });
        // By default only dismiss() closes the dialog, reached through the confirm button unless
        // its listener is replaced.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ll_sheet_dialog = (PbLinearlayout) View.inflate(
                this.mContext, R.layout.pb_view_actionsheet, null);
        ll_sheet_dialog.setBackground(PbThemeManager.getInstance()
                .createBackgroundRoundRectShape("c_22_4", "c_22_4"));

        mTitle = (PbTextView) ll_sheet_dialog.findViewById(R.id.txt_mydialog_title);
        // An empty title leaves the view at its layout visibility, and getTotalHeight counts the
        // title only when it is visible.
        if(!TextUtils.isEmpty(title))
        {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
        mSubTitle = (PbTextView) ll_sheet_dialog.findViewById(R.id.txt_mydialog_subtitle);
        if(!TextUtils.isEmpty(subTitle))
        {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(subTitle);
        }
        mBtn = (PbTextView) ll_sheet_dialog.findViewById(R.id.btn_confirm);
        mBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        line_sep = (PbThemeView) ll_sheet_dialog.findViewById(R.id.line_sep);
        line_sep_down = (PbThemeView) ll_sheet_dialog.findViewById(R.id.line_sep_down);
        listView = (ListView) ll_sheet_dialog.findViewById(R.id.device_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The dialog stays open after a row tap unless the callback closes it; a null
                // callback makes the tap throw NullPointerException.
                mDialogcallback.dialogdo(position);
            }
        });
        dialog.setContentView(ll_sheet_dialog);

        float scaleHeight;
        // Estimated from fixed heights, not measured views: a visible title, five rows and density
        // 3 give 150 + 150 + 750 = 1050 pixels. That is under the 1320 cap, so scaleHeight is 1050
        // / 1920, about 0.55. A result of 0 falls back to the cap.
        float dialogh = getTotalHeight();
        //如果Dialog布局计算的高度超过dialogMaxHeight，则取dialogMaxHeight为Dialog布局高度
        if (dialogh > dialogMaxHeight || dialogh <= 0)
            dialogh = dialogMaxHeight;
        scaleHeight = dialogh * 1.0f/display.getHeight();
        // The size is set only here; later setTitle, setSubTitle or setContent calls do not resize
        // the window.
        PbActivityUtils.setupWindowSize(this.mContext, this.dialog.getWindow(), windowWidthFactor, scaleHeight);

        // Registered before any show(), so show() registers again only after a dismiss or cancel.
        regThemeChangeReceiver();
    }

    public int getTotalHeight()
    {
        int dialogtotalheight = 0;
        // 获取屏幕宽度
        Context context = this.mContext;
        if(context == null || listView == null || mAdapter == null)
            return dialogtotalheight;
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int measuredHeight;

        // Counts 50 dp each for a visible title, the button and every adapter row; the subtitle
        // adds nothing.
        if (mTitle.getVisibility() == View.VISIBLE)
        {
            measuredHeight = PbViewTools.dip2px(this.mContext, 50);
            dialogtotalheight += measuredHeight;
        }

        //Confirm button
        measuredHeight = PbViewTools.dip2px(this.mContext, 50);
        dialogtotalheight += measuredHeight;

        //listview Item Height
        if (mAdapter != null)
        {
            dialogtotalheight += mAdapter.getCount() * PbViewTools.dip2px(this.mContext, 50);
        }

        return dialogtotalheight;
    }

    public static class SheetDialogSelectAdapter extends BaseAdapter
    {
        private Context context;
        private ArrayList<String> datas;
        private CharSequence mString;

        public SheetDialogSelectAdapter(Context context, ArrayList<String> datas, CharSequence mString)
        {
            super();
            this.context = context;
            this.datas = datas;
            this.mString=mString;
        }

        /**
         * Does not notify the list; notifyDataSetChanged is needed for the check mark to move.
         */
        public void setSelectedString(String mString)
        {
            this.mString=mString;
        }

        public ArrayList<String> getDatas()
        {
            return datas;
        }

        /**
         * As with setSelectedString, the list redraws only after notifyDataSetChanged.
         */
        public void setDatas(ArrayList<String> datas)
        {
            this.datas = datas;
        }

        @Override
        public int getCount()
        {
            return datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pb_view_actionsheet_dialog_item, null);

            TextView tv = (TextView) view.findViewById(R.id.tv_sheetdialog);
            View checkview = view.findViewById(R.id.pb_hq_search_is_check);

            String dataStr = datas.get(position);

            // Rows are matched by string equality, so an empty selection checks nothing and
            // duplicate entries are all checked.
            if (!TextUtils.isEmpty(mString) && mString.toString().equals(dataStr)) {
                checkview.setVisibility(View.VISIBLE);
            } else {
                checkview.setVisibility(View.GONE);
            }

            tv.setText(dataStr);

            PbThemeView mLine = (PbThemeView) view.findViewById(R.id.line_sep_down);
            // The last row hides its bottom separator.
            if (position == getCount()- 1) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    public interface DialogCallback
    {
        void dialogdo(int position);
    }

    public PbActionSheetDialog setDialogCallback(DialogCallback callback)
    {
        mDialogcallback = callback;
        return this;
    }

    public PbActionSheetDialog setCancelable(boolean cancel)
    {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbActionSheetDialog setCanceledOnTouchOutside(boolean cancel)
    {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbActionSheetDialog setContent(BaseAdapter adapter)
    {
        // Replacing mAdapter also makes onThemeChanged notify the new adapter.
        mAdapter = adapter;
        listView.setAdapter(adapter);
        return this;
    }

    public PbActionSheetDialog setTitle(String title)
    {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public PbActionSheetDialog setSubTitle(String subtitle)
    {
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(subtitle);
        return this;
    }

    public PbActionSheetDialog setBtnText(String title)
    {
        mBtn.setText(title);
        return this;
    }

    public void show()
    {
        // A non-null receiver means it is registered, so this check avoids registering twice.
        if (mThemeChangeReceiver == null)
            regThemeChangeReceiver();
        dialog.show();
    }

    public void hide()
    {
        dialog.hide();
    }

    public PbActionSheetDialog setBtnOnClickListener(View.OnClickListener onClickListener)
    {
        // A null listener is ignored. A non-null one replaces the default that calls dismiss(), so
        // it has to close the dialog itself for the theme receiver to be unregistered.
        if(onClickListener!=null)
            mBtn.setOnClickListener(onClickListener);
        return this;
    }

    public void dismiss()
    {
        unRegThemeChangeReceiver();
        dialog.dismiss();
    }

    @Override
    public void onThemeChanged()
    {
        // Re-themes each themed view, then re-renders the list rows through notifyDataSetChanged.
        ll_sheet_dialog.onThemeChanged();
        mTitle.onThemeChanged();
        mSubTitle.onThemeChanged();
        mBtn.onThemeChanged();
        line_sep.onThemeChanged();
        line_sep_down.onThemeChanged();
        mAdapter.notifyDataSetChanged();
    }
    //region 主题框架
    private void regThemeChangeReceiver()
    {
        // Register and unregister both go through the application context, so they reach the same
        // LocalBroadcastManager instance.
        mThemeChangeReceiver=new PbThemeChangeReceiver(this);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mThemeChangeReceiver, PbThemeManager.getInstance().getThemeFilter());
    }

    private void unRegThemeChangeReceiver()
    {
        // The counterpart of regThemeChangeReceiver, reached through dismiss() or on cancel.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        // Clearing it lets show() register again after a dismiss or cancel.
        mThemeChangeReceiver=null;
    }

    //endregion
}
