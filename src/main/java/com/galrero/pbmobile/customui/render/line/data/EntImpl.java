/*
 * Groups a shape's anchors, step count and line parameter sets, with an indefinite-shape flag.
 */
package com.galrero.pbmobile.customui.render.line.data;

import java.util.ArrayList;

public class EntImpl {

    boolean Indefinite;    // 是否不定形指标，若不定形置为0
    int nTotalSteps;    // 指标坐标的总步数，可同变量级的名称保持一致
    ArrayList<Anchor> anchorList;    // 图形锚点集合，支持多个相对点结构
    ArrayList<Param> ParamSet;
}
