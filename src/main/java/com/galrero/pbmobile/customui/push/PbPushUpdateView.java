/*
 * A RecyclerView with a vertical LinearLayoutManager that shows a push adapter's rows and
 * refreshes single rows when pushed contract ids arrive. updateData copies the data input's list
 * into the adapter and rebuilds a map from market-and-contract keys to list indexes.
 * onContractsPush looks up each pushed contract in that map and asks the adapter to update that
 * row's visible holder. setContracts must come before updateData.
 */
package com.galrero.pbmobile.customui.push;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推送view基类
 * 添加合约列表,并更新列表数据
 * 注册推送接口
 * 更新UI
 */
public class PbPushUpdateView extends RecyclerView implements PbOnThemeChangedListener, PbPushUpdate {

    public static final int NOT_IN_LIST = -1;
    PbPushAdapter adapter;
    PbPushDataInput inputDatas;

    /**
     * Null until updateData runs with a non-null contract list; until then every lookup returns
     * NOT_IN_LIST.
     */
    HashMap<String, Integer> contractPositionMap;

    public PbPushUpdateView(Context context, PbPushAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    public void setContracts(PbPushDataInput contracts) {
        this.inputDatas = contracts;
    }

    public void updateData() {
        // Map positions are indexes into getContracts, and the adapter uses them as row positions
        // in the list from getListDatas.
        adapter.setDatas(inputDatas.getListDatas());
        createPositionMap(inputDatas.getContracts());
    }

    @Override
    public void onContractsPush(ArrayList<PbCodeInfo> contractIds) {
        if (contractIds == null || contractIds.size() == 0) {
            return;
        }
        for (PbCodeInfo contractId : contractIds) {
            int position = getPostionInList(contractId.ContractID, contractId.MarketID);
            if (position != NOT_IN_LIST) {
                updateItemView(position);
            }
        }
    }

    /**
     * 更新list列表的itemView
     */
    public void updateItemView(int position) {
        // Returns null for rows that are not laid out, so offscreen contracts are skipped and get
        // fresh values when they are bound.
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            adapter.updateItemView(holder, position);
        }

    }

    @Override
    public void onThemeChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void createPositionMap(List<PbCodeInfo> contracts) {
        // A null list leaves the previous map as it was.
        if (contracts == null) return;
        if (contractPositionMap == null) {
            contractPositionMap = new HashMap<>();
        }
        contractPositionMap.clear();
        int position = 0;
        for (PbCodeInfo codeInfo : contracts) {
            // For a duplicate contract the last index wins: market 1, contract "A" at indexes 0
            // and 3 maps to 3.
            contractPositionMap.put(makeKey(codeInfo.ContractID, codeInfo.MarketID), position);
            position++;
        }
    }

    /**
     * 获取合约在list中的位置
     * 若不在则返回 -1
     */
    public int getPostionInList(String contractId, short marketId) {
        if (contractPositionMap != null && contractPositionMap.get(makeKey(contractId, marketId)) != null) {
            return contractPositionMap.get(makeKey(contractId, marketId));
        }
        return NOT_IN_LIST;
    }

    private String makeKey(String contractId, short marketId) {
        // For example, market 12 with contract "AB" gives "12_AB".
        return marketId + "_" + contractId;
    }
}
