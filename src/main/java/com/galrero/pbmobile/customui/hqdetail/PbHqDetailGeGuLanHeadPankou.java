/*
 * Landscape header quote panel for one stock, built on PbHqDetailHeadPanKou. It shows the name,
 * code, price and change figures and four summary fields, plus buttons to open the list, to add
 * the stock and to switch to portrait. The buttons forward to the inherited mOnCallBackListener
 * only when one is set. setData hands the records to the parent and then to setMiddleViewData,
 * which fills the texts and colours. The fourth summary slot changes with isZhishu, which
 * setIsZhiShu sets ahead of the next update.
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
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHqDetailGeGuLanHeadPankou extends PbHqDetailHeadPanKou {

    private View mView;
    private ImageView mIvSwitchPortrait;

    private TextView mDefaultName;
    private TextView mDefaultCode;
    private TextView mNow;
    private TextView mZD;
    private TextView mZDF;

    private TextView mJinkaiName;
    private TextView mZuoshouName;
    private TextView mCjlName;
    private TextView mHslName;

    private PbAutoScaleTextView mJinkai;
    private PbAutoScaleTextView mZuoshou;
    private PbAutoScaleTextView mCjl;
    private PbAutoScaleTextView mHsl;

    /**
     * Chooses what the fourth summary slot shows; it is read only in setMiddleViewData and
     * defaults to false.
     */
    private boolean isZhishu;

    public PbHqDetailGeGuLanHeadPankou(Context context) {
        this(context,null);
    }

    public PbHqDetailGeGuLanHeadPankou(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView(){
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_gegu_middle_tvs_landscape,this,false);
        addView(mView);
        initMiddleView();
    }

    private void initMiddleView(){
        if (mView != null) {
            // The cast expects iv_open_list in the landscape layout to be a PbThemeImageView. The
            // checked state is forwarded unchanged whether the change came from the user or from
            // code, because fromUser is ignored.
            mIvOpenList = (PbThemeImageView) mView.findViewById(R.id.iv_open_list);
            mIvOpenList.setOnCheckedChangeListener((isChecked, fromUser) -> {
                if (mOnCallBackListener != null){
                    mOnCallBackListener.openListCallBack(isChecked);
                }
            });
            mAddself = mView.findViewById(R.id.tv_btn_add_self);
            // Puts the inherited add button into its non-portrait form for this layout.
            mAddself.setPortrait(false);
            mIvSwitchPortrait = mView.findViewById(R.id.iv_switch_portrait);
            mIvSwitchPortrait.setOnClickListener(v -> {
                if (mOnCallBackListener != null){
                    mOnCallBackListener.switchPortraitCallBack();
                }
            });
            mDefaultName = mView.findViewById(R.id.tv_detail_qhxh_name);
            mDefaultCode = mView.findViewById(R.id.tv_detail_qhxh_code);
            mNow = mView.findViewById(R.id.tv_detail_qhxh_now_price);
            mZD = mView.findViewById(R.id.tv_detail_qhxh_zd);
            mZDF = mView.findViewById(R.id.tv_detail_qhxh_zdf);

            mJinkaiName = mView.findViewById(R.id.tv_detail_jinkai_name);
            mZuoshouName = mView.findViewById(R.id.tv_detail_zuoshou_name);
            mCjlName = mView.findViewById(R.id.tv_detail_chengjiaoliang_name);
            mHslName = mView.findViewById(R.id.tv_detail_huanshoulv_name);
            mJinkai = mView.findViewById(R.id.tv_detail_jinkai);
            mZuoshou = mView.findViewById(R.id.tv_detail_zuoshou);
            mCjl = mView.findViewById(R.id.tv_detail_chengjiaoliang);
            mHsl = mView.findViewById(R.id.tv_detail_huanshoulv);
        }
    }

    public void setMiddleViewData(PbStockRecord stockRecord, PbStockBaseInfoRecord baseInfoRecord){
        // With no record, all seven value fields show the IDS_Null string in colour c_21_2 and the
        // method returns early; the name, code and label texts and colours keep their previous
        // state.
        if (stockRecord == null) {
            int colorId = PbThemeManager.getInstance().getColorById("c_21_2");
            String pbTemp = getContext().getString(R.string.IDS_Null);
            mNow.setText(pbTemp);
            mZD.setText(pbTemp);
            mZDF.setText(pbTemp);
            mJinkai.setText(pbTemp);
            mZuoshou.setText(pbTemp);
            mCjl.setText(pbTemp);
            mHsl.setText(pbTemp);

            mNow.setTextColor(colorId);
            mZD.setTextColor(colorId);
            mZDF.setTextColor(colorId);
            mJinkai.setTextColor(colorId);
            mZuoshou.setTextColor(colorId);
            mCjl.setTextColor(colorId);
            mHsl.setTextColor(colorId);
            return;
        }

        mDefaultName.setText(PbViewTools.getStringByFieldID(stockRecord, 22));
        mDefaultCode.setText(PbViewTools.getStringByFieldID(stockRecord, 10));

        mNow.setText(PbViewTools.getStringByFieldID(stockRecord, 5));
        mZD.setText(PbViewTools.getStringByFieldID(stockRecord, 32));
        mZDF.setText(PbViewTools.getStringByFieldID(stockRecord, 24));

        mJinkai.setText(PbViewTools.getStringByFieldID(stockRecord, 2));
        mZuoshou.setText(PbViewTools.getStringByFieldID(stockRecord, 1));

        mCjl.setText(PbViewTools.getStringByFieldID(stockRecord, 6));

        // The label is rewritten on every call, so flipping the flag and then refreshing switches
        // both label and value. With isZhishu true, the slot reads IDS_ChengJiaoE and shows field
        // 7 without base info; with false, it reads IDS_HuanShouLv and shows field 15, which uses
        // the base-info record.
        if (this.isZhishu) {
            mHslName.setText(mContext.getString(R.string.IDS_ChengJiaoE));
            mHsl.setText(PbViewTools.getStringByFieldID(stockRecord, 7));
        } else {
            // Base info is looked up only on this branch; a failed lookup leaves it null, and the
            // null is passed on.
            if (baseInfoRecord == null){
                PbStockBaseInfoRecord baseInfoRecord1 = new PbStockBaseInfoRecord();
                boolean isOk = PbHQDataManager.getInstance().getStockBaseInfo(baseInfoRecord1, stockRecord.MarketID, stockRecord.ContractID);
                if (isOk){
                    baseInfoRecord = baseInfoRecord1;
                }
            }

            mHslName.setText(mContext.getString(R.string.IDS_HuanShouLv));
            mHsl.setText(PbViewTools.getStringByFieldID(stockRecord, baseInfoRecord, 15));
        }

        // c_21_1 colours the name and the values, and c_21_2 colours the code and the labels; both
        // are read on each call, so a refresh picks up the current theme.
        int qhNameColor = PbThemeManager.getInstance().getColorById("c_21_1");
        int qhCodeColor = PbThemeManager.getInstance().getColorById("c_21_2");
        mDefaultName.setTextColor(qhNameColor);
        mDefaultCode.setTextColor(qhCodeColor);

        // The price and its two change figures take their colour from the inherited
        // getRedOrGreenColorForLand rather than from the theme colours above.
        mNow.setTextColor(getRedOrGreenColorForLand(stockRecord,5));
        mZD.setTextColor(getRedOrGreenColorForLand(stockRecord,32));
        mZDF.setTextColor(getRedOrGreenColorForLand(stockRecord,24));

        mJinkaiName.setTextColor(qhCodeColor);
        mZuoshouName.setTextColor(qhCodeColor);
        mCjlName.setTextColor(qhCodeColor);
        mHslName.setTextColor(qhCodeColor);

        mJinkai.setTextColor(qhNameColor);
        mZuoshou.setTextColor(qhNameColor);
        mCjl.setTextColor(qhNameColor);
        mHsl.setTextColor(qhNameColor);
    }

    @Override
    public void setData(PbStockRecord stockRecord, PbStockRecord stockRecordK, PbStockBaseInfoRecord stockBaseInfoRecord) {
        super.setData(stockRecord,stockRecordK,stockBaseInfoRecord);
        setMiddleViewData(stockRecord, stockBaseInfoRecord);
    }

    /**
     * Only stores the flag; the display changes on the next setData or setMiddleViewData call.
     */
    public void setIsZhiShu(boolean isZhishu) {
        this.isZhishu = isZhishu;
    }
}
