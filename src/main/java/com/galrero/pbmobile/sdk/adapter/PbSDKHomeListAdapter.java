/*
 * Binds each JSONObject of the array given to setData to a row inflated from pb_sdk_listarea_item:
 * the title text, an icon read from assets through PbThemeManager, and the theme text colour. Taps
 * go to the OnItemClickListener with the row's position at tap time.
 */
package com.galrero.pbmobile.sdk.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * List adapter for the home page's list area. Each item holds titleStr and imageStr (a file name
 * under the pbSDKHomeRes assets folder), like the menu grid.
 */
public class PbSDKHomeListAdapter extends RecyclerView.Adapter<PbSDKHomeListAdapter.ViewHolder> {
    /**
     * Starts empty, so the list shows no rows until setData supplies an array. setData keeps the
     * caller's array itself, not a copy.
     */
    private JSONArray mListArea = new JSONArray();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A null array is ignored and the previous list kept.
     */
    public void setData(JSONArray jDataListHome) {
        if (jDataListHome != null) {
            mListArea = jDataListHome;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_sdk_listarea_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        JSONObject jData = (JSONObject) mListArea.get(position);
        holder.mName.setText((String) jData.get("titleStr"));
        // Cleared first so a recycled row shows no stale icon when imageStr is missing or its
        // bitmap cannot be loaded.
        holder.mImage.setImageDrawable(null);
        String imageStr = (String) jData.get("imageStr");
        if (imageStr != null) {
            // E.g. imageStr "news.png" is read from assets at pbSDKHomeRes/news.png.
            Bitmap bmpIcon = PbThemeManager.getInstance().getBitmapFromAssets("pbSDKHomeRes/" + imageStr);
            if (bmpIcon != null) {
                holder.mImage.setImageBitmap(bmpIcon);
            }
        }
        // Applied on every bind so each row takes the theme's current c_1_6 colour.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(holder.itemView, R.id.pb_sdk_list_tv, "c_1_6");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is taken when the tap happens, so it stays right if rows moved
                    // after binding. Without a listener the tap does nothing.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListArea.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mImage;

        ViewHolder(View v) {
            super(v);
            mName = (TextView) v.findViewById(R.id.pb_sdk_list_tv);
            mImage = (ImageView) v.findViewById(R.id.pb_sdk_list_iv);
        }
    }
}
