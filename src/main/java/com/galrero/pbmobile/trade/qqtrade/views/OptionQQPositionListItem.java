/*
 * A single row of the options position list. The base holder supplies the inflated root, the
 * textViews map and the position column config from getConfigArray. assignViews binds the row's
 * fixed views and themes them straight away, so every setter here expects assignViews to have run
 * first. Callers then fill in the due date, days left and guarantee state, and toggle the row's
 * fanshou container through setFanshouVisiable, reaching the buttons through the lazy getters.
 */
package com.galrero.pbmobile.trade.qqtrade.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.baseview.BaseQQListItemViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class OptionQQPositionListItem extends BaseQQListItemViewHolder<Context>
{
    private TextView tvDueDate;
    private TextView tvDaysLeft;
    private TextView tvGuarantee;
    private ImageView bdbz;
    private PbTradeHrScrollView positionHrScrollView;

    private RelativeLayout itemRoot;

    private TextView mZSZYBtn, mQpBtn;

    public OptionQQPositionListItem(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInstantiate()
    {
        super.onFinishInstantiate();
    }

    @Override
    protected JSONArray getConfigArray()
    {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    public void setDueDate(String dueDate)
    {
        tvDueDate.setText(dueDate);
    }

    /**
     * More than seven days left keeps theme color c_1_1, and seven or fewer switch to the theme's
     * up color, so 8 gives c_1_1 and 7 gives the up color. The number only chooses the color;
     * leftDaysText is shown as given.
     */
    public void setDaysLeft(int leftDays, CharSequence leftDaysText)
    {
        int leftDaysColor = leftDays > 7 ? PbThemeManager.getInstance().getColorById("c_1_1")
                : PbThemeManager.getInstance().getUpColor();
        tvDaysLeft.setTextColor(leftDaysColor);
        tvDaysLeft.setText(leftDaysText);
    }

    public void setGuarantee(String displayedText, String xzbdbz, String now_bdbz, int resid)
    {
        // The icon and the text are hidden together when xzbdbz is "0" or now_bdbz is "1". Any
        // other values, including null, show both, with resid as the icon's background and
        // displayedText as the label. For example ("1","0") shows them and ("0","0") hides them.
        if ("0".equals(xzbdbz) || "1".equals(now_bdbz))
        {
            bdbz.setVisibility(View.GONE);
            tvGuarantee.setVisibility(View.GONE);
        }
        else
        {
            bdbz.setVisibility(View.VISIBLE);
            tvGuarantee.setVisibility(View.VISIBLE);
            bdbz.setBackgroundResource(resid);
            tvGuarantee.setText(displayedText);
        }
    }

    public void setOptionType(int resId)
    {
        // Relies on the base class having put a text view under key "64" in textViews; if there is
        // no such entry, tv is null and the calls below fail.
        TextView tv = textViews.get("64");
        Drawable drawable = mActivity.getResources().getDrawable(resId);
        int padding = PbViewTools.dip2px(mActivity, 5.0f);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size here. The 5 dp gap is converted to pixels for the current screen density.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(padding);
    }

    @Override
    protected void assignViews(View rootView)
    {
        // llPublicContainer is a field of the base holder and is bound here along with this row's
        // own views.
        llPublicContainer = (LinearLayout) findViewById(R.id.ll_public_container);
        tvDueDate = (TextView) findViewById(R.id.tv_due_date);
        tvDaysLeft = (TextView) findViewById(R.id.tv_due_days_left);
        tvGuarantee = (TextView) findViewById(R.id.tv_guarantee);
        bdbz = (ImageView) findViewById(R.id.iv_bdbz);
        positionHrScrollView = (PbTradeHrScrollView) findViewById(R.id.pb_qq_new_trade_cc_scroll);
        itemRoot = (RelativeLayout) findViewById(R.id.ll_bg_pos_item);
        mZSZYBtn = (TextView) findViewById(R.id.img_cc_zszy);
        mQpBtn = (TextView) findViewById(R.id.tv_cc_quanping);


        // Theming must come after the lookups above, because initViewColors uses tvDueDate,
        // tvGuarantee and both buttons directly.
        initViewColors();
    }

    @Override
    protected void initViewColors()
    {
        // setFanshouVisiable later repaints this same background, swapping it between c_6_5 and
        // c_4_1.
        findViewById(R.id.ll_bg_pos_item).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        tvDueDate.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tvGuarantee.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        ((ImageView) findViewById(R.id.iv_qi_icon)).setImageResource(PbContractDetailUtil.getQiIconResId());

        mZSZYBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_3", "c_6_3"));
        mQpBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_3", "c_6_3"));

        mZSZYBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        mQpBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
    }

    @Override
    protected int getViewResId()
    {
        return R.layout.pb_qq_new_position_list_item;
    }

    /**
     * These views are looked up on first use and then cached, so they stay null until their getter
     * or setFanshouVisiable runs.
     */
    private View mFanshouLL, mFsBtn, mXqBtn;

    public void setFanshouVisiable(boolean visiable, boolean touchable)
    {
        // The container is found once and reused on later calls.
        if (mFanshouLL == null)
        {
            mFanshouLL = findViewById(R.id.pb_option_cc_fanshou_container);

        }

        if (visiable)
        {
            findViewById(R.id.ll_bg_pos_item).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_5"));
        }
        else
        {
            findViewById(R.id.ll_bg_pos_item).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        }

        // When the order UI style preference hides buttons, the container stays gone even while
        // the row is highlighted as visible.
        if (isHideButton())
        {
            mFanshouLL.setVisibility(View.GONE);
        }
        else
        {
            mFanshouLL.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        // The fanshou button is enabled exactly when touchable is false.
        getFanshouBtn().setEnabled(!touchable);

    }

    public boolean isHideButton()
    {
        // Read from preferences on every call, so a settings change takes effect on the next
        // toggle. A missing value defaults to 1, and only the value 2 hides the buttons.
        int orderMoified = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QQOrderUiStyle", 1);
        boolean isHide = orderMoified == 2;
        return isHide;
    }

    public View getFanshouBtn()
    {
        // Each getter below looks its view up only while the field is still null, so it works even
        // if assignViews did not cache the view. Once the field is set, no further lookup happens.
        if (mFsBtn == null)
        {
            mFsBtn = findViewById(R.id.tv_cc_fanshou);
        }
        return mFsBtn;
    }

    public View getQPBtn()
    {
        if (mQpBtn == null)
        {
            mQpBtn = (TextView) findViewById(R.id.tv_cc_quanping);
        }
        return mQpBtn;
    }

    public PbTradeHrScrollView getHrScrollVIew()
    {
        if (null == positionHrScrollView)
        {
            positionHrScrollView = (PbTradeHrScrollView) findViewById(R.id.pb_qq_new_trade_cc_scroll);
        }
        return positionHrScrollView;
    }

    public View getRootVIew()
    {
        if (null == itemRoot)
        {
            itemRoot = (RelativeLayout) findViewById(R.id.ll_bg_pos_item);
        }
        return itemRoot;
    }

    public View getXqBtn()
    {
        if (mXqBtn == null)
        {
            mXqBtn = findViewById(R.id.tv_cc_xq);
        }
        return mXqBtn;
    }

    public View getZSZY()
    {
        if (null == mZSZYBtn)
        {
            mZSZYBtn = (TextView) findViewById(R.id.img_cc_zszy);
        }
        return mZSZYBtn;
    }

    public void setBDBZ(int resid)
    {
        // Unlike setGuarantee, which sets resid as the icon's background, this sets it as the
        // image content.
        bdbz.setImageResource(resid);
    }

}
