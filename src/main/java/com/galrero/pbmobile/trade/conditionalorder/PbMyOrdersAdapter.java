/*
 * Backs a RecyclerView of conditional orders: each PbOrdersEntity becomes an expandable row,
 * followed by one footer row showing the record count. A null or empty list instead yields a
 * single placeholder row whose button opens the order-creation screen. At most one row is expanded
 * at a time, tracked by the order id held in expandId. A tap on a row toggles that id and rebinds
 * everything, while callers can redraw single rows with the expand, close, price and status
 * payloads. Row buttons hand the bound entity and its current adapter position to the
 * OnOperateCallback set by the host.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbRoundColorRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrdersEntity;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbMyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PbMyOrdersAdapter 列表刷新";
    /**
     * Orders shown, in display order, and may be null. The adapter keeps the caller's list object
     * itself, so removeItem changes that list too and getData returns the same object.
     */
    private ArrayList<PbOrdersEntity> list;
    private Context mContext;
    /**
     * Captured by each row when it is bound, so setting it after rows are shown only reaches rows
     * bound afterwards.
     */
    private OnOperateCallback mOperateCallback;

    public void setOperateCallback(OnOperateCallback mOperateCallback) {
        this.mOperateCallback = mOperateCallback;
    }

    private final int TYPE_FOOT = 0;
    private final int TYPE_CONTENT = 1;
    private final int TYPE_EMPTY = 2;

    /**
     * Id of the one expanded order, or empty or null when none is expanded; rows compare their
     * order id against it on every bind. It is written by row taps, by the expand and close
     * payloads and by removeItem.
     */
    public String expandId;
    /**
     * Reset to -1 by removeItem together with expandId.
     */
    public int lastExpandPosition = -1;
    /**
     * Fixed extra rows: one footer after the orders, or one placeholder when the list is null.
     */
    private int foot_count = 1;
    private int empty_count = 1;

    /**
     * Payload tokens for notifyItemChanged(position, payload). The partial bind matches them
     * through String.valueOf, so any payload whose string form equals one of these is accepted.
     */
    public static final String payloads_expand = "expand";
    public static final String payloads_close = "close";
    public static final String payloads_price = "price";
    public static final String payloads_status = "status";

    public PbMyOrdersAdapter(Context mContext){
        this.mContext = mContext;
    }

    public PbMyOrdersAdapter(Context mContext, ArrayList<PbOrdersEntity> list){
        this.mContext = mContext;
        setList(list);
    }

    /**
     * Replaces the list reference and rebinds every row. expandId is kept, so an order with the
     * same id stays expanded in the new list.
     */
    public void setList(ArrayList<PbOrdersEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<PbOrdersEntity> getData(){
        return list;
    }

    /**
     * Removes one order and animates it out; a null list or an out-of-range position is ignored.
     * If the removed order was the expanded one, the expand state is cleared first so no other row
     * inherits it.
     */
    public void removeItem(int position){
        if (position >= 0 && list != null && position < list.size()) {
            if (list.get(position).mConditionTradeModel.id.equals(expandId)) {
                expandId = "";
                lastExpandPosition = -1;
            }
            list.remove(position);
            notifyItemRemoved(position);
            // After removal getContentSize() is the footer's position. For example, with 5 orders,
            // removing index 2 moves the footer to 4, and it is rebound with the count 4. When the
            // last order goes, position 0 now reports TYPE_EMPTY, so this rebind swaps the footer
            // for the placeholder.
            notifyItemChanged(getContentSize());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CONTENT) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pb_my_orders_item, viewGroup, false);
            return new ContentViewHolder(itemView,mContext);
        } else if (viewType == TYPE_FOOT){
            View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pb_my_orders_foot_item, viewGroup, false);
            return new FootViewHolder(footView);
        } else {
            View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pb_order_blank_layout, viewGroup, false);
            return new EmptyViewHolder(viewGroup.getContext(),emptyView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getContentSize() == 0) {
            return TYPE_EMPTY;
        } else {
            if (position < getContentSize()) {
                return TYPE_CONTENT;
            } else if (position >= getContentSize() && position < getContentSize() + foot_count) {
                return TYPE_FOOT;
            }
        }
        // Not reached for positions below getItemCount; the base method returns 0, the same value
        // as TYPE_FOOT.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ContentViewHolder) {
            PbOrdersEntity orderEntity = list.get(i);
            ContentViewHolder holder = ((ContentViewHolder) viewHolder);
            // The expanded state comes from comparing the order id with expandId, so it follows
            // the order through view recycling.
            holder.setViewData(orderEntity, expandId);
            // Set on every bind because holders are reused for other orders, and it captures this
            // bind's entity. Tapping the expanded row collapses it, while tapping any other row
            // makes it the only expanded one. notifyDataSetChanged then redraws the previously
            // expanded row closed.
            holder.itemView.setOnClickListener(v -> {
                if (orderEntity.mConditionTradeModel.id.equals(expandId)) {
                    expandId = "";
                    notifyDataSetChanged();
                } else {
                    expandId = orderEntity.mConditionTradeModel.id;
                    notifyDataSetChanged();
                }
            });

            holder.setOnOperateCallback(mOperateCallback,orderEntity);
        } else if (viewHolder instanceof FootViewHolder) {
            ((FootViewHolder) viewHolder).setContentSize(getContentSize());
        } else if (viewHolder instanceof EmptyViewHolder) {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            if (payloads.isEmpty()) {
                super.onBindViewHolder(contentViewHolder, position, payloads);
            } else {
                // Returns without redrawing when the list is null or the position is negative or
                // greater than the list size.
                if (list == null || position < 0 || position > list.size()) {
                    return;
                }
                // Several payloads can be merged into one call, and each is applied in order.
                // Expand and close also update expandId so a later full bind keeps the same state,
                // but only this row is redrawn. A row opened earlier stays open on screen until it
                // gets its own close payload or a full rebind.
                for (Object payload : payloads) {
                    switch (String.valueOf(payload)) {
                        case payloads_expand:
                            PbLog.d(TAG, "onBindViewHolder: expand true "+position);
                            contentViewHolder.refreshExpandStatus(true);
                            expandId = list.get(position).mConditionTradeModel.id;
                            break;
                        case payloads_close:
                            PbLog.d(TAG, "onBindViewHolder: expand close "+position);
                            contentViewHolder.refreshExpandStatus(false);
                            expandId = "";
                            break;
                        case payloads_price:
                            contentViewHolder.refreshPriceOrZDF(list.get(position));
                            break;
                        case payloads_status:
                            contentViewHolder.refreshTJDStatus(list.get(position));
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public int getContentSize(){
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // A null list gives one placeholder row. Otherwise the count is the orders plus one
        // trailing row, which getItemViewType makes the placeholder when the list is empty: 0
        // orders give 1 row, 4 orders give 5.
        return list == null ? empty_count : getContentSize() + foot_count;
    }

    /**
     * Holds one order row. A summary is always visible, the entrust, advanced, divider and action
     * views show only when expanded, and status indicators follow the order's state.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder{
        private final TextView mContractName;
        private final TextView mCurPrice;
        private final TextView mFujasunyin;
        private final TextView mTypeContent;
        private final TextView mTriggerContent;
        private final LinearLayout mEntrustLayout;
        private final LinearLayout mHighLeverLayout;
        private final TextView mEntrustContent;
        private final TextView mHighLeverContent;
        private final View mDivide;
        private final TextView mStop;
        private final TextView mModify;
        private final TextView mDelete;
        private final TextView mDetail;
        private final LinearLayout mOperateLayout;
        private ImageView mExpend;
        private PbOrdersEntity data;
        private final TextView clearPositionHint;
        private final TextView mStopHint;
        private final PbRoundColorRelativeLayout mWaitTrigger;
        /**
         * Created on first use and kept with this holder, so a recycled row reuses it.
         */
        private ObjectAnimator alphaAnimator;
        private Drawable pauseDrawable;
        private Drawable startDrawable;
        private Context mContext;

        public ContentViewHolder(View mtenview,Context context) {
            super(mtenview);
            mContext = context;

            pauseDrawable = ContextCompat.getDrawable(mContext, R.drawable.pb_order_pause);
            startDrawable = ContextCompat.getDrawable(mContext, R.drawable.pb_order_start);
            // Bounds are set here because setCompoundDrawables draws a drawable at its own bounds,
            // and empty bounds would show nothing.
            pauseDrawable.setBounds(0, 0, pauseDrawable.getIntrinsicWidth(), pauseDrawable.getIntrinsicHeight());
            startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());

            mContractName = mtenview.findViewById(R.id.pb_order_contract_name);
            mCurPrice = mtenview.findViewById(R.id.pb_order_cur_price);
            mFujasunyin = mtenview.findViewById(R.id.pb_order_fujiasunyin);
            mTypeContent = mtenview.findViewById(R.id.pb_order_type_content);
            mTriggerContent = mtenview.findViewById(R.id.pb_order_trigger_content);
            mEntrustLayout = mtenview.findViewById(R.id.pb_order_entrust_setting);
            mHighLeverLayout = mtenview.findViewById(R.id.pb_order_high_lever_setting);
            mEntrustContent = mtenview.findViewById(R.id.pb_order_entrust_content);
            mHighLeverContent = mtenview.findViewById(R.id.pb_order_high_lever_content);
            mDivide = mtenview.findViewById(R.id.pb_order_divide);
            mStop = mtenview.findViewById(R.id.pb_order_stop);
            mModify = mtenview.findViewById(R.id.pb_order_modify);
            mDelete = mtenview.findViewById(R.id.pb_order_delete);
            mDetail = mtenview.findViewById(R.id.pb_order_detail);
            mOperateLayout = mtenview.findViewById(R.id.pb_order_operate);
            mExpend = mtenview.findViewById(R.id.pb_order_expand);
            clearPositionHint = mtenview.findViewById(R.id.pb_order_clear_position);
            mStopHint = mtenview.findViewById(R.id.tv_order_stop);
            // Status indicators start hidden; refreshTJDStatus decides them on each bind.
            mStopHint.setVisibility(View.GONE);
            mWaitTrigger = mtenview.findViewById(R.id.iv_order_wait_trigger);
            mWaitTrigger.setVisibility(View.GONE);
        }

        /**
         * Pulses the waiting indicator's alpha 1 → 0 → 1 over 3000 ms, repeating forever from the
         * start. Passing false cancels it, which leaves the alpha at its current value.
         */
        private void startWaitTriggerAnimator(boolean isStart) {
            if (alphaAnimator == null) {
                alphaAnimator = ObjectAnimator.ofFloat(mWaitTrigger, "alpha", 1.0f,0.0f,1f);//透明度动画
                alphaAnimator.setDuration(3000);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);//重复次数 无限
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);//重复模式，重新开始 从头
            }

            if (alphaAnimator != null) {
                if (isStart) {
                    alphaAnimator.start();
                } else {
                    alphaAnimator.cancel();
                }
            }
        }

        /**
         * Full bind of one order. The first quote found for the order's contracts feeds both the
         * price line and the trigger text. The price line is shown only while the order is
         * monitoring.
         */
        public void setViewData(PbOrdersEntity entity,String expandId) {
            data = entity;
            PbConditionTradeModel model = entity.mConditionTradeModel;
            //合约名
            String contractName = model.contractName;
            mContractName.setText(contractName);
            //类型
            String conTypeNameByTypeId = PbConTypeManager.getInstance().getPbConTypeNameByTypeId(model.CustomFlag);
            mTypeContent.setText(conTypeNameByTypeId);
            //附加属性
            String tagStr = PbConditionOrderUtils.getTagStr(model);
            mFujasunyin.setText(tagStr);
            mFujasunyin.setVisibility(TextUtils.isEmpty(tagStr) ? View.GONE : View.VISIBLE);
            //当前价格
            ArrayList<PbStockRecord> stockRecordFromCodeInfo = PbConditionOrderUtils.getStockRecordFromCodeInfo(model.contracts);
            PbStockRecord stockRecord = null;
            // When no quote is found, stockRecord stays null and is still passed to the formatters
            // below.
            if (!stockRecordFromCodeInfo.isEmpty()) {
                stockRecord = stockRecordFromCodeInfo.get(0);
            }
            if (model.isMonitoring()){
                mCurPrice.setText(PbConditionOrderUtils.getPriceOrZDF(model,stockRecord));
                mCurPrice.setVisibility(View.VISIBLE);
            } else {
                mCurPrice.setVisibility(View.GONE);
            }
            //触发条件
            mTriggerContent.setText(PbConditionOrderUtils.getTriggerStr(model,stockRecord));
            //委托设置
            mEntrustContent.setText(PbConditionOrderUtils.getEntrustStr(model));
            boolean isExpand= data.mConditionTradeModel.id.equals(expandId);
            //高级委托
            String advanceStr = PbConditionOrderUtils.getAdvanceStr(model);
            // This text must be set before refreshExpandStatus, which hides the advanced section
            // when the text is empty.
            mHighLeverContent.setText(advanceStr);

            refreshTJDStatus(data);
            refreshExpandStatus(isExpand);

        }

        /**
         * Shows or hides the detail part of the row. The arrow icon is looked up by resource name
         * through the theme manager.
         */
        public void refreshExpandStatus(boolean isExpand){
            if (isExpand) {
                //展开
                mEntrustLayout.setVisibility(View.VISIBLE);
                mHighLeverLayout.setVisibility(TextUtils.isEmpty(mHighLeverContent.getText()) ? View.GONE : View.VISIBLE);
                mDivide.setVisibility(View.VISIBLE);
                mOperateLayout.setVisibility(View.VISIBLE);
                PbThemeManager.getInstance().setImageResource(mExpend,"pb_arrow_pointing_up");
            } else {
                //收起
                mEntrustLayout.setVisibility(View.GONE);
                mHighLeverLayout.setVisibility(View.GONE);
                mDivide.setVisibility(View.GONE);
                mOperateLayout.setVisibility(View.GONE);
                PbThemeManager.getInstance().setImageResource(mExpend,"pb_arrow_pointing_down");
            }
        }

        /**
         * Rebinds the five action listeners to this order. Positions are read with
         * getAdapterPosition at click time, not at bind time, so they follow later inserts and
         * removals. The position can be RecyclerView.NO_POSITION (-1) while the row is being
         * removed or a layout is pending. Only the name click is wrapped in OneTimeClickListener.
         */
        public void setOnOperateCallback(OnOperateCallback mOperateCallback, PbOrdersEntity orderEntity) {
            mContractName.setOnClickListener(new OneTimeClickListener((v)->{
                if (mOperateCallback != null) mOperateCallback.onHQNameClick(orderEntity,getAdapterPosition());
            }));
            mStop.setOnClickListener((v)->{
                if (mOperateCallback != null) mOperateCallback.onStopClick(orderEntity,getAdapterPosition());
            });
            mModify.setOnClickListener((v)->{
                if (mOperateCallback != null) mOperateCallback.onModifyClick(orderEntity,getAdapterPosition());
            });
            mDelete.setOnClickListener((v)->{
                if (mOperateCallback != null) mOperateCallback.onDeleteClick(orderEntity,getAdapterPosition());
            });
            mDetail.setOnClickListener((v)->{
                if (mOperateCallback != null) mOperateCallback.onDetailClick(orderEntity,getAdapterPosition());
            });
        }

        /**
         * Redraws only the price line, from a quote fetched now from PbHQDataManager for the first
         * contract. With no contracts the line is still shown but empty; when the order is not
         * monitoring, the line is hidden.
         */
        public void refreshPriceOrZDF(PbOrdersEntity entity){
            PbConditionTradeModel model = entity.mConditionTradeModel;
            if (model.isMonitoring()){
                //当前价格
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                if (!model.contracts.isEmpty()) {
                    PbCodeInfo pbCodeInfo = model.contracts.get(0);
                    PbStockRecord record = new PbStockRecord();
                    PbHQDataManager.getInstance().getHQData(record, pbCodeInfo.MarketID, pbCodeInfo.ContractID, pbCodeInfo.GroupFlag);
                    spannable = PbConditionOrderUtils.getPriceOrZDF(model,record);
                }
                mCurPrice.setText(spannable);
                mCurPrice.setVisibility(View.VISIBLE);
            } else {
                mCurPrice.setVisibility(View.GONE);
            }
        }

        /**
         * Sets status hints and action buttons from the order state. A paused order shows the stop
         * hint, and a running one shows the pulsing waiting indicator. While monitoring, the stop
         * button shows pause when running and start otherwise, and all four actions are visible.
         * Completed and invalid orders show the clear-position hint with only delete and detail.
         */
        public void refreshTJDStatus(PbOrdersEntity entity) {
            PbConditionTradeModel model = entity.mConditionTradeModel;

            mStopHint.setVisibility(model.isPaused() ? View.VISIBLE :View.GONE);
            mWaitTrigger.setVisibility(model.isRunning() ? View.VISIBLE :View.GONE);

            // Called with false for every non-running order, so a recycled row's pulse is stopped.
            startWaitTriggerAnimator(model.isRunning());

            if (model.isMonitoring()) {
                clearPositionHint.setVisibility(View.GONE);
                if (model.isRunning()) {
                    mStop.setCompoundDrawables(pauseDrawable,null,null,null);
                    mStop.setText(mContext.getString(R.string.IDS_Stop));
                } else {
                    mStop.setCompoundDrawables(startDrawable,null,null,null);
                    mStop.setText(mContext.getString(R.string.IDS_Start));
                }
                mStop.setVisibility(View.VISIBLE);
                mModify.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.VISIBLE);
                mDetail.setVisibility(View.VISIBLE);
            } else {
                if (model.isCompleted()) {
                    clearPositionHint.setVisibility(View.VISIBLE);
                    mStop.setVisibility(View.GONE);
                    mModify.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mDetail.setVisibility(View.VISIBLE);
                }else if (model.isInvalid()){
                    clearPositionHint.setVisibility(View.VISIBLE);
                    mStop.setVisibility(View.GONE);
                    mModify.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mDetail.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        private final PbTextView mTextView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.pb_order_foot);
        }

        /**
         * Writes the record count; for example, 7 orders give "共有 7 条记录". With 0 the text is left
         * as it is, though an empty list shows the placeholder instead of the footer.
         */
        public void setContentSize(int mContentSize) {

            if (mContentSize > 0) {
                mTextView.setText(String.format("共有 %d 条记录", mContentSize));
            }
        }
    }

    /**
     * Placeholder row. Its button switches the hosting PbConditionalOrderActivity to the creation
     * fragment and does nothing when the context is of any other type.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(Context context, View itemView) {
            super(itemView);
            itemView.findViewById(R.id.pb_blank_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof PbConditionalOrderActivity){
                        ((PbConditionalOrderActivity)context).switchToCreationFragment();
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to act on row buttons. The position is the adapter position at click
     * time.
     */
    interface OnOperateCallback {
        void onHQNameClick(PbOrdersEntity entity,int position);       //名称点击
        void onStopClick(PbOrdersEntity entity,int position);        //stop点击
        void onModifyClick(PbOrdersEntity entity,int position);      //modify点击
        void onDeleteClick(PbOrdersEntity entity,int position);      //delete点击
        void onDetailClick(PbOrdersEntity entity,int position);      //detail点击
    }

}
