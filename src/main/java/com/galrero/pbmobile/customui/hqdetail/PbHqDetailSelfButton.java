/*
 * An image button that shows, and on click toggles, whether the given stock record is in the
 * self-selected list kept by PbNewSelfDataManager. refreshData stores the record, owner and
 * receiver, then updateSelfView looks up the contract and market in that list, sets mIsMyStock,
 * redraws the icon and reports the state to the listener. A click removes or adds the record
 * according to mIsMyStock, shows a toast with the result, redraws and reports again. The icon name
 * depends on mIsMyStock and the orientation flag, and is reapplied on each theme change.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.utils.PbYuncaifuScoreUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * PbHqDetailSelfButton
 */

public class PbHqDetailSelfButton extends AppCompatImageView implements View.OnClickListener, PbOnThemeChangedListener
{
    /**
     * Owner and receiver ids are passed to removeFromSelf. They stay -1 until refreshData runs,
     * and the one-argument refreshData sets both to 0.
     */
    protected int mOwner = -1;
    protected int mReceiver = -1;
    private Context mContext;
    private boolean mIsMyStock;
    private PbStockRecord mPbOptionRecord;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean isPortrait = true;

    public PbHqDetailSelfButton(Context context)
    {
        this(context, null);
    }

    public PbHqDetailSelfButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PbHqDetailSelfButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Runs from the three-argument constructor while mIsMyStock is still false, so the view always
     * starts with the unadded icon until refreshData is called.
     */
    private void initView(Context context, AttributeSet attrs)
    {
        mContext = context;

        //设置当前日夜适配的图片
        PbThemeManager.getInstance().setImageResource(this, mIsMyStock ? "pb_head_title_self_added" :
                "pb_head_title_self_unadd");

        this.setOnClickListener(this);
    }

    public boolean isMyStock()
    {
        return mIsMyStock;
    }

    public void refreshData(PbStockRecord pbOptionRecord)
    {
        refreshData(pbOptionRecord, 0, 0);
    }

    public void refreshData(PbStockRecord pbOptionRecord, int owner, int receiver)
    {
        mPbOptionRecord = pbOptionRecord;
        mOwner = owner;
        mReceiver = receiver;
        updateSelfView();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener)
    {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onClick(View view)
    {
        onSelfClick();
    }

    private void updateSelfView()
    {
        mIsMyStock = false;

        // With no record the method returns here. mIsMyStock is left false, but the icon and the
        // listener are not updated, so the previous icon stays on screen.
        if (mPbOptionRecord == null)
        {
            return;
        }

        if (PbNewSelfDataManager.getInstance().isExistInSelf(mPbOptionRecord.ContractID, mPbOptionRecord.MarketID))
        {
            mIsMyStock = true;
        }

        updateImageRes();

        if (mOnCheckedChangeListener != null)
        {
            mOnCheckedChangeListener.onCheckedChange(mIsMyStock);
        }
    }

    /**
     * Only stores the flag. The icon changes on the next updateImageRes, which a refresh, a click
     * or a theme change triggers.
     */
    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    private void updateImageRes()
    {
        // Only the unadded icon differs between orientations; both orientations use the same added
        // icon.
        if(isPortrait){
            //设置当前日夜适配的图片
            PbThemeManager.getInstance().setImageResource(this, mIsMyStock ? "pb_head_title_self_added" :
                    "pb_head_title_self_unadd");
        }else{
            //设置当前日夜适配的图片
            PbThemeManager.getInstance().setImageResource(this, mIsMyStock ? "pb_head_title_self_added" :
                    "pb_hq_detail_landscape_self_unadd");
        }
    }

    /**
     * With a null record, addSelf and deleteSelf return early and mIsMyStock keeps its value. The
     * icon is still redrawn and the listener still fires with the unchanged state.
     */
    private void onSelfClick()
    {
        if (mIsMyStock)
        {
            deleteSelf();
        }
        else
        {
            addSelf();
        }

        updateImageRes();

        if (mOnCheckedChangeListener != null)
        {
            mOnCheckedChangeListener.onCheckedChange(mIsMyStock);
        }
    }

    private void deleteSelf()
    {
        if (mPbOptionRecord == null)
        {
            return;
        }

        PbCodeInfo codeInfo = new PbCodeInfo(mPbOptionRecord.MarketID, mPbOptionRecord.ContractID, mPbOptionRecord.GroupOffset, mPbOptionRecord.ContractName, mPbOptionRecord.GroupFlag);
        int result = PbNewSelfDataManager.getInstance().removeFromSelf(mOwner, mReceiver, "", codeInfo);
        // Any non-negative result counts as removed. On a negative result mIsMyStock stays true
        // and no toast is shown.
        if (result >= 0)
        {
            mIsMyStock = false;
            Toast.makeText(mContext, "该自选已删除", Toast.LENGTH_LONG).show();
        }
    }

    private void addSelf()
    {
        if (mPbOptionRecord == null)
        {
            return;
        }

        PbCodeInfo codeInfo = new PbCodeInfo(mPbOptionRecord.MarketID, mPbOptionRecord.ContractID, mPbOptionRecord.GroupOffset, mPbOptionRecord.ContractName, mPbOptionRecord.GroupFlag);
        ArrayList<PbCodeInfo> codeInfoArrayList = new ArrayList<>(1);
        codeInfoArrayList.add(codeInfo);
        // Passes -1 for owner and receiver and a fixed "3", not the stored mOwner and mReceiver. A
        // result of 0 or more means added. -1 and -2 each show their own toast, and any other
        // negative value leaves the state unchanged without a message.
        int rt = PbNewSelfDataManager.getInstance().addToSelf(-1, -1, "3", codeInfoArrayList);
        if (rt >= 0)
        {
            mIsMyStock = true;
            PbYuncaifuScoreUtils.getInstance().addScoreByAddingSelf(); //自选股添加
            Toast.makeText(mContext, "已添加到自选", Toast.LENGTH_LONG).show();
        }
        else if (rt == -1)
        {
            Toast.makeText(mContext, "自选已存在", Toast.LENGTH_LONG).show();
        }
        else if (rt == -2)
        {
            Toast.makeText(mContext, "自选超过最大限制", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onThemeChanged() {
        updateImageRes();
    }

    /**
     * 收藏状态修改监听
     */
    public interface OnCheckedChangeListener
    {
        void onCheckedChange(boolean isSelf);
    }
}
