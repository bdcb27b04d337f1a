/*
 * Shows a full-width popup of fixed height with a list and an optional title, which slides in with
 * the action-sheet animation. The caller passes an adapter and title through setContent, may
 * register a callback, then calls showAtLocation. Tapping a row hands its position to the callback
 * and closes the popup. Theme colors are read once, when the popup is built.
 */
package com.galrero.pbmobile.trade.threev;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 用popupwindow 实现底部弹框消息提醒
 *
 */

public class Pb3vBottomListPop extends PopupWindow {
    private DialogcallbackTarget mDialogcallback;
    private final ListView mLvv;
    private final TextView mTitle;
    private Context context;

    public Pb3vBottomListPop(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.pb_3v_bottom_dialog_view, null);
        //设置显示的内容
        setContentView(view);
        //设置宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from a dimension resource rather than wrapping the content, so a long
        // list scrolls inside this fixed height.
        setHeight((int) this.context.getResources().getDimension(R.dimen.pb_hq_pixel764));
        //设置可获取焦点
        setFocusable(true);
        //设置样式
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
         mTitle = view.findViewById(R.id.pb_3v_bottom_list_title);
         mLvv = view.findViewById(R.id.lv_3v_dialog);
        // Colors are applied only here, so a theme change made after construction does not reach
        // an existing popup.
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        mTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mTitle.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        //设置点击外部可关闭

        this.setOutsideTouchable(true);
        //实例化一个ColorDrawable颜色为黑色
        ColorDrawable dw = new ColorDrawable(0xFF000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The position passed on is the adapter position of the tapped row. The popup closes
        // whether or not a callback was set.
        mLvv.setOnItemClickListener((parent, view1, position, id) -> {
            if (mDialogcallback != null) {
                mDialogcallback.dialogdo(position);
            }
            dismiss();
        });

    }
    public void setDialogCallback(DialogcallbackTarget dialogcallback){
            this.mDialogcallback = dialogcallback;
    }
    /**
     * Each call replaces the previous adapter. A null or empty title hides the title view so the
     * list takes its space, while any other text shows it again.
     */
    public void setContent(ListAdapter adapter, String title) {
        mLvv.setAdapter(adapter);
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    /**
     * 回调接口
     *
     */
    public interface DialogcallbackTarget {
        void dialogdo(int position);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // setContent must run before this call. An adapter with zero rows makes the call return
        // without showing anything, so an empty popup never appears.
        if (mLvv.getAdapter().getCount() == 0) {
            return;
        }

        super.showAtLocation(parent, gravity, x, y);
    }

}
