/*
 * Shows a bottom-sheet dialog that lists conditional order entries from PbConTypeManager, filtered
 * by mType: the kaicang list, the pingcang list, or for TYPE_ALL both lists joined with kaicang
 * first. The constructor builds the window and views, then fills the rows, and refreshDialogByType
 * rebuilds them only when the type changes. Tapping a row marks it as the only checked row, passes
 * its entity to the item listener and cancels the dialog. The "all" header appears only for the
 * kaicang and pingcang types and reports to its own listener. Window height is capped for
 * TYPE_ALL, set again on each show and dropped to zero on dismiss.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.PbConOrderConstant;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbConEntryDialog
{
    private Activity mActivity;
    Dialog mDialog;
    //定单分类
    public int mType = PbConOrderConstant.TYPE_ALL;
    private LinearLayout mEntryLayout;
    private TextView mDialogAllTv;
    private TextView mDialogTitleTv;

    private PbConEntryDialog.OnItemClickListener mOnItemClickListener;
    private PbConEntryDialog.OnAllClickListener mOnAllClickListener;

    /**
     * initDialog has to run before initData, because initData writes to the title, header and list
     * views that initDialog looks up.
     */
    public PbConEntryDialog(Activity act, int type)
    {
        mActivity = act;
        mType = type;

        initDialog();
        initData();
    }

    /**
     * Asking for the current type returns early and keeps the existing rows and check mark. Any
     * other type rebuilds the rows, and new rows start unchecked, so the previous selection mark
     * is lost.
     */
    public void refreshDialogByType(int type)
    {
        if (type == mType)
            return;

        mType = type;
        initData();
        initWindowHeight();
    }
    /**
     * For TYPE_ALL the height is 410dp in pixels or the screen height, whichever is smaller; if
     * dip2px gives 1230 px on a 1100 px screen, the window gets 1100 px. Other types wrap their
     * content. The width is always the full screen width.
     */
    private void initWindowHeight()
    {
        if(mType == PbConOrderConstant.TYPE_ALL) {
            //弹窗高度要小于屏幕
            int height = Math.min(PbViewTools.dip2px(410), PbViewTools.getScreenSize(mActivity).heightPixels);
            mDialog.getWindow().setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, height);
        }else{
            mDialog.getWindow().setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }
    /**
     * Lists that come back null are skipped. With 3 kaicang and 2 pingcang entries, TYPE_ALL
     * yields 5 rows, while TYPE_KAICANG yields 3. An unrecognised type yields no rows but still
     * sets the switch title.
     */
    private void initData()
    {
        if(PbConOrderConstant.TYPE_KAICANG == mType || PbConOrderConstant.TYPE_PINGCANG == mType)
        {
            mDialogTitleTv.setText(mActivity.getString(R.string.pb_choose_con_order));
            mDialogAllTv.setVisibility(View.VISIBLE);
        }else
        {
            mDialogTitleTv.setText(mActivity.getString(R.string.pb_switch_con_order));
            mDialogAllTv.setVisibility(View.GONE);
        }

        PbConTypeManager pbConTypeManager = PbConTypeManager.getInstance();
        ArrayList<PbConEntryEntity> datas = new ArrayList<>();
        if(mType == PbConOrderConstant.TYPE_KAICANG)
        {
            ArrayList<PbConEntryEntity> kaicang = pbConTypeManager.getKaicangList();
            if(kaicang != null)
                datas.addAll(kaicang);

        }else if(mType == PbConOrderConstant.TYPE_PINGCANG)
        {

            ArrayList<PbConEntryEntity> pingcang = pbConTypeManager.getPingcangList();
            if(pingcang != null)
                datas.addAll(pingcang);
        }else if(mType == PbConOrderConstant.TYPE_ALL)
        {
            ArrayList<PbConEntryEntity> kaicang = pbConTypeManager.getKaicangList();
            if(kaicang != null)
                datas.addAll(kaicang);

            ArrayList<PbConEntryEntity> pingcang = pbConTypeManager.getPingcangList();
            if(pingcang != null)
                datas.addAll(pingcang);
        }
        // The layout is cleared first so rows do not pile up when refreshDialogByType fills it
        // again.
        mEntryLayout.removeAllViews();
        addView(datas,mEntryLayout);
    }
    private void addView(ArrayList<PbConEntryEntity> array,LinearLayout parentView)
    {
        // Because the layout was already cleared, an empty or null list leaves the dialog with no
        // rows.
        if(array == null || array.isEmpty())
            return;
        for (PbConEntryEntity pbConEntryEntity : array)
        {
            PbConEntryView pbConEntryView = new PbConEntryView(mActivity);
            pbConEntryView.setData(pbConEntryEntity);
            parentView.addView(pbConEntryView);

            pbConEntryView.setOnClickListener(new PbConEntryView.OnClickListener() {
                @Override
                public void onClick(View v, PbConEntryEntity entity)
                {
                    // The check state is chosen by comparing ids, so every row whose entity has
                    // the tapped id is checked. The cast holds because addView is the only code
                    // that adds children to this layout.
                    for(int i=0;i<parentView.getChildCount();i++)
                    {
                        PbConEntryView item = (PbConEntryView)parentView.getChildAt(i);
                        item.setChecked(entity.id == item.getData().id);
                    }
                    if(mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(entity);
                    // Cancelling also fires the cancel and dismiss listeners set in initDialog.
                    closeDialog();
                }
            });
        }
    }

    private void initDialog(){
        if(mActivity == null)   {
            return;
        }
        // An existing dialog is reused. Only the content view, listeners and layout are applied
        // again.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity,R.style.ActionSheetDialogStyle);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(mActivity, R.layout.pb_con_order_creation_dialog, null);
        window.setContentView(view);
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

        mDialogTitleTv = view.findViewById(R.id.dialog_title);
        mEntryLayout = view.findViewById(R.id.entry_layout);
        mDialogAllTv = view.findViewById(R.id.dialog_all);
        mDialogAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(mOnAllClickListener != null)
                    mOnAllClickListener.onAllClick();
                // This calls dismiss rather than cancel, so the cancel listener does not run on
                // this path.
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            closeDialog();
        });

        // The dismiss listener shrinks the window to zero height, so the height has to be restored
        // each time the dialog is shown.
        mDialog.setOnShowListener(dialog -> {
            initWindowHeight();
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Height zero is only temporary; the show listener resets it through
                // initWindowHeight.
                window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, 0);
            }
        });

        mDialog.setOnCancelListener(dialog -> closeDialog());

        initWindowHeight();
    }

    public void showDialog() {
        if(mDialog != null)
            mDialog.show();
    }

    private void closeDialog() {
        if(mDialog != null)
            mDialog.cancel();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener)
    {
        mOnAllClickListener = onAllClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PbConEntryEntity entity);
    }
    public interface OnAllClickListener {
        void onAllClick();
    }
}
