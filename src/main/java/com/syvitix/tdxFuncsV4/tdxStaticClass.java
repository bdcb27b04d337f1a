/*
 * Shared data types; tdxLabelInfo is a plain mutable holder whose constructor copies five values
 * into public fields, which otherwise default to zero, empty strings and false.
 */
package com.syvitix.tdxFuncsV4;

// 通用静态类与结构定义
public class tdxStaticClass {
    // Label信息定义
    public static class tdxLabelInfo {
        //---------------------------基础属性---------------------------------
        public int mZoneNo = 0;
        public String mszNodeName = "";
        public String mszMenuName = "";
        public boolean mbInit = false;
        public boolean mbByPop = false;

        public tdxLabelInfo(int nZoneNo, String szNodeName, String szMenuName,
                            boolean bInit, boolean bByPop) {
            mZoneNo = nZoneNo;
            mszNodeName = szNodeName;
            mszMenuName = szMenuName;
            mbInit = bInit;
            mbByPop = bByPop;
        }
    }
}
