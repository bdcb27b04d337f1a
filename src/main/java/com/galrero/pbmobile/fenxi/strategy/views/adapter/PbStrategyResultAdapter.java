/*
 * Shows one PbStrategySelectItemView for each strategy item bean, building every row view ahead of
 * time in updateData instead of recycling views. updateData rebuilds mviews and the map from each
 * view's edit box to its keyboard, then sends msgWhat 9922 to baseHandler. setBaseHandler
 * therefore has to come first for the views and the message to get the handler. getView returns
 * the prebuilt view for a position and rebinds it, and refreshHqData pushes quote updates to each
 * built view.
 */
package com.galrero.pbmobile.fenxi.strategy.views.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyBean;
import com.galrero.pbmobile.fenxi.strategy.views.PbStrategyKeyboardModule;
import com.galrero.pbmobile.fenxi.strategy.views.PbStrategySelectItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评测的 Adapter
 */

public class PbStrategyResultAdapter extends PbStrategyBaseAdapter {

    private ArrayList<PbStockRecord> mSelectOption = new ArrayList<>();
    /**
     * One entry per built row, cleared and refilled together with mviews.
     */
    public HashMap<EditText, PbStrategyKeyboardModule> editViewMap = new HashMap<>();

    public ArrayList<PbStrategySelectItemView> mviews = new ArrayList<>();

    public void updateData(PbStrategyBean pbStrategyBean,Context context){
        mDatas.clear();
        mDatas.addAll(pbStrategyBean.itemBeans);
        mviews.clear();
        editViewMap.clear();
        for (int i = 0;i<pbStrategyBean.itemBeans.size();i++){
            // Each view receives the handler that is current at this moment; a handler set later
            // does not reach it.
            PbStrategySelectItemView view = new PbStrategySelectItemView(context,null,-1,baseHandler);
            mviews.add(view);
            // 将编辑框和其对应的键盘存入全局map
            editViewMap.put(view.mNum,view.pbQuickTradeKeyboardModule);
        }
        if (baseHandler != null){
            // The code goes in the bundle under msgWhat, not in Message.what, so receivers must
            // read it from the bundle.
            Message message = new Message();
            message.getData().putInt("msgWhat",9922);
            baseHandler.sendMessage(message);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getConvertView(ViewGroup parent) {
        // The getView override below never calls this hook, so this path only matters if the base
        // getView is used.
        return new PbStrategySelectItemView(parent.getContext(),null,-1,baseHandler);
    }

    @Override
    public void setConvertView(int position, View v) {
        PbStrategySelectItemView pbStrategySelectItemView = (PbStrategySelectItemView)v;
        pbStrategySelectItemView.refreshWithStrategy((PbStrategyBean.PbStrategyItemBean)getItem(position));
    }

    public void getSelectOption(){
        mSelectOption.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 只返回已创建的条目视图
        if (mviews == null || position >= mviews.size()){
            return null;
        }
        // The convertView passed in is ignored, so each position always maps to the same view
        // instance and row state such as typed text stays with its row.
        convertView = mviews.get(position);
        setConvertView(position,convertView);
        return convertView;
    }

    public void refreshHqData(){
        if (mviews == null){
            return;
        }
        for (int i = 0;i<mviews.size();i++){
            // Skips views that have no matching item, which can happen if mDatas is changed
            // through the base updateList after the views were built.
            if (i < getCount()){
                mviews.get(i).refreshHq((PbStrategyBean.PbStrategyItemBean)getItem(i));
            }
        }
    }


}
