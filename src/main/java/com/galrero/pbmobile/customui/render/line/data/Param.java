package com.galrero.pbmobile.customui.render.line.data;

/**
 * Field names match the keys Pen.getPenAttrJson writes for each line entry.
 */
public class Param {

    /// <summary>
    /// 	线条属性名称
    /// </summary>
    String Caption;
    /// <summary>
    /// 	线条属性id
    /// </summary>
    String Id;
    /// <summary>
    /// 	默认的显示类型
    /// </summary>
    int Option;
    /// <summary>
    ///  指标线型的笔刷信息
    /// </summary>
    Pen Pen;
    /// <summary>
    /// 	指标线型的背景色等信息
    /// </summary>
    Brush Brush;
}
