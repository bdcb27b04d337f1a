package com.galrero.pbmobile.customui.render.line;

import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;

/**
 * Told when a line is being drawn or selected, and when none is (with the drawing state).
 */
public interface PbLineFocusChangeListener {
    void onLineFocus(PbLineItem lineItem);

    void onLineUnFocus(int drawState);
}
