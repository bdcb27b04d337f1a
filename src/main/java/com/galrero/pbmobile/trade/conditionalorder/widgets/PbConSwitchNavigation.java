/*
 * Provides a title bar for conditional orders with a back button, a tappable title that opens the
 * entry dialog to switch order type, a help icon, and an optional line showing contract details.
 * Its display is driven by PbOrderActivityViewModel: updateData redraws the title, the contract
 * line and the help icon from the current entity and stock. Choosing an entry in the dialog writes
 * it into the view model, notifies the host through OnEventCallBack and then redraws. Callbacks
 * fire only after setEventCallBack has been called.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConOrderConstant;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbConSwitchNavigation extends RelativeLayout
{
    private static final String TAG="PbConNavigation";
    private Context mContext;
    private View mView;
    private View mBack;
    private PbTextView mTitleChooseTv;
    private PbTextView mContractInfoTv;
    private ImageView mHelp;
    public OnEventCallBack mEventCallBack;

    private boolean showContract;//头部是否需要显示合约信息

    /**
     * Created on the first tap of the title and reused after that.
     */
    PbConEntryDialog pbConEntryDialog = null;
    private PbOrderActivityViewModel mPbOrderActivityViewModel;

    public PbConSwitchNavigation(Context context)
    {
        this(context, null);
    }
    public PbConSwitchNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.pb_con_switch_navigation,
                this, true);
        initComView();
        initSwitchView();
    }

    private void initComView() {
        mBack = findViewById(R.id.pb_back);

        mBack.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (mEventCallBack != null) {
                    mEventCallBack.onBackClick();
                }
            }
        });
    }

    /**
     * The context must be a FragmentActivity, because it is cast directly. This class only ever
     * passes TYPE_ALL, so refreshDialogByType returns without rebuilding the rows and the last
     * checked row stays marked.
     */
    private void showDialog()
    {
        FragmentActivity activity = (FragmentActivity)mContext;
        if(pbConEntryDialog == null)
        {
            pbConEntryDialog = new PbConEntryDialog(activity, PbConOrderConstant.TYPE_ALL);
            pbConEntryDialog.setOnItemClickListener(new PbConEntryDialog.OnItemClickListener() {
                @Override
                public void onItemClick(PbConEntryEntity entity)
                {
                    // The view model is updated before onSwitchClick, so the host sees the new
                    // entity, and updateData then redraws the title from it.
                    mPbOrderActivityViewModel.setConEntryEntity(entity);
                    if (mEventCallBack != null) {
                        mEventCallBack.onSwitchClick();
                    }
                    updateData();
                }
            });
        }else
        {
            pbConEntryDialog.refreshDialogByType(PbConOrderConstant.TYPE_ALL);
        }
        pbConEntryDialog.showDialog();
    }

    public void updateData()
    {
        // Returns until setViewModel has been called, so the earlier setShowContract calls change
        // nothing visible.
        if(mPbOrderActivityViewModel == null)
            return;

        PbConEntryEntity entity = mPbOrderActivityViewModel.getConEntryEntity();
        mTitleChooseTv.setText(entity.title);

        if(!showContract)
        {
            hideContract();
        }else {
            PbStockRecord record = mPbOrderActivityViewModel.getOptionStock();
            // Contract details appear only when showContract is on and the stock record has a
            // non-empty ContractID. Otherwise the line is hidden and the title goes back to 18dp.
            if (record == null || TextUtils.isEmpty(record.ContractID)) {
                hideContract();
            } else {
                PbFutureOption optioninfo = mPbOrderActivityViewModel.getFutureOption();
                showContract(record,optioninfo);
            }
        }
        if(mHelp != null)
        {
            // An entity with id 903 hides the help icon; every other id shows it.
            if(entity.id == 903)
            {
                mHelp.setVisibility(GONE);
            }else
            {
                mHelp.setVisibility(VISIBLE);
            }
        }
    }

    private void hideContract()
    {
        mContractInfoTv.setVisibility(GONE);
        mContractInfoTv.setText("");
        mTitleChooseTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }
    private void showContract(PbStockRecord record,PbFutureOption optionInfo)
    {
        // The text is built from parts separated by three spaces: the contract name, then the cost
        // text when option info is present, then the latest price. For example it reads "name
        // cost   latest", or "name   latest" when optionInfo is null. The title shrinks to 12dp to
        // make room for this line.
        mContractInfoTv.setVisibility(VISIBLE);
        StringBuilder info = new StringBuilder();
        String contractName = PbViewTools.getStringByFieldID(record, 22);
        info.append(contractName);
        if(optionInfo != null) {
            String averagePrice = String.format(mContext.getString(R.string.IDS_CON_CBJ), optionInfo.getAveragePrice());
            info.append("   ").append(averagePrice);
        }
        String lastprice = String.format("最新价：%s", PbViewTools.getStringByFieldID(record,5,null));
        info.append("   ").append(lastprice);

        mContractInfoTv.setText(info);
        mTitleChooseTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    private void initSwitchView()
    {
        mHelp = findViewById(R.id.pb_con_help);
        mTitleChooseTv = mView.findViewById(R.id.pb_title_choose);
        mContractInfoTv = mView.findViewById(R.id.pb_contract_info);

        // The help and title listeners are set in the constructor, so a later
        // setSwitchEnable(false) call still takes effect.
        mHelp.setOnClickListener(v -> {
            if(mEventCallBack!= null)
                mEventCallBack.onHelpClick();
        });
        mTitleChooseTv.setOnClickListener(v -> {

            showDialog();
        });
    }

    public void setEventCallBack(OnEventCallBack eventCallBack) {
        mEventCallBack = eventCallBack;
    }

    /**
     * Each setter calls updateData, so setViewModel and setShowContract can be called in either
     * order and give the same final display.
     */
    public void setViewModel(PbOrderActivityViewModel entity)
    {
        mPbOrderActivityViewModel = entity;
        updateData();
    }

    public void setShowContract(boolean show)
    {
        this.showContract = show;
        updateData();
    }

    public void setSwitchEnable(boolean canEnable)
    {
        // Disabling makes the title unclickable and removes its right-hand arrow drawable;
        // enabling restores both.
        mTitleChooseTv.setClickable(canEnable);
        if(canEnable)
            mTitleChooseTv.setDrawableRightResource("pb_detail_pankou_more_close", 0);
        else
            mTitleChooseTv.setDrawableRightResource("", 0);
    }

    public interface OnEventCallBack {
        public void onBackClick();

        public void onSwitchClick();

        void onHelpClick();
    }
}
