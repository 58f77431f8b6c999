/*
 * Draws a tooltip bubble behind its children as one path, a rounded rectangle plus a triangle,
 * filled in the layout colour with an optional shadow. Padding on the arrow's side keeps children
 * out of the triangle and is set again whenever the side changes. Every setter invalidates, so the
 * next draw uses the new value. Arrow sizes are fixed from the screen density at construction.
 */
package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * The bubble of a tooltip: a rounded box in the layout colour with a shadow, and an arrow on one
 * side pointing at the anchor. The side is set with setOrientation: 1 left, 2 top, 3 right,
 * 4 bottom; the arrow's place along that side with setArrowPosition.
 */
public class DtToolTipLayout extends FrameLayout {
    private static final int ARROW_LEFT = 1;
    private static final int ARROW_TOP = 2;
    private static final int ARROW_RIGHT = 3;
    private static final int ARROW_BOTTOM = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final int arrowWidth;
    private final int arrowHeight;
    private int orientation = ARROW_BOTTOM;
    private int arrowPosition;
    private int layoutColor = 0xFF333333;
    private int shadowColor;
    private int layoutRadius;

    public DtToolTipLayout(Context context) {
        this(context, null);
    }

    public DtToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this line the bubble would not be drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the arrow is 24 px wide along its side and 12 px deep.
        arrowWidth = (int) (12 * density);
        arrowHeight = (int) (6 * density);
        layoutRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        applyPadding();
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    /** The side the arrow sits on: 1 left, 2 top, 3 right, 4 bottom. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        applyPadding();
        invalidate();
    }

    /** Where the arrow starts along its side, in pixels from the left (top/bottom) or top (left/right). */
    public void setArrowPosition(int position) {
        this.arrowPosition = position;
        invalidate();
    }

    public void setLayoutColor(int color) {
        this.layoutColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        invalidate();
    }

    public void setLayoutRadius(int radius) {
        this.layoutRadius = radius;
        invalidate();
    }

    /** Leaves room for the arrow on its side. */
    private void applyPadding() {
        // Only the arrow's side gets padding, equal to the arrow's depth; the other three sides
        // get none, and any padding set elsewhere is replaced here.
        setPadding(orientation == ARROW_LEFT ? arrowHeight : 0, orientation == ARROW_TOP ? arrowHeight : 0,
                orientation == ARROW_RIGHT ? arrowHeight : 0, orientation == ARROW_BOTTOM ? arrowHeight : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The box is the view minus that padding, so the triangle fills the strip between the box
        // edge and the view edge.
        box.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        paint.setColor(layoutColor);
        // A shadow colour of 0 means no shadow; otherwise the blur radius is half the arrow's
        // depth.
        if (shadowColor != 0) {
            paint.setShadowLayer(arrowHeight / 2f, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        path.reset();
        // The rectangle and the triangle go into one path so both are filled and shadowed as one
        // shape.
        path.addRoundRect(box, layoutRadius, layoutRadius, Path.Direction.CW);
        switch (orientation) {
            case ARROW_LEFT:
                path.moveTo(box.left, arrowPosition);
                path.lineTo(0, arrowPosition + arrowWidth / 2f);
                path.lineTo(box.left, arrowPosition + arrowWidth);
                break;
            case ARROW_TOP:
                path.moveTo(arrowPosition, box.top);
                path.lineTo(arrowPosition + arrowWidth / 2f, 0);
                path.lineTo(arrowPosition + arrowWidth, box.top);
                break;
            case ARROW_RIGHT:
                path.moveTo(box.right, arrowPosition);
                path.lineTo(w, arrowPosition + arrowWidth / 2f);
                path.lineTo(box.right, arrowPosition + arrowWidth);
                break;
            // Bottom arrow, the default: with arrowPosition 40 at density 2, the base runs from x
            // 40 to 64 along box.bottom, which is h - 12, and the tip is at (52, h).
            default:
                path.moveTo(arrowPosition, box.bottom);
                path.lineTo(arrowPosition + arrowWidth / 2f, h);
                path.lineTo(arrowPosition + arrowWidth, box.bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
