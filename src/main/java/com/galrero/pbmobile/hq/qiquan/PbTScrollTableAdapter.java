/*
 * Drives a PbTScrollTableView whose rows are PbStockRecord entries that carry an OptionRecord. One
 * outer adapter builds five page adapters, each tied to one of the view's RecyclerViews: left
 * columns, middle label, right columns, and a left and a right holding-indicator strip. On every
 * bind, a page adapter reads field 307 from the row at getPZPosition() and hands that value and
 * position to its holder. The holder then compares the row's own field 307 with it to choose the
 * row background, and compares row positions instead when either value does not parse as a float.
 * Column widths live in static fields that setItemParam rewrites and that holders read when built
 * and when bound, so every table in the process shares them.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.MySimpleTextView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.scrolltable.PbTScrollTableAdadperImpl;
import com.galrero.pbmobile.customui.scrolltable.PbTScrollTableView;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Outer adapter typed on PbStockRecord rows and PbMyTitleSetting columns. Here it only builds the
 * page adapters and sets column widths. Row data and title settings reach the holders through
 * base-class getters such as getItem, getPZPosition and getTitleSettings, which the page adapters
 * call.
 */
public class PbTScrollTableAdapter extends PbTScrollTableAdadperImpl<PbStockRecord, PbMyTitleSetting> {
    /**
     * Used only in the constructor, to fetch the five RecyclerViews that the page adapters are
     * attached to.
     */
    private PbTScrollTableView mTTableView;

    /**
     * These widths are static so the static nested holders can read them without an adapter
     * reference. A setItemParam call on any instance changes the widths for every table. The value
     * 60 applies until setItemParam runs for the first time.
     */
    static int mLeftItemWidth = 60, mLeftIndicateItemWidth = 60;
    /**
     * Read by PbMiddleViewHolder when its text view is created and again on every bind, so a new
     * value reaches existing middle cells at their next bind.
     */
    static int mMiddleViewWidth = 60;
    /**
     * Sizes each text view that PbRightViewHold adds in its constructor. setItemParam always makes
     * it equal to mLeftItemWidth.
     */
    static int mRightItemWidth = 60, mRightIndicateItemWidth = 60;

    /**
     * middleClickListener is passed to the middle adapter and to both holding-strip adapters.
     * leftClickListener and rightClickListener go only to the left and right column adapters.
     */
    public PbTScrollTableAdapter(Context context, PbTScrollTableView tTableView, PbCommonViewHolder.onItemCommonClickListener leftClickListener, PbCommonViewHolder.onItemCommonClickListener middleClickListener, PbCommonViewHolder.onItemCommonClickListener rightClickListener) {
        super(context);

        mTTableView = tTableView;
        PbMiddlePageAdapter middlePageAdapter = new PbMiddlePageAdapter(this, mContext, mTTableView.getMiddleListView(), middleClickListener);
        // setAdapterImpl receives the left, right, middle, left holding and right holding adapters
        // in that order. Each page adapter gets this outer adapter as its scrollTableAdapter and
        // one RecyclerView taken from mTTableView.
        setAdapterImpl(new PbLeftPageAdapter(this, mContext, mTTableView.getLeftListView(), leftClickListener),
                new PbRightPageadapter(this, mContext, mTTableView.getRightListView(), rightClickListener),
                middlePageAdapter,
                new PbLeftCCPageAdapter(this, mContext, mTTableView.getPbTListChicangListLeft(), middleClickListener),
                new PbRightCCPageAdapter(this, mContext, mTTableView.getPbTListChicangListRight(), middleClickListener));
    }

    /**
     * Divides the screen width left over after the middle column evenly among columnCount side
     * columns. Example: widthPixels 1080, middleViewWidth 180 and columnCount 6 give (1080 - 180)
     * / 6 = 150 px per column. Integer division drops the remainder, so 1080 - 200 = 880 over 6
     * gives 146. columnCount must be non-zero, because integer division by zero throws
     * ArithmeticException.
     */
    public void setItemParam(DisplayMetrics metrics, int middleViewWidth, int columnCount, int viewTextSize) {
        mMiddleViewWidth = middleViewWidth;
        // The chained assignment sets mLeftItemWidth first and then copies the same value into
        // mRightItemWidth, so both sides always have equal column widths.
        mRightItemWidth = mLeftItemWidth = (metrics.widthPixels - mMiddleViewWidth) / columnCount;
        PbLog.i("适老化", "setItemParam: mLeftViewWidth=" + mLeftItemWidth + ",mRightItemWidth=" + mRightItemWidth + ",mMiddleViewWidth=" + mMiddleViewWidth);
    }
    /**
     * The left and right holders call this for every text child on each bind. Each rebind
     * therefore resets the text size and sets the width to the current mLeftItemWidth, which is
     * how a width changed by setItemParam reaches holders created earlier. The layout params are
     * never null here, because addListItemTextView attached every text view through addView with a
     * width and height.
     */
    public static void adaptionElder(View mItemView, MySimpleTextView textView) {
        textView.updateTextSize(R.dimen.pb_hq_list_qq_normal_font);
        textView.getLayoutParams().width = mLeftItemWidth;
    }

    /**
     * Row holder for the right column list. It holds one MySimpleTextView per title setting inside
     * id_move_layout, and each child shows the quote field whose id is the matching title's id, in
     * title order.
     */
    static class PbRightViewHold extends PbCommonViewHolder {
        /**
         * This is the list reference returned by getTitleSettings when the holder was created.
         * bind reads title ids from it by child index, so it must keep the same length and order
         * as the text children added below.
         */
        ArrayList<PbMyTitleSetting> mTitleSettings;
        PbLinearlayout moveLayout;
        PbThemeView line_bottom;

