/*
 * Runs a manual new-stock subscription screen: each time it resumes it asks the trade data manager
 * for the per-market subscription quotas and for the list of subscribable new stocks, and mHandler
 * turns the replies into the two quota labels and the list rows. Tapping a row sets the shared
 * selection (code, market, shareholder account, price) and a quantity capped by that market's
 * quota, and the +/- buttons and the custom keyboard then edit that quantity. The subscribe button
 * opens a confirmation dialog whose confirm sends the order from the shared fields. Because mSHed
 * and mSZed stay 0 until the quota reply arrives, a row picked before then gets quantity 0.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.trade.adapter.PbXgsgSgsgListViewAdapter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Handles clicks on the back, reset, subscribe and +/- views by view id, and list row clicks
 * through onItemClick; the radio-group callback has an empty body.
 */
public class PbTradeSgsgActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener
{
    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * Both queries write their request code into slot 0, so that slot holds only the most recent
     * one; the other slots are not written in this class.
     */
    private int mRequestCode[];
    /**
     * Set once in initData and passed with every query and with the subscription request.
     */
    private int mOwner;
    private int mReceiver;
    protected char mMMLB;
    /**
     * Step for the +/- buttons, also shown as the text of both buttons by setInitPriceAndVolume.
     */
    private int mAmountChangeNum = 500; // 加减数量

    // Head
    private View mLeftBack;
    private TextView mHeadTitle;
    private Button mShengou;
    private Button mChongzhi;
    private TextView mxgsg_ha;
    private TextView mxgsg_sa;
    private TextView mZqGdzhText;
    private TextView mSgsxText;
    public TextView mReduceText;
    public TextView mAddText;

    private RelativeLayout mZqGdzhView;
    private PbZqGdPopWindow mGdPopWindow;

    private RelativeLayout mReduceAmount; // 减少数量
    private RelativeLayout mAddAmount; // 增加数量
    private ListView mXGListView;
    /**
     * This same instance is handed to the adapter, so a new-stock reply refills it in place rather
     * than replacing it, which keeps the adapter and the list in step.
     */
    private JSONArray mSGList;
    private PbXgsgSgsgListViewAdapter mListViewAdapter;
    private TextView mSGGP; // 申购股票
    private TextView mSGJG; // 申购价格
    private EditText mSgSL; // 申购数量

    private PbAlertDialog mWTConfirmDialog;
    public ArrayList<Integer> mWTRequestCodeArray;

    /**
     * Filled by initGDZH with Shanghai accounts first, then Shenzhen; the popup shows this list
     * and updateGdzh indexes into it by popup position.
     */
    private ArrayList<PbGdzhData> mGdList;
    private String mDefaultSHGDZH;
    private String mDefaultSZGDZH;
    /**
     * The account sent by requestXGSG; overwritten both by a row click (market default) and by a
     * popup pick, whichever came last.
     */
    private String mGDZH = "";// 股东代码

