/*
 * Builds the landscape right-hand menu of the quote detail screen: a quick-trade button, a
 * line-trade button, a draw-line button and a delete button for line trades, all inflated from one
 * layout into this LinearLayout. Clicks are only forwarded to OnItemClickListener with the
 * requested state. The pressed state, kept as a Boolean tag on the two trade buttons, and the mode
 * in curMode change only when the owner calls updateBtnForQuickTrade, updateBtnForLineTrade or
 * updateBtnForDrawLine. Visibility follows the flags given to setShowBtn once
 * resetStateWithoutOperating runs. initSort sets icons and button order from the menus
 * PbHQMenuManger returns.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbThemeImageView;
import com.galrero.pbmobile.customui.quick.PbLineTradeEditWindow;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：详情页横屏右边菜单
 */
public class PbHqLandBottomRightMenuPanel extends LinearLayout
{
    /**
     * 菜单模式
     */
    private static final int NORMAL_MODE = 0;//普通模式
    private static final int QUICK_TRADE_MODE = 1;//快速交易
    private static final int LINE_TRADE = 2;//划线交易
    private static final int DRAW_LINE = 3;//划线

    private static final String TAG = "PbHqLandBottomRightMenu";

    private String mQuickTradeRes;//快速交易图片资源
    private String mQuickTradeResChecked;//快速交易图片资源（选中）
    private String mDrawLineRes;//划线交易图片资源
    private String mDrawLineResChecked;//划线交易图片资源（选中）

    /**
     * Current menu mode, set by the updateBtnFor methods and read only by
     * resetStateWithoutOperating, which acts only in NORMAL_MODE.
     */
    private int curMode = NORMAL_MODE;
    private LinearLayout mContainerView;
    protected PbThemeImageView mIvLineTradeDel;
    /**
     * Visibility flags from setShowBtn. They are all false until then, so the reset at the end of
     * initView hides every button. They also limit which buttons a press of another button hides,
     * or a release shows again.
     */
    protected boolean mNeedShowCloudTrade;
    protected boolean mNeedShowQuickTrade;
    protected boolean mNeedShowDrawLine;
    private LinearLayout mView;

    private PbHqBottomBtn mIvLineTrade;//划线交易
    private PbHqBottomBtn mIvQuickTrade;//快速交易
    private PbHqBottomBtn mIvDrawLine;//划线

    /**
     * May be null, in which case every click is ignored; it is set through setShowBtn.
     */
    OnItemClickListener mItemClickListener;

    public PbHqLandBottomRightMenuPanel(Context context)
    {
        super(context);
        initView();
    }

    public PbHqLandBottomRightMenuPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        // Passing this as root attaches the inflated layout to the panel, so mView is the panel
        // itself and every findViewById searches its children.
        mView = (LinearLayout) ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_hq_detail_land_right_bottom_menu, this);
        mContainerView = mView.findViewById(R.id.lv_container);

        mIvLineTradeDel = mView.findViewById(R.id.btn_detail_bottom_line_delete);
        mIvLineTradeDel.setOnClickListener(v -> {
            if(mItemClickListener != null)
            {
                mItemClickListener.onDeleteLineTradeBtnClick();
            }
        });
        mIvLineTradeDel.setVisibility(GONE);

        //划线交易
        mIvLineTrade = mView.findViewById(R.id.btn_detail_bottom_line);
        mIvLineTrade.setVisibility(VISIBLE);
        // The tag holds the pressed state as a Boolean, and the updateBtnFor methods unbox it with
        // a (boolean) cast, so it has to stay non-null.
        mIvLineTrade.setTag(false);//默认关闭
        mIvLineTrade.setOnClickListener(v -> {
            // The click sends the inverse of the current tag but does not store it. For example,
            // with the tag false the listener gets true, and the icon and tag change only when
            // updateBtnForLineTrade(true) is called.
            boolean isPressed = !(Boolean)v.getTag();
            if(mItemClickListener != null)
            {
                mItemClickListener.onLinTradeBtnClick(isPressed);
            }
        });

        //快速交易
        mIvQuickTrade = mView.findViewById(R.id.btn_detail_bottom_quick_trade);
        mIvQuickTrade.setVisibility(VISIBLE);
        mIvQuickTrade.setTag(false);//默认关闭
        mIvQuickTrade.setOnClickListener(v -> {
            boolean isPressed = !(Boolean)mIvQuickTrade.getTag();
            if(mItemClickListener != null)
            {
                mItemClickListener.onQuickTradeBtnClick(isPressed);
            }
        });

        //划线
        mIvDrawLine = mView.findViewById(R.id.btn_detail_bottom_draw_line);
        mIvDrawLine.setOnClickListener(v -> {
            if(mItemClickListener != null)
            {
                // Unlike the other two buttons, draw line keeps no tag and always reports true;
                // only updateBtnForDrawLine(false) returns curMode to NORMAL_MODE.
                mItemClickListener.onDrawLineBtnClick(true);
            }
        });

        // Runs while all show flags are still false, so the three buttons set VISIBLE above and
        // the delete button all end up GONE.
        resetStateWithoutOperating();
    }

    /**
     * 初始化顺序
     * @param activity
     */
    public void initSort(Activity activity)
    {
        // Candidate menu IDs; the filtered list returned by PbHQMenuManger decides which of them
        // appear and in what order.
        List<String> funcids = new ArrayList<>();
        funcids.add("FUNC_SHANDXD");
        funcids.add("FUNC_HUAXXD");
        funcids.add("FUNC_HUAX");

        ArrayList<PbHqBottomBtnData> lists = PbHQMenuManger.getInstance(activity).getFilteredMenus(funcids);

        PbLog.d(TAG, "initSort");
        // Each matched button is removed and re-added at its index in the filtered list. For
        // example, a list [FUNC_HUAX, FUNC_SHANDXD] puts draw line at index 0 and quick trade at
        // index 1 of mContainerView. IDs that are not returned keep their layout position.
        for(int position = 0; position < lists.size(); position++)
        {
            PbHqBottomBtnData data = lists.get(position);
            if("FUNC_SHANDXD".equals(data.id))
            {
                // Both icons are kept so updateBtnForQuickTrade can swap between them; the
                // draw-line button keeps only its normal icon.
                mQuickTradeRes = data.imageRes;
                mQuickTradeResChecked = data.imageResChecked;

                mIvQuickTrade.setImageResFromPbres(data.imageRes);
                mIvQuickTrade.hideAllDelimiter(true);
                mContainerView.removeView(mIvQuickTrade);
                mContainerView.addView(mIvQuickTrade, position);
            }
            else if("FUNC_HUAXXD".equals(data.id))
            {
                mDrawLineRes = data.imageRes;
                mDrawLineResChecked = data.imageResChecked;

                mIvLineTrade.setImageResFromPbres(data.imageRes);
                mIvLineTrade.hideAllDelimiter(true);
                mContainerView.removeView(mIvLineTrade);
                mContainerView.addView(mIvLineTrade, position);
            }
            else if("FUNC_HUAX".equals(data.id))
            {
                mIvDrawLine.setImageResFromPbres(data.imageRes);
                mIvDrawLine.hideAllDelimiter(true);
                mContainerView.removeView(mIvDrawLine);
                mContainerView.addView(mIvDrawLine, position);
            }
        }
    }

    public void updateBtnForQuickTrade(boolean isPressed)
    {
        if(isPressed)
        {
            // Releasing does not change curMode; only updateBtnForDrawLine(false) sets NORMAL_MODE
            // again.
            curMode = QUICK_TRADE_MODE;
        }

        if(mIvQuickTrade != null)
        {
            // Nothing happens when the state already matches, so repeated calls with the same
            // value change nothing. A press hides the other enabled buttons and a release shows
            // them; buttons whose show flag is false are left as they are.
            if((boolean)mIvQuickTrade.getTag() != isPressed)
            {
                if(isPressed)
                {
                    mIvQuickTrade.setImageResFromPbres(mQuickTradeResChecked);
                }
                else
                {
                    mIvQuickTrade.setImageResFromPbres(mQuickTradeRes);
                }

                if(mNeedShowCloudTrade)
                {
                    mIvLineTrade.setVisibility(isPressed ? GONE : VISIBLE);
                }
                if(mNeedShowDrawLine)
                {
                    mIvDrawLine.setVisibility(isPressed ? GONE : VISIBLE);
                }
                mIvQuickTrade.setTag(isPressed);
            }
        }
    }

    public void updateBtnForLineTrade(boolean isPressed, PbLineTradeEditWindow lineTradeEditWindow)
    {
        if(isPressed)
        {
            curMode = LINE_TRADE;
        }

        // Same rule as quick trade: the icon swap and the hiding of the other buttons run only on
        // a real change, using the line-trade icons saved by initSort.
        if(mIvLineTrade != null && (boolean)mIvLineTrade.getTag() != isPressed)
        {
            mIvLineTrade.setTag(isPressed);
            if(isPressed)
            {
                mIvLineTrade.setImageResFromPbres(mDrawLineResChecked);
            }
            else
            {
                mIvLineTrade.setImageResFromPbres(mDrawLineRes);
            }

            if(mNeedShowQuickTrade)
            {
                mIvQuickTrade.setVisibility(isPressed ? GONE : VISIBLE);
            }
            if(mNeedShowDrawLine)
            {
                mIvDrawLine.setVisibility(isPressed ? GONE : VISIBLE);
            }
        }
        // Runs even when the state did not change, so a call with the same state still refreshes
        // the delete button.
        showDeleteLineTrade(lineTradeEditWindow);
    }

    public void updateBtnForDrawLine(boolean isPressed)
    {
        if(isPressed)
        {
            curMode = DRAW_LINE;
        }
        else
        {
            curMode = NORMAL_MODE;
        }
    }

    public void showDeleteLineTrade(PbLineTradeEditWindow lineTradeEditWindow)
    {
        // The delete button shows only when the window exists, is showing and holds a line trade;
        // a null window hides it.
        if(lineTradeEditWindow != null && lineTradeEditWindow.isShowWindow() && lineTradeEditWindow.hasLineTrade())
        {
            mIvLineTradeDel.setVisibility(VISIBLE);
        }
        else
        {
            mIvLineTradeDel.setVisibility(GONE);
        }
    }

    /**
     * Only stores the listener and the flags; nothing is shown or hidden until
     * resetStateWithoutOperating or an updateBtnFor call runs.
     */
    public void setShowBtn(OnItemClickListener listener, boolean needShowCloudTrade, boolean needShowQuickTrade, boolean needShowDrawLine)
    {
        mItemClickListener = listener;
        mNeedShowCloudTrade = needShowCloudTrade;
        mNeedShowQuickTrade = needShowQuickTrade;
        mNeedShowDrawLine = needShowDrawLine;
    }

    public void resetStateWithoutOperating()
    {
        // Outside NORMAL_MODE this does nothing, so it never overrides the hiding done while a
        // mode is active.
        if(curMode == NORMAL_MODE)
        {
            mIvLineTrade.setVisibility(mNeedShowCloudTrade ? VISIBLE : GONE);
            mIvQuickTrade.setVisibility(mNeedShowQuickTrade ? VISIBLE : GONE);
            mIvDrawLine.setVisibility(mNeedShowDrawLine ? VISIBLE : GONE);
            mIvLineTradeDel.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the four buttons; isPressed is the state the user asks for, not one the panel
     * has already applied.
     */
    public interface OnItemClickListener
    {
        /**
         * 快速交易按钮点击
         */
        void onQuickTradeBtnClick(boolean isPressed);

        /**
         * 划线交易按钮点击
         */
        void onLinTradeBtnClick(boolean isPressed);

        /**
         * 划线按钮点击
         */
        void onDrawLineBtnClick(boolean isPressed);

        /**
         * 删除划线交易按钮点击
         */
        void onDeleteLineTradeBtnClick();
    }
}
