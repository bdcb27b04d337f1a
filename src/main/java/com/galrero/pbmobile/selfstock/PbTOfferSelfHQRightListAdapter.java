/*
 * Adapter that binds each watch-list entry to one list row, pairing a fixed left head (name and
 * code) with a horizontally scrolling strip of quote columns. updateNewTitle builds the ordered
 * list of column field IDs, getView fetches fresh quote data per row from PbHQDataManager and
 * fills the columns in that order, and findAlarm fills a key set that decides which names get an
 * alert icon. On the self-stock pages each row's scroll view is registered with the fragment, and
 * tapping a row copies the whole list into global state before opening the detail page.
 */
package com.galrero.pbmobile.selfstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.hq.adapter.PbBaseHQAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shares datas with the caller by reference, so getCount and getItem read whatever the list holds
 * at bind time.
 */
public class PbTOfferSelfHQRightListAdapter extends PbBaseHQAdapter {
    /**
     * Overwritten by the constructor argument.
     */
    private int mScreenItemNum = 5;

    private Context context;
    private LayoutInflater mInflater;

    private ArrayList<PbNameTableItem> datas;

    public ArrayList<PbNameTableItem> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<PbNameTableItem> datas) {
        this.datas = datas;
    }

    private ArrayList<Integer> mTitleSettingFieldIDlist;
    /**
     * Ordered column settings; only refreshed from PbNewSelfDataManager on self pages, so
     * elsewhere it stays null and the row shows no columns.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    /**
     * Number of quote columns; when zero, getView returns rows without name, code or column text.
     */
    private int mTitleSettingListSize;
    private int mTPosition;
    private Drawable mAlertDrawable;
    /**
     * Drawn after the code when the row's flag is 1, while mZLHYDrawable_Ci is drawn when it is 2.
     */
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    private PbStockRecord aStockData;

    private PbSelfStockFragment pbSelfFragment;

    private Activity mActivity;

    private int mHQPage;

    /**
     * Cached child views of one inflated row, stored as the row's tag so a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        LinearLayout LL_RIGHT;
        LinearLayout LL_HEAD;
        LinearLayout llayout_title;
        View line_item;
        PbAutoScaleTextView FIELD_HQ_NAME;
        PbAutoScaleTextView FIELD_QH_CODE;
        PbObserverCHScrollView hscrollView;
    }


    /**
     * One instance per bound row, holding the position it was created with; getView makes new ones
     * on every bind so a recycled row never opens a stale position.
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int position, ViewHolder viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {

            // 如果快速点击就不吊起新界面
            if (!PbBaseFragment.isFastClick()) {
                // Stops here when PbBaseFragment.isFastClick() reports false, so a repeated tap
                // does not stack pages.
                return;
            }
            // The head, the column strip and the title area all open the same detail page.
            if (view == mViewHolder.llayout_title || view == mViewHolder.LL_RIGHT || view == mViewHolder.LL_HEAD) {
                mViewHolder.llayout_title.setPressed(true);
                mViewHolder.llayout_title.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(mPosition));

                // Gives up when needShowRegisterPage reports true for this page ID.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) return;

                PbNameTableItem stItem = datas.get(mPosition);
                // Option markets are skipped when the option config says quotes do not support
                // them.
                if (PbDataTools.isStockQiQuan(stItem.MarketID) && !PbStockOptionConfigBean.getInstance().isHQSupportGPQQ())
                    return;

                // An entry with market 0 is not opened.
                if (stItem.MarketID == 0) return;

                // The detail page gets the whole list plus stockindex, so the global array is
                // replaced first to keep that index pointing at this item.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(datas);
                Intent it = new Intent();
                it.putExtra("market", stItem.MarketID);
                it.putExtra("code", stItem.ContractID);
                it.putExtra("groupflag", stItem.GroupFlag);
                it.putExtra("stockindex", mPosition);
                PbUICommand cmd = new PbUICommand(801001, mActivity, it,
                        false);
                PbUIManager.getInstance().execUICommand(cmd);
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PbLog.d("pbQiHuoFragment", "unRegHandler");
            }
            // Returns false so the touch is not consumed and clicks still fire.
            return false;
        }
    }

    /**
     * Rebuilds the column field IDs; call it before getView whenever the title settings change,
     * since the row column count is fixed when a row is inflated.
     */
    public void updateNewTitle() {
        //更新titlesetting
        if (isSelfPage()) {
            mTitleSettingArray_DZ = PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ();
        }

        // Reset first so a null or empty setting list leaves zero columns rather than the old
        // ones.
        mTitleSettingFieldIDlist = new ArrayList<>();
        mTitleSettingListSize = 0;
        //从titlesetting中获取要显示的列的field  id
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
            for (PbMyTitleSetting mDefaultszTitleSetting : mTitleSettingArray_DZ) {
                // Each setting id must be a numeric string; otherwise parseInt throws
                // NumberFormatException.
                mTitleSettingFieldIDlist.add(Integer.parseInt(mDefaultszTitleSetting.id));
            }
            mTitleSettingListSize = mTitleSettingFieldIDlist.size();
        }
    }

    /**
     * The inflater is built from activity, not context, and updateNewTitle runs before any row is
     * created so the column count is ready.
     */
    public PbTOfferSelfHQRightListAdapter(Context context, PbSelfStockFragment fragment, ArrayList<PbNameTableItem> items, boolean bSelfStock, int screenItemNum, int hqPage, Activity activity) {
        super(context);
        this.context = context;
        mActivity = activity;
        datas = items;
        mHQPage = hqPage;
        mScreenItemNum = screenItemNum;
        pbSelfFragment = fragment;

        mInflater = LayoutInflater.from(activity);
        updateNewTitle();

        mAlertDrawable = this.context.getResources().getDrawable(R.drawable.alarm_iocn);
        // Bounds must be set before the drawable is used in an ImageSpan, or the icon has no size
        // to draw at.
        mAlertDrawable.setBounds(0, 0, mAlertDrawable.getIntrinsicWidth(), mAlertDrawable.getIntrinsicHeight());

        mZLHYDrawable = this.context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());

        mZLHYDrawable_Ci = this.context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());

    }

    @Override
    public int getCount() {
        if (datas == null) return 0;

        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        if (datas == null) return null;

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and given mTitleSettingListSize column views; a recycled row reuses
     * them, so rows made before a column change keep the old count.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView;
        ViewHolder viewHolder;
        if (view == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_hq_stock_right_listview_item, null);
                viewHolder.LL_RIGHT = (LinearLayout) convertView.findViewById(R.id.hv_item);
                viewHolder.LL_HEAD = (LinearLayout) convertView.findViewById(R.id.nameLayout);
                viewHolder.llayout_title = (LinearLayout) convertView.findViewById(R.id.ll_right);
                viewHolder.line_item = convertView.findViewById(R.id.line_item);
                viewHolder.FIELD_HQ_NAME = (PbAutoScaleTextView) convertView.findViewById(R.id.item1);
                viewHolder.FIELD_QH_CODE = (PbAutoScaleTextView) convertView.findViewById(R.id.item1_code);
                PbObserverCHScrollView hsv = (PbObserverCHScrollView) convertView.findViewById(R.id.item_scroll);
                // Only on self pages does the fragment get the scroll view, letting it keep all
                // rows' strips scrolled together.
                if (pbSelfFragment != null && isSelfPage()) {
                    pbSelfFragment.addHViews(hsv);
                    hsv.setHScrollListener(pbSelfFragment);
                }
                viewHolder.hscrollView = hsv;

                // Each column gets getRightItemWidthPx wide and is centred.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getRightItemWidthPx(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                addTextViewToViewHolder(0, mTitleSettingListSize, viewHolder.LL_RIGHT, params);
                convertView.setTag(viewHolder);
            }
        } else {
            convertView = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        PbNameTableItem stItem  =  (PbNameTableItem)getItem(position);
        if(stItem == null) return null;
        // Fresh records each bind; the base-info record is only filled for non-option items and
        // stays empty otherwise.
        PbStockRecord aStockData = new PbStockRecord();
        PbStockRecord aStockOptionData = new PbStockRecord();
        PbStockBaseInfoRecord  aStockBaseInfoData= new PbStockBaseInfoRecord();
        // For all three option kinds the option's quote comes first, then the underlying quote
        // named in OptionRecord with group flag 0; without OptionRecord the underlying data is
        // null.
        if (PbDataTools.isStockQiQuan(stItem.MarketID)
                || PbDataTools.isStockQHQiQuan(stItem.MarketID, stItem.GroupFlag) || PbDataTools.isStockGZQiQuan(stItem.MarketID, stItem.GroupFlag)) {
            PbHQDataManager.getInstance().getHQData(aStockData, stItem.MarketID, stItem.ContractID, stItem.GroupFlag);
            if (aStockData.OptionRecord != null) {
                PbHQDataManager.getInstance().getHQData(aStockOptionData, aStockData.OptionRecord.StockMarket,
                                                        aStockData.OptionRecord.StockCode, 0);
            } else {
                aStockOptionData = null;
            }
        }
        else {
            PbHQDataManager.getInstance().getHQData(aStockData, stItem.MarketID, stItem.ContractID, stItem.GroupFlag);
            PbHQDataManager.getInstance().getStockBaseInfo(aStockBaseInfoData, stItem.MarketID, stItem.ContractID);
            aStockOptionData = null;
        }
        //名称
        //代码
        String hqName =  stItem.ContractName;
        // Default code text comes from field ID 10 of the quote record.
        String hqCode = PbViewTools.getStringByFieldID(aStockData, 10);
        String subhq_code = "";

        //行情的ExchContractID为空,自选取自选库的ExchContractID
        if(TextUtils.isEmpty(aStockData.ExchContractID) && !TextUtils.isEmpty(stItem.ExchContractID)) {
            aStockData.ExchContractID = stItem.ExchContractID;
        }

        //判断是否是期权交易
        boolean bOption = (PbDataTools.isStockGZQiQuan(stItem.MarketID, stItem.GroupFlag) || PbDataTools.isStockQHQiQuan(stItem.MarketID, stItem.GroupFlag) || PbDataTools.isStockQiQuan(stItem.MarketID)) ? true : false;
        if(bOption){
            hqName = stItem.ContractName;
            hqCode = PbViewTools.getStringByFieldID(aStockData, 10);
            //期权分割名城和代码
            ArrayList<String> getHQStrArray = new ArrayList<>();
            // For options, when the name splits in two the first part becomes the shown name and
            // the second replaces the code.
            if(PbDataTools.separateStringByGouGuorCP(hqName,getHQStrArray)){
                hqName = getHQStrArray.get(0);
                hqCode = getHQStrArray.get(1);
            }
        }
        else{
            // For STOCK_TL items a two-part split of the contract name gives the name and a
            // sub-code shown in place of the code; any other split count keeps the full name.
            if( PbDataTools.getStockAttr(PbSTD.IntToString(stItem.MarketID), stItem.ContractID) == PbHQDefine.STOCK_ATTR.STOCK_TL ){
                ArrayList<String> getHQStrArray_tl = new ArrayList<>();
                if(PbDataTools.tlStockSeparateString(stItem.ContractName, getHQStrArray_tl)&& getHQStrArray_tl.size() == 2){
                    hqName = getHQStrArray_tl.get(0);
                    subhq_code = getHQStrArray_tl.get(1);
                }
            }
        }

        // Runs on every bind, so font sizes and head sizes follow the current settings even on
        // recycled rows.
        adaptationForElder(convertView,viewHolder);

        viewHolder.LL_HEAD.setOnClickListener(new clickListener(position,viewHolder));
        viewHolder.LL_RIGHT.setOnClickListener(new clickListener(position,viewHolder));

        // Click listeners are set before this return, so a row with no columns is still clickable.
        if(mTitleSettingListSize <= 0) return convertView;

        // The alert marker is a placeholder text covered by an image span; for name "ABC" the text
        // is "ABC [yj]", start is 3 + 1 = 4 and end is 8, so the icon covers "[yj]" after the
        // space.
        if(itemhasAlarm(stItem)){
            String numberText = hqName + " "+ "[yj]";
            SpannableString spanString = new SpannableString(numberText);

            int start = hqName.length() + 1;
            int end = numberText.length();
            ImageSpan span = new ImageSpan(mAlertDrawable, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.FIELD_HQ_NAME.setText(spanString);
        }
        else{
            viewHolder.FIELD_HQ_NAME.setText(hqName);
        }

        // A sub-code from the STOCK_TL split wins over the flag icons.
        if(!TextUtils.isEmpty(subhq_code)){
            viewHolder.FIELD_QH_CODE.setText(subhq_code);
        }else{
            int zhlyflag = PbDataTools.getStockZhlyFlag(stItem.MarketID, stItem.ContractID, stItem.GroupFlag);
            if(zhlyflag == 1){
                // Same layout as the alert case: code "IF" gives "IF [main]", with the icon
                // spanning 3 to 9.
                String numberText = hqCode + " "+ "[main]";
                SpannableString spanString = new SpannableString(numberText);

                int start = hqCode.length() + 1;
                int end = numberText.length();
                ImageSpan span = new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE);
                spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.FIELD_QH_CODE.setText(spanString);
            }
            else if(zhlyflag == 2){
                String numberText = hqCode + " "+ "[main]";
                SpannableString spanString = new SpannableString(numberText);

                int start = hqCode.length() + 1;
                int end = numberText.length();
                ImageSpan span = new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE);
                spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.FIELD_QH_CODE.setText(spanString);
            }
            else {
                viewHolder.FIELD_QH_CODE.setText(hqCode);
            }

        }

        // The strip's child i is filled with field ID i, which relies on the strip holding exactly
        // one view per column in setting order, as built at inflation.
        for (int i = 0; i < viewHolder.LL_RIGHT.getChildCount(); i++) {
            View child = viewHolder.LL_RIGHT.getChildAt(i);
            if (child instanceof TextView) {
                setFieldValue((TextView)child,mTitleSettingFieldIDlist.get(i),aStockData,aStockOptionData,aStockBaseInfoData,convertView);
            }
        }

        // Asks the fragment to sort on every bound row while isZXUPDOWN is false.
        if(!pbSelfFragment.isZXUPDOWN)
            pbSelfFragment.requestOptionalSorting();

        // Background picked by position, so recycled rows take the style of their new position.
        convertView.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(position));
        viewHolder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));

        // Options and STOCK_TL sub-codes use the name colour; plain codes use the c_1_19 colour.
        if(bOption) {
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        }
        else if(!TextUtils.isEmpty(subhq_code)){
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        }
        else {
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        }

        return convertView;
    }

    /**
     * Sets the head width and height and gives the column strip the same height so the two halves
     * of a row line up.
     */
    private void adaptationForElder(View convertView,ViewHolder viewHolder){
        //调整名称、代码字体大小
        setNameSize(viewHolder.FIELD_HQ_NAME);
        setCodeSize(viewHolder.FIELD_QH_CODE);

        //调整列表item项内左边内容的长度
        ViewGroup.LayoutParams params_item = viewHolder.LL_HEAD.getLayoutParams();
        params_item.width = getHeadItemWidthPx();
        params_item.height = getHeadItemHeightPx();
        viewHolder.LL_HEAD.setLayoutParams(params_item);

        //调整listview滚动部分的高度
        ViewGroup.LayoutParams params_right = viewHolder.LL_RIGHT.getLayoutParams();
        params_right.height = getHeadItemHeightPx();
        viewHolder.LL_RIGHT.setLayoutParams(params_right);

        refreshTextViewToViewHolder(viewHolder.LL_RIGHT);


    }


    private boolean isSelfPage(){
        return (mHQPage == 803000 || mHQPage == 803002);
    }

    /**
     * Keys are market ID joined to contract ID as text; market 1 with contract "600000" gives
     * "1600000". Values are not read here.
     */
    HashMap<String, String> alarms = new HashMap<>();

    /**
     * Replaces the whole alert set from list; entries that are null or not PbCodeInfo are skipped,
     * and the redraw then updates every visible name.
     */
    public void findAlarm(List<Object> list) {
        alarms.clear();
        for (Object stock : list) {
            if (stock != null && stock instanceof PbCodeInfo) {
                alarms.put(((PbCodeInfo) stock).MarketID + ((PbCodeInfo) stock).ContractID, ((PbCodeInfo) stock).ContractID);
            }
        }
        PbTOfferSelfHQRightListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Builds the key the same way findAlarm does, so the two must change together.
     */
    private boolean itemhasAlarm(PbNameTableItem stTitleSetting){
        return alarms.containsKey(stTitleSetting.MarketID + stTitleSetting.ContractID);
    }
}
