/*
 * Provides a header with a back button and a two-tab switcher, where the left tab is position 0
 * and the right tab is position 1. setPageId selects a tab. The first call finds the tab views,
 * styles the chosen tab and attaches click handlers without notifying the callback. Later calls go
 * through the same handlers as a tap, so they do report onTabLayoutClick. The selected tab is
 * drawn larger and in a different theme color than the other.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConTabNavigation extends RelativeLayout
{
    private static final String TAG="PbConNavigation";
    private Context mContext;
    private View mView;
    private View mBack;
    private TextView mRightTv;
    private TextView mLeftTv;
    private LinearLayout mTabNav;

    public OnEventCallBack mEventCallBack;

    public PbConTabNavigation(Context context)
    {
        this(context, null);
    }
    public PbConTabNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.pb_con_tab_navigation,
                this, true);
        initComView();
    }

    private void initComView() {
        mBack = findViewById(R.id.pb_back);

        mBack.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (mEventCallBack != null) {
                    mEventCallBack.onBackClick();
                }
            }
        });
    }

    public void setPageId(int pageId)
    {
        showTabView(pageId);
    }
    /**
     * Any pageId other than 0 selects the right tab; for example, setPageId(2) shows the right tab
     * and, after the first call, reports position 1. The tab row is made visible on every call.
     */
    private void showTabView(int pageId)
    {
        if(mTabNav == null)
        {
            mTabNav = mView.findViewById(R.id.pb_tab_nav);
            mLeftTv = mView.findViewById(R.id.left_tv);
            mRightTv = mView.findViewById(R.id.right_tv);

            if(pageId == 0)
                tabCheckedChange(mLeftTv,mRightTv);
            else
                tabCheckedChange(mRightTv,mLeftTv);

            mLeftTv.setOnClickListener(v -> procClickLeft());
            mRightTv.setOnClickListener(v -> procClickRight());
        }else
        {
            if(pageId == 0)
                procClickLeft();
            else
                procClickRight();

        }
        mTabNav.setVisibility(VISIBLE);
    }

    private void procClickRight()
    {
        tabCheckedChange(mRightTv,mLeftTv);
        if(mEventCallBack != null)
            mEventCallBack.onTabLayoutClick(1);
    }

    private void procClickLeft()
    {
        tabCheckedChange(mLeftTv,mRightTv);
        if(mEventCallBack != null)
            mEventCallBack.onTabLayoutClick(0);
    }

    private void hideTabView()
    {
       if(mTabNav != null)
           mTabNav.setVisibility(GONE);
    }

    /**
     * The selected tab gets 22dp and theme color c_21_9, and the other gets 17dp and c_21_11. Both
     * are set on every call, so repeated switching never leaves two tabs styled as selected.
     */
    private void tabCheckedChange(TextView tabSelect,TextView tabUnselect)
    {
        tabSelect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        PbThemeManager.getInstance().setTextColor(tabSelect,"c_21_9");

        tabUnselect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        PbThemeManager.getInstance().setTextColor(tabUnselect,"c_21_11");
    }

    public void setEventCallBack(OnEventCallBack eventCallBack) {
        mEventCallBack = eventCallBack;
    }

    public interface OnEventCallBack {
        public void onBackClick();

        public void onTabLayoutClick(int position);
    }
}
