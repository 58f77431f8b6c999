/*
 * Wraps one drawable resource so that it can be drawn, sized and animated through this object.
 * Bounds, alpha and filter pass down to the inner drawable. The inner drawable's redraw and
 * frame-scheduling requests come back up through this object's callback methods and go on to
 * whatever hosts it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable resource that may animate (a frame animation), started and stopped as one: a still
 * drawable draws as it is and start/stop do nothing.
 */
public final class WrappedDrawableState extends Drawable implements Animatable, Drawable.Callback {
    private final Drawable inner;

    public WrappedDrawableState(Resources resources, int resId) {
        // mutate gives this copy its own state, so alpha or filter changes do not reach other
        // drawables loaded from the same resource.
        inner = resources.getDrawable(resId, null).mutate();
        // Without this callback an animated inner drawable could not ask for redraws or schedule
        // its next frame.
        inner.setCallback(this);
    }

    @Override
    public void start() {
        if (inner instanceof Animatable) {
            ((Animatable) inner).start();
        }
    }

    @Override
    public void stop() {
        if (inner instanceof Animatable) {
            ((Animatable) inner).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return inner instanceof Animatable && ((Animatable) inner).isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        inner.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The inner drawable draws only within the bounds it is given, so each resize must be
        // passed on.
        inner.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return inner.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return inner.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        inner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each of the three callback methods forwards the inner drawable's request as this drawable's
     * own, so the host view redraws and runs the frame timers.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
