/*
 * A two-thumb range selector that is drawn and driven by touch. The selection is kept as two
 * fractions of the full range. toX and toNormalized turn those fractions into pixel positions and
 * back, inset by the thumb radius. valueOf turns a fraction into the caller's number type. On
 * ACTION_DOWN a touch picks a thumb, and each later event clamps that thumb against the other,
 * redraws and notifies the listener. setRangeValues has to run first, because touches are ignored
 * while either bound is null.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs that pick a range inside [absoluteMin, absoluteMax]. Dragging a
 * thumb moves the selected minimum or maximum (they never cross) and tells the listener.
 * Values are whole numbers when the range is given as Integers.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told the selected range each time a thumb moves.
     */
    public interface OnRangeChangeListener<T> {
        void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /** Selected minimum and maximum as fractions 0..1 of the full range. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /** 0: no thumb, 1: minimum thumb, 2: maximum thumb. */
    private int draggedThumb = 0;
    private OnRangeChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        linePaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(0x1B, 0x5E, 0x20));
        thumbPaint.setColor(Color.rgb(0xF5, 0x7C, 0x00));
    }

    /**
     * Resets the selection to the whole new range, so any earlier pick is lost.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return valueOf(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return valueOf(normalizedMax);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The selected fraction is interpolated between the bounds. With bounds 10 and 20 and fraction
     * 0.25, the value is 12.5, which Integer bounds round to 13. Any other Number type comes back
     * as a Double, and the branch is chosen by absoluteMinValue's type.
     */
    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    /**
     * Thumb centres run from thumbRadius to width minus thumbRadius, so a thumb at either end is
     * drawn whole. With width 248 and radius 24, fraction 0.5 maps to x 124.
     */
    private float toX(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    /**
     * Inverse of toX, clamped to 0..1 so dragging past the ends pins the thumb. It returns 0 when
     * the view is no wider than one thumb diameter, such as before layout, which avoids dividing
     * by zero or a negative width.
     */
    private double toNormalized(float x) {
        float usable = getWidth() - 2 * thumbRadius;
        if (usable <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbRadius) / usable));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width spec it falls back to 200 px. The height fits one thumb
        // diameter plus vertical padding, and resolveSize then respects the parent's limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * thumbRadius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // Drawn in order: the grey track, then the selected segment over it, then both thumbs on
        // top so they cover the line ends.
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, linePaint);
        float minX = toX(normalizedMin);
        float maxX = toX(normalizedMax);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMinValue == null || absoluteMaxValue == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can still move that way.
                float toMin = Math.abs(x - toX(normalizedMin));
                float toMax = Math.abs(x - toX(normalizedMax));
                // Both thumbs at 0.5 sit at x 124; a touch at x 100 is 24 px from each and lies
                // left of them, so the minimum thumb is taken and the two can separate.
                draggedThumb = toMin < toMax || (toMin == toMax && x < toX(normalizedMin)) ? 1 : 2;
                // Stops a scrolling parent from taking over the drag once it has started.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            // The release point is applied as well; clearing draggedThumb makes stray moves
            // without a new DOWN do nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                draggedThumb = 0;
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(float x) {
        double normalized = toNormalized(x);
        if (draggedThumb == 1) {
            // Each thumb is clamped against the other, so the two may share a point.
            normalizedMin = Math.min(normalized, normalizedMax);
        } else if (draggedThumb == 2) {
            normalizedMax = Math.max(normalized, normalizedMin);
        } else {
            return;
        }
        invalidate();
        // Called on every handled event, even when the values have not changed.
        if (listener != null) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
