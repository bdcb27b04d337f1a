/*
 * Builds a bottom pop-up price keypad for trade orders that pairs digit and quick-price keys with
 * a second panel, a list backed by mArrayMarket, plus FOK and FAK image keys. Every key wired here
 * forwards to the caller's click listener, so the class only holds view state and exposes setters
 * the caller uses to switch panels, mark selections and enable keys. mCurrentPriceType records
 * which panel is meant but takes effect only when upateKeyboardView runs, which swaps the key grid
 * and the list and hides the Xj and Sj tabs when the list is empty. Theme colors come from
 * PbThemeManager at construction and on each onThemeChanged.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbTradeKeyboardShijiaAdapter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbTradeOrderCodePriceKeyBoard extends PopupWindow {
    /**
     * These values are held in mCurrentPriceType; upateKeyboardView treats KEYBOARD_SHIJIA as the
     * list panel and any other value, including the default, as the key grid.
     */
    public static final int KEYBOARD_XIANJIA = 110;
    public static final int KEYBOARD_SHIJIA = 111;

    private StringBuffer mInputString;
    private EditText mEditText;

    private TextView mBtnKey_chaojia;
    private TextView mBtnKey_wc;
    private TextView mBtnKey_duishoujia;
    private TextView mBtnKey_zuixinjia;
    private TextView mBtnKey_guadanjia;

    private TextView mXianJia;
    private TextView mShiJia;
    private View mFengge;

    private LinearLayout mBtnKey_del;
    private TextView mBtnKey_point;
    private LinearLayout linearlayout;
    private ListView listView;
    public PbTradeKeyboardShijiaAdapter adapter;
    private View mBtnJia;
    private View mBtnJian;
    private View mBtnZhengFu;
    private ImageView mBtnFok;
    private ImageView mBtnFak;
    private ImageView mBtnNext;

    private Context mContext;
    private View mKeyboardView;
    private View.OnClickListener mClickListener;
    private TextView[] mBtnkey_digits;
    private ArrayList<String> mArrayMarket;
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Starts at KEYBOARD_XIANJIA and returns to it on ResetKeyboard; changing it does not redraw
     * anything until upateKeyboardView is called.
     */
    private int mCurrentPriceType = KEYBOARD_XIANJIA;

    /**
     * editText must be non-null because its text seeds the buffer. The market entries are copied
     * into the class's own list before initKeyDigits runs, since the adapter and the initial Xj
     * highlight both read that list; later changes to the caller's list are not seen here.
     */
    public PbTradeOrderCodePriceKeyBoard(Context context, boolean isShijia, View.OnClickListener clickListener, EditText editText, boolean wanchenFlag, ArrayList<String> arrayMarket) {
        super(context);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKeyboardView = mInflater.inflate(R.layout.pb_jg_price_keyboard, null);

        // The field is still null at this point, so a fresh list is created; a null or empty
        // arrayMarket leaves it empty, which leads upateKeyboardView to hide the tabs.
        if (mArrayMarket == null) {
            mArrayMarket = new ArrayList<String>();
        }
        if (arrayMarket != null && !arrayMarket.isEmpty()) {
            mArrayMarket.addAll(arrayMarket);
        }

        mClickListener = clickListener;

        setContentView(mKeyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置动画效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        mInputString = new StringBuffer();
        mEditText = editText;
        mInputString.append(editText.getText().toString());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initKeyDigits();
        changeTheme();
    }

    /**
     * Keeps the EditText given to the constructor and only reloads the buffer from editText and
     * returns the price type to KEYBOARD_XIANJIA, which reaches the screen on the next
     * upateKeyboardView.
     */
    public void ResetKeyboard(EditText editText) {
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());
        mCurrentPriceType = KEYBOARD_XIANJIA;
    }

    protected void initKeyDigits() {
        mBtnkey_digits = new TextView[10];
        for (int index = 0; index < 10; index++) {
            // %d builds btn_price_0 to btn_price_9; the layout must define all ten, or the lookup
            // yields 0, findViewById returns null and setOnClickListener throws.
            String key = String.format("btn_price_%d", index);
            mBtnkey_digits[index] = (TextView) mKeyboardView.findViewById(mContext.getResources().getIdentifier(key, "id", mContext.getPackageName()));
            mBtnkey_digits[index].setOnClickListener(mClickListener);
        }
        mBtnKey_point = (TextView) mKeyboardView.findViewById(R.id.btn_price_point);
        mBtnKey_point.setOnClickListener(mClickListener);
        //完成
        mBtnKey_wc = (TextView) mKeyboardView.findViewById(R.id.btn_price_wc);
        mBtnKey_wc.setOnClickListener(mClickListener);
        //对手价
        mBtnKey_duishoujia = (TextView) mKeyboardView.findViewById(R.id.btn_price_duishoujia);
        mBtnKey_duishoujia.setOnClickListener(mClickListener);
        //最新价
        mBtnKey_zuixinjia = (TextView) mKeyboardView.findViewById(R.id.btn_price_zuixinjia);
        mBtnKey_zuixinjia.setOnClickListener(mClickListener);
        //挂单价
        mBtnKey_guadanjia = (TextView) mKeyboardView.findViewById(R.id.btn_price_guadanjia);
        mBtnKey_guadanjia.setOnClickListener(mClickListener);
        //超价价
        mBtnKey_chaojia = (TextView) mKeyboardView.findViewById(R.id.btn_price_chaojia);
        mBtnKey_chaojia.setOnClickListener(mClickListener);
        //限价
        mXianJia = (TextView) mKeyboardView.findViewById(R.id.pb_key_xj);
        mFengge = mKeyboardView.findViewById(R.id.pb_key);
        mShiJia = (TextView) mKeyboardView.findViewById(R.id.pb_key_sj);
        mShiJia.setOnClickListener(mClickListener);
        //删除
        mBtnKey_del = (LinearLayout) mKeyboardView.findViewById(R.id.btn_price_del);
        mBtnKey_del.setOnClickListener(mClickListener);
        linearlayout = (LinearLayout) mKeyboardView.findViewById(R.id.linearlayout);
        listView = (ListView) mKeyboardView.findViewById(R.id.listview);
        // updateSJListView refills this same list object in place rather than replacing it, then
        // notifies the adapter.
        adapter = new PbTradeKeyboardShijiaAdapter(mContext, mArrayMarket);
        listView.setAdapter(adapter);

        //加
        mBtnJia = mKeyboardView.findViewById(R.id.btn_price_jia);
        mBtnJia.setOnClickListener(mClickListener);
        //减
        mBtnJian = mKeyboardView.findViewById(R.id.btn_price_jian);
        mBtnJian.setOnClickListener(mClickListener);
        //正负号
        mBtnZhengFu = mKeyboardView.findViewById(R.id.btn_price_zhengfu);
        mBtnZhengFu.setOnClickListener(mClickListener);
        //立即成交
        mBtnFok = (ImageView) mKeyboardView.findViewById(R.id.pb_key_fok);
        mBtnFok.setOnClickListener(mClickListener);
        //立即成交剩余撤单
        mBtnFak = (ImageView) mKeyboardView.findViewById(R.id.pb_key_fak);
        mBtnFak.setOnClickListener(mClickListener);

        // The Xj tab is highlighted only when the list has entries; with none, upateKeyboardView
        // hides the tabs.
        if (mArrayMarket.size() > 0) {
            setXianJiaSelected(mXianJia, true);
        }
        mXianJia.setOnClickListener(mClickListener);

        mBtnNext = (ImageView) mKeyboardView.findViewById(R.id.pb_price_next_setting);
        mBtnNext.setOnClickListener(mClickListener);
        // Runs the theme pass once so the freshly inflated keys get theme colors before the first
        // display.
        onThemeChanged();
    }

    /**
     * setCompoundDrawables needs bounds on the drawable, so the bar is sized to its minimum width
     * and height before it goes under the text. Only the given view is styled, so callers style
     * the opposite tab themselves, as resetXianJia does.
     */
    public void setXianJiaSelected(TextView view, boolean selected) {
        if (selected) {
            Drawable gjqsj_default_img = null;
            gjqsj_default_img = mContext.getResources().getDrawable(R.drawable.pb_hq_blue_gdt_short);
            gjqsj_default_img.setBounds(0, 0, gjqsj_default_img.getMinimumWidth(), gjqsj_default_img.getMinimumHeight());
            view.setCompoundDrawables(null, null, null, gjqsj_default_img);
            view.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
            view.setGravity(Gravity.CENTER);
        } else {
            view.setCompoundDrawables(null, null, null, null);
            view.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            view.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Lets the root view react if it implements the listener, walks the whole tree through
     * PbViewTools, then runs changeTheme last so the key backgrounds it builds are applied after
     * the traversal.
     */
    public void onThemeChanged() {
        // 在此处动态读取主题
        if (mKeyboardView instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) mKeyboardView).onThemeChanged();
        }
        PbViewTools.traversalViewTheme((ViewGroup) mKeyboardView);
        changeTheme();
    }

    private void changeTheme() {
        // Null checks let the pass run on layouts that lack some keys; createStateListDrawable is
        // called once per view, so no drawable object is set on two views.
        for (TextView view : mBtnkey_digits) {
            if (view != null) {
                Drawable draw = PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_7"));
                view.setBackground(draw);
            }
        }

        // The four quick-price keys use c_26_10 as the second color, while the digits and the bg_3
        // keys use c_26_7; all share c_26_9 as the first.
        View[] bg_1 = {
                mKeyboardView.findViewById(R.id.btn_price_duishoujia),
                mKeyboardView.findViewById(R.id.btn_price_zuixinjia),
                mKeyboardView.findViewById(R.id.btn_price_guadanjia),
                mKeyboardView.findViewById(R.id.btn_price_chaojia),};
        for (View view : bg_1) {
            if (view != null) {
                Drawable draw = PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_10"));
                view.setBackground(draw);
            }
        }

        View[] bg_3 = {
                mKeyboardView.findViewById(R.id.btn_price_point),
                mKeyboardView.findViewById(R.id.btn_price_del),
                mKeyboardView.findViewById(R.id.btn_price_jia),
                mKeyboardView.findViewById(R.id.btn_price_jian),
                mKeyboardView.findViewById(R.id.btn_price_zhengfu)};
        for (View view : bg_3) {
            if (view != null) {
                Drawable draw = PbThemeManager.getInstance().createStateListDrawable(
                        PbThemeManager.getInstance().getColorById("c_26_9"),
                        PbThemeManager.getInstance().getColorById("c_26_7"));
                view.setBackground(draw);
            }
        }

    }

    //根据mCurrentPriceType
    public void upateKeyboardView() {
        // KEYBOARD_SHIJIA shows the list and hides FOK and FAK; every other value restores the key
        // grid with FOK and FAK visible.
        if (mCurrentPriceType == KEYBOARD_SHIJIA) {
            setXjSj(true);
        } else {
            setXjSj(false);
        }
        // Tabs and divider follow the list contents, not the price type: with zero entries all
        // three are GONE and take no space.
        if (mArrayMarket.size() <= 0) {
            mXianJia.setVisibility(View.GONE);
            mShiJia.setVisibility(View.GONE);
            mFengge.setVisibility(View.GONE);
        } else {
            mXianJia.setVisibility(View.VISIBLE);
            mShiJia.setVisibility(View.VISIBLE);
            mFengge.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentPriceType(int currentType) {
        mCurrentPriceType = currentType;
    }

    public int getCurrentPriceType() {
        return mCurrentPriceType;
    }

    /**
     * Returns the internal list itself, not a copy, so callers see whatever updateSJListView last
     * loaded.
     */
    public ArrayList<String> getSjDataList() {
        return mArrayMarket;
    }

    //设置指定价弹框项的位置
    public void setSJListAdapterSelectIndex(int curIndex) {
        if (adapter != null) {
            // Accepts 0 to size-1 or -1; anything else is ignored and the current selection stays.
            // With three entries, 2 is applied, 3 does nothing and -1 is passed to the adapter.
            if (curIndex >= 0 && curIndex < mArrayMarket.size()) {
                adapter.setSelectPosition(curIndex);
                adapter.notifyDataSetChanged();
            } else if (curIndex == -1) {
                adapter.setSelectPosition(curIndex);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //item点击事件
    public void setSJListViewItemClick(AdapterView.OnItemClickListener listener) {
        // Only the first non-null listener is kept and later calls are ignored; passing null
        // leaves the slot open for a later listener.
        if (mItemClickListener == null) {
            mItemClickListener = listener;
            listView.setOnItemClickListener(listener);
        }
    }

    //更新内部数据数组，刷新listView,指定价
    public void updateSJListView(ArrayList<String> dataList) {
        // A null list keeps the current entries but still refreshes the adapter.
        if (dataList != null) {
            mArrayMarket.clear();
            mArrayMarket.addAll(dataList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //键盘上的分割线和行情需要设置可见和不可见
    public ListView getListView() {
        return listView;
    }

    public TextView getXj() {
        return mXianJia;
    }

    public TextView getSj() {
        return mShiJia;
    }

    /**
     * true shows only the list and false shows only the key grid, so after this call the two never
     * appear together.
     */
    public void setXjSj(boolean tag) {
        if (tag) {
            linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            //指定价隐藏掉FOK，和FAK
            showFOKFAKBtn(false);
        } else {
            listView.setVisibility(View.GONE);
            linearlayout.setVisibility(View.VISIBLE);
            //限价显示FOK，和FAK
            showFOKFAKBtn(true);
        }

    }

    /**
     * Highlights Xj, clears the Sj highlight and shows the key grid, but leaves mCurrentPriceType
     * unchanged.
     */
    public void resetXianJia() {
        setXianJiaSelected(mXianJia, true);
        setXianJiaSelected(mShiJia, false);
        setXjSj(false);
    }

    public void setFokSelected(boolean tag) {
        mBtnFok.setSelected(tag);
    }

    public void setFakSelected(boolean tag) {
        mBtnFak.setSelected(tag);
    }


    /**
     * A disabled view does not deliver clicks to its listener; getChaoYiEnable reads this same
     * flag back.
     */
    public void setChaoYiEnable(boolean enable) {
        mBtnKey_chaojia.setEnabled(enable);
    }

    public boolean getChaoYiEnable() {
        return mBtnKey_chaojia.isEnabled();
    }

    //是否可用
    public void setFOKFAKEnabled(boolean flag) {
        // Sets clickable and enabled together on both keys; the selected state from setFokSelected
        // and setFakSelected is left as it is.
        if (flag) {
            mBtnFok.setClickable(true);
            mBtnFok.setEnabled(true);
            mBtnFak.setClickable(true);
            mBtnFak.setEnabled(true);
        } else {
            mBtnFok.setClickable(false);
            mBtnFok.setEnabled(false);
            mBtnFak.setClickable(false);
            mBtnFak.setEnabled(false);
        }

    }

    //是否显示
    public void showFOKFAKBtn(boolean flag) {
        // INVISIBLE rather than GONE keeps the hidden keys' space, so the row does not shift when
        // the list panel is shown.
        if (flag) {
            mBtnFok.setVisibility(View.VISIBLE);
            mBtnFak.setVisibility(View.VISIBLE);
        } else {
            mBtnFok.setVisibility(View.INVISIBLE);
            mBtnFak.setVisibility(View.INVISIBLE);
        }

    }
}
