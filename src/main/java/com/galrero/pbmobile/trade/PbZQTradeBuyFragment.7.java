package com.galrero.pbmobile.trade;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.util.ArrayList;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    protected char mMMLB;
    protected boolean mIsBuyOrSellView = true;
    protected RadioGroup mRzRqBuyChoose;
    protected RadioGroup mRzRqSellChoose;

    protected View mView;
    private EditText mEditTradePrice;
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private EditText mEditSJProtePrice;
    private PbQQCodePriceKeyBoard mPriceKeyboad_XJ;

    private EditText mEditTradeAmount;
    private PbZqOrderCountKeyBoard mAmountKeyboad;

    private ArrayList<PbStockSearchDataItem> mSearchStockList;
    private ArrayList<PbStockSearchDataItem> mHistorySearchList;
    private ArrayList<PbStockSearchDataItem> mSearchResultList;
    private ListView mListView_history;

    private PbZQTradeSearchAdapter mListAdapter_history;
    private PbZQTradeSearchAdapter mListAdapter_result;
    private TextView mTVHistoryTitle;       // 搜索历史

    private int mSellWTPriceMode = -1;            // 默认卖委托基准
    private boolean mbIsChaoYiUse = false;          // 默认是否超越盘口

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView tv) {
            mEditText = editText;
            mTextView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is kept at the end after every change, and an empty field clears the
            // linked TextView; every caller shown passes null for it.
            int nLen = mEditText.getText().length();
            mEditText.setSelection(nLen);
            if (nLen == 0 && mTextView != null) {
                mTextView.setText("");
                return;
            }
        }
    };

    /**
     * 从文件读取搜索历史
     */
    private int initHistorySearchResultFromFile() {
        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<>();
        }
        mHistorySearchList.clear();

        PbFileService fs = new PbFileService(mActivity.getApplicationContext());
        // One spare byte beyond the file size; the size comes from getFileSize and the read result
        // is checked only for -1.
        byte[] data = new byte[fs.getFileSize("pb_zq_searchhistory.dat") + 1];
        if (fs.readFile("pb_zq_searchhistory.dat", data) == -1) {
            // Even when the read fails, the list still ends with a null entry, because other
            // methods treat the last element as a tail and skip it.
            mHistorySearchList.add(null);
            return -1;
        }

        // Layout: short count, then per record a short market, three length-prefixed UTF-8 strings
        // (code, extcode, name) and a short groupFlag.
        int offset = 0;
        short nCount = PbByteBuffer.getShort(data, offset);
        offset += 2;

        for (int i = 0; i < nCount; i++) {
            short market = PbByteBuffer.getShort(data, offset);
            offset += 2;

            short nCodeLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] codearray = new byte[nCodeLen];
            PbByteBuffer.getBytes(data, offset, codearray, 0, codearray.length);
            String code = PbEncodingUtils.getString(codearray, "UTF-8");
            offset += nCodeLen;

            short nExtCodeLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] extarray = new byte[nExtCodeLen];
            PbByteBuffer.getBytes(data, offset, extarray, 0, extarray.length);
            String extcode = PbEncodingUtils.getString(extarray, "UTF-8");
            offset += nExtCodeLen;

            short nNameLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] namearray = new byte[nNameLen];
            PbByteBuffer.getBytes(data, offset, namearray, 0, namearray.length);
            String name = PbEncodingUtils.getString(namearray, "UTF-8");
            offset += nNameLen;

            short nGroudFlag = PbByteBuffer.getShort(data, offset);
            offset += 2;

            PbStockSearchDataItem item = new PbStockSearchDataItem();
            item.market = market;
            item.code = code;
            item.extcode = extcode;
            item.name = name;
            item.groupFlag = nGroudFlag;

            // Records that are not ZQ are dropped, so the list can hold fewer items than the
            // stored count.
            if (PbDataTools.isStockZQ(item.market, item.groupFlag)) {
                mHistorySearchList.add(item);
            }
        }

        // Trailing null entry; loops that stop at size() - 1 rely on it.
        mHistorySearchList.add(null);
        return 0;
    }

    /**
     * 将搜索到的结果放到历史纪录里
     *
     */
    public void addToHistory(PbStockSearchDataItem searchItem) {
        int iHisMarket, iSearchMarket;
        String strHisCode, strSearchCode;

        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }
        // Stops at size() - 1 so the trailing entry is never compared.
        for (int i = 0; i < mHistorySearchList.size() - 1; i++) {
            iHisMarket = mHistorySearchList.get(i).market;
            strHisCode = mHistorySearchList.get(i).code;

            iSearchMarket = searchItem.market;
            strSearchCode = searchItem.code;

            // A stock already in history is matched on market plus code, ignoring case; it is not
            // added again or moved, and the file is rewritten as it stands.
            if (strSearchCode.equalsIgnoreCase(strHisCode) && iSearchMarket == iHisMarket) {
                saveHistorySearchResultToFile();
                return;
            }
        }

        // New items go to the front, so the trailing entry stays last; the list has no size cap.
        if (mHistorySearchList.size() > 0) {
            mHistorySearchList.add(0, searchItem);
        } else {
            mHistorySearchList.add(searchItem);
            // An empty list gets its trailing null here so the size() - 1 rules still hold.
            mHistorySearchList.add(null);
        }
        saveHistorySearchResultToFile();
    }

    /**
     * 清除搜索历史纪录
     */
    private void clearHistorySearchResultFromFile() {
        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        int nFileSize = fileService.getFileSize("pb_zq_searchhistory.dat");
        // A negative size means there is no file, so there is nothing to delete.
        if (nFileSize < 0) {
            return;
        }

        fileService.deleteFile("pb_zq_searchhistory.dat");
    }

    /**
     * 将搜索记录保存至文件
     */
    private void saveHistorySearchResultToFile() {
        int nLen = 0;
        int nRecordMaxSize = 100;
        // The trailing entry is not counted or written.
        int nCount = mHistorySearchList.size() - 1;
        // Each record has 100 bytes of room: 8 bytes of shorts plus code, extcode and name. For
        // example, code "600000", an empty extcode and a 3-byte name take 2+2+6+2+0+2+3+2 = 19
        // bytes.
        byte[] data = new byte[2 + nRecordMaxSize * nCount];

        int offset = 0;
        PbByteBuffer.putShort(data, offset, (short) nCount);
        offset += 2;

        for (int i = 0; i < nCount; i++) {
            PbStockSearchDataItem item = mHistorySearchList.get(i);
            if (item == null) {
                continue;
            }

            PbByteBuffer.putShort(data, offset, item.market);
            offset += 2;

            byte[] temp = item.code.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            temp = item.extcode.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            temp = item.name.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            PbByteBuffer.putShort(data, offset, item.groupFlag);
            offset += 2;
        }

        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        try {
            // Only the first offset bytes are written, not the whole sized buffer.
            fileService.saveToFile("pb_zq_searchhistory.dat", data, offset);
            PbLog.i("SearchActivity", "saveHistorySearchResultToFile Success!");
        } catch (Exception e) {
            PbLog.e("SearchActivity", "saveHistorySearchResultToFile Error!");
        }
    }

    /**
     * 搜索：根据输入的字段，匹配到证券
     *
     */
    private void doSearch(String szStr) {
        // Results are cleared first, so an empty query leaves only history on screen.
        mSearchResultList.clear();

        if (szStr.length() == 0) {
            if (mHistorySearchList.size() > 0) {
                mListView_history.setVisibility(View.VISIBLE);
                mTVHistoryTitle.setVisibility(View.VISIBLE);
                mListAdapter_result.notifyDataSetChanged();
            }
            mListAdapter_result.notifyDataSetChanged();
            return;
        }

        mListView_history.setVisibility(View.GONE);
        mTVHistoryTitle.setVisibility(View.GONE);

        String code;
        if (mSearchStockList == null) {
            return;
        }
        for (int i = 0; i < mSearchStockList.size(); i++) {
            PbStockSearchDataItem item = mSearchStockList.get(i);

            // The first character picks the match rule: a letter matches code or extcode as a
            // case-insensitive prefix or suffix, then jianpin as a substring; a digit matches code
            // as a case-sensitive prefix or suffix; anything else matches name as a substring.
            char firstChar = szStr.charAt(0);
            if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
                code = item.code;
                if (code.toUpperCase().startsWith(szStr.toUpperCase()) || code.toUpperCase().endsWith(szStr.toUpperCase())) {
                    mSearchResultList.add(item);
                } else {
                    String extcode = item.extcode;
                    if (extcode.toUpperCase().startsWith(szStr.toUpperCase()) || extcode.toUpperCase().endsWith(szStr.toUpperCase())) {
                        mSearchResultList.add(item);
                    } else {
                        if (item.jianpin.toUpperCase().contains(szStr.toUpperCase())) {
                            mSearchResultList.add(item);
                        }
                    }
                }
            } else if (firstChar >= '0' && firstChar <= '9') {
                code = item.code;
                if (code.startsWith(szStr) || code.endsWith(szStr)) {
                    mSearchResultList.add(item);
                }
            } else {
                if (item.name.contains(szStr)) {
                    mSearchResultList.add(item);
                }
            }

            // At most 100 results are collected, in list order.
            if (mSearchResultList.size() >= 100) {
                break;
            }
        }
        mListAdapter_result.notifyDataSetChanged();
    }

    /**
     * 清空搜索历史
     */
    private void clearHistorySearch() {
        new PbAlertDialog(mActivity).builder().
                setMsg(mActivity.getResources().getString(R.string.IDS_QingChuSouSuoJiLu)).
                setCancelable(true).
                setCanceledOnTouchOutside(false).
                setPositiveButton(mActivity.getResources().getString(R.string.IDS_QueRenQingChu), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHistorySearchList == null) {
                            return;
                        }
                        mHistorySearchList.clear();

                        // After clearing, a blank item takes the place of the trailing entry, so
                        // addToHistory and saving still skip the last element.
                        PbStockSearchDataItem item = new PbStockSearchDataItem();
                        item.market = 0;
                        item.code = "";
                        item.name = "";
                        mHistorySearchList.add(item);

                        mListAdapter_history.notifyDataSetChanged();

                        // Memory is reset before the file is deleted; a later addToHistory writes
                        // the file again.
                        clearHistorySearchResultFromFile();
                    }
                }).setNegativeButton(mActivity.getResources().getString(R.string.IDS_QuXiao), new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /*=========================================START股票委托=========================================*/

    /**
     * 初始化买卖选择显示（买入，卖出，融资买入，融券卖出）
     */
    protected void initBuySellBtnView() {
        if (isRZRQAccount()) {
            // The account type sets the default mMMLB, and it must be set before the choice views
            // are shown.
            mMMLB = 'g';
        } else {
            //初始化交易账户，普通账户（默认买）
            mMMLB = '0';
        }

        mIsBuyOrSellView = true;

        mRzRqBuyChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);

        if (isRZRQAccount()) {
            mRzRqBuyChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setVisibility(View.GONE);
            mRzRqBuyChoose.setOnCheckedChangeListener(this);
        } else {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.GONE);
        }
    }

    /**
     * 返回当前是否融资融券
     */
    protected boolean isRZRQAccount() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // A null login type counts as an ordinary account; only "5" (any case) means margin
        // trading.
        if (user.getLoginType() == null) {
            return false;
        } else if (user.getLoginType().equalsIgnoreCase("5")) {
            // 判断当前账户是否融资融券
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化委托价格、保护价和委托数量的键盘监听
     */
    private void initCodeKeyBoard() {
        //监听委托价格
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));

        //监听委托价格
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // TYPE_NULL together with hiding the soft keyboard leaves the custom popup
                    // keyboard as the only input for this field.
                    mEditTradePrice.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradePrice);

                    // The keyboard is built once and then rebound to the field with ResetKeyboard.
                    if (mPriceKeyboad == null) {
                        mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick, mEditTradePrice);
                        mPriceKeyboad.hideToolBar();
                    } else {
                        mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                    }

                    if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
                        // setChaoYiBtn always clears mbIsChaoYiUse, so the flag is saved and put
                        // back to keep the user's choice across keyboard openings.
                        boolean b = mbIsChaoYiUse;
                        setChaoYiBtn(mSellWTPriceMode);
                        mbIsChaoYiUse = b;
                    }
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.setChaoYi(true);
                    mPriceKeyboad.showAtLocation(mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                // Returning false lets the EditText handle the touch as well, for focus and the
                // cursor.
                return false;
            }
        });

        //监听保护价
        mEditSJProtePrice.addTextChangedListener(new TradeTextWatcher(mEditSJProtePrice, null));

        //监听保护价
        mEditSJProtePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditSJProtePrice.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditSJProtePrice);

                    if (mPriceKeyboad_XJ == null) {
                        mPriceKeyboad_XJ = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick_XJ, mEditSJProtePrice);
                        mPriceKeyboad_XJ.hideToolBar();
                    } else {
                        mPriceKeyboad_XJ.ResetKeyboard(mEditSJProtePrice);
                    }

                    // The protection-price keyboard has the quick-price and ChaoYi options turned
                    // off, unlike the order-price keyboard.
                    mPriceKeyboad_XJ.setKJPriceEnable(false);
                    mPriceKeyboad_XJ.setChaoYiEnable(false);
                    mPriceKeyboad_XJ.setOutsideTouchable(true);
                    mPriceKeyboad_XJ.setFocusable(false);
                    mPriceKeyboad_XJ.setChaoYi(false);
                    mPriceKeyboad_XJ.showAtLocation(mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });

        //监听委托数量
        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));

        //监听委托数量
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(InputType.TYPE_NULL);

                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbZqOrderCountKeyBoard(mActivity, itemsOnClick, mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation(mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘，不显示
     */
    private void hideSoftInputMethod(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden only when the input method reports itself active.
        boolean isOpen = inputMethodManager.isActive();

        if (isOpen) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置超越盘口的按钮
     *
     * @param sellWTPriceMode 设置默认卖委托基准
     */
    private void setChaoYiBtn(int sellWTPriceMode) {
        // Modes 0 to 2 enable the ChaoYi button; any other value, including the initial -1,
        // disables it.
        mSellWTPriceMode = sellWTPriceMode;

        if (mPriceKeyboad != null) {
            if (sellWTPriceMode >= 0 && sellWTPriceMode <= 2) {
                mPriceKeyboad.setChaoYiEnable(true);
            } else {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }

        // Always reset here; callers that need to keep the flag must restore it after this call.
        mbIsChaoYiUse = false;
    }

    private void setInitPriceAndVolume() {
        //恢复默认 是否打开超越盘口
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
        // The saved mode is used directly as an index into sKjbjTypesSH, so it must stay inside
        // that array's range.
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);

        //恢复默认 报卖价格
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);

        //恢复默认 报卖委托量
        updateDefaultAddReduceAmountView();
        // The stored preferences are read first, so the price and amount views show the user's
        // defaults.
        updateDefaultEditTradeAmountView();
    }
    /*=========================================END股票委托=========================================*/

}
