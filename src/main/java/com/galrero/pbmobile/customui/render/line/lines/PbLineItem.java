/*
 * Holds one user-drawn shape: its state bits, pen, label and ratio setting, and control points.
 * Each control point keeps a bar's date, time and price, and the chart supplies its x and y.
 * createPathAndTexts turns the placed points into path strokes. It also records every stroke as a
 * hit-test edge and adds price or ratio labels. isInRegion and findSelectedPoint then test touches
 * against those edges, points and bounds. createPathAndTexts only appends to edges and refStrings,
 * so clearStateBeforeInvalid must run before each rebuild or old strokes pile up. clone and
 * clonePoints copy a line for undoing a drag, and toJSON and parseJson save and load it by the
 * type names in PbLineType.
 */
package com.galrero.pbmobile.customui.render.line.lines;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.line.Distance;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.PbLineType;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.data.Setting;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A line the user drew on a chart. Its control points keep the K-line bar (date, time) and the
 * price they were put on, so the chart places them again at every draw; createPathAndTexts then
 * builds the paths, hit-test edges and labels of its shape (see PbLineType).
 */
public class PbLineItem implements Cloneable, Serializable {
    /**
     * State bits are ORed into state, so a line can be selected and locked at once; this class
     * reads STATE_HIDDEN but has no setter for it.
     */
    public static final int STATE_SELECTED = 0x1;
    public static final int STATE_LOCKED = 0x2;
    public static final int STATE_HIDDEN = 0x200;

    /**
     * One of the PbLineType ids; it chooses the branch in getRequiredPointCount and
     * createPathAndTexts.
     */
    public int lineType;
    public int cycle;
    public int state;
    public int marketId;
    public String extCode;
    public String contractId;
    public Pen paintAttrs;
    public Setting setting;
    /**
     * Order matters: the first two points set the main line, and parallel and triangle use the
     * third.
     */
    public LinkedList<PbPoint> controlPoints = new LinkedList<>();
    /**
     * Rebuilt at each draw from every stroke that line() adds; touch tests read only these, not
     * the paths.
     */
    public ArrayList<PbSegment> edges = new ArrayList<>();
    public ArrayList<PbLineRefText> refStrings = new ArrayList<>();
    /**
     * In this class only the rectangle sets bounds, which makes its inside count as a hit.
     */
    public RectF bounds;
    public Rect limitRect = new Rect();
    /**
     * Index of the selected control point, -1 when none.
     */
    public int currentControlIndex = -1;

    /**
     * Pen and Setting are made for the type here, so parseJson can call their parse methods
     * without a null check.
     */
    public PbLineItem(int lineType) {
        this.lineType = lineType;
        this.paintAttrs = new Pen(lineType);
        this.setting = new Setting(lineType);
    }

    /**
     * A new, empty line of the given shape.
     */
    public static PbLineItem createNewLine(int lineType) {
        // Horizontal and statistic shapes get their subclasses; every other id, valid or not, gets
        // a plain PbLineItem.
        if (lineType == PbLineType.HORIZONTAL) {
            return new PbHorizontalLine();
        }
        if (lineType == PbLineType.STATISTIC) {
            return new PbStatisticLine();
        }
        return new PbLineItem(lineType);
    }

    /**
     * Points a shape needs before it is complete (a polyline needs at least this many).
     */
    public int getRequiredPointCount() {
        // For example, a triangle is complete at 3 points, a five-wave mark at 5, and a segment,
        // ray or rectangle at 2.
        switch (lineType) {
            case PbLineType.HORIZONTAL:
            case PbLineType.VERTICAL:
                return 1;
            case PbLineType.POLYLINE:
                return PbLineConstants.Poly_Line_Point_Least;
            case PbLineType.PARALLEL:
            case PbLineType.TRIANGLE:
            case PbLineType.THREE_WAVES:
                return 3;
            case PbLineType.FIVE_WAVES:
                return 5;
            default:
                return 2;
        }
    }

    /**
     * A polyline takes points until the user finishes it; other shapes end at their count.
     */
    public boolean isOpenPointCount() {
        return lineType == PbLineType.POLYLINE;
    }

    public boolean isControlPointsEnough() {
        return controlPoints.size() >= getRequiredPointCount();
    }

    public LinkedList<PbPoint> getControlPoints() {
        return controlPoints;
    }

