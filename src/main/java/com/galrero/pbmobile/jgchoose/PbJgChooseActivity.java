/*
 * Lets the user pick a supported company from an alphabetically indexed list and, after
 * confirmation, downloads that company's configuration. initData filters, converts and sorts the
 * entries and collects their initial letters. initView finds the header, search box and
 * search-result views and wires them. setData then binds the main and search adapters and the
 * letter index. Clicks from either list store the pending pick in curChosenJGID and
 * curChosenJGName and go through processItemClick to requestConfigCenter. That method races a
 * timeout on mHandler against the config callbacks, and mRequestSeq lets only the newest request
 * act.
 */
package com.galrero.pbmobile.jgchoose;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbkit.pbjg.PbJgBean;
import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbkit.upgrade.PbConfigCenterUtils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbAppTools;
import com.galrero.uimanager.data.tools.PbChineseToPinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择期货公司Activity
 */
public class PbJgChooseActivity extends PbBaseActivity {
    private static final String TAG = "PbJgChooseActivity";

    private TextView mTextView;
    private ListView mListView;
    private ListView mSearchResultListView;

    /**
     * Distinct initial letters of the listed entries, with "#" standing for any pinyin not
     * starting with A–Z. It is sorted so "#" comes last and is handed to the letter index view.
     */
    private List<String> letterList;
    private LetterIndexView mLetterIndexView;
    private View mSearchInputWrapper;

    private PbJgChooseAdapter mPbJgChooseAdapter;
    private PbJgNameSearchAdapter mPbJgNameSearchAdapter;
    /**
     * Entries whose jgSupport is "1", sorted by pinyin with the "#" group last. The same list
     * backs both the main adapter and the search adapter.
     */
    private ArrayList<PbJgChooseEntity> allJgList;
    /**
     * The ID already saved in PbJgManager when the screen opened. The curChosen pair holds the
     * pick awaiting confirmation, and resetCurChosenValue reverts it to this saved ID.
     */
    private String mChosenJGID;
    private String curChosenJGID;
    private String curChosenJGName;
    /**
     * True when no ID was saved yet. It controls the back arrow, whether a confirmation is always
     * shown, and whether success finishes with a result or asks for a restart.
     */
    private boolean firstChoose = true;//第一次进行选择，还是切换客户公司

    private static final int SHOW_SEARCH_OVER_NUM = 10;//公司数量大于10，展示搜索栏目
    private Handler mHandler;//更新配置
    /**
     * Incremented for each config request and again by its timeout. Callbacks compare the value
     * they captured with it, so stale responses are ignored.
     */
    private int mRequestSeq;//当前有效的配置请求序号
    /**
     * Used as milliseconds in three places: the restart alarm delay, the pause after a successful
     * download, and, multiplied by 60, the 30000 ms download timeout.
     */
    private static final long DELAY_TIME = 500;

    private EditText mSearchNameInput;
    private RelativeLayout mSearchResultWrapper;//搜索结果
    private ImageView mSearchResultEmptyImageView;//搜索结果为空时加载图片
    private TextView mSearchResultEmptyTextView;//搜索结果为空时，提示文字
    private View mSearchClear;//清除输入文字
    private View mSearchCancel;//取消搜索
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms exits
     * the app.
     */
    private long mkeyTime;

