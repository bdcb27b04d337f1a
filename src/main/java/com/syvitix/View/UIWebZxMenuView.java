/*
 * Shows a row of menu titles with a frame below it that holds one child page, created as view
 * 838991872 with a "webpage" bundle value. InitView builds one equal-width title per child of the
 * config item. It then selects the page handed in through the bundle, or else the first entry's
 * RunTag. Select is the single path for showing a page: it recolours the titles, exits and removes
 * the previous page, and creates, inits and registers the new one. Menu titles and mChildList
 * share indices, so the two must stay in step.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * Web news menu (view 839057408): the entries of its item (children with their pages in RunTag)
 * as a menu row, the chosen entry's page below in the news web view (838991872); a page handed in
 * ("webpage", as a web page's news link opens it) is shown first.
 */
public class UIWebZxMenuView extends UIViewBase {
    /**
     * Title row; child i here belongs to mChildList entry i.
     */
    private LinearLayout mMenu;
    /**
     * Frame holding only the current page's view.
     */
    private FrameLayout mContent;
    /**
     * The page shown now; null until the first successful Select.
     */
    private UIViewBase mPage;

    public UIWebZxMenuView(Context context) {
        super(context);
        mNativeClass = "CUIWebZxMenuView";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        mMenu = new LinearLayout(context);
        // The menu has a fixed height of 40 scaled units; the content takes the rest through its
        // weight of 1.
        layout.addView(mMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(40)));
        mContent = new FrameLayout(context);
        layout.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        SetShowView(layout);
        // A null item or null child list leaves the menu empty without failing.
        for (int i = 0; mTdxBaseItemInfo != null && mTdxBaseItemInfo.mChildList != null && i < mTdxBaseItemInfo.mChildList.size(); i++) {
            final tdxItemInfo entry = mTdxBaseItemInfo.mChildList.get(i);
            tdxTextView title = new tdxTextView(context, 1);
            title.setGravity(Gravity.CENTER);
            title.setText(tdxAppFuncs.getInstance().ConvertJT2FT(entry.mstrTitle));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Select(entry.mstrRunTag);
                }
            });
            // Width 0 with weight 1 gives every title the same share of the row.
            mMenu.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        String page = initBundle == null ? null : initBundle.getString("webpage");
        // A non-empty menu implies the item and its list were non-null, so the index 0 read cannot
        // hit null.
        if (page == null && mMenu.getChildCount() > 0) {
            page = mTdxBaseItemInfo.mChildList.get(0).mstrRunTag;
        }
        // With no bundle page and no entries this gets null, and nothing is shown.
        Select(page);
        return layout;
    }

    /** Shows a page of the menu: the news web view loading it in place of the last one. */
    private void Select(String webPage) {
        // A null or empty page is ignored and the current page stays.
        if (webPage == null || webPage.isEmpty()) {
            return;
        }
        // Only the title whose RunTag equals the page gets TxtColor; a handed-in page that matches
        // no entry leaves every title in SubTxtColor.
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            tdxItemInfo entry = mTdxBaseItemInfo.mChildList.get(i);
            ((tdxTextView) mMenu.getChildAt(i)).setTextColor(tdxColorSetV2.getInstance().GetDefaultColor(webPage.equals(entry.mstrRunTag) ? "TxtColor" : "SubTxtColor"));
        }
        // On the first call there is nothing to exit; afterwards the old page exits before its
        // view is removed.
        if (mPage != null) {
            mPage.ExitView();
            mContent.removeAllViews();
        }
        Bundle bundle = new Bundle();
        bundle.putString("webpage", webPage);
        // A new page is created on every call, even when the same title is tapped again.
        mPage = UIViewManage.CreateViewBase(mContext, 838991872, bundle);
        mPage.SetNotSetPhoneTopBarTxtFlag();
        mContent.addView(mPage.InitView(mHandler, mContext), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RegistChildView(mPage);
    }
}
