/*
 * Shows a bottom-anchored dialog for picking a security: input typed on custom digit and letter
 * keyboards runs a local search over a code list taken from global data, and picking a row hands
 * its market and code to a listener before the dialog closes. All setup happens in the
 * constructor: layout, window size, view lookup, search data, list adapters and theme colours.
 * Picked search results are kept as a history list, loaded from a small binary file at setup,
 * written back after each pick and deleted when the user confirms clearing. A text watcher on the
 * input reruns the search on every change, and an empty input switches the dialog back to the
 * history list.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.rzrq.PbRzSearchResultInter;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzTradeSearchAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRzSearchBottomDialog extends Dialog implements View.OnClickListener {

    private View mRootView; // 主界面布局文件
    /**
     * Set by a click on a result or history row and read by dismissDialog. Nothing in this class
     * sets it back to null, so it keeps its value after the dialog is dismissed.
     */
    private PbCodeInfo mCodeInfo;
    private Context mContext;

    private EditText mChooseOption; //输入框
    /**
     * History rows, newest first. historyAdapter holds this same list, so a change here shows once
     * the adapter is notified.
     */
    private ArrayList<PbStockSearchDataItem> mHistorySearchList;
    /**
     * Cleared and refilled by doSearch, up to MAX_COUNT_SEARCH_RESULT rows. resultAdapter holds
     * this same list, so a click position indexes it directly.
     */
    private ArrayList<PbStockSearchDataItem> mSearchResultList;
    /**
     * Full list that doSearch searches, fetched for login type "0". It may be null, which doSearch
     * checks for.
     */
    private ArrayList<PbStockSearchDataItem> mSearchStockList;
    private ListView historyListView;
    private ListView resultListView;
    private PbRzTradeSearchAdapter historyAdapter;
    private PbRzTradeSearchAdapter resultAdapter;
    /**
     * Both keyboards are made on first use and then reused. Each sends its key presses to
     * searchItemsOnClick.
     */
    private PbStockDigitKeyBoard mKeyDigitboard;
    private PbStockZMKeyBoard mKeyZmBorad;
    public final static int MAX_COUNT_SEARCH_RESULT = 100;
    private PbRzSearchResultInter searResultListener;
    /**
     * File name used for every history read, write and delete through PbFileService.
     */
    public static final String FILENAME_ZQ_SEARCH_HISTORY = "pb_rz_searchhistory.dat";
    private View clearHistoryIma;
    private View closeDialogIma;
    private View clearSearIma;
    private TextView historyTv;
    private TextView resultTv;
    private View historyTip;
    private View resultTip;
    private View searRe;

    /**
     * Everything is built here, so the views, lists and adapters exist before show() is called.
     */
    public PbRzSearchBottomDialog(Context context, int style) {
        super(context, style);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mRootView = View.inflate(context, R.layout.pb_jy_rz_bottom_dialog, null);
        setContentView(mRootView);
        // Window height is the screen height minus 100dp minus the status bar. For example, a
        // 2000px screen at density 3 with a 75px status bar gives 2000 - 300 - 75 = 1625px.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.getScreenSize(context).heightPixels - PbViewTools.dip2px(context, 100) - SizeUtils.getStatusBarHeight(context));
        getWindow().setGravity(Gravity.BOTTOM);
        // Back and outside touches do nothing. Inside this class the dialog closes through
        // dismissDialog, from the close control or a row pick.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Must run before setViewsColor, which uses searRe and would fail if the views had not
        // been found yet.
        initView();
        setViewsColor();
    }

    private void initView() {
        if (mRootView == null) {
            return;
        }
        searRe = mRootView.findViewById(R.id.pb_jy_rz_search_board);
        mChooseOption = mRootView.findViewById(R.id.pb_jy_rz_sear_choose);
        closeDialogIma = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_cancel_tv);
        clearSearIma = mRootView.findViewById(R.id.pb_jy_rz_sear_clear_ima);
        historyTip = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_history_re);
        historyTv = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_history_tv);
        clearHistoryIma = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_deal_ima);
        resultTip = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_sear_result_re);
        resultTv = mRootView.findViewById(R.id.pb_jy_rz_sear_dialog_result_tv);

        historyListView = mRootView.findViewById(R.id.pb_jy_rz_fast_search_history);
        resultListView = mRootView.findViewById(R.id.pb_jy_rz_fast_search_result);

        // These three controls send their clicks to onClick at the end of the class.
        closeDialogIma.setOnClickListener(this);
        clearSearIma.setOnClickListener(this);
        clearHistoryIma.setOnClickListener(this);

        // Runs last because the search view setup needs mChooseOption, both list views and both
        // tip views to be already assigned.
        initSearchDataAndView();
    }

    public void reShow() {
        show();
    }

    /**
     * Applies theme colours by their ids through PbThemeManager: a rounded background on the
     * search box, hint and text colours on the input and labels, and backgrounds on both lists.
     */
    public void setViewsColor() {
        searRe.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_2", "c_4_2"));
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_sear_choose, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_sear_choose, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_sear_dialog_cancel_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_sear_dialog_history_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_sear_dialog_result_tv, "c_1_29");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_fast_search_history, "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mRootView, R.id.pb_jy_rz_fast_search_result, "c_2_10");
    }

    /**
     * Data must come first, because initSearchListView builds the adapters on the list objects
     * that initSearchData creates.
     */
    public void initSearchDataAndView() {
        initSearchData();
        initSearchView();
    }

    /**
     * 初始化数据
     */
    private void initSearchData() {

        mSearchStockList = new ArrayList<PbStockSearchDataItem>();
        // Replaces the empty list made on the line above with whatever global data returns for
        // login type "0".
        mSearchStockList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0");

        mSearchResultList = new ArrayList<PbStockSearchDataItem>();
        // Fills mHistorySearchList before the history adapter is built on that same reference.
        initHistorySearchResultFromFile();
    }

    /**
     * 初始化搜索view
     */
    private void initSearchView() {

        // When the finger lifts, the input's type is set to TYPE_NULL and the system keyboard is
        // hidden, so only the custom keyboard appears. Returning false lets the EditText still
        // handle the touch itself, for focus and cursor.
        mChooseOption.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mChooseOption.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mChooseOption);

                    if (mKeyDigitboard == null) {
                        mKeyDigitboard = new PbStockDigitKeyBoard(mContext, searchItemsOnClick, mChooseOption);
                    } else {
                        // Reuses the existing digit keyboard and rebinds it to the input.
                        mKeyDigitboard.ResetKeyboard(mChooseOption);
                    }

                    mKeyDigitboard.setOutsideTouchable(false);
                    mKeyDigitboard.setFocusable(false);
                    // Both custom keyboards are popups anchored at the bottom of the
                    // popwindow_line view.
                    mKeyDigitboard.showAtLocation((View) mRootView.findViewById(R.id.pb_jy_rz_sear_popwindow_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Refreshes the result list if the input has text, and the history list
                    // otherwise.
                    if (mChooseOption.getText().length() > 0) {
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (historyAdapter != null) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return false;
            }
        });

        // The same EditText is passed as both watcher arguments.
        mChooseOption.addTextChangedListener(new OptionTextWatcher(mChooseOption, mChooseOption));
        initSearchListView();
    }

    private void initSearchListView() {
        // Looks the views up again if the list views are missing.
        if (resultListView == null || historyListView == null) {
            initView();
        }
        // Built on the same list that doSearch fills. doSearch also passes the list to the adapter
        // through setDatas.
        resultAdapter = new PbRzTradeSearchAdapter(mContext.getApplicationContext(), mSearchResultList, false, true);
        resultListView.setAdapter(resultAdapter);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PbStockSearchDataItem mSelectItem = mSearchResultList.get(position);

                // Records the pick first, so the history file is written before the dialog closes.
                addToHistory(mSelectItem);

                PbCodeInfo tmInfo = new PbCodeInfo(mSelectItem.market, mSelectItem.code);
                mCodeInfo = tmInfo;
                // Hides the custom keyboards. dismissDialog then reports mCodeInfo to the
                // listener.
                closeSearchKeyboard();

                dismissDialog();

            }
        });

        // Any touch on the list hides the custom keyboards. Returning false lets scrolling and
        // item clicks go on as usual.
        resultListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSearchKeyboard();
                return false;
            }
        });

        // 历史
        historyAdapter = new PbRzTradeSearchAdapter(mContext.getApplicationContext(), mHistorySearchList, false, false);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A history pick does not go through addToHistory, so the history order and the
                // file stay as they are.
                PbStockSearchDataItem mSelectItem = mHistorySearchList.get(position);
                if (mSelectItem != null) {
                    PbCodeInfo tmInfo = new PbCodeInfo(mSelectItem.market, mSelectItem.code);
                    mCodeInfo = tmInfo;
                }
                closeSearchKeyboard();
                dismissDialog();

            }
        });

        historyListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                closeSearchKeyboard();
                return false;
            }
        });
        // The dialog opens showing the history header and hiding the result header.
        historyTip.setVisibility(View.VISIBLE);
        resultTip.setVisibility(View.GONE);
    }

    /**
     * Hides the system soft keyboard from the input's window, but only when the input method
     * manager reports it is active.
     */
    private void hideSoftInputMethod(EditText ed) {

        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Either keyboard may still be null if it was never opened, hence the separate checks.
     */
    private void closeSearchKeyboard() {
        if (mKeyDigitboard != null)
            mKeyDigitboard.dismiss();
        if (mKeyZmBorad != null)
            mKeyZmBorad.dismiss();
    }

    private int getColor(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    /**
     * One handler serves both custom keyboards and branches on the pressed view's id. Most keys
     * append their label to the input, which fires the text watcher and reruns the search.
     */
    private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1 || id == R.id.btn_digit_2
                    || id == R.id.btn_digit_3 || id == R.id.btn_digit_4 || id == R.id.btn_digit_5
                    || id == R.id.btn_digit_6 || id == R.id.btn_digit_7 || id == R.id.btn_digit_8
                    || id == R.id.btn_digit_9) {
                String temp = ((TextView) v).getText().toString();
                // An empty input takes the key text as it is; otherwise the text is appended. For
                // example, "60" followed by "1" becomes "601", and the prefix key "600" on an
                // empty input gives "600" in one press.
                if (mChooseOption.getText().length() == 0) {
                    mChooseOption.setText(temp);
                } else if (temp != null) {
                    String optionCode = mChooseOption.getText().toString() + temp;
                    mChooseOption.setText(optionCode);
                }
            } else if (id == R.id.btn_digit_600 || id == R.id.btn_digit_601 || id == R.id.btn_digit_000
                    || id == R.id.btn_digit_002 || id == R.id.btn_digit_300) {
                String temp = ((Button) v).getText().toString();
                if (mChooseOption.getText().length() == 0) {
                    mChooseOption.setText(temp);
                } else if (temp != null) {
                    String optionCode = mChooseOption.getText().toString() + temp;
                    mChooseOption.setText(optionCode);
                }
            } else if (id == R.id.btn_digit_confirm) {
                // Confirm only hides the keyboard; the typed text and the current results stay.
                mKeyDigitboard.dismiss();
            } else if (id == R.id.btn_digit_back) {
                // 退格键不做处理
            } else if (id == R.id.btn_digit_ABC) {
                // Switches to letters: the digit board is hidden, then the letter board is shown
                // at the same anchor, created on first use.
                mKeyDigitboard.dismiss();
                if (mKeyZmBorad == null) {
                    mKeyZmBorad = new PbStockZMKeyBoard(mContext,
                            searchItemsOnClick, mChooseOption, false);
                    mKeyZmBorad.setOutsideTouchable(false);
                    mKeyZmBorad.setFocusable(false);
                    mKeyZmBorad.showAtLocation((View) mRootView.findViewById(R.id.pb_jy_rz_sear_popwindow_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    mKeyZmBorad.ResetKeyboard(mChooseOption);
                    mKeyZmBorad.setOutsideTouchable(false);
                    mKeyZmBorad.setFocusable(false);
                    mKeyZmBorad.showAtLocation((View) mRootView.findViewById(R.id.pb_jy_rz_sear_popwindow_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (id == R.id.btn_digit_clear) {
                // Clearing the input fires the watcher with empty text, which shows the history
                // again.
                if (mChooseOption.getText().length() > 0) {
                    mChooseOption.setText("");
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                String temp = ((Button) v).getText().toString();
                if (mChooseOption.getText().length() == 0) {
                    mChooseOption.setText(temp);
                } else if (temp != null) {
                    String optionCode = mChooseOption.getText().toString() + temp;
                    mChooseOption.setText(optionCode);
                }
            } else if (id == R.id.btn_zm_space) {
                // The space key appends whatever label the button carries, using the same rule as
                // letters.
                String temp = ((Button) v).getText().toString();
                if (mChooseOption.getText().length() == 0) {
                    mChooseOption.setText(temp);
                } else if (temp != null) {
                    String optionCode = mChooseOption.getText().toString() + temp;
                    mChooseOption.setText(optionCode);
                }
            } else if (id == R.id.btn_zm_123) {
                // Switches back to digits, mirroring the ABC branch.
                mKeyZmBorad.dismiss();
                if (mKeyDigitboard == null) {
                    mKeyDigitboard = new PbStockDigitKeyBoard(mContext,
                            searchItemsOnClick, mChooseOption);
                    mKeyDigitboard.setOutsideTouchable(false);
                    mKeyDigitboard.setFocusable(false);
                    mKeyDigitboard.showAtLocation((View) mRootView.findViewById(R.id.pb_jy_rz_sear_popwindow_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    mKeyDigitboard.ResetKeyboard(mChooseOption);
                    mKeyDigitboard.setOutsideTouchable(false);
                    mKeyDigitboard.setFocusable(false);
                    mKeyDigitboard.showAtLocation((View) mRootView.findViewById(R.id.pb_jy_rz_sear_popwindow_line), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if (id == R.id.btn_zm_confirm) {
                mKeyZmBorad.dismiss();
            }
        }

    };

    public void showDialog() {
        show();
    }

    /**
     * Focuses the input and puts the cursor after the last character.
     */
    public void setFocus(){
        if (mChooseOption != null){
            mChooseOption.requestFocus();
            mChooseOption.setSelection(mChooseOption.getText().length());
        }
    }

    /**
     * Reports the picked code only when both a listener and a code are set. It then empties the
     * input, which triggers an empty search and switches back to history, closes the keyboards and
     * dismisses the dialog.
     */
    public void dismissDialog() {
        if (searResultListener != null && mCodeInfo != null) {
            searResultListener.searchResult(mCodeInfo);
        }
        mChooseOption.setText("");
        closeSearchKeyboard();
        dismiss();
    }

    /**
     * File layout: a 2-byte item count, then for each item a market short, length-prefixed code,
     * extcode and name, and a groupFlag short. For example, an item with a 6-byte code, 6-byte
     * extcode and 4-byte name takes 2+2+6+2+6+2+4+2 = 26 bytes, so a one-item file is 28 bytes.
     * Returns -1 if the read fails and 0 otherwise.
     */
    private int initHistorySearchResultFromFile() {
        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }
        // Clears the list first so a reload does not stack duplicates on earlier entries.
        mHistorySearchList.clear();

        PbFileService fileService = new PbFileService(mContext.getApplicationContext());
        int nFileSize = fileService.getFileSize(FILENAME_ZQ_SEARCH_HISTORY);
        int nLen = 0;
        // The buffer is one byte larger than the reported file size.
        byte[] buffer = new byte[nFileSize + 1];
        nLen = fileService.readFile(FILENAME_ZQ_SEARCH_HISTORY, buffer);
        // On a failed read the history stays empty.
        if (nLen == -1) {
            return -1;
        }

        int offset = 0;
        int nItemCount = PbByteBuffer.getShort(buffer, offset);
        offset += 2;

        for (int i = 0; i < nItemCount; i++) {
            int nMarket = PbByteBuffer.getShort(buffer, offset);
            offset += 2;

            int nCodeLen = PbByteBuffer.getShort(buffer, offset);
            offset += 2;
            byte[] tmp = new byte[nCodeLen];
            PbByteBuffer.getBytes(buffer, offset, tmp, 0, nCodeLen);
            // Strings are decoded as UTF-8.
            String strCode = PbEncodingUtils.getString(tmp, "UTF-8");
            offset += nCodeLen;

            int nExtCodeLen = PbByteBuffer.getShort(buffer, offset);
            offset += 2;
            tmp = new byte[nExtCodeLen];
            PbByteBuffer.getBytes(buffer, offset, tmp, 0, nExtCodeLen);
            String strExtCode = PbEncodingUtils.getString(tmp, "UTF-8");
            offset += nExtCodeLen;

            int nNameLen = PbByteBuffer.getShort(buffer, offset);
            offset += 2;
            tmp = new byte[nNameLen];
            PbByteBuffer.getBytes(buffer, offset, tmp, 0, nNameLen);
            String strName = PbEncodingUtils.getString(tmp, "UTF-8");
            offset += nNameLen;

            int nGroupFlag = PbByteBuffer.getShort(buffer, offset);
            offset += 2;

            PbStockSearchDataItem item = new PbStockSearchDataItem();
            item.market = (short) nMarket;
            item.code = strCode;
            item.extcode = strExtCode;
            item.name = strName;
            item.groupFlag = (short) nGroupFlag;

            // Only items that pass isStockZQ are kept. Skipped entries are also left out the next
            // time the file is saved.
            if (PbDataTools.isStockZQ(item.market, item.groupFlag))
                mHistorySearchList.add(item);
        }
        return 0;
    }

    /**
     * Scans for an entry with the same market and a case-insensitively equal code. A new item is
     * inserted at the front; an existing one stays where it is. Either way the file is rewritten.
     */
    public void addToHistory(PbStockSearchDataItem item) {
        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }

        int i = 0;
        for (; i < mHistorySearchList.size(); i++) {
            if (!(item.code.equalsIgnoreCase(mHistorySearchList.get(i).code) && item.market ==
                    mHistorySearchList.get(i).market)) {
                continue;
            } else {
                break;
            }

        }

        // Reached when the scan above found no match. The item then goes in
        // at index 0, newest first.
        if (i >= mHistorySearchList.size()) {
            if (mHistorySearchList.size() > 0)
                mHistorySearchList.add(0, item);
            else
                mHistorySearchList.add(item);
        }
        // Runs even when the item was already present, so the file always matches the in-memory
        // list after this call.
        saveHistorySearchResultToFile();
    }

    /**
     * A negative size from getFileSize is taken to mean there is nothing to delete.
     */
    private void clearHistorySearchResultFromFile() {
        PbFileService fileService = new PbFileService(mContext.getApplicationContext());
        int nFileSize = fileService.getFileSize(FILENAME_ZQ_SEARCH_HISTORY);
        if (nFileSize < 0) {
            return;
        }
        fileService.deleteFile(FILENAME_ZQ_SEARCH_HISTORY);
    }

    /**
     * Writes the layout that initHistorySearchResultFromFile reads. Strings are encoded with
     * String.getBytes() with no charset given, so the platform default charset is used.
     */
    private void saveHistorySearchResultToFile() {
        final int HISTORY_ITEM_LEN = 100;
        // Allows 100 bytes per item plus 2 for the count. For example, 3 items give 302 bytes, of
        // which only the first offset bytes are saved.
        byte[] buffer = new byte[mHistorySearchList.size() * HISTORY_ITEM_LEN + 2];

        int offset = 0;
        PbByteBuffer.putShort(buffer, offset, (short) mHistorySearchList.size());
        offset += 2;

        for (int i = 0; i < mHistorySearchList.size(); i++) {
            PbStockSearchDataItem item = mHistorySearchList.get(i);
            if (item == null) {
                continue;
            }

            //市场
            PbByteBuffer.putShort(buffer, offset, item.market);
            offset += 2;

            //标的代码
            byte[] tmp = item.code.getBytes();
            int nLen = tmp.length;
            PbByteBuffer.putShort(buffer, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(buffer, offset, tmp, 0, nLen);
            offset += nLen;

            //扩展代码
            tmp = item.extcode.getBytes();
            nLen = tmp.length;
            PbByteBuffer.putShort(buffer, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(buffer, offset, tmp, 0, nLen);
            offset += nLen;

            //标的简称
            tmp = item.name.getBytes();
            nLen = tmp.length;
            PbByteBuffer.putShort(buffer, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(buffer, offset, tmp, 0, nLen);
            offset += nLen;

            //标的GroupFlag
            PbByteBuffer.putShort(buffer, offset, item.groupFlag);
            offset += 2;
        }

        PbFileService fileService = new PbFileService(mContext.getApplicationContext());
        try {
            // Failures are only logged, so the in-memory history stays as it is even if the write
            // fails.
            fileService.saveToFile(FILENAME_ZQ_SEARCH_HISTORY, buffer, offset);
            PbLog.i("PbRzBottomDialog", "saveHistorySearchResultToFile Success!");
        } catch (Exception e) {
            PbLog.e("PbRzBottomDialog", "saveHistorySearchResultToFile Error!");
        }
    }

    /**
     * The first input character picks the rule. A letter matches code or extcode by
     * case-insensitive prefix or suffix, then jianpin by case-insensitive substring. A digit
     * matches code by exact-case prefix or suffix. Anything else matches by substring of the name.
     * For example, "01" matches a code "601001" by suffix, and "ab" matches a code "XAB" by
     * suffix. Collection stops at MAX_COUNT_SEARCH_RESULT.
     */
    private void doSearch(String strInputCode) {
        mSearchResultList.clear();
        // Empty input: results stay cleared, and the history list and header are shown again only
        // if the history has entries.
        if (strInputCode.length() == 0) {
            if (mHistorySearchList.size() > 0) {
                historyListView.setVisibility(View.VISIBLE);
                historyTip.setVisibility(View.VISIBLE);
                resultTip.setVisibility(View.GONE);
                resultAdapter.notifyDataSetChanged();
            }
            resultAdapter.notifyDataSetChanged();
            return;
        }
        resultTip.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
        historyTip.setVisibility(View.GONE);

        // With no source list the result header is visible but no rows are added.
        if (mSearchStockList == null)
            return;

        for (int i = 0; i < mSearchStockList.size(); i++) {
            PbStockSearchDataItem item = mSearchStockList.get(i);

            // Each item is tested in turn: code first, then extcode, then jianpin, and the first
            // match adds it once and moves on.
            char firstChar = strInputCode.charAt(0);
            if ((firstChar >= 'a' && firstChar <= 'z')
                    || (firstChar >= 'A' && firstChar <= 'Z')) {
                // 第一个是字母，判断是否以输入字母开始或结束
                String strLocCode = item.code;
                if (strLocCode.toUpperCase().startsWith(
                        strInputCode.toUpperCase())
                        || strLocCode.toUpperCase().endsWith(strInputCode.toUpperCase())) {
                    mSearchResultList.add(item);
                    if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                        break;
                    continue;
                }
                strLocCode = item.extcode;
                if (strLocCode.toUpperCase().startsWith(
                        strInputCode.toUpperCase())
                        || strLocCode.toUpperCase().endsWith(strInputCode.toUpperCase())) {
                    mSearchResultList.add(item);
                    if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                        break;
                    continue;
                }
                String jianpinStr = item.jianpin;
                if (jianpinStr.toUpperCase().contains(
                        strInputCode.toUpperCase())) {
                    mSearchResultList.add(item);
                    if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                        break;
                    else
                        continue;
                }

            } else if (firstChar >= '0' && firstChar <= '9') {
                // 第一个是字数字，判断是否以输入数字开始或结束
                String strLocCode = item.code;

                if (strLocCode.startsWith(strInputCode)
                        || strLocCode.endsWith(strInputCode)) {
                    mSearchResultList.add(item);
                    if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                        break;
                    else
                        continue;
                }
            } else {
                // 第一个是汉字，判断名称中是否包含此汉字
                String strLocName = item.name;
                if (strLocName.contains(strInputCode)) {
                    mSearchResultList.add(item);
                    if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                        break;
                    else
                        continue;
                }
            }
            if (mSearchResultList.size() >= MAX_COUNT_SEARCH_RESULT)
                break;
        }

        // Passes the refilled list to the adapter so the new rows show.
        if (resultAdapter != null)
            resultAdapter.setDatas(mSearchResultList);

    }

    /**
     * Only onTextChanged acts, running a fresh search on every edit, including edits made by
     * setText from the keyboards and clear actions.
     */
    class OptionTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        private String preString;

        public OptionTextWatcher(EditText mEditText, TextView mTextView) {
            super();
            this.mEditText = mEditText;
            this.mTextView = mTextView;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The clear-input control shows only while the input has text.
            if (s.length() > 0) {
                clearSearIma.setVisibility(View.VISIBLE);
            } else {
                clearSearIma.setVisibility(View.GONE);
            }

            // Reads the whole current text from the EditText and searches for it.
            String strInputCode = mEditText.getText().toString();
            doSearch(strInputCode);
        }

    }

    /**
     * Asks for confirmation first. Confirming empties the history list, refreshes its adapter and
     * deletes the file; cancelling does nothing.
     */
    private void clearHistorySearch() {

        new PbAlertDialog(mContext).builder().setMsg(mContext.getResources().getString(R.string.IDS_QingChuSouSuoJiLu))
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setPositiveButton(mContext.getResources().getString(R.string.IDS_QueRenQingChu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHistorySearchList == null)
                            return;

                        mHistorySearchList.clear();
                        historyAdapter.notifyDataSetChanged();
                        clearHistorySearchResultFromFile();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.IDS_QuXiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    public void setSearListener(PbRzSearchResultInter searResultListener) {
        this.searResultListener = searResultListener;
    }

    /**
     * Puts the contract ID into the input. The text watcher then runs a search for it.
     */
    public void setCodeInfo(PbCodeInfo codeInfo) {
        mChooseOption.setText(codeInfo.ContractID);
    }

    /**
     * Handles the close, clear-input and clear-history controls registered in initView. Closing
     * goes through dismissDialog, so a code picked earlier is still reported.
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        int id = v.getId();

        if (id == mChooseOption.getId()) {

        } else if (id == closeDialogIma.getId()) {
            dismissDialog();
        } else if (id == clearSearIma.getId()) {
            // Emptying the input makes the watcher run an empty search, which switches back to
            // history.
            mChooseOption.setText("");
        } else if (id == clearHistoryIma.getId()) {
            clearHistorySearch();
        }

    }
}
