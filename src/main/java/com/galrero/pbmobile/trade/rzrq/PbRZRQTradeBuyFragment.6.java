package com.galrero.pbmobile.trade.rzrq;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import net.minidev.json.JSONObject;

public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    private RadioButton ptmr_radio,rzmr_radio,mqhq_radio;
    public RadioButton ptmc_radio,rqmc_radio,mqhk_radio;
    private JSONObject mHoldList;
    private JSONObject mListData_CC;
    private TextView mTvWtType;
    private int[] mKMSL;
    private PbModuleObject mJY;
    protected RadioGroup mRzRqBuyChoose, mRzRqSellChoose;
    public TextView rePrice;

    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private JSONObject mMoney;
    private JSONObject xyObject;

    protected char mMMLB;
    private boolean mIsFromHQDetail;

    public ArrayList<String> mTradeWTBHArray;
    public ArrayList<Integer> mWTRequestCodeArray;
    private ArrayList<PbTrendRecord> mTrendDataArray;

    private PbRzPriceKeyBoard mPriceKeyboad;
    private PbRzCountKeyBoard mAmountKeyboad;
    private PbRzPriceTypeBottomDialog msjWindow;
    private View mAddPrice;
    private View mReducePrice;
    protected boolean mIsBuyOrSellView = true;
    protected View maxBuyView, maxSellView;
    private String priceType = "0";

    private PbStockRecord mOptionData = null;

    protected View mView;
    private int mCurrentKJBJType = 2;
    /**
     * -1 means no order mode has been resolved. getPriceEditContent then keeps the typed price.
     */
    private int mSellWTPriceMode = -1;

    /**
     * 是否需要保护限价可见
     */
    private boolean bNeedBHXJ = false;


    protected void initBuySellBtnView() {

        // Starts in buy mode: the buy choice group is visible, and the sell group is hidden but
        // still has its listener attached.
        mMMLB = 'g';

        mIsBuyOrSellView = true;
        rePrice.setText("参考上限价");
        mRzRqBuyChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);
        mRzRqBuyChoose.setVisibility(View.VISIBLE);
        mRzRqSellChoose.setVisibility(View.GONE);
        mRzRqBuyChoose.setOnCheckedChangeListener(this);
        mRzRqSellChoose.setOnCheckedChangeListener(this);
        setRzBuyRadioSelector(ptmr_radio);
        setRzBuyRadioSelector(rzmr_radio);
        setRzBuyRadioSelector(mqhq_radio);
        setRzSellRadioSelector(ptmc_radio);
        setRzSellRadioSelector(rqmc_radio);
        setRzSellRadioSelector(mqhk_radio);

        maxBuyView.setVisibility(View.VISIBLE);
        maxSellView.setVisibility(View.GONE);
    }

    private void setRzBuyRadioSelector(RadioButton radio) {
        // Radios that are not present in the layout are skipped.
        if (radio == null) return;

        ColorStateList colorStateList = createBuyColorStateList();

        StateListDrawable stateListDrawable = new StateListDrawable();
        ShapeDrawable shape1 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1");
        ShapeDrawable shape2 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_9", "c_4_9");
        // StateListDrawable uses the first matching state, so the checked shape must be added
        // before the unchecked one.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape1);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, shape2);


        radio.setTextColor(colorStateList);
        radio.setBackground(stateListDrawable);
    }

    public void setRzSellRadioSelector(RadioButton radio) {
        if (radio == null) return;

        ColorStateList colorStateList = createSellColorStateList();

        StateListDrawable stateListDrawable = new StateListDrawable();
        ShapeDrawable shape1 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2");
        ShapeDrawable shape2 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_10", "c_4_10");
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape1);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, shape2);


        radio.setTextColor(colorStateList);
        radio.setBackground(stateListDrawable);
    }

    private ColorStateList createBuyColorStateList() {
        int defaultCheckedColor = PbThemeManager.getInstance().getColorById("c_1_4");
        int defaultUncheckedColor = PbThemeManager.getInstance().getColorById("c_1_2");
        int[] colors = new int[]{defaultCheckedColor, defaultUncheckedColor};
        int[] states = new int[]{android.R.attr.state_checked};
        // The empty state set is the fallback, so it must stay last or it would match every state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{states, new int[0]}, colors);
        return colorStateList;
    }

    private ColorStateList createSellColorStateList() {
        int defaultCheckedColor = PbThemeManager.getInstance().getColorById("c_1_4");
        int defaultUncheckedColor = PbThemeManager.getInstance().getColorById("c_1_3");
        int[] colors = new int[]{defaultCheckedColor, defaultUncheckedColor};
        int[] states = new int[]{android.R.attr.state_checked};
        ColorStateList colorStateList = new ColorStateList(new int[][]{states, new int[0]}, colors);
        return colorStateList;
    }

    protected boolean isRZRQAccount() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // A null login type counts as not this account type. The comparison ignores case.
        return user.getLoginType() != null && user.getLoginType().equalsIgnoreCase("5");
    }

    class TradeTextWatcher implements TextWatcher {

        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView tv) {
            this.mEditText = editText;
            this.mTextView = tv;
        }

        /**
         * Keeps the cursor at the end after every edit. setSelection does not change the text, so
         * this does not trigger the watcher again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int index = mEditText.getText().length();
            mEditText.setSelection(index);

            // An emptied field also clears the linked label, when one is given.
            if (index == 0) {
                if (mTextView != null) {
                    mTextView.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    private void initCodeKeyBoard() {
        //绑定自定义键盘
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // The custom price keyboard opens only for a limit price or when the protective
                // limit field is shown. Otherwise the soft keyboard is only hidden.
                if (isXjPriceType() || bNeedBHXJ) {
                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        // TYPE_NULL stops the system keyboard from opening on this field, so only
                        // the custom keyboard enters text.
                        mEditTradePrice.setInputType(android.text.InputType.TYPE_NULL);
                        hideSoftInputMethod(mEditTradePrice);
                        // The keyboard is built once and then rebound to the field with
                        // ResetKeyboard on later touches.
                        if (mPriceKeyboad == null) {
                            mPriceKeyboad = new PbRzPriceKeyBoard(mActivity, false, itemsOnClick,
                                    mEditTradePrice);
                            mPriceKeyboad.hideToolBar();
                        } else {
                            mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                        }
                        // setChaoYiBtn also resets priceType to "0", so it runs only for modes 0
                        // to 2.
                        if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2)
                            setChaoYiBtn(mSellWTPriceMode);
                        mPriceKeyboad.setOutsideTouchable(true);
                        mPriceKeyboad.setFocusable(false);
                        mPriceKeyboad.setChaoYi(false);
                        mPriceKeyboad.showAtLocation(mView.findViewById(R.id.pb_jy_rz_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    hideSoftInputMethod(mEditTradePrice);
                }

                // Returning false lets the EditText still handle the touch itself, for example
                // focus and cursor placement.
                return false;
            }
        });

        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));
        // Same pattern as the price field, but the amount keyboard opens on every touch release
        // regardless of price type.
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // 触摸事件的处理

                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(android.text.InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbRzCountKeyBoard(mActivity,
                                itemsOnClick, mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }
                    mAmountKeyboad.showTitileSetting(false);
                    mAmountKeyboad.showLeft(false);
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation(mView.findViewById(R.id.pb_jy_rz_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
                return false;
            }
        });


    }

    private void hideSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is not hidden if it was
            // explicitly forced open.
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 2);
        }
    }

    /**
     * 出价按钮选项
     * @param id 出价id
     */
    private void setChaoYiBtn(int id){
        // Picking a bid option always returns the price type to limit ("0").
        mSellWTPriceMode = id;
        priceType = "0";
    }

    private void setInitPriceAndVolume() {
        if (mIsBuyOrSellView) {
            // Buy and sell keep separate stored defaults. Both fall back to mode 5 when no value
            // is stored.
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_RZ_Buy", 5);
        } else {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_RZ_Sell", 5);
        }
        priceType = "0";

        // The default label is always taken from the SHZQ table. setPriceEditContent then looks it
        // up again in the SZZQ table when the market is 1001.
        String priceEdit = PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)];
        setPriceEditContent(priceEdit);

        updateDefaultAddReduceAmountView();
        updateDefaultEditTradeAmountView();
    }

    private void setPriceEditContent(String pricemode) {
        // With no quote record, mCurrentKJBJType keeps its last value. Its initial value 2 falls
        // to the SHZQ tables below.
        if (mOptionData != null) {
            // 市场1001使用深圳报价类型
            if (mOptionData.MarketID == 1001) {
                mCurrentKJBJType = 9;
            } else {
                mCurrentKJBJType = 8;
            }
        }
        // Resolves the mode by matching the label against the table for the current quote type. An
        // empty label or one not in the table gives -1.
        if (mCurrentKJBJType == 9) {
            int t = PbSTD.IsHave(PbRzPriceTypeBottomDialog.sKjbjTypesSZZQ, pricemode);
            if (!pricemode.isEmpty() && t >= 0) {
                mSellWTPriceMode = PbRzPriceTypeBottomDialog.sKjbjModeSZZQ[t];
            } else {
                mSellWTPriceMode = -1;
            }
        } else {
            int t = PbSTD.IsHave(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ, pricemode);
            if (!pricemode.isEmpty() && t >= 0) {
                mSellWTPriceMode = PbRzPriceTypeBottomDialog.sKjbjModeSHZQ[t];
            } else {
                mSellWTPriceMode = -1;
            }
        }
        String priceEdit = getPriceEditContent(mMMLB);
        // isXjPriceType() reads priceType as it stood on entry. It is only reassigned further
        // down, so this branch and the button update follow the previous price type.
        if (isXjPriceType()) {
            setPriceXJVisible();
            mEditTradePrice.setText(priceEdit);
            mAddPrice.setVisibility(View.VISIBLE);
            mReducePrice.setVisibility(View.VISIBLE);
            mEditTradePrice.setHint("价格");
        } else {
            setPriceXJVisible();
            if (bNeedBHXJ) {
                mEditTradePrice.setText("");
                mEditTradePrice.setHint("保护限价");
                mAddPrice.setVisibility(View.VISIBLE);
                mReducePrice.setVisibility(View.VISIBLE);
            } else {
                mEditTradePrice.setHint("价格");
                mAddPrice.setVisibility(View.GONE);
                mReducePrice.setVisibility(View.GONE);
                mEditTradePrice.setText(pricemode);
            }
        }

        updateBuySellButton(isXjPriceType() ? priceEdit : pricemode);

        // Only modes 5, 72 and 73 count as limit price here. Any other mode, including -1,
        // switches priceType to "1" (market), so the price type follows the mode resolved above.
        if (mSellWTPriceMode != 5 &&
                mSellWTPriceMode != 72 &&
                mSellWTPriceMode != 73) {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_ShiJia));
            priceType = "1";
        } else {

            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));

            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();
                }
            }
            mAddPrice.setEnabled(true);
            mReducePrice.setEnabled(true);
        }
    }

    private boolean isXjPriceType() {
        return TextUtils.equals(priceType, "0");
    }

    private String getPriceEditContent(char mmlb) {
        // Returns an empty string when no quote is loaded, whatever the mode.
        if (mOptionData == null)
            return "";

        // Mode -1 keeps whatever is already typed. Mode 2 picks field 73 when selling and 72 when
        // buying. Modes 5, 72 and 73 read that same field. Any other mode shows the market-price
        // label instead of a number.
        switch (mSellWTPriceMode) {
            case -1:
                return mEditTradePrice.getText().toString();
            case 2:
                if (isTradeTypeSell(mmlb)) {
                    return PbViewTools.getStringByFieldID(mOptionData, 73);
                } else {
                    return PbViewTools.getStringByFieldID(mOptionData, 72);
                }
            case 5:
                return PbViewTools.getStringByFieldID(mOptionData, 5);
            case 72:
                return PbViewTools.getStringByFieldID(mOptionData, 72);
            case 73:
                return PbViewTools.getStringByFieldID(mOptionData, 73);
            default:
                break;
        }

        return getResources().getString(R.string.IDS_QQ_ShiJia);
    }


    private char getSJType() {
        char sjClickType = '0';
        // Maps the order mode to its market-order type code. Several modes share a code (18 and 20
        // give 'a', 15 and 30 give 'e', 16 and 31 give 'f'). Unlisted modes give '0'.
        switch (mSellWTPriceMode) {
            case 20:
                sjClickType = 'a';
                break;
            case 21:
                sjClickType = 'b';
                break;
            case 15:
                sjClickType = 'e';
                break;
            case 16:
                sjClickType = 'f';
                break;
            case 17:
                sjClickType = 'c';
                break;
            case 18:
                sjClickType = 'a';
                break;
            case 19:
                sjClickType = 'd';
                break;
            case 30:
                sjClickType = 'e';
                break;
            case 31:
                sjClickType = 'f';
                break;
            default:
                break;
        }
        return sjClickType;
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {

        Bundle bundle = getArguments();
        // Without arguments pageId stays -1, which setBuyOrSell treats as the buy view.
        int pageId = -1;
        if (bundle != null) {
            PbCodeInfo codeinfo = new PbCodeInfo();
            codeinfo.MarketID = bundle.getShort("STOCK_MARKET");
            codeinfo.ContractID = bundle.getString("STOCK_CODE");
            // The passed contract becomes the current option only when both a non-zero market and
            // a non-empty code are given.
            if ((codeinfo.MarketID != 0) && (codeinfo.ContractID != null) && (!codeinfo.ContractID.isEmpty())) {
                PbGlobalData.getInstance().setCurrentOption(codeinfo);
                mIsFromHQDetail = true;
            }
            pageId = bundle.getInt("PageId");
        }
        // mIsBuyOrSellView must be set here before updateBuySellView reads it.
        setBuyOrSell(pageId);
        setRZRQTypeView(pageId);
        updateBuySellView(mIsBuyOrSellView);
        // Only page 802513 passes true here. Page 802101 opens the same buy view with false.
        updateRadioButton(802513 == pageId);
        initPageInfo();

        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);

        // These containers are created before initSelfData and initGDZH run.
        mWTRequestCodeArray = new ArrayList<Integer>();
        mTradeWTBHArray = new ArrayList<String>();
        mKMSL = new int[2];
        mHoldList = new JSONObject();
        mListData_CC = new JSONObject();
        mMoney = new JSONObject();
        xyObject = new JSONObject();
        mTrendDataArray = new ArrayList<PbTrendRecord>();

        initSelfData();
        initGDZH();

        updateKcNumber(getKCDatas());

        // The base initData runs last, after this fragment's own state is set up.
        super.initData();
    }

    private void setBuyOrSell(int pageId) {
        // 802513 and 802101 open the buy view. 802102, 802502, 802505 and 802506 open the sell
        // view. Any other id, including -1, falls back to buy.
        switch (pageId) {
            case 802513:
            case 802101:
                mIsBuyOrSellView = true;
                break;
            case 802102:
            case 802502:
            case 802505:
            case 802506:
                mIsBuyOrSellView = false;
                break;
            default:
                mIsBuyOrSellView = true;
                break;
        }
    }

}
