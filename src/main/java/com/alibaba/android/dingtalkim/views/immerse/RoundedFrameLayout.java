/*
 * Frame layout that can round its corners by masking after its children draw. dispatchDraw lets
 * the children draw first. Then, when masking is enabled and the first radius is positive, it
 * builds or reuses one quarter-circle bitmap for each corner with a positive radius. Each bitmap
 * is drawn at its corner with a DST_IN transfer mode, so inside each corner square only the part
 * under the arc stays. Radii are held by CornerClipHelper and set through setRadius or
 * setRadiusTop, and the cached bitmaps are recycled on detach and rebuilt on the next draw.
 */
package com.alibaba.android.dingtalkim.views.immerse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.CornerBitmap;
import unnamed.CornerClipHelper;

public class RoundedFrameLayout extends FrameLayout {
    /**
     * Holds the radii, corner kinds, cached mask bitmaps, the shared mask paint and a reference
     * back to this view.
     */
    private final CornerClipHelper cornerClipper;
    /**
     * Off by default; until setCornerEnable turns it on, no masking happens whatever the radii
     * are.
     */
    private boolean cornerEnabled;

    public RoundedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerClipper = new CornerClipHelper();
        cornerClipper.view = this;
        cornerClipper.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The DST_IN mode is made once here and reused on every draw.
        cornerClipper.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the masks below act on what they drew.
        super.dispatchDraw(canvas);

        if (cornerEnabled) {
            int width = getWidth();
            int height = getHeight();
            // A zero-sized view or a non-positive first radius skips all masking for this frame.
            if (cornerClipper.paint != null && width > 0 && height > 0 && cornerClipper.radii[0] > 0.0F) {
                // reset clears the paint, so anti-aliasing and the transfer mode are set again on
                // each draw.
                cornerClipper.paint.reset();
                cornerClipper.paint.setAntiAlias(true);
                cornerClipper.paint.setXfermode(cornerClipper.xfermode);
                // Build (or reuse) one quarter-circle mask bitmap per rounded corner
                for (int i = 0; i < 4; i++) {
                    float radius = cornerClipper.radii[i];
                    int type = cornerClipper.cornerTypes[i];
                    // A corner with no radius drops its cached mask and is left square.
                    if (radius <= 0.0F) {
                        cornerClipper.corners[i] = null;
                        continue;
                    }
                    CornerBitmap corner = cornerClipper.corners[i];
                    if (corner == null) {
                        corner = new CornerBitmap();
                        cornerClipper.corners[i] = corner;
                    } else if (corner.bitmap != null && corner.radius == radius && corner.width == cornerClipper.view.getWidth()
                            && corner.height == cornerClipper.view.getHeight()) {
                        continue;
                    }
                    View view = cornerClipper.view;
                    corner.width = view.getWidth();
                    corner.height = view.getHeight();
                    corner.radius = radius;
                    corner.sweepAngle = 90.0F;
                    // Each kind places the oval so its quarter pie fills a radius-by-radius bitmap
                    // for one corner; with radius 12 on a 300 by 500 view, kind 1 uses oval (-12,
                    // 0, 12, 24), sweeps 270 to 360 degrees around (0, 12), and is drawn at left
                    // 288, top 0.
                    switch (type) {
                        case 0:
                            corner.startAngle = 180.0F;
                            corner.oval = new RectF(0.0F, 0.0F, radius * 2.0F, radius * 2.0F);
                            corner.left = 0.0F;
                            corner.top = 0.0F;
                            break;
                        case 1:
                            corner.startAngle = 270.0F;
                            corner.oval = new RectF(-radius, 0.0F, radius, 2.0F * radius);
                            corner.left = corner.width - radius;
                            corner.top = 0.0F;
                            break;
                        case 2:
                            corner.startAngle = 0.0F;
                            corner.oval = new RectF(-radius, -radius, radius, radius);
                            corner.left = corner.width - radius;
                            corner.top = corner.height - radius;
                            break;
                        case 3:
                            corner.startAngle = 90.0F;
                            corner.oval = new RectF(0.0F, -radius, 2.0F * radius, radius);
                            corner.left = 0.0F;
                            corner.top = corner.height - radius;
                            break;
                        default:
                            break;
                    }
                    // The cast truncates, so a radius of 12.6 gives a 12 by 12 mask.
                    int size = (int) corner.radius;
                    Bitmap bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(size,
                            size, Bitmap.Config.ARGB_8888);
                    Canvas cornerCanvas = new Canvas(bitmap);
                    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, arcPaint);
                    arcPaint.setAntiAlias(true);
                    // useCenter true fills a pie slice, so the mask is opaque inside the arc and
                    // transparent in the outer corner.
                    cornerCanvas.drawArc(corner.oval, corner.startAngle, corner.sweepAngle, true, arcPaint);
                    corner.bitmap = bitmap;
                }
                CornerBitmap[] corners = cornerClipper.corners;
                for (int i = 0; i < 4; i++) {
                    CornerBitmap corner = corners[i];
                    if (corner != null && corner.bitmap != null) {
                        // With DST_IN, what was drawn is kept only where the mask is opaque, which
                        // clears the outer corner of each masked square.
                        canvas.drawBitmap(corner.bitmap, corner.left, corner.top, cornerClipper.paint);
                    }
                }
            }
        }
    }

    public void setCornerEnable(boolean enabled) {
        this.cornerEnabled = enabled;
    }

    /**
     * Sets the radius of all the corners.
     *
     * @param corner Radius of a corner
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setRadius(float corner) {
        cornerClipper.setCornerRadii(corner, corner, corner, corner);
    }

    public void setRadiusTop(float corner) {
        // Only the first two radii get the value and the other two are set to 0, so their masks
        // are dropped on the next draw.
        cornerClipper.setCornerRadii(corner, corner, 0.0F, 0.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the back-reference cleared on detach; the mask loop reads the view size through
        // it.
        cornerClipper.view = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cornerClipper.view = null;
        CornerBitmap[] corners = cornerClipper.corners;
        for (int i = 0; i < 4; i++) {
            CornerBitmap corner = corners[i];
            if (corner != null && corner.bitmap != null && !corner.bitmap.isRecycled()) {
                corner.bitmap.recycle();
                // Nulling the recycled bitmap makes the cache check rebuild it on the first draw
                // after re-attach.
                corner.bitmap = null;
            }
        }
    }
}
