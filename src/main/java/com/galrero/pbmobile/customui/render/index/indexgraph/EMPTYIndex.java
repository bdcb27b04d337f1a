/*
 * Indicator with id EMPTY that changes only its title digest, a single space, and inherits all
 * other behavior.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

/**
 * 一条空线的索引
 */
public class EMPTYIndex extends BaseIndexImpl{
    @Override
    String getIndexID() {
        return "EMPTY";
    }

    @Override
    public String getTitleDigest(){
        return " ";
    }

}