        public PbRightViewHold(View itemView, ArrayList<PbMyTitleSetting> titleSettings) {
            super(itemView);
            mTitleSettings = titleSettings;
            moveLayout = (PbLinearlayout) getView(R.id.id_move_layout);
            // This is only the starting background. Each successful bind replaces it with one of
            // the three row backgrounds chosen from field 307.
            moveLayout.setPbBgColor("c_22_4");
            // Adds one "--" placeholder per title. A null or empty list adds no columns, and bind
            // then returns early through its title-settings guard.
            for (int i = 0; titleSettings != null && i < titleSettings.size(); i++) {
                addListItemTextView(itemView, "--", (mRightItemWidth), "c_21_1", moveLayout);
            }
            // setBgColor is called on this without a null check, so the inflated layout must
            // contain id_line.
            line_bottom = itemView.findViewById(R.id.id_line);
            line_bottom.setBgColor("c_22_5");
        }

        /**
         * Creates one column cell. An empty color falls back to c_21_1, and the cell is appended
         * to parentLayout with the given width and a height that matches the parent.
         */
        private MySimpleTextView addListItemTextView(View itemView, String text, int textViewWidthSize,
                                                     String color, LinearLayout parentLayout) {
            MySimpleTextView textView = new MySimpleTextView(itemView.getContext());
            if (TextUtils.isEmpty(color)) {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            } else {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById(color));
            }
            itemView.getContext().getResources().getDimension(R.dimen.pb_xxh_font33);
            textView.updateTextSize(R.dimen.pb_xxh_font33);
            textView.updateTextGravity(Gravity.CENTER);
            textView.updateText(text);
            // This overload of addView attaches fresh LayoutParams. adaptionElder later rewrites
            // their width on every bind.
            parentLayout.addView(textView, textViewWidthSize, ViewGroup.LayoutParams.MATCH_PARENT);
            return textView;
        }

        /**
         * Reference row index and its field 307 string. The page adapter sets both right before
         * each bind call, so the defaults (0 and null) only apply if bind is ever called without
         * that step.
         */
        int mPZPosition = 0;
        String mPzXQJ;
        public void updatePZPosition(int position, String pzXQJ)
        {
            mPZPosition = position;
            mPzXQJ = pzXQJ;
        }

        /**
         * Fills every column for one row and then colours the row. The steps are: refresh the row
         * quote, fetch a quote for the underlying named in OptionRecord, read field 307, write
         * each column, choose the background, then request layout.
         */
        public void bind(PbStockRecord dataBean, int position) {
            // If any guard fails (null row, no OptionRecord, empty ContractID, or no title
            // settings), every column is blanked to "--". The background and text colours are left
            // as they were.
            if (dataBean == null) {
                setEmptyItem();
                return;
            }
            if (dataBean.OptionRecord==null) {
                setEmptyItem();
                return;
            }
            if (dataBean.ContractID.isEmpty() ) {
                setEmptyItem();
                return;
            }
            if (null==mTitleSettings || mTitleSettings.size() <= 0) {
                setEmptyItem();
                return;
            }


            // Passes dataBean itself as the target record to PbHQDataManager, keyed by its own
            // market, contract ID and group flag. The field reads below then see the latest quote
            // for that row.
            PbHQDataManager.getInstance().getHQData(dataBean, dataBean.MarketID, dataBean.ContractID, dataBean.GroupFlag);

            // A fresh record is built on every bind for the underlying given by
            // OptionRecord.StockMarket and StockCode, with group flag 0. It is never cached
            // between binds.
            PbStockRecord contractRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(contractRecord, dataBean.OptionRecord.StockMarket, dataBean.OptionRecord.StockCode, 0);

            // An empty field 307 becomes "--". That makes the float parse below fail on purpose,
            // so the position-based fallback colours the row.
            String sQuanLi = PbViewTools.getStringByFieldID(dataBean, 307, contractRecord);
            if(TextUtils.isEmpty(sQuanLi))
            {
                sQuanLi = "--";
            }else{
                // subZeroAndDot is applied only to rows for which isStockGZQiQuan accepts the
                // market and group flag. Other markets keep the string exactly as
                // getStringByFieldID returned it.
                if(PbDataTools.isStockGZQiQuan(dataBean.MarketID, dataBean.GroupFlag)) {
                    sQuanLi = PbSTD.subZeroAndDot(sQuanLi);
                }
            }
            //更新数据
            PbLinearlayout linearLayout = (PbLinearlayout) getView(R.id.id_move_layout);
            // The child index i doubles as the title index. This relies on id_move_layout's
            // children being exactly the text views added in the constructor, in the same order. A
            // non-text child would be skipped but still use up an index.
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if (!(childAt instanceof MySimpleTextView)) {
                    continue;
                }
                MySimpleTextView cHildTV = (MySimpleTextView) childAt;
                // Width and size are reset here before the value is written, so a recycled view
                // picks up the current static column width.
                adaptionElder(itemView, cHildTV);
                int fieldid = PbSTD.StringToInt(mTitleSettings.get(i).id);
                setFieldValue(cHildTV, fieldid, dataBean, contractRecord);

            }

