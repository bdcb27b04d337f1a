/*
 * Shows help entries as a vertical list of pill-shaped items in a RecyclerView and keeps one of
 * them checked by id. setData fills the adapter's list and reports the preselected entry to the
 * OnCheckedListener with isClick false. A tap reports the tapped entry with isClick true and then
 * moves the check. Binding stores each entity as its view's tag so the click handler can read it
 * back. Entries with ids below 999 also get a right-side arrow whose tint follows the checked
 * state.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpEntity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbHelpLinearAdapter extends RecyclerView.Adapter<PbHelpLinearAdapter.ViewHolder> {
    private static final String TAG = "PbHelpLinearAdapter";
    private Context mContext;
    private List<PbConHelpEntity> list;
    /**
     * Arrow drawables shared by every holder through a static field; each constructor call
     * rebuilds and replaces them using the current theme colors.
     */
    private static Drawable sCheckedRight, sUnCheckedRight;
    private int checkedId = -1;
    /**
     * Starts at 0, not -1, so getInitCheckedIndex returns 0 until getEntityById finds a match.
     */
    private int checkedIndex;
    private OnCheckedListener mOnCheckedListener = null;

    public PbHelpLinearAdapter(Context context) {
        mContext = context;
        sCheckedRight = PbThemeManager.getInstance().getColorFilterDrawable("pb_con_click_down", "c_21_9");
        // setCompoundDrawables draws a drawable only within its bounds, so each arrow is sized to
        // its intrinsic width and height here.
        sCheckedRight.setBounds(0, 0, sCheckedRight.getIntrinsicWidth(), sCheckedRight.getIntrinsicHeight());
        sUnCheckedRight = PbThemeManager.getInstance().getColorFilterDrawable("pb_con_click_down", "c_21_6");
        sUnCheckedRight.setBounds(0, 0, sUnCheckedRight.getIntrinsicWidth(), sUnCheckedRight.getIntrinsicHeight());
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        notifyDataSetChanged();
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void setData(List<PbConHelpEntity> entities, int checkedId) {
        if (null == list) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        // Precondition: entities is not null, since both addAll and getEntityById dereference it.
        list.addAll(entities);
        this.checkedId = checkedId;

        PbConHelpEntity entity = getEntityById(entities, checkedId);

        // The isClick=false callback needs both a match and a listener set beforehand, so call
        // setOnCheckedListener before setData to hear about the preselection.
        if (null != mOnCheckedListener && null != entity) {
            this.mOnCheckedListener.onChecked(false, entity);
        }
        notifyDataSetChanged();
    }

    public int getInitCheckedIndex() {
        return checkedIndex;
    }

    public PbConHelpEntity getEntityById(List<PbConHelpEntity> entities, int checkedId) {
        // Returns the first id match and records its position in checkedIndex; e.g. ids [2,5] with
        // checkedId 5 set checkedIndex to 1.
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
    public PbHelpLinearAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_help_linear_menu_item, parent, false);
        view.setOnClickListener(v -> {
            PbConHelpEntity entity = (PbConHelpEntity) v.getTag();
            if (mOnCheckedListener != null) {
                // The callback fires before setCheckedId, so the adapter still reports the old
                // checked id during it.
                mOnCheckedListener.onChecked(true, entity);
            }
            setCheckedId(entity.getId());
        });
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull PbHelpLinearAdapter.ViewHolder holder, int position) {
        PbConHelpEntity entity = list.get(position);
        holder.setViewData(entity, entity.getId() == checkedId);
        // The tag is reset on each bind because a recycled view may carry an entity from another
        // position.
        holder.itemView.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private PbTextView mPbTextView;

        /**
         * Checked items are filled with c_21_6 and unchecked ones with c_22_4, and both keep a 1dp
         * c_21_6 border.
         */
        GradientDrawable checkedBg = createBackground("c_21_6", "c_21_6");
        GradientDrawable unCheckedBg = createBackground("c_22_4", "c_21_6");

        public static GradientDrawable createBackground(String bgColorId, String borderColorId) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(PbViewTools.dip2px(30));
            drawable.setSize(PbViewTools.dip2px(20), PbViewTools.dip2px(24));
            drawable.setColor(PbThemeManager.getInstance().getColorById(bgColorId));
            drawable.setStroke(PbViewTools.dip2px(1), PbThemeManager.getInstance().getColorById(borderColorId));
            return drawable;
        }

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mPbTextView = itemView.findViewById(R.id.pb_menu_tv);
        }

        public void setViewData(PbConHelpEntity entity, boolean checked) {
            if (null != entity) {
                // Ids of 999 and above show plain text; their drawables are cleared because a
                // recycled view may still hold an arrow from an earlier entry.
                if (entity.getId() < 999) {
                    if (checked) {
                        mPbTextView.setCompoundDrawablePadding(PbViewTools.dip2px(6f));
                        mPbTextView.setCompoundDrawables(null, null, sCheckedRight, null);
                    } else {
                        mPbTextView.setCompoundDrawablePadding(PbViewTools.dip2px(6f));
                        mPbTextView.setCompoundDrawables(null, null, sUnCheckedRight, null);
                    }
                } else {
                    mPbTextView.setCompoundDrawables(null, null, null, null);
                }
                mPbTextView.setText(entity.title);
                // Checked text uses c_21_9 over the c_21_6 fill, the same color as the checked
                // arrow's tint.
                if (checked) {
                    mPbTextView.setPbTextColor("c_21_9");
                    mPbTextView.setBackground(checkedBg);
                } else {
                    mPbTextView.setPbTextColor("c_21_6");
                    mPbTextView.setBackground(unCheckedBg);
                }
            }
        }
    }

}
