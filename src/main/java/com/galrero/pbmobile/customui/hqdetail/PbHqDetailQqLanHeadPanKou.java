/*
 * Shows the landscape header for an option quote: name, expiry and remaining days, current values,
 * a self-select button and controls to open the list or return to portrait. initMiddleView binds
 * the views and forwards the open-list toggle and switch-portrait taps to the inherited
 * mOnCallBackListener when one is set. setData passes the records to the base class and then fills
 * the values here. When either record is missing, the values show a placeholder in a neutral
 * colour.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 期权横屏顶部盘口区域
 */

public class PbHqDetailQqLanHeadPanKou extends PbHqDetailHeadPanKou{
    private View mView;
    private TextView mDefaultName;
    private TextView mLastDate;//到期日
    private TextView mNow,mZD,mZDF;//现价 涨跌 涨跌幅
    private TextView mDzcb,mZongShou,mXianShou,mCCL;
    private ImageView mIvSwitchPortrait;

    public PbHqDetailQqLanHeadPanKou(Context context) {
        this(context,null);
    }

    public PbHqDetailQqLanHeadPanKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView(){
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_qq_middle_tvs_landscape, this, false);
        addView(mView);
        initMiddleView();
    }

    private void initMiddleView() {
        if (mView != null) {
            mIvOpenList =(PbThemeImageView)mView.findViewById(R.id.iv_open_list);
            // Only the checked state is forwarded. Toggles made while no listener is set are
            // dropped.
            mIvOpenList.setOnCheckedChangeListener((isChecked, fromUser) -> {
                if(mOnCallBackListener != null){
                    mOnCallBackListener.openListCallBack(isChecked);
                }
            });

            mAddself = (PbHqDetailSelfButton) mView.findViewById(R.id.tv_btn_add_self);
            // Marks the shared self-select button as the landscape variant.
            mAddself.setPortrait(false);
            mIvSwitchPortrait = (ImageView)mView.findViewById(R.id.iv_switch_portrait);
            mIvSwitchPortrait.setOnClickListener(view -> {
                if(mOnCallBackListener != null){
                    mOnCallBackListener.switchPortraitCallBack();
                }
            });

            mDefaultName = (TextView) mView.findViewById(R.id.tv_detail_qq_name);
            mLastDate = (TextView) mView.findViewById(R.id.tv_detail_qq_daoqiri);
            mNow = (TextView) mView.findViewById(R.id.tv_detail_qq_now_price);
            mZD = (TextView) mView.findViewById(R.id.tv_detail_qq_zd);
            mZDF = (TextView) mView.findViewById(R.id.tv_detail_qq_zdf);
            mCCL = (TextView) mView.findViewById(R.id.tv_detail_qq_ccl);
            mDzcb = (TextView) mView.findViewById(R.id.tv_detail_qq_zuidi_zhi);
            mZongShou = (TextView) mView.findViewById(R.id.tv_detail_qq_zongshou_zhi);
            mXianShou = (TextView) mView.findViewById(R.id.tv_detail_qq_xianshou_zhi);
        }
    }

    private void setMiddleViewData(PbStockRecord record,PbStockRecord subStockRecord){
        // Both records must be non-null for real values. Otherwise the value rows are blanked,
        // while the name and expiry views keep whatever they showed before.
        if(record != null && subStockRecord != null) {
            mDefaultName.setText(PbViewTools.getStringByFieldID(record, 22));

            String expiryText;
            if (record.OptionRecord != null) {
                // Days from the market's current trade date to the option's StrikeDate. For
                // example, a result of 12 puts 12 into the template after the field-308 text.
                int RemainDay = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance()
                        .getMarketTradeDate(record.MarketID), record.OptionRecord.StrikeDate);
                expiryText = String.format("%s\u5230\u671f(\u5269\u4f59%d\u5929)",PbViewTools.getStringByFieldID(record, 308,subStockRecord),RemainDay);
                // A StrikeDate of zero or below replaces the computed count with "--", keeping the
                // same field-308 text.
                if (record.OptionRecord.StrikeDate <= 0) {
                    expiryText = String.format("%s\u5230\u671f(\u5269\u4f59--\u5929)",PbViewTools.getStringByFieldID(record, 308,subStockRecord));
                }
                mLastDate.setText(expiryText);
            }
            mNow.setText(PbViewTools.getStringByFieldID(record, 5, subStockRecord));
            mZD.setText(PbViewTools.getStringByFieldID(record, 32, subStockRecord));
            mZDF.setText(PbViewTools.getStringByFieldID(record, 24, subStockRecord));
            mDzcb.setText(PbViewTools.getStringByFieldID(record, 311, subStockRecord));
            mZongShou.setText(PbViewTools.getStringByFieldID(record, 6, subStockRecord));
            mXianShou.setText(PbViewTools.getStringByFieldID(record, 8, subStockRecord));
            mCCL.setText(PbViewTools.getStringByFieldID(record, 305, subStockRecord));
            // Only the three price-related values are recoloured. The other values keep the colour
            // from their last update.
            mNow.setTextColor(getRedOrGreenColorForLand(record, 5));
            mZD.setTextColor(getRedOrGreenColorForLand(record, 32));
            mZDF.setTextColor(getRedOrGreenColorForLand(record, 24));
        }else {
            // Placeholder branch: every value gets the IDS_Null string and the plain theme colour
            // c_21_2.
            int normal = PbThemeManager.getInstance().getColorById("c_21_2");
            String empty = getContext().getString(R.string.IDS_Null);
            mNow.setText(empty);
            mZD.setText(empty);
            mZDF.setText(empty);
            mZongShou.setText(empty);
            mXianShou.setText(empty);
            mCCL.setText(empty);
            mDzcb.setText(empty);
            mNow.setTextColor(normal);
            mZD.setTextColor(normal);
            mZDF.setTextColor(normal);
            mZongShou.setTextColor(normal);
            mXianShou.setTextColor(normal);
            mCCL.setTextColor(normal);
            mDzcb.setTextColor(normal);
            // The self-select button is refreshed only in this branch, and record may be null
            // here.
            mAddself.refreshData(record);
        }
    }

    @Override
    public void setData(PbStockRecord record,PbStockRecord subStockRecord,PbStockBaseInfoRecord baseRecord) {
        // Base class first, then this header's own views from the same records.
        super.setData(record,subStockRecord,baseRecord);
        setMiddleViewData(record,subStockRecord);
    }
}
