/*
 * Order-entry screen: custom keyboards shown at the bottom of the page fill the contract, price
 * and quantity fields, and the buy, sell and close buttons turn those fields into one or more
 * order records that PbWPTradeOrderManager sends, either directly or after a confirmation dialog.
 * Almost all order state lives in mTradeOrderMgr: the price mode, the FOK and FAK flags, the quote
 * and trade contract data, the request codes and the split-order records. It is created in
 * onCreate and shared with the view holder, while the selected contract is also kept in the
 * PbGlobalData singleton. Replies arrive through the base-class callbacks (onDataAllReturn,
 * onDataPush, the HQ result methods and onOtherMsgReceived), which refresh funds, positions and
 * whichever bottom panel mViewType names. Three Timers run beside the UI thread: one delays the
 * mKMSL request after each price change, one raises a timeout when an order gets no reply, and one
 * does the same for a cancel request.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbNewStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Timer;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.adapter.PbFastSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbUser;
import android.widget.ImageView;
import java.util.TimerTask;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.hqunit.data.PbStockRecord;
import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbCJListData;
import net.minidev.json.JSONObject;
import android.os.Message;
import android.util.Log;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.ocrsdk.Utils;
import com.galrero.uimanager.data.tools.PbDataTools;
import net.minidev.json.JSONArray;
import android.content.Context;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.DealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.EntrustViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements
        PbOnThemeChangedListener,
        OnBottomViewChangedListener,
        View.OnClickListener,
        IExpandingListLayout
{
    public static final String TAG                                  = "PbWPTradeOrderFragment";
    /**
     * 是否从行情详情页面打开
     */
    private boolean mIsFromHQDetail;

    //时价列表
    private ArrayList<String> mArrayMarket;

    //键盘
    private PbNewQHStockZMKeyBoard    mKeyZmBorad;

    /**
     * Created the first time the letter keyboard's 123 key is pressed and reused after that. It
     * shares searchItemsOnClick with the letter keyboard, so both keyboards write into the
     * contract name field.
     */
    private PbNewStockDigitKeyBoard mKeyDigitboard;//数字键盘
    /**
     * Built once in initCodeKeyBoard and re-bound to the price field on every touch. Its keys go
     * to itemsOnClick and picks in its market-price list go to clickListener.
     */
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;//输入价格的键盘
    /**
     * Stays null until the quantity field is first touched, which is why onHiddenChanged and
     * resetKeyBoard test it before use.
     */
    private PbTradeOrderCountKeyBoard mAmountKeyboad;//输入数量的键盘
    /**
     * The bottom-panel views here are each created the first time their panel is chosen in
     * onChangeView and then kept, so the push handlers and onThemeChanged test them for null
     * before touching them.
     */
    private PbQhTrendLineView mTrendLineView; //分时走势
    private PbQhKCView mKCView; //K线走势
    private PbQhMxView mMxView; //明细
    private PbQhSelfView mSelfView; //自选
    private PbQhCCView mCCView; //持仓
    /**交易订单管理类*/
    private PbWPTradeOrderManager mTradeOrderMgr;
    //所有中间区域view类型
    private int mViewType = -1;
    /**
     * Bottom panel to select on the next onResume, taken from the PageId argument in onCreate.
     * onResume uses a value of 0 to 3 once and then sets it back to -1; for example, page 802803
     * selects panel 3 on the first resume only.
     */
    public int mViewDefaultSwitcherIndex = -1;

    /**
     * One full turn about the icon's centre, 320 ms long with a linear interpolator, reused for
     * every tap on the refresh icon, including taps that the five-second limit rejects.
     */
    private RotateAnimation animation;


    // 主题切换广播接收类
    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Becomes true at the end of initView and is passed to every updateHQView call in this class.
     */
    private boolean mIsViewReady = false;                // 记录View是否生成好

    /**
     * Set to true at the end of onResume. It is reset to false in initView, and in onStop while
     * the app is still in the foreground; while it is set, updateAllView passes true to
     * updateHQView.
     */
    private boolean mIsFirstOnResumed = false;

    // 模态对话框
    private Dialog mProgress;
    /**
     * Spinner shown by showCircleProgress while a cancel request waits for its 6022 reply.
     * closeCircleProgress dismisses it and drops the reference.
     */
    private Dialog mWTCDProgress;
    /**
     * One-shot 10 s timer for the cancel spinner. closeCircleProgress cancels it but keeps the
     * reference, and cleanTimer clears the reference on destroy.
     */
    private Timer mWTCDTimer;
    /**
     * 委托确认对话框
     */
    private PbAlertDialog mWTConfirmDialog;

    //可扩展的布局
    private PbQHTradeEntrustFragment entrustFragment;
    // 成交列表
    private PbQHTradeDealingsFragment dealingsFragment;

    /**
     * Null until initView runs. Every IExpandingListLayout method of this class forwards to it, so
     * none of them may be called before the view exists; message 100008 and message 100020
     * collapse it before loading a contract.
     */
    private FutureExpandingLayoutManager expandingContentDelagate;//展开手势管理器

    // 获取剩余可开的间隔
    private Timer mTimerRequestKMSL        = null;
    // 委托间隔计时器
    public Timer mWTtimer             = null;


    /**
     * Key handler shared by the letter keyboard and the digit keyboard. Most keys append their
     * label to the contract name field; the other keys switch between the two keyboards, open fast
     * search, or close the keyboard and open the suggestion list.
     */
    private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9: {
                    // Both branches leave the label appended to the current text: an empty field
                    // takes the label alone, and "AB" followed by key 2 becomes "AB2".
                    String btnText = ((TextView) view).getText().toString();
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                // These keys carry a prefix of several characters, so one tap appends the whole
                // label; for example, an empty field followed by the 600 key becomes "600".
                case R.id.btn_digit_600:
                case R.id.btn_digit_601:
                case R.id.btn_digit_000:
                case R.id.btn_digit_002:
                case R.id.btn_digit_300:
                {
                    String btnText = ((TextView) view).getText().toString();
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                case R.id.btn_digit_confirm:
                {
                    //点击数字键盘的完成按钮
                    mKeyDigitboard.dismiss();
                    break;
                }
                case R.id.pb_next_setting:
                {
                    mKeyDigitboard.dismiss();
                    break;
                }
                // Drops only the last character; an empty field is left as it is.
                case R.id.btn_digit_del: {
                    if (viewHolder.getContractName().getText().length() > 0) {

                        String srcText = viewHolder.getContractName().getText().toString();
                        String desText = srcText.substring(0, srcText.length() - 1);
                        viewHolder.getContractName().setText(desText);

                    }
                    break;
                }
                // The back key has no action on this page.
                case R.id.btn_digit_back: {


                    break;
                }
                // Hides the digit keyboard and shows the letter keyboard at the bottom of
                // rl_newtrade_parent. An existing letter keyboard is re-bound to the contract
                // field with ResetKeyboard instead of being rebuilt.
                case R.id.btn_digit_ABC: {
                    mKeyDigitboard.dismiss();
                    if (mKeyZmBorad == null) {
                        mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName(), false);
                        mKeyZmBorad.setOutsideTouchable(true);
                        mKeyZmBorad.setFocusable(false);
                        mKeyZmBorad.showAtLocation((View) viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        mKeyZmBorad.ResetKeyboard(viewHolder.getContractName());
                        mKeyZmBorad.setOutsideTouchable(true);
                        mKeyZmBorad.setFocusable(false);
                        mKeyZmBorad.showAtLocation((View) viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    break;
                }

                case R.id.btn_digit_clear:{
                    if (viewHolder.getContractName().getText().length() > 0) {
                        viewHolder.getContractName().setText("");
                    }
                    break;
                }

                //其他按钮
                case R.id.btn_sz_0:
                case R.id.btn_sz_1:
                case R.id.btn_sz_2:
                case R.id.btn_sz_3:
                case R.id.btn_sz_4:
                case R.id.btn_sz_5:
                case R.id.btn_sz_6:
                case R.id.btn_sz_7:
                case R.id.btn_sz_8:
                case R.id.btn_sz_9: {
                    String btnText = ((PbRoundTextView) view).getText().toString();
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                // The dash key appends "-" the same way a label key appends its label.
                case R.id.btn_sz_gan: {
                    String btnText = "-";
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z: {
                    String btnText = ((PbRoundTextView) view).getText().toString();
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() +btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                // Space is appended like any other character, so "AB" becomes "AB ".
                case R.id.btn_zm_space: {

                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(" ");

                    } else {


                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + " " ;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }

                // Runs UI command 802313 with an empty Intent through PbUIManager, then hides the
                // letter keyboard if it exists.
                case R.id.btn_zm_fastsearch: {
                    Intent intent = new Intent();
                    PbUICommand command = new PbUICommand(802313, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(command);

                    if(mKeyZmBorad != null){
                        mKeyZmBorad.dismiss();
                    }

                    break;
                }
                // Mirror of the ABC key: hides the letter keyboard and shows the digit keyboard,
                // creating the digit keyboard on first use.
                case R.id.btn_zm_123: {
                    //切换到数字键盘
                    mKeyZmBorad.dismiss();
                    if(mKeyDigitboard == null){
                        mKeyDigitboard = new PbNewStockDigitKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName());
                        mKeyDigitboard.setOutsideTouchable(true);
                        mKeyDigitboard.setFocusable(false);
                        mKeyDigitboard.showAtLocation((View) viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        mKeyDigitboard.ResetKeyboard(viewHolder.getContractName());
                        mKeyDigitboard.setOutsideTouchable(true);
                        mKeyDigitboard.setFocusable(false);
                        mKeyDigitboard.showAtLocation((View) viewHolder. findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    }


                    break;

                }
                case R.id.btn_zm_confirm: {
                    mKeyZmBorad.dismiss();
                    // Passes the height from getVirtualBarHeigh together with the completion
                    // flags. The suggestion list is then opened only when the field holds some
                    // text.
                    viewHolder.getContractName().setCompleteBoolean(true, getVirtualBarHeigh());
                    viewHolder.getContractName().setCompleteBooleanFlag(true);

                    if (viewHolder.getContractName().getText().length() == 0) {
                    }else{
                        viewHolder.getContractName().showDropDown();
                    }
                    break;
                }

            }



        }
    };

    /**
     * Key handler for both the price keyboard and the quantity keyboard. Typed price edits set
     * mSellWTPriceMode to -1 and clear mbIsChaoYiUse, while the quoted-price keys set modes 0 to
     * 2. Both kinds of edit then reset the mKMSL display, refresh the order buttons and call
     * startRequestKMSLTimer(100), which replaces any pending request, so a burst of key presses
     * leads to a single request.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_price_1 || viewId == R.id.btn_price_2 ||
                    viewId == R.id.btn_price_3 || viewId == R.id.btn_price_4 ||
                    viewId == R.id.btn_price_5 || viewId == R.id.btn_price_6 ||
                    viewId == R.id.btn_price_7 || viewId == R.id.btn_price_8 ||
                    viewId == R.id.btn_price_9 || viewId == R.id.btn_price_0)//输入价格
            {
                // A digit replaces the whole field when the field is empty, when a quoted mode is
                // active (mode not -1) or when mbIsChaoYiUse is set, so typing after a quoted
                // price starts a new number. Otherwise the digit is appended; for example, "12.3"
                // followed by 5 gives "12.35".
                String price = ((TextView) v).getText().toString();
                if (viewHolder.getTradePrice().getText().length() == 0 || mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText(price);
                } else {
                    if (price != null) {
                        price = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                setChaoYiBtn(-1);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                // A typed price makes FOK and FAK available again and clears the highlighted row
                // of the market-price list.
                if (mPriceKeyboad != null) {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                    mPriceKeyboad.setSJListAdapterSelectIndex(-1);
                }
                viewHolder.getAddPriceBtn().setEnabled(true);
                viewHolder.getReducePriceBtn().setEnabled(true);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_1 || viewId == R.id.btn_count_2 ||
                    viewId == R.id.btn_count_3 || viewId == R.id.btn_count_4 ||
                    viewId == R.id.btn_count_5 || viewId == R.id.btn_count_6 ||
                    viewId == R.id.btn_count_7 || viewId == R.id.btn_count_8 ||
                    viewId == R.id.btn_count_9 || viewId == R.id.btn_count_0 ||
                    viewId == R.id.btn_count_00)//输入数量
            {
                String number = ((TextView) v).getText().toString();
                String mCurrentNum = viewHolder.getTradeAmount().getText().toString();
                // The first digit after the quantity keyboard opens (mbInitInputAmount true)
                // replaces the text, and so does any digit typed into a field worth 0; later
                // digits append. For example, with "5" in the field and the keyboard just opened,
                // keys 3 then 0 give "3" and then "30".
                if (!mTradeOrderMgr.mbInitInputAmount && PbSTD.StringToInt(mCurrentNum) != 0) {
                    mCurrentNum = mCurrentNum + number;
                } else {
                    mCurrentNum = number;
                    mTradeOrderMgr.mbInitInputAmount = false;
                }
                viewHolder.getTradeAmount().setText(mCurrentNum);
            } else if (viewId == R.id.btn_price_point) {
                // 价格键盘 小数点
                String point = ((TextView) v).getText().toString();
                // The key's label follows the same replace-or-append rule as the digits, so in a
                // quoted mode it replaces the whole field.
                if (viewHolder.getTradePrice().getText().length() == 0 || mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText(point);
                } else {
                    if (point != null) {
                        String price = viewHolder.getTradePrice().getText().toString() + point;
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                setChaoYiBtn(-1);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_del) {
                // In a quoted mode, or with mbIsChaoYiUse set, delete clears the whole field
                // because the text was not typed by hand. Otherwise delete drops the last
                // character.
                if (mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText("");
                } else {
                    if (viewHolder.getTradePrice().getText().length() > 0) {
                        String price = viewHolder.getTradePrice().getText().toString();
                        price = price.substring(0, price.length() - 1);
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                setChaoYiBtn(-1);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_del) {
                // Any deletion ends the replace-on-first-digit state, so the next digits append.
                mTradeOrderMgr.mbInitInputAmount = false;
                if (viewHolder.getTradeAmount().getText().length() > 0) {
                    String amount = viewHolder.getTradeAmount().getText().toString();
                    amount = amount.substring(0, amount.length() - 1);
                    viewHolder.getTradeAmount().setText(amount);
                }
            } else if (viewId == R.id.btn_price_wc) {
                // 价格键盘 完成按钮
                mPriceKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_wc) {
                // 数量键盘 完成按钮
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_first) {
                // 数量键盘 1
                mTradeOrderMgr.mbInitInputAmount = false;
                // Each of the four preset quantity keys reads its value from the app preference
                // file and replaces the field; the defaults are 5, 10, 15 and 20 when a value is
                // unset.
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count1_wp",5));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_second) {
                // 数量键盘 2
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count2_wp",10));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_third) {
                // 数量键盘 3
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count3_wp",15));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_fourth) {
                // 数量键盘 4
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count4_wp",20));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_price_duishoujia) {
                // 对手价
                setChaoYiBtn(0);
                // Each quoted-price key sets mode 0, 1 or 2 through setChaoYiBtn, which also
                // enables the ChaoYi key, and then fills the field from the matching entry of
                // PbQqSJPopWindow.sKjbjTypesSH.
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_zuixinjia) {
                // 最新价
                setChaoYiBtn(1);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_guadanjia) {
                // 挂单价
                setChaoYiBtn(2);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_chaojia) {
                // 超价
                if (mPriceKeyboad.getChaoYiEnable()) {
                    // Keeps the current quoted mode and re-applies its entry with mbIsChaoYiUse
                    // set. The mode is used as an index into sKjbjTypesSH, so it has to be 0 to 2
                    // whenever the keyboard reports this key as enabled.
                    if (!mTradeOrderMgr.mbIsChaoYiUse) {
                        mTradeOrderMgr.mbIsChaoYiUse = true;
                    }
                    String kjbjType = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
                    mTradeOrderMgr.setPriceEditContent(kjbjType, viewHolder.getTradePrice(),
                            mPriceKeyboad, viewHolder);
                    viewHolder.initKMSLAmount();
                    viewHolder.updateOrderPriceBtn(false);
                    startRequestKMSLTimer(100);
                }
            } else if (viewId == R.id.pb_price_next_setting) {
                mPriceKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_jia) {
                mTradeOrderMgr.mbInitInputAmount = false;
                // Without quote data or trade data for a contract, the step keys do nothing.
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String amount = viewHolder.getTradeAmount().getText().toString();
                if (amount.length() > 0) {
                    int iAmount;
                    try {
                        // A value such as "10.0" fails integer parsing, is read as a double and is
                        // truncated to 10 before mAmountChangeNum is added. An empty field is left
                        // unchanged by this key.
                        iAmount = Integer.parseInt(amount);
                    } catch (Exception e) {
                        iAmount = (int) Double.parseDouble(amount);
                    }
                    iAmount += mTradeOrderMgr.mAmountChangeNum;
                    viewHolder.getTradeAmount().setText(String.valueOf(iAmount));
                }
            } else if (viewId == R.id.btn_price_jia) {
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String strPrice;
                // With a typed price, the field text is stepped. In a quoted mode, the number
                // comes from getPriceEditContent('1', true), and an empty result stops with a
                // toast instead of stepping from nothing.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    strPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    strPrice = viewHolder.getPriceEditContent('1', true);
                    if (strPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Passes mMinPriceStep and mPriceDotLen to PbViewTools.getPriceByStep, with true
                // for this key and false for the subtract key. The result becomes a typed price,
                // so the mode returns to -1.
                strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(strPrice);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_jian) {
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String strPrice;
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    strPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    strPrice = viewHolder.getPriceEditContent('0', false);
                    if (strPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(strPrice);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_jian) {
                mTradeOrderMgr.mbInitInputAmount = false;
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String amount = viewHolder.getTradeAmount().getText().toString();
                if (amount.length() > 0) {
                    int iAmount;
                    try {
                        iAmount = Integer.parseInt(amount);
                    } catch (Exception e) {
                        iAmount = (int) Double.parseDouble(amount);
                    }
                    // A negative amount is reset to "0". Otherwise the step is subtracted and the
                    // result is clamped at zero; for example, 3 minus a step of 5 gives 0.
                    if (iAmount < 0) {
                        viewHolder.getTradeAmount().setText("0");
                        return;
                    }
                    iAmount -= mTradeOrderMgr.mAmountChangeNum;
                    if (iAmount < 0) {
                        iAmount = 0;
                    }
                    viewHolder.getTradeAmount().setText(String.valueOf(iAmount));
                }
            } else if (viewId == R.id.pb_key_fok) {
                // FOK and FAK exclude each other: switching one on switches the other off and
                // redraws it, and pressing the active one switches it off.
                if (mTradeOrderMgr.mbFok) {
                    mTradeOrderMgr.mbFok = false;
                } else {
                    mTradeOrderMgr.mbFok = true;
                    mTradeOrderMgr.mbFak = false;
                    viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
                }
                viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
            } else if (viewId == R.id.pb_key_fak) {
                if (mTradeOrderMgr.mbFak) {
                    mTradeOrderMgr.mbFak = false;
                } else {
                    mTradeOrderMgr.mbFak = true;
                    mTradeOrderMgr.mbFok = false;
                    viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
                }
                viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
            } else if (viewId == R.id.pb_key_sj) {
                // Moves the underline drawable and the highlight colour from the limit tab to the
                // market tab, then selects price type 111.
                mPriceKeyboad.getXj().setCompoundDrawables(null, null, null, null);
                mPriceKeyboad.getXj().setTextColor(getResources().getColorStateList(R.color.pb_color18));
                mPriceKeyboad.getXj().setGravity(Gravity.CENTER);

                Drawable drawableOne = getResources().getDrawable(R.drawable.pb_hq_blue_gdt_short);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                mPriceKeyboad.getSj().setCompoundDrawables(null, null, null, drawableOne);
                mPriceKeyboad.getSj().setTextColor(getResources().getColorStateList(R.color.pb_color1));
                mPriceKeyboad.getSj().setGravity(Gravity.CENTER);

                mPriceKeyboad.setCurrentPriceType(111);
                mPriceKeyboad.upateKeyboardView();
                ArrayList<String> list = mPriceKeyboad.getSjDataList();
                // With exactly one market-price type there is nothing to choose, so that type is
                // applied at once and the keyboard closes. If its content is empty, the saved
                // default mode and the mbIsChaoYiUse default from MySettingConfig are used
                // instead. With more than one type, only the mode buttons are refreshed.
                if (list != null && list.size() == 1) {
                    String price = mTradeOrderMgr.getMCurrentKJBJContent(0);
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                    if (price.isEmpty()) {
                        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                                "MySettingConfig", "DefaultOrderMode_WP", 0);
                        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean(
                                "MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(),
                                mPriceKeyboad, viewHolder);
                    } else {
                        mTradeOrderMgr.setPriceEditContent(price, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        mTradeOrderMgr.mSJPrice = price;
                    }
                    viewHolder.initKMSLAmount();
                    viewHolder.updateOrderPriceBtn(false);
                    startRequestKMSLTimer(100);
                    mPriceKeyboad.dismiss();
                } else {
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                }
            } else if (viewId == R.id.pb_key_xj) {
                mPriceKeyboad.getSj().setGravity(Gravity.CENTER);
                mPriceKeyboad.getSj().setCompoundDrawables(null, null, null, null);
                mPriceKeyboad.getSj().setTextColor(getResources().getColorStateList(R.color.pb_color18));
                Drawable drawableOne = getResources().getDrawable(R.drawable.pb_hq_blue_gdt_short);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                mPriceKeyboad.getXj().setCompoundDrawables(null, null, null, drawableOne);
                mPriceKeyboad.getXj().setTextColor(getResources().getColorStateList(R.color.pb_color1));
                mPriceKeyboad.getXj().setGravity(Gravity.CENTER);
                // Limit tab: the drawable and colours move back and price type 110 is selected.
                // The price field itself is left unchanged.
                mPriceKeyboad.setCurrentPriceType(110);
                mPriceKeyboad.upateKeyboardView();
            } else if (viewId == R.id.pb_next_setting) {
                // Same id as the digit keyboard's next key in searchItemsOnClick, but in this
                // handler it closes the quantity keyboard.
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (viewId == R.id.btn_price_zhengfu) {
                // 输入区域 正负按钮
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                // The sign key works only when quote data (mOptionData) exists and the price is
                // typed (mode -1).
                if (mTradeOrderMgr.mSellWTPriceMode != -1) {
                    return;
                }

                String price = viewHolder.getTradePrice().getText().toString();
                String newPrice = "";
                // Toggles a leading minus: "" gives "-", "12" gives "-12" and "-12" gives "12". A
                // lone "-" leaves newPrice empty, so the field is cleared.
                if (TextUtils.isEmpty(price)) {
                    newPrice = "-";
                } else {
                    int prePor = price.indexOf("-");
                    int priceLength = price.length();
                    if (price.startsWith("-")) {// 如果第一个字符是 -
                        if (priceLength > 1) {
                            if (prePor >= 0 && (prePor + 1) < priceLength) {
                                newPrice = price.substring(prePor + 1);
                            } else {
                                newPrice = price;
                            }
                        }
                    } else {
                        newPrice = "-" + price;
                    }
                }
                viewHolder.getTradePrice().setText(newPrice);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
        }
    };

    /**
     * Reloaded from MySettingConfig by initSettingConstants on each onResume. When false, no
     * order-number toast is shown after a successful single order.
     */
    boolean float_tips = true;

    /**
     * A single instance, so updateDRWTUseRunnable can remove a pending run before posting it
     * again; a burst of order pushes produces one refresh, one second after the last push.
     */
    UpdateDRWTRunnable drwtRunnable = new UpdateDRWTRunnable();

    /**
     * Reused by showConfirmDlg: while it is showing, a new error only replaces its message.
     */
    private PbAlertDialog mPbAlertDialog = null;

    // 价格键盘中市价类型列表的点击处理
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        // Handles a pick in the price keyboard's market-price list. An empty content for that
        // position falls back to the saved default mode and the mbIsChaoYiUse default. Otherwise
        // the content becomes the price text and is kept in mSJPrice, which requestWTClick later
        // uses in place of the literal 市价.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String mCurrentKJBJContent = mTradeOrderMgr.getMCurrentKJBJContent(position);
            setChaoYiBtn(-1);
            if (mCurrentKJBJContent.isEmpty()) {
                mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
                mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            } else {
                mTradeOrderMgr.setPriceEditContent(mCurrentKJBJContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                mTradeOrderMgr.mSJPrice = mCurrentKJBJContent;
            }
            // The picked row stays highlighted until a typed price clears the highlight with index
            // -1.
            mPriceKeyboad.setSJListAdapterSelectIndex(position);
            viewHolder.initKMSLAmount();
            viewHolder.updateOrderPriceBtn(false);
            startRequestKMSLTimer(100);
            mPriceKeyboad.dismiss();
        }
    };

    /**
     * The arguments STOCK_MARKET and STOCK_CODE become the global current contract even when the
     * code is missing. PageId picks the first bottom panel: 802801 and 802804 give 0, 802802 gives
     * 2 and 802803 gives 3. Only page 802801 with a nonzero market and a code is treated as opened
     * from the quote detail page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            PbCodeInfo info = new PbCodeInfo();
            info.MarketID = bundle.getShort("STOCK_MARKET");
            info.ContractID = bundle.getString("STOCK_CODE");
            PbGlobalData.getInstance().setCurrentOption(info);

            int pageId = bundle.getInt("PageId");
            switch (pageId) {
                case 802801:
                    mViewDefaultSwitcherIndex = 0;
                    if (info.MarketID != 0 && !TextUtils.isEmpty(info.ContractID)) {
                        mIsFromHQDetail = true;
                    }
                    break;
                case 802802:
                    mViewDefaultSwitcherIndex = 2;
                    break;
                case 802803:
                    mViewDefaultSwitcherIndex = 3;
                    break;
                case 802804:
                    mViewDefaultSwitcherIndex = 0;
                    break;
                default:
                    break;
            }
        }

        // The manager must exist before the view holder is built, because getViewHolder hands
        // mTradeOrderMgr to the holder. Owner and receiver both come from getOwner and
        // getReceiver.
        mTradeOrderMgr = new PbWPTradeOrderManager(getOwner(), getReceiver(), getWorkerThread());
        // mBaseHandler is cast to TradeDetailHandler, so the base class has to supply that handler
        // type.
        mTradeOrderMgr.setHandler((TradeDetailHandler) mBaseHandler);
    }

    /**
     * Wires every listener, keyboard and adapter onto the newly built view. At the end,
     * mIsViewReady becomes true and mIsFirstOnResumed becomes false.
     */
    @Override
    public View initView() {
        View view = super.initView();

        viewHolder.addOnOptionChooseTextChangeListener(new OptionTextWatcher(viewHolder.getContractName(), viewHolder.getContractName()));
        viewHolder.getContractName().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns a suggestion into up to two contract descriptions: quote info when the
                // market is greater than 0 and a code is present, and trade info when a trade
                // market and a trade code are present. Either one may stay null and is still
                // stored globally, replacing the previous value.
                PbStockSearchDataItem dataItem = mTradeOrderMgr.getSearchResult(position);
                PbCodeInfo option = null;
                PbTradeDataItem tradeOption = null;
                if (dataItem != null) {
                    if (dataItem.market > 0 && !TextUtils.isEmpty(dataItem.code)) {
                        option = new PbCodeInfo();
                        option.ContractID = dataItem.code;
                        option.MarketID = dataItem.market;
                        option.GroupOffset = dataItem.groupOffset;
                        option.ContractName = dataItem.name;
                    }


                    if (!TextUtils.isEmpty(dataItem.tradeMarket) && !TextUtils.isEmpty(dataItem.tradeCode)) {
                        tradeOption = new PbTradeDataItem();
                        tradeOption.tradeMarket = dataItem.tradeMarket;
                        tradeOption.tradeCode = dataItem.tradeCode;
                        tradeOption.tradeName = dataItem.tradename;
                        tradeOption.hqName = dataItem.name;
                        tradeOption.hqCode = dataItem.code;
                        tradeOption.hqMarket = dataItem.market;
                    }
                }
                // A manual pick clears any selected holding row.
                mTradeOrderMgr.mCCSelectedIndex = -1;
                // Must run before setCurrentOption, because isContractChanged compares against the
                // global current contract. A change resets the order-type selection to 201.
                if (isContractChanged(option)) {
                    viewHolder.setTransTypeChecked(201);
                }

                PbGlobalData.getInstance().setCurrentOption(option);
                PbGlobalData.getInstance().setCurrentTradeOption(tradeOption);

                resetFOKFAKStatus();
                updateOptionData(false);

                // After a pick, the threshold is raised to 100 characters; the focus listener
                // below sets it back to 1.
                viewHolder.getContractName().setThreshold(100);
                // Reloads the saved price mode and surplus setting before the price field is
                // refilled from sKjbjTypesSH.
                mTradeOrderMgr.loadWPEntrustPriceMode();
                mTradeOrderMgr.loadWPSurplusMode();
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);

                viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

                // Subscribes to quote pushes for the new contract, requests its detail and trend
                // data, and then hides any code keyboard.
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                mTradeOrderMgr.requestDetail();
                mTradeOrderMgr.requestTrendLine();

                dismissKeyboards();
            }
        });

        viewHolder.getContractName().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 使得每次切换到本页后都重新显示
                    viewHolder.getContractName().setThreshold(1);
                }
            }
        });
        //添加合约的筛选监听
        initCodeKeyBoard();

        viewHolder.delayedInit();

        //设置下单按钮监听
        viewHolder.getAddAmountBtn().setOnClickListener(this);
        viewHolder.getReduceAmountBtn().setOnClickListener(this);
        viewHolder.getAddPriceBtn().setOnClickListener(this);
        viewHolder.getReducePriceBtn().setOnClickListener(this);
        viewHolder.getBuyBtn().setOnClickListener(this);
        viewHolder.getSellBtn().setOnClickListener(this);
        viewHolder.getCloseBtn().setOnClickListener(this);

        //开始时是禁止的
        viewHolder.setOrderBtnEnable(false);
        viewHolder.setPriceAddAndMinusBtnEnable(false);
        viewHolder.setAmountAddAndMinusBtnEnable(false);
        viewHolder.initKMSLAmount();
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);

        viewHolder.setWPInitPriceAndVolume(mPriceKeyboad);

        viewHolder.setOnBottomViewChangedListener(this);

        //界面输入拼音键盘
        if (mKeyZmBorad == null) {
            // Built here with the fast-search key hidden and attached to the contract field's
            // touch handling; the digit keyboard is built only when the user needs it.
            mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName(), false);
        }
        mKeyZmBorad.showFastSearchBtn(false);
        viewHolder.setContractNameOnTouchListener(mKeyZmBorad, mActivity);

        // Runs before the adapter is handed the manager's mSearchResultList and mSearchStockList
        // together with mBaseHandler.
        mTradeOrderMgr.initSearchStockList(false);
        //设置外盘转换汇率
        viewHolder.initWaiPanZJConfigData();
        PbFastSearchAdapter adapter = new PbFastSearchAdapter(mActivity, mTradeOrderMgr.mSearchResultList, mTradeOrderMgr.mSearchStockList, mBaseHandler);
        viewHolder.getContractName().setAdapter(adapter);

        viewHolder.setupContractNameHeight();

        //左上角的返回按钮
        viewHolder.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        //中间账号
        viewHolder.getAccountNameContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account switch screen receives the IsFromHQDetail flag.
                Intent intent = new Intent(getActivity(), PbTradeAccountSwitchActivity.class);
                intent.putExtra("IsFromHQDetail", mIsFromHQDetail);
                startActivity(intent);
            }
        });

        //右边的菜单
        viewHolder.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开抽屉布局
                DrawerLayout drawer = viewHolder.getDrawer();
                // Opens the side drawer at the end edge only when it is closed, and does nothing
                // when the layout has no drawer.
                if (drawer != null) {
                    if (!drawer.isDrawerOpen(GravityCompat.END)) {
                        drawer.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(320);
        animation.setFillAfter(true);

        viewHolder.getIvRefresh().setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted refresh, kept per listener. A value of 0 means no refresh
            // yet, so the first tap always refreshes.
            long preHint = 0;

            @Override
            public void onClick(View view) {
                viewHolder.getIvRefresh().startAnimation(animation);

                if (preHint == 0L) {
                    preHint = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - preHint < 5000) {
                    // A tap within 5000 ms of the last accepted refresh only shows the warning and
                    // does not move preHint. For example: accepted at 0 s, rejected at 3 s,
                    // accepted again at 5.2 s.
                    new PbAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("刷新过于频繁，两次查询需间隔5秒")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    return;
                } else {
                    preHint = SystemClock.uptimeMillis();
                }

                // selfUpdate asks the manager for requestWTSynFlash.
                selfUpdate();
            }
        });
        viewHolder.getIvRefresh().setVisibility(View.VISIBLE);

        expandingContentDelagate = new FutureExpandingLayoutManager();
        // The expanding manager is initialised with the root view of this page.
        expandingContentDelagate.init(view);

        mIsViewReady = true;
        mIsFirstOnResumed = false;
        return view;
    }

    /**
     * Repeats the resume work when the fragment becomes visible again, because onResume returns
     * early while the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            mTradeOrderMgr.getWPTradeSettings();
            viewHolder.invalidateByCurrentKeysMode();

            resetFOKFAKStatus();
            updateAllData();
            updateAllView();
            startRequestKMSLTimer(100);

            processBackHandOpen();

            if (mViewType == 1) {
                updateKC();
            }

            // Re-registers mBaseHandler with PbJYDataManager so that trade replies are delivered
            // to this page's handler again.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            {
                // Re-initialises the preset quantity keys in case the saved counts changed while
                // the page was hidden.
                if (mAmountKeyboad != null) {
                    mAmountKeyboad.initFixCountKeys();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passes 0 and null to PbHQController.setCalcFlag each time the page pauses.
        PbHQController.getInstance().setCalcFlag(0, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // mIsFirstOnResumed is cleared only while the app is still in the foreground. If the whole
        // app went to the background, the flag stays true and the next updateAllView still forces
        // the quote refresh.
        if (PbActivityUtils.isForeground(mActivity.getApplicationContext())) {
            mIsFirstOnResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips all of this; onHiddenChanged does the equivalent work when the
        // fragment is shown.
        if (isHidden()) {
            return;
        }

        // Clears the first-digit-replaces state so that a flag left over from before the pause
        // does not wipe the next digit typed.
        mTradeOrderMgr.mbInitInputAmount = false;

        resetKeyBoard();

        resetFOKFAKStatus();
        PbJYDataManager.getInstance().setHandler(mBaseHandler);
        mTradeOrderMgr.getWPTradeSettings();
        viewHolder.invalidateByCurrentKeysMode();
        // initSettingConstants reloads float_tips from the preferences.
        initSettingConstants();

        //设置选中的默认页面
        switch (mViewDefaultSwitcherIndex) {
            // Values 0 to 3 select that panel once and are then cleared. Any other value keeps the
            // current panel, and falls back to panel 0 only when no panel was ever shown
            // (mViewType -1).
            case 0:
                viewHolder.setBottomViewChecked(0);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 1:
                viewHolder.setBottomViewChecked(1);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 2:
                viewHolder.setBottomViewChecked(2);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 3:
                viewHolder.setBottomViewChecked(3);
                mViewDefaultSwitcherIndex = -1;
                break;
            default:
                if (mViewType == -1) {
                    viewHolder.setBottomViewChecked(0);
                }
                break;
        }

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            // Shows the account number followed by the title from getHQTitle("9", false) in
            // brackets.
            String userMsg = user.getAccount() + "(" + PbGlobalData.getInstance().getHQTitle("9", false) + ")";
            viewHolder.setCurrentUser(userMsg);
        }

        updateAllData();
        updateAllView();

        startRequestKMSLTimer(100);

        // Set last, so the updateAllView call above still sees the previous value.
        mIsFirstOnResumed = true;
    }


    @Override
    public void onDestroy() {
        // Closes the order spinner and cancels both order timers and the mKMSL timer before the
        // base class tears the page down.
        dissmissProgress();
        cleanTimer();
        stopRequestKMSLTimer();
        super.onDestroy();
    }

    /**
     * Fades the whole page in from half opacity to full over 500 ms when the theme changes. Any
     * exception thrown while animating is ignored.
     */
    private void startSwitchAnimal() {
        try {
            View content = getView();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(content, "alpha", 0.5f, 1.0f);
            alpha.setDuration(500).start();
        } catch (Exception e) {
            // 动画执行异常。
        }
    }

    /**
     * Cancels and clears the order timeout timer and the cancel timer. The mKMSL timer is handled
     * separately by stopRequestKMSLTimer.
     */
    private void cleanTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
            mWTtimer = null;
        }


        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
            mWTCDTimer = null;
        }
    }

    /**
     * Called when the holder is built. It needs the mTradeOrderMgr created in onCreate, and the
     * host activity has to be a PbBaseActivity.
     */
    @Override
    protected PbWPTradeOrderViewHolder getViewHolder() {
        return new PbWPTradeOrderViewHolder((PbBaseActivity) getActivity(), mTradeOrderMgr);
    }

    /**
     * Handles the on-screen price and quantity steppers and the buy, sell and close buttons.
     */
    @Override
    public void onClick(View v)
    {
        String tryToUse;
        ImageView reducePriceBtn = viewHolder.getReducePriceBtn();
        if (v == reducePriceBtn)
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                // Same stepping as the keyboard's price keys, except that an empty quoted price is
                // passed on to getPriceByStep instead of raising a toast.
                if(mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse)
                {
                    tryToUse = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    tryToUse = viewHolder.getPriceEditContent('0',false);
                }
                String text = PbViewTools.getPriceByStep(tryToUse, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(text);
                // The stepped result is a typed price, so the mode returns to -1 and
                // setChaoYiBtn(-1) disables the ChaoYi key.
                mTradeOrderMgr.mSellWTPriceMode = -1;
                this.setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
        }
        else if (v == viewHolder.getAddPriceBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                if(mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse)
                {
                    tryToUse = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    tryToUse = viewHolder.getPriceEditContent('1',true);
                }
                String text = PbViewTools.getPriceByStep(tryToUse, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(text);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                this.setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
        }
        else if (v == viewHolder.getReduceAmountBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                int amount = 0;
                String numS = viewHolder.getTradeAmount().getText().toString();
                // Unlike the keyboard's quantity keys, these steppers treat an empty field as 0:
                // "" minus a step of 1 gives "0", and "" plus 1 gives "1".
                if (numS == null || numS.isEmpty())
                {
                    numS = "0";
                }
                if (numS.length() > 0)
                {
                    try
                    {
                        amount = Integer.parseInt(numS);
                    } catch (Exception e)
                    {
                        amount = (int) Double.parseDouble(numS);
                    }
                }
                if (amount < 0 )
                {
                    viewHolder.getTradeAmount().setText("0");
                    return;
                }
                // Subtracts mAmountChangeNum and clamps the result at zero; for example, 3 minus 5
                // gives 0.
                amount -= mTradeOrderMgr.mAmountChangeNum;
                if (amount < 0 )
                {
                    amount = 0;
                }
                viewHolder.getTradeAmount().setText(String.valueOf(amount));

            }
        }
        else if (v == viewHolder.getAddAmountBtn())
        {
            if (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
            {
                int amount = 0;
                String numS = viewHolder.getTradeAmount().getText().toString();
                if (numS == null || numS.isEmpty())
                {
                    numS = "0";
                }
                if (numS.length() > 0)
                {
                    try
                    {
                        amount = Integer.parseInt(numS);
                    } catch (Exception e)
                    {
                        amount = (int) Double.parseDouble(numS);
                    }
                }
                amount += mTradeOrderMgr.mAmountChangeNum;
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        }
        else if (v == viewHolder.getBuyBtn())
        {
            // Key mode 0 sends 100 or 101, which requestWTClick resolves by auto mode or by
            // m2Key3CheckModule. Any other key mode sends 102 or 103, which always open a
            // position. The close button always sends 104.
            if(mTradeOrderMgr.getKeyMode()==0)
            {
                requestWTClick(100);
            }
            else
            {
                requestWTClick(102);
            }
        }
        else if (v == viewHolder.getSellBtn())
        {
            if(mTradeOrderMgr.getKeyMode()==0)
            {
                requestWTClick(101);
            }
            else
            {
                requestWTClick(103);
            }
        }
        else if (v == viewHolder.getCloseBtn())
        {
            requestWTClick(104);
        }
    }

    /**
     * Bottom tab positions 0 to 6 map directly to panel types. Position 0 also rebuilds the
     * holdings with pushes, and position 1 refreshes the cancellable list.
     */
    @Override
    public void onRadioChecked(int pos)
    {
        switch (pos)
        {
            case 0:
            {
                onChangeView(0, true);
                this.updateChiCang(true, false);
                break;
            }
            case 1:
            {
                onChangeView(1, true);
                this.updateKC();
                break;
            }
            case 2:
            {
                onChangeView(2, true);
                break;
            }
            case 3:
            {
                onChangeView(3, true);
                break;
            }
            case 4:
            {
                onChangeView(4, true);
                break;
            }
            case 5:
            {
                onChangeView(5, true);
                break;
            }
            case 6:
            {
                onChangeView(6, true);
                break;
            }
        }
    }

    /**
     * Cancels a pending mKMSL request and drops the timer. With no timer it only clears the field.
     */
    public void stopRequestKMSLTimer()
    {
        if (mTimerRequestKMSL != null)
        {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    public void startRequestKMSLTimer(long interval)
    {
        // Each call replaces the pending task, so only the last change within the delay (100 ms at
        // every call site here) leads to a request.
        stopRequestKMSLTimer();
        // Schedules nothing unless a price is entered, quote data or trade data exists, and the
        // manager holds a contract id.
        if (viewHolder.hasTradePrice() && (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)
                && mTradeOrderMgr.hasContractId()) {
            mTimerRequestKMSL = new Timer();
            mTimerRequestKMSL.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. The price type and the two prices are read
                    // once before any polling starts.
                    final char sjType = mTradeOrderMgr.getSJType();
                    String priceCanuse = viewHolder.getPriceEditContent('0');
                    String priceCansell = viewHolder.getPriceEditContent('1');

                    // Unless it is a market order, wait up to 10 times for valid prices before requesting
                    int times = 0;
                    while (sjType != '1' &&
                            (priceCanuse.equalsIgnoreCase("0") || priceCanuse.equalsIgnoreCase("--")) &&
                            (priceCansell.equalsIgnoreCase("0") || priceCansell.equalsIgnoreCase("--")) &&
                            times < 10) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        priceCanuse = viewHolder.getPriceEditContent('0');
                        priceCansell = viewHolder.getPriceEditContent('1');
                        times++;
                    }
                    // times reaching 10 means about 5 s (10 × 500 ms) passed without usable
                    // prices, and then no request is sent. The contract data is checked again
                    // because OptionTextWatcher can clear it while the task waits.
                    if (times < 10 && (mTradeOrderMgr.mOptionData != null || mTradeOrderMgr.mTradeOptionData != null)) {
                        mTradeOrderMgr.requestKMSL(priceCanuse, priceCansell, mTradeOrderMgr.mOptionData, mTradeOrderMgr.mTradeOptionData, sjType);
                    }
                }
            }, interval);
        }
    }

    /**
     * The string is forwarded unchanged as updateHQView's second argument. In this class, callers
     * pass a holding field value or the default order count, not a contract id.
     */
    public void updateTradeOrderOptionData(String contractId){
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contractId, false, mPriceKeyboad);
    }

    /**
     * Validates the fields, turns the action code into the manager's mMMLB and mKPBZ plus the
     * dialog texts, and then takes one of three paths. The paths are: a plain order, sent directly
     * or after the confirm dialog; an automatic order split by processZdWT; or, for a close with
     * mStatusPC 3, only a warning asking the user to pick a holding.
     */
    private void requestWTClick(int nTradeActionType) {
        // Needs either quote data or trade data for the contract; with neither, the tap is
        // ignored.
        if((mTradeOrderMgr.mOptionData == null) && (mTradeOrderMgr.mTradeOptionData == null)) {
            return;
        }
        String tradeAmountEdit = "";
        String tradePrompt = "";
        String tradeMsgTitle = "";
        // automatic open/close mode: the order is split by processZdWT
        boolean isAutoMode = false;
        // false when the position is locked and the user has to pick one holding first
        boolean showConfirmDialog = true;
        // Called before any check, so it runs even when validation then rejects the tap.
        PbJYDataManager.getInstance().resetOnlineTime();
        if(viewHolder.getTradePrice().getText().toString().isEmpty()){
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入委托价格")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return;
        }

        tradeAmountEdit = viewHolder.getTradeAmount().getText().toString();
        // Rejects an empty quantity and anything that StringToInt reads as 0 or less, such as "0".
        if(TextUtils.isEmpty(tradeAmountEdit) || (PbSTD.StringToInt(tradeAmountEdit) <= 0)){
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入有效委托数量")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return;
        }


        // Auto mode takes priority for codes 100 and 101 and always opens, with mKPBZ '0'.
        // Otherwise m2Key3CheckModule 201, 202 and 203 give mKPBZ '0', '1' and '2'. Codes 102 and
        // 103 always open. If nothing matches, mMMLB and mKPBZ keep their earlier values and both
        // texts stay empty.
        if ((nTradeActionType == 100) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认自动买入开仓";
            tradeMsgTitle = "买入开仓";
            isAutoMode = true;
        } else if ((nTradeActionType == 101) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认自动卖出开仓";
            tradeMsgTitle = "卖出开仓";
            isAutoMode = true;
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 201)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认买入";
            tradeMsgTitle = "买入";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 201)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认卖出";
            tradeMsgTitle = "卖出";
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 202)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '1';
            tradePrompt = "确认买入平仓";
            tradeMsgTitle = "买入平仓";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 202)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '1';
            tradePrompt = "确认卖出平仓";
            tradeMsgTitle = "卖出平仓";
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 203)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '2';
            tradePrompt = "确认买入平今";
            tradeMsgTitle = "买入平今";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 203)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '2';
            tradePrompt = "确认卖出平今";
            tradeMsgTitle = "卖出平今";
        } else if((nTradeActionType == 102) ) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认买入开仓";
            tradeMsgTitle = "买入开仓";
        } else if((nTradeActionType == 103)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认卖出开仓";
            tradeMsgTitle = "卖出开仓";
        } else if((nTradeActionType == 104)) {
            // mStatusPC 1 sets mMMLB to '0' and 2 sets it to '1'. mIsJC then selects mKPBZ '2'
            // over '1'. Any other value besides 3 sends no order.
            if (1 == mTradeOrderMgr.mStatusPC) {
                mTradeOrderMgr.mMMLB = '0';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    tradeMsgTitle = "买入平仓";
                    tradePrompt = "确认买入平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    tradeMsgTitle = "买入平今";
                    tradePrompt = "确认买入平今";
                }
            } else if (2 == mTradeOrderMgr.mStatusPC) {
                mTradeOrderMgr.mMMLB = '1';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    tradeMsgTitle = "卖出平仓";
                    tradePrompt = "确认卖出平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    tradeMsgTitle = "卖出平今";
                    tradePrompt = "确认卖出平今";
                }
            } else if (3 == mTradeOrderMgr.mStatusPC) {
                // No price check and no order on this path; the final else branch shows a warning
                // chosen by mStatusInCC.
                showConfirmDialog = false;
            } else {
                return;
            }

        }


        if(showConfirmDialog&&!isAutoMode) {
            String priceEdit =  viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
            // In quoted modes 0 to 2, a price that StringToValue reads as zero is refused with a
            // message from getTradePriceErrorMsg. Typed prices (mode -1) skip this check.
            if(((mTradeOrderMgr.mSellWTPriceMode == 0) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 2) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 1)) && (PbSTD.StringToValue(priceEdit) == 0.0f)) {
                String price_error_msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(price_error_msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }

            // When the price text is the literal 市价 and a market price type was picked earlier,
            // mSJPrice replaces it both in the order and in the dialog text.
            mTradeOrderMgr.mWTPrice = priceEdit;
            if((mTradeOrderMgr.mSJPrice!=null) && (!mTradeOrderMgr.mSJPrice.isEmpty()) && (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价"))) {
                mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                priceEdit =  mTradeOrderMgr.mWTPrice;
            }

            // FOK and FAK change only the text shown in the dialog; mWTPrice keeps the plain
            // price.
            if (mTradeOrderMgr.mbFok) {
                priceEdit = String.format("限价%s FOK", priceEdit);
            } else if (mTradeOrderMgr.mbFak) {
                priceEdit = String.format("限价%s FAK", priceEdit);
            }

            String market;
            // The trade market comes from the quote market and group offset when quote data
            // exists, and otherwise directly from the trade item.
            if(mTradeOrderMgr.mOptionData != null){
                market = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID,mTradeOrderMgr.mOptionData.GroupOffset);
            } else{
                market = mTradeOrderMgr.mTradeOptionData.tradeMarket;
            }

            // Only for SHFE or INE, with m2Key3CheckModule 202 and key mode 0: the order is split
            // with processZdWT(tlr, false). If that leaves a positive quantity in
            // mTradeRecordZDWTPJ, the order is refused with 持仓不足.
            if (market != null
                    && (
                        (market.equalsIgnoreCase("SHFE")) || (market.equalsIgnoreCase("INE"))
                       )) {
                if(mTradeOrderMgr.m2Key3CheckModule == 202) {
                    if((mTradeOrderMgr.mKeysMode==0)){
                        String code;
                        if (mTradeOrderMgr.mOptionData != null) {
                            code = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                                    mTradeOrderMgr.mOptionData.ExchContractID,
                                    mTradeOrderMgr.mOptionData.MarketID);
                        } else {
                            code = mTradeOrderMgr.mTradeOptionData.tradeCode;
                        }
                        PbTradeLocalRecord tlr = new PbTradeLocalRecord();
                        tlr.mMarketCode = market;
                        tlr.mStockCode = code;
                        tlr.mMMLB = mTradeOrderMgr.mMMLB;
                        tlr.mKPBZ=mTradeOrderMgr.mKPBZ;
                        tlr.mWTSL = viewHolder.getTradeAmount().getText().toString();
                        tlr.mWTPrice = mTradeOrderMgr.mWTPrice;
                        mTradeOrderMgr.processZdWT(tlr, false);
                        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("持仓不足")
                                    .setCancelable(false).setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                            return;
                        }
                    }
                }
            }

            // The MySettingConfig key "Is XDCDFS_Set_WP" (default true) chooses between showing
            // the confirmation dialog and sending at once.
            boolean isXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
            if (!isXDCDFS) {
                mTradeOrderMgr.requestWT(true,viewHolder,PbWPTradeOrderFragment.this);
            }else{
                // The one shared dialog is dismissed if it exists or created if it does not, and
                // is always cleared before it is filled again.
                if(mWTConfirmDialog != null){
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }
                mWTConfirmDialog.clear();
                String contractName;
                String contractId;
                // The name and code shown come from quote data when it exists, and otherwise from
                // the trade item.
                if (mTradeOrderMgr.mOptionData != null) {
                    contractName = mTradeOrderMgr.mOptionData.ContractName;
                    contractId = mTradeOrderMgr.mOptionData.ExchContractID;
                } else {
                    contractName = mTradeOrderMgr.mTradeOptionData.tradeName;
                    contractId = mTradeOrderMgr.mTradeOptionData.tradeCode;
                }
                mWTConfirmDialog
                        .setTitle("委托确认").setOptionInfo(contractName, contractId, priceEdit,
                        tradeAmountEdit, null).setOptionJYLX(tradeMsgTitle)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(tradePrompt, new View.OnClickListener() {//确认交易按钮
                            @Override
                            public void onClick(View v) {
                                // The order goes out only from the positive button; the negative
                                // button just closes the dialog.
                                mTradeOrderMgr.requestWT(true,viewHolder,PbWPTradeOrderFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }

        }else if(showConfirmDialog){
            // Auto mode runs the same price check. Its record also carries mGDZH and mXWH, looked
            // up from the current trade data for the market.
            String priceEdit = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
            if(((mTradeOrderMgr.mSellWTPriceMode == 0) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 2) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 1)) && (PbSTD.StringToValue(priceEdit) == 0.0f)) {
                String price_error_msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(price_error_msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }
            mTradeOrderMgr.mWTPrice = priceEdit;
            if((mTradeOrderMgr.mSJPrice!=null) && (!mTradeOrderMgr.mSJPrice.isEmpty()) && (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价"))) {
                mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
            }
            PbTradeLocalRecord tlr = new PbTradeLocalRecord();
            String market;
            if(mTradeOrderMgr.mOptionData != null){
                market = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID,mTradeOrderMgr.mOptionData.GroupOffset);
            } else{
                market = mTradeOrderMgr.mTradeOptionData.tradeMarket;
            }
            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market,"");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

            String code;
            if (mTradeOrderMgr.mOptionData != null) {
                code = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                        mTradeOrderMgr.mOptionData.ExchContractID,
                        mTradeOrderMgr.mOptionData.MarketID);
            } else {
                code = mTradeOrderMgr.mTradeOptionData.tradeCode;
            }
            tlr.mMarketCode = market;
            tlr.mStockCode = code;
            tlr.mMMLB = mTradeOrderMgr.mMMLB;
            tlr.mKPBZ=mTradeOrderMgr.mKPBZ;

            tlr.mWTSL = viewHolder.getTradeAmount().getText().toString();
            tlr.mWTPrice = mTradeOrderMgr.mWTPrice;
            tlr.mGDZH = gdzh;
            tlr.mXWH = xwh;

            // After processZdWT(tlr, true), the quantities of mTradeRecordZDWTPJ,
            // mTradeRecordZDWTPC and mTradeRecordZDWT decide which parts are sent.
            mTradeOrderMgr.processZdWT(tlr, true);

            boolean isXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
            if (!isXDCDFS) {
                //判断条件是否满足,满足，则用另外一个单选的发送接口
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                        // Without confirmation, each part with a positive quantity is sent in the
                        // order mTradeRecordZDWTPJ, mTradeRecordZDWTPC, mTradeRecordZDWT, and FOK
                        // and FAK are reset afterwards.
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWTPJ,false,PbWPTradeOrderFragment.this);
                    }
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWTPC,false,PbWPTradeOrderFragment.this);
                    }
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWT,false,PbWPTradeOrderFragment.this);
                    }
                    //判断后三个委托数量是否为0，都为0，则委托页面的数据
                    if (((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL)<=0
                            &&(int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)<=0
                            &&(int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL)<=0)) {
                        // When all three parts are zero, the unsplit record is sent instead.
                        mTradeOrderMgr.requestWT(tlr,false,PbWPTradeOrderFragment.this);
                    }
                    resetFOKFAKStatus();
                }else {
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    // processZDWTDialog lists the parts that have a quantity and sends them when
                    // the user confirms.
                    processZDWTDialog(tlr);

            }

        }else{
            // Reached only with mStatusPC 3. The dialog just warns: mStatusInCC 3, 13 and 14 each
            // have a text, and any other value shows nothing.
            if(mWTConfirmDialog != null){
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
            }
            if (mTradeOrderMgr.mStatusInCC == 3) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("锁仓状态").setMsg("该合约锁仓状态 请选择一条持仓")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            } else if (mTradeOrderMgr.mStatusInCC == 13 || mTradeOrderMgr.mStatusInCC == 14) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("提示").setMsg("该合约有昨仓和今仓 请选择一条持仓")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
    }

    // 期权委托确认弹窗
    private void processZDWTDialog(PbTradeLocalRecord tradeRecordZDWT) {
        // TradeFlag collects one bit per part that has a quantity (0x04 for mTradeRecordZDWTPJ,
        // 0x02 for mTradeRecordZDWTPC, 0x01 for mTradeRecordZDWT), and TradeNum counts those
        // parts. For example, quantities 0, 2 and 3 give flag 0x03 and count 2, so a two-line
        // dialog lists the PC part and then the ZDWT part. With no parts, no dialog is shown.
        byte TradeFlag = 0;
        int TradeNum = 0;
        PbTradeLocalRecord recordCombine1 = new PbTradeLocalRecord();
        PbTradeLocalRecord recordCombine2 = new PbTradeLocalRecord();
        PbTradeLocalRecord recordCombine3 = new PbTradeLocalRecord();
        String contractName;
        String contractId;
        if (mTradeOrderMgr.mOptionData != null) {
            contractName = mTradeOrderMgr.mOptionData.ContractName;
            contractId = mTradeOrderMgr.mOptionData.ExchContractID;
        } else {
            contractName = mTradeOrderMgr.mTradeOptionData.tradeName;
            contractId = mTradeOrderMgr.mTradeOptionData.tradeCode;
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x04;
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x02;
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x01;
        }

        // Every line of the dialog shows the price of mTradeRecordZDWT, marked for FOK or FAK when
        // one of them is set.
        String strWTJG = mTradeOrderMgr.mTradeRecordZDWT.mWTPrice;
        if (mTradeOrderMgr.mbFok) {
            strWTJG = String.format("限价%s FOK", strWTJG);
        } else if (mTradeOrderMgr.mbFak) {
            strWTJG = String.format("限价%s FAK", strWTJG);
        }

        // Three parts give one dialog with three lines, each labelled from its record's mMMLB.
        // Confirming sends all three parts and resets FOK and FAK.
        if (TradeNum == 3) {
            String strOrderTypePJ = "";

            if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                strOrderTypePJ = "买入平今(自动)";
            } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                strOrderTypePJ = "卖出平今(自动)";
            }

            String strOrderTypePC = "";

            if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                strOrderTypePC = "买入平仓(自动)";
            } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                strOrderTypePC = "卖出平仓(自动)";
            }

            String strOrderTypeZD = "";

            if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                strOrderTypeZD = "买入开仓";
            } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                strOrderTypeZD = "卖出开仓";
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            contractName,
                            contractId,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL,
                            null)
                    .setOptionJYLX(strOrderTypePJ)
                    .setKJFS()
                    .setOptionInfo_fs(
                            contractName,
                            contractId,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(strOrderTypePC)
                    .setKJZD()
                    .setOptionInfo_zd(
                            contractName,
                            contractId,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(strOrderTypeZD)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWTPJ, false,
                                            PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWTPC, false,
                                            PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWT, false,
                                            PbWPTradeOrderFragment.this);
                                    resetFOKFAKStatus();
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
        if (TradeNum == 2) {
            recordCombine1.clear();
            recordCombine2.clear();
            String strOrderTypeX = "";
            String strOrderTypeY = "";
            // Two parts: recordCombine1 and recordCombine2 take the two present records in the
            // order PJ, PC, ZDWT, chosen by the flag value.
            if (TradeFlag == 0x06) { //平仓 平今
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWTPC);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderTypeX = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderTypeX = "卖出平今(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderTypeY = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderTypeY = "卖出平仓(自动)";
                }
            } else if (TradeFlag == 0x05) {//平今 开仓
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderTypeX = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderTypeX = "卖出平今(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderTypeY = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderTypeY = "卖出开仓";
                }
            } else if (TradeFlag == 0x03) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderTypeX = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderTypeX = "卖出平仓(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderTypeY = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderTypeY = "卖出开仓";
                }
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            contractName,
                            contractId,
                            strWTJG,
                            recordCombine1.mWTSL,
                            null)
                    .setOptionJYLX(strOrderTypeX)
                    .setKJFS()
                    .setOptionInfo_fs(
                            contractName,
                            contractId,
                            strWTJG,
                            recordCombine2.mWTSL)
                    .setOptionJYLX_fs(strOrderTypeY)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTradeOrderMgr.requestWT(recordCombine1, false, PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(recordCombine2, false, PbWPTradeOrderFragment.this);
                                    resetFOKFAKStatus();
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
        // One part: confirming sends it with requestWT's second argument set to true, unlike the
        // split cases, and does not reset FOK or FAK.
        if (TradeNum == 1) {
            recordCombine1.clear();
            String strOrderType = "";
            if (TradeFlag == 0x04) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderType = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderType = "卖出平今(自动)";
                }
            } else if (TradeFlag == 0x02) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderType = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderType = "卖出平仓(自动)";
                }
            } else if (TradeFlag == 0x01) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderType = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderType = "卖出开仓";
                }
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            contractName,
                            contractId,
                            strWTJG,
                            recordCombine1.mWTSL,
                            null)
                    .setOptionJYLX(strOrderType)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTradeOrderMgr.requestWT(recordCombine1, true, PbWPTradeOrderFragment.this);
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
    }

    /**
     * Clears the flags in the manager and then redraws both keyboard buttons, so the stored state
     * and the display agree.
     */
    private void resetFOKFAKStatus() {
        mTradeOrderMgr.resetFOKFAKStatus();
        invalidateFAKFOK();
    }

    /**
     * Selects a search result without using the dropdown. Unlike a dropdown pick, it sets only the
     * quote contract, leaving the global trade contract as it was, and it reads the price mode
     * directly from MySettingConfig.
     */
    public void procAutoSetSearchResult(PbStockSearchDataItem item) {
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = item.code;
        codeInfo.MarketID = item.market;
        codeInfo.GroupOffset = item.groupOffset;
        codeInfo.ContractName = item.name;

        mTradeOrderMgr.mCCSelectedIndex = -1;

        // Has to run before setCurrentOption, which overwrites the contract this call compares
        // against.
        if (isContractChanged(codeInfo)) {
            viewHolder.setTransTypeChecked(201);
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        resetFOKFAKStatus();
        updateOptionData(false);
        viewHolder.getContractName().setThreshold(100);

        //设置委托价的模式
        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
        String defaultText = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
        mTradeOrderMgr.setPriceEditContent(defaultText, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);

        viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        mTradeOrderMgr.requestDetail();
        mTradeOrderMgr.requestTrendLine();

        dismissKeyboards();
    }

    /**
     * Hides the letter keyboard and the digit keyboard only when each exists and is showing.
     */
    private void dismissKeyboards() {
        if (null != mKeyZmBorad && mKeyZmBorad.isShowing()) {
            mKeyZmBorad.dismiss();
        }

        if (mKeyDigitboard != null && mKeyDigitboard.isShowing()) {
            mKeyDigitboard.dismiss();
        }
    }

    public void invalidateFAKFOK() {
        viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
        viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
    }

    /**
     * The dialog reference is dropped only when the dialog was showing. The timer is cancelled,
     * but its reference is kept.
     */
    public void closeCircleProgress() {
        if (mWTCDProgress != null) {
            if (mWTCDProgress.isShowing()) {
                mWTCDProgress.cancel();
                mWTCDProgress.dismiss();
                mWTCDProgress = null;
            }
        }
        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
        }
    }

    /**
     * Copies the global current contract and trade contract into the manager, skipping null values
     * so that an earlier value remains. With isUpdateHQ false, which every caller in this class
     * passes, it also reloads the saved price mode, refills the price field, fetches the quote
     * record, calls refreshDWBZJ and restarts the mKMSL request.
     */
    public void updateOptionData(boolean isUpdateHQ) {
        if (PbGlobalData.getInstance().getCurrentOption() != null) {
            mTradeOrderMgr.mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }
        if (PbGlobalData.getInstance().getCurrentTradeOption() != null) {
            mTradeOrderMgr.mTradeOptionData = PbGlobalData.getInstance().getCurrentTradeOption();
        }

        if (!isUpdateHQ) {
            mTradeOrderMgr.getWPSellEntrustPriceMode();
            mTradeOrderMgr.getWPIsSurplus();
            String defaultText = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
            mTradeOrderMgr.setPriceEditContent(defaultText, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        }

        // A contract with trade data only and no quote info gets just refreshDWBZJ and a reset of
        // the mKMSL display.
        if (mTradeOrderMgr.mOptionCodeInfo == null && mTradeOrderMgr.mTradeOptionData != null) {
            mTradeOrderMgr.refreshDWBZJ();
            viewHolder.initKMSLAmount();
        } else if (mTradeOrderMgr.mOptionCodeInfo != null) {
            if (!isUpdateHQ) {
                PbStockRecord stockData = new PbStockRecord();
                // A quote found locally becomes mOptionData and starts pushes; otherwise
                // setStockData is called with the code info.
                boolean isGet = mTradeOrderMgr.getQHStockHQData(stockData, mTradeOrderMgr.mOptionCodeInfo, false);
                if (isGet) {
                    mTradeOrderMgr.mOptionData = stockData;
                    mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                } else {
                    mTradeOrderMgr.setStockData(mTradeOrderMgr.mOptionCodeInfo);
                }
                mTradeOrderMgr.refreshDWBZJ();
                viewHolder.initKMSLAmount();
            }
        }
        if (!isUpdateHQ) {
            startRequestKMSLTimer(100L);
        }
    }

    /**
     * 外盘交易页面fragment
     */
    private void resetKeyBoard() {
        // Re-binds the quantity keyboard to the quantity field on resume, if that keyboard was
        // ever created.
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(viewHolder.getTradeAmount());
        }
    }

    /**
     * 初始化键盘
     */
    private void initCodeKeyBoard() {
        // Hooks both input fields to the custom keyboards. On each touch the system input method
        // is switched off and hidden, and each field's watcher keeps the cursor at the end.
        final EditText codePrice = viewHolder.getTradePrice();
        viewHolder.getTradePrice().addTextChangedListener(new TradeTextWatcher(viewHolder.getTradePrice(), null));
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbTradeOrderCodePriceKeyBoard(mActivity, true, itemsOnClick,
                    viewHolder.getTradePrice(), true, mArrayMarket);
        }
        // Picks in the market-price list go to clickListener.
        mPriceKeyboad.setSJListViewItemClick(clickListener);
        viewHolder.getTradePrice().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are consumed and ignored until a contract with quote data or trade data
                // exists, so no keyboard opens before then.
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return true;
                }
                // The work happens on ACTION_UP. Returning false leaves the touch to the field's
                // own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    codePrice.setInputType(InputType.TYPE_NULL);
                    codePrice.setHorizontallyScrolling(false);// 可多行输入
                    codePrice.setMaxLines(5);
                    PbTradeDetailUtils.hideSoftInputMethod(codePrice, mActivity);
                    mPriceKeyboad.ResetKeyboard(codePrice);
                    if (mTradeOrderMgr.mOptionData != null) {
                        int marketID = mTradeOrderMgr.mOptionData.MarketID;
                        // Contracts with trade data only use market 0 when the market-price list
                        // is built.
                        initShiJiaList(marketID);
                    } else {
                        initShiJiaList(0);
                    }
                    mPriceKeyboad.upateKeyboardView();
                    // FOK and FAK are offered for a typed price and for quoted modes 0 to 2, and
                    // are hidden for any other mode.
                    if (mTradeOrderMgr.mSellWTPriceMode == -1 ||
                            mTradeOrderMgr.mSellWTPriceMode == 0 ||
                            mTradeOrderMgr.mSellWTPriceMode == 1 ||
                            mTradeOrderMgr.mSellWTPriceMode == 2) {
                        mPriceKeyboad.setFOKFAKEnabled(true);
                        mPriceKeyboad.showFOKFAKBtn(true);
                    } else {
                        mPriceKeyboad.setFOKFAKEnabled(false);
                        mPriceKeyboad.showFOKFAKBtn(false);
                    }
                    if (mTradeOrderMgr.mSellWTPriceMode >= 0 && mTradeOrderMgr.mSellWTPriceMode <= 2) {
                        // setChaoYiBtn clears mbIsChaoYiUse, so the flag is saved before the call
                        // and restored after it; while the flag is set, the ChaoYi key is
                        // disabled.
                        boolean bIsChaoYi = mTradeOrderMgr.mbIsChaoYiUse;
                        setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                        mTradeOrderMgr.mbIsChaoYiUse = bIsChaoYi;
                        if (mTradeOrderMgr.mbIsChaoYiUse) {
                            if (mPriceKeyboad != null) {
                                mPriceKeyboad.setChaoYiEnable(false);
                            }
                        } else {
                            if (mPriceKeyboad != null) {
                                mPriceKeyboad.setChaoYiEnable(true);
                            }
                        }
                    }
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.showAtLocation((View) viewHolder.findViewById(R.id.rl_newtrade_parent),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });

        final EditText codeAmount = viewHolder.getTradeAmount();
        codeAmount.addTextChangedListener(new TradeTextWatcher(codeAmount, null));
        codeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    codeAmount.setInputType(InputType.TYPE_NULL);
                    PbTradeDetailUtils.hideSoftInputMethod(codeAmount, mActivity);

                    // Created on the first touch with "9" as its first argument and re-bound on
                    // later touches. Setting mbInitInputAmount to true makes the next digit
                    // replace the field.
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbTradeOrderCountKeyBoard("9", mActivity,
                                itemsOnClick, codeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(codeAmount);

                    }
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation((View) viewHolder.findViewById(R.id.rl_newtrade_parent),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mTradeOrderMgr.mbInitInputAmount = true;
                }
                return false;
            }
        });

    }
    /**
     * 设置超一盘
     */
    private void setChaoYiBtn(int sellWTPriceMode) {
        // Sets the price mode, enables the ChaoYi key only for modes 0 to 2, and always clears
        // mbIsChaoYiUse. For example, mode 2 enables the key and mode -1 disables it.
        mTradeOrderMgr.mSellWTPriceMode = sellWTPriceMode;
        if (sellWTPriceMode > -1 && sellWTPriceMode < 3) {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        } else {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }
        mTradeOrderMgr.mbIsChaoYiUse = false;
    }

    /**
     * Moves the cursor to the end of the text after every change; attached to the price field and
     * the quantity field.
     */
    public static class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;

        public TradeTextWatcher(EditText et, TextView tv) {
            mEditText = et;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 光标移到末尾
            int index = mEditText.getText().length();
            mEditText.setSelection(index);


        }
    }

    /**
     * 显示进度圈，10秒后未成功则派发超时消息
     */
    public void showCircleProgress(final int owner, final int receiver, final int maxMinutes) {
        // Closes any earlier spinner and timer first, so only one 10 s wait runs at a time.
        closeCircleProgress();
        if (mWTCDProgress == null) {
            mWTCDProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),
                    R.style.AlertDialogStyle);
            mWTCDProgress.setContentView(R.layout.pb_send_loading);
            mWTCDProgress.setCancelable(false);
        }
        mWTCDProgress.show();

        mWTCDTimer = new Timer();
        TimerTask wtCDTask = new TimerTask() {
            @Override
            public void run() {
                // The check runs on the handler's thread. Without a success reply it dispatches
                // network message -1 for owner and receiver with the current cid, the same way the
                // order timeout does.
                if (null != mBaseHandler) {
                    mBaseHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mTradeOrderMgr.mIsWTCDSucess) {
                                //收到成功返回
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                            } else {
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                                ((PbHandler) mBaseHandler).dispatchNetMsg(-1, owner, receiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    });
                }
            }
        };
        long CD_DELAY = 10000;
        mWTCDTimer.schedule(wtCDTask, CD_DELAY);
    }

    /**
     * Adapter passed to the trend view. Each getter reads the manager's fields when it is called,
     * so later replacements of mOptionData or mTrendDataArray are visible. It reports a single
     * day, with no multi-day data and no description.
     */
    public IPTrendData getIPTrendData() {
        IPTrendData ipTrendData = new IPTrendData() {
            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTradeOrderMgr.mTrendDataArray;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mTradeOrderMgr.mOptionData;
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return mTradeOrderMgr.mOptionCodeInfo;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public String getDescription() {
                return null;
            }

        };
        return ipTrendData;
    }

    /**
     * 模块状态发生变化
     *
     * @param bundle
     * @param xml
     */
    @Override
    public void onModuleCurrentStatus(Bundle bundle, final JSONObject xml, int dispno,
                                      int id, int dataType, int errorno, int subSys, int tag) {
        // Status 20 from module 90000 re-subscribes pushes and re-requests detail and trend data.
        // For any other module, the text in field "2" of xml is shown in a dialog whatever the
        // status.
        if (bundle == null) {
            return;
        }
        int runStatus = bundle.getInt("status", 0);
        if (dispno == 90000) {
            if (runStatus == 20) {
                mTradeOrderMgr.requestHQPushData(
                        mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                // 明细
                mTradeOrderMgr.requestDetail();
                // 分时
                mTradeOrderMgr.requestTrendLine();

            }
        } else {
            if (xml == null) {
                return;
            }

            String s = xml.getAsString("2");

            final PbAlertDialog alert = new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg(s)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            alert.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }


    /**
     * 更新自选数据
     */
    public void selfUpdate() {
        // Requests requestWTSynFlash from the manager; the refresh icon's five-second rule limits
        // how often this runs from a tap.
        mTradeOrderMgr.requestWTSynFlash();
    }

    /**
     * 页面切换
     *
     * @param viewType
     */
    private void onChangeView(int viewType, boolean isSelected) {
        // Builds or reuses the content for one bottom panel and switches to it. Panels 0, 1, 4, 5
        // and 6 are Views kept for reuse, while panels 2 and 3 get a new child fragment each time.
        // Panels 4 to 6 refresh or re-request their data even when isSelected is false.
        switch (viewType) {
            case 0: {
                if (mCCView == null) {
                    mCCView = new PbQhCCView(mActivity, mBaseHandler);
                }
                if (isSelected) {
                    ChangeView(viewType, mCCView);
                }
                mCCView.setupExpansionLayoutListener();
            }
            break;
            case 1: {
                if (mKCView == null) {
                    mKCView = new PbQhKCView(mActivity, (PbHandler) mBaseHandler, false);
                }
                mKCView.setupExpansionLayoutListener();
                if (isSelected) {
                    ChangeView(viewType, mKCView);
                }
            }
            break;
            case 2: {
                // The entrust list is created with setShowGaiJia(false).
                entrustFragment = new PbQHTradeEntrustFragment();
                entrustFragment.setShowGaiJia(false);
                ChangeView(viewType, entrustFragment);
            }
            break;
            case 3: {
                dealingsFragment = new PbQHTradeDealingsFragment();
                ChangeView(viewType, dealingsFragment);
            }
            break;
            case 4: {
                if (mSelfView == null)
                    mSelfView = new PbQhSelfView(mActivity, mBaseHandler);
                // 设置回调
                mSelfView.setupLayoutListener();
                // 刷新数据
                mSelfView.updateData(null, false);
                if (isSelected) {
                    ChangeView(viewType, mSelfView);
                }
            }
            break;
            case 5: {
                if (mMxView == null)
                    mMxView = new PbQhMxView(mActivity, false);
                // 设置回调
                mMxView.setupLayoutListener();
                if (isSelected) {
                    ChangeView(viewType, mMxView);
                }

                mTradeOrderMgr.requestDetail();
            }
            break;
            case 6: {
                if (mTrendLineView == null)
                    mTrendLineView = new PbQhTrendLineView(mActivity, getIPTrendData(), mIsFromHQDetail);
                if (isSelected) {
                    ChangeView(viewType, mTrendLineView);
                }
                mTrendLineView.setupLayoutListener();
                // 刷新数据
                mTrendLineView.updateData();
                // 分时
                mTradeOrderMgr.requestTrendLine();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the panel is already shown, so a fragment that onChangeView has just built
     * for the same panel is simply dropped. Otherwise it clears the container's views, pops the
     * child back stack and replaces the container's content with the new fragment.
     */
    private void ChangeView(int viewType, PbTradeDetailBaseFragment newView) {
        if (viewType == mViewType)
            // 如果当前页面已经选中，无需重复切换
            return;
        mViewType = viewType;

        if (viewHolder.getFragContainer().getChildCount() > 0) {
            viewHolder.getFragContainer().removeAllViews();
        }
        FragmentManager childManager = getChildFragmentManager();
        childManager.popBackStack();
        FragmentTransaction mFragmentTransaction = childManager.beginTransaction();
        mFragmentTransaction.replace(viewHolder.getFragmentContainer(), newView);
        mFragmentTransaction.commit();
    }

    /**
     * 更新持仓界面
     *
     * @param isAllPush 为true时重新整理持仓数据并请求推送
     */
    public void updateChiCang(boolean isAllPush, boolean condition) {
        // Needs the positions view and current trade data. isAllPush true rebuilds the list,
        // redraws it, subscribes pushes with a null contract and queries conditions through
        // requestZSZY. isAllPush false redraws the existing list using the condition flag.
        if (mCCView != null) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }
            if (isAllPush) {
                updateHoldListData();
                mCCView.updateData(mTradeOrderMgr.mListData_CC, true, false);
                mTradeOrderMgr.requestHQPushData(null, null, mViewType);
                requestZSZY();
            } else {
                if (mTradeOrderMgr.mListData_CC != null) {
                    mCCView.updateData(mTradeOrderMgr.mListData_CC, false, condition);
                }
            }
        }
    }

    private void updateHoldListData() {
        mTradeOrderMgr.detailHoldListJustMSSL();
    }

    /**
     * View panels go into the holder's bottom area through switchBottomView, with the same rule of
     * skipping the panel already shown.
     */
    private void ChangeView(int viewType, View newView) {
        if (viewType == mViewType)
            // 如果当前页面已经选中，无需重复切换
            return;
        mViewType = viewType;

        viewHolder.switchBottomView(newView);
    }

    /**
     * 查询云条件单
     */
    private void requestZSZY() {
        // Asks PbYunJYManager for conditions with argument 2.
        PbYunJYManager yunJyMgr = PbYunJYManager.getInstance((PbHandler) mBaseHandler);
        yunJyMgr.queryYunConditions(2);
    }

    private void updateKC() {
        if (mKCView != null) {
            mKCView.updateData();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    protected void dissmissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Restarts the order timeout. The timer fires after getWtTimeout() from PbTradeConfigJson,
     * multiplied by 1000 to get milliseconds, and then posts a check 500 ms later, so a value of
     * 30 gives 30.5 s. It is called when the spinner appears and after each reply of a multi-part
     * order, so the wait counts from the latest reply.
     */
    public void resetWTTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        mWTtimer = null;
        PbLog.d("PbWPTradeOrderFragment", "reset wt timer");
        mWTtimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (null != mBaseHandler) {
                    mBaseHandler.postDelayed(() -> {
                        // Acts only while the activity is alive: closes the spinner and, when
                        // mIsWTBack is still false, dispatches network message -1 for mOwner and
                        // mReceiver with the current cid.
                        if ((getActivity() != null) &&
                                !getActivity().isFinishing() &&
                                !getActivity().isDestroyed()) {
                            dissmissProgress();
                            if (!mTradeOrderMgr.mIsWTBack) {
                                ((PbHandler) mBaseHandler).dispatchNetMsg(-1,
                                        mOwner,
                                        mReceiver,
                                        PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    }, 500);
                }
            }
        };
        mWTtimer.schedule(task, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    public void showProgress() {
        dissmissProgress();
        // mIsWTBack is cleared before the spinner shows, so only a reply that arrives after this
        // call can stop the timeout message.
        mTradeOrderMgr.mIsWTBack = false;
        if (mProgress == null) {
            // The dialog is built on the activity at the top of PbActivityStack rather than on
            // this fragment's own activity.
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    /**
     * 刷新全部数据
     */
    private void updateAllData() {
        // Refreshes the manager first, then the open panel: holdings for panel 0, the filtered
        // deal list for panel 5 and trend data for panel 6. mMxView always exists for panel 5,
        // because mViewType takes that value only after onChangeView has built the view.
        mTradeOrderMgr.updateOptionDataForResume(viewHolder, mViewType);

        if (mViewType == 0) {
            updateChiCang(true, false);
        }

        if (mViewType == 5) {
            ArrayList<PbCJListData> filterDealList;
            // A null filter result leaves the old contents of mCJDataArray in place.
            filterDealList = PbHQDataManager.getInstance().getFilterDealList(mTradeOrderMgr.mOptionData, mTradeOrderMgr.mDealDataArray, mTradeOrderMgr.mDealShowMax);
            if (filterDealList != null) {
                mTradeOrderMgr.mCJDataArray.clear();
                mTradeOrderMgr.mCJDataArray.addAll(filterDealList);
            }

            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
            mTradeOrderMgr.requestDetail();
        }

        if (6 == mViewType) {
            if (mTrendLineView != null) {
                // 刷新分时数据
                mTrendLineView.updateAllView();
                // 获取分时数据
                mTradeOrderMgr.requestTrendLine();
            }
        }
    }

    public void updateAllView() {
        mTradeOrderMgr.updateZJData();
        viewHolder.updateWPZJView();
        // Forces the quote refresh while the confirm dialog is open, or while mIsFirstOnResumed is
        // set.
        if ((mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) ||
                mIsFirstOnResumed) {
            viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
        } else {
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        }
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
    }

    /**
     * 清除内容
     */
    private void clearTrendView() {
        // Empties the trend data and redraws the trend view if it exists.
        mTradeOrderMgr.mTrendDataArray.clear();
        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }
    }

    /**
     * Empties both deal lists and redraws the detail view if it exists.
     */
    private void clearDetailView() {
        mTradeOrderMgr.mDealDataArray.clear();
        mTradeOrderMgr.mCJDataArray.clear();
        if (mMxView != null) {
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
        }
    }

    /**
     * 通讯模块返回超时，弹出提示框
     *
     * @param xml 返回数据，字段"2"为提示信息
     */
    @Override
    public void onDataTimeOut(JSONObject xml, int module, int messageType, int requestID, int showTimeout, int showError, int Cid) {

        String s = null;
        if (xml != null) {
            s = xml.getAsString("2");
        }
        // Falls back to 发送数据超时 when the reply has no field "2".
        if (s == null) {
            s = "发送数据超时";
        }
        final PbAlertDialog alert = new PbAlertDialog(mActivity).builder()
                .setTitle("提示")
                .setMsg(s)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        alert.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        switch (msg.what) {
            // Messages 100000 and 100008 choose a holding row, and 100008 also collapses the
            // expanded area. Messages 100011 and 100012 open the cancel dialog, for a row of the
            // cancellable list or of the full order list respectively.
            case 100000: {
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
            }
            break;

            case 100008: {
                collapseContent();
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
            }
            break;

            case 100011: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1,true);
            }
            break;
            case 5001: {
                // Only reply function 1005 with arg1 equal to 2, while the positions panel is
                // open, merges condition data into the holdings and redraws them without a new
                // push.
                if(iFunctionID==PbSTD.StringToInt("1005")){
                    if(msg.arg1==2){
                        if(mViewType==0){
                            mTradeOrderMgr.detailZSZYWithHoldData();
                            updateChiCang(false,true);
                        }
                    }
                }
            }
            break;

            case 100020: {
                collapseContent();
                int pos = msg.arg1;
                proc_MSG_OPTION_SELF_CHOOSE(pos);
            }
            break;

            case 100012: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1,false);
            }

            break;
            case 100010: {
                setChaoYiBtn(-1);
                String sjlx = msg.getData().getString("sjlx");
                // Reads the market price type from the Bundle key "sjlx". An empty value falls
                // back to the saved defaults; otherwise the value is applied and remembered in
                // mSJPrice, as clickListener does.
                if (sjlx.isEmpty()) {
                    mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
                    mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                    mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                } else {
                    mTradeOrderMgr.setPriceEditContent(sjlx, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    mTradeOrderMgr.mSJPrice = sjlx;
                }
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
            break;

            case 100003: {
                // With exactly one search result, that result is chosen automatically when the
                // typed text equals its name, extcode, code, quanPin or jianpin, ignoring case.
                // With any other number of results, the user has to pick.
                if (mTradeOrderMgr.mSearchResultList.size() == 1) {//仅仅有一个
                    PbStockSearchDataItem item = mTradeOrderMgr.mSearchResultList.get(0);
                    String etkwData = viewHolder.getContractName().getText().toString();
                    if (null == etkwData) {
                        break;
                    }
                    if (etkwData.equalsIgnoreCase(item.name)
                            || etkwData.equalsIgnoreCase(item.extcode)
                            || etkwData.equalsIgnoreCase(item.code)
                            || etkwData.equalsIgnoreCase(item.quanPin)
                            || etkwData.equalsIgnoreCase(item.jianpin)
                            ) {
                        procAutoSetSearchResult(item);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Runs on the UI thread. It refreshes the self list or the positions for the open panel, then
     * reloads the current contract's quote and redraws the quote area only when a record is found.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arraycodes, int wDataType, int iLocalID, int iStartPos, final JSONObject data) {
        if (arraycodes == null) {
            return;
        }
        runOnUiThread(() -> {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(arraycodes, true);
                }
            } else if (mViewType == 0) {
                updatePositionPush();
            }

            final PbStockRecord record = new PbStockRecord();
            if (mTradeOrderMgr.mOptionCodeInfo != null) {
                if (mTradeOrderMgr.getQHStockHQData(record, mTradeOrderMgr.mOptionCodeInfo, false)) {
                    mTradeOrderMgr.mOptionData = record;
                    viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
                }
            }
        });
    }

    public void updatePositionPush() {
        if (mCCView == null) return;

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Redraws only when the current trade connection state is 1709.
        if (tradeData != null && tradeData.mCurrentConnectState== 1709) {
            mCCView.updateListView();
        }
    }

    /**
     * Module 90000 redraws the positions without a new push and then still falls through to the
     * function switch. Module 90007 only checks needUpdateZXZY and returns.
     */
    @Override
    public void onDataPush(JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        if(PbJYDataManager.getInstance().getCurrentTradeData()==null){
            return;
        }
        if (iModuleID == 90000) {
            if (mViewType == 0) {
                updateChiCang(false, false);
            }
        }
        if (iModuleID == 90007) {//在线推送
            if(needUpdateZXZY(data)){
                requestZSZY();
            }

            return;
        }
        switch (iFunctionID) {
            case 56004:
                // The subtype comes from field "223". Subtype 1 reloads both order lists, the
                // cancellable panel and the funds; subtypes 3 and 5 rebuild positions and funds;
                // any other subtype does nothing.
                int subtype = PbSTD.StringToInt(data.getAsString("223"));
                if (subtype == 1) {
                    mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                    processBackHandOpen();

                    if (mViewType == 1) {
                        updateKC();
                    }
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                } else if (subtype == 3) {
                    PbLog.d("PbWPTradeOrderFragment", "Func_Push_WTHB:" + data.toString());
                    updateChiCang(true, false);
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                } else if (subtype == 5) {
                    updateChiCang(true, false);
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                }

                break;
            case 56005:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_WTHB:" + data.toString());
                // Order-return pushes are debounced: each one restarts a one-second wait on
                // drwtRunnable.
                updateDRWTUseRunnable(data,iAssistID);
                break;
            case 56006:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_CJHB:" + data.toString());

                PbBaseActivity activity1 = (PbBaseActivity) mActivity;

                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            // Same as 56006 except that no new mKMSL request is scheduled.
            case 56019:
                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            case 56014:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_CCGX:" + data.toString());
                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            case 6012: {
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();
            }
            break;

            default:
                break;
        }
    }
    private void initSettingConstants(){
        float_tips = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", true);
    }

    /**
     * Removes a pending run before posting again, so only the data from the last push within a
     * second is used. Does nothing when there is no handler.
     */
    private void updateDRWTUseRunnable(JSONObject data, int handler_what){
        if(mBaseHandler==null){
            return;
        }
        mBaseHandler.removeCallbacks(drwtRunnable);
        drwtRunnable.setJData(data, handler_what);
        mBaseHandler.postDelayed(drwtRunnable, 1000L);
    }

    /**
     * Returns true only for a parsed online push with msgTypeInt 6 and msgStatus "24".
     */
    private boolean needUpdateZXZY(JSONObject data) {
        PbNotificationBean bean = PbYTZUtils.pareseOnlinePush(data);
        if(bean==null){
            return false;
        }
        if(bean.msgTypeInt!= 6){
            return false;
        }
        if("24".equals(bean.msgStatus)){
            return true;
        }
        return false;
    }

    /**
     * Dispatches complete replies by module, function and request id. The mRequestCode slots hold
     * the ids the manager stored when it sent each request.
     */
    @Override
    public void onDataAllReturn(JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        if (iModuleID == 90005) {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(null, false);
                }
            }
            return;
        }

        // Every branch below reads data, so a null reply stops here. Field "1" holds the result
        // code, and a negative value means failure.
        if (data == null) return;

        int resultCode = PbSTD.StringToInt(data.getAsString("1"));
        if ((mTradeOrderMgr.mRequestCode[2] == iRequestID) && (iFunctionID == 6014)) {
            updateChiCang(true, false);
        } else if (iFunctionID == 6012 || iFunctionID == 9701) {
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();
        } else if (iFunctionID == 6044) {
            // A 6044 reply carries one value in field "250" of its first row, and the request id
            // picks the slot: mRequestCode[6] to mRequestCode[9] fill mKMSL[0] to mKMSL[3]. For
            // example, a reply to mRequestCode[7] sets mKMSL[1].
            JSONArray array = (JSONArray) data.get("data");
            if (array != null && (array.size() > 0)) {
                JSONObject json = (JSONObject) array.get(0);

                if (mTradeOrderMgr.mRequestCode[6] == iRequestID) {
                    mTradeOrderMgr.mKMSL[0] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[7] == iRequestID) {
                    mTradeOrderMgr.mKMSL[1] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[8] == iRequestID) {
                    mTradeOrderMgr.mKMSL[2] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[9] == iRequestID) {
                    mTradeOrderMgr.mKMSL[3] = (int) PbSTD.StringToValue(json.getAsString("250"));
                }

                viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
            }
        } else if (iFunctionID == 6021 && (iRequestID == mTradeOrderMgr.mRequestCode[5]
                || iRequestID == mTradeOrderMgr.mRequestCode[10]
                || iRequestID == mTradeOrderMgr.mRequestCode[11])) {
            // Replies to single orders (slots 5, 10 and 11) close the spinner. A failure shows
            // field "2" and, for slot 11, clears mbKJFSRuning. A success re-queries holdings,
            // fills and orders, shows the order number from field "65" when float_tips is on, and
            // for slot 11 records the number and calls startKJFS.
            mTradeOrderMgr.mIsWTBack = true;
            dissmissProgress();
            if (resultCode < 0) {
                if(iRequestID ==  mTradeOrderMgr.mRequestCode[11]){
                    mTradeOrderMgr.mbKJFSRuning=false;
                }
                String message = data.getAsString("2");
                showConfirmDlg(message);
            } else {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRCJ();
                mTradeOrderMgr.requestDRWT();
                JSONArray array = (JSONArray) data.get("data");
                String wtbh = "";
                if (array != null && (array.size() > 0)) {
                    JSONObject json = (JSONObject) array.get(0);
                    if (json != null) {
                        wtbh = json.getAsString("65");
                    }
                }
                String message = String.format("委托编号：%s", wtbh);
               if(float_tips){
                   Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
               }
                if(iRequestID ==  mTradeOrderMgr.mRequestCode[11]){
                    mTradeOrderMgr.mbKJFSRuning=true;
                    mTradeOrderMgr.mTradeWTBHArray.add(wtbh);
                    mTradeOrderMgr.startKJFS();
                }
            }
        } else if (iFunctionID == 6021) {
            // Replies belonging to a multi-part order: the id is removed from mWTRequestCodeArray
            // or mKJFSRequestCodeArray and the timeout restarts. When that set becomes empty, the
            // spinner closes with 委托已发送. kjfswt marks a reply from the second set.
            int kjfswt = 0;
            if (mTradeOrderMgr.mWTRequestCodeArray.size()>0 && mTradeOrderMgr.mWTRequestCodeArray.contains(iRequestID)) {
                resetWTTimer();
                mTradeOrderMgr.mWTRequestCodeArray.remove(Integer.valueOf(iRequestID));
                if (mTradeOrderMgr.mWTRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }

                Log.d("CDLOG"," all close wt code array size:"+mTradeOrderMgr.mWTRequestCodeArray.size());
            } else if ((mTradeOrderMgr.mKJFSRequestCodeArray.size() > 0) && mTradeOrderMgr.mKJFSRequestCodeArray.contains(iRequestID)) {

                mTradeOrderMgr.mKJFSRequestCodeArray.remove(Integer.valueOf(iRequestID));
                resetWTTimer();
                if (mTradeOrderMgr.mKJFSRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }

                Log.d("CDLOG"," kjfs wt code array size:"+mTradeOrderMgr.mKJFSRequestCodeArray.size());
                kjfswt = 1;
            }

            // Any failure closes the spinner, shows field "2" (or 委托失败 when it is empty) and
            // stops. For the second set it also clears mbKJFSRuning.
            if (resultCode < 0) {
                mTradeOrderMgr.mIsWTBack = true;
                dissmissProgress();
                if(kjfswt!=0){
                    mTradeOrderMgr.mbKJFSRuning=false;
                }

                String message = data.getAsString("2");
                if (message == null || message.isEmpty()) {
                    message = "委托失败";
                }
                Log.d("CDLOG"," wt error:"+message);
                showConfirmDlg(message);
                return;
            }

            // A successful reply from the second set records its order number, and startKJFS runs
            // only once that set is empty.
            if (kjfswt != 0) {
                JSONArray array = (JSONArray) data.get("data");
                String wtbh = "";
                if (array != null && (array.size() > 0)) {
                    JSONObject json = (JSONObject) array.get(0);
                    wtbh = json.getAsString("65");
                    mTradeOrderMgr.mbKJFSRuning = true;
                    mTradeOrderMgr.mTradeWTBHArray.add(wtbh);
                    if(mTradeOrderMgr.mKJFSRequestCodeArray.size() == 0){
                        mTradeOrderMgr.startKJFS();
                    }

                }
            }

        } else if (iFunctionID == 6019) {
            // Order list reply: reloads both order lists, re-queries holdings, and refreshes the
            // funds and the cancellable panel.
            mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            mTradeOrderMgr.requestHoldStock(null, null);
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();
            processBackHandOpen();

            if (mViewType == 1) {

                updateKC();
            }

        } else if (iFunctionID == 56006) {
            // Re-queries holdings, orders and fills only when the fill list has at least one row.
            if (((JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetCJHB().get("data")).size() > 0) {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRWT();
                mTradeOrderMgr.requestDRCJ();
            }
        } else if (iFunctionID == 6022){
            // Cancel reply: mIsWTCDSucess records the outcome before the spinner closes, and the
            // order list is re-queried in both cases.
            String msg = data.getAsString("2");
            if (resultCode < 0) {
                mTradeOrderMgr.mIsWTCDSucess = false;
                closeCircleProgress();
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            } else {
                mTradeOrderMgr.mIsWTCDSucess = true;
                closeCircleProgress();
                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
            }
            mTradeOrderMgr.requestDRWT();
        }
    }


    /**
     * Runs on the UI thread and ignores data for other contracts. The detail view is redrawn only
     * while panel 5 is open.
     */
    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> arraycodes, int count) {
        runOnUiThread(() -> {
            if (mTradeOrderMgr.isCurrentContract(arraycodes)) {
                if (mTradeOrderMgr.onDealDataReturn()) {
                    mTradeOrderMgr.updateCJList();
                    if (mMxView != null && mViewType == 5) {
                        mMxView.updateData(mTradeOrderMgr.mCJDataArray);
                    }
                }
            }
        });
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> arraycodes, int count) {
        runOnUiThread(() -> {
            // Trend data is applied only while panel 6 is open, so trend replies arriving for
            // other panels are dropped here.
            if (mViewType == 6) {
                if (mTradeOrderMgr.onTrendReturn()) {
                    if (mTrendLineView != null) {
                        mTrendLineView.updateData();
                    }
                }
            }
        });
    }

    @Override
    public void onHQDataPush(int iHQType, int iDataType, int iStartPos, int count, JSONObject des) {
        runOnUiThread(() -> {
            // A start position of 17 clears the quote prices, the detail and the trend, and resets
            // the self list or the positions for the open panel.
            if (iStartPos == 17) {
                viewHolder.clearPrices();
                clearDetailView();
                clearTrendView();
                if (mViewType == 4) {
                    if (mSelfView != null) {
                        mSelfView.updateData(null, false);//还原
                    }
                }else if(mViewType == 0){
                    updatePositionPush();
                }
            }
        });
    }


    /**
     * One dialog is used for order errors; if it is already showing, only its message changes.
     */
    private void showConfirmDlg(String msg){
        if(mPbAlertDialog==null){
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        if(mPbAlertDialog.isShowing()){
            mPbAlertDialog.setMsg(msg);
        }else{
            mPbAlertDialog.setTitle("委托").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }) .show();
        }
    }


    private void proc_MSG_OPTION_SELF_CHOOSE(int pos) {
        // Makes OptionTextWatcher skip its clearing on the next text change; the watcher then
        // resets the flag itself.
        mTradeOrderMgr.mSelfSearch = true;

        clearDetailView();
        clearTrendView();

        PbNewSelfDataManager selfDataManager = PbNewSelfDataManager.getInstance();
        ArrayList<PbCodeInfo> selfArray = selfDataManager.getAllSelfStockList();
        // Filters a new list built from the self list, so the original list is left untouched.
        ArrayList<PbCodeInfo> selfList = new ArrayList<>();
        selfList.addAll(selfArray);

        PbHQDataManager hqManager = PbHQDataManager.getInstance();

        // keep only foreign-market contracts that are present in the name table
        for (int i = selfList.size() - 1; i >= 0; i--) {
            PbCodeInfo codeInfo = selfList.get(i);
            // Walks backwards so that removing an entry does not shift the entries not yet
            // visited. Entries missing from the name table, or failing isStockWP, are dropped.
            PbNameTableItem item = hqManager.getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
            if (item != null) {
                if (!PbDataTools.isStockWP(item.MarketID, item.GroupFlag)) {
                    selfList.remove(i);
                }
            } else {
                selfList.remove(i);
            }
        }

        // pos indexes the filtered list; a position outside it does nothing.
        if (pos < selfList.size()) {
            PbCodeInfo codeInfo = selfList.get(pos);

            boolean isContractChange = isContractChanged(codeInfo);

            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            mTradeOrderMgr.mCCSelectedIndex = -1;
            resetFOKFAKStatus();
            // Looks for a holding with the same code (field "63") and market (field "54") and
            // takes its field "137". No match, or the value "0", leaves an empty string, which is
            // passed to updateTradeOrderOptionData.
            String sCHK = "0";
            JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
            if (!Utils.isEmpty(array)) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    String contractID = json.getAsString("63");
                    String marketID = json.getAsString("54");
                    if (contractID.equalsIgnoreCase(codeInfo.ContractID)
                            && marketID.equalsIgnoreCase(String.valueOf(codeInfo.MarketID))) {
                        sCHK = json.getAsString("137");
                        break;
                    }
                }
            }

            if (sCHK.equalsIgnoreCase("0")) {
                sCHK = "";
            }

            if (isContractChange) {
                viewHolder.setTransTypeChecked(201);
            }

            updateTradeOrderOptionData(sCHK);

            // Subscribes to quote pushes for the chosen contract.
            mTradeOrderMgr.requestHQPushData(codeInfo, null, mViewType);
        }
    }

    /**
     * Height of the system navigation area: the real display height from getRealMetrics, called
     * through reflection, minus the usable height. For example, 2340 and 2210 give 130. On any
     * failure it returns 0.
     */
    public int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * 选择了持仓信息之后，刷新合约信息，首先查找，更新当前选择的合约信息，如果在表中没有查到，那么更新交易合约的信息
     *
     * @param ChiCangIndex
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int ChiCangIndex) {

        // The views are cleared before the index checks, so even an invalid index blanks the
        // detail and trend views.
        clearDetailView();
        clearTrendView();
        PbStockRecord hqStockInfo = new PbStockRecord();
        JSONObject jCCData = null;
        JSONArray jArray = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
        if (jArray == null) {
            return;
        }
        if (ChiCangIndex > jArray.size() - 1) return;

        // Choosing the selected row again unselects it, but the row's contract is still loaded
        // below.
        if (mTradeOrderMgr.mCCSelectedIndex == ChiCangIndex) {
            mTradeOrderMgr.mCCSelectedIndex = -1;
        } else {
            mTradeOrderMgr.mCCSelectedIndex = ChiCangIndex;
        }

        jCCData = (JSONObject) jArray.get(ChiCangIndex);
        if (jCCData == null) return;

        String strStockCode_TD = jCCData.getAsString("63");//合约号
        String strMarket_TD = jCCData.getAsString("54");//交易市场
        String strStockName = jCCData.getAsString("64");//名称
        String strDirection = jCCData.getAsString("137");
        long lPosition = (long) PbSTD.StringToValue(jCCData.getAsString("112"));
        long lPingCanPosition = 0;
        if (PbTradeData.IsTradeMarketSupportPingJin(strMarket_TD)) {
            String strPingCanKey = "742";
            String strPingCanPosition = jCCData.getAsString(strPingCanKey);
            if (null != strPingCanPosition) {
                lPingCanPosition = strPingCanPosition.charAt(0);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();

        // Converts the trade market and code into a quote market; the quote code is written into
        // stringBuffer.
        int hqmarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarket_TD, strStockCode_TD, stringBuffer, null);
        PbCodeInfo codeInfo = new PbCodeInfo();
        boolean bChanged = false;
        // When a quote is known locally, only the global quote contract is set. Otherwise the
        // quote contract is set only for a market above 0 with a code, and the trade contract is
        // always set from the holding row.
        if (mTradeOrderMgr.getQHStockHQData(hqStockInfo, (short) hqmarket, stringBuffer.toString(), false)) {
            //跟行情匹配上了。
            codeInfo.ContractID = hqStockInfo.ContractID;
            codeInfo.MarketID = hqStockInfo.MarketID;
            bChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        } else {
            //没有跟行情匹配上
            codeInfo.ContractID = stringBuffer.toString();
            codeInfo.MarketID = (short) hqmarket;
            bChanged = isContractChanged(codeInfo);

            PbTradeDataItem tradeCodeInfo = new PbTradeDataItem();
            tradeCodeInfo.tradeMarket = strMarket_TD;
            tradeCodeInfo.tradeCode = strStockCode_TD;
            tradeCodeInfo.tradeName = strStockName;

            if (codeInfo.MarketID > 0 && !TextUtils.isEmpty(codeInfo.ContractID))
            {
                PbGlobalData.getInstance().setCurrentOption(codeInfo);
            }
            PbGlobalData.getInstance().setCurrentTradeOption(tradeCodeInfo);
            resetFOKFAKStatus();
        }
        if (bChanged) {
            //合约变化重置下开平标记
            viewHolder.setTransTypeChecked(201);
        }

        //刷新
        int defaultCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig","DefaultOrderCount_WP",1);
        // Passes on the saved default count from DefaultOrderCount_WP, which is 1 when unset.
        updateTradeOrderOptionData(String.valueOf(defaultCount));
    }

    /**
     * Returns true unless both the new contract and the current global contract have a code and
     * share both code and market. A null new contract counts as changed.
     */
    private boolean isContractChanged(PbCodeInfo newInfo) {
        boolean bChanged = true;
        if (newInfo != null && newInfo.ContractID != null) {
            PbCodeInfo oldInfo = PbGlobalData.getInstance().getCurrentOption();
            if (oldInfo != null && oldInfo.ContractID != null) {
                if (oldInfo.ContractID.equals(newInfo.ContractID) && oldInfo.MarketID == newInfo.MarketID) {
                    bChanged = false;
                }
            }
        }
        return bChanged;
    }

    /**
     * 可撤单个点击
     *
     * @param index
     * @param bUseCD
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int index, boolean bUseCD) {
        // Builds a cancel request for one order row: bUseCD true reads the cancellable list, and
        // false reads the "data" array of the full order list. A missing list or an index out of
        // range does nothing.
        PbJYDataManager.getInstance().resetOnlineTime();
        PbTradeLocalRecord dRWTData = new PbTradeLocalRecord();

        JSONArray jArray = null;
        if (bUseCD) {
            jArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        } else {
            JSONObject jRecord = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if (jRecord != null) {
                jArray = (JSONArray) jRecord.get("data");
            }
        }
        if (jArray == null) return;
        if (index > jArray.size() - 1) return;
        JSONObject jRecord = null;
        jRecord = (JSONObject) jArray.get(index);

        if (jRecord == null) return;
        dRWTData.mStockCode = jRecord.getAsString("63");    //合约号
        dRWTData.mStockMC = jRecord.getAsString("64");      //合约名称
        dRWTData.mWTBH = jRecord.getAsString("65");         //委托编号
        dRWTData.mWTSHJ = jRecord.getAsString("160");        //委托日期
        dRWTData.mMarketCode = jRecord.getAsString("54");   //交易市场
        dRWTData.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(dRWTData.mMarketCode);   //席位号
        dRWTData.mXDXW = jRecord.getAsString("162");        //下单席位
        dRWTData.mWTZT = jRecord.getAsString("156");        //委托状态
        dRWTData.mWTZTMC = jRecord.getAsString("157");      //委托状态名称
        int nQty = 0;
        String strContractID = "";
        boolean isQH = false;
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer strMarketName = new StringBuffer();
        short hqmarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(dRWTData.mMarketCode, dRWTData.mStockCode, stringBuffer, strMarketName);
        strContractID = stringBuffer.toString();
        // The name table entry, when found, supplies the contract name, and isQH decides whether
        // the dialog also shows the code in brackets.
        PbNameTableItem codeInfo = PbHQDataManager.getInstance().getNameTableItem(hqmarket, strContractID);
        if (codeInfo != null) {
            isQH = PbDataTools.isStockQHQiQuan(codeInfo.MarketID,codeInfo.GroupFlag);
            dRWTData.mStockMC = codeInfo.ContractName;
        }


        dRWTData.mWTPrice = jRecord.getAsString("129");     //委托价格
        dRWTData.mWTSL = jRecord.getAsString("130");        //委托数量
        String strCJSL = jRecord.getAsString("113");	//成交数量

        // The quantity to cancel is the order quantity (field "130") minus the filled quantity
        // ("113"), with empty text counting as 0; for example, 10 and 3 give "7".
        if (dRWTData.mWTSL != null) {
            if (dRWTData.mWTSL.length() == 0) {
                dRWTData.mWTSL = "0";
            }
            nQty = (int) PbSTD.StringToValue(dRWTData.mWTSL);
        }
        if (strCJSL != null) {
            if (strCJSL.length() == 0)
                strCJSL = "0";
            int nCJSL = (int) PbSTD.StringToValue(strCJSL);
            nQty = nQty - nCJSL;
        }

        String strQty = PbSTD.IntToString(nQty);	//最终显示的全数量

        String offsetFlag = jRecord.getAsString("44");
        if (dRWTData.mGDZH == null || dRWTData.mGDZH.isEmpty())
            dRWTData.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(dRWTData.mMarketCode, "");

        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();


        // With "Is XDCDFS_Set_WP" off, the cancel is sent at once and no spinner is shown.
        // Otherwise the confirm dialog shows ten lines of label and value pairs. mRequestCode[12]
        // keeps the request id either way.
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is XDCDFS_Set_WP", true) == false) {
            mTradeOrderMgr.mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, dRWTData.mWTBH, dRWTData.mWTSHJ, dRWTData.mGDZH, dRWTData.mMarketCode, dRWTData.mStockCode, dRWTData.mXWH, dRWTData.mXDXW, offsetFlag);
        } else {
            ArrayList<String> msg = new ArrayList<>();
            msg.add("委托编号:");
            msg.add(dRWTData.mWTBH);
            msg.add("委托日期:");
            msg.add(dRWTData.mWTSHJ);
            msg.add("委托状态:");
            msg.add(dRWTData.mWTZTMC);
            msg.add("合约名称:");
            msg.add(isQH ? dRWTData.mStockMC : dRWTData.mStockMC + " (" + dRWTData.mStockCode + ")");
            msg.add("委托价格:");
            msg.add(dRWTData.mWTPrice);
            msg.add("撤单数量:");
            msg.add(strQty);
            mWTConfirmDialog
                    .setTitle("撤单确认")
                    .setSelfDefinedTenTxt(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTradeOrderMgr.mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, dRWTData.mWTBH, dRWTData.mWTSHJ, dRWTData.mGDZH, dRWTData.mMarketCode, dRWTData.mStockCode, dRWTData.mXWH, dRWTData.mXDXW, offsetFlag);
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();
                            // The success flag is cleared before the spinner starts its 10 s wait,
                            // so only this cancel's reply can set it.
                            mTradeOrderMgr.mIsWTCDSucess = false;
                            showCircleProgress(mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();

                        }
                    })
                    .show();
        }
    }

    /*
     * 根据合约的市场，设置对应的时价列表
     */
    private void initShiJiaList(int hqMarket) {
        // Resets the limit tab, then loads the market-price types for the market and shows them in
        // the price keyboard.
        mPriceKeyboad.resetXianJia();
        mArrayMarket = mTradeOrderMgr.getMarket(hqMarket);
        mPriceKeyboad.updateSJListView(mArrayMarket);
    }

    @Override
    public void expandContent() {
        expandingContentDelagate.expandContent();
    }

    @Override
    public void collapseContent() {
        expandingContentDelagate.collapseContent();
    }

    @Override
    public void switchExpanding() {
        expandingContentDelagate.switchExpanding();
    }

    @Override
    public boolean isContentExpanded() {
        return expandingContentDelagate.isContentExpanded();
    }

    @Override
    public boolean isContentExpanding() {
        return expandingContentDelagate.isContentExpanding();
    }

    @Override
    public void setOnExpandingFinishedListener(OnExpandingListener listener) {
        expandingContentDelagate.setOnExpandingFinishedListener(listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers a local broadcast receiver for the theme action for as long as the fragment is
        // attached; onDetach unregisters it through the same application context.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Fades the page in, sets the status bar colour (so the host must be a PbTradeDetailActivity)
     * and recolours every panel built so far. The fragment panels are recoloured only while they
     * are still attached to an activity.
     */
    @Override
    public void onThemeChanged() {
        {
            startSwitchAnimal();
            ((PbTradeDetailActivity) getActivity()).setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());

            viewHolder.onThemeChanged();

            if (mCCView != null) {
                mCCView.initViewColors();
                mCCView.notifyDataSet();
            }
            if (mKCView != null) {
                mKCView.initViewColors();
                mKCView.notifyDataSet();
            }

            if (entrustFragment != null) {
                EntrustViewHolder holder = entrustFragment.getCurrentHolder();
                if (holder != null && entrustFragment.getActivity() != null) {
                    holder.initViewColors();
                    holder.notifyDataSetChanged();
                }
            }

            if (dealingsFragment != null) {
                DealingsViewHolder holder = dealingsFragment.getCurrentHolder();
                if (holder != null && dealingsFragment.getActivity() != null) {
                    holder.initViewColors();
                    holder.notifyDataSetChanged();
                }
            }

            if (mSelfView != null) {
                mSelfView.initViewColors();
                mSelfView.updateData(null, false);
            }
            if (mMxView != null) {
                mMxView.initJyMxViewColors();
                mMxView.notifyDataChanged();
            }
            if (null != mTrendLineView) {
                mTrendLineView.updateAllView();
            }
        }

    }

    private void processBackHandOpen() {}

    /**
     * The same id, 802801, serves as owner, page and receiver, and it is the owner handed to the
     * manager in onCreate.
     */
    @Override
    protected int getOwner() {
        return 802801;
    }

    @Override
    protected int getPagerId() {
        return 802801;
    }

    @Override
    protected int getReceiver() {
        return 802801;
    }

    /**
     * Posted through mBaseHandler one second after the last order-return push. The order lists
     * reload on a computation thread, and the panel refreshes wait for that load to finish; the
     * price button, the mKMSL request and the funds refresh run immediately.
     */
    class UpdateDRWTRunnable implements Runnable {
        JSONObject jData;
        int nReservid;

        public void setJData(JSONObject jData, int reserved) {
            this.jData = jData;
            this.nReservid = reserved;
        }

        @Override
        public void run() {
            // Completion is delivered on the main thread after a 200 ms throttle. Panels 1 and 2
            // then rebuild the holdings and the cancellable list, and panel 0 rebuilds the
            // positions.
            Observable.create(r -> {
                mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                r.onComplete();
            }).subscribeOn(Schedulers.computation()).throttleWithTimeout(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread(), false, 100).subscribe(v -> {
            }, it -> {
            }, () -> {
                // 更新持仓和可撤数据
                if ((mViewType == 1) || (mViewType == 2))
                {
                    updateHoldListData();
                    updateKC();
                }
                if (mViewType == 0) {
                    updateChiCang(true, false);
                }
            });
            processBackHandOpen();

            viewHolder.updateOrderPriceBtn(false);

            startRequestKMSLTimer(100);

            //显示资金
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();

        }
    }

    /**
     * Watches the contract name field. Editing away from a chosen contract clears that contract,
     * and a change caused by a self-list pick is skipped once.
     */
    private class OptionTextWatcher implements TextWatcher {
        private EditText mEditText;
        private String preString;

        OptionTextWatcher(EditText editText, TextView textView) {
            mEditText = editText;
        }

        public void afterTextChanged(Editable s) {
            if (!mTradeOrderMgr.mSelfSearch) {
                int a = mEditText.getText().length();
                mEditText.setSelection(a);

                // Clears the contract only when the text before the edit was non-empty, its length
                // changed, and it equalled the current quote contract's name; for example, "Gold"
                // edited to "Gol". Clearing drops the quote info and data, the global contract,
                // the FOK and FAK flags, the mKMSL timer and the option views.
                if(preString != null && !preString.isEmpty() && preString.length() != mEditText.length()) {
                    if(mTradeOrderMgr.mOptionCodeInfo!=null && mTradeOrderMgr.mOptionData!=null &&mTradeOrderMgr.mOptionData.ContractName.equals(preString)) {
                        mTradeOrderMgr.mOptionCodeInfo = null;
                        mTradeOrderMgr.mOptionData = null;
                        PbGlobalData.getInstance().setCurrentOption(mTradeOrderMgr.mOptionCodeInfo);
                        resetFOKFAKStatus();

                        stopRequestKMSLTimer();
                        viewHolder.clearOptionViews(mCCView, mPriceKeyboad, mMxView, mTrendLineView);
                    }
                }
            } else {
                // The flag set by a self-list pick is consumed by exactly one change.
                mTradeOrderMgr.mSelfSearch = false;
            }
        }

        /**
         * Keeps the text as it was before each edit, for the comparison in afterTextChanged.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        /**
         * The clear button is visible only while the field holds text.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                viewHolder.getClearTextBtn().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getClearTextBtn().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true for every message without inspecting it.
     */
    @Override
    public boolean onPreProcessMsg(JSONObject jCompleteData, int xyid, int errorno, int localWTH, int result, int reservid, final int nPacketIndex) {
        return true;
    }

    @Override
    public void onDataRepReturn(JSONObject jClientSourceData, int xyid, int errorno, int localWTH, int result, int reservid, final int nPacketIndex) {
    }




}
