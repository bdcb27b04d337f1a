/*
 * Shows a long-press menu for a table row as a bubble in a PopupWindow. The bubble holds one
 * centered text item per menu entry with thin dividers between them, and it is built lazily on the
 * first show. Tapping an item passes the tapped view and the stored row position to the click
 * listener, then dismisses the popup, which also notifies the dismiss listener. setCurPos should
 * be called before show so the listener receives the current row. mbUpAngleFlag affects the layout
 * built on first show and the vertical offset on every show.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControlV3.BubbleLayout;

/**
 * 表格长按弹出菜单
 */
public class tdxDgLongPressPopView {
    /**
     * Parallel arrays: name i is shown as the text and ID i is set as that item's tag, so both
     * must keep the same length and order.
     */
    private String mstrMenuName[] = {"添加到分组", "多股同列"} ;
    private String mstrMenuID[] = {"TJDFZ", "DGTL"} ;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private int mDivideColor;
    private int mPos;
    /**
     * Read both when building the bubble (angle side and margins) and on every show (vertical
     * offset).
     */
    private boolean mbUpAngleFlag = false;//是否上角标
    private tdxPopViewDismissListener mPopViewDismissListener = null;//popView消失监听
    public tdxPopViewOnClickListener mPopViewClickListener = null;//菜单项监听

    public tdxDgLongPressPopView(Context context){
        mContext = context;
    }

    private void initView(Context context) {
        float nTextSize = tdxAppFuncs.getInstance().GetFontSize1080(40);
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetZxczColor("BackColor"));
        int textColor = tdxColorSetV2.getInstance().GetZxczColor("TxtColor");
        mDivideColor = tdxColorSetV2.getInstance().GetZxczColor("DivideColor");
        int height = tdxAppFuncs.getInstance().GetValueByVRate(55);//期望高度55
        int AngleWidth = tdxAppFuncs.getInstance().GetValueByVRate(15);//期望角标15

        bubbleLayout.setAnglePositionRate(6.5f, 0);
        bubbleLayout.setAngleWidth(AngleWidth);

        if (mbUpAngleFlag) {
            bubbleLayout.SetUpAngleFlag();//上方显示就设置这个参数
        }

        bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));
        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(1), LinearLayout.LayoutParams.MATCH_PARENT);//// 设置item之间的分割线
        if (mbUpAngleFlag){
            // Dividers leave the larger gap on the side where the angle sits, matching the item
            // margins below.
            borderParams.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0, tdxAppFuncs.getInstance().GetValueByVRate(5));
        } else {
            borderParams.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0, tdxAppFuncs.getInstance().GetValueByVRate(15));
        }

        for (int i = 0; i < mstrMenuName.length; i++) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(60), LinearLayout.LayoutParams.MATCH_PARENT);//// 设置单个item的布局
            if (mbUpAngleFlag) {
                itemParams.topMargin = AngleWidth;
            } else {
                itemParams.bottomMargin = AngleWidth;
            }
            // The width of 120 replaces the 60 given to the constructor; the angle width is
            // reserved as margin on the side the angle points to.
            itemParams.width = tdxAppFuncs.getInstance().GetValueByVRate(120);//// 设置单个item的宽度
            TextView textView = new TextView(context);
            textView.setTag(mstrMenuID[i]);
            textView.setTextColor(textColor);
            textView.setText(mstrMenuName[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(nTextSize));
            textView.setLayoutParams(itemParams);//// 设置单个item的布局
            textView.setOnClickListener(new View.OnClickListener() {//// 设置item的点击事件
                @Override
                public void onClick(View v) {
                    if (mPopViewClickListener != null){
                        mPopViewClickListener.onPopViewClickListener(v, mPos);
                    }
                    // The popup is dismissed even when no click listener is set; mPos is read at
                    // click time, so the latest setCurPos value is reported.
                    mPopupWindow.dismiss();
                }
            });
            bubbleLayout.addView(textView);
            if (i != mstrMenuName.length - 1){
                bubbleLayout.addView(border(), borderParams);//添加中间分割线
            }
        }

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//popView消失监听
            @Override
            public void onDismiss() {
                if (mPopViewDismissListener != null) {
                    mPopViewDismissListener.onDismissListener();
                }
            }
        });
        mPopupWindow.setContentView(bubbleLayout);
        // A background drawable is set so outside touches dismiss the popup; it is transparent so
        // only the bubble's own fill shows.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setHeight(height);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 画分割线
     */
    private View border() {
        View view = new View(mContext);
        view.setBackgroundColor(mDivideColor);
        return view;
    }

    /**
     * Package-private; stores the row index later passed to the click listener.
     */
    void setCurPos(int pos){
        mPos = pos;
    }

    /**
     * 显示PopView
     * @param v 点击View
     */
    public void show(View v){
        // Built only once, so color or angle-flag changes after the first show do not change the
        // layout.
        if (mPopupWindow == null) {
            initView(mContext);
        }
        int[] location = new int[2];
        if (v != null){
            v.getLocationOnScreen(location);
        }

        // x is always 20 scaled units from the left; y sits 45 units below the view's top with the
        // angle up, otherwise 40 units above it.
        if (mbUpAngleFlag) {
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START,
                    tdxAppFuncs.getInstance().GetValueByVRate(20), location[1] + tdxAppFuncs.getInstance().GetValueByVRate(45));
        } else {
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START,
                    tdxAppFuncs.getInstance().GetValueByVRate(20), location[1] - tdxAppFuncs.getInstance().GetValueByVRate(40));//显示在对应位置
        }
    }

    /**
     * 设置弹窗消失监听
     */
    public void SetPopViewDismissListener(tdxPopViewDismissListener listener){
        mPopViewDismissListener = listener;
    }

    /**
     * 设置菜单项点击监听
     */
    public void SetPopViewOnClickListener(tdxPopViewOnClickListener listener){
        mPopViewClickListener = listener;
    }

    /**
     * 弹窗消失监听回调接口
     */
    public interface tdxPopViewDismissListener{
        void onDismissListener();
    }

    public interface tdxPopViewOnClickListener {
        public void onPopViewClickListener(View v, int Pos);
    }

    /**
     * Match the tags set on the menu items, so a click listener can compare v.getTag() against
     * them.
     */
    public final static String DGTL = "DGTL" ;
    public final static String TJDFZ = "TJDFZ" ;
}
