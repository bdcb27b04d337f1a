/*
 * Identifies one contract by its market and code, and carries its name, exchange code and group
 * fields alongside. equals and hashCode use only MarketID and ContractID, so two records that name
 * the same contract match in sets and maps whatever their other fields hold.
 */
package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * Names one contract: market, code, and the group it belongs to.
 */
public class PbCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public short MarketID;
    public String ContractID = "";
    public String ContractName = "";
    public String ExchContractID = "";
    public short GroupOffset;
    public short GroupFlag;

    public PbCodeInfo() {
    }

    public PbCodeInfo(int marketID, String contractID) {
        // The market is cut to a short: for example, 70000 is stored as 4464, which is 70000 -
        // 65536.
        MarketID = (short) marketID;
        ContractID = contractID;
    }

    public PbCodeInfo(int marketID, String contractID, int groupOffset) {
        this(marketID, contractID);
        GroupOffset = (short) groupOffset;
    }

    public PbCodeInfo(int marketID, String contractID, int groupOffset, String contractName) {
        this(marketID, contractID, groupOffset);
        ContractName = contractName;
    }

    public PbCodeInfo(int marketID, String contractID, int groupOffset, String contractName, int groupFlag) {
        this(marketID, contractID, groupOffset, contractName);
        GroupFlag = (short) groupFlag;
    }

    public PbCodeInfo(int marketID, String contractID, String exchContractID, int groupOffset, String contractName, int groupFlag) {
        this(marketID, contractID, groupOffset, contractName, groupFlag);
        ExchContractID = exchContractID;
    }

    /**
     * The boolean is never read. This overload takes the code and name first and leaves
     * GroupOffset at 0.
     */
    public PbCodeInfo(boolean unused, String contractID, String contractName, int marketID, String exchContractID, int groupFlag) {
        this(marketID, contractID);
        ContractName = contractName;
        ExchContractID = exchContractID;
        GroupFlag = (short) groupFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PbCodeInfo)) return false;
        PbCodeInfo c = (PbCodeInfo) o;
        // A null ContractID is equal only to another null ContractID.
        return c.MarketID == MarketID && (ContractID == null ? c.ContractID == null : ContractID.equals(c.ContractID));
    }

    @Override
    public int hashCode() {
        // This agrees with equals. A null code hashes as 0, so MarketID 5 with no code gives 5 *
        // 31 = 155.
        return MarketID * 31 + (ContractID == null ? 0 : ContractID.hashCode());
    }
}
