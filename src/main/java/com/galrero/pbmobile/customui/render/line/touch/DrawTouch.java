package com.galrero.pbmobile.customui.render.line.touch;

import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;

/**
 * Tracks the touches that draw a new line. The first touch starts the line of the chosen shape;
 * a drag from it places the next point, each later touch adds one. The line is finished once it
 * has its points; a polyline takes points until the user finishes it.
 */
public class DrawTouch extends TouchTracker {
    private PbLineItem drawingLine;

    @Override
    public void drawReady() {
        super.drawReady();
        drawingLine = null;
    }

    @Override
    public void down1() {
        super.down1();
        PbPoint point = attachPoint(new PbPoint(curPoint.x, curPoint.y));
        if (point == null) {
            return;
        }
        if (drawingLine == null) {
            drawingLine = geNewLine();
            if (drawingLine == null) {
                return;
            }
        }
        drawingLine.addControlPoint(point);
        setDrawingLine(drawingLine);
    }

    @Override
    public void move() {
        super.move();
        if (drawingLine == null || drawingLine.controlPoints.isEmpty() || !isEnoughDistance()) {
            return;
        }
        PbPoint point = attachPoint(new PbPoint(curPoint.x, curPoint.y));
        if (point == null) {
            return;
        }
        // A drag from the only point places the second one; later drags move the last point.
        if (drawingLine.controlPoints.size() == 1 && drawingLine.getRequiredPointCount() > 1) {
            drawingLine.addControlPoint(point);
        } else {
            drawingLine.replaceControlPoint(point, drawingLine.controlPoints.size() - 1);
        }
    }

    @Override
    public void up() {
        if (drawingLine != null && !drawingLine.isOpenPointCount() && drawingLine.isControlPointsEnough()) {
            finishLine();
        }
    }

    /**
     * A tap confirmed by the gesture detector finishes a line that has its points.
     */
    public void onSingleTapped() {
        if (drawingLine != null && drawingLine.isControlPointsEnough()) {
            finishLine();
        }
    }

    @Override
    public void completeDrawing() {
        if (drawingLine != null && drawingLine.isControlPointsEnough()) {
            finishLine();
        } else {
            cancelDrawing();
        }
    }

    @Override
    public void cancelDrawing() {
        super.cancelDrawing();
        drawingLine = null;
        setDrawingLine(null);
    }

    private void finishLine() {
        PbLineItem line = drawingLine;
        drawingLine = null;
        addToPathList(line);
        setDrawingLine(null);
        drawFinish();
        resetState();
    }
}
