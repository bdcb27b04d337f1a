/*
 * A bottom help menu made of an always-present horizontal RecyclerView of items, plus a grid of
 * items shown in a bottom Dialog. The grid's RecyclerView and dialog are built lazily, the first
 * time setData gets non-empty grid data. A repeated pick of a linear item with an id below 999
 * opens the grid. A grid pick copies its data into the first linear entry, checks that id in the
 * linear list, reports the bean and closes the dialog. Picks from both lists reach the same
 * BottomPanelCallback.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpEntity;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbHelpBottomMenuPanel extends PbLinearlayout implements PbOnThemeChangedListener {
    private static final String TAG = "PbHelpBottomMenuPanel";

    private RecyclerView linearRecycler;
    private RecyclerView gridRecycler;
    private FrameLayout gridWrapper;
    private Dialog gridDialog;
    /**
     * Records whether the previous linear pick had an id below 999; it gates opening the grid
     * dialog.
     */
    private boolean clickedFirst;
    private Context mContext;
    private PbHelpLinearAdapter mHelpLinearAdapter;
    private PbHelpGridAdapter mPbHelpGridAdapter;
    private RecyclerView mLineaRecyclerView;
    private BottomPanelCallback mBottomCallback = null;

    private ArrayList<PbConHelpEntity> linearList;
    private ArrayList<PbConHelpEntity> gridList;
    /**
     * Once true, the grid RecyclerView and dialog are reused and only their data is replaced.
     */
    private boolean isInitedGride = false;
    /**
     * Number of grid columns.
     */
    private int spanCount = 4;


    public PbHelpBottomMenuPanel(Context paramContext, AttributeSet paramAttrs) {
        super(paramContext, paramAttrs);
        mContext = paramContext;
        initListView();

    }

    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme(this);
    }


    /**
     * Null or empty grid data leaves any existing grid untouched. initGridRecycler must run before
     * initGirdPop, because the popup wrapper adds gridRecycler.
     */
    public void setData(ArrayList<PbConHelpEntity> gridData, ArrayList<PbConHelpEntity> linearData, int type) {
        this.linearList = linearData;
        this.gridList = gridData;

        if (gridList != null && !gridList.isEmpty()) {
            if (!isInitedGride) {
                initGridRecycler();
                initGirdPop();
                isInitedGride = true;
            }
            mPbHelpGridAdapter.setData(gridList, type);
        }

        // After new data, the list scrolls to whichever index the adapter reports as initially
        // checked.
        if (mHelpLinearAdapter != null && linearList != null) {
            mHelpLinearAdapter.setData(linearList, type);
            mLineaRecyclerView.smoothScrollToPosition(mHelpLinearAdapter.getInitCheckedIndex());
        }

    }

    public PbHelpBottomMenuPanel(Context paramContext) {
        this(paramContext, null);
    }

    private void initListView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same values are used for the other
        // layout params below.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        linearRecycler = initLinearRecycler();
        addView(linearRecycler);
    }

    private RecyclerView initLinearRecycler() {
        mLineaRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        mLineaRecyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mLineaRecyclerView.setLayoutManager(manager);
        mHelpLinearAdapter = new PbHelpLinearAdapter(mContext);
        mHelpLinearAdapter.setOnCheckedListener((isChecked, bean) -> {
            // Trace: the first tap on an id-5 item sets clickedFirst without opening anything; the
            // next checked tap on any id below 999 opens the grid. A tap on an id of 999 or more
            // resets the flag. Unchecked events still update the flag.
            if (isChecked && bean.getId() < 999) {
                if (clickedFirst) {
                    showGridPop();
                }
            }
            if (bean.getId() < 999) {
                clickedFirst = true;
            } else {
                clickedFirst = false;
            }
            if (mBottomCallback != null) {
                mBottomCallback.onBottomPanelChecked(bean);
            }
        });
        mLineaRecyclerView.setAdapter(mHelpLinearAdapter);
        return mLineaRecyclerView;
    }

    private void showGridPop() {
        // The dialog stays null until grid data arrives, so before then the tap only reports the
        // pick.
        if (gridDialog != null) {
            gridDialog.show();
        }
    }

    private void initGirdPop() {
        gridWrapper = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -2);
        gridWrapper.setLayoutParams(layoutParams1);
        gridWrapper.addView(gridRecycler);


        // The dialog closes on an outside touch or Back, sits at the bottom raised 100dp by the y
        // offset, spans the screen width and wraps its height.
        gridDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        gridDialog.setCanceledOnTouchOutside(true);
        gridDialog.setCancelable(true);
        Window window = gridDialog.getWindow();
        window.getAttributes().y = PbViewTools.dip2px(100.0F);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(gridWrapper);
        window.setLayout(PbViewTools.getScreenSize(mContext).widthPixels, -2);

    }

    private RecyclerView initGridRecycler() {
        gridRecycler = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        gridRecycler.setLayoutParams(layoutParams);
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        gridRecycler.setLayoutManager(manager);
        mPbHelpGridAdapter = new PbHelpGridAdapter(mContext);
        mPbHelpGridAdapter.setOnCheckedListener((isChecked, bean) -> {
            if (linearList != null && !linearList.isEmpty()) {
                // The grid pick replaces the first linear entry's data, so that slot shows the
                // last grid choice; mHelpLinearAdapter is always built in the constructor.
                linearList.get(0).setData(bean);
                mHelpLinearAdapter.setCheckedId(bean.getId());
            }
            if (mBottomCallback != null) {
                mBottomCallback.onBottomPanelChecked(bean);
            }
            closePop();
        });
        gridRecycler.setAdapter(mPbHelpGridAdapter);

        return gridRecycler;
    }

    /**
     * Dismisses only when the dialog exists and is showing.
     */
    private void closePop() {
        if (gridDialog != null && gridDialog.isShowing()) {
            gridDialog.dismiss();
        }
    }

    public void setBottomCallback(BottomPanelCallback mBottomCallback) {
        this.mBottomCallback = mBottomCallback;
    }

    public interface BottomPanelCallback {
        void onBottomPanelChecked(PbConHelpEntity bean);
    }
}
