/*
 * Top bar that shows a horizontally scrolling list driven by a BkzsAdapter, which it refreshes on
 * a header-change notification. InitView builds the full-width row and list, and prepares a 市场
 * button. onNotify handles message 0x10004001 carrying header code 6144: it moves the adapter's
 * show index, rebinds the list and closes any held dialog. All other messages go to UITopBar.
 */
package com.syvitix.toolbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.BkzsAdapter;
import com.syvitix.javaControl.HorizontialListView;
import com.syvitix.javaControl.tdxButton;

public class UIBkzsBar extends UITopBar {

    private static final int BTN_SZ = 2;
    protected LinearLayout mLayout = null;
    private BkzsAdapter mBkzsAdapter = null;
    private HorizontialListView mListview = null;
    private Dialog mDialog = null;

    public UIBkzsBar(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_defualt"));
        SetShowView(mLayout);
        mBkzsAdapter = new BkzsAdapter(context);
        float hRate = tdxAppFuncs.getInstance().GetHRate();
        // The list is as wide as the screen and as tall as the bar.
        LinearLayout.LayoutParams mLpen = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        mListview = new HorizontialListView(context, mHandler);
        mListview.setAdapter(mBkzsAdapter);
        mLayout.addView(mListview, mLpen);
        final int mId = BTN_SZ;
        LinearLayout.LayoutParams mLP = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP.setMargins(0, 1, 0, 1);
        tdxButton mBarBtn = new tdxButton(context);
        mBarBtn.setId(mId);
        mBarBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("市场"));
        mBarBtn.getBackground().setAlpha(0);
        mBarBtn.SetResName("btn_xz", "textbutton_p");
        mBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bottomHeight = tdxAppFuncs.getInstance().GetTopBarHeight();
                int startW = tdxAppFuncs.getInstance().GetWidth() / 11;
                int width = tdxAppFuncs.getInstance().GetWidth();
                int height = tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetBottomBarHeight();
            }
        });
        return mLayout;
    }

    @Override
    public int onNotify(int msgID, tdxParam info, long nParam) {
        if (msgID == 0x10004001) {
            // Requires exactly two parameters, and the first must be of type 0; anything else
            // returns 0 without reaching the base class.
            if (info.getParamNum() != 2 || info.getParamTypeByNo(0) != 0) {
                return 0;
            }
            // parseInt throws NumberFormatException if either value is not a decimal integer, and
            // nothing here catches it.
            int curShowIndex = Integer.parseInt(info.getParamByNo(0));
            int headerCode = Integer.parseInt(info.getParamByNo(1));
            if (6144 == headerCode) {
                if (mBkzsAdapter != null)
                    mBkzsAdapter.SetShowIndex(curShowIndex + 1);
                if (mListview != null)
                    mListview.setAdapter(mBkzsAdapter);
                if (mDialog != null)
                    mDialog.cancel();
            }
        }
        // Matching and non-matching messages both still go to the base class.
        return super.onNotify(msgID, info, nParam);
    }
}
