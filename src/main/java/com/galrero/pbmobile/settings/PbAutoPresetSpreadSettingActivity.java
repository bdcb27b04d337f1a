/*
 * Lets the user edit two spread values, ZS and ZY, for every breed of a fixed set of futures
 * markets, and stores them in PbPresetZSZYSpreadManager. The left ListView shows markets from the
 * futures config, filtered to the fixed ids. Picking a market rebuilds the right container with
 * one row per breed, each holding a ZS and a ZY field. Edits are debounced on one shared Handler;
 * about a second after the last change, the field is checked against the breed's minimum step,
 * reset to "0" if it fails, and written to the manager. Going back runs any waiting checks first,
 * then validates every spread; finish() saves them.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionPriceKeyBoard;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

public class PbAutoPresetSpreadSettingActivity extends PbBaseActivity {

    private static final String TAG = PbAutoPresetSpreadSettingActivity.class.getSimpleName();

    /**
     * Left column of markets; the container below it receives one inflated row per breed of the
     * selected market.
     */
    ListView lv_qh_market;
    LinearLayout lv_jy_qh_variety_container;

    /**
     * Index into mMarketList of the selected market; PbMarketAdapter reads it to colour that row,
     * and it is reset to 0 each time initMarket runs.
     */
    int mCurrentPosition;
    /**
     * Row height in pixels for breed rows, from 50dp; set on each rebuild of the container.
     */
    int itemHeight;

    public PbMarketAdapter mMarketAdapter;

    /**
     * Markets from the config whose ids appear in getFixedMarketList, kept in the config's order.
     */
    private ArrayList<PbCUserMarket> mMarketList;

    /**
     * Created lazily on the first container rebuild, so parentView must already be found; it
     * drives the custom price keyboard and gives the height of the bottom spacer.
     */
    PbOrderEditPopWindowManager windowManager;

    private TextView tvTitle;
    private ImageView ivBack;
    TextView tvRight;

    /**
     * A single Handler for every field's delayed check; each check is posted with its watcher as
     * the token.
     */
    private Handler inputCheckHandler;
    /**
     * Maps each watcher whose check is posted but has not run yet to that check; the check removes
     * its own entry when it runs, and onBackPressed uses the map to flush and to refuse closing.
     */
    private final HashMap<InputCheckTextWatch, Runnable> pendingChecks = new HashMap<>();

    /**
     * Anchor view passed to PbOrderEditPopWindowManager for the keyboard popup.
     */
    View parentView;

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.pb_qh_auto_open_spread_setting);

        // Order matters: initPageID creates the handler, initView finds the list, container and
        // parentView, and only then can initData fill the lists and create the window manager.
        initPageID();
        initView();
        initData();

    }

    private void initPageID() {
        // The same page id also serves as owner and receiver.
        mPagerId = 802323;
        mOwner = mPagerId;
        mReceiver = mPagerId;
        PbLog.d(TAG, "pageId:" + mPagerId);

        mBaseHandler = new PbDefaultUIHandler();
        // The no-argument Handler binds to the current thread's looper, so checks run on the UI
        // thread.
        inputCheckHandler = new Handler();
    }

    /**
     * Ids are strings because initMarket matches them with contains, which compares by equals
     * against bean.mIds; their order here does not change the display order.
     */
    private ArrayList<String> getFixedMarketList() {
        ArrayList<String> marketIds = new ArrayList<>();
        marketIds.add(String.valueOf(805));
        marketIds.add(String.valueOf(806));
        marketIds.add(String.valueOf(807));
        marketIds.add(String.valueOf(808));
        marketIds.add(String.valueOf(820));
        marketIds.add(String.valueOf(814));
        return marketIds;
    }

    private void initData() {
        //初始化市场
        initMarket();
    }

    @Override
    public void onBackPressed() {
        // A check still waiting for its second runs now, so the last edit reaches the manager
        // before the spreads are checked and saved. One that rejected its edit keeps the page open.
        for (InputCheckTextWatch watch : new ArrayList<>(pendingChecks.keySet())) {
            // The token's posting is dropped first so the check does not run a second time after
            // being run here.
            inputCheckHandler.removeCallbacksAndMessages(watch);
            pendingChecks.get(watch).run();
        }
        // A check that reset its field with setText("0") re-enters afterTextChanged, which
        // registers a new pending check, so the map is not empty and the page stays open; that new
        // check runs a second later.
        if (!pendingChecks.isEmpty() || !checkAllInputValid()) {
            return;
        }
        // The result is set before super.onBackPressed finishes the activity, which reaches
        // finish() and saves.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Asks the manager for a spread that fails the step rule; if there is one, shows a modal alert
     * naming its breed and returns false so the caller stays on the page.
     */
    private boolean checkAllInputValid() {
        PbPresetZSZYSpreadManager.ZSZYSpread spread = PbPresetZSZYSpreadManager.getInstance().getUnValidZSZYSpread();
        if (spread != null) {
            new PbAlertDialog(PbAutoPresetSpreadSettingActivity.this).builder().setTitle("提示")
                    .setMsg("品种" + spread.breedCode + "输入的止损或止盈价差不符合最小变动价位，请重新输入!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // Saving here covers every way the page finishes, not only the back path; spreads are
        // saved before the activity is torn down.
        PbPresetZSZYSpreadManager.getInstance().savePresetSpreads();
        super.finish();
    }

    private void initView() {
        parentView = findViewById(R.id.rl_auto_open_spread_parent);

        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText("自动止损止盈价差参数");
        tvTitle.setVisibility(View.VISIBLE);

        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right header slot holds only a help icon; setCompoundDrawables uses the bounds as
        // given, so they are set to the drawable's minimum size first.
        tvRight = findViewByIdAutoCast(R.id.tv_public_head_right_name);
        tvRight.setText(" ");
        Drawable right = this.getDrawable(R.drawable.pb_help);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, right, null);
        tvRight.setOnClickListener(v -> PbConditionHelpPageActivity.startActivity(PbAutoPresetSpreadSettingActivity.this, 2003));

        lv_qh_market = (ListView) findViewById(R.id.lv_jy_qh_market);
        lv_jy_qh_variety_container = (LinearLayout) findViewById(R.id.lv_jy_qh_variety_container);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every posted check, so none runs on a destroyed page; a check that
        // had not run yet never writes its value to the manager.
        if (inputCheckHandler != null) {
            inputCheckHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 初始化市场列表(市场，品种)
     */
    public void initMarket() {
        // Clearing before refilling lets initMarket run again without duplicating markets.
        if (mMarketList == null)
            mMarketList = new ArrayList<>();
        mMarketList.clear();
        final ArrayList<PbCUserMarket> baseList = PbFuturesConfigBean.getInstance().getSettingList();
        final ArrayList<String> showIds = getFixedMarketList();
        // A null settings list leaves mMarketList empty; the adapter then shows nothing and
        // setVarietyList finds no market at position 0.
        if (baseList != null) {
            for (PbCUserMarket bean :
                    baseList) {
                if (showIds.contains(bean.mIds)) {
                    mMarketList.add(bean);
                }
            }
        }
        mMarketAdapter = new PbMarketAdapter(this, mMarketList);
        mCurrentPosition = 0;
        lv_qh_market.setAdapter(mMarketAdapter);
        lv_qh_market.setOnItemClickListener(
                (parent, view, position, id) -> {

                    // The position is stored before notifyDataSetChanged so the adapter colours
                    // the newly picked market.
                    mCurrentPosition = position;

                    // Rebuilding discards the old rows, but a check already posted for one of them
                    // still runs later and still writes to the manager, since it captured its
                    // breed code.
                    setVarietyList(position);

                    mMarketAdapter.notifyDataSetChanged();
                });
        setVarietyList(mCurrentPosition);
    }

    /**
     * 铺设品种列表
     *
     * @param position
     */
    private void setVarietyList(int position) {
        PbCUserMarket userMarket;
        // The size check covers an empty market list, where position 0 has no entry.
        if (mMarketList != null && position < mMarketList.size()) {
            userMarket = mMarketList.get(position);
            if (null != userMarket) {
                inflaterVarietyContainer(userMarket.getSplitBreeds());
            }
        }
    }


    /**
     * 品种列表容器
     *
     * @param subMarkets 品种对象列表
     */
    private void inflaterVarietyContainer(ArrayList<PbCUserMarketMenu> subMarkets) {
        // Views are removed first, so a null breed list leaves the container empty rather than
        // stale.
        lv_jy_qh_variety_container.removeAllViews();
        if (subMarkets == null)
            return;
        itemHeight = PbViewTools.dip2px(this, 50);
        if (windowManager == null) {
            windowManager = new PbOrderEditPopWindowManager(this, parentView);
        }
        // Each breed gets a row whose two fields are tagged with its breed code and filled from
        // the manager.
        for (PbCUserMarketMenu subMarket : subMarkets) {
            View itemView = View.inflate(this, R.layout.pb_auto_spread_setting_item, null);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            EditText etZS = itemView.findViewById(R.id.pb_spread_zs);
            EditText etZY = itemView.findViewById(R.id.pb_spread_zy);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight));
            setEditStyle(this, etZS);
            setEditStyle(this, etZY);
            tvName.setText(subMarket.mTitle);
            String breedCode = subMarket.mBreedCode;
            setEditInput(etZS, subMarket.mTitle, breedCode, true);
            setEditInput(etZY, subMarket.mTitle, breedCode, false);
            lv_jy_qh_variety_container.addView(itemView);
        }
        // A spacer as tall as the price keyboard lets the last rows scroll up above the keyboard.
        View endView = new View(this);
        endView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                windowManager.getPriceKeyBoardHeight()));
        lv_jy_qh_variety_container.addView(endView);
    }

    private void setEditStyle(Context context, EditText editText) {
        // Outlined 1dp rectangle background and text colour taken from the theme by colour key.
        Drawable drawable = PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(context, 1), "c_22_2", "c_22_15");
        editText.setBackground(drawable);
        editText.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
    }

    /**
     * Returns true only when the ZS text is non-empty and the manager accepts it as matching the
     * minimum step; each failure shows its own modal alert. The ZS value goes in the first
     * argument with an empty ZY.
     */
    private boolean checkZSInput(String zs, String minStepCode) {
        if (TextUtils.isEmpty(zs)) {
            new PbAlertDialog(PbAutoPresetSpreadSettingActivity.this).builder().setTitle("提示")
                    .setMsg("请输入止损价差!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
            return false;
        }
        if (!PbPresetZSZYSpreadManager.getInstance().isJCMatchMiniStep(zs, "", minStepCode)) {
            new PbAlertDialog(PbAutoPresetSpreadSettingActivity.this).builder().setTitle("提示")
                    .setMsg("输入的价差不符合最小变动价位整数倍，请重新输入!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Mirror of checkZSInput for ZY: the value goes in the second argument with an empty ZS.
     */
    private boolean checkZYInput(String zy, String minStepCode) {
        if (TextUtils.isEmpty(zy)) {
            new PbAlertDialog(PbAutoPresetSpreadSettingActivity.this).builder().setTitle("提示")
                    .setMsg("请输入止盈价差!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
            return false;
        }
        if (!PbPresetZSZYSpreadManager.getInstance().isJCMatchMiniStep("", zy, minStepCode)) {
            new PbAlertDialog(PbAutoPresetSpreadSettingActivity.this).builder().setTitle("提示")
                    .setMsg("输入的价差不符合最小变动价位整数倍，请重新输入!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    private void setEditInput(EditText editText, String title, String breedCode, boolean setZS) {
        // The breed code is stored as the field's tag, and the stored value is set before the
        // watcher is attached, so filling the field does not schedule a check or write back.
        editText.setTag(breedCode);
        editText.clearFocus();
        String localValue;
        if (setZS) {
            localValue = getZSSpread(breedCode);
        } else {
            localValue = getZYSpread(breedCode);
        }
        PbLog.d(TAG, " breedCode:" + breedCode + " set value:" + localValue);
        editText.setText(localValue);
        // The minimum step is read once when the row is built; a later change in the manager is
        // seen only after the rows are rebuilt.
        String minStepCode = PbPresetZSZYSpreadManager.getInstance().getMinStepFromBreed(breedCode);
        editText.addTextChangedListener(new InputCheckTextWatch(editText) {
            @Override
            protected void checkInput(Editable editable) {

                //光标在最后
                int length = mEditText.getText().length();
                // Keeps the caret at the end after normalisation or a reset changes the text.
                mEditText.setSelection(length);

                // When the step parses to 0, the edit is not checked and not written, so the
                // manager keeps its previous value.
                if (PbSTD.StringToValue(minStepCode) == 0.0f) {
                    PbSingleToast.makeText(PbAutoPresetSpreadSettingActivity.this, "暂时取不到最小变动价位，请稍后再试", Toast.LENGTH_LONG).showInCenter();
                    return;
                }
                //价差范围判断
                if (PbViewTools.isOutOfRange(0, 999999, editable)) {
                    editText.setText("0");
                    PbSingleToast.makeText(PbAutoPresetSpreadSettingActivity.this, "超出填写范围(0~999999)，请重新输入!", Toast.LENGTH_LONG).showInCenter();
                }
                String changedText = mEditText.getText().toString();
                boolean match = false;
                if (setZS) {
                    match = checkZSInput(changedText, minStepCode);
                } else {
                    match = checkZYInput(changedText, minStepCode);
                }
                // On failure the field is reset to "0", so the reread below picks up "0" and that
                // is what reaches the manager.
                if (!match) {
                    editText.setText("0");
                    PbLog.d(TAG, "check input error:" + changedText);

                }
                changedText = mEditText.getText().toString();
                PbLog.d(TAG, "set input name" + title + (setZS ? "zs" : " zy") + " breed code:" + breedCode + " value:" + localValue);
                // A trailing dot is dropped and zero-like text becomes "0": "12." is stored as
                // "12", "0.0" and "" as "0".
                if (changedText.endsWith(".")) {
                    changedText = changedText.substring(0, changedText.length() - 1);
                }
                if (TextUtils.isEmpty(changedText) || PbSTD.StringToValue(changedText) == 0.0f) {
                    changedText = "0";
                }
                if (setZS) {
                    setZSInputSpread(breedCode, changedText);
                } else {
                    setZYInputSpread(breedCode, changedText);
                }
            }
        });
        // On ACTION_UP the field is switched to TYPE_NULL and the system keyboard hidden, so input
        // comes only from the price keyboard; returning true consumes every touch event.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setHorizontallyScrolling(false);
                    editText.setMaxLines(1);
                    windowManager.hideSoftInputMethod(editText, PbAutoPresetSpreadSettingActivity.this);
                    // The keyboard types into this same field, so its changes flow through the
                    // watcher above; step moves use the breed's minimum step within 0 to 999999,
                    // the same range the watcher enforces, and onValueChanged is left empty for
                    // that reason.
                    windowManager.showPriceKeyboard(new PbConditionPriceKeyBoard.IPViewControl() {
                        @Override
                        public TextView getPriceEdit() {
                            return editText;
                        }

                        @Override
                        public boolean showSign() {
                            return false;
                        }
                    }, new IPStepMove() {
                        @Override
                        public void onValueChanged(String value) {

                        }

                        @Override
                        public float getMoveStep() {
                            return PbSTD.StringToValue(minStepCode);
                        }

                        @Override
                        public float getMax() {
                            return 999999;
                        }

                        @Override
                        public float getMin() {
                            return 0;
                        }
                    });
                    scrollViewAboveKeyBoard(editText, windowManager.getPriceKeyBoardHeight());
                }
                return true;
            }
        });
    }

    /**
     * Scrolls just enough for the field's bottom to clear the keyboard; for example, screen height
     * 2000, field top 1500 and height 100 leave 400 pixels, so a 600-pixel keyboard scrolls by
     * 200. Nothing scrolls when the space is already enough.
     */
    private void scrollViewAboveKeyBoard(View v, int keyBoardHeight) {
        int[] view = new int[2];
        v.getLocationOnScreen(view);
        System.out.println("getLocationInWindow:" + view[0] + "," + view[1]);
        int spaceBottom = PbViewTools.getScreenSize(this).heightPixels - view[1] - v.getMeasuredHeight();
        if (spaceBottom < keyBoardHeight) {
            int scrollHeight = keyBoardHeight - spaceBottom;
            ScrollView scrollView = findViewById(R.id.variety_scroll_view);
            scrollView.smoothScrollBy(0, scrollHeight);
        }
    }

    /**
     * Reads the stored ZS spread for a breed from the manager and logs it.
     */
    private String getZSSpread(String breedCode) {
        String local = PbPresetZSZYSpreadManager.getInstance().getZSSpreadFromBreed(breedCode);
        PbLog.d(TAG, "get breedCode:" + breedCode + " zs from local:" + local);
        return local;
    }

    private String getZYSpread(String breedCode) {
        String local = PbPresetZSZYSpreadManager.getInstance().getZYSpreadFromBreed(breedCode);
        PbLog.d(TAG, "get breedCode:" + breedCode + " zy from local:" + local);
        return local;
    }

    /**
     * Writes the ZS spread for a breed to the manager; only finish() saves it.
     */
    private void setZSInputSpread(String breedCode, String value) {
        PbLog.d(TAG, "set breedCode:" + breedCode + " zs to local:" + value);
        PbPresetZSZYSpreadManager.getInstance().setZSSpread(breedCode, value);
    }

    private void setZYInputSpread(String breedCode, String value) {
        PbLog.d(TAG, "set breedCode:" + breedCode + " zy to local:" + value);
        PbPresetZSZYSpreadManager.getInstance().setZYSpread(breedCode, value);
    }

    /**
     * Debounces a field: each change restarts an INTERVAL-millisecond wait (1000 by default),
     * after which checkInput runs with the field's Editable; subclasses override checkInput.
     */
    class InputCheckTextWatch implements TextWatcher {

        EditText mEditText;
        int INTERVAL = 1000;
        long mill;

        public InputCheckTextWatch(EditText text) {
            mEditText = text;
        }

        public InputCheckTextWatch(EditText text, int millis) {
            mEditText = text;
            INTERVAL = millis;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            PbLog.d("InputCheckTextWatch", "beforeTextChanged s:" + charSequence);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            PbLog.d("InputCheckTextWatch", "onTextChanged s:" + charSequence + " start:" + i + " before:" + i1 + " count:" + i2);

        }

        @Override
        public void afterTextChanged(Editable editable) {
            PbLog.d("InputCheckTextWatch", "afterTextChanged s:" + editable);
            // Normalises leading characters: "05" becomes "5", "00" becomes "0", ".5" becomes
            // "0.5", while "0.5" and a single "0" stay. Editing the Editable here calls
            // afterTextChanged again, and each pass reposts the check.
            if (editable.length() > 1) {
                char first = editable.charAt(0);
                char second = editable.charAt(1);
                if (first == '0' && second != '.') {
                    editable.delete(0, 1);
                } else if (first == '.') {
                    editable.insert(0, "0");
                }
            }
            // The handler is shared by every field on the page, so the check is posted under this
            // watcher as its token and only this field's pending check is dropped. Only the check
            // from the field's last edit within INTERVAL runs.
            inputCheckHandler.removeCallbacksAndMessages(this);
            // The check removes its map entry before running checkInput, so an entry re-added by a
            // reset inside checkInput survives.
            Runnable check = () -> {
                pendingChecks.remove(this);
                PbLog.d(TAG, "check input. editable:" + editable.toString());
                checkInput(editable);
            };
            pendingChecks.put(this, check);
            // Posting with this watcher as the token is what lets removeCallbacksAndMessages(this)
            // drop only this field's check.
            inputCheckHandler.postAtTime(check, this, SystemClock.uptimeMillis() + INTERVAL);
        }

        /**
         * Does nothing by default; setEditInput's anonymous subclass supplies the validation and
         * write-back.
         */
        protected void checkInput(Editable editable) {

        }
    }

    /**
     * 市场列表Adapter
     */
    public class PbMarketAdapter extends BaseAdapter {
        private Activity act;
        private ArrayList<PbCUserMarket> list;
        private PbCUserMarket mMarket;
        int itemHeight;

        public PbMarketAdapter(Activity act, ArrayList<PbCUserMarket> list) {
            this.act = act;
            this.list = list;
            // Market rows are 60dp high, set in pixels on each newly inflated view.
            itemHeight = PbViewTools.dip2px(act, 60);
        }

        public int getCount() {
            if (null == list) {
                return 0;
            }
            return list.size();
        }

        public Object getItem(int position) {
            if (null == list) {
                return null;
            }
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New views are inflated only when no recycled view is given; recycled ones carry
            // their ViewHolder in the tag.
            if (convertView == null) {
                synchronized (this) {
                    holder = new ViewHolder();
                    convertView = View.inflate(act, R.layout.pb_hq_trade_account_market_item, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            mMarket = list.get(position);
            holder.tv_name.setText(mMarket.mName);

            // Every bind sets the colour both ways, so a recycled view never keeps the highlight
            // of another market.
            if (position == mCurrentPosition) {
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
            } else {
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }
}
