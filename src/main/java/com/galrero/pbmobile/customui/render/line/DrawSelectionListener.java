package com.galrero.pbmobile.customui.render.line;

import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.data.Setting;

/**
 * Choices made in the draw-line panels: the shape to draw, its pen, its label/ratio setting, and
 * the operations (1 lock, 2 unlock, 3 delete line, 4 delete all, 5 hide all, 6 show all, 7 delete
 * point, 8 cancel, 9 finish).
 */
public interface DrawSelectionListener {
    void onLineSelected(int lineType);

    void onPaintSelected(Pen pen);

    void onSettingChanged(Setting setting);

    void onOperateClick(int operateType);
}
