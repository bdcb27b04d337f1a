/*
 * Shows system Ringtone objects in a RecyclerView by their titles and tracks one selected title.
 * When the list is selectable, tapping a row notifies the RingItemClick listener, records the
 * title as selected and redraws so it is highlighted; when not selectable, taps do nothing and
 * every row uses one theme colour. setSelectionRingName sets the highlight without calling the
 * listener.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.media.Ringtone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbSysRingAdapter extends RecyclerView.Adapter<PbSysRingAdapter.RingToneHolder>{
    Context mContext;
    boolean mListSelectable;
    String selected;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    List<Ringtone> ringtones;
    RingItemClick mItemClick;

    public PbSysRingAdapter(Context context, List<Ringtone> ringtones){
        this.mContext = context;
        this.ringtones = ringtones;
    }

    /**
     * Redraws all rows, since the colour scheme and tap handling both depend on this flag.
     */
    public void setListSelectable(boolean selectable){
        this.mListSelectable = selectable;
        notifyDataSetChanged();
    }

    public void setItemClickListern(RingItemClick onItemClickListern){
        mItemClick = onItemClickListern;
    }

    public void setSelectionRingName(String ringtoneName){
        this.selected = ringtoneName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RingToneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_ring_tone_holder, parent, false);
        return new RingToneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingToneHolder holder, int position) {
        // The title is fetched from the platform on each bind and is also the value compared with
        // selected.
        String ringName = ringtones.get(position).getTitle(mContext);
        holder.ringName.setText(ringName);
        // Captures this bind's position and title; a tap while not selectable is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListSelectable){
                if (mItemClick != null){
                    mItemClick.onItemClick(ringtones.get(position), position);
                }
                selected = ringName;
                // Full refresh so the previously highlighted row is redrawn in the normal colour
                // too.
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
        return ringtones == null? 0 : ringtones.size();
    }

    public Ringtone getItem(int position){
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
        void onItemClick(Ringtone ringtone, int position);
    }

}
