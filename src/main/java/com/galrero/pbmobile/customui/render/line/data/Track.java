/*
 * Describes one drawn shape layer: its shape type, algorithm type, state, identity, cycle and
 * name. It also carries optional EntImpl detail and contract and market identifiers.
 */
package com.galrero.pbmobile.customui.render.line.data;

public class Track {

    int ShapeType;        // 标识的图形结构类型，特定值表示不定形演算系列；可查看字典表获取具体说明
    String Type;    // 指标的类型，目前用于划分不同算法类别
    int State;        // 指标的状态位，通常为0，用于特殊属性说明标记
    String Identity;    // 图形demo对象序列号, 动态图形计算生成的唯一标识
    int cycle;        // 图层的形状周期
    String Name;    // 图层名称，需保证跟布局中的呈现名称一致
    EntImpl EntImpl;    // 可选，当且仅当ShapeType填入00时，由客户端直接解此段落，并获得关于指标呈现样式的相关描述。

    String us;
    String platform;
    String contractCode;
    String marketId;

}