    public void addControlPoint(PbPoint point) {
        if (point != null) {
            controlPoints.add(point);
        }
    }

    /**
     * A null point or an index outside 0 to size-1 leaves the points unchanged, without an error.
     */
    public void replaceControlPoint(PbPoint point, int index) {
        if (point != null && index >= 0 && index < controlPoints.size()) {
            controlPoints.set(index, point);
        }
    }

    public void addEdgeSegment(float startX, float startY, float endX, float endY) {
        edges.add(new PbSegment(startX, startY, endX, endY));
    }

    public boolean isSelected() {
        return (state & STATE_SELECTED) != 0;
    }

    public void setSelected(boolean selected) {
        // Deselecting also drops the selected control point, so getSelectedPoint returns null
        // afterwards.
        state = selected ? state | STATE_SELECTED : state & ~STATE_SELECTED;
        if (!selected) {
            currentControlIndex = -1;
        }
    }

    public boolean isLocked() {
        return (state & STATE_LOCKED) != 0;
    }

    public void setLocked(boolean locked) {
        state = locked ? state | STATE_LOCKED : state & ~STATE_LOCKED;
    }

    public boolean isHidden() {
        return (state & STATE_HIDDEN) != 0;
    }

    public boolean isDrawControlPoints() {
        return !isHidden();
    }

    public boolean isTagShow() {
        // With no setting, tags show and sit on the right, as isTagShowLeft returns false.
        return setting == null || setting.showTag();
    }

    public boolean isTagShowLeft() {
        return setting != null && setting.showTagAtLeft();
    }

    public float getTextPadding() {
        return PbViewTools.dip2px(3.0f);
    }

    /**
     * Guards the index, since a point can be removed or the list replaced after a selection.
     */
    public PbPoint getSelectedPoint() {
        if (currentControlIndex < 0 || currentControlIndex >= controlPoints.size()) {
            return null;
        }
        return controlPoints.get(currentControlIndex);
    }

