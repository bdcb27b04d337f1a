/*
 * Shows a bottom sheet with a list of groups beside a grid of the chosen group's entries. Callers
 * construct it, call build(), then setBiaoDiData(), then show it. The stored data list is shared:
 * tapping a list row reloads the grid from it, and tapping a grid cell reports the entry, its
 * group index and its position to the listener before closing. While the window is shown, the host
 * activity's window is dimmed to half alpha, and any dismissal restores it.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQiQuanBiaoDiSelectWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View mContentView;
    private Context mContext;
    private int mHeight;
    PbImageView mImgClose;
    ListView mListView_PZ;
    GridView mGrid_Biaodi;
    PbBiaoDiPZListAdapter mBiaoDiPZListAdapter;
    PbBiaoDiGridAdapter mBiaoDiGridAdapter;

    private ArrayList<PbBiaoDiData> mBiaoDiCodeInfoList;
    private IOnSelectedListener mCallback;

    /**
     * A height of zero or less makes build() use WRAP_CONTENT; nothing is inflated until build()
     * runs.
     */
    public PbQiQuanBiaoDiSelectWindow(Context context, int height) {
        super(context);
        mContext = context;
        mHeight = height;
    }

    /**
     * Must run before setBiaoDiData(), which uses the adapters created in initView().
     */
    public PbQiQuanBiaoDiSelectWindow build() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pb_hq_qiquan_biaodi_select, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (mHeight > 0) {
            setHeight(mHeight);
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        initView();
        initViewColors();
        setOnDismissListener(this);
        return this;
    }

    public PbQiQuanBiaoDiSelectWindow setOnSelectedListener(IOnSelectedListener callback) {
        mCallback = callback;
        return this;
    }

    /**
     * The list is kept so later row taps can refill the grid. The selection is posted so it runs
     * after the ListView has taken the new data; an out-of-range groupIndex skips scrolling, but
     * both adapters still receive it.
     */
    public void setBiaoDiData(final int groupIndex, ArrayList<PbBiaoDiData> dataList) {
        mBiaoDiCodeInfoList = dataList;
        mBiaoDiPZListAdapter.setData(groupIndex, dataList);
        if (groupIndex >= 0 && groupIndex < mBiaoDiPZListAdapter.getCount() && mListView_PZ != null) {
            mListView_PZ.post(new Runnable() {
                @Override
                public void run() {
                    mListView_PZ.setSelection(groupIndex);
                }
            });
        }
        mBiaoDiGridAdapter.setData(groupIndex, dataList);
    }

    public interface IOnSelectedListener {
        void onSelected(PbBiaoDiCodeInfo option, int groupPosition, int childPosition);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        if (mContext == null) {
            return;
        }
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void initView() {
        mImgClose = (PbImageView) mContentView.findViewById(R.id.img_close_btn);
        mImgClose.setOnClickListener(this);

        mListView_PZ = (ListView) mContentView.findViewById(R.id.lv_biaodi_pz);
        mBiaoDiPZListAdapter = new PbBiaoDiPZListAdapter(mContext, new ArrayList<>());
        mListView_PZ.setAdapter(mBiaoDiPZListAdapter);
        mListView_PZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row reloads the grid from the same stored list, so tapping row 2 shows
                // group 2's entries.
                mBiaoDiPZListAdapter.setSelectPosition(position);
                mBiaoDiGridAdapter.setData(position, mBiaoDiCodeInfoList);
            }
        });

        mGrid_Biaodi = (GridView) mContentView.findViewById(R.id.gv_biaodi);
        mBiaoDiGridAdapter = new PbBiaoDiGridAdapter(mContext, new ArrayList<>());
        mGrid_Biaodi.setAdapter(mBiaoDiGridAdapter);
        mGrid_Biaodi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback != null) {
                    PbBiaoDiCodeInfo product = mBiaoDiGridAdapter.getItem(position);
                    // The group index comes from the grid adapter rather than the list, so it
                    // matches the group the grid currently shows.
                    mCallback.onSelected(product, mBiaoDiGridAdapter.getCurrentGroupIndex(), position);
                }
                // The window closes even when no listener is set.
                dismiss();
            }
        });
    }

    private void initViewColors() {
        mListView_PZ.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        mGrid_Biaodi.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));
    }

    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) mContentView);
        // The two pane backgrounds are set again after the traversal so they keep their own theme
        // colours.
        initViewColors();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mImgClose.getId()) {
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returning early keeps a second call from showing the window again or repeating the
        // dimming.
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void onDismiss() {
        // The close button, an outside touch and an item pick all end here, so each of them
        // restores full alpha.
        setBackgroundAlpha(1.0f);
    }
}
