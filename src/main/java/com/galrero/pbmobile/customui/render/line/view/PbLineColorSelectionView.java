/*
 * Builds a grid of round color swatches, one for each entry of PbLineConstants.LINE_COLOR, and
 * reports the color id the user taps. init lays out the full rows and then one final partial row,
 * creating one holder per color in list order, so holder index, drawable index and LINE_COLOR
 * index always match. selectedPos is shared by the click handlers, setSelected and
 * refreshSelectedViews, which draws the check image over the selected swatch only. init must run
 * before setSelected, whose redraw reads the holder list; onThemeChange does nothing until then.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 线颜色选择
 */
class PbLineColorSelectionView extends LinearLayout {
    private static final String TAG = "PbLineColorSelectionView";

    private Context mContext;
    /**
     * Index into LINE_COLOR of the selected swatch; starts at the first color.
     */
    private int selectedPos = 0;
    private ArrayList<PbLineParamsHolder> mViewHolders;//线颜色选择ViewHolder
    private List<ShapeDrawable> mDrawables;
    /**
     * Fixed at the number of colors. onThemeChange indexes holders 0 to total-1, which holds
     * because init creates exactly this many.
     */
    private int total = PbLineConstants.LINE_COLOR.length;
    private OnItemSelectedListener mItemSelectedListener;

    public PbLineColorSelectionView(Context context, boolean isPortrait) {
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

        mDrawables = getColorDrawables();

        mViewHolders = new ArrayList<PbLineParamsHolder>();

        // Swatches per row: 4, or 7 when isPortrait is set.
        int rowCount = 4;

        if (isPortrait) {
            rowCount = 7;
        }

        // Integer division gives the number of completely filled rows; e.g. with 10 colors and 4
        // per row this is 2, covering positions 0 to 7.
        int fullRowCount = mDrawables.size()/rowCount;
        //填充满的行
        for (int i = 0; i < fullRowCount; i++){
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < rowCount; j++){
                int n = i * rowCount + j;
                PbLineParamsHolder holder = createViewHolder(n);

                linearLayout.addView(holder.itemView);

                mViewHolders.add(holder);
            }
            addView(linearLayout);
        }

        LinearLayout linearLayout0 = new LinearLayout(mContext);
        linearLayout0.setOrientation(HORIZONTAL);
        linearLayout0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The remaining colors go into one last row; continuing the example, positions 8 and 9.
        // When the count divides evenly this row stays empty but is still added.
        for (int i = 0; i < total - fullRowCount*rowCount; i++){
            int n = fullRowCount*rowCount + i;
            PbLineParamsHolder holder = createViewHolder(n);

            linearLayout0.addView(holder.itemView);

            mViewHolders.add(holder);
        }
        // Each swatch cell has weight 1, so a spacer weighted rowCount minus childCount keeps the
        // last row's cells as wide as those in full rows; in the example the spacer gets weight 2
        // beside two cells.
        final int childCount = linearLayout0.getChildCount();
        if (childCount > 0) {
            View view = new View(mContext);
            int weight = Math.max(0, (rowCount - childCount));
            LayoutParams layoutParams = new LayoutParams(0, 1, weight);
            view.setLayoutParams(layoutParams);
            linearLayout0.addView(view);
        }
        addView(linearLayout0);
        refreshSelectedViews();

        return this;
    }

    /**
     * Rebuilds the drawables so the swatches take the current theme's colors, then resets every
     * background; the check image is left as it was.
     */
    public void onThemeChange() {
        if (mViewHolders != null) {
            mDrawables = getColorDrawables();

            for (int i = 0; i < total; i++) {
                mViewHolders.get(i).mColorIv.setBackground(mDrawables.get(i));
            }
        }
    }

    /**
     * One oval drawable per LINE_COLOR entry, in the same order, so list position equals color
     * position.
     */
    private List<ShapeDrawable> getColorDrawables() {
        ArrayList<ShapeDrawable> drawables = new ArrayList<ShapeDrawable>();
        for (int i = 0; i < PbLineConstants.LINE_COLOR.length; i++) {
            drawables.add(getColorDrawable(PbLineConstants.LINE_COLOR[i]));
        }
        return drawables;
    }

    /**
     * The color id is resolved through the theme manager at creation time, which is why a theme
     * change needs new drawables.
     */
    private ShapeDrawable getColorDrawable(String colorID) {
        ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
        colorDrawable.getPaint().setColor(PbThemeManager.getInstance().getColorById(colorID));
        colorDrawable.setIntrinsicHeight(PbViewTools.dip2px(20));
        colorDrawable.setIntrinsicWidth(PbViewTools.dip2px(20));

        return colorDrawable;
    }

    /**
     * pos is captured per holder. Tapping the already selected swatch does nothing; otherwise the
     * selection moves, all swatches are redrawn, and the listener gets the LINE_COLOR id at the
     * new position.
     */
    private PbLineParamsHolder createViewHolder(int pos) {
        PbLineParamsHolder holder = new PbLineParamsHolder(mContext);
        holder.itemView.setOnClickListener(view -> {
            if (pos != selectedPos) {
                selectedPos = pos;
                refreshSelectedViews();
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.itemSelected(PbLineConstants.LINE_COLOR[selectedPos]);
                }
            }
        });
        return holder;
    }

    /**
     * Resets each background and shows the selected image only on the holder at selectedPos; every
     * other holder gets a null image.
     */
    private void refreshSelectedViews() {
        for (int i = 0; i < mViewHolders.size(); i++) {
            PbLineParamsHolder holder = mViewHolders.get(i);

            ShapeDrawable drawable = mDrawables.get(i);
            holder.mColorIv.setBackground(drawable);

            if (selectedPos == i) {
                holder.mColorIv.setImageResource(R.drawable.pb_line_color_selected);
            } else {
                holder.mColorIv.setImageDrawable(null);
            }
        }
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }

    /**
     * A null or empty id is ignored. An id not found in LINE_COLOR keeps the previous selection,
     * and the views are redrawn either way. The listener is not called.
     */
    public void setSelected(String colorId) {
        if (TextUtils.isEmpty(colorId)) {
            return;
        }
        for (int i = 0; i < PbLineConstants.LINE_COLOR.length; i++){
            if (colorId.equals(PbLineConstants.LINE_COLOR[i])){
                selectedPos = i;
                break;
            }
        }
        refreshSelectedViews();
    }

    /**
     * Wraps an ImageView centered in a RelativeLayout; the layout is what is added to a row and
     * takes clicks, while the ImageView shows the swatch as background and the check as image.
     */
    static class PbLineParamsHolder {
        public ImageView mColorIv;
        public View itemView;

        PbLineParamsHolder(Context context) {
            mColorIv = new ImageView(context);
            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mColorIv.setLayoutParams(iconLayoutParams);

            RelativeLayout rl = new RelativeLayout(context);

            // Zero width with weight 1 so the cells share the row width equally.
            LayoutParams itemlp = new LayoutParams(0, PbViewTools.dip2px(36), 1);
            rl.setLayoutParams(itemlp);

            rl.addView(mColorIv);

            itemView = rl;
        }
    }

    /**
     * Called only for a swatch chosen by tap, with its LINE_COLOR id; setSelected does not call
     * it.
     */
    public interface OnItemSelectedListener {
        void itemSelected(String color);
    }
}
