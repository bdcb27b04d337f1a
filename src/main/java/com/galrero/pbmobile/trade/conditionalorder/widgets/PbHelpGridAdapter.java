/*
 * Shows help entries as a selectable grid in a RecyclerView and highlights the entry whose id
 * equals checkedId. setData copies the entries into the adapter's own list, records the checked id
 * and reports the preselected entry to the OnCheckedListener with isClick false. A tap reports the
 * tapped entry with isClick true and then moves the check to it. Each bind stores the entity as
 * the item view's tag, and the shared click handler reads that tag to find the tapped entry.
 * Selection lives only in checkedId, so every change rebinds the whole list to redraw the
 * highlight.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpEntity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbHelpGridAdapter extends RecyclerView.Adapter<PbHelpGridAdapter.ViewHolder> {
    private static final String TAG = "PbHelpGridAdapter";
    private Context mContext;
    private List<PbConHelpEntity> list;
    /**
     * -1 means nothing is highlighted until setData or setCheckedId supplies an id; each bound
     * entity's id is compared against it.
     */
    private int checkedId = -1;
    /**
     * Position of the checked entry, written only as a side effect of getEntityById when it finds
     * a match, so it stays -1 until one matches.
     */
    private int checkedIndex = -1;
    private OnCheckedListener mOnCheckedListener = null;

    public PbHelpGridAdapter(Context context) {
        mContext = context;
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        // The whole list is rebound because both the previously and the newly checked rows must
        // change colors.
        notifyDataSetChanged();
    }

    public void setData(List<PbConHelpEntity> entities, int checkedId) {
        if (null == list) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        // With null entities the list is left empty and the previous checkedId is kept, so no
        // listener call happens.
        if (null != entities) {
            list.addAll(entities);
            this.checkedId = checkedId;

            // Finds the preselected entry in the passed list and also sets checkedIndex; e.g. ids
            // [3,7,9] with checkedId 7 give index 1.
            PbConHelpEntity entity = getEntityById(entities, checkedId);

            // Only a match with a listener already set produces the isClick=false callback, so
            // setOnCheckedListener must be called before setData to hear about the preselection.
            if (null != mOnCheckedListener && null != entity) {
                this.mOnCheckedListener.onChecked(false, entity);
            }
        }
        notifyDataSetChanged();
    }

    public int getInitCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Linear scan that returns the first entry whose id equals checkedId, or null when none does;
     * entities must not be null.
     */
    public PbConHelpEntity getEntityById(List<PbConHelpEntity> entities, int checkedId) {
        for (int i = 0; i < entities.size(); i++) {
            PbConHelpEntity entity = entities.get(i);
            if (entity.id == checkedId
            ) {
                this.checkedIndex = i;
                return entities.get(i);
            }
        }
        return null;
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.mOnCheckedListener = listener;
    }

    public interface OnCheckedListener {
        void onChecked(boolean isClick, PbConHelpEntity entity);

    }

    @NonNull
    @Override
    public PbHelpGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_help_grid_menu_item, parent, false);
        view.setOnClickListener(v -> {
            PbConHelpEntity entity = (PbConHelpEntity) v.getTag();
            if (mOnCheckedListener != null) {
                // The listener runs before setCheckedId, so getCheckedId inside the callback still
                // returns the previous selection.
                mOnCheckedListener.onChecked(true, entity);
            }
            setCheckedId(entity.getId());
        });
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull PbHelpGridAdapter.ViewHolder holder, int position) {
        PbConHelpEntity entity = list.get(position);
        holder.setViewData(entity, entity.getId() == checkedId);
        // The tag is refreshed on every bind because recycled views are reused for other
        // positions.
        holder.itemView.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mPbImageView;
        private PbTextView mPbTextView;

        /**
         * Each holder builds its own drawables; unchecked uses c_22_4 for both fill and border,
         * while checked keeps that fill and changes only the 3dp border to c_21_6.
         */
        GradientDrawable uncheckedBg = createBackground("c_22_4","c_22_4");
        GradientDrawable checkedBg = createBackground("c_22_4","c_21_6");

        public static GradientDrawable createBackground(String bgColorId, String borderColorId) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(PbViewTools.dip2px(10));
            drawable.setSize(PbViewTools.dip2px(40), PbViewTools.dip2px(24));
            drawable.setColor(PbThemeManager.getInstance().getColorById(bgColorId));
            drawable.setStroke(PbViewTools.dip2px(3), PbThemeManager.getInstance().getColorById(borderColorId));
            return drawable;
        }

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mPbImageView = itemView.findViewById(R.id.pb_menu_iv);
            mPbTextView = itemView.findViewById(R.id.pb_menu_tv);
        }

        public void setViewData(PbConHelpEntity entity, boolean checked) {
            if (null != entity) {
                if (checked) {
                    mPbTextView.setPbTextColor("c_21_6");
                    itemView.setBackground(checkedBg);
                } else{
                    mPbTextView.setPbTextColor("c_21_1");
                    itemView.setBackground(uncheckedBg);
                }
                mPbTextView.setText(entity.title);
                // With no icon the image view is cleared so it shows nothing for this entry.
                if (!TextUtils.isEmpty(entity.icon)) {
                    PbThemeManager.getInstance().setImageResource(mPbImageView, entity.icon);
                } else {
                    mPbImageView.setImageDrawable(null);
                }
            }
        }
    }

}
