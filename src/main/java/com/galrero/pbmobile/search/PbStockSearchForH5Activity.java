/*
 * Runs a contract search screen: characters typed through two custom popup keyboards land in one
 * search box, and each change hands the text to PbNewSearchManager together with a candidate list
 * loaded once in initData. The manager reports matches through a listener, and the listener copies
 * them into the list the result adapter shows. Picking a row, or a pick relayed back from the
 * quick-search activity, returns a PbCodeInfo plus a can-trade flag to the caller with result code
 * 8888 and closes the screen. onPreCreated must read the intent extras, then run initData, then
 * initView, because each step uses state the one before it sets. A small binary file keeps the
 * search history, and an optional tab strip swaps quick-search fragments into a frame below the
 * search box.
 */
package com.galrero.pbmobile.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbNewStockDigitKeyBoard;
import com.galrero.pbmobile.hq.PbQHQQSelectAllFragment;
import com.galrero.pbmobile.hq.PbQHSelectAllFragment;
import com.galrero.pbmobile.hq.PbQQSelectAllFragment;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * Serves as the click listener for the cancel, clear-history and clear-text views, and as the
 * checked-change listener of the tab strip built in initRadiGroup.
 */
public class PbStockSearchForH5Activity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    public static final int MAX_COUNT_SEARCH_RESULT = 100;
    /**
     * Binary history file name used by the reader, the writer and the delete routine below, so all
     * three stay on the same file.
     */
    public static final String FILENAME_SEARCH_HISTORY = "pb_searchhistory.dat";
    private static final String TAG = "PbStockSearchForH5Activ";

    /**
     * Candidate entries fetched once in initData and passed to every doSearch call; it stays null
     * if that fetch is interrupted.
     */
    private ArrayList<PbStockSearchDataItem> mSearchSourceList;
    /**
     * The same instance backs mListAdapter_result, so new results are cleared and added in place
     * rather than assigned; row clicks index into it by position.
     */
    private ArrayList<PbStockSearchDataItem> mSearchResultList;
    private PbStockSearchAdapter mListAdapter_result;

    /**
     * After loading or adding, the list ends with a null sentinel, which is why the loops here
     * stop at size() - 1.
     */
    private ArrayList<PbStockSearchDataItem> mHistorySearchList;
    private PbStockSearchAdapter mListAdapter_history;

    // 搜索内容框
    private EditText mEditTextSearch;
    private ListView mListView_result;
    private ImageView mImgSearchClear;
    private View mImgBack;
    private PbNewStockDigitKeyBoard mKeyDigitboard; //数字键盘
    private PbNewQHStockZMKeyBoard mKeyZmBorad; //字母键盘

    /**
     * True only when the launch intent carries the extra whose value is its own key; it decides
     * whether quick search is started for a result.
     */
    private boolean mIsFromH5 = false;
    /**
     * A value of "0", compared case-insensitively, makes initData request the alternative
     * candidate set; null or empty counts as false.
     */
    private String mNeedTrade;

    private Context mContext;
    /**
     * Message code posted by delayShowKeyboard; mHandler answers it by opening the letter
     * keyboard.
     */
    private final static int SHOW_KEYBOARD = 54321;


    private RadioGroup mViewChange;
    private View mLlsearch;
    private PbQHQQSelectAllFragment mQHQQTradeSelectFrag;
    private PbQHSelectAllFragment mQHTradeSelectFrag;
    private PbQQSelectAllFragment mQQTradeSelectFrag;
    private FragmentManager fm;
    private View mQQsearchView;

    private RadioGroup mRadioGroup;
    private ArrayList<String> mScrollHead;
    private HorizontalScrollView mHScrollView;
    /**
     * Singleton set in initData; initView registers the result listener on it, so initData has to
     * run first.
     */
    private PbNewSearchManager mSearchManager;

    public PbStockSearchForH5Activity()
    {
        super();
    }

    /**
     * Order matters here: mNeedTrade is read before initData uses it, and initData sets
     * mSearchManager before initView calls setOnResultListener on it.
     */
    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_search_for_h5_activity);
        // Keeps the system keyboard closed on entry, because text comes from the popup keyboards
        // that onResume schedules.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;

        // The extra counts only when its value equals its own name; any other value or a missing
        // extra leaves mIsFromH5 false.
        String Key = getIntent().getStringExtra("MSG_H5_QH_QHQQ_SEARCH_KEY");
        if("MSG_H5_QH_QHQQ_SEARCH_KEY".equals(Key)) {
            mIsFromH5 = true;
        }
        mNeedTrade = getIntent().getStringExtra("MSG_HQ_QH_QHQQ_SERARCH_NEEDTRADE_KEY");
        initData();
        initView();
        initListView();
        initViewColors();
        Log.d(TAG, "onPreCreated: 搜索forH5");
    }

    /**
     * Applies theme colours to fixed views by palette id; it only reads resources and has no
     * effect on search state.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_fastsearch, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.include_search_head, "c_2_1");// actionbar背景色
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.edit_public_head_middle, "c_2_2");// actionbar正中间输入框背景
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.edit_public_head_middle, "c_1_11");// actionbar正中间输入框字体颜色
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.edit_public_head_middle, "c_1_11");// actionbar正中间输入框的提示语颜色
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_hq_search_tv_cancel, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_search_headscroll, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.divider, "c_3_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_history, "c_1_7");
    }


    /**
     * Loads the candidate list for the chosen mode; if the fetch is interrupted, only a stack
     * trace is printed and mSearchSourceList is left as it was.
     */
    private void initData()
    {
        mPagerId = 801003;

        try
        {
            mSearchManager = PbNewSearchManager.getInstance();
            boolean isQhQq;
            // isQhQq becomes true only for "0", e.g. "0" gives true while "1", null or "" give
            // false.
            if (!TextUtils.isEmpty(mNeedTrade)) {
                isQhQq = mNeedTrade.equalsIgnoreCase("0");
            } else {
                isQhQq = false;
            }
            mSearchSourceList = mSearchManager.getSearchCodeArrayForH5(isQhQq);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // Created after the try block so the result list and its adapter exist even when loading
        // the candidates failed.
        mSearchResultList = new ArrayList<PbStockSearchDataItem>();
    }

    /**
     * All of the activity's messages go through this handler: keyboard display, the quote data
     * check and system keyboard display.
     */
    PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message.getData creates an empty Bundle when none was set, so the empty
            // SHOW_KEYBOARD message still gets past this null check.
            Bundle bundle = msg.getData();
            if (bundle == null)
            {
                return;
            }
            // A message that preHandleMessage rejects is dropped before the switch, including the
            // local keyboard messages.
            if (!preHandleMessage(msg))
            {
                return;
            }
            int moduleID = bundle.getInt("moduleId");
            int reservId = bundle.getInt("reservId");
            int functionNo = bundle.getInt("functionNO");
            JSONObject jdata = (JSONObject) bundle.getSerializable("jData");

            switch (msg.what)
            {
                case SHOW_KEYBOARD:
                {
                    showZmKeyboard();
                }
                break;
                // Asks PbStartupDataQuery to re-check returned quote data, passing no payload.
                case 1000:
                {
                    PbStartupDataQuery.getInstance().checkHQDataReturn(null);
                }
                break;
                // Opens the system keyboard; this uses the class's own constant, unlike case 1000.
                case MLOCALMSG1:
                {
                    showSoftInputMethod(mEditTextSearch);
                }
                break;

                default:
                    break;
            }
        }
    };
    private static final int MLOCALMSG1 = 10001;
    /**
     * True while a quick-search fragment is shown; the history tab sets it back to false.
     */
    private boolean mIsQuickView = false;

    /**
     * Builds the tab strip in code: tab one is always the history tab, and a tab is added for each
     * supported quote type. widNum adds 1 per ordinary tab and 1.4 for the combined tab, so on a
     * 1080 px screen with all four tabs widNum is 4.4, wid_ is 245 and the combined tab is 343 px,
     * 1078 px in total.
     */
    private void initRadiGroup()
    {
        mHScrollView = (HorizontalScrollView) findViewById(R.id.pb_search_headscroll);
        mRadioGroup = new RadioGroup(this);
        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        mRadioGroup
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) this.getResources().getDimension(R.dimen.pb_hq_pixel101)));

        mScrollHead = new ArrayList<String>();
        mScrollHead.add(this.getResources().getString(R.string.IDS_SouSuoJiLu));
        double widNum = 1;
        if (PbGlobalData.getInstance().isHQSupport("6"))
        {
            mScrollHead.add(this.getResources().getString(R.string.IDS_Qqquicksearch));
            widNum += 1;
        }
        if (PbGlobalData.getInstance().isHQSupport("8"))
        {
            mScrollHead.add(this.getResources().getString(R.string.IDS_Qhquicksearch));
            widNum += 1;
        }
        // The combined tab needs type "8" support and at least one configured market, so it can
        // appear without the type "6" tab.
        if (PbGlobalData.getInstance().isHQSupport("8") && PbFuturesOptionConfigBean.getInstance().getMarketList().size() > 0)
        {
            mScrollHead.add(this.getResources().getString(R.string.IDS_QhQqquicksearch));
            widNum += 1.4;
        }

        double screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        final int wid_ = (int) (screenWidth / widNum);
        // Each RadioButton is followed by a 1 px divider View, so tab i sits at child index 2 * i;
        // onCheckedChanged depends on that layout.
        for (int i = 0; i < mScrollHead.size(); i++)
        {
            RadioButton tv1 = new RadioButton(this);
            String text = mScrollHead.get(i);
            tv1.setText(text);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.pb_xxh_font33));
            tv1.setGravity(Gravity.CENTER);
            // The button id is the tab's index, so checkedId in onCheckedChanged equals the
            // position in mScrollHead.
            tv1.setId(i);
            RadioGroup.LayoutParams params;
            int height_ = (int) this.getResources().getDimension(R.dimen.pb_hq_pixel101);
            // The wider width is chosen by comparing the label with the combined-tab string,
            // matching the extra 0.4 counted in widNum.
            if (this.getResources().getString(R.string.IDS_QhQqquicksearch).equals(text))
            {
                params = new RadioGroup.LayoutParams((int) (wid_ * 1.4), height_);
            }
            else
            {
                params = new RadioGroup.LayoutParams(wid_, height_);
            }
            // A transparent button drawable hides the radio circle so that only the label shows.
            tv1.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tv1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            mRadioGroup.addView(tv1, params);
            // Adds a click hook next to the group's checked-change listener; both run when a tab
            // is tapped.
            checkQuerying(tv1);

            View view = new View(this);
            RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            params1.topMargin = 5;
            params1.bottomMargin = 5;
            view.setLayoutParams(params1);
            view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_2"));
            mRadioGroup.addView(view);
        }
        // Replaces the earlier layout params with a width equal to the full screen, so the scroll
        // view has a fixed-width child.
        mRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels, PbViewTools.dip2px(this, this.getResources().getDimension(R.dimen.pb_hq_pixel101))));
        mRadioGroup.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));

        // The history tab is checked before the listener is attached on the next lines, so this
        // first selection does not call onCheckedChanged.
        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
        rb.setChecked(true);
        rb.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        mRadioGroup.setOnCheckedChangeListener(this);

        mHScrollView.addView(mRadioGroup);
    }

    /**
     * For the option tab, and for the combined tab or a label equal to IDS_GzQqquicksearch, a tap
     * asks PbStartupDataQuery to check whether a quote query is in progress; other tabs do nothing
     * here.
     */
    private void checkQuerying(RadioButton tv1) {
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv1.getText().equals(getResources().getString(R.string.IDS_Qqquicksearch))) {
                    PbStartupDataQuery.getInstance().checkHQQuerying();
                } else if (tv1.getText().equals(getResources().getString(R.string.IDS_QhQqquicksearch)) || tv1.getText().equals(getResources().getString(R.string.IDS_GzQqquicksearch)))
                {
                    PbStartupDataQuery.getInstance().checkHQQuerying();
                }
            }
        });
    }

    /**
     * Wires the header views, the search box and the result listener, and creates the three
     * quick-search fragments, which are added to the frame only when hideView first shows them.
     */
    private void initView()
    {

        mBaseHandler = mHandler;
        mPagerId = 801003;
        mLlsearch = findViewById(R.id.llayout_fastsearch);

        mImgBack = findViewById(R.id.pb_hq_search_tv_cancel);
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(this);

        mImgSearchClear = (ImageView) findViewById(R.id.img_public_search_edittext_delete);
        mImgSearchClear.setOnClickListener(this);

        mEditTextSearch = (EditText) findViewById(R.id.edit_public_head_middle);
        mEditTextSearch.setVisibility(View.VISIBLE);
        // On finger-up the input type is set to TYPE_NULL and any system keyboard is hidden, so
        // only the letter popup appears; returning false lets the EditText still handle the touch
        // for focus and caret.
        mEditTextSearch.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                switch (action)
                {
                    case MotionEvent.ACTION_UP:
                        mEditTextSearch.setInputType(InputType.TYPE_NULL);
                        hideSoftInputMethod(mEditTextSearch);
                        showZmKeyboard();
                        break;
                }
                return false;
            }
        });

        // Runs for every change, including the setText calls from the popup keys, so each key
        // press starts a new search; empty text hides the result list but still calls doSearch
        // with "".
        mEditTextSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {
                String search_key = mEditTextSearch.getText().toString();
                boolean hasText = !search_key.isEmpty();

                switchSearchView(hasText);
                doSearch(search_key);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // setText leaves the caret at the start, so it is moved to the end after each
                // change so that later input follows the existing text.
                mEditTextSearch.setSelection(s.length());
            }
        });

        // The result list is changed only inside runOnUiThread, so the clear and addAll happen on
        // the UI thread that the adapter is used on.
        mSearchManager.setOnResultListener(list -> {
            runOnUiThread(() -> {
                mSearchResultList.clear();
                mSearchResultList.addAll(list);
                mListAdapter_result.notifyDataSetChanged();
            });
        });

        fm = this.getSupportFragmentManager();
        mQQTradeSelectFrag = new PbQQSelectAllFragment();
        mQHQQTradeSelectFrag = new PbQHQQSelectAllFragment();
        mQHTradeSelectFrag = new PbQHSelectAllFragment();
        mQQsearchView = findViewById(R.id.search_framelayout);

    }

    /**
     * Shows the result list only when the search box has text; the tab switch also calls this with
     * false.
     */
    private void switchSearchView(boolean show) {
        mListView_result.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 显示字母键盘
    private void showZmKeyboard()
    {
        // Skipped while the activity is finishing so that no popup is shown over a closing window.
        if (isFinishing())
        {
            return;
        }

        // The keyboard is created on first use; later calls reuse it and only re-bind it to the
        // search box with ResetKeyboard.
        if (mKeyZmBorad == null)
        {
            mKeyZmBorad = new PbNewQHStockZMKeyBoard(mContext, itemsOnClick, mEditTextSearch, false, R.layout.pb_qh_contract_name_search_zm_keyboard);
            mKeyZmBorad.setOutsideTouchable(true);
            // A non-focusable popup leaves focus in the EditText, so key presses can be written
            // into it.
            mKeyZmBorad.setFocusable(false);
            mKeyZmBorad.showAtLocation(mLlsearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        else
        {
            mKeyZmBorad.ResetKeyboard(mEditTextSearch);
            mKeyZmBorad.setOutsideTouchable(true);
            mKeyZmBorad.setFocusable(false);
            mKeyZmBorad.showAtLocation(mLlsearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 显示数字键盘
    private void showDigitalKeyboard()
    {
        // Same lazy create-or-reuse pattern as showZmKeyboard, anchored to the same view at the
        // bottom centre.
        if (isFinishing())
        {
            return;
        }

        if (mKeyDigitboard == null)
        {
            mKeyDigitboard = new PbNewStockDigitKeyBoard(mContext, itemsOnClick, mEditTextSearch);
            mKeyDigitboard.setOutsideTouchable(true);
            mKeyDigitboard.setFocusable(false);
            mKeyDigitboard.showAtLocation(mLlsearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        else
        {
            mKeyDigitboard.ResetKeyboard(mEditTextSearch);
            mKeyDigitboard.setOutsideTouchable(true);
            mKeyDigitboard.setFocusable(false);
            mKeyDigitboard.showAtLocation(mLlsearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // ---------------------------输入法操作实现---------------------------

    // 隐藏输入法
    public void hideSoftInputMethod(EditText ed)
    {
        // Hides the keyboard only when the input method service reports itself active, using the
        // search box's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
    }

    /**
     * Undoes the TYPE_NULL set by the touch handler so the system keyboard can type again; the
     * view is focused before showSoftInput because the input method attaches to the focused view.
     */
    public void showSoftInputMethod(EditText ed)
    {
        ed.setSelection(ed.getText().length());
        ed.setInputType(InputType.TYPE_CLASS_TEXT);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ed.requestFocus();
        imm.showSoftInput(ed, InputMethodManager.SHOW_FORCED, new ResultReceiver(mHandler));
    }

    // ---------------------------以下搜索部分功能实现---------------------------

    // 初始化显示用列表
    private void initListView()
    {
        // Built only once; the adapter is bound to mSearchResultList, which the result listener
        // refills in place.
        if (null == mListView_result)
        {
            mListView_result = (ListView) findViewById(R.id.fast_search_lv);
            mListAdapter_result = new PbStockSearchAdapter(this, mSearchResultList, false, false);
            mListView_result.setAdapter(mListAdapter_result);
            mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // Position i maps straight to mSearchResultList because the list has no header
                    // rows.
                    PbStockSearchDataItem item = mSearchResultList.get(i);

                    Intent intent = new Intent();
                    PbCodeInfo info = new PbCodeInfo();
                    info.ContractName = item.name;
                    info.MarketID = item.market;
                    info.ContractID = item.code;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("codeInfoKey", info);
                    boolean bCanTrade = false;
                    // canTradeKey stays false when there is no current trade data; otherwise that
                    // data decides by market and code.
                    PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (data != null)
                    {
                        bCanTrade = data.isContractInTradeList(item.market, item.code);
                    }
                    bundle.putBoolean("canTradeKey", bCanTrade);
                    intent.putExtras(bundle);

                    // Result code 8888 with codeInfoKey and canTradeKey is the same shape
                    // onActivityResult relays from quick search.
                    setResult(8888, intent);
                    finish();
                }
            });
        }
    }

    /**
     * File layout: a short count, then per record a short market, three short-length-prefixed
     * UTF-8 strings (code, extcode, name) and a short group flag. For example, market 1, code
     * "AB", empty extcode and name "CD" take 2+2+2+2+0+2+2+2 = 14 bytes. A read error leaves only
     * the null sentinel and returns -1.
     */
    private int initHistorySearchResultFromFile()
    {
        if (mHistorySearchList == null)
        {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }
        else
        {
            mHistorySearchList.clear();
        }
        PbFileService file = new PbFileService(getApplicationContext());
        int nSize = file.getFileSize(FILENAME_SEARCH_HISTORY);
        // The buffer is one byte longer than the reported file size.
        byte[] buffer = new byte[nSize + 1];
        int r = file.readFile(FILENAME_SEARCH_HISTORY, buffer);
        if (r == -1)
        {
            mHistorySearchList.add(null);
            return -1;
        }
        short nCount = PbByteBuffer.getShort(buffer, 0);
        int nOffset = 2;
        for (int i = 0; i < nCount; i++)
        {
            short nmarket = PbByteBuffer.getShort(buffer, nOffset);
            short nLength = PbByteBuffer.getShort(buffer, nOffset + 2);
            byte[] szCode = new byte[nLength];
            PbByteBuffer.getBytes(buffer, nOffset + 4, szCode, 0, nLength);
            String scode = PbEncodingUtils.getString(szCode, "UTF-8");
            nOffset += 4 + nLength;

            nLength = PbByteBuffer.getShort(buffer, nOffset);
            byte[] extCode = new byte[nLength];
            PbByteBuffer.getBytes(buffer, nOffset + 2, extCode, 0, nLength);
            String sextcode = PbEncodingUtils.getString(extCode, "UTF-8");
            nOffset += 2 + nLength;

            nLength = PbByteBuffer.getShort(buffer, nOffset);
            byte[] szname = new byte[nLength];
            PbByteBuffer.getBytes(buffer, nOffset + 2, szname, 0, nLength);
            String sName = PbEncodingUtils.getString(szname, "UTF-8");
            nOffset += 2 + nLength;

            short nGroupFlag = PbByteBuffer.getShort(buffer, nOffset);
            nOffset += 2;

            // Records rejected by isSPContract are skipped, but their bytes have already been
            // consumed above, so later records stay aligned.
            if (!isSPContract(scode))
            {
                PbStockSearchDataItem item = new PbStockSearchDataItem();
                item.market = nmarket;
                item.code = scode;
                item.extcode = sextcode;
                item.name = sName;
                item.groupFlag = nGroupFlag;
                mHistorySearchList.add(item);
            }
        }
        // Adds the null sentinel that addToHistory and saveHistorySearchResultToFile expect as the
        // last element.
        mHistorySearchList.add(null);

        return 0;
    }

    /**
     * Prefix test on the code: "SP ", "SPC " and "SPD " need the trailing space while "IPS" does
     * not, so "SP X" matches and "SPX" does not.
     */
    private boolean isSPContract(String code)
    {
        return code.startsWith("SP ") || code.startsWith("SPC ") || code.startsWith("SPD ") || code.startsWith("IPS");
    }

    /**
     * Looks for the same code (ignoring case) in the same market among all items except the final
     * sentinel slot. If none is found, i ends at size() - 1 and the item goes just before the
     * sentinel, e.g. a list holding only the sentinel gets it at index 0. A duplicate adds
     * nothing, but the file is still rewritten.
     */
    public void addToHistory(PbStockSearchDataItem item)
    {
        if (mHistorySearchList == null)
        {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }
        int i;
        for (i = 0; i < mHistorySearchList.size() - 1; ++i)
        {
            if (item.code.equalsIgnoreCase(mHistorySearchList.get(i).code)
                    && (item.market == mHistorySearchList.get(i).market))
            {
                break;
            }
        }
        if (i >= mHistorySearchList.size() - 1)
        {
            int size = mHistorySearchList.size();
            if (size > 0)
            {
                mHistorySearchList.add(size - 1, item);
            }
            else
            {
                mHistorySearchList.add(item);
                mHistorySearchList.add(null);
            }
        }
        saveHistorySearchResultToFile();
    }

    // 清空历史搜索
    private void clearHistorySearch()
    {
        // Shows a confirmation dialog; only the positive button clears anything, and cancel does
        // nothing.
        PbAlertDialog dialog = new PbAlertDialog(mContext).builder();
        dialog.setMsg(mContext.getResources().getString(R.string.IDS_QingChuSouSuoJiLu)).setCancelable(true).setCanceledOnTouchOutside(false)
                .setPositiveButton(mContext.getResources().getString(R.string.IDS_QueRenQingChu), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mHistorySearchList == null)
                        {
                            return;
                        }
                        mHistorySearchList.clear();
                        // After clearing, the list holds one placeholder item with empty code and
                        // name, not the null sentinel.
                        PbStockSearchDataItem item = new PbStockSearchDataItem();
                        item.market = 0;
                        item.code = "";
                        item.name = "";
                        mHistorySearchList.add(item);
                        mListAdapter_history.notifyDataSetChanged();

                        clearHistorySearchResultFromFile();
                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.IDS_QuXiao), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                }).show();
    }

    /**
     * Deletes the history file only when getFileSize reports a non-negative size.
     */
    private void clearHistorySearchResultFromFile()
    {
        PbFileService file = new PbFileService(getApplicationContext());
        int nSize = file.getFileSize(FILENAME_SEARCH_HISTORY);
        if (nSize < 0)
        {
            return;
        }
        file.deleteFile(FILENAME_SEARCH_HISTORY);
    }

    /**
     * nCount leaves out the final sentinel, and the buffer allows 100 bytes per record, so each
     * record's eight fixed bytes plus its three encoded strings must fit in 100 bytes.
     */
    private void saveHistorySearchResultToFile()
    {
        int nCount = mHistorySearchList.size() - 1;
        int nBufferSize = 2 + 100 * nCount;
        byte[] buffer = new byte[nBufferSize];

        PbByteBuffer.putShort(buffer, 0, (short) nCount);
        byte[] bytes;
        short nLength;
        int nOffset = 2;
        for (int i = 0; i < nCount; i++)
        {
            PbStockSearchDataItem item = mHistorySearchList.get(i);
            // Null entries before the last slot are skipped, so they take no bytes in the buffer.
            if (item == null)
            {// 普通列表最后一个数据为null,防止未知错误
                continue;
            }

            PbByteBuffer.putShort(buffer, nOffset, item.market);
            // Each string is written as a short byte length followed by its bytes, the same order
            // the reader expects.
            bytes = item.code.getBytes();
            nLength = (short) (bytes.length);
            PbByteBuffer.putShort(buffer, nOffset + 2, nLength);
            PbByteBuffer.putBytes(buffer, nOffset + 4, bytes, 0, nLength);
            nOffset += 4 + nLength;

            bytes = item.extcode.getBytes();
            nLength = (short) (bytes.length);
            PbByteBuffer.putShort(buffer, nOffset, nLength);
            PbByteBuffer.putBytes(buffer, nOffset + 2, bytes, 0, nLength);
            nOffset += 2 + nLength;

            bytes = item.name.getBytes();
            nLength = (short) (bytes.length);
            PbByteBuffer.putShort(buffer, nOffset, nLength);
            PbByteBuffer.putBytes(buffer, nOffset + 2, bytes, 0, nLength);
            nOffset += 2 + nLength;

            PbByteBuffer.putShort(buffer, nOffset, item.groupFlag);
            nOffset += 2;
        }

        PbFileService file = new PbFileService(getApplicationContext());
        try
        {
            // Only the first nOffset bytes are written, so the unused end of the buffer is not
            // saved.
            file.saveToFile(FILENAME_SEARCH_HISTORY, buffer, nOffset);
            PbLog.i("SearchActivity", "saveHistorySearchResultToFile Success!");
        }
        catch (Exception e)
        {
            PbLog.e("SearchActivity", "saveHistorySearchResultToFile Error!");
        }
    }

    /**
     * Refreshes the visible results when the search box already has text, for example on return
     * from quick search, and then schedules the letter keyboard.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (mEditTextSearch.getText().length() > 0)
        {
            mListAdapter_result.notifyDataSetChanged();
        }

        // The keyboard opens 500 ms later through mHandler rather than at once; showZmKeyboard's
        // isFinishing check covers the activity closing in that time.
        delayShowKeyboard();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The system keyboard is hidden on every pause, but the search manager is told to stop only
     * when the activity is really finishing, so pausing for quick search keeps it running.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mEditTextSearch != null)
        {
            hideSoftInputMethod(mEditTextSearch);
        }
        if (isFinishing())
        {
            PbNewSearchManager.getInstance().exitSearching();
        }
    }

    private void delayShowKeyboard()
    {
        mHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 500);
    }

    boolean bStartFastSearch = false;

    /**
     * Cancel closes without calling setResult; clearing the text goes through the TextWatcher,
     * which hides the result list.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.pb_hq_search_tv_cancel)
        {
            finish();
        }
        else if (id == R.id.tv_clear_history)
        {
            clearHistorySearch();
        }
        else if (id == R.id.img_public_search_edittext_delete)
        {
            if (mEditTextSearch.getText().length() > 0)
            {
                mEditTextSearch.setText("");
            }
        }
    }

    // ------------------键盘按钮点击---------------------
    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {

        // Shared by both popup keyboards. Each key builds the new text and calls setText, so the
        // TextWatcher searches again after every press; the empty and non-empty branches give the
        // same text.
        public void onClick(View v)
        {
            int id = v.getId();

            if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1 || id == R.id.btn_digit_2 || id == R.id.btn_digit_3
                    || id == R.id.btn_digit_4 || id == R.id.btn_digit_5 || id == R.id.btn_digit_6
                    || id == R.id.btn_digit_7 || id == R.id.btn_digit_8 || id == R.id.btn_digit_9) {
                TextView tv = (TextView) v;
                String content = tv.getText().toString();
                if (mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(content);
                } else {
                    if (content != null) {
                        content = mEditTextSearch.getText().toString() + content;
                        mEditTextSearch.setText(content);
                    }
                }
            } else if (id == R.id.btn_digit_600 || id == R.id.btn_digit_601 || id == R.id.btn_digit_000
                    || id == R.id.btn_digit_002 || id == R.id.btn_digit_300) {
                TextView tv = (TextView) v;
                String content = tv.getText().toString();
                if (mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(content);
                } else {
                    if (content != null) {
                        content = mEditTextSearch.getText().toString() + content;
                        mEditTextSearch.setText(content);
                    }
                }
            } else if (id == R.id.pb_next_setting || id == R.id.btn_digit_confirm) { // 隐藏键盘【完成】
                mKeyDigitboard.dismiss();
            } else if (id == R.id.btn_digit_del) { // delete-删除
                if (mEditTextSearch.getText().length() > 0) {
                    String lastText = mEditTextSearch.getText().toString();
                    lastText = lastText.substring(0, lastText.length() - 1);
                    mEditTextSearch.setText(lastText);
                }
            } else if (id == R.id.btn_digit_ABC) { // 字母键盘
                mKeyDigitboard.dismiss();
                showZmKeyboard();
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z //字母a-z
                    || id == R.id.btn_sz_1 || id == R.id.btn_sz_2 || id == R.id.btn_sz_3
                    || id == R.id.btn_sz_4 || id == R.id.btn_sz_5 || id == R.id.btn_sz_6
                    || id == R.id.btn_sz_7 || id == R.id.btn_sz_8 || id == R.id.btn_sz_9
                    || id == R.id.btn_sz_0) {
                // The letter keyboard's keys are PbRoundTextView, so the cast differs from the
                // digit branch.
                PbRoundTextView tv = (PbRoundTextView) v;
                String content = tv.getText().toString();
                if (mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(content);
                } else {
                    if (content != null) {
                        content = mEditTextSearch.getText().toString() + content;
                        mEditTextSearch.setText(content);
                    }
                }
            } else if (id == R.id.btn_sz_gan) { // 横线
                if (mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText("-");
                } else {
                    String lastString = mEditTextSearch.getText().toString();
                    String newString = lastString + "-";
                    mEditTextSearch.setText(newString);
                }
            } else if (id == R.id.btn_zm_space) { // 空格
                if (mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(" ");
                } else {
                    String lastString = mEditTextSearch.getText().toString();
                    String newString = lastString + " ";
                    mEditTextSearch.setText(newString);
                }
            } else if (id == R.id.btn_zm_fastsearch) { // 快搜
                Intent intent = new Intent(PbStockSearchForH5Activity.this, PbQuickSearchActivity.class);
                intent.putExtra("isInTrade", false);
                if (mIsFromH5) {
                    intent.putExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY", "MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
                    startActivityForResult(intent, 8889);
                } else {
                    startActivity(intent);
                }
                bStartFastSearch = true;
                if (mKeyZmBorad != null) {
                    mKeyZmBorad.dismiss();
                }
            } else if (id == R.id.btn_zm_confirm) { // 隐藏键盘【完成】
                mKeyZmBorad.dismiss();
            }
        }
    };

    /**
     * Only request 8889 with result 8886 is handled, and only when the data has extras; the code
     * info and trade flag are copied into a new 8888 result, with canTradeKey defaulting to false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8889
                && resultCode == 8886) {
            Bundle b = data.getExtras();
            if (b != null) {
                Intent intent = new Intent();
                intent.putExtra("codeInfoKey", b.getSerializable("codeInfoKey"));
                intent.putExtra("canTradeKey", b.getBoolean("canTradeKey"));
                setResult(8888, intent);
                finish();
            }
        }
    }

    /**
     * Nothing is returned here; matches reach mSearchResultList through the listener registered in
     * initView.
     */
    private void doSearch(String key)
    {
        try
        {
            mSearchManager.getSearchResult(key, mSearchSourceList);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets every tab label to the normal colour by walking the even child indexes, then
     * highlights the selected one. Tab 0 returns to history and searches the current text again;
     * tabs 1 to 3 compare their label with fixed strings to choose the fragment type for hideView.
     * The result list is hidden at the end.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        for (int i = 0; mScrollHead != null && i < mScrollHead.size(); i++)
        {
            RadioButton tv = (RadioButton) mRadioGroup.getChildAt(2 * i);
            tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
        // Works because setId(i) makes checkedId the tab index and dividers fill the odd child
        // positions.
        RadioButton tv = (RadioButton) mRadioGroup.getChildAt(2 * checkedId);
        tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        switch (checkedId)
        {
            case 0:
                mIsQuickView = false;
                showHistory();
                doSearch(mEditTextSearch.getText().toString());
                break;
            case 1:
                if (mScrollHead.size() <= 0)
                {
                    return;
                }
                if (mScrollHead.get(1).toString().equals("期权快搜"))
                {
                    hideView(0);
                }
                else if (mScrollHead.get(1).toString().equals("期货快搜"))
                {
                    hideView(1);
                }
                else if (mScrollHead.get(1).toString().equals("期货期权快搜"))
                {
                    hideView(2);
                }
                break;
            case 2:
                if (mScrollHead.size() <= 1)
                {
                    return;
                }
                if (mScrollHead.get(2).toString().equals("期权快搜"))
                {
                    hideView(0);
                }
                else if (mScrollHead.get(2).toString().equals("期货快搜"))
                {
                    hideView(1);
                }
                else if (mScrollHead.get(2).toString().equals("期货期权快搜"))
                {
                    hideView(2);
                }
                break;
            case 3:
                if (mScrollHead.size() <= 2)
                {
                    return;
                }
                if (mScrollHead.get(3).toString().equals("期权快搜"))
                {
                    hideView(0);
                }
                else if (mScrollHead.get(3).toString().equals("期货快搜"))
                {
                    hideView(1);
                }
                else if (mScrollHead.get(3).toString().equals("期货期权快搜"))
                {
                    hideView(2);
                }

                break;

            default:
                break;
        }
        switchSearchView(false);
    }

    private void showHistory()
    {
        if (this.mHistorySearchList.size() > 0)
        {
            mListAdapter_history.notifyDataSetChanged();
        }
    }

    /**
     * Shows the fragment for type 0, 1 or 2 in search_framelayout; other values change nothing.
     * The first time, a fragment is added under its class name as tag and any current one is
     * hidden; after that, the current one is hidden and the target shown. For example, option then
     * futures then option gives add, add+hide, then hide+show.
     */
    private void hideView(int type)
    {
        if (type == 0)
        {
            mIsQuickView = true;
            String fragmentTag = mQQTradeSelectFrag.getClass().getName();
            FragmentTransaction ft = fm.beginTransaction();
            if (mQQTradeSelectFrag.isAdded())
            {
                ft.hide(mCurrentFragment).show(mQQTradeSelectFrag);
            }
            else
            {
                if (mCurrentFragment != null)
                    ft.add(R.id.search_framelayout, mQQTradeSelectFrag, fragmentTag).hide(mCurrentFragment);
                else
                    ft.add(R.id.search_framelayout, mQQTradeSelectFrag, fragmentTag);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, accepting that it may not be restored.
            ft.commitAllowingStateLoss();
            mCurrentFragment = mQQTradeSelectFrag;
        }
        else if (type == 1)
        {
            mIsQuickView = true;
            String fragmentTag = mQHTradeSelectFrag.getClass().getName();
            FragmentTransaction ft = fm.beginTransaction();
            if (mQHTradeSelectFrag.isAdded())
            {
                ft.hide(mCurrentFragment).show(mQHTradeSelectFrag);
            }
            else
            {
                if (mCurrentFragment != null)
                    ft.add(R.id.search_framelayout, mQHTradeSelectFrag, fragmentTag).hide(mCurrentFragment);
                else
                    ft.add(R.id.search_framelayout, mQHTradeSelectFrag, fragmentTag);
            }
            ft.commitAllowingStateLoss();
            mCurrentFragment = mQHTradeSelectFrag;
        }
        else if (type == 2)
        {
            mIsQuickView = true;
            String fragmentTag = mQHQQTradeSelectFrag.getClass().getName();
            FragmentTransaction ft = fm.beginTransaction();
            if (mQHQQTradeSelectFrag.isAdded())
            {
                ft.hide(mCurrentFragment).show(mQHQQTradeSelectFrag);
            }
            else
            {
                if (mCurrentFragment != null)
                    ft.add(R.id.search_framelayout, mQHQQTradeSelectFrag, fragmentTag).hide(mCurrentFragment);
                else
                    ft.add(R.id.search_framelayout, mQHQQTradeSelectFrag, fragmentTag);
            }
            ft.commitAllowingStateLoss();
            mCurrentFragment = mQHQQTradeSelectFrag;
        }
    }

}
