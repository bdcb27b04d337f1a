/*
 * A RecyclerView adapter that renders help entries. Each row shows a question, an answer, an
 * optional image and a nested list of child entries inflated into a LinearLayout, and any empty
 * text hides its view. An image value containing ".png" is loaded as a drawable resource named by
 * the value minus ".png". For a child entry, any other non-empty value is matched against fixed
 * names to add a demo PbSlopePathView or PbSpreadPathView. setData replaces the whole list and
 * refreshes every row.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbFrameLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpEntity;

import java.util.ArrayList;
import java.util.List;

public class PbHelpContentAdapter extends RecyclerView.Adapter<PbHelpContentAdapter.ViewHolder> {

    private static final String TAG = "PbHelpGridAdapter";
    private Context mContext;
    /**
     * Stays null until the first setData; getItemCount treats null as zero rows.
     */
    private List<PbConHelpEntity.HelpDesEntity> list;
    private OnItemClickListener mOnItemClickListener = null;


    public PbHelpContentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The entries are copied into the adapter's own list, so later adds or removals on the
     * caller's list do not change the rows.
     */
    public void setData(List<PbConHelpEntity.HelpDesEntity> helpDes) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        list.addAll(helpDes);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pb_help_content_item, viewGroup, false);
        // The holder gets the adapter's context, which it uses to inflate children and resolve
        // drawable names.
        ViewHolder viewHolder = new ViewHolder(view, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setViewData(list.get(i));
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mChildLayout;
        private PbTextView mPbTitle;
        private PbTextView mPbContent;
        private Context mContext;
        private PbFrameLayout mPbImgWrapper;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mPbTitle = itemView.findViewById(R.id.pb_title_tv);
            mPbContent = itemView.findViewById(R.id.pb_content_tv);
            mPbImgWrapper = itemView.findViewById(R.id.pb_img_layout);
            mChildLayout = itemView.findViewById(R.id.pb_second_layout);

        }


        /**
         * A null bean leaves the recycled views showing whatever they held before.
         */
        public void setViewData(PbConHelpEntity.HelpDesEntity bean) {
            if (bean == null) return;

            if (TextUtils.isEmpty(bean.question)) {
                mPbTitle.setVisibility(View.GONE);
            } else {
                mPbTitle.setVisibility(View.VISIBLE);
                mPbTitle.setText(bean.question);
            }


            if (TextUtils.isEmpty(bean.answer)) {
                mPbContent.setVisibility(View.GONE);

            } else {
                mPbContent.setVisibility(View.VISIBLE);
                mPbContent.setText(bean.answer);
            }

            // The wrapper is cleared before adding, so a recycled holder never stacks images. A
            // top-level entry whose image lacks ".png" hides the wrapper and gets no demo view.
            if (isContainsImageSuffix(bean)) {
                mPbImgWrapper.removeAllViews();
                addImageView(bean, mPbImgWrapper);
                mPbImgWrapper.setVisibility(View.VISIBLE);
            } else {
                mPbImgWrapper.setVisibility(View.GONE);
            }

            // Child rows are rebuilt from scratch on every bind, one inflated item per helpList2
            // entry in list order; null hides the child area.
            if (bean.helpList2 != null) {
                mChildLayout.removeAllViews();
                mChildLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.helpList2.size(); i++) {
                    final PbConHelpEntity.HelpDesEntity childEntity = bean.helpList2.get(i);
                    View childView = LayoutInflater.from(mContext).inflate(R.layout.pb_help_content_child_item, null);
                    mChildLayout.addView(childView);
                    TextView mTitle2 = childView.findViewById(R.id.pb_title_tv);
                    TextView pbContent2 = childView.findViewById(R.id.pb_content_tv);
                    FrameLayout pbImg2 = childView.findViewById(R.id.pb_explain_img_layout);

                    if (TextUtils.isEmpty(childEntity.question)) {
                        mTitle2.setVisibility(View.GONE);
                    } else {
                        mTitle2.setVisibility(View.VISIBLE);
                        mTitle2.setText(childEntity.question);
                    }
                    if (TextUtils.isEmpty(childEntity.answer)) {
                        pbContent2.setVisibility(View.GONE);
                    } else {
                        pbContent2.setVisibility(View.VISIBLE);
                        pbContent2.setText(childEntity.answer);
                    }


                    // A child's image wrapper is visible whenever the value is non-empty. A name
                    // that matches none of the six demo names leaves it visible but empty.
                    if (TextUtils.isEmpty(childEntity.image)) {
                        pbImg2.removeAllViews();
                        pbImg2.setVisibility(View.GONE);
                    } else {
                        pbImg2.removeAllViews();
                        pbImg2.setVisibility(View.VISIBLE);
                        if (isContainsImageSuffix(childEntity)) {
                            addImageView(childEntity, pbImg2);
                        } else {
                            addCustomViewForConditionOrder(childEntity, pbImg2);
                        }
                    }
                }
            } else {
                mChildLayout.removeAllViews();
                mChildLayout.setVisibility(View.GONE);
            }
        }


        /**
         * A plain substring test: "a.png" and "a.png.x" both pass, while "a" fails.
         */
        private boolean isContainsImageSuffix(PbConHelpEntity.HelpDesEntity bean) {
            return bean.image != null && bean.image.contains(".png");
        }

        /**
         * Each of the six names adds one demo view that does not start monitoring when created.
         * Slope views differ only in their fallback flag, and spread views show the base-price
         * hint string as their monitor price.
         */
        private void addCustomViewForConditionOrder(PbConHelpEntity.HelpDesEntity bean, FrameLayout wrapper) {
            // 按名称添加演示用的路径视图
            if (bean.image.equals("回撤平仓")) {

                PbSlopePathView slopePathView = new PbSlopePathView(mContext);
                slopePathView.setFallbackType(true);
                slopePathView.setDemoMode(true);
                slopePathView.setStartMonitorWhenCreated(false);
                wrapper.addView(slopePathView);
            } else if (bean.image.equals("反弹平仓")) {

                PbSlopePathView slopePathView = new PbSlopePathView(mContext);
                slopePathView.setFallbackType(false);
                slopePathView.setDemoMode(true);
                slopePathView.setStartMonitorWhenCreated(false);
                wrapper.addView(slopePathView);

            } else if (bean.image.equals("反弹开仓")) {

                PbSlopePathView slopePathView = new PbSlopePathView(mContext);
                slopePathView.setFallbackType(false);
                slopePathView.setDemoMode(true);
                slopePathView.setStartMonitorWhenCreated(false);
                wrapper.addView(slopePathView);
            } else if (bean.image.equals("回撤开仓")) {
                PbSlopePathView slopePathView = new PbSlopePathView(mContext);
                slopePathView.setFallbackType(true);
                slopePathView.setDemoMode(true);
                slopePathView.setStartMonitorWhenCreated(false);
                wrapper.addView(slopePathView);
            } else if (bean.image.equals("锁定价差回撤平仓")) {
                PbSpreadPathView spreadPathView = new PbSpreadPathView(mContext);
                spreadPathView.setDemoMode(true);
                spreadPathView.setFallbackType(true);
                spreadPathView.setMonitorPrice(mContext.getString(R.string.IDS_CON_HELP_BASE_PRICE_HINT));
                wrapper.addView(spreadPathView);
            } else if (bean.image.equals("锁定价差反弹平仓")) {
                PbSpreadPathView spreadPathView = new PbSpreadPathView(mContext);
                spreadPathView.setDemoMode(true);
                spreadPathView.setFallbackType(false);
                spreadPathView.setMonitorPrice(mContext.getString(R.string.IDS_CON_HELP_BASE_PRICE_HINT));
                wrapper.addView(spreadPathView);
            }
        }


        private void addImageView(PbConHelpEntity.HelpDesEntity bean, FrameLayout wrapper) {
            // Every ".png" occurrence is removed: "step_1.png" becomes "step_1", which is looked
            // up as a drawable in the app's own package.
            String name = bean.image.replace(".png", "");
            int resource = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            ImageView imageView = new ImageView(mContext);
            // Full width with wrapped height; CENTER_INSIDE scales the image down to fit without
            // enlarging it.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            imageView.setImageResource(resource);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            wrapper.addView(imageView);
        }


    }


    public interface OnItemClickListener {
        void onItemClick(View view, PbConHelpEntity bean);
    }
}