    /**
     * Selects the control point within touch range of the point; returns its index or -1.
     */
    public int findSelectedPoint(PointF point) {
        // Reset first so a miss returns -1. Of the points within half the touch width, the nearest
        // wins: with range 10 and points at distances 4 and 7, the first is picked. An exact tie
        // keeps the earlier point.
        currentControlIndex = -1;
        float range = PbLineConstants.getPointTouchRangeWidth() / 2f;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < controlPoints.size(); i++) {
            float d = Distance.distance(controlPoints.get(i), point);
            if (d <= range && d < best) {
                best = d;
                currentControlIndex = i;
            }
        }
        return currentControlIndex;
    }

    /**
     * Removes the selected point of a polyline that keeps at least its least point count.
     */
    public void removeSelectedPoint() {
        // Only a polyline can lose a point, and only while it has more than the least count, so it
        // never drops below that count. The selection is cleared either way.
        if (isOpenPointCount() && getSelectedPoint() != null
                && controlPoints.size() > PbLineConstants.Poly_Line_Point_Least) {
            controlPoints.remove(currentControlIndex);
        }
        currentControlIndex = -1;
    }

    public boolean isInRegion(PointF point) {
        return isInRegion(point.x, point.y);
    }

    /**
     * On one of the drawn edges, on a control point, or inside a filled shape.
     */
    public boolean isInRegion(float x, float y) {
        // Edges use half the line touch width, and control points use half the point touch width,
        // which can differ; the filled-area test comes last.
        float range = PbLineConstants.getTouchRangeWidth() / 2f;
        for (PbSegment edge : edges) {
            if (Distance.pointToLine(x, y, edge) <= range) {
                return true;
            }
        }
        PointF p = new PointF(x, y);
        for (PbPoint cp : controlPoints) {
            if (Distance.distance(cp, p) <= PbLineConstants.getPointTouchRangeWidth() / 2f) {
                return true;
            }
        }
        return isInRectArea(x, y);
    }

    public boolean isInRectArea(float x, float y) {
        return bounds != null && bounds.contains(x, y);
    }

    /**
     * Returns Float.MAX_VALUE when no edges were built, for example before the first draw.
     */
    public float getMinDistanceOfEdges(PointF point) {
        float min = Float.MAX_VALUE;
        for (PbSegment edge : edges) {
            min = Math.min(min, Distance.pointToLine(point.x, point.y, edge));
        }
        return min;
    }

    /**
     * Must run before createPathAndTexts, which appends and never clears.
     */
    public void clearStateBeforeInvalid() {
        edges.clear();
        refStrings.clear();
        bounds = null;
    }

    /**
     * Builds the shape from the placed control points: the line itself, guide lines, fills and
     * labels, and the edges used for hit tests.
     */
    public void createPathAndTexts(PbRenderView.PbDrawLimit limit, Path linePath, Path refPath, Path guildPath,
                                   Path fillPath, Path selectedFillPath) {
        Rect r = limit.getRect();
        // The area is recorded even when there are no points and the method returns early.
        limitRect.set(r);
        int n = controlPoints.size();
        if (n == 0) {
            return;
        }
        PbPoint p0 = controlPoints.get(0);
        PbPoint p1 = n > 1 ? controlPoints.get(1) : null;
        switch (lineType) {
            case PbLineType.HORIZONTAL:
                // Spans the full chart width at the point's y and labels it with the point's
                // price.
                line(linePath, r.left, p0.y, r.right, p0.y);
                refStrings.add(new PbLineRefText(p0.x, p0.y, p0.price));
                break;
            case PbLineType.VERTICAL:
                line(linePath, p0.x, r.top, p0.x, r.bottom);
                break;
            case PbLineType.POLYLINE:
            case PbLineType.FIVE_WAVES:
            case PbLineType.THREE_WAVES:
                // Joins each point to the next one; a single point draws nothing.
                for (int i = 1; i < n; i++) {
                    line(linePath, controlPoints.get(i - 1).x, controlPoints.get(i - 1).y,
                            controlPoints.get(i).x, controlPoints.get(i).y);
                }
                // Wave marks number their points from 1 at each point when tags show; a polyline
                // gets no numbers.
                if (lineType != PbLineType.POLYLINE && isTagShow()) {
                    for (int i = 0; i < n; i++) {
                        refStrings.add(new PbLineRefText(controlPoints.get(i).x, controlPoints.get(i).y, i + 1));
                    }
                }
                break;
            default:
                // Two-point shapes draw nothing until the second point is placed.
                if (p1 == null) {
                    return;
                }
                // The third point is passed when present; among these shapes, only parallel and
                // triangle use it.
                createTwoPointShape(r, p0, p1, n > 2 ? controlPoints.get(2) : null, linePath, refPath, guildPath,
                        fillPath, selectedFillPath);
                break;
        }
    }

    private void createTwoPointShape(Rect r, PbPoint p0, PbPoint p1, PbPoint p2, Path linePath, Path refPath,
                                     Path guildPath, Path fillPath, Path selectedFillPath) {
        switch (lineType) {
            case PbLineType.STRAIGHT:
                extended(r, linePath, p0.x, p0.y, p1.x, p1.y, true);
                break;
            case PbLineType.RAY:
                extended(r, linePath, p0.x, p0.y, p1.x, p1.y, false);
                break;
            case PbLineType.RECTANGLE: {
                // Sorting the corners lets the two points be any opposite pair; bounds makes the
                // inside count for hit tests.
                RectF rect = new RectF(Math.min(p0.x, p1.x), Math.min(p0.y, p1.y), Math.max(p0.x, p1.x),
                        Math.max(p0.y, p1.y));
                line(linePath, rect.left, rect.top, rect.right, rect.top);
                line(linePath, rect.right, rect.top, rect.right, rect.bottom);
                line(linePath, rect.right, rect.bottom, rect.left, rect.bottom);
                line(linePath, rect.left, rect.bottom, rect.left, rect.top);
                fillPath.addRect(rect, Path.Direction.CW);
                bounds = rect;
                break;
            }
            case PbLineType.PARALLEL:
                extended(r, linePath, p0.x, p0.y, p1.x, p1.y, true);
                if (p2 != null) {
                    // The second line goes through the third point: the first line moved by the
                    // third point's height above or below it.
                    float onLine = p1.x == p0.x ? p0.y : p0.y + (p1.y - p0.y) * (p2.x - p0.x) / (p1.x - p0.x);
                    // Example: p0 (0,100), p1 (100,200), p2 (50,120): onLine = 100 + 100*50/100 =
                    // 150, so dy = -30 and the second line runs through (0,70) and (100,170). If
                    // the first line is vertical, dy is measured from p0.y.
                    float dy = p2.y - onLine;
                    extended(r, linePath, p0.x, p0.y + dy, p1.x, p1.y + dy, true);
                    // The band between the two lines is filled only into selectedFillPath.
                    selectedFillPath.moveTo(p0.x, p0.y);
                    selectedFillPath.lineTo(p1.x, p1.y);
                    selectedFillPath.lineTo(p1.x, p1.y + dy);
                    selectedFillPath.lineTo(p0.x, p0.y + dy);
                    selectedFillPath.close();
                }
                break;
            case PbLineType.TRIANGLE:
                // With only two points placed, a triangle shows just its first side.
                line(linePath, p0.x, p0.y, p1.x, p1.y);
                if (p2 != null) {
                    line(linePath, p1.x, p1.y, p2.x, p2.y);
                    line(linePath, p2.x, p2.y, p0.x, p0.y);
                    fillPath.moveTo(p0.x, p0.y);
                    fillPath.lineTo(p1.x, p1.y);
                    fillPath.lineTo(p2.x, p2.y);
                    fillPath.close();
                }
                break;
            case PbLineType.ARROW: {
                line(linePath, p0.x, p0.y, p1.x, p1.y);
                // The head sits at the second point: two strokes 10dp long, each 150 degrees off
                // the line's direction.
                double angle = Math.atan2(p1.y - p0.y, p1.x - p0.x);
                float len = PbViewTools.dip2px(10.0f);
                for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                    line(linePath, p1.x, p1.y, (float) (p1.x + len * Math.cos(angle + side)),
                            (float) (p1.y + len * Math.sin(angle + side)));
                }
                break;
            }
            case PbLineType.GOLDEN:
            case PbLineType.PERCENT:
            case PbLineType.WAVE_RULER: {
                refPath.moveTo(p0.x, p0.y);
                refPath.lineTo(p1.x, p1.y);
                // Without ratios, only the dashed diagonal between the points is drawn.
                if (setting == null || setting.ratio == null) {
                    break;
                }
                float startX = lineType == PbLineType.WAVE_RULER ? p1.x : Math.min(p0.x, p1.x);
                for (Setting.Ratio ratio : setting.ratio) {
                    if (!ratio.show) {
                        continue;
                    }
                    // Golden and percent levels lie between the two points (0 at the second, 1 at
                    // the first); the wave ruler projects the first move from the second point.
                    float y = lineType == PbLineType.WAVE_RULER ? p1.y + (p1.y - p0.y) * ratio.value
                            : p1.y + (p0.y - p1.y) * ratio.value;
                    // Example with p0.y = 100, p1.y = 200 and ratio 0.5: golden or percent puts
                    // the level at 200 + (100-200)*0.5 = 150, and the wave ruler at 200 +
                    // (200-100)*0.5 = 250. Each level runs to the right edge.
                    line(linePath, startX, y, r.right, y);
                    // A left tag starts at startX; otherwise the label sits 90dp in from the right
                    // edge and shows the ratio value.
                    refStrings.add(new PbLineRefText(isTagShowLeft() ? startX : r.right
                            - PbViewTools.dip2px(90.0f), y, ratio.value));
                }
                break;
            }
            default:
                line(linePath, p0.x, p0.y, p1.x, p1.y);
                break;
        }
        // Guide lines connect only the first two points, and only while the line is selected.
        if (isSelected()) {
            guildPath.moveTo(p0.x, p0.y);
            guildPath.lineTo(p1.x, p1.y);
        }
    }

    /**
     * Every stroke drawn through here also becomes an edge, and that makes it touchable.
     */
    private void line(Path path, float x0, float y0, float x1, float y1) {
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        addEdgeSegment(x0, y0, x1, y1);
    }

    /**
     * The line through the two points drawn to the chart's edge: both ways, or from the first
     * point through the second.
     */
    private void extended(Rect r, Path path, float x0, float y0, float x1, float y1, boolean bothWays) {
        // Vertical case: a ray goes from the first point to the edge in the second point's
        // direction, while the both-ways form spans from top to bottom.
        if (x0 == x1) {
            float endY = y1 >= y0 ? r.bottom : r.top;
            line(path, x0, bothWays ? (y1 >= y0 ? r.top : r.bottom) : y0, x1, endY);
            return;
        }
        // Example with left 0, right 400, p0 (100,100), p1 (200,150): k = 0.5, rightY = 250 and
        // leftY = 50, so the ray runs from (100,100) to (400,250).
        float k = (y1 - y0) / (x1 - x0);
        float rightY = y0 + k * (r.right - x0);
        float leftY = y0 + k * (r.left - x0);
        if (bothWays) {
            line(path, r.left, leftY, r.right, rightY);
        } else if (x1 > x0) {
            line(path, x0, y0, r.right, rightY);
        } else {
            line(path, x0, y0, r.left, leftY);
        }
    }

    /**
     * Puts copies of this line's points into the target, undoing a drag started from this copy.
     */
    public void clonePoints(PbLineItem target) {
        // The target's points are replaced by clones, so later moves on either line leave the
        // other unchanged.
        target.controlPoints.clear();
        for (PbPoint p : controlPoints) {
            target.controlPoints.add(p.clone());
        }
    }

    @Override
    public PbLineItem clone() {
        try {
            // super.clone copies fields shallowly, so every mutable field is replaced next; the
            // edge and text lists are new but share their elements.
            PbLineItem copy = (PbLineItem) super.clone();
            copy.controlPoints = new LinkedList<>();
            clonePoints(copy);
            copy.edges = new ArrayList<>(edges);
            copy.refStrings = new ArrayList<>(refStrings);
            copy.paintAttrs = paintAttrs == null ? null : paintAttrs.clone();
            copy.setting = setting == null ? null : setting.clone();
            copy.bounds = bounds == null ? null : new RectF(bounds);
            copy.limitRect = new Rect(limitRect);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * One saved line: shape name, pen, label and ratio setting, lock state and the points as bar
     * date, time and price.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // The type is saved by its PbLineType name, not by its id.
        json.put("Type", PbLineType.nameTypeArray.get(lineType));
        json.put("Locked", isLocked() ? 1 : 0);
        // paintAttrs is used without a null check, so it must be set.
        json.put("ParamSet", paintAttrs.getPenAttrJson());
        if (setting != null) {
            JSONObject text = setting.getTextJSON();
            if (text != null) {
                json.put("Text", text);
            }
            JSONArray ratio = setting.getRatioJsonArray();
            if (ratio != null) {
                json.put("Ratio", ratio);
            }
        }
        // Anchors keep only bar date, time and price; x and y are placed again by the chart after
        // loading.
        JSONArray anchors = new JSONArray();
        for (PbPoint p : controlPoints) {
            JSONObject a = new JSONObject();
            a.put("Date", p.date);
            a.put("Time", p.time);
            a.put("Price", p.price);
            anchors.add(a);
        }
        json.put("AnchorList", anchors);
        return json;
    }

    public static PbLineItem parseJson(JSONObject json, int cycle) {
        Integer type = PbLineType.reverseNameTypeArray.get(json.getAsString("Type"));
        // A missing or unknown type name loads as a segment.
        PbLineItem item = createNewLine(type == null ? PbLineType.SEGMENT : type);
        item.cycle = cycle;
        item.paintAttrs.parsePenAttrJson((JSONArray) json.get("ParamSet"));
        item.setting.parseTextJSON((JSONObject) json.get("Text"));
        item.setting.parseRatioJsonArray((JSONArray) json.get("Ratio"));
        // Only Locked equal to 1 locks the line; a missing value leaves it unlocked.
        item.setLocked(json.getAsNumber("Locked") != null && json.getAsNumber("Locked").intValue() == 1);
        JSONArray anchors = (JSONArray) json.get("AnchorList");
        if (anchors != null) {
            for (Object o : anchors) {
                JSONObject a = (JSONObject) o;
                PbPoint p = new PbPoint();
                // Each anchor needs Date, Time and Price as numbers; x and y stay unset here.
                p.date = a.getAsNumber("Date").intValue();
                p.time = a.getAsNumber("Time").intValue();
                p.price = a.getAsNumber("Price").intValue();
                p.cycle = cycle;
                item.controlPoints.add(p);
            }
        }
        return item;
    }

    @Override
    public String toString() {
        return "PbLineItem{type=" + lineType + ", cycle=" + cycle + ", state=" + state + ", points="
                + controlPoints + "}";
    }
}
