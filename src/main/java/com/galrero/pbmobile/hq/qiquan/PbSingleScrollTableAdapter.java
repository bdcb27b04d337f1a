/*
 * Fills a three-part option table from one list of PbStockRecord rows: a fixed left column with
 * the field-307 text plus name, a horizontally scrolling right block with one cell per title
 * setting, and a "cc" strip whose indicator shows the QQHqUtils.checkTradeChicang result. The
 * constructor creates one page adapter per part and hands all three to setAdapterImpl, so they
 * read the same items and the same getPZPosition(). On every bind a page adapter reads the
 * field-307 string of the row at getPZPosition(), passes it and that index to its holder through
 * updatePZPosition, and only then calls bind. The holder colors its row by comparing its own
 * field-307 value with that reference, and mbUpView decides which of the two colors goes above and
 * which below. Cell widths come from two static fields that setItemParam sets, so they are shared
 * by every instance.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.MySimpleTextView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.scrolltable.PbScrollTableAdadperImpl;
import com.galrero.pbmobile.customui.scrolltable.PbSingleColScrollTableView;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbSingleScrollTableAdapter extends PbScrollTableAdadperImpl<PbStockRecord, PbMyTitleSetting> {
    private PbSingleColScrollTableView mTableView;
    public PbSingleScrollTableAdapter(Context context,
                                      boolean bUpView,
                                      PbSingleColScrollTableView tableView,
                                      PbCommonViewHolder.onItemCommonClickListener listener) {
        super(context);
        mTableView = tableView;
        // The left adapter gets the left RecyclerView, while both the right and the cc adapters
        // are given the right RecyclerView from the table view.
        PbLeftPageAdapter leftPageAdapter = new PbLeftPageAdapter(this,bUpView,mContext,tableView.getLeftListView(),listener);
        PbRightPageadapter rightPageadapter = new PbRightPageadapter(this,bUpView,mContext,tableView.getRightListView(),listener);
        PbCcPageadapter ccPageadapter = new PbCcPageadapter(this,bUpView,mContext,tableView.getRightListView(),listener);
        setAdapterImpl(leftPageAdapter,rightPageadapter,ccPageadapter);
    }

    /**
     * Holder for the scrolling block of one row: one MySimpleTextView per title setting inside
     * id_move_layout, with the row background colored against the reference row.
     */
    static class PbRightViewHold extends PbCommonViewHolder {
        ArrayList<PbMyTitleSetting> mTitleSettings;
        PbLinearlayout moveLayout;
        /**
         * mPZPosition and mPzXQJ are overwritten by updatePZPosition right before each bind, so
         * bind always compares against the adapter's current reference row.
         */
        int mPZPosition = 0;
        String mPzXQJ;
        boolean mbUpView;
        public PbRightViewHold(View view,ArrayList<PbMyTitleSetting> settings,boolean bUpView) {
            super(view);
            mTitleSettings = settings;
            int titleCount = 0 ;
            mbUpView = bUpView;
            moveLayout = (PbLinearlayout) getView(R.id.id_move_layout);
            // Default background only; every bind that reaches the coloring step replaces it.
            moveLayout.setPbBgColor("c_22_4");
            if( settings != null ){
                // Creates exactly settings.size() cells filled with "--", so bind can later map
                // child index i to a title index; with a null settings list no cells are added.
                for( titleCount=0;titleCount < settings.size(); titleCount ++){
                    addListItemTextView(view,"--",mRightItemWidth,"c_21_1",moveLayout);
                }
            }
        }

        /**
         * Builds one centered cell, falling back to color id c_21_1 when textColor is empty,
         * picking the elder or normal font by theme, and adding it to the given layout with width
         * itemWidth and full height.
         */
        private MySimpleTextView addListItemTextView(View view, String text, int itemWidth, String textColor, LinearLayout logcnqq_dialog_sel_datelayout) {
            MySimpleTextView textView = new MySimpleTextView(view.getContext());
            if (TextUtils.isEmpty(textColor)) {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            } else {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById(textColor));
            }
            if (PbThemeManager.getInstance().isElderStyle()) {
                textView.updateTextSize(R.dimen.pb_hq_list_qq_elder_font);
            } else {
                textView.updateTextSize(R.dimen.pb_hq_list_qq_normal_font);
            }
            textView.updateTextGravity(Gravity.CENTER);
            textView.updateText(text);
            logcnqq_dialog_sel_datelayout.addView(textView, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            return textView;
        }
        public void updatePZPosition(int position,String xqj){
            mPZPosition = position;
            mPzXQJ = xqj;
        }

        /**
         * Re-applies the font size and the current static mRightItemWidth on every bind, so a
         * recycled cell follows a later setItemParam call or a theme style switch.
         */
        private void adaptionElder(MySimpleTextView textView){
            if (PbThemeManager.getInstance().isElderStyle()) {
                textView.updateTextSize(R.dimen.pb_hq_list_qq_elder_font);
            } else {
                textView.updateTextSize(R.dimen.pb_hq_list_qq_normal_font);
            }
            textView.getLayoutParams().width = mRightItemWidth;
        }
        /**
         * Rows without an OptionRecord, with an empty ContractID, or with no title settings only
         * get "--" in every cell and return before any coloring.
         */
        public void bind(PbStockRecord stockRecord,int position) {
            if (null == stockRecord || null == stockRecord.OptionRecord) {
                setEmptyItem();
                return;
            }
            if (stockRecord.ContractID.isEmpty()){
                setEmptyItem();
                return ;
            }
            if (mTitleSettings == null || mTitleSettings.size() <=0){
                setEmptyItem();
                return ;
            }
            // 重新取行情
            PbHQDataManager.getInstance().getHQData(stockRecord, stockRecord.MarketID, stockRecord.ContractID, stockRecord.GroupFlag);
            PbStockRecord underlyingStockRecord = new PbStockRecord();
            PbHQDataManager hqDataMgr = PbHQDataManager.getInstance();
            // The underlying record is a new object on every bind, filled by market and code from
            // OptionRecord with group flag 0; field 307 and the cell values are computed against
            // it.
            hqDataMgr.getHQData(underlyingStockRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
            String swap = PbViewTools.getStringByFieldID(stockRecord,307,underlyingStockRecord);
            // An empty field-307 string becomes "--", which cannot be parsed later, so such a row
            // falls back to the position comparison.
            if (TextUtils.isEmpty(swap)){
                swap = "--";
            }else if (PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)){
                swap = PbSTD.subZeroAndDot(swap);
            }
            PbLinearlayout moveLayout = (PbLinearlayout) getView(R.id.id_move_layout);
            // lineWidth is the number of child views, not a pixel width; the loops rely on there
            // being one cell per title, as the constructor builds them.
            int lineWidth = moveLayout.getChildCount();
            if (mbUpView ){
                for (int i = 0;i < lineWidth;i++){
                    if (moveLayout.getChildAt(i) instanceof MySimpleTextView){
                        MySimpleTextView textView = (MySimpleTextView) moveLayout.getChildAt(i);
                        adaptionElder(textView);
                        // In the up view the titles are laid out in reverse: with titles [A, B, C]
                        // and three cells, cell 0 shows C, cell 1 shows B and cell 2 shows A.
                        int fieldId = PbSTD.StringToInt(mTitleSettings.get(lineWidth - 1 - i).id);
                        setFieldValue(textView,fieldId,stockRecord,underlyingStockRecord);
                    }
                }
                // Needed so the width changes made by adaptionElder are measured again.
                moveLayout.requestLayout();
                // Compares the row's field-307 value with the reference one as floats; an exact
                // match gets the bordered c_4_11/c_4_16 shape, a smaller value c_25_19 and a
                // larger value c_25_20. For example, a reference of "2.5" and a row of "2.40"
                // gives 2.4 < 2.5, so c_25_19.
                try {
                    float pzprice =
                            Float.parseFloat(mPzXQJ);
                    float currentPriace = Float.parseFloat(swap);
                    if (pzprice == currentPriace){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        moveLayout.setBackground(drawable);
                    } else if (currentPriace < pzprice) {
                        moveLayout.setPbBgColor("c_25_19");
                    } else {
                        moveLayout.setPbBgColor("c_25_20");
                    }
                }catch (Exception e){
                    if (mPZPosition == position){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        moveLayout.setBackground(drawable);
                    } else if (position < mPZPosition) {
                        moveLayout.setPbBgColor("c_25_19");
                    } else {
                        moveLayout.setPbBgColor("c_25_20");
                    }
                }
            }else {
                // In the down view cell i shows title i, in the same order as the titles.
                for (int i = 0;i < lineWidth;i++){
                    if (moveLayout.getChildAt(i) instanceof MySimpleTextView){
                        MySimpleTextView textView = (MySimpleTextView) moveLayout.getChildAt(i);
                        adaptionElder(textView);
                        int fieldId = PbSTD.StringToInt(mTitleSettings.get(i).id);
                        setFieldValue(textView,fieldId,stockRecord,underlyingStockRecord);
                    }
                }

                // Same comparison as in the up view, but with the two colors swapped: a smaller
                // value gets c_25_20 and a larger one c_25_19, in both the parse and the fallback
                // path.
                try {
                    float pzprice =
                            Float.parseFloat(mPzXQJ);
                    float currentPriace = Float.parseFloat(swap);
                    if (pzprice == currentPriace){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        moveLayout.setBackground(drawable);
                    } else if (currentPriace < pzprice) {
                        moveLayout.setPbBgColor("c_25_20");
                    } else {
                        moveLayout.setPbBgColor("c_25_19");
                    }
                }catch (Exception e){
                    if (mPZPosition == position){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        moveLayout.setBackground(drawable);
                    } else if (position < mPZPosition) {
                        moveLayout.setPbBgColor("c_25_20");
                    } else {
                        moveLayout.setPbBgColor("c_25_19");
                    }
                }
            }
        }

        /**
         * Only the text is reset; the text colors and the row background keep whatever an earlier
         * bind set on this recycled holder.
         */
        private void setEmptyItem() {
            MySimpleTextView contendTextView;
            LinearLayout OptionHopeContainer = (LinearLayout) getView(R.id.id_move_layout);
            for (int i = 0; i < OptionHopeContainer.getChildCount(); i++) {
                if (OptionHopeContainer.getChildAt(i) instanceof MySimpleTextView) {
                    contendTextView = (MySimpleTextView) OptionHopeContainer.getChildAt(i);
                    contendTextView.updateText("--");
                }
            }
        }
        /**
         * Writes one cell: field 304 gets a "%" suffix, fields 17, 23, 72 and 73 take their color
         * from getColorByFieldID2, all others from getColorByFieldID, and field 5 may then be
         * recolored by getHQDownUpPrice.
         */
        private void setFieldValue(MySimpleTextView textView, int fieldId, PbStockRecord optionRecord, PbStockRecord underlyingRecord) {
            String fieldValue = PbViewTools.getStringByFieldID(optionRecord, fieldId, underlyingRecord);
            if ((304 == fieldId)) {
                textView.updateText(fieldValue + "%");
            } else {
                textView.updateText(fieldValue);
            }
            if ((17 == fieldId)
                    || (23 == fieldId)
                    || (72 == fieldId)
                    || (73 == fieldId)) {
                textView.updateTextColorAndInvalidateNow(PbViewTools.getColorByFieldID2(optionRecord, fieldId));
            } else {
                textView.updateTextColorAndInvalidateNow(PbViewTools.getColorByFieldID(optionRecord,fieldId));
            }
            // Runs after the color has been set, so its color and background override the ones
            // just chosen for field 5.
            getHQDownUpPrice(fieldId,textView,underlyingRecord,optionRecord);
        }
        /**
         * Only field 5 is handled: its string is compared with the strings of fields 70 and 71,
         * and both fallback backgrounds are pb_transparent.
         */
        protected void getHQDownUpPrice(int fieldID, MySimpleTextView textView,PbStockRecord underlyingRecord,PbStockRecord mStockRecord) {
            if (5 == fieldID) {
                String nLastPriceString = PbViewTools.getStringByFieldID(mStockRecord, fieldID, underlyingRecord);
                String upLimitString = PbViewTools.getStringByFieldID(mStockRecord, 70, null);
                String downLimitString = PbViewTools.getStringByFieldID(mStockRecord, 71, null);
                setHighlightColor(textView, mStockRecord, 0, nLastPriceString, upLimitString, downLimitString, R.color.pb_transparent, R.color.pb_transparent);
            }
        }
        /**
         * Checks in order: "--" gives the equal color on a flat background; a match with
         * upLimitString gives the up color as background; a match with downLimitString gives the
         * down color; anything else colors the text by the sign of a price difference.
         */
        private void setHighlightColor(MySimpleTextView textView, PbStockRecord record, int nLastPrice, String nLastPriceString, String upLimitString, String downLimitString, int flatBackgroudColor, int downRiseBackgroudColor) {
            if (isFieldEmptyValue(nLastPriceString)) {
                textView.updateTextColor(PbThemeManager.getInstance().getEqualColor());
                textView.setBackgroundResource(flatBackgroudColor);
            } else if (nLastPriceString.equals(upLimitString)) {
                textView.updateTextColor(PbThemeManager.getInstance().getUpDownStopTextColor());
                textView.setBackgroundColor(PbThemeManager.getInstance().getUpColor());
            } else if (nLastPriceString.equals(downLimitString)) {
                textView.updateTextColor(PbThemeManager.getInstance().getUpDownStopTextColor());
                textView.setBackgroundColor(PbThemeManager.getInstance().getDownColor());
            } else {
                // The nLastPrice argument (0 from the caller) is used only when the record or its
                // HQRecord is null.
                if (null != record && null != record.HQRecord) {
                    nLastPrice = record.HQRecord.nLastPrice;
                }
                // PbViewTools.getColor receives the signed difference; for example, nLastPrice
                // 1050 and a getCustomZDPrice of 1000 pass 50.
                textView.updateTextColor(PbViewTools.getColor(nLastPrice - PbViewTools.getCustomZDPrice(record)));
                textView.setBackgroundResource(downRiseBackgroudColor);
            }
        }

        /**
         * True only for the exact "--" placeholder; null and "" both return false.
         */
        private boolean isFieldEmptyValue(String fieldValue) {
            return "--".equals(fieldValue) || "--".equals(fieldValue);
        }

    }
    /**
     * Holder for the fixed left cell, which shows the field-307 text followed by the stock name
     * and marks the reference row.
     */
    static class PbLeftViewHolder extends PbCommonViewHolder {
        MySimpleTextView tv_xqj ;
        int mPZPosition = 0;
        String mPzXQJ;
        boolean mbUpView;
        public PbLeftViewHolder(View view,boolean bUpview) {
            super(view);
            mbUpView = bUpview;
            tv_xqj = (MySimpleTextView) view.findViewById(R.id.id_name);
            // The width comes from the static mLeftViewWidth at creation time and is set again on
            // each bind.
            tv_xqj.setLayoutParams(new LinearLayout.LayoutParams(mLeftViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

            tv_xqj.updateTextSize(R.dimen.pb_xxh_font33);
            tv_xqj.updateTextGravity(Gravity.CENTER);
            tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
        }
        public void updatePZPosition(int position,String xqj){
            mPZPosition = position;
            mPzXQJ = xqj;
        }
        /**
         * Rows without an OptionRecord only get "--" as text; their background and text color stay
         * as an earlier bind left them.
         */
        public void bind(PbStockRecord stockRecord,int position) {
            String xqjtext = "--";
            if (null != stockRecord && null != stockRecord.OptionRecord ) {
                PbStockRecord underlyingStockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(underlyingStockRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
                String swap = PbViewTools.getStringByFieldID(stockRecord,307,underlyingStockRecord);
                // When field 307 is empty, xqjtext stays "--", and so does the text shown.
                if (!TextUtils.isEmpty(swap)){
                    if (PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)){
                        swap = PbSTD.subZeroAndDot(swap);
                    }
                    String stockName = PbViewTools.getStringByFieldID(stockRecord, 22);
                    stockName = PbDataTools.distinguishStockName(stockName);
                    // Both view directions build the same text.
                    if (mbUpView){
                        xqjtext = swap+stockName;
                    }else {
                        xqjtext = swap+stockName;
                    }
                }
                if (tv_xqj != null) {
                    tv_xqj.updateText(xqjtext);
                    // Resets the text color on every bind, because the reference-row branch below
                    // switches it to c_1_1 and a recycled holder would otherwise keep it.
                    tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                    tv_xqj.getLayoutParams().width = mLeftViewWidth;
                }
                // xqjtext is the field-307 string followed by the name text, so it parses only
                // when the whole combined string is a plain number; otherwise the catch decides by
                // row position.
                try {
                    float pzprice =
                            Float.parseFloat(mPzXQJ);
                    float currentPriace = Float.parseFloat(xqjtext);
                    if (pzprice == currentPriace){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        tv_xqj.setBackground(drawable);
                        tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                    } else if (currentPriace < pzprice) {
                        // Both non-matching cases use the same c_22_23 background; only the
                        // matching row gets the shape and c_1_1 text.
                        tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
                    } else {
                        tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
                    }
                }catch (Exception e){
                    if (mPZPosition == position){
                        ShapeDrawable drawable = PbThemeManager.getInstance()
                                .createBackgroundRectShape(2, "c_4_11", "c_4_16");
                        tv_xqj.setBackground(drawable);
                        tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                    } else if (position < mPZPosition) {
                        tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
                    } else {
                        tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
                    }
                }


            } else {
                if (tv_xqj != null) {
                    tv_xqj.updateText("--");
                }
            }
        }

    }

    /**
     * Holder for the cc strip: it colors id_cc_layout against the reference row and shows or hides
     * pb_qq_tlist_indicator.
     */
    static class PbCcViewHolder extends PbCommonViewHolder {
        PbLinearlayout moveLayout ;
        View indicatorView;
        int mPZPosition = 0;
        String mPzXQJ;
        boolean mbUpView;
        public PbCcViewHolder(View view,boolean bUpview) {
            super(view);
            mbUpView =bUpview;
            moveLayout = (PbLinearlayout) view.findViewById(R.id.id_cc_layout);
            indicatorView = (View) view.findViewById(R.id.pb_qq_tlist_indicator);
        }
        public void updatePZPosition(int position,String xqj){
            mPZPosition = position;
            mPzXQJ = xqj;
        }
        /**
         * With a null record or OptionRecord nothing is changed, so a recycled row keeps its
         * previous background and indicator.
         */
        public void bind(PbStockRecord stockRecord,int position) {
            if (null != stockRecord && null != stockRecord.OptionRecord) {
                //设置背景
                PbStockRecord underlyingStockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(underlyingStockRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
                String swap = PbViewTools.getStringByFieldID(stockRecord,307,underlyingStockRecord);
                if (TextUtils.isEmpty(swap)){
                    swap = "--";
                }else if (PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)){
                    swap = PbSTD.subZeroAndDot(swap);
                }
                // Same comparison as the right block, but an exact match or the reference row
                // itself gets plain c_22_4 instead of the bordered shape, and the up/down color
                // swap is the same.
                try {

                                    float pzP =
                                            Float.parseFloat(mPzXQJ);
                                    float curP = Float.parseFloat(swap);

                                    if (mbUpView){
                                        if (pzP == curP){
                                            moveLayout.setPbBgColor("c_22_4");
                                        } else if (curP < pzP) {
                                            moveLayout.setPbBgColor("c_25_19");
                                        } else {
                                            moveLayout.setPbBgColor("c_25_20");
                                        }
                                    }else {
                                        if (pzP == curP){
                                            moveLayout.setPbBgColor("c_22_4");
                                        } else if (curP < pzP) {
                                            moveLayout.setPbBgColor("c_25_20");
                                        } else {
                                            moveLayout.setPbBgColor("c_25_19");
                                        }
                                    }


                }catch (Exception e){
                                    if (mbUpView){
                                        if (mPZPosition == position){
                                            moveLayout.setPbBgColor("c_22_4");
                                        } else if (position < mPZPosition) {
                                            moveLayout.setPbBgColor("c_25_19");
                                        } else {
                                            moveLayout.setPbBgColor("c_25_20");
                                        }
                                    }else {
                                        if (mPZPosition == position){
                                            moveLayout.setPbBgColor("c_22_4");
                                        } else if (position < mPZPosition) {
                                            moveLayout.setPbBgColor("c_25_20");
                                        } else {
                                            moveLayout.setPbBgColor("c_25_19");
                                        }
                                    }

                }
                // Integer.MAX_VALUE hides the indicator; otherwise a negative result colors it
                // pb_color3, zero pb_color1_grey and a positive result pb_color2.
                int chicangFlag = QQHqUtils.checkTradeChicang(stockRecord.OptionRecord);
                if (chicangFlag == Integer.MAX_VALUE){
                    indicatorView.setVisibility(View.GONE);
                } else {
                    indicatorView.setVisibility(View.VISIBLE);
                    if (chicangFlag < 0) {
                        indicatorView.setBackgroundResource(R.color.pb_color3);
                    }else if (chicangFlag == 0) {
                        indicatorView.setBackgroundResource(R.color.pb_color1_grey);
                    }else if (chicangFlag > 0) {
                        indicatorView.setBackgroundResource(R.color.pb_color2);
                    }
                }

            }

        }

    }

    /**
     * Static, so one setItemParam call changes the widths for every adapter instance and for every
     * holder created or bound afterwards.
     */
    static int mLeftViewWidth = 80;
    static int mRightItemWidth = 60;
    /**
     * The right width is whatever is left of the screen width, split evenly with integer division:
     * with 1080 px, a left width of 200 and 3 items, (1080 - 200) / 3 = 293 and the remainder
     * pixel is dropped. A rightItemCount of 0 throws ArithmeticException.
     */
    public void setItemParam(DisplayMetrics metrics, int leftViewWidth,int rightItemCount ,int rightItemWidth) {
        mLeftViewWidth = leftViewWidth;
        mRightItemWidth = (metrics.widthPixels - mLeftViewWidth) / rightItemCount;
        PbLog.i("适老化","setItemParam: mLeftViewWidth="+mLeftViewWidth+",mRightItemWidth="+mRightItemWidth);
    }
    /**
     * Page adapter for the scrolling right block; it builds PbRightViewHold cells from the shared
     * title settings.
     */
    public static class PbRightPageadapter extends  PbScrollTableAdadperImpl.PbBaseScrollTableAdater{
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        private boolean mbUpView;
        public PbRightPageadapter(PbScrollTableAdadperImpl adadperImpl, boolean bUpView, Context context, RecyclerView listView, PbCommonViewHolder.onItemCommonClickListener listener) {
            super(adadperImpl,context, listView);
            mbUpView = bUpView;
            mClickListener = listener;

        }

        @Override
        public PbCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent,viewType);
        }

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
            View view = mInflate.inflate(R.layout.pb_scroll_table_item_right_layout, parent, false);
            // The raw ArrayList cast hands the holder the list returned by getTitleSettings; the
            // holder makes one cell per entry and maps cells to titles by index.
            return new PbRightViewHold(view, (ArrayList) getTitleSettings(),mbUpView);
        }

        @Override
        public void onBindViewHolder(PbCommonViewHolder holder, int position) {
           super.onBindViewHolder(holder,position);
        }

        /**
         * Attaches the click listener, loads the reference row's field-307 string, and only then
         * binds, because bind reads the values that updatePZPosition stores.
         */
        @Override
        public void onBindViewHolderImpl(PbCommonViewHolder holder, int position) {
            if (holder instanceof  PbRightViewHold){
                PbRightViewHold pbRightViewHold = (PbRightViewHold) holder;
                holder.setCommonClickListener(mClickListener);
                // "0" is kept when getPZPosition() is outside the item range, for example -1. It
                // still parses, so every row with a numeric field-307 value is compared with 0
                // rather than by position.
                String pzxqj = "0";
                if (getPZPosition() >= 0 && getPZPosition() < getItemCount()) {
                    PbStockRecord pzStockRecord = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(pzStockRecord,307);
                }
                pbRightViewHold.updatePZPosition(getPZPosition(),pzxqj);
                pbRightViewHold.bind((PbStockRecord) getItem(position),position);
            }
        }
    }

    /**
     * Same bind sequence as the right adapter, but it creates PbLeftViewHolder cells from the left
     * layout.
     */
    public static class PbLeftPageAdapter extends PbScrollTableAdadperImpl.PbBaseScrollTableAdater{
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        private boolean mbUpView;
        public PbLeftPageAdapter(PbScrollTableAdadperImpl adadperImpl, boolean bUpView, Context context, RecyclerView listView, PbCommonViewHolder.onItemCommonClickListener listener) {
            super(adadperImpl,context, listView);
            mbUpView = bUpView;
            mClickListener = listener;

        }

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
            View view = mInflate.inflate(R.layout.pb_scroll_table_item_left_layout, parent, false);
            return new PbLeftViewHolder(view,mbUpView);
        }
        @Override
        public void onBindViewHolderImpl(PbCommonViewHolder holder, int position) {
            if (holder instanceof PbLeftViewHolder){
                PbLeftViewHolder pbLeftViewHolder = (PbLeftViewHolder) holder;
                holder.setCommonClickListener(mClickListener);
                String pzxqj = "0";
                if (getPZPosition() >= 0 && getPZPosition() < getItemCount()) {
                    PbStockRecord pzStockRecord = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(pzStockRecord,307);
                }
                pbLeftViewHolder.updatePZPosition(getPZPosition(),pzxqj);
                pbLeftViewHolder.bind((PbStockRecord) getItem(position),position);
            }
        }
    }

    /**
     * Same reference-row sequence for the cc strip; unlike the other two adapters, it never passes
     * mClickListener to the holder.
     */
    public static class PbCcPageadapter extends PbScrollTableAdadperImpl.PbBaseScrollTableAdater{
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        private boolean mbUpView;
        public PbCcPageadapter(PbScrollTableAdadperImpl adadperImpl, boolean bUpView, Context context, RecyclerView listView, PbCommonViewHolder.onItemCommonClickListener listener) {
            super(adadperImpl,context, listView);
            mbUpView = bUpView;
            mClickListener = listener;

        }

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
            View view = mInflate.inflate(R.layout.pb_tlist_cc_indicate_view, parent, false);
            return new PbCcViewHolder(view,mbUpView);
        }
        @Override
        public void onBindViewHolderImpl(PbCommonViewHolder holder, int position) {
            if (holder instanceof PbCcViewHolder){
                // Defaults to "0" when getPZPosition() is out of range, exactly as in the other
                // adapters.
                String pzxqj = "0";
                if (getPZPosition() >= 0 && getPZPosition() < getItemCount()) {
                    PbStockRecord pzStockRecord = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(pzStockRecord,307);
                }
                PbCcViewHolder pbLeftViewHolder = (PbCcViewHolder) holder;
                pbLeftViewHolder.updatePZPosition(getPZPosition(),pzxqj);
                pbLeftViewHolder.bind((PbStockRecord) getItem(position),position);
            }
        }
    }
}
