/*
 * Shows the available dash patterns as a grid of sample lines, five per row, and reports the key
 * of the pattern the user taps. Entries come from PbLineConstants.lineDashArray by position:
 * valueAt supplies the dash array each PbDashLineView draws, keyAt the id passed to the listener,
 * and indexOfKey maps an id back in setSelected. refreshSelectedViews gives the sample at
 * selectedPos the selected color and background and all others the unselected color and no
 * background. init must run first, because refreshSelectedViews walks the holder list it creates.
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
 * 线虚实类型选择
 */
class PbLineDashSelectionView extends LinearLayout {

    private static final String TAG = "PbLineDashSelectionView";

    private Context mContext;
    //默认选中第一条虚实类型
    private int selectedPos = 0;
    /**
     * Size and corner radius of the selected background; width and height are also the fixed size
     * of each sample line view.
     */
    private static final int mBgWidthPx = PbViewTools.dip2px(44);
    private static final int mBgHeightPx = PbViewTools.dip2px(36);
    private static final int mOuterRPx = PbViewTools.dip2px(4);
    private static final int mLineWidthPx = PbViewTools.dip2px(28);

    /**
     * Number of dash patterns, read once when the class is loaded.
     */
    private static final int total = PbLineConstants.lineDashArray.size();//总虚线数
    private static final int sItemPadding = PbViewTools.dip2px(8);

    private static int itemWidthPx;

    //线虚实类型选择ViewHolder
    private ArrayList<PbLineParamsHolder> mLineSelectionHolders;
    /**
     * Themed background for the selected sample, rebuilt on theme change.
     */
    private ShapeDrawable mSelectBgDrawable;

    //获取主题色
    private static int mSelectedColor = PbThemeManager.getInstance().getColorById("c_21_9");
    private static int mUnSelectedColor = PbThemeManager.getInstance().getColorById("c_21_1");
    private OnItemSelectedListener mItemSelectedListener;

    public PbLineDashSelectionView(Context context, boolean isPortrait) {
        super(context);
        this.mContext = context;
        this.isPortrait = isPortrait;
    }

    private boolean isPortrait;

    public LinearLayout init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int padding = PbViewTools.dip2px(10);
        setPadding(padding, padding, padding, padding);

        mSelectBgDrawable = PbThemeManager.getInstance().getLineSelecItemBgDrawable(mBgWidthPx, mBgHeightPx, mOuterRPx);

        mLineSelectionHolders = new ArrayList<>(total);

        // Full rows of five; e.g. with 7 patterns this is 1 row holding positions 0 to 4, and the
        // final row holds 5 and 6.
        int fullRowCount = total / 5;

        // One LayoutParams object is shared by every row layout, including the last; rows keep
        // LinearLayout's default horizontal orientation.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //填充满的行，每行五个
        for (int i = 0; i < fullRowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(layoutParams);
            for (int j = 0; j < 5; j++) {
                int n = i * 5 + j;
                PbLineParamsHolder holder = createViewHolder(n);

                linearLayout.addView(holder.itemView);

                mLineSelectionHolders.add(holder);
            }
            addView(linearLayout);
        }

        //添加一行，放剩余的线选择
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(layoutParams);

        //添加线选择
        for (int i = 0; i < total - fullRowCount * 5; i++) {
            int n = fullRowCount * 5 + i;
            PbLineParamsHolder holder = createViewHolder(n);

            linearLayout.addView(holder.itemView);

            mLineSelectionHolders.add(holder);
        }

        addView(linearLayout);

        refreshSelectedViews();

        return this;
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
        // The click listener is set on the line view, not on the whole cell, so only the sample's
        // own area responds. Retapping the selected item is ignored; otherwise the listener gets
        // the key at pos.
        PbLineParamsHolder holder = new PbLineParamsHolder(mContext, PbLineConstants.lineDashArray.valueAt(pos));
        holder.lineView.setOnClickListener(view -> {
            if (pos != selectedPos) {
                selectedPos = pos;
                refreshSelectedViews();
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.itemSelected(PbLineConstants.lineDashArray.keyAt(pos));
                }
            }
        });
        return holder;
    }

    //虚线选中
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
     * msgId is a key of lineDashArray. If indexOfKey yields a position outside 0 to total-1, no
     * sample matches and none is highlighted. The listener is not called.
     */
    public void setSelected(int msgId){
        selectedPos = PbLineConstants.lineDashArray.indexOfKey(msgId);
        refreshSelectedViews();
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }

    static class PbLineParamsHolder {
        public PbDashLineView lineView;
        public View itemView;

        /**
         * The line view has a fixed size with sItemPadding on both sides and is centered in a
         * weight-1 cell of wrapped height.
         */
        PbLineParamsHolder(Context context, float[] dashArr) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    mBgWidthPx,
                    mBgHeightPx);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            lineView = new PbDashLineView(context, mUnSelectedColor, dashArr);
            lineView.setLayoutParams(layoutParams);
            lineView.setPadding(sItemPadding, 0, sItemPadding, 0);

            RelativeLayout rl = new RelativeLayout(context);

            LayoutParams itemlp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            rl.setLayoutParams(itemlp);

            rl.addView(lineView);

            itemView = rl;
        }
    }

    /**
     * Receives the lineDashArray key of the tapped pattern.
     */
    public interface OnItemSelectedListener {
        void itemSelected(int lineDashResID);
    }
}
