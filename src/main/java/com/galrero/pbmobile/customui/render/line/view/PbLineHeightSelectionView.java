/*
 * Shows the available line widths as a grid of sample lines, five per row, and reports the key of
 * the width the user taps. lineWidthPxArray supplies both sides: valueAt gives the width each
 * PbDashLineView draws, keyAt the id sent to the listener, and setSelected maps an id back through
 * indexOfKey. selectedPos, shared by clicks, setSelected and refreshSelectedViews, marks the one
 * sample drawn with the selected color and background. init must run before setSelected or
 * onThemeChange, whose redraw walks the holder list init builds.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 线宽类型选择
 */
class PbLineHeightSelectionView extends LinearLayout {
    private static final String TAG = "PbLineHeightSelectionView";

    private Context mContext;
    //默认选中第一条线宽
    private int selectedPos = 0;

    /**
     * Size and corner radius of the selected background; width and height also fix the size of
     * each sample line view.
     */
    private static final int mBgWidthPx = PbViewTools.dip2px(44);
    private static final int mBgHeightPx = PbViewTools.dip2px(36);
    private static final int mOuterRPx = PbViewTools.dip2px(4);
    private static final int mLineWidthPx = PbViewTools.dip2px(28);

    /**
     * Number of widths, read once when the class is loaded.
     */
    private static final int total = PbLineConstants.lineWidthPxArray.size();//总线数

    private static int itemWidthPx;
    //线宽选择ViewHolder
    private ArrayList<PbLineParamsHolder> mLineSelectionHolders;
    private ShapeDrawable mSelectBgDrawable;

    //获取主题色
    private static int mSelectedColor = PbThemeManager.getInstance().getColorById("c_21_9");
    private static int mUnSelectedColor = PbThemeManager.getInstance().getColorById("c_21_1");
    private OnItemSelectedListener mItemSelectedListener;

    public PbLineHeightSelectionView(Context context, boolean isPortrait) {
        super(context);
        this.mContext = context;
        this.isPortrait = isPortrait;
    }

    private boolean isPortrait;

    /**
     * Unlike the color and dash views, this init returns nothing.
     */
    public void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = PbViewTools.dip2px(10);
        setPadding(padding, padding, padding, padding);

        mSelectBgDrawable = PbThemeManager.getInstance().getLineSelecItemBgDrawable(mBgWidthPx, mBgHeightPx, mOuterRPx);
        mLineSelectionHolders = new ArrayList<PbLineParamsHolder>();

        // Full rows of five; e.g. with 6 widths there is one row for positions 0 to 4, and the
        // last row holds 5 alone, whose weight-1 cell spans the row with the sample centered in
        // it.
        int fullRowCount = total / 5;
        //填充满的行
        for (int i = 0; i < fullRowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < 5; j++) {
                int n = i * 5 + j;
                PbLineParamsHolder holder = createViewHolder(n);

                linearLayout.addView(holder.itemView);

                mLineSelectionHolders.add(holder);
            }
            addView(linearLayout);
        }

        //添加不满
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //添加线宽选择
        for (int i = 0; i < total - fullRowCount * 5; i++) {
            int n = fullRowCount * 5 + i;
            PbLineParamsHolder holder = createViewHolder(n);

            linearLayout.addView(holder.itemView);

            mLineSelectionHolders.add(holder);
        }

        addView(linearLayout);

        refreshSelectedViews();

    }

    /**
     * Reloads the shared colors and the selected background from the current theme, then redraws.
     */
    public void onThemeChange() {
        mSelectedColor = PbThemeManager.getInstance().getColorById("c_21_9");
        mUnSelectedColor = PbThemeManager.getInstance().getColorById("c_21_1");
        mSelectBgDrawable = PbThemeManager.getInstance().getLineSelecItemBgDrawable(mBgWidthPx, mBgHeightPx, mOuterRPx);
        refreshSelectedViews();
    }

    //viewholer
    private PbLineParamsHolder createViewHolder(int pos) {
        // valueAt gives a boxed number, converted with floatValue. The listener is on the whole
        // cell, so a tap anywhere in it counts; retapping the selected item is ignored, otherwise
        // the listener gets the key at the new selectedPos.
        PbLineParamsHolder holder = new PbLineParamsHolder(mContext, PbLineConstants.lineWidthPxArray.valueAt(pos).floatValue());
        holder.itemView.setOnClickListener(view -> {
            if (pos != selectedPos) {
                selectedPos = pos;
                refreshSelectedViews();
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.itemSelected(PbLineConstants.lineWidthPxArray.keyAt(selectedPos));
                }
            }
        });
        return holder;
    }

    //线宽选中
    private void refreshSelectedViews() {
        for (int i = 0; i < mLineSelectionHolders.size(); i++) {
            PbLineParamsHolder holder = mLineSelectionHolders.get(i);
            if (selectedPos == i) {
                holder.lineView.setColor(mSelectedColor);
                holder.lineView.setBackground(mSelectBgDrawable);
            } else {
                holder.lineView.setColor(mUnSelectedColor);
                holder.lineView.setBackground(null);
            }
        }
    }

    /**
     * msgId is a key of lineWidthPxArray. If indexOfKey yields a position outside 0 to total-1, no
     * sample matches and none is highlighted. The listener is not called.
     */
    public void setSelected(int msgId) {
        selectedPos = PbLineConstants.lineWidthPxArray.indexOfKey(msgId);
        refreshSelectedViews();
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }

    static class PbLineParamsHolder {
        public PbDashLineView lineView;
        public View itemView;

        PbLineParamsHolder(Context context, float width) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    mBgWidthPx,
                    mBgHeightPx);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // New samples start in the unselected color until refreshSelectedViews runs at the end
            // of init.
            lineView = new PbDashLineView(context, mUnSelectedColor, width);
            lineView.setLayoutParams(layoutParams);
            lineView.setPadding(PbViewTools.dip2px(8), 0, PbViewTools.dip2px(8), 0);

            RelativeLayout rl = new RelativeLayout(context);

            LayoutParams itemlp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            rl.setLayoutParams(itemlp);

            rl.addView(lineView);

            itemView = rl;
        }
    }

    /**
     * Receives the lineWidthPxArray key of the tapped width.
     */
    public interface OnItemSelectedListener {
        void itemSelected(int lineWidthResID);
    }
}
