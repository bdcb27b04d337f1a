/*
 * Builds and shows a small bubble-shaped popup with two text entries side by side and a thin
 * divider between them. The PopupWindow is built lazily on the first show() call and reused after
 * that. Tapping an entry passes the tapped view and the position set by setCurPos to the click
 * listener, then dismisses the popup. Dismissal, from a tap or an outside touch, fires the dismiss
 * listener. Callers should set both listeners and the position before the user can tap an entry.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.BubbleLayout;

/**
 * 监控精灵 长按股票，出现的选项菜单
 */
public class tdxJkjlLongPressPopView {


    /**
     * IDs are stored as each entry's view tag, so a click listener can tell the entries apart
     * through view.getTag().
     */
    public static final String TJDFZ = "TJDFZ";
    public static final String DGTL = "DGTL";

    /**
     * 菜单名称
     */
    private String[] mstrMenuName = {"添加到分组", "多股同列"};
    /**
     * 菜单ID
     */
    private String[] mstrMenuID = {TJDFZ, DGTL};

    /**
     * 上角标方向
     */
    private boolean mbUpAngleFlag = false;


    /**
     * 当前位置，点击时回传给监听器
     */
    private int mPos;


    /**
     * Null until the first show(). After that the same window is reused, and the click handler
     * dismisses it.
     */
    private PopupWindow mPopupWindow;

    private Context mContext;

    /**
     * Either listener may stay null, because both handlers check for null before calling.
     */
    private tdxPopViewDismissListener mPopViewDismissListener = null;
    public tdxPopViewOnClickListener mPopViewClickListener = null;

    public tdxJkjlLongPressPopView(Context context) {
        mContext = context;

    }


    /**
     * Lays out, left to right, one TextView per menu name with a divider between each pair. All
     * sizes come from GetValueByVRate, so they scale with the device. The bubble's pointer sits on
     * the top or the bottom edge, depending on mbUpAngleFlag.
     */
    private void initView(Context context) {
        float fontSize = tdxAppFuncs.getInstance().GetFontSize1080(40f);
        BubbleLayout bll = new BubbleLayout(context);
        //指定为水平布局
        bll.setOrientation(LinearLayout.HORIZONTAL);
        bll.setFillColor(tdxColorSetV2.getInstance().GetZxczColor("BackColor"));
        int txtColor = tdxColorSetV2.getInstance().GetZxczColor("TxtColor");
        // This is kept in a field because border() reads it. It must be set before the loop below
        // creates the dividers.
        mDivideColor = tdxColorSetV2.getInstance().GetZxczColor("DivideColor");
        //弹窗的高度
        int mPopWindowHeight = tdxAppFuncs.getInstance().GetValueByVRate(55);
        //尖角 宽度和高度
        int angleHeight = tdxAppFuncs.getInstance().GetValueByVRate(15);
        bll.setAnglePositionRate(6.5f, 0f);
        bll.setAngleWidth(angleHeight);
        if (mbUpAngleFlag) {
            bll.SetUpAngleFlag();
        }
        //圆角
        bll.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));
        //分隔线
        LinearLayout.LayoutParams message_id_lp = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(1), ViewGroup.LayoutParams.MATCH_PARENT);// 创建
        // The divider's margin on the pointer side is 15 units, the same as the pointer height, so
        // the line stops short of the pointer area. The opposite side gets only 5 units.
        if (mbUpAngleFlag) {
            message_id_lp.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0, tdxAppFuncs.getInstance().GetValueByVRate(5));
        } else {
            message_id_lp.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0, tdxAppFuncs.getInstance().GetValueByVRate(15));
        }

        // 菜单选项
        for (int i = 0; i < mstrMenuName.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    tdxAppFuncs.getInstance().GetValueByVRate(60), ViewGroup.LayoutParams.MATCH_PARENT);// 创建
            //判断是上还是下
            if (mbUpAngleFlag) {
                // The margin equals the pointer height, so the text stays centred in the body of
                // the bubble and clear of the pointer.
                params.topMargin = angleHeight;
            } else {
                params.bottomMargin = angleHeight;
            }


            // 每个 菜单 宽度的调整
            params.width = tdxAppFuncs.getInstance().GetValueByVRate(120);
            TextView textView = new TextView(context);
            textView.setTag(mstrMenuID[i]);
            textView.setTextColor(txtColor);
            textView.setText(mstrMenuName[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(fontSize));
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // mPos is read at click time, so a setCurPos call made after the popup was
                    // built still reaches the listener.
                    if (mPopViewClickListener != null) {
                        mPopViewClickListener.onPopViewClickListener(view, mPos);
                    }

                    // The listener runs first, while the popup is still showing. Dismissing then
                    // fires the OnDismissListener set below.
                    mPopupWindow.dismiss();
                }
            });
            bll.addView(textView);
            //除最后一个外、添加分割线
            if (i != mstrMenuName.length - 1) {
                // One LayoutParams instance is shared by every divider. For n entries there are n
                // - 1 dividers.
                bll.addView(border(), message_id_lp);
            }
        }

        mPopupWindow = new PopupWindow(mContext);
        //弹窗关闭的监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopViewDismissListener != null) {
                    mPopViewDismissListener.onDismissListener();
                }
            }
        });

        mPopupWindow.setContentView(bll);
        //能够点击外面的区域
        mPopupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a touch outside the bubble close the popup. The
        // transparent background lets only the bubble's own rounded shape show.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The height is fixed at 55 units and already includes the 15-unit pointer.
        mPopupWindow.setHeight(mPopWindowHeight);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private int mDivideColor;

    /**
     * 添加分割线
     */
    private View border() {
        View view = new View(mContext);
        view.setBackgroundColor(mDivideColor);

        return view;
    }


    /**
     * Package-private. The value is handed back unchanged as the pos argument of
     * onPopViewClickListener.
     */
    void setCurPos(int curPos) {
        mPos = curPos;
    }


    //消失监听器
    public interface tdxPopViewDismissListener {
        void onDismissListener();
    }

    /**
     * 菜单点击监听
     */
    public interface tdxPopViewOnClickListener {
        void onPopViewClickListener(View v, int pos);
    }


    /**
     * 长按弹窗
     *
     * @param view
     */
    public void show(View view) {

        // The first call builds the view, and later calls reuse it, so colours and sizes are read
        // only once.
        if (mPopupWindow == null) {
            initView(mContext);

        }
        int[] loc = new int[2];
        // With a null anchor, loc stays {0, 0}, so the popup is placed relative to the top of the
        // screen.
        if (view != null) {
            view.getLocationOnScreen(loc);
        }

        //显示弹窗
        if (mbUpAngleFlag) {
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, tdxAppFuncs.getInstance().GetValueByVRate(20), loc[1] + tdxAppFuncs.getInstance().GetValueByVRate(45));
        } else {
            // The x offset is fixed at 20 units from the left. With the pointer at the bottom and
            // an anchor top at 500 px (assuming 1 unit = 1 px), y = 460 and the 55-unit popup
            // spans 460 to 515. The 15-unit pointer therefore overlaps the anchor's top edge.
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, tdxAppFuncs.getInstance().GetValueByVRate(20), loc[1] - tdxAppFuncs.getInstance().GetValueByVRate(40));
        }

    }


    public void SetPopViewDismissListener(tdxPopViewDismissListener listener) {
        mPopViewDismissListener = listener;
    }


    public void SetPopViewOnClickListener(tdxPopViewOnClickListener listener) {
        mPopViewClickListener = listener;
    }

}