    @Override
    public void onSuccessfulCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_activity_jg_choose);

        // Order matters: setData needs allJgList and letterList from initData and the views found
        // in initView.
        initData();
        initView();
        setData();
    }

    private void setData() {
        mPbJgChooseAdapter = new PbJgChooseAdapter(PbJgChooseActivity.this, allJgList);
        mListView.setAdapter(mPbJgChooseAdapter);
        //设置TextView中的字母串
        mLetterIndexView.setTextViewDialog(mTextView);
        //设置滚动到哪个字母显示在第一项
        mLetterIndexView.setUpdateListView(new LetterIndexView.UpdateListView() {
            @Override
            public void updateListView(String letter) {
                // The adapter's sections are character codes, so passing the letter's char returns
                // the index of the first entry with that initial. For example, 'C' gives the first
                // row whose first letter is C.
                int position = mPbJgChooseAdapter.getPositionForSection(letter
                        .charAt(0));
                mListView.setSelection(position);
            }
        });
        mLetterIndexView.setLetters(letterList.toArray(new String[letterList.size()]));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The section is the char code of the first visible row's initial, so the index
                // view follows the scroll position.
                int section = mPbJgChooseAdapter.getSectionForPosition(firstVisibleItem);
                mLetterIndexView.updateLetterIndexView(section);
            }
        });

        //点击监听
        mPbJgChooseAdapter.setOnItemClickListener((position, entity) -> {
            curChosenJGID = entity.getJgid();
            curChosenJGName = entity.getName();
            processItemClick();
        });

        // Search is offered only for more than 10 entries. Otherwise mPbJgNameSearchAdapter stays
        // null, and SearchTextWatcher skips filtering.
        if (allJgList != null && allJgList.size() > SHOW_SEARCH_OVER_NUM) {
            mSearchInputWrapper.setVisibility(View.VISIBLE);
            //搜索适配器
            mPbJgNameSearchAdapter = new PbJgNameSearchAdapter(PbJgChooseActivity.this, allJgList);
            mSearchResultListView.setAdapter(mPbJgNameSearchAdapter);
        } else {
            mSearchInputWrapper.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mListView = findViewById(R.id.lv_jg_choose);
        mTextView = findViewById(R.id.show_letter_in_center);
        mLetterIndexView = findViewById(R.id.letter_index_view);

        TextView msgTitle = findViewById(R.id.tv_public_head_middle_name);
        msgTitle.setText(getResources().getText(R.string.IDS_choose_jg));
        msgTitle.setVisibility(View.VISIBLE);
        View leftBack = findViewById(R.id.img_public_head_left_back);
        TextView jgChooice = findViewById(R.id.tv_public_head_right_name);
        jgChooice.setVisibility(View.GONE);

        // Read before resetCurChosenValue, which copies this value into curChosenJGID.
        mChosenJGID = PbJgManager.getInstance().getChosenJGID();

        resetCurChosenValue();
        // A null or empty saved ID means a first choice, so the back arrow is hidden and leaving
        // goes only through the back key handling in onKeyDown.
        if (TextUtils.isEmpty(mChosenJGID)) {
            firstChoose = true;
        } else {
            firstChoose = false;
        }

        if (firstChoose) {
            leftBack.setVisibility(View.GONE);
        } else {
            leftBack.setVisibility(View.VISIBLE);
        }

        leftBack.setOnClickListener(v -> finish());

        mSearchNameInput = findViewById(R.id.et_search_name);
        mSearchNameInput.addTextChangedListener(new SearchTextWatcher(mSearchNameInput));

        mSearchNameInput.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        mSearchNameInput.setHintTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        mSearchNameInput.clearFocus();

        mSearchNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because filtering already happens on
                // each text change in SearchTextWatcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();
                    return true;
                }
                return false;
            }
        });
        mSearchInputWrapper = findViewById(R.id.ll_search_input_wrapper);
        mSearchClear = findViewById(R.id.iv_search_clear);
        mSearchClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSearchInput();
            }
        });

        mSearchResultWrapper = findViewById(R.id.rl_search_result_wrapper);
        mSearchResultListView = findViewById(R.id.lv_search_result_list);
        // The position indexes the search adapter's current result list, and the size check drops
        // clicks on positions past its end.
        mSearchResultListView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<PbJgChooseEntity> list = mPbJgNameSearchAdapter.getResultList();
            if (list != null && list.size() > position) {
                PbJgChooseEntity entity = list.get(position);
                curChosenJGID = entity.getJgid();
                curChosenJGName = entity.getName();
                processItemClick();
            }
        });

        mSearchCancel = findViewById(R.id.tv_search_cancel);
        mSearchCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });
        // The cancel button is visible only while the input has focus. onKeyDown uses that
        // visibility to decide whether back should cancel the search.
        mSearchNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.GONE);
                }
            }
        });

        mSearchResultEmptyImageView = findViewById(R.id.iv_search_result_empty);
        mSearchResultEmptyTextView = findViewById(R.id.tv_search_result_empty);
    }

    /**
     * 取消搜索
     */
    private void cancelSearch() {
        // Clearing the text triggers SearchTextWatcher. The result panel is also hidden here
        // directly, which covers the case where no search adapter exists.
        clearSearchInput();
        mSearchResultWrapper.setVisibility(View.GONE);
        mSearchNameInput.clearFocus();
        hideInput();
    }

    /**
     * 隐藏输入法
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 清除输入框内容
     */
    private void clearSearchInput() {
        mSearchNameInput.setText("");
    }

    /**
     * 条目点击事件
     */
    private void processItemClick() {
        // A confirmation dialog appears on a first choice or when a different company from the
        // saved one is picked. Re-picking the saved one only shows a toast. A false firstChoose
        // implies a non-empty saved ID, so every click lands in one of these two branches.
        if (firstChoose || (!TextUtils.isEmpty(mChosenJGID) && !mChosenJGID.equals(curChosenJGID))) {
            new PbAlertDialog(PbJgChooseActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("提示")
                    .setPositiveButton("确定", (v) -> {
                        requestConfigCenter();
                    })
                    .setNegativeButton("取消", (v) -> {
                        // Cancelling discards the pending pick, so the next click is compared
                        // against the saved ID again.
                        resetCurChosenValue();
                    }).setMsg(String.format("您已选择%s，是否确认下载对应配置文件？", curChosenJGName)).show();
        } else if (!firstChoose && !TextUtils.isEmpty(mChosenJGID) && mChosenJGID.equals(curChosenJGID)) {
            Toast.makeText(PbJgChooseActivity.this, String.format("当前应用已经是%s", curChosenJGName), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重置公司ID选择值
     */
    private void resetCurChosenValue() {
        curChosenJGID = mChosenJGID;
        curChosenJGName = "";
    }

    /**
     * 重启app
     */
    private void restartApplication() {
        // Asks PbAppTools for a restart after 500 ms, then closes the app's activities through
        // PbActivityStack.
        PbAppTools.setRestartAppAlarm(PbJgChooseActivity.this, DELAY_TIME);
        PbActivityStack.getInstance().AppExit(false);
    }

    /**
     * 请求配置中心
     */
    private void requestConfigCenter() {
        showProgressDialog(String.format("正在下载%s配置文件", curChosenJGName));
        // Each call captures its own sequence number. A retry from a dialog calls this method
        // again and so gets a newer one.
        final int requestSeq = ++mRequestSeq;

        Runnable timeOutRunnable = new Runnable() {

            @Override
            public void run() {
                // Bumping the counter on timeout makes any later callback from this request fail
                // the sequence check and return.
                mRequestSeq++;
                closeProgressDialog();
                new PbAlertDialog(PbJgChooseActivity.this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("提示")
                        .setPositiveButton("重新下载", (v) -> {
                            requestConfigCenter();
                        })
                        .setNegativeButton("重选期货公司", (v) -> {
                            resetCurChosenValue();
                        })
                        .setMsg("配置文件下载超时").show();

            }
        };

        PbConfigCenterUtils.OnConfigCenterUpdateCallback updateCallback = new PbConfigCenterUtils.OnConfigCenterUpdateCallback() {

            @Override
            public void onConfigUpdateSuccess() {
                // mHandler is null after onDestroy, so callbacks arriving later do nothing. For
                // example, request 1 times out (counter becomes 2) and the user retries (counter
                // becomes 3). A late success from request 1 then sees 1 != 3 and returns.
                if (mHandler == null || requestSeq != mRequestSeq) {
                    return;
                }
                // Cancels the pending timeout so its dialog cannot appear after success.
                mHandler.removeCallbacks(timeOutRunnable);
                mHandler.postDelayed(() -> {
                    // The ID is saved only after a successful download and the 500 ms pause. A
                    // cancelled or failed attempt leaves the saved ID unchanged.
                    PbJgManager.getInstance().saveChosenJGID(curChosenJGID, firstChoose);
                    closeProgressDialog();
                    if (firstChoose) {
                        // On a first choice the caller receives RESULT_OK. Otherwise the dialog's
                        // only button restarts the app so the new configuration applies.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        new PbAlertDialog(PbJgChooseActivity.this)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTitle("提示")
                                .setPositiveButton("确定", (v) -> {
                                    restartApplication();
                                })
                                .setMsg("配置文件下载完毕，重启app后生效。").show();
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onConfigUpdateFail() {
                if (mHandler == null || requestSeq != mRequestSeq) {
                    return;
                }
                // Same guard and timeout cancel as the success path, but the failure dialog offers
                // a retry or a reset of the pick.
                mHandler.removeCallbacks(timeOutRunnable);
                closeProgressDialog();
                new PbAlertDialog(PbJgChooseActivity.this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("提示")
                        .setPositiveButton("重新下载", (v) -> {
                            requestConfigCenter();
                        })
                        .setNegativeButton("重选期货公司", (v) -> {
                            resetCurChosenValue();
                        })
                        .setMsg("配置文件下载失败").show();
            }
        };
        PbGlobalData pbGlobalData = PbGlobalData.getInstance();
        // The request uses the context from PbGlobalData, not this activity, and is keyed by the
        // pending company ID.
        PbConfigCenterUtils.getInstance(pbGlobalData.getContext()).requestConfigCenter(updateCallback, curChosenJGID);
        // The timeout is 500 × 60 = 30000 ms, counted from when the request is issued.
        mHandler.postDelayed(timeOutRunnable, DELAY_TIME * 60);//配置文件下载超时时间，默认是30秒
    }

    private void initData() {
        allJgList = new ArrayList<>();
        letterList = new ArrayList<>();
        // The no-argument Handler binds to the looper of the thread running initData, so the
        // timeout and the delayed success run on that thread.
        mHandler = new Handler();

        //将期货公司及其首字母放到list中
        for (PbJgBean bean : PbJgManager.getInstance().getJGList()) {
            // Only beans whose jgSupport is exactly "1" are listed.
            if ("1".equals(bean.jgSupport)) {
                PbJgChooseEntity entity = new PbJgChooseEntity();
                entity.setName(bean.jgName);
                entity.setJgid(bean.jgID);
                // The pinyin is upper-cased so its first character can be matched against A–Z and
                // sorted with the letter list.
                String pinyin = PbChineseToPinyinHelper.getInstance().getPinyin(bean.jgName)
                        .toUpperCase();
                entity.setPinyin(pinyin);
                String firstLetter = pinyin.substring(0, 1);
                // 正则表达式，判断首字母是否是英文字母
                if (firstLetter.matches("[A-Z]")) {
                    entity.setFirstLetter(firstLetter);
                    if (!letterList.contains(firstLetter)) {
                        letterList.add(firstLetter);
                    }
                } else {
                    entity.setFirstLetter("#");
                    if (!letterList.contains("#")) {
                        letterList.add("#");
                    }
                }
                entity.setPingyinList(PbChineseToPinyinHelper.getInstance().getPinYinList(bean.jgName));
                allJgList.add(entity);
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(allJgList, (o1, o2) -> {
            if (o1.getFirstLetter().contains("#")) {
                return o2.getFirstLetter().contains("#") ? o1.getPinyin().compareTo(o2.getPinyin()) : 1;
            } else if (o2.getFirstLetter().contains("#")) {
                return -1;
            } else {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        });

        // Sorted the same way as the entries, so the index view's order matches the list and "#"
        // sits at the end.
        Collections.sort(letterList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.contains("#")) {
                    return 1;
                } else if (o2.contains("#")) {
                    return -1;
                } else {
                    return o1.compareTo(o2);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search. With no saved ID, the first press shows the hint from
        // PbSDKModular and a second press within 2 s exits the app. Otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchCancel.getVisibility() == View.VISIBLE) {
                cancelSearch();
                return true;
            }
            if (TextUtils.isEmpty(PbJgManager.getInstance().getChosenJGID())) {
                if (System.currentTimeMillis() - mkeyTime > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    PbSDKModular _sdkModular = PbSDKModular.getInstance();
                    Toast.makeText(this, _sdkModular.getHint(), Toast.LENGTH_LONG).show();
                } else {
                    PbActivityStack.getInstance().AppExit(false);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and delayed success runnables. Setting mHandler to null
        // makes late config callbacks return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Shows the clear button while there is text, reruns the search filter only when the text
     * actually changed, and keeps the cursor at the end.
     */
    private class SearchTextWatcher implements TextWatcher {

        private EditText mEditText;
        private String preString;

        public SearchTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //有输入内容时显示清除按钮
            if (s.length() > 0) {
                mSearchClear.setVisibility(View.VISIBLE);
            } else {
                mSearchClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // A snapshot of the text before the change lets afterTextChanged skip filtering when
            // the content is unchanged, such as a setText with identical text.
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //处理监听到的搜索字符串，下面是一种搜索方式
            boolean doSearch = preString == null || mEditText.getText() == null
                    || !preString.equals(mEditText.getText().toString());
            if (doSearch) {
                if (mPbJgNameSearchAdapter != null) {
                    // The filter may complete asynchronously, so the panel's visibility is decided
                    // in the listener from the result count.
                    mPbJgNameSearchAdapter.getFilter().filter(mEditText.getText(), new Filter.FilterListener() {

                        @Override
                        public void onFilterComplete(int result) {
                            // Empty input hides the whole panel, so clearing the box never shows
                            // the "no result" image and text.
                            if (TextUtils.isEmpty(mEditText.getText())) {
                                //输入框为空，不显示结果panel
                                mSearchResultWrapper.setVisibility(View.GONE);
                            } else {
                                mSearchResultWrapper.setVisibility(View.VISIBLE);
                                if (result > 0) {
                                    mSearchResultEmptyTextView.setVisibility(View.GONE);
                                    mSearchResultEmptyImageView.setVisibility(View.GONE);
                                } else {
                                    mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                                    mSearchResultEmptyImageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    mPbJgNameSearchAdapter.notifyDataSetChanged();
                }
            }
            if (mEditText.getText() != null) {
                int position = mEditText.getText().length();
                // Places the cursor after the last character following each change.
                mEditText.setSelection(position);
            }
        }
    }
}
