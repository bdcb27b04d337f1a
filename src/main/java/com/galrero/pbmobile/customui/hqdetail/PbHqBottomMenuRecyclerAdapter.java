/*
 * Shows bottom-menu buttons in a RecyclerView, each with an icon on a themed circular background,
 * a text label and a "new" badge. The adapter keeps a working list for display and a copy of the
 * constructor's data. setData replaces the working list, and onThemeChange reloads the constructor
 * copy so that items rebind with current theme colours. Clicks are reported through
 * OnItemClickListener, which receives the data item stored in the item view's tag.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PbHqBottomMenuRecyclerAdapter extends RecyclerView.Adapter<PbHqBottomMenuRecyclerAdapter.PopButtonViewHolder> {

    /**
     * Working list read by onBindViewHolder and getItemCount; setData refills it with clear then
     * addAll, so a read between those two calls sees it empty.
     */
    private List<PbHqBottomBtnData> list;
    /**
     * Copy of the constructor's data that nothing else writes to; onThemeChange restores the
     * working list from it.
     */
    private List<PbHqBottomBtnData> backList;
    private Context mContext;
    private static final String TAG = "PbHqBottomPopAdapter";
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Static, so one drawable is shared by every adapter instance and every holder; each
     * construction or setData replaces it, and only views bound afterwards use the new one.
     */
    public static GradientDrawable backgroundOval;

    public PbHqBottomMenuRecyclerAdapter(Context context,  List<PbHqBottomBtnData> datas) {
        this.mContext = context;
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        } else {
            list.clear();
        }
        backList = new CopyOnWriteArrayList<>(datas);
        list.addAll(datas);
        backgroundOval = createBackgroundOval();
    }

    /**
     * Replaces the displayed items but leaves backList alone, rebuilds the shared oval, and then
     * rebinds every visible holder through notifyDataSetChanged.
     */
    public void setData(List<PbHqBottomBtnData> data) {
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        } else {
            list.clear();
        }
        list.addAll(data);
        backgroundOval = createBackgroundOval();
        this.notifyDataSetChanged();
    }

    /**
     * Builds a 44dp circle filled with theme colour c_22_23 and outlined with a 1dp c_22_21
     * stroke; the colours are read from the theme at call time.
     */
    public static GradientDrawable createBackgroundOval() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.OVAL);
        backgroundDrawable.setSize(PbViewTools.dip2px(44), PbViewTools.dip2px(44));
        backgroundDrawable.setColor(PbThemeManager.getInstance().getColorById("c_22_23"));
        backgroundDrawable.setStroke(PbViewTools.dip2px(1), PbThemeManager.getInstance().getColorById("c_22_21"));
        return backgroundDrawable;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PbHqBottomBtnData data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public PopButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pb_hq_pop_more_menu_item, parent, false);
        // Attached once per created view, it reads the tag only at click time, so a recycled view
        // reports whichever item it is bound to now, and a listener set later still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (PbHqBottomBtnData) view.getTag());
                }
            }
        });
        return new PopButtonViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(PopButtonViewHolder holder, int position) {
        PbHqBottomBtnData data = list.get(position);
        holder.setViewData(data);
        // The click handler passes this tag on, so without it clicks would report null.
        holder.itemView.setTag(data);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Routes through setData with the constructor's list, so items passed to a later setData are
     * replaced by the original ones.
     */
    public void onThemeChange() {
        setData(backList);
    }

    static class PopButtonViewHolder extends RecyclerView.ViewHolder {
        private PbHqBottomBtnData data;
        private Context mContext;
        private ImageView mPbImageView;
        private PbTextView mPbTextView;
        private ImageView mPbNewImageView;

        public PopButtonViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mPbImageView = itemView.findViewById(R.id.pb_menu_iv);
            mPbTextView = itemView.findViewById(R.id.pb_menu_tv);
            mPbNewImageView = itemView.findViewById(R.id.pb_menu_new);
        }

        public void setViewData(PbHqBottomBtnData data) {
            this.data = data;
            // A null item leaves the views showing whatever they were last bound to.
            if (data != null) {
                Drawable imageDrawable = PbThemeManager.getInstance().getHQDetailMenusDrawable(mContext, data.imageRes);
                mPbImageView.setImageDrawable(imageDrawable);
                mPbImageView.setBackground(backgroundOval);
                mPbTextView.setText(data.textStr);

                if (data.bNew) {
                    mPbNewImageView.setVisibility(View.VISIBLE);
                } else {
                    mPbNewImageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
