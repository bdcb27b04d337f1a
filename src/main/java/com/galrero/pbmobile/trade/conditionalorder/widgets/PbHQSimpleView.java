/*
 * A compound view that shows a chosen contract's name, two quote values, and a position row
 * (mLayout1) holding the mCbj and mFx texts. Hosts push content through updateData, which uses the
 * entry entity's open/close type to decide whether the row is hidden or filled from a
 * PbFutureOption, or through updatePreset, which fills the row from an order object. resetData
 * returns every value to a placeholder. Name taps, mKhq taps and layout passes go to the
 * OnEventCallBack, whose isModify also blocks name taps and picks the name format.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbJYDataHelper;
import com.galrero.pbmobile.trade.conditionalorder.PbConOrderConstant;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHQSimpleView extends LinearLayout {
    private static final String TAG = "PbHQSimpleView";

    private TextView mName;
    private TextView mCbj;
    private TextView mFx;
    private TextView mZdf;
    private TextView mZxj;
    private TextView mKhq;
    private Context mContext;
    /**
     * May stay null; every use is null-checked, so without a callback taps do nothing and edit
     * mode reads as false.
     */
    private OnEventCallBack mOnEventCallBack;

    private LinearLayout mLayout1;
    private LinearLayout mLayout2;


    public void setOnEventCallBack(OnEventCallBack callBack) {
        this.mOnEventCallBack = callBack;
    }

    public PbHQSimpleView(Context paramContext) {
        this(paramContext, null);
    }

    /**
     * mContext must be set before initView, because initView ends in resetData, which reads string
     * resources through mContext.
     */
    public PbHQSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_hq_simple_view, this, true);
        mName = findViewById(R.id.pb_con_name_tv);
        mLayout1 = findViewById(R.id.pb_order_hq_layout1);
        mLayout2 = findViewById(R.id.pb_order_hq_layout2);
        mCbj = findViewById(R.id.pb_order_cbj);
        mFx = findViewById(R.id.pb_order_fx);
        mZdf = findViewById(R.id.pb_order_zdf);
        mZxj = findViewById(R.id.pb_order_zxj);
        mKhq = findViewById(R.id.pb_order_khq);


        // In edit mode the name tap is ignored, so the contract cannot be changed while modifying.
        mName.setOnClickListener(new OneTimeClickListener(view -> {
            if (isEditMode()) {
                return;
            }
            if (mOnEventCallBack != null) {
                mOnEventCallBack.goToSelectContractCallBack();
            }
        }));

        mKhq.setOnClickListener(new OneTimeClickListener(v -> {
            // Taps reach the callback only while mKhq is visible.
            if (mOnEventCallBack != null && mKhq.getVisibility() == VISIBLE) {
                mOnEventCallBack.goToHQDetailCallBack();
            }
        }));


        // Starts in the choose-contract state with the position row hidden.
        resetData(false);
    }


    /**
     * A null option falls back to resetData(true), which keeps the row visible with placeholders
     * and swaps the name for the choose-position prompt.
     */
    private void updateChicangInfo(PbFutureOption option) {
        if (option != null) {
            mLayout1.setVisibility(VISIBLE);

            // MMBZ true selects the first label, false the second.
            String direction = option.getMMBZ() ? "多单" : "空单";
            mCbj.setText(String.format(mContext.getString(R.string.IDS_CON_CBJ), option.getAveragePrice()));
            mFx.setText(String.format(mContext.getString(R.string.IDS_CON_FX), direction));
        } else {
            resetData(true);
        }
    }


    /**
     * All four values get the IDS_CON_EMPTY string formatted into their templates. isPosition
     * decides both the prompt text and whether the row is shown.
     */
    public void resetData(boolean isPosition) {
        String empty = mContext.getString(R.string.IDS_CON_EMPTY);

        mCbj.setText(String.format(mContext.getString(R.string.IDS_CON_CBJ), empty));
        mFx.setText(String.format(mContext.getString(R.string.IDS_CON_FX), empty));

        mZdf.setText(String.format(mContext.getString(R.string.IDS_CON_ZDF), empty));
        mZxj.setText(String.format(mContext.getString(R.string.IDS_CON_ZXJ), empty));

        if (isPosition) {
            mLayout1.setVisibility(VISIBLE);
            mName.setText(mContext.getString(R.string.IDS_CON_CHOOSE_POSITION));
        } else {
            mLayout1.setVisibility(GONE);
            mName.setText(mContext.getString(R.string.IDS_CON_CHOOSE_CONTRACT));
        }
    }


    private boolean isEditMode() {
        if (mOnEventCallBack != null) {
            return mOnEventCallBack.isModify();
        }
        return false;
    }


    /**
     * A record counts as selected only when it is non-null and its ContractID is non-empty.
     */
    public void updateData(PbStockRecord record, PbFutureOption option, PbConEntryEntity entryEntity) {
        int type = PbConditionOrderUtils.getKaiPingCangType(entryEntity);


        if (record != null && !TextUtils.isEmpty(record.ContractID)) {
            // Edit mode uses the immutable name template with one argument; otherwise the other
            // template gets the name plus a " " second argument.
            if (isEditMode()) { //编辑
                mName.setText(String.format(mContext.getString(R.string.IDS_CON_POSITION_NAME_IMMUTABLE), PbViewTools.getStringByFieldID(record, 22)));
            } else {
                mName.setText(String.format(mContext.getString(R.string.IDS_CON_POSITION_NAME), PbViewTools.getStringByFieldID(record, 22), " "));
            }
            mZdf.setText(String.format(mContext.getString(R.string.IDS_CON_ZDF), PbViewTools.getStringByFieldID(record, 23)));
            mZxj.setText(String.format(mContext.getString(R.string.IDS_CON_ZXJ), PbViewTools.getStringByFieldID(record, 5)));

            // Open type hides the row, and close type fills it from option. Any other type leaves
            // the row's visibility as it was.
            if (type == PbConOrderConstant.TYPE_KAICANG) { //开仓
                mLayout1.setVisibility(GONE);
            } else if (type == PbConOrderConstant.TYPE_PINGCANG) { //平仓
                updateChicangInfo(option);
            }
        } else {
            // With no contract, the reset shows the position prompt only when isPingCang reports
            // the entity's id as a closing kind.
            resetData(PbConditionOrderUtils.isPingCang(entryEntity.getId()));
        }
    }


    /**
     * Unlike updateData, the name always uses the immutable template here, and mCbj shows the
     * order price through IDS_CON_WTJG instead of the average price.
     */
    public void updatePreset(PbStockRecord record, PbJYDataHelper.WTObject wtObject) {
        if (record != null && !TextUtils.isEmpty(record.ContractID) && wtObject != null) {
            //名称 不变
            mName.setText(String.format(mContext.getString(R.string.IDS_CON_POSITION_NAME_IMMUTABLE), PbViewTools.getStringByFieldID(record, 22)));
            //涨幅 需要变
            mZdf.setText(String.format(mContext.getString(R.string.IDS_CON_ZDF), PbViewTools.getStringByFieldID(record, 23)));
            //最新价 需要变
            mZxj.setText(String.format(mContext.getString(R.string.IDS_CON_ZXJ), PbViewTools.getStringByFieldID(record, 5)));

            mLayout1.setVisibility(VISIBLE);
            //方向需要变
            String fx = wtObject.isbuy ? "多单" : "空单";
            // wtPrice is turned to text with String.valueOf, so it is printed without any price
            // formatting.
            mCbj.setText(String.format(mContext.getString(R.string.IDS_CON_WTJG), String.valueOf(wtObject.wtPrice)));
            mFx.setText(String.format(mContext.getString(R.string.IDS_CON_FX), fx));

        } else {
            resetData(true);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The host is told after super.onLayout, so it sees this view's final bounds on every
        // pass.
        super.onLayout(changed, left, top, right, bottom);

        if (mOnEventCallBack != null) {
            mOnEventCallBack.onLayout(changed, left, top, right, bottom);
        }
    }

    public interface OnEventCallBack {
        void goToSelectContractCallBack();

        void goToHQDetailCallBack();

        boolean isModify();

        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }

}
