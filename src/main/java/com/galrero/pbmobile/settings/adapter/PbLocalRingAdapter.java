/*
 * Shows bundled ringtones in a RecyclerView by their getIphoneFileName names and tracks one
 * selected name. When the list is selectable, tapping a row notifies the RingItemClick listener,
 * records that name as selected and redraws, so the selected row gets the highlight colour; when
 * not selectable, taps do nothing and all rows use one theme colour. The selection is kept as a
 * display name, and getSelectedENFileName maps it back to the matching item's getIphoneFileEName.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PackagePbSound;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbLocalRingAdapter extends RecyclerView.Adapter<PbLocalRingAdapter.RingToneHolder>{
    Context mContext;
    /**
     * False by default, so rows ignore taps until setListSelectable(true).
     */
    boolean mListSelectable;
    /**
     * Compared by equals against each row's display name, so every row with that name is
     * highlighted.
     */
    String selected;
    List<PackagePbSound.Arr> ringtones;
    RingItemClick mItemClick;

    public PbLocalRingAdapter(Context context, List<PackagePbSound.Arr> ringtones){
        this.mContext = context;
        this.ringtones = ringtones;
    }

    public void setListSelectable(boolean selectable){
        this.mListSelectable = selectable;
        notifyDataSetChanged();
    }

    public void setItemClickListern(RingItemClick onItemClickListern){
        mItemClick = onItemClickListern;
    }

    /**
     * Sets the highlighted name and redraws without calling the click listener.
     */
    public void setSelectionRingName(String ringtoneName){
        this.selected = ringtoneName;
        notifyDataSetChanged();
    }

    /**
     * Linear search for the first ringtone whose display name equals the selection; "" when
     * nothing is selected, the list is null or empty, or no name matches.
     */
    public String getSelectedENFileName(){
        if (TextUtils.isEmpty(selected)) return "";
        if (ringtones == null || ringtones.size() == 0) return "";
        for (PackagePbSound.Arr r: ringtones){
            if (r.getIphoneFileName().equals(this.selected)){
                return r.getIphoneFileEName();
            }
        }
        return "";
    }

    @NonNull
    @Override
    public RingToneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_ring_tone_holder, parent, false);
        return new RingToneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingToneHolder holder, int position) {
        String ringName = ringtones.get(position).getIphoneFileName();
        holder.ringName.setText(ringName);
        // The listener is set again on every bind and captures this bind's position and name.
        holder.itemView.setOnClickListener(v -> {
            if (mListSelectable){
                if (mItemClick != null){
                    mItemClick.onItemClick(ringtones.get(position), position);
                }
                selected = ringName;
                // A full refresh is used because the previously highlighted row must also be
                // redrawn in the normal colour.
                notifyDataSetChanged();
            }
        });
        // Three colour cases: selected and selectable, unselected and selectable, and not
        // selectable at all.
        if (mListSelectable){
            if (selected != null && selected.equals(ringName)){
                PbThemeManager.getInstance().setTextColor(holder.ringName, "c_1_1");
            }else {
                PbThemeManager.getInstance().setTextColor(holder.ringName, "c_1_6");
            }
        }else {
            PbThemeManager.getInstance().setTextColor(holder.ringName, "c_1_9");
        }
        PbThemeManager.getInstance().setBackgroundColor(holder.divider, "c_4_14");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return ringtones == null? 0 : ringtones.size();
    }

    public PackagePbSound.Arr getItem(int position){
        // Returns null for a null list; an out-of-range position still throws.
        return ringtones == null? null : ringtones.get(position);
    }

    class RingToneHolder extends RecyclerView.ViewHolder{
        TextView ringName;
        View divider;
        public RingToneHolder(@NonNull View itemView) {
            super(itemView);
            ringName = itemView.findViewById(R.id.alert_ring_tone_name);
            divider = itemView.findViewById(R.id.alert_ring_item_divider);
        }
    }

    public interface RingItemClick{
        void onItemClick(PackagePbSound.Arr ringtone, int position);
    }

}
