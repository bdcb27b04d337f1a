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

/**
 * Order-entry page with theme, bottom-view, click and expanding-list callbacks; the contract code
 * is typed through custom popup keyboards instead of the system keyboard.
 */
public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements
        PbOnThemeChangedListener,
        OnBottomViewChangedListener,
        View.OnClickListener,
        IExpandingListLayout
{
    public static final String TAG                                  = "PbWPTradeOrderFragment";

    private boolean mIsFromHQDetail;
    private ArrayList<String> mArrayMarket;

    //键盘
    private PbNewQHStockZMKeyBoard    mKeyZmBorad;
    private PbNewStockDigitKeyBoard mKeyDigitboard;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    private PbTradeOrderCountKeyBoard mAmountKeyboad;
    private PbQhTrendLineView mTrendLineView; //分时走势
    private PbQhKCView mKCView; //K线走势
    private PbQhMxView mMxView; //明细
    private PbQhSelfView mSelfView; //自选
    private PbQhCCView mCCView; //持仓

    private PbWPTradeOrderManager mTradeOrderMgr;
    //所有中间区域view类型
    private int mViewType = -1;
    public int mViewDefaultSwitcherIndex = -1;

    private RotateAnimation animation;


    // 主题切换广播接收类
    private PbThemeChangeReceiver mThemeChangeReceiver;

    private boolean mIsViewReady = false;

    private boolean mIsFirstOnResumed = false;

    // 模态对话框
    private Dialog mProgress;
    private Dialog mWTCDProgress;
    private Timer mWTCDTimer;

    private PbAlertDialog mWTConfirmDialog;

    //可扩展的布局
    private PbQHTradeEntrustFragment entrustFragment;
    private PbQHTradeDealingsFragment dealingsFragment;

    private FutureExpandingLayoutManager expandingContentDelagate;

    // 获取剩余可开的间隔
    private Timer mTimerRequestKMSL        = null;
    // 委托间隔计时器
    public Timer mWTtimer             = null;


    /**
     * Shared by the digit and letter keyboards, which both get this listener when created. Every
     * key edits the contract-name field, so both keyboards must stay bound to that same view.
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
                    String btnText = ((TextView) view).getText().toString();
                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(btnText);

                    } else {
                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + btnText;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }
                // These keys append their whole label, not one digit. For example, "600" followed
                // by "1" gives "6001".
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
                // mKeyDigitboard is likewise used unchecked, so the digit keyboard must exist
                // before its confirm, next or ABC keys can be clicked.
                case R.id.btn_digit_confirm:
                {
                    //点击数字键盘的完成按钮
                    mKeyDigitboard.dismiss();
                    break;
                }
                // Does the same as the confirm key: it only closes the digit keyboard.
                case R.id.pb_next_setting:
                {
                    mKeyDigitboard.dismiss();
                    break;
                }
                // The length check keeps substring from getting an end index of -1 on an empty
                // field. For example, "IF1" becomes "IF".
                case R.id.btn_digit_del: {
                    if (viewHolder.getContractName().getText().length() > 0) {

                        String srcText = viewHolder.getContractName().getText().toString();
                        String desText = srcText.substring(0, srcText.length() - 1);
                        viewHolder.getContractName().setText(desText);

                    }
                    break;
                }
                // The back key is accepted but leaves the text unchanged.
                case R.id.btn_digit_back: {


                    break;
                }
                // Switches to the letter keyboard. It is built once and reused; on later opens
                // ResetKeyboard rebinds it to the contract-name field before it is shown again.
                case R.id.btn_digit_ABC: {
                    mKeyDigitboard.dismiss();
                    if (mKeyZmBorad == null) {
                        mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName(), false);
                        mKeyZmBorad.setOutsideTouchable(true);
                        mKeyZmBorad.setFocusable(false);
                        mKeyZmBorad.showAtLocation(viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        mKeyZmBorad.ResetKeyboard(viewHolder.getContractName());
                        mKeyZmBorad.setOutsideTouchable(true);
                        mKeyZmBorad.setFocusable(false);
                        mKeyZmBorad.showAtLocation(viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    break;
                }

                // Only clears when there is text, so an empty field is not reset again.
                case R.id.btn_digit_clear:{
                    if (viewHolder.getContractName().getText().length() > 0) {
                        viewHolder.getContractName().setText("");
                    }
                    break;
                }

                //其他按钮
                case R.id.btn_sz_0:
                // These keys come from the letter keyboard's digit row and are cast to
                // PbRoundTextView, not plain TextView.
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
                // Appends a literal hyphen to the contract name.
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
                // A space is appended even into an empty field, so the text can start with a
                // space.
                case R.id.btn_zm_space: {

                    if (viewHolder.getContractName().getText().length() == 0) {
                        viewHolder.getContractName().setText(" ");

                    } else {


                        String mStringBuilderString = viewHolder.getContractName().getText().toString() + " " ;

                        viewHolder.getContractName().setText(mStringBuilderString);
                    }
                    break;
                }

                // Searching is handed off through the UI manager. Here the letter keyboard is
                // null-checked before dismissing, unlike the other letter keys.
                case R.id.btn_zm_fastsearch: {
                    Intent intent = new Intent();
                    PbUICommand command = new PbUICommand(802313, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(command);

                    if(mKeyZmBorad != null){
                        mKeyZmBorad.dismiss();
                    }

                    break;
                }
                // mKeyZmBorad is dereferenced without a null check here and in btn_zm_confirm, so
                // these ids must only arrive from a letter keyboard already created in the
                // btn_digit_ABC case.
                case R.id.btn_zm_123: {
                    //切换到数字键盘
                    mKeyZmBorad.dismiss();
                    // Same lazy create-or-reuse pattern as the letter keyboard, so at most one
                    // digit keyboard instance exists per fragment.
                    if(mKeyDigitboard == null){
                        mKeyDigitboard = new PbNewStockDigitKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName());
                        mKeyDigitboard.setOutsideTouchable(true);
                        mKeyDigitboard.setFocusable(false);
                        mKeyDigitboard.showAtLocation(viewHolder.findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        mKeyDigitboard.ResetKeyboard(viewHolder.getContractName());
                        mKeyDigitboard.setOutsideTouchable(true);
                        mKeyDigitboard.setFocusable(false);
                        mKeyDigitboard.showAtLocation(viewHolder. findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    }


                    break;

                }
                // Marks input as complete before the dropdown is opened. With an empty field no
                // dropdown is shown.
                case R.id.btn_zm_confirm: {
                    mKeyZmBorad.dismiss();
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




}
