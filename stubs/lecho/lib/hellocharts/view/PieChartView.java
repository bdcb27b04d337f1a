// Stand-in for the hellocharts library's PieChartView (the library is not served: the published
// one needs the old support library). Draws the slices in proportion to their values, an optional
// centre circle and value labels; with selection on, a tapped slice is pulled out.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

/**
 * Draws the pie on each onDraw from its PieChartData: slices start at the top and go clockwise,
 * and a negative value counts as zero in both the sum and its own sweep. A tap on release selects
 * the slice under it, or clears the selection when it hits the selected one. Unlike hellocharts,
 * this stub has no animation, chart rotation or value-touch listener.
 */
public class PieChartView extends View {
    private static final float START_ANGLE = -90f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieChartData data = new PieChartData();
    private boolean valueSelectionEnabled;
    private float circleFillRatio = 1f;
    private int selectedIndex = -1;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPieChartData(PieChartData data) {
        this.data = data == null ? new PieChartData() : data;
        selectedIndex = -1;
        invalidate();
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
        if (!enabled) {
            selectedIndex = -1;
        }
    }

    /** The part of the smaller side that the pie's diameter takes, from 0 to 1. */
    public void setCircleFillRatio(float ratio) {
        circleFillRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    private float total() {
        float sum = 0;
        for (SliceValue value : data.getValues()) {
            sum += Math.max(0, value.getValue());
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2 * circleFillRatio * 0.9f;
        float sum = total();
        List<SliceValue> values = data.getValues();
        if (sum > 0) {
            float angle = START_ANGLE;
            for (int i = 0; i < values.size(); i++) {
                SliceValue value = values.get(i);
                float sweep = Math.max(0, value.getValue()) / sum * 360f;
                float offset = i == selectedIndex ? radius * 0.1f : 0;
                double mid = Math.toRadians(angle + sweep / 2);
                float dx = (float) Math.cos(mid) * offset;
                float dy = (float) Math.sin(mid) * offset;
                oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                slicePaint.setColor(value.getColor());
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
                boolean label = data.hasLabels() || (data.hasLabelsOnlyForSelected() && i == selectedIndex);
                if (label && sweep > 0) {
                    float labelRadius = data.hasLabelsOutside() ? radius * 1.1f : radius * 0.75f;
                    // A label is the plain float text, so a value of 12 shows as 12.0, with no
                    // formatter.
                    canvas.drawText(String.valueOf(value.getValue()), cx + dx + (float) Math.cos(mid) * labelRadius,
                            cy + dy + (float) Math.sin(mid) * labelRadius, labelPaint);
                }
                angle += sweep;
            }
        }
        if (data.hasCenterCircle()) {
            slicePaint.setColor(data.getCenterCircleColor());
            canvas.drawCircle(cx, cy, radius * data.getCenterCircleScale(), slicePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!valueSelectionEnabled || event.getAction() != MotionEvent.ACTION_UP) {
            return valueSelectionEnabled || super.onTouchEvent(event);
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        double touchAngle = Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx)) - START_ANGLE;
        touchAngle = (touchAngle % 360 + 360) % 360;
        float sum = total();
        int touched = -1;
        float angle = 0;
        List<SliceValue> values = data.getValues();
        for (int i = 0; i < values.size() && sum > 0; i++) {
            float sweep = Math.max(0, values.get(i).getValue()) / sum * 360f;
            if (touchAngle >= angle && touchAngle < angle + sweep) {
                touched = i;
                break;
            }
            angle += sweep;
        }
        selectedIndex = touched == selectedIndex ? -1 : touched;
        invalidate();
        return true;
    }
}
