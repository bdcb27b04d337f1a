/*
 * Holds a calendar time and a Y coordinate for one shape anchor.
 */
package com.galrero.pbmobile.customui.render.line.data;

public class Anchor {

    DateTime dateTime;    // 锚点日历时间
    float Y;        // 锚点Y纵坐标
}