    /**
     * Created once in initData; its fields stay null until a row is clicked, and requestXGSG and
     * numChang read them.
     */
    private SGOption mOptionCodeInfo; // 选择申购合约的信息
    private PbZqOrderCountKeyBoard mAmountKeyboad; // 手工申购键盘
    /**
     * The capped quantity from the last row click as a string; numChang divides it to get the
     * fraction shortcuts.
     */
    private String mZDKG = ""; // 最大可申购数
    /**
     * Filled from the quota reply; the row click caps the quantity at these, so with the default 0
     * every capped quantity is 0.
     */
    private int mSHed = 0; // 上证额度，默认0
    private int mSZed = 0; // 深证额度，默认0

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_xg_sgsg_activity);

        // Views must exist before the data and account list are set up, and the theme colours are
        // applied last to views already found.
        this.initView();
        initData();
        initGDZH();
        initViewColors();
    }

    /**
     * Applies theme colour ids to backgrounds, text and one hint, looked up by view id in the
     * inflated layout; it touches no data.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_xgsg_sgsg, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_jy_type_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_xgsg_info_view, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sged, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sh, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.xgsg_ha, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sz, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.xgsg_sa, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.divider, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_xg_gg, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_1, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_3, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_4, "c_4_12");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_gudong, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zq_chose_gudong, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sggp, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zq_chose_sggp, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.tv_zq_chose_sggp, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sgjg, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zq_chose_sgjg, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_sgsl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.zqupmin2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.zqdownmin2, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.relative_all, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zdks, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zq_chose_zdks, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_zdks_gu, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.biaozhu, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.view_xiahua, "c_4_14");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_day, "c_1_6");
    }

    /**
     * mHandler is a field initializer, so it already exists when it is handed to the base class
     * here.
     */
    public void initData()
    {
        mOwner = 802151;
        mReceiver = 802151;
        mPagerId = 802151;

        this.mBaseHandler = mHandler;
        mRequestCode = new int[5];
        mOptionCodeInfo = new SGOption();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Both queries are sent on every resume so the quotas and the stock list are refreshed
        // whenever the screen returns; their replies come back through mHandler keyed by function
        // number.
        queryXGED();
        queryXG();
    }

    // 查询新股申购额度
    public void queryXGED()
    {
        // Only sends the request; mSHed, mSZed and the quota labels change later when mHandler
        // gets the 9118 reply.
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9118, mOwner, mReceiver, -1, null);
    }

    // 查询新股
    public void queryXG() // 查询可申购新股
    {
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9112, mOwner, mReceiver, -1, null);
    }

    /**
     * Finds and wires the views. Subscribe and reset start disabled, and only the watcher on the
     * max-quantity label enables them.
     */
    private void initView()
    {
        mLeftBack = findViewById(R.id.img_public_head_left_back);
        mLeftBack.setVisibility(View.VISIBLE);
        mLeftBack.setOnClickListener(this);

        mHeadTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setText("手工申购");
        mHeadTitle.setVisibility(View.VISIBLE);

        mxgsg_ha = (TextView) findViewById(R.id.xgsg_ha);
        mxgsg_sa = (TextView) findViewById(R.id.xgsg_sa);

        mZqGdzhText = (TextView) findViewById(R.id.tv_zq_chose_gudong);
        mZqGdzhView = (RelativeLayout) findViewById(R.id.zq_zh_choose_lay);
        // A new popup is built on each tap over the current mGdList; picking an entry updates the
        // account label and mGDZH through updateGdzh, then dismisses the popup.
        mZqGdzhView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mGdPopWindow = new PbZqGdPopWindow(PbTradeSgsgActivity.this, mGdList, mZqGdzhText, new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        PbTradeSgsgActivity.this.updateGdzh(position);

                        if (null != mGdPopWindow)
                        {
                            mGdPopWindow.dismiss();
                        }
                    }
                });
                mGdPopWindow.showAsDropDown(mZqGdzhText, 0, 0);
            }
        });
        mSgsxText = (TextView) findViewById(R.id.tv_zq_chose_zdks);
        // Ties the buttons' enabled state to this label: a row click fills it and enables them,
        // and resetAll empties it and disables them.
        mSgsxText.addTextChangedListener(new SgTextWatcher(mSgsxText));
        mChongzhi = (Button) findViewById(R.id.sgsg_reset);
        mShengou = (Button) findViewById(R.id.sgsg_sg);
        mShengou.setEnabled(false);
        mShengou.setOnClickListener(this);
        mChongzhi.setEnabled(false);
        mChongzhi.setOnClickListener(this);
        mReduceAmount = (RelativeLayout) findViewById(R.id.zq_reduceamount);
        mReduceAmount.setOnClickListener(this);
        mAddAmount = (RelativeLayout) findViewById(R.id.zq_addamount);
        mAddAmount.setOnClickListener(this);

        mXGListView = (ListView) findViewById(R.id.pb_qh_trade_cj_listview);
        mXGListView.setOnItemClickListener(this);
        mSGList = new JSONArray();
        // The adapter also gets mHandler, so rows can post messages to the same handler that fills
        // them.
        mListViewAdapter = new PbXgsgSgsgListViewAdapter(this, mSGList, mHandler);
        mXGListView.setAdapter(mListViewAdapter);

        mSGGP = (TextView) findViewById(R.id.tv_zq_chose_sggp);
        mSGJG = (TextView) findViewById(R.id.tv_zq_chose_sgjg);
        mSgSL = (EditText) findViewById(R.id.tv_zq_chose_sgsl);
        mSgSL.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Needs mSgSL assigned just above, because it attaches the watcher and touch listener to
        // it.
        initCodeKeyBoard();

        mReduceText = (TextView) findViewById(R.id.zqdownmin2);
        mAddText = (TextView) findViewById(R.id.zqupmin2);

        setInitPriceAndVolume();
    }

    /**
     * Replaces the system keyboard with the custom quantity keyboard for the quantity field, and
     * keeps the cursor at the end through TradeTextWatcher.
     */
    private void initCodeKeyBoard()
    {
        mSgSL.addTextChangedListener(new TradeTextWatcher(mSgSL, null));
        mSgSL.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Acting only on finger-up shows the keyboard once per tap, not on every move
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // With input type TYPE_NULL the soft keyboard does not open for this field, so
                    // only the custom keyboard's buttons change its text.
                    mSgSL.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mSgSL);
                    // The keyboard is built lazily on the first tap and reused afterwards, with
                    // ResetKeyboard rebinding it to the field.
                    if (mAmountKeyboad == null)
                    {
                        mAmountKeyboad = new PbZqOrderCountKeyBoard(PbTradeSgsgActivity.this, itemsOnClick, mSgSL);
                        mAmountKeyboad.goneRadioGroup();
                    } else
                    {
                        mAmountKeyboad.ResetKeyboard(mSgSL);
                    }

                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation((View) findViewById(R.id.ll_xgsg_sgsg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Returning false lets the EditText still process the touch itself, for focus and
                // the cursor.
                return false;
            }
        });
    }

    /**
     * Both +/- labels show the step, so the displayed step and the one used by addAmount and
     * reduceAmount come from the same field.
     */
    private void setInitPriceAndVolume()
    {
        String string = PbSTD.IntToString(mAmountChangeNum);
        mAddText.setText(string);
        mReduceText.setText(string);

        PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100);
    }

    /**
     * Hides the soft keyboard only when the input method manager reports itself active.
     */
    private void hideSoftInputMethod(EditText ed)
    {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();

        if (isOpen)
        {
            // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 2);
        }
    }

    /**
     * Builds the account label as market prefix plus account, for example "沪A-" followed by the
     * account for a Shanghai entry.
     */
    private void updateGdzh(int index)
    {
        PbGdzhData pbGdzhData = mGdList.get(index);
        StringBuilder sbBuilder = new StringBuilder();
        if ((pbGdzhData.mTradeMarket) == "SHSE-A")
        {
            sbBuilder.append("沪A-");
            sbBuilder.append(pbGdzhData.mGdzh);
        } else if ((pbGdzhData.mTradeMarket) == "SZSE-A")
        {
            sbBuilder.append("深A-");
            sbBuilder.append(pbGdzhData.mGdzh);
        }
        // Stored whatever the market, so requestXGSG sends the account picked in the popup.
        mGDZH = pbGdzhData.mGdzh;
        mZqGdzhText.setText(sbBuilder.toString());
    }

    /**
     * Back finishes the activity; the other four ids go to reset, confirm dialog, decrement and
     * increment.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.img_public_head_left_back)
        {
            this.finish();
        } else if (id == R.id.sgsg_reset)
        {
            resetAll();
        } else if (id == R.id.sgsg_sg)
        {
            shougongSG();
        } else if (id == R.id.zq_reduceamount)
        {
            reduceAmount();
        } else if (id == R.id.zq_addamount)
        {
            addAmount();
        }
    }

    /**
     * Rebuilds mGdList from the current trade data's Shanghai and Shenzhen A-share accounts and
     * records the first account of each market as its default.
     */
    private void initGDZH()
    {
        mGdList = new ArrayList<PbGdzhData>();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // With no current trade data the list stays empty and both defaults stay null.
        if (tradeData == null)
        {
            return;
        }

        // The trade data is asked by market, so the list order is every Shanghai account, then
        // every Shenzhen one.
        ArrayList<String> shList = tradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szList = tradeData.GetStockGDZHFromMarket("SZSE-A");

        if (mGdList.size() <= 0)
        {
            if (shList.size() > 0)
            {
                for (int i = 0; i < shList.size(); i++)
                {
                    mGdList.add(new PbGdzhData("SHSE-A", shList.get(i)));
                    // Reassigned on each pass, but always to index 0, so the default is the
                    // market's first account.
                    mDefaultSHGDZH = shList.get(0);
                }
            }
            if (szList.size() > 0)
            {
                for (int i = 0; i < szList.size(); i++)
                {
                    mGdList.add(new PbGdzhData("SZSE-A", szList.get(i)));
                    mDefaultSZGDZH = szList.get(0);
                }
            }
        }
    }

    /**
     * Shows a confirm dialog before sending; the quantity, price and account are read only when
     * the user confirms.
     */
    private void shougongSG()
    {
        // One dialog instance is kept and reused; an open one is dismissed first, and the first
        // call builds it.
        if (null != mWTConfirmDialog)
        {
            mWTConfirmDialog.dismiss();
        } else
        {
            mWTConfirmDialog = new PbAlertDialog(this).builder();
        }

        // Cleared before reconfiguring so the reused dialog starts from an empty state each time.
        mWTConfirmDialog.clear();
        mWTConfirmDialog.setTitle("申购确认").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The only path that sends a subscription; cancelling sends nothing.
                PbTradeSgsgActivity.this.requestXGSG();
            }
        }).setNegativeButton("取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        }).show();
    }

    /**
     * Sends the quantity as its field holds it and the price without its currency suffix at confirm time, together with
     * the selected shareholder account and the seat number looked up for the chosen market.
     */
    public void requestXGSG()
    {
        String sl = mSgSL.getText().toString(); // 申购数量
        // The display price carries a "元" suffix added by onItemClick, so it is stripped here:
        // "12.345元" becomes "12.345".
        String price = mSGJG.getText().toString().replace("元", ""); // 申购价格
        // The seat number is looked up by the market of the clicked row, not by the account's
        // market.
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mOptionCodeInfo.tradeMarket);

        PbJYDataManager.getInstance().Request_XGSG(-1, mOwner, mReceiver, mOptionCodeInfo.tradeMarket, mOptionCodeInfo.tradeCode, '0', '0', sl, price, mGDZH, xwh, 0, '0');
    }

    /**
     * Clearing mSgsxText fires SgTextWatcher, which disables subscribe and reset again; the stored
     * selection in mOptionCodeInfo and mGDZH is left as it was.
     */
    private void resetAll()
    {
        mZqGdzhText.setText("");
        mSGGP.setText("");
        mSGJG.setText("");
        mSgSL.setText("");
        // Must be cleared for the buttons to turn off, since the watcher watches this view only.
        mSgsxText.setText("");
    }

    /**
     * Does nothing on an empty field. Otherwise it parses the quantity, subtracts the step and
     * clamps at 0, so 300 gives 0 and 1200 gives 700.
     */
    private void reduceAmount()
    {
        String amountEditString = mSgSL.getText().toString();// 申购数量

        int stock_Num = 0;
        // An empty field stays empty, and no 0 is written.
        if (amountEditString.length() > 0)
        {
            try
            {
                stock_Num = Integer.parseInt(amountEditString);
            } catch (Exception e)
            {
                // Falls back to a decimal parse truncated toward zero, so "1500.7" gives 1500;
                // text that is not a number at all throws out of this method.
                stock_Num = (int) Double.parseDouble(amountEditString);
            }

            // A negative value is reset to "0" without subtracting.
            if (stock_Num < 0)
            {
                mSgSL.setText("0");
                return;
            }

            stock_Num -= mAmountChangeNum;
            // Clamping keeps the result non-negative, for example 300 - 500 = -200 becomes 0.
            if (stock_Num < 0)
            {
                stock_Num = 0;
            }

            String amountddString = (stock_Num) + "";
            mSgSL.setText(amountddString);
        }
    }

    /**
     * Parses like reduceAmount and adds the step, so 1000 becomes 1500; it sets no upper bound, so
     * the result can pass the market quota.
     */
    private void addAmount()
    {
        String amountEditString = mSgSL.getText().toString();// 申购数量

        int stock_Num = 0;
        if (amountEditString.length() > 0)
        {
            try
            {
                stock_Num = Integer.parseInt(amountEditString);
            } catch (Exception e)
            {
                // Same truncating fallback as reduceAmount: "800.9" gives 800 before the step is
                // added.
                stock_Num = (int) Double.parseDouble(amountEditString);
            }
            // An empty field is left empty because this runs only inside the length check.
            stock_Num += mAmountChangeNum;

            String amountddString = stock_Num + "";
            mSgSL.setText(amountddString);
        }
    }

    /**
     * Copies the clicked reply row into the form: code, market, name label, price, default account
     * and a quantity capped by the market quota.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A position past the current list is ignored, which covers a click landing while a reply
        // is refilling the list.
        if ((null != mSGList) && (position < mSGList.size()))
        {
            new PbStockRecord();
            JSONObject dataJSONObject = (JSONObject) mSGList.get(position);

            // Field 562 is shown as the price and field 563 is the quantity that is capped below;
            // the keys are the reply's field ids.
            String zdks = dataJSONObject.getAsString("562"); // 申购价格
            String wtsl = dataJSONObject.getAsString("563");
            mOptionCodeInfo.tradeCode = dataJSONObject.getAsString("512"); // CODE
            mOptionCodeInfo.tradeMarket = dataJSONObject.getAsString("54"); // 市场
            // 申购数量不超过对应市场的申购额度
            int syed = PbSTD.StringToInt(wtsl);
            // Only SZSE-A and SHSE-A rows set the default account and cap; any other market keeps
            // the previous account and the raw 563 value.
            if (mOptionCodeInfo.tradeMarket.equals("SZSE-A"))
            {
                mZqGdzhText.setText("深A-" + mDefaultSZGDZH);
                mGDZH = mDefaultSZGDZH;
                // Capping example: a row quantity of 15000 with a Shenzhen quota of 8000 gives
                // 8000; with the quota still 0 it gives 0.
                if ((syed) >= mSZed)
                {
                    syed = mSZed;
                }
            } else if (mOptionCodeInfo.tradeMarket.equals("SHSE-A"))
            {
                mZqGdzhText.setText("沪A-" + mDefaultSHGDZH);
                mGDZH = mDefaultSHGDZH;
                if (syed >= mSHed)
                {
                    syed = mSHed;
                }
            }

            // 显示待申购股票相关
            String sggpString = dataJSONObject.getAsString("513") + "(" + mOptionCodeInfo.tradeCode + ")";
            mSGGP.setText(sggpString);
            // A numeric price is rounded to 3 decimals by PbViewTools.round and given the "元"
            // suffix that requestXGSG strips again; non-numeric text is shown unchanged.
            String sgjgString = (PbViewTools.isNumeric(zdks) ? (PbViewTools.round(zdks, 3) + "元") : zdks);
            mSGJG.setText(sgjgString);

            // Kept as the base for the keyboard fraction shortcuts; setting the label then fires
            // SgTextWatcher, which enables both buttons.
            mZDKG = String.valueOf(syed);
            mSgsxText.setText(mZDKG);
            // The quantity starts at the full capped value, and the user can lower it with the
            // keyboard or the - button.
            mSgSL.setText(String.valueOf(syed));
        }
    }

    // 申购数量键盘点击事件
    public View.OnClickListener itemsOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Digit and count keys append the button's own text, so the "00" key adds two zeros;
            // clear, delete, done and the four fraction keys are handled after.
            int id = view.getId();
            if ((id == R.id.btn_price_0) || (id == R.id.btn_price_1) || (id == R.id.btn_price_2) || (id == R.id.btn_price_3) || (id == R.id.btn_price_4) || (id == R.id.btn_price_5)
                    || (id == R.id.btn_price_6) || (id == R.id.btn_price_7) || (id == R.id.btn_price_8) || (id == R.id.btn_price_9) || (id == R.id.btn_count_1) || (id == R.id.btn_count_2)
                    || (id == R.id.btn_count_3) || (id == R.id.btn_count_4) || (id == R.id.btn_count_5) || (id == R.id.btn_count_6) || (id == R.id.btn_count_7) || (id == R.id.btn_count_8)
                    || (id == R.id.btn_count_9) || (id == R.id.btn_count_0) || (id == R.id.btn_count_00))
            {
                // Appending goes through setText, which fires TradeTextWatcher and moves the
                // cursor back to the end.
                String digit = ((Button) view).getText().toString();
                if (digit != null)
                {
                    String strTmp = mSgSL.getText().toString() + digit;
                    mSgSL.setText(strTmp);
                }
            } else if (id == R.id.btn_count_clear)
            {
                mSgSL.setText("");
            } else if (id == R.id.btn_count_del)
            {
                if (mSgSL.getText().length() > 0)
                {
                    String strTmp = mSgSL.getText().toString();
                    strTmp = strTmp.substring(0, strTmp.length() - 1);
                    mSgSL.setText(strTmp);
                }
            } else if (id == R.id.btn_count_wc)
            {
                // The keyboard exists here, because this listener only runs from buttons on the
                // keyboard made in onTouch.
                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_first)
            {
                // The four shortcut keys set a quarter, a third, a half and the whole of mZDKG, in
                // that order.
                numChang(4);
            } else if (id == R.id.btn_count_second)
            {
                numChang(3);
            } else if (id == R.id.btn_count_third)
            {
                numChang(2);
            } else if (id == R.id.btn_count_fourth)
            {
                numChang(1);
            }
        }
    };

    /**
     * Divides the max quantity by num and rounds the result up to the market's lot size; the field
     * is left alone when no row has set a market.
     */
    private void numChang(int num)
    {
        // 获取申购数量
        String strTmp = mSgSL.getText().toString();

        if (strTmp != null)
        {
            // Uses the max saved at row-click time, not the field's current text.
            int zdks = PbSTD.StringToInt(mZDKG);
            int newNum = zdks / num;
            // 申购数量向上取整，深证按500股，上证按1000股
            if (mOptionCodeInfo.tradeMarket != null)
            {
                if (mOptionCodeInfo.tradeMarket.equals("SZSE-A"))
                {
                    if (0 != (newNum % 500))
                    {
                        // Round-up example: a max of 7000 with num 3 gives 2333, which is not a
                        // multiple of 500, so it becomes (4 + 1) * 500 = 2500; in Shanghai 7000 /
                        // 4 = 1750 becomes 2000.
                        newNum = (newNum / 500 + 1) * 500;
                        mSgSL.setText(String.valueOf(newNum));
                    } else
                    {
                        mSgSL.setText(String.valueOf(newNum));
                    }
                } else if (mOptionCodeInfo.tradeMarket.equals("SHSE-A"))
                {
                    if (0 != (newNum % 1000))
                    {
                        newNum = (newNum / 1000 + 1) * 1000;
                        mSgSL.setText(String.valueOf(newNum));
                    } else
                    {
                        mSgSL.setText(String.valueOf(newNum));
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
    }

    // 申购合约信息
    class SGOption
    {
        /**
         * Set by onItemClick and read by requestXGSG for the order and by numChang for the lot
         * size.
         */
        String tradeCode; // 用户选择的新股代码
        String tradeMarket; // 用户选择的新股市场
    }

    // 根据最大可申购数是否有值，改变申购、重置按钮的状态
    class SgTextWatcher implements TextWatcher
    {
        /**
         * Reads the text from the watched view rather than from the Editable argument; both hold
         * the same content after the change.
         */
        private TextView mTextView;

        public SgTextWatcher(TextView mTextView)
        {
            this.mTextView = mTextView;
        }

        /**
         * Any non-empty text enables both buttons, so the check is on length only, not on the
         * value.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            String content = mTextView.getText().toString();
            int length = content.length();

            if (length == 0)
            {
                mShengou.setEnabled(false);
                mChongzhi.setEnabled(false);
            } else
            {
                mShengou.setEnabled(true);
                mChongzhi.setEnabled(true);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }

    /**
     * Keeps the cursor at the end of the quantity field after every change, since the custom
     * keyboard edits by replacing the whole text with setText; it can also clear a paired view
     * when the field empties.
     */
    class TradeTextWatcher implements TextWatcher
    {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView textView)
        {
            mEditText = editText;
            mTextView = textView;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String content = mEditText.getText().toString();
            int length = content.length();

            // 设置光标默认在文本末尾
            mEditText.setSelection(length);

            // The only caller passes a null paired view, so for the quantity field just the cursor
            // step has an effect.
            if (length == 0)
            {
                if (null != mTextView)
                {
                    mTextView.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }

    /**
     * Receives query replies. Messages that preHandleMessage rejects, those without a bundle and
     * those with a what other than 1000 are ignored. A negative code in field "1" shows field "2"
     * in a dialog; otherwise the functionNO value picks the list or quota handling.
     */
    PbHandler mHandler = new PbHandler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            if (preHandleMessage(msg) == false)
            {
                return;
            }

            Bundle data = msg.getData();
            if (data == null)
            {
                return;
            }

            JSONObject temp = null;
            int functionNo = data.getInt("functionNO");
            switch (msg.what)
            {
                case 1000:
                {
                    // 从服务器获取数据返回
                    temp = (JSONObject) data.getSerializable("jData");
                    if (temp == null)
                    {
                        return;
                    }
                    // 返回错误，弹提示框
                    int errorId = PbSTD.StringToInt(temp.getAsString("1"));
                    // An error reply changes no data, so the list and quotas keep their previous
                    // values.
                    if (errorId < 0)
                    {
                        String errorInfo = temp.getAsString("2");
                        PbAlertDialog builder = new PbAlertDialog(PbTradeSgsgActivity.this).builder();
                        builder.setMsg(errorInfo).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                            }
                        }).show();
                    } else
                    {
                        // 新股查询
                        if (functionNo == 9112)
                        {
                            // The reply is deep-copied, and its rows are copied into the existing
                            // mSGList so the adapter's list instance stays the same.
                            JSONObject jsonObject = PbTradeData.deepCopy(temp);
                            JSONArray changeInfo = (JSONArray) jsonObject.get("data");

                            // Clearing first means a reply with no "data" array leaves the list
                            // empty.
                            mSGList.clear();
                            if (changeInfo != null)
                            {
                                mSGList.addAll(changeInfo);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                        }
                        // 新股额度查询
                        else if (functionNo == 9118)
                        {
                            JSONArray info = (JSONArray) temp.get("data");
                            String szed = "";
                            String shed = "";
                            // Each row goes by its market field: SHSE-A sets the Shanghai quota
                            // and any other value, or a missing one, sets the Shenzhen quota, with
                            // later rows overwriting earlier ones.
                            for (int i = 0; i < info.size(); i++)
                            {
                                JSONObject object = (JSONObject) info.get(i);
                                String market = object.getAsString("54");
                                if ((null == market) || (!market.equals("SHSE-A")))
                                {
                                    szed = object.getAsString("559");
                                    mSZed = PbSTD.StringToInt(szed);
                                } else
                                {
                                    shed = object.getAsString("559");
                                    mSHed = PbSTD.StringToInt(shed);
                                }
                            }
                            // A market with no row shows "0股": a reply with only a Shanghai row of
                            // 5000 shows "5000股" and "0股", while mSZed keeps its previous value.
                            String ahedString = (TextUtils.isEmpty(shed)) ? "0股" : (shed + "股");
                            mxgsg_ha.setText(ahedString);
                            String bhedString = (TextUtils.isEmpty(szed)) ? "0股" : (szed + "股");
                            mxgsg_sa.setText(bhedString);
                        }
                    }
                }
                break;
            }
        }
    };
}
