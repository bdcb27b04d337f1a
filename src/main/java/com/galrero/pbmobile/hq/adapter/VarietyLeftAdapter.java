/*
 * Builds the fixed left column of a two-part quote list, where each row shows a contract name with
 * a code or second name part beneath it. The constructor loads column settings only for page mode
 * 11, turns their ids into integers and prepares two badge drawables with their bounds set.
 * getView inflates or reuses a row and uses a view tag to keep its text sizes in step with the
 * big-font setting. It then fills the text and theme colours. Tapping the name block notifies the
 * optional LeftClickListener, copies the whole list into the shared current-stock array and runs
 * UI command 801001 with the market, code, group flag and row index.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.PbRelatedVarietyActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class VarietyLeftAdapter extends PbBaseHQAdapter {
    /**
     * Child views of one row, found once at inflate time and stored as the row view's default tag
     * so a reused row skips findViewById.
     */
    public static class ViewHolder {
        PbAutoScaleTextView FIELD_HQ_NAME;
        PbAutoScaleTextView FIELD_QH_CODE;
        LinearLayout LL_HEAD;
        View line_item;
    }

    private Context context;
    /**
     * Optional callback told the tapped position on each accepted click, before the register check
     * can stop navigation.
     */
    private LeftClickListener mListener;

    public void setmListener(LeftClickListener mListener) {
        this.mListener = mListener;
    }

    private PbOnHScrollListener scrollListener;
    /**
     * Held by reference; the same list feeds getView and is copied into the global stock array on
     * click.
     */
    private ArrayList<PbNameTableItem> nameDatas;
    //列表形式
    private int mHQPage;

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray;
    private int mTitleSettingListSize = 0;   // 列表中header个数
    /**
     * Integer forms of the settings' id strings, in setting order; its size becomes
     * mTitleSettingListSize.
     */
    private ArrayList<Integer> mTitleSettingFieldIDList;
    /**
     * Badge drawn after the code when the contract's flag is 1; mZLHYDrawable_Ci is used for flag
     * 2.
     */
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    public VarietyLeftAdapter(Context context, PbOnHScrollListener scrollListener, ArrayList<PbNameTableItem> nameDatas, int hqPage, Activity activity) {
        super(context);
        this.context = context;
        this.scrollListener = scrollListener;
        this.nameDatas = nameDatas;
        this.mHQPage = hqPage;
        mActivity = activity;

        mInflater = LayoutInflater.from(activity);

        // Only page mode 11 loads column settings. For any other mode the array stays null and the
        // size stays 0, so getView returns each row right after wiring its click listener, before
        // any text is set.
        if (mHQPage == 11) {
            mTitleSettingArray = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        }

        mTitleSettingFieldIDList = new ArrayList<>();

        if (mTitleSettingArray != null && mTitleSettingArray.size() > 0) {
            for (PbMyTitleSetting setting : mTitleSettingArray) {
                // Integer.parseInt throws NumberFormatException for an id that is not a decimal
                // integer, which fails construction.
                mTitleSettingFieldIDList.add(Integer.parseInt(setting.id));
            }
            mTitleSettingListSize = mTitleSettingFieldIDList.size();
        }

        mScreenSize = PbViewTools.getScreenSize(context);

        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        // ImageSpan sizes its image from the drawable's bounds, which start at zero, so each badge
        // gets its intrinsic size here.
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());
        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows.
        if (nameDatas == null) {
            return 0;
        }

        return nameDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (nameDatas == null) {
            return null;
        }
        return nameDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_left_layout, null);

                holder.LL_HEAD = (LinearLayout) convertView.findViewById(R.id.nameLayout);
                holder.FIELD_HQ_NAME = (PbAutoScaleTextView) convertView.findViewById(R.id.item1);
                holder.FIELD_QH_CODE = (PbAutoScaleTextView) convertView.findViewById(R.id.item1_code);
                holder.line_item = (View) convertView.findViewById(R.id.line_item);

                // The name block's width is set once at inflate time; a reused row keeps it.
                int left_width = getHeadItemWidthPx();
                ViewGroup.LayoutParams lp = holder.LL_HEAD.getLayoutParams();
                lp.width = left_width;
                holder.LL_HEAD.setLayoutParams(lp);

                setNameSize(holder.FIELD_HQ_NAME);
                setCodeSize(holder.FIELD_QH_CODE);

                convertView.setTag(holder);
                // Records the font mode the sizes were set for under the nameLayout id key, so a
                // later bind can detect a change.
                convertView.setTag(R.id.nameLayout, isBigFont());
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns null only when nameDatas is null; an out-of-range position makes get
        // throw instead.
        PbNameTableItem model = (PbNameTableItem) getItem(position);
        if (model == null) {
            return null;
        }

        String item1 = model.ContractName;         //合约名称
        String item2 = model.ContractID;
        String item2_ext = model.ExchContractID;

        // When present, the exchange's own contract id replaces the internal one on the code line.
        if (!TextUtils.isEmpty(item2_ext)) {
            item2 = item2_ext;
        }

        String tlStockFirstAddtionString = "";
        // For STOCK_TL stocks the name is split. Only when the split succeeds with exactly two
        // parts does the first part become the name and the second replace the code line, with
        // name sizing and name colours.
        if (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(model.MarketID), model.ContractID)) {
            ArrayList<String> stockName = new ArrayList<>();
            if (PbDataTools.tlStockSeparateString(model.ContractName, stockName)) {
                if (stockName.size() == 2) {
                    item1 = stockName.get(0);
                    tlStockFirstAddtionString = stockName.get(1);
                }
            }
        }

        // The Boolean tag is unboxed, so values are compared and a reused row is resized only when
        // the big-font setting differs from its last sizing.
        Boolean isBigFontTag = (Boolean) convertView.getTag(R.id.nameLayout);
        if (isBigFontTag != isBigFont()) {
            PbLog.d("listView getItem refresh isBigFont=" + isBigFont() + ",isBigFontTag=" + isBigFontTag);
            setNameSize(holder.FIELD_HQ_NAME);
            if (!TextUtils.isEmpty(tlStockFirstAddtionString)) {
                setNameSize(holder.FIELD_QH_CODE);
            } else {
                setCodeSize(holder.FIELD_QH_CODE);
            }
            convertView.setTag(R.id.nameLayout, isBigFont());
        }

        // A new listener on every bind, because a reused view may show a different position each
        // time.
        holder.LL_HEAD.setOnClickListener(new clickListener(position, holder));

        if (mTitleSettingListSize <= 0) {
            return convertView;
        }

        // Mode 13 hides the code line and wraps names at width 12. Names of 7 to 11 chars wrap,
        // and names over 12 chars also drop to text size 12. Names of 6 or fewer chars, or exactly
        // 12, leave the text unchanged here.
        if (mHQPage == 13) {
            holder.FIELD_QH_CODE.setVisibility(View.GONE);
            if (model.ContractName.length() > 6 && model.ContractName.length() < 12) {
                holder.FIELD_HQ_NAME.setSingleLine(false);
                holder.FIELD_HQ_NAME.setText(toMultiLine(model.ContractName, 12));
            }
            if (model.ContractName.length() > 12) {
                holder.FIELD_HQ_NAME.setSingleLine(false);
                holder.FIELD_HQ_NAME.setText(toMultiLine(model.ContractName,12));
                holder.FIELD_HQ_NAME.setTextSize(12);
            }
        } else {
            holder.FIELD_HQ_NAME.setText(item1);
            if (!TextUtils.isEmpty(tlStockFirstAddtionString)) {
                holder.FIELD_QH_CODE.setText(tlStockFirstAddtionString);
                setNameSize(holder.FIELD_QH_CODE);
            } else {
                setCodeSize(holder.FIELD_QH_CODE);
                // The flag picks the badge: values 1 and 2 draw different images, and any other
                // value shows the plain code.
                int zhlyFlag = PbDataTools.getStockZhlyFlag(model.MarketID, model.ContractID, model.GroupFlag);
                if ( zhlyFlag == 1) {
                    // The span covers the six characters after the space. For code "ab" the text
                    // is "ab [main]" and indices 3 to 9 are drawn as the badge image.
                    SpannableString span = new SpannableString(item2 + " [main]");
                    span.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE), item2.length()+1, item2.length()+7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.FIELD_QH_CODE.setText(span);
                } else if ( zhlyFlag == 2) {
                    SpannableString span = new SpannableString(item2 + " [main]");
                    span.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE), item2.length()+1, item2.length()+7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.FIELD_QH_CODE.setText(span);
                } else {
                    holder.FIELD_QH_CODE.setText(item2);
                }
            }
        }

        // Contracts in the self-selected list get name colour c_21_13; all others get c_1_18.
        boolean isSelf = PbNewSelfDataManager.getInstance().isExistInSelf(model.ContractID, model.MarketID);
        if (isSelf) {
            holder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
        } else {
            holder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        }

        // A two-part TL second line follows the name colour, while a code line always uses c_1_19.
        if (!TextUtils.isEmpty(tlStockFirstAddtionString)) {
            if (isSelf) {
                holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
            } else {
                holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
            }
        } else {
            holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        }

        // Colours are set on every bind so a theme change also reaches reused rows.
        holder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        return convertView;
    }


    /**
     * Appends a newline each time the running width reaches lineWordCount. Chars below 0xff count
     * 1 and all others count 2, so a 2-wide char at count 11 reaches 13 and still gives one break.
     * For example, eight CJK chars at width 12 give six chars, a newline, then two. A trailing
     * newline is added when the last char lands on or past the limit.
     */
    private String toMultiLine(String item1,int lineWordCount){
        char[] chars = item1.toCharArray();
        StringBuffer sb = new StringBuffer();
        int nameCount = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if(c < 0xff){
                nameCount += 1;
            }else {
                nameCount += 2;
            }
            sb.append(c);
            if(nameCount >= lineWordCount){
                sb.append("\n");
                nameCount = 0;
            }
        }
        return sb.toString();
    }

    /**
     * Holds the position and holder captured at bind time; onClick acts only when the clicked view
     * is that holder's name block.
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int position, ViewHolder viewHolder){
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Continues only when isFastClick returns true; otherwise the click is dropped before
            // the listener is told.
            if (!PbBaseFragment.isFastClick()) {
                return;
            }
            if (v == mViewHolder.LL_HEAD) {
                if (mListener != null) {
                    mListener.leftClicked(mPosition);
                }
                // The listener has already been notified, so it hears the tap even when the
                // register page for command 801001 blocks navigation.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
                    return;

                PbNameTableItem baseData = nameDatas.get(mPosition);

                // Replaces the shared current-stock array with every row, and stockindex marks
                // which entry was tapped.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(nameDatas);

                Intent it = new Intent();
                it.putExtra("market", baseData.MarketID);
                it.putExtra("code", baseData.ContractID);
                it.putExtra("groupflag",baseData.GroupFlag);
                it.putExtra("stockindex", mPosition);
                PbUICommand cmd = new PbUICommand(801001, mActivity, it, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch down unregisters the activity's handler and touch up registers it again, which
            // requires scrollListener to be a PbRelatedVarietyActivity. Returning false lets the
            // touch continue to click handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (scrollListener != null && scrollListener instanceof AbsListView.OnScrollListener) {
                        ((PbRelatedVarietyActivity) scrollListener).unRegHandler();
                    }
                    PbLog.d("pbQiHuoFragment","unRegHandler");
                    break;
                case MotionEvent.ACTION_UP:
                    if (scrollListener != null&& scrollListener instanceof AbsListView.OnScrollListener) {
                        ((PbRelatedVarietyActivity) scrollListener).regHandler();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Lets the owner learn which row's name block was tapped.
     */
    public   interface LeftClickListener{
        void leftClicked(int line);
    }
}
