package com.galrero.pbkit.selfstock;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.ArrayList;

/**
 * One group (plate) of the user's own contracts: its id, name and contracts in order. A contract
 * is the same as another with the same market and code (case ignored); new ones go to the top.
 */
public class PbSelfGroup {
    public static final int PLATE_ID_DEFAULT_SELF = 3;

    public int mPlateId;
    public String mPlateName;
    public ArrayList<PbCodeInfo> mContractList;

    public PbSelfGroup(int plateId, String plateName) {
        this(plateId, plateName, new ArrayList<>());
    }

    public PbSelfGroup(int plateId, String plateName, ArrayList<PbCodeInfo> contracts) {
        mPlateId = plateId;
        mPlateName = plateName;
        mContractList = contracts != null ? contracts : new ArrayList<>();
    }

    public static boolean isDefaultSelf(int plateId) {
        return plateId == PLATE_ID_DEFAULT_SELF;
    }

    public ArrayList<PbCodeInfo> getContractList() {
        return mContractList;
    }

    public int getContractCount() {
        return mContractList.size();
    }

    /** Index of the contract in the group, -1 when it is not there. */
    public int isContractExist(PbCodeInfo c) {
        if (c == null) return -1;
        for (int i = 0; i < mContractList.size(); i++) {
            PbCodeInfo o = mContractList.get(i);
            if (o != null && o.MarketID == c.MarketID && o.ContractID != null && o.ContractID.equalsIgnoreCase(c.ContractID)) return i;
        }
        return -1;
    }

    public void addContract(PbCodeInfo c) {
        if (c != null && isContractExist(c) < 0) mContractList.add(0, c);
    }

    /** Adds the contracts not yet there, at the top in the order given. */
    public void addContractList(ArrayList<PbCodeInfo> list) {
        if (list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) addContract(list.get(i));
    }

    public void removeContract(PbCodeInfo c) {
        int i = isContractExist(c);
        if (i >= 0) mContractList.remove(i);
    }

    public void removeContractList(ArrayList<PbCodeInfo> list) {
        if (list == null) return;
        for (PbCodeInfo c : list) removeContract(c);
    }

    public void topContract(PbCodeInfo c) {
        int i = isContractExist(c);
        if (i > 0) mContractList.add(0, mContractList.remove(i));
    }

    /** Puts replacement where the contract was. */
    public void updateContract(PbCodeInfo contract, PbCodeInfo replacement) {
        int i = isContractExist(contract);
        if (i >= 0 && replacement != null) mContractList.set(i, replacement);
    }

    public void updateContractList(ArrayList<PbCodeInfo> list) {
        mContractList = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }
}