            // Compares the row's field 307 with the reference row's value as floats. Example:
            // mPzXQJ "2.50" and sQuanLi "2.5" both parse to 2.5, so the row gets the outlined
            // shape. A sQuanLi of "2.4" is lower and gets c_4_10, and "2.6" gets c_4_9.
            try {
                float fXQJ = Float.parseFloat(mPzXQJ);//平值行权价
                float fQuanli = Float.parseFloat(sQuanLi);//权利

                if (fXQJ == fQuanli) {
                    linearLayout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(2, "c_4_11", "c_4_16"));
                }
                else if(fQuanli<fXQJ)
                {
                    linearLayout.setPbBgColor("c_4_10");
                }
                else
                {
                    linearLayout.setPbBgColor("c_4_9");
                }
            } catch (Exception e) {
                if (mPZPosition == position)
                {
                    linearLayout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(2, "c_4_11", "c_4_16"));
                }
                else if(position<mPZPosition)
                {
                    linearLayout.setPbBgColor("c_4_10");
                }
                else
                {
                    linearLayout.setPbBgColor("c_4_9");
                }

            }


            // Needed so the widths rewritten by adaptionElder during this bind take effect on the
            // next layout pass.
            linearLayout.requestLayout();

            if (line_bottom != null) {
                line_bottom.setBgColor("c_22_5");
            }
        }

        /**
         * Only the text is reset. Text colours, cell backgrounds and the row background keep
         * whatever an earlier bind set on this recycled view.
         */
        private void setEmptyItem() {
            LinearLayout linearLayout = (LinearLayout) getView(R.id.id_move_layout);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if (!(childAt instanceof MySimpleTextView)) {
                    continue;
                }
                MySimpleTextView cHildTV = (MySimpleTextView) childAt;
                cHildTV.updateText("--");
            }
        }

        /**
         * Writes text, then the generic colour, then lets getHQDownUpPrice override colour and
         * background for field 5. The price highlight depends on running last. The text is
         * rewritten only when it differs from the new value. For field 304 the displayed text
         * carries a trailing "%", so it never equals the raw value and is rewritten on each bind.
         */
        private void setFieldValue(MySimpleTextView childAt, int fieldid, PbStockRecord hqData, PbStockRecord contractRecord) {
            String value = PbViewTools.getStringByFieldID(hqData, fieldid, contractRecord);
            if (!childAt.getText().toString().equals(value)) {
                if (fieldid == 304)
                {
                    childAt.updateText(value + "%");
                }
                else {
                    childAt.updateText(value);
                }
            }

            {
                // Fields 17, 23, 72 and 73 take their colour from getColorByFieldID2, and every
                // other field from getColorByFieldID. Both paths invalidate the view at once.
                if(17 == fieldid || 23 == fieldid || 72 == fieldid || 73 == fieldid)
                {
                    int color = PbViewTools.getColorByFieldID2(hqData, fieldid);
                    childAt.updateTextColorAndInvalidateNow(color);
                }
                else {
                    int color = PbViewTools.getColorByFieldID(hqData, fieldid);
                    childAt.updateTextColorAndInvalidateNow(color);
                }
            }

            // Argument order matters here: contractRecord becomes stockDetailBean and hqData
            // becomes mStockRecord inside getHQDownUpPrice.
            getHQDownUpPrice(fieldid, childAt, contractRecord, hqData);
        }

        /**
         * Acts only for field 5 and returns untouched for every other field. Each child always
         * maps to the same title, so a cell showing field 5 passes through here on every bind and
         * always gets its background reset.
         */
        protected void getHQDownUpPrice(int fieldId, MySimpleTextView holder, PbStockRecord stockDetailBean, PbStockRecord mStockRecord) {
            if (fieldId == 5) {
                String mLastPrice = PbViewTools.getStringByFieldID(mStockRecord, fieldId, stockDetailBean);
                // Fields 70 and 71 are read from the row record alone, with no underlying record,
                // and are used only as exact-match targets for the field 5 string.
                String mUpPrice = PbViewTools.getStringByFieldID(mStockRecord, 70, null);
                String mDownPrice = PbViewTools.getStringByFieldID(mStockRecord, 71, null);
                setHighlightColor(holder, mStockRecord, 0, mLastPrice, mUpPrice, mDownPrice, R.color.pb_transparent, R.color.pb_transparent);
            }
        }

        /**
         * Chooses text colour and background for the field 5 cell. "--" gets the theme equal
         * colour on startedID. A string exactly equal to zt or dt gets the up/down-stop text
         * colour on the theme up or down colour. Anything else gets a computed colour on holdID.
         * The caller passes transparent for both ids, so a recycled cell loses an earlier
         * highlight. The match is by string, so "1.20" does not equal "1.2".
         */
        private void setHighlightColor(MySimpleTextView holder, PbStockRecord stockDetailBean, int close, String lastPrice, String zt, String dt, int startedID, int holdID) {
            if (isFieldEmptyValue(lastPrice)) {
                holder.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getEqualColor());
                holder.setBackgroundResource(startedID);
            } else if (lastPrice.equals(zt)) {
                holder.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getUpDownStopTextColor());
                holder.setBackgroundColor(PbThemeManager.getInstance().getUpColor());
            } else if (lastPrice.equals(dt)) {
                holder.updateTextColorAndInvalidateNow( PbThemeManager.getInstance().getUpDownStopTextColor());
                holder.setBackgroundColor(PbThemeManager.getInstance().getDownColor());
            } else {
                // The value passed to getColor is HQRecord.nLastPrice minus getCustomZDPrice of
                // the same record. When the record or its HQRecord is null, close (always 0 from
                // the caller) is used in place of nLastPrice.
                int color = PbViewTools.getColor((stockDetailBean != null && stockDetailBean.HQRecord != null
                        ? stockDetailBean.HQRecord.nLastPrice : close) - PbViewTools.getCustomZDPrice(stockDetailBean));
                holder.updateTextColorAndInvalidateNow(color);
                holder.setBackgroundResource(holdID);
            }
        }

        /**
         * Returns true only for the exact placeholder "--". Both operands are the same literal, so
         * the second test adds nothing.
         */
        private boolean isFieldEmptyValue(String value) {
            return "--".equals(value) || "--".equals(value);
        }

    }

    /**
     * Left-column mirror of PbRightViewHold with the same layout, guards and price highlight. The
     * differences: columns map to title settings in reverse order, new cells start in pb_color_t3,
     * text is written on every bind, and the lower/higher background colours are swapped.
     */
    static class PbLeftViewHold extends PbCommonViewHolder {
        ArrayList<PbMyTitleSetting> mTitleSettings;
        PbLinearlayout moveLayout;
        PbThemeView line_bottom;

        public PbLeftViewHold(View itemView, ArrayList<PbMyTitleSetting> titleSettings) {
            super(itemView);
            mTitleSettings = titleSettings;

            moveLayout = (PbLinearlayout) getView(R.id.id_move_layout);

            moveLayout.setPbBgColor("c_22_4");
            for (int i = 0; titleSettings != null && i < titleSettings.size(); i++) {
                addListItemTextView(itemView, "--", (mLeftItemWidth), "c_21_1", moveLayout);
            }
            line_bottom = itemView.findViewById(R.id.id_line);
            line_bottom.setBgColor("c_22_5");
        }

        private MySimpleTextView addListItemTextView(View itemView, String text, int textViewWidthSize,
                                                     String color, LinearLayout parentLayout) {
            MySimpleTextView textView = new MySimpleTextView(itemView.getContext());
            if (TextUtils.isEmpty(color)) {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            } else {
                textView.updateTextColor(PbThemeManager.getInstance().getColorById(color));
            }
            itemView.getContext().getResources().getDimension(R.dimen.pb_xxh_font33);
            textView.updateTextSize(R.dimen.pb_xxh_font33);
            textView.updateTextGravity(Gravity.CENTER);
            textView.updateText(text);
            // Replaces the colour set just above. The cell shows pb_color_t3 until the first
            // successful bind, when setFieldValue picks a field colour.
            textView.updateTextColorAndInvalidateNow(itemView.getResources().getColor(R.color.pb_color_t3));
            // Unlike the right holder, this builds LinearLayout.LayoutParams explicitly. The
            // result is the same width-by-match-parent slot that adaptionElder later resizes.
            parentLayout.addView(textView, new LinearLayout.LayoutParams(textViewWidthSize,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return textView;
        }

        int mPZPosition = 0;
        String mPzXQJ;
        public void updatePZPosition(int position, String pzXQJ)
        {
            mPZPosition = position;
            mPzXQJ = pzXQJ;
        }
        /**
         * Same sequence as the right holder's bind. Only the title index and the two non-reference
         * background colours differ.
         */
        public void bind(PbStockRecord dataBean, int position) {
            if (dataBean == null) {
                setEmptyItem();
                return;
            }
            if (dataBean.OptionRecord==null) {
                setEmptyItem();
                return;
            }
            if (dataBean.ContractID.isEmpty() ) {
                setEmptyItem();
                return;
            }
            if (null==mTitleSettings || mTitleSettings.size() <= 0) {
                setEmptyItem();
                return;
            }


            PbHQDataManager.getInstance().getHQData(dataBean, dataBean.MarketID, dataBean.ContractID, dataBean.GroupFlag);

            PbStockRecord contractRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(contractRecord, dataBean.OptionRecord.StockMarket, dataBean.OptionRecord.StockCode, 0);

            String sQuanLi = PbViewTools.getStringByFieldID(dataBean, 307, contractRecord);
            if(TextUtils.isEmpty(sQuanLi))
            {
                sQuanLi = "--";
            }else{
                if(PbDataTools.isStockGZQiQuan(dataBean.MarketID, dataBean.GroupFlag)) {
                    sQuanLi = PbSTD.subZeroAndDot(sQuanLi);
                }
            }
            //更新数据
            PbLinearlayout linearLayout = (PbLinearlayout) getView(R.id.id_move_layout);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if (!(childAt instanceof MySimpleTextView)) {
                    continue;
                }
                MySimpleTextView cHildTV = (MySimpleTextView) childAt;
                // The title index is childCount - 1 - i. With 4 children, child 0 shows title 3
                // and child 3 shows title 0. childCount must not exceed the number of title
                // settings, or get receives an out-of-range index.
                adaptionElder(itemView, cHildTV);

                // the left side shows the title columns in reverse order
                int fieldid = PbSTD.StringToInt(mTitleSettings.get(childCount - 1 - i).id);
                setFieldValue(cHildTV, fieldid, dataBean, contractRecord);
            }

            // Same float comparison as the right side, but a value below the reference now gets
            // c_4_9 and one above gets c_4_10. The two sides therefore use opposite colours for
            // the same row.
            try {
                float fXQJ = Float.parseFloat(mPzXQJ);//平值行权价
                float fQuanli = Float.parseFloat(sQuanLi);//权利

                if (fXQJ == fQuanli) {
                    linearLayout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(2, "c_4_11", "c_4_16"));
                }
                else if(fQuanli<fXQJ)
                {
                    linearLayout.setPbBgColor("c_4_9");
                }
                else
                {
                    linearLayout.setPbBgColor("c_4_10");
                }
            } catch (Exception e) {
                if (mPZPosition == position)
                {
                    linearLayout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(2, "c_4_11", "c_4_16"));
                }
                else if(position<mPZPosition)
                {
                    linearLayout.setPbBgColor("c_4_9");
                }
                else
                {
                    linearLayout.setPbBgColor("c_4_10");
                }
            }


            linearLayout.requestLayout();

            if (line_bottom != null) {
                line_bottom.setBgColor("c_22_5");
            }
        }

        private void setEmptyItem() {
            LinearLayout linearLayout = (LinearLayout) getView(R.id.id_move_layout);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if (!(childAt instanceof MySimpleTextView)) {
                    continue;
                }
                MySimpleTextView cHildTV = (MySimpleTextView) childAt;
                cHildTV.updateText("--");
            }
        }

        /**
         * Unlike the right holder, this writes the text unconditionally on every bind, whether or
         * not it changed. Colour and the field 5 highlight follow in the same order.
         */
        private void setFieldValue(MySimpleTextView childAt, int fieldid, PbStockRecord hqData, PbStockRecord contractRecord) {
            String value = PbViewTools.getStringByFieldID(hqData, fieldid, contractRecord);

            if (fieldid == 304)
            {
                childAt.updateText(value + "%");
            }
            else {
                childAt.updateText(value);
            }

            {
                if(17 == fieldid || 23 == fieldid || 72 == fieldid || 73 == fieldid)
                {
                    int color = PbViewTools.getColorByFieldID2(hqData, fieldid);
                    childAt.updateTextColorAndInvalidateNow(color);
                }
                else {
                    int color = PbViewTools.getColorByFieldID(hqData, fieldid);
                    childAt.updateTextColorAndInvalidateNow(color);
                }
            }

            getHQDownUpPrice(fieldid, childAt, contractRecord, hqData);
        }

        /**
         * Same field 5 handling as the right holder. The last-price string is compared with the
         * field 70 and 71 strings of the row record.
         */
        protected void getHQDownUpPrice(int fieldId, MySimpleTextView holder, PbStockRecord stockDetailBean, PbStockRecord mStockRecord) {
            if (fieldId == 5) {
                String mLastPrice = PbViewTools.getStringByFieldID(mStockRecord, fieldId, stockDetailBean);
                String mUpPrice = PbViewTools.getStringByFieldID(mStockRecord, 70, null);
                String mDownPrice = PbViewTools.getStringByFieldID(mStockRecord, 71, null);
                setHighlightColor(holder, mStockRecord, 0, mLastPrice, mUpPrice, mDownPrice, R.color.pb_transparent, R.color.pb_transparent);
            }
        }

        /**
         * Identical rules to the right holder: the placeholder, exact up or down matches, or a
         * computed colour. Transparent backgrounds clear earlier highlights.
         */
        private void setHighlightColor(MySimpleTextView holder, PbStockRecord stockDetailBean, int close, String lastPrice, String zt, String dt, int startedID, int holdID) {
            if (isFieldEmptyValue(lastPrice)) {
                holder.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getEqualColor());
                holder.setBackgroundResource(startedID);
            } else if (lastPrice.equals(zt)) {
                holder.updateTextColorAndInvalidateNow(PbThemeManager.getInstance().getUpDownStopTextColor());
                holder.setBackgroundColor(PbThemeManager.getInstance().getUpColor());
            } else if (lastPrice.equals(dt)) {
                holder.updateTextColorAndInvalidateNow( PbThemeManager.getInstance().getUpDownStopTextColor());
                holder.setBackgroundColor(PbThemeManager.getInstance().getDownColor());
            } else {
                int color = PbViewTools.getColor((stockDetailBean != null && stockDetailBean.HQRecord != null
                        ? stockDetailBean.HQRecord.nLastPrice : close) - PbViewTools.getCustomZDPrice(stockDetailBean));
                holder.updateTextColorAndInvalidateNow(color);
                holder.setBackgroundResource(holdID);
            }
        }

        /**
         * True only for the exact string "--".
         */
        private boolean isFieldEmptyValue(String value) {
            return "--".equals(value) || "--".equals(value);
        }

    }

    /**
     * Middle column cell. It holds one text view showing field 307 followed by the field 22 value
     * after distinguishStockName, and the reference row gets an outlined shape.
     */
    static class PbMiddleViewHolder extends PbCommonViewHolder {
        MySimpleTextView tv_xqj;
        PbThemeView line_bottom;
        PbLinearlayout ll_left_title;

        public PbMiddleViewHolder(View itemView) {
            super(itemView);
            tv_xqj = (MySimpleTextView) itemView.findViewById(R.id.id_name);
            // The width comes from the static mMiddleViewWidth at creation time and is reassigned
            // on every bind, so a later setItemParam reaches this cell.
            tv_xqj.setLayoutParams(new LinearLayout.LayoutParams(mMiddleViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

            tv_xqj.updateTextSize(R.dimen.pb_xxh_font33);
            tv_xqj.updateTextGravity(Gravity.CENTER);
            tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));

            line_bottom = itemView.findViewById(R.id.id_line);
            line_bottom.setBgColor("c_22_5");

            ll_left_title = itemView.findViewById(R.id.ll_left_title);
        }

        int mPZPosition = 0;
        String mPzXQJ;
        public void updatePZPosition(int position, String pzXQJ)
        {
            mPZPosition = position;
            mPzXQJ = pzXQJ;
        }
        /**
         * A null row or missing OptionRecord only sets "--". This holder has no ContractID or
         * title-settings check, and the background is left as it was.
         */
        public void bind(PbStockRecord dataBean, int position) {
            if (dataBean == null) {
                if (tv_xqj != null) {
                    tv_xqj.updateText("--");
                }
                return;
            }

            if (!(dataBean.OptionRecord!=null)) {
                if (tv_xqj != null) {
                    tv_xqj.updateText("--");
                }
                return;
            }
            // The underlying record is fetched fresh on each bind, as in the side holders. The row
            // record itself is not refreshed here.
            PbStockRecord contractRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(contractRecord, dataBean.OptionRecord.StockMarket, dataBean.OptionRecord.StockCode, 0);

            String xqj = PbViewTools.getStringByFieldID(dataBean, 307, contractRecord);
            // A non-empty field 307 gets the processed field 22 value appended. For example, "3.5"
            // with a processed suffix "X" reads "3.5X". An empty field 307 shows "--" with no
            // suffix.
            if (!TextUtils.isEmpty(xqj)) {
                if(PbDataTools.isStockGZQiQuan(dataBean.MarketID, dataBean.GroupFlag)) {
                    xqj = PbSTD.subZeroAndDot(xqj);
                }

                String cp = PbViewTools.getStringByFieldID(dataBean, 22);
                cp = PbDataTools.distinguishStockName(cp);
                xqj = xqj + cp;
            }
            else
            {
                xqj = "--";
            }

            if (tv_xqj != null) {
                tv_xqj.updateText(xqj);
                // The text colour is reset to c_21_1 on every bind, so the c_1_1 given to the
                // reference row does not stay on a recycled view that now shows another row.
                tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

                tv_xqj.getLayoutParams().width = mMiddleViewWidth;
            }
            // Only the position decides the look here; no float comparison is made. The two
            // non-reference branches set the same c_22_23 background.
            if (mPZPosition == position)
            {
                ShapeDrawable background = PbThemeManager.getInstance().createBackgroundRectShape(2, "c_4_11", "c_4_16");
                tv_xqj.setBackground(background);
                tv_xqj.updateTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            }
            else if(position<mPZPosition)
            {
                tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
            }
            else
            {
                tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_23"));
            }
            line_bottom.setBgColor("c_22_5");

        }
    }

    /**
     * Page adapter for the left RecyclerView. It inflates the same row layout as the right page
     * and builds PbLeftViewHold with the base class's title settings.
     */
    public static class PbLeftPageAdapter extends PbTScrollTableAdadperImpl.PbTBaseScrollTableAdater {
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        public  PbLeftPageAdapter(PbTScrollTableAdadperImpl scrollTableAdapter, Context context, RecyclerView recyclerView, PbCommonViewHolder.onItemCommonClickListener listener)
        {
            super(scrollTableAdapter, context, recyclerView);
            mAdapterType = "left";
            mClickListener = listener;
        };

        @Override
        public PbCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflate.inflate(R.layout.pb_scroll_table_item_right_layout, parent, false);
            return new PbLeftViewHold(itemView, (ArrayList) getTitleSettings());

        }

        @Override
        public void onBindViewHolder(@NonNull PbCommonViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        /**
         * Before each bind this attaches the left click listener and computes the reference value:
         * field 307 of the row at getPZPosition(), read without an underlying record. A position
         * outside 0 to getItemCount() - 1, such as -1, leaves "0". Every parsable row is then
         * compared against 0, and most positive values take the higher colour.
         */
        @Override
        public void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, final int position) {
            if (holder instanceof PbLeftViewHold)
            {
                holder.setCommonClickListener(mClickListener);

                String pzxqj = "0";
                // The bounds check keeps getItem from being called with an invalid index when no
                // reference row is set.
                if(getPZPosition()>=0 && getPZPosition()<getItemCount()) {
                    PbStockRecord dataBean = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(dataBean, 307);
                }
                ((PbLeftViewHold)holder).updatePZPosition(getPZPosition(), pzxqj);
                ((PbLeftViewHold)holder).bind((PbStockRecord) getItem(position), position);
            }
        }
    }


    /**
     * Page adapter for the right RecyclerView. It inflates the same layout as the left page but
     * builds PbRightViewHold, whose columns follow title order.
     */
    public static class PbRightPageadapter extends PbTScrollTableAdadperImpl.PbTBaseScrollTableAdater {
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        public  PbRightPageadapter(PbTScrollTableAdadperImpl scrollTableAdapter, Context context, RecyclerView recyclerView, PbCommonViewHolder.onItemCommonClickListener listener)
        {
            super(scrollTableAdapter, context, recyclerView);
            mAdapterType = "right";
            mClickListener = listener;
        };

        @Override
        public PbCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflate.inflate(R.layout.pb_scroll_table_item_right_layout, parent, false);
            return new PbRightViewHold(itemView, (ArrayList) getTitleSettings());
        }

        @Override
        public void onBindViewHolder(@NonNull PbCommonViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        /**
         * Same reference-value step as the left page, with the right listener attached before
         * bind.
         */
        @Override
        public void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, final int position) {
            if (holder instanceof PbRightViewHold)
            {
                holder.setCommonClickListener(mClickListener);

                String pzxqj = "0";
                if(getPZPosition()>=0 && getPZPosition()<getItemCount()) {
                    PbStockRecord dataBean = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(dataBean, 307);
                }
                ((PbRightViewHold)holder).updatePZPosition(getPZPosition(), pzxqj);
                ((PbRightViewHold)holder).bind((PbStockRecord) getItem(position), position);

            }
        }
    }

    /**
     * Page adapter for the middle RecyclerView. It inflates pb_scroll_table_item_left_layout and
     * builds a PbMiddleViewHolder per row.
     */
    public static class PbMiddlePageAdapter extends PbTScrollTableAdadperImpl.PbTBaseScrollTableAdater {
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        public  PbMiddlePageAdapter(PbTScrollTableAdadperImpl scrollTableAdapter, Context context, RecyclerView recyclerView, PbCommonViewHolder.onItemCommonClickListener listener)
        {
            super(scrollTableAdapter, context, recyclerView);
            mAdapterType = "middle";
            mClickListener = listener;

        };

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflate.inflate(R.layout.pb_scroll_table_item_left_layout, parent, false);
            return new PbMiddleViewHolder(itemView);
        }

        /**
         * Computes the same reference value as the other pages. This adapter attaches no click
         * listener in its bind step.
         */
        @Override
        public void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, final int position) {
            if (holder instanceof PbMiddleViewHolder)
            {
                String pzxqj = "0";
                if(getPZPosition()>=0 && getPZPosition()<getItemCount()) {
                    PbStockRecord dataBean = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(dataBean, 307);
                }
                ((PbMiddleViewHolder)holder).updatePZPosition(getPZPosition(), pzxqj);
                ((PbMiddleViewHolder)holder).bind((PbStockRecord) getItem(position), position);
            }

        }
    }

    /**
     * Row of the left holding-indicator strip. It colours id_cc_layout with the left holder's
     * rule, using a flat c_4_11 instead of an outlined shape for the reference row. It also shows
     * indicatorView according to QQHqUtils.checkTradeChicang on the row's OptionRecord.
     */
    static class PbLeftCcViewHolder extends PbCommonViewHolder {
        PbLinearlayout moveLayout;
        PbThemeView line_bottom;
        View indicatorView;

        public PbLeftCcViewHolder(View itemView) {
            super(itemView);

            moveLayout = (PbLinearlayout) itemView.findViewById(R.id.id_cc_layout);

            line_bottom = itemView.findViewById(R.id.id_line);
            line_bottom.setBgColor("c_22_5");

            indicatorView = itemView.findViewById(R.id.pb_qq_tlist_indicator);
        }

        int mPZPosition = 0;
        String mPzXQJ;
        public void updatePZPosition(int position, String pzXQJ)
        {
            mPZPosition = position;
            mPzXQJ = pzXQJ;
        }
        /**
         * A null row or missing OptionRecord returns at once, without touching the strip colour or
         * the indicator.
         */
        public void bind(PbStockRecord dataBean, int position) {
            if (dataBean == null) {
                return;
            }
            if (dataBean.OptionRecord==null) {
                return;
            }
            PbStockRecord contractRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(contractRecord, dataBean.OptionRecord.StockMarket, dataBean.OptionRecord.StockCode, 0);

            String sQuanLi = PbViewTools.getStringByFieldID(dataBean, 307, contractRecord);
            if(TextUtils.isEmpty(sQuanLi))
            {
                sQuanLi = "--";
            }else{
                if(PbDataTools.isStockGZQiQuan(dataBean.MarketID, dataBean.GroupFlag)) {
                    sQuanLi = PbSTD.subZeroAndDot(sQuanLi);
                }
            }

            // The float comparison has the same direction as PbLeftViewHold: a lower value gets
            // c_4_9 and a higher one c_4_10, so this strip matches the left columns.
            try {
                float fXQJ = Float.parseFloat(mPzXQJ);//平值行权价
                float fQuanli = Float.parseFloat(sQuanLi);//权利

                if (fXQJ == fQuanli) {
                    moveLayout.setPbBgColor("c_4_11");
                }
                else if(fQuanli<fXQJ)
                {
                    moveLayout.setPbBgColor("c_4_9");
                }
                else
                {
                    moveLayout.setPbBgColor("c_4_10");
                }
            } catch (Exception e) {
                if (mPZPosition == position)
                {
                    moveLayout.setPbBgColor("c_4_11");
                }
                else if(position<mPZPosition)
                {
                    moveLayout.setPbBgColor("c_4_9");
                }
                else
                {
                    moveLayout.setPbBgColor("c_4_10");
                }
            }


            // Integer.MAX_VALUE hides the indicator. Any other value shows it, coloured by sign:
            // negative gives pb_color3, zero gives pb_color1_grey and positive gives pb_color2.
            // Visibility is set on every bind, so a recycled row does not keep a stale indicator.
            int cctag = QQHqUtils.checkTradeChicang(dataBean.OptionRecord);
            if (Integer.MAX_VALUE == cctag)
            {
                indicatorView.setVisibility(View.GONE);
            }
            else
            {
                indicatorView.setVisibility(View.VISIBLE);
                if(cctag<0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color3);
                }
                else if(cctag==0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color1_grey);
                }
                else if(cctag>0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color2);
                }

            }

            line_bottom.setBgColor("c_22_5");
        }
    }

    /**
     * Page adapter for the left holding strip. It inflates pb_tlist_cc_indicate_view and uses the
     * same "left" adapter type string as the left column page.
     */
    public static class PbLeftCCPageAdapter extends PbTScrollTableAdadperImpl.PbTBaseScrollTableAdater {
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        public  PbLeftCCPageAdapter(PbTScrollTableAdadperImpl scrollTableAdapter, Context context, RecyclerView recyclerView, PbCommonViewHolder.onItemCommonClickListener listener)
        {
            super(scrollTableAdapter, context, recyclerView);
            mAdapterType = "left";
            mClickListener = listener;
        };

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflate.inflate(R.layout.pb_tlist_cc_indicate_view, parent, false);
            return new PbLeftCcViewHolder(itemView);
        }

        /**
         * Passes the same reference value and position as the left column page, so the strip and
         * the columns choose matching colours.
         */
        @Override
        public void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, final int position) {
            if (holder instanceof PbLeftCcViewHolder)
            {
                String pzxqj = "0";
                if(getPZPosition()>=0 && getPZPosition()<getItemCount()) {
                    PbStockRecord dataBean = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(dataBean, 307);
                }
                ((PbLeftCcViewHolder)holder).updatePZPosition(getPZPosition(), pzxqj);
                ((PbLeftCcViewHolder)holder).bind((PbStockRecord) getItem(position), position);
            }

        }
    }

    /**
     * Right holding-strip mirror of PbLeftCcViewHolder. The lower/higher colours follow
     * PbRightViewHold, and the indicator rules are the same.
     */
    static class PbRightCcViewHolder extends PbCommonViewHolder {
        PbLinearlayout moveLayout;
        PbThemeView line_bottom;
        View indicatorView;

        public PbRightCcViewHolder(View itemView) {
            super(itemView);

            moveLayout = (PbLinearlayout) itemView.findViewById(R.id.id_cc_layout);

            line_bottom = itemView.findViewById(R.id.id_line);
            line_bottom.setBgColor("c_22_5");
            indicatorView = itemView.findViewById(R.id.pb_qq_tlist_indicator);
        }

        int mPZPosition = 0;
        String mPzXQJ;
        public void updatePZPosition(int position, String pzXQJ)
        {
            mPZPosition = position;
            mPzXQJ = pzXQJ;
        }
        public void bind(PbStockRecord dataBean, int position) {
            if (dataBean == null) {
                return;
            }
            if (dataBean.OptionRecord==null) {
                return;
            }

            PbStockRecord contractRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(contractRecord, dataBean.OptionRecord.StockMarket, dataBean.OptionRecord.StockCode, 0);

            String sQuanLi = PbViewTools.getStringByFieldID(dataBean, 307, contractRecord);
            if(TextUtils.isEmpty(sQuanLi))
            {
                sQuanLi = "--";
            }else{
                if(PbDataTools.isStockGZQiQuan(dataBean.MarketID, dataBean.GroupFlag)) {
                    sQuanLi = PbSTD.subZeroAndDot(sQuanLi);
                }
            }

            // A lower value gets c_4_10 and a higher one c_4_9, the same direction as the right
            // columns.
            try {
                float fXQJ = Float.parseFloat(mPzXQJ);//平值行权价
                float fQuanli = Float.parseFloat(sQuanLi);//权利

                if (fXQJ == fQuanli) {
                    moveLayout.setPbBgColor("c_4_11");
                }
                else if(fQuanli<fXQJ)
                {
                    moveLayout.setPbBgColor("c_4_10");
                }
                else
                {
                    moveLayout.setPbBgColor("c_4_9");
                }
            } catch (Exception e) {
                if (mPZPosition == position)
                {
                    moveLayout.setPbBgColor("c_4_11");
                }
                else if(position<mPZPosition)
                {
                    moveLayout.setPbBgColor("c_4_10");
                }
                else
                {
                    moveLayout.setPbBgColor("c_4_9");
                }
            }

            // Same indicator rule as the left strip: hidden for Integer.MAX_VALUE, otherwise
            // coloured by the sign of cctag.
            int cctag = QQHqUtils.checkTradeChicang(dataBean.OptionRecord);
            if (Integer.MAX_VALUE == cctag)
            {
                indicatorView.setVisibility(View.GONE);
            }
            else
            {
                indicatorView.setVisibility(View.VISIBLE);
                if(cctag<0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color3);
                }
                else if(cctag==0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color1_grey);
                }
                else if(cctag>0)
                {
                    indicatorView.setBackgroundResource(R.color.pb_color2);
                }

            }

            line_bottom.setBgColor("c_22_5");
        }
    }

    /**
     * Page adapter for the right holding strip. It builds PbRightCcViewHolder from the indicator
     * layout and uses the "right" adapter type string.
     */
    public static class PbRightCCPageAdapter extends PbTScrollTableAdadperImpl.PbTBaseScrollTableAdater {
        PbCommonViewHolder.onItemCommonClickListener mClickListener;
        public  PbRightCCPageAdapter(PbTScrollTableAdadperImpl scrollTableAdapter, Context context, RecyclerView recyclerView, PbCommonViewHolder.onItemCommonClickListener listener)
        {
            super(scrollTableAdapter, context, recyclerView);
            mAdapterType = "right";
            mClickListener = listener;
        };

        @Override
        public PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflate.inflate(R.layout.pb_tlist_cc_indicate_view, parent, false);
            return new PbRightCcViewHolder(itemView);
        }

        /**
         * Same reference-value step as the other pages. A missing or out-of-range reference row
         * leaves "0".
         */
        @Override
        public void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, final int position) {
            if (holder instanceof PbRightCcViewHolder)
            {
                String pzxqj = "0";
                if(getPZPosition()>=0 && getPZPosition()<getItemCount()) {
                    PbStockRecord dataBean = (PbStockRecord) getItem(getPZPosition());
                    pzxqj = PbViewTools.getStringByFieldID(dataBean, 307);
                }
                ((PbRightCcViewHolder)holder).updatePZPosition(getPZPosition(), pzxqj);
                ((PbRightCcViewHolder)holder).bind((PbStockRecord) getItem(position), position);
            }

        }
    }

}
