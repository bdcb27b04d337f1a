/*
 * Shows the portrait header for an option quote: the option's own values, an underlying-contract
 * row and theme colours, all inside one inflated layout. The constructors inflate the layout and
 * bind every child view. setData passes the records to the base class first, then fills the text
 * and colours here and keeps both records in fields. Those stored records feed two tap handlers:
 * one opens a detail dialog, and the other opens the detail page of the underlying contract
 * through PbUIManager.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.stockdetail.option.PbQQPankouDialog;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbHqDetailQqHeadPanKou extends PbHqDetailHeadPanKou{

    /**
     * Root of the inflated portrait layout. The null checks in the init and data methods guard on
     * it.
     */
    private View mView;

    //ccl
    private TextView mCCLName;
    private TextView mDzcbName, mZgName, mCcName, mZongShouName, mXianShouName,
            mDeltaName, mGammaName, mLibolvName, mYinbolvName;
    private TextView mBiaoDiName;
    private TextView mNow, mZD;
    private PbAutoScaleTextView mZdf;
    private PbAutoScaleTextView mCCL, mZongShou, mXianShou, mLastDate, mCangCha, mZuiGao, mZuiDi,
            mGamma, mDelta, mYinbolv, mLiBolv;
    private PbAutoScaleTextView mBDNameZhi, mBDNow, mBDZD, mBDZDF;

    /**
     * Created lazily on the first tap of the fl view and reused after that. setMiddleViewData
     * refreshes it only while it is showing.
     */
    private PbQQPankouDialog mPbQQPankouDialog;

    public PbHqDetailQqHeadPanKou(Context context) {
        this(context,null);
    }

    public PbHqDetailQqHeadPanKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView(){
        // Inflated with attachToRoot false and then added by hand. initMiddleView can then look up
        // the fl and ll_biaodi views on this panel itself.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_qq_middle_tvs_portait, this, false);
        addView(mView);
        initMiddleView();
    }

    private void initMiddleView() {
        if (mView != null) {

            mNow = (TextView) mView.findViewById(R.id.tv_detail_now_price);
            mZD = (TextView) mView.findViewById(R.id.tv_detail_zd);
            mCCLName = (TextView) mView.findViewById(R.id.tv_detail_qq_ccl_name);
            mDzcbName = (TextView) mView.findViewById(R.id.tv_detail_qq_zuidi_name);
            mZongShouName = (TextView) mView.findViewById(R.id.tv_detail_qq_zongshou_name);
            mXianShouName = (TextView) mView.findViewById(R.id.tv_detail_qq_xianshou_name);
            mCcName = (TextView) mView.findViewById(R.id.tv_detail_qq_cangcha_name);
            mZgName = (TextView) mView.findViewById(R.id.tv_detail_qq_zuigao_name);
            mDeltaName = (TextView) mView.findViewById(R.id.tv_delta_name);
            mGammaName = (TextView) mView.findViewById(R.id.tv_gamma_name);
            mLibolvName = (TextView) mView.findViewById(R.id.tv_libolv_name);
            mYinbolvName = (TextView) mView.findViewById(R.id.tv_yinbolv_name);
            mBiaoDiName = (TextView) mView.findViewById(R.id.tv_detail_qq_biaodi_name_title);


            mCCL = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_ccl);
            mZongShou = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_zongshou_zhi);
            mXianShou = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_xianshou_zhi);
            mBDNameZhi = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_biaodi_name_zhi);
            mBDNow = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_biaodi_now);
            mBDZD = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_biaodi_zd);
            mBDZDF = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_biaodi_zdf);
            mCangCha = (PbAutoScaleTextView) mView.findViewById(R.id.tv_detail_qq_cangcha);

            mZdf = (PbAutoScaleTextView) mView.findViewById(R.id.tv_qq_detail_zdf);
            mZuiGao = (PbAutoScaleTextView) mView.findViewById(R.id.tv_zuigao);
            mZuiDi = (PbAutoScaleTextView) mView.findViewById(R.id.tv_zuidi);
            mGamma = (PbAutoScaleTextView) mView.findViewById(R.id.tv_gamma);
            mDelta = (PbAutoScaleTextView) mView.findViewById(R.id.tv_delta);
            mYinbolv = (PbAutoScaleTextView) mView.findViewById(R.id.tv_yinbolv);
            mLiBolv = (PbAutoScaleTextView) mView.findViewById(R.id.tv_libolv);

            // Looked up on this panel rather than on mView. That works because initView has
            // already added mView as a child.
            View fl = findViewById(R.id.fl);
            fl.setOnClickListener(v -> {
                if (mPbQQPankouDialog == null) {
                    mPbQQPankouDialog = new PbQQPankouDialog(getContext());
                }
                // A tap while the dialog is already open does nothing. Otherwise the dialog is
                // shown and then filled with the records the latest setData stored, which are null
                // if no data has arrived yet.
                if (!mPbQQPankouDialog.isShowing()){
                    mPbQQPankouDialog.show();
                    mPbQQPankouDialog.refreshDatas(mPbOptionRecord,mPbStockRecord);
                }
            });

            View biaodi = findViewById(R.id.ll_biaodi);
            biaodi.setOnClickListener(v -> {
                // A tap before any underlying record has been stored is ignored. Otherwise the
                // page opens with that record's market, contract and group flag.
                if (mPbStockRecord!=null) {
                    openDetailPage(mPbStockRecord.MarketID,mPbStockRecord.ContractID,mPbStockRecord.GroupFlag);
                }
            });
        }

    }

    /**
     * record drives the option rows and baseRecord drives the underlying row, and each block
     * checks only its own record. A null record leaves the option texts and colours unchanged,
     * while a non-null baseRecord still refreshes the underlying texts.
     */
    private void setMiddleViewData(PbStockRecord record,PbStockRecord baseRecord){
        if(record!=null && mView!=null){
            this.mPbOptionRecord = record;
            mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
            // Each view shows the string PbViewTools formats for the numeric field ID paired with
            // it, with baseRecord passed as the second record.
            mNow.setText(PbViewTools.getStringByFieldID(record, 5,baseRecord));
            mZD.setText(PbViewTools.getStringByFieldID(record, 32,baseRecord));
            mZdf.setText(PbViewTools.getStringByFieldID(record, 24,baseRecord));
            mZongShou.setText(PbViewTools.getStringByFieldID(record, 6,baseRecord));
            mXianShou.setText(PbViewTools.getStringByFieldID(record, 8,baseRecord));
            mCCL.setText(PbViewTools.getStringByFieldID(record, 305,baseRecord));
            mCangCha.setText(PbViewTools.getStringByFieldID(record, 306,baseRecord));
            mZuiGao.setText(PbViewTools.getStringByFieldID(record, 3,baseRecord));
            mZuiDi.setText(PbViewTools.getStringByFieldID(record, 4,baseRecord));
            mGamma.setText(PbViewTools.getStringByFieldID(record, 315,baseRecord));
            mDelta.setText(PbViewTools.getStringByFieldID(record, 314,baseRecord));
            mYinbolv.setText(PbViewTools.getStringByFieldID(record, 320,baseRecord));
            mLiBolv.setText(PbViewTools.getStringByFieldID(record, 3201,baseRecord));
        }

        if(baseRecord!=null){
            this.mPbStockRecord = baseRecord;
            // Builds the text name(contract). For example, a field-22 string "ABC" and ContractID
            // "123" give "ABC(123)".
            mBDNameZhi.setText(PbViewTools.getStringByFieldID(baseRecord, 22).concat("(").concat(baseRecord.ContractID).concat(")"));
            mBDNow.setText(PbViewTools.getStringByFieldID(baseRecord, 5));
            String bodZD = PbViewTools.getStringByFieldID(baseRecord, 32);
            // The "%s" format passes the field string through unchanged.
            mBDZD.setText(String.format("%s", bodZD));
            String bodZDF = PbViewTools.getStringByFieldID(baseRecord, 24);
            mBDZDF.setText(String.format("%s", bodZDF));
        }

        if(record!=null){

            // Every label takes the same theme colour, looked up once per update.
            int color = PbThemeManager.getInstance().getColorById("c_21_2");
            mDzcbName.setTextColor(color);
            mZgName.setTextColor(color);
            mCcName.setTextColor(color);
            mZongShouName.setTextColor(color);
            mXianShouName.setTextColor(color);
            mCCLName.setTextColor(color);
            mDeltaName.setTextColor(color);
            mGammaName.setTextColor(color);
            mLibolvName.setTextColor(color);
            mYinbolvName.setTextColor(color);
            mBiaoDiName.setTextColor(color);

            // Value colours come from two helpers, Id3 and Id2, each keyed by the view's field ID.
            // mZdf uses field 32, the same as mZD, so those two always share a colour.
            mNow.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(record, 5));
            mZD.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(record, 32));
            mZdf.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(record, 32));
            mZongShou.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 6));
            mXianShou.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 8));
            mCCL.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 305));
            // The underlying name's colour is computed from the option record, not from
            // baseRecord.
            mBDNameZhi.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 22));
            mCangCha.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 306));
            mZuiGao.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(record, 3));
            mZuiDi.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(record, 4));
            mGamma.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 315));
            mDelta.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 314));
            mYinbolv.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 320));
            mLiBolv.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(record, 3201));

            // The underlying price and change colours are set only when both records are present.
            // With a null record they keep their previous colours even if baseRecord updated the
            // texts.
            if(baseRecord!=null) {
                mBDNow.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(baseRecord, 5));
                mBDZDF.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(baseRecord, 24));
                mBDZD.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(baseRecord, 32));
            }

            // Keeps an open dialog in step with each update. A closed dialog gets fresh data from
            // the click handler when it is next opened.
            if (mPbQQPankouDialog!=null && mPbQQPankouDialog.isShowing()){
                mPbQQPankouDialog.refreshDatas(record,baseRecord);
            }

        }

    }

    @Override
    public void setData(PbStockRecord record,PbStockRecord baseRecord ,PbStockBaseInfoRecord info) {
        super.setData(record,baseRecord,info);
        setMiddleViewData(record,baseRecord);
    }

    /**
     * Underlying and option records from the latest setData that carried them. The tap handlers
     * read them, and they stay null until a non-null record arrives.
     */
    PbStockRecord mPbStockRecord;
    PbStockRecord mPbOptionRecord;
    /**
     * Opens the quote detail screen for the given contract. All target data travels as Intent
     * extras, and the UI manager runs the command.
     */
    public void openDetailPage(short marketId, String ContractId, short groupFlag) {

        Intent intent = new Intent();
        intent.putExtra("market", marketId);
        intent.putExtra("code", ContractId);
        intent.putExtra("groupflag", groupFlag);
        intent.putExtra("groupflag", groupFlag);
        intent.putExtra("intent_key_switch_contract",false);
        // getContext() is cast to Activity, so this panel must be created with an Activity
        // context.
        PbUICommand uiCommand = new PbUICommand(801001, (Activity) getContext(), intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }
}
