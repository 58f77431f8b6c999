/*
 * Wraps a drawable loaded from a resource and, while its animator runs, moves the wrapped
 * drawable's alpha between 255 and 60, invalidating itself so the host redraws. Bounds, size,
 * drawing and the color filter are all forwarded to the wrapped drawable. start resumes a paused
 * pulse or begins a new one. stop cancels it and restores full opacity.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * A drawable resource that pulses (fades out and in) while started, e.g. the recording mark.
 */
public class AnimatedDrawable extends Drawable implements Animatable {

    private final Drawable drawable;
    /**
     * Each run takes 800 ms from 255 down to 60, and REVERSE brings it back, so one full pulse
     * lasts 1600 ms.
     */
    private final ValueAnimator animator = ValueAnimator.ofInt(255, 60);

    public AnimatedDrawable(Resources resources, int resId) throws IOException {
        Drawable d;
        try {
            d = resources.getDrawable(resId, null);
        } catch (Resources.NotFoundException e) {
            // A missing resource is rethrown as an IOException, keeping the cause.
            throw new IOException("no drawable " + resId, e);
        }
        drawable = d;
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawable.setAlpha((Integer) animation.getAnimatedValue());
                // Without invalidateSelf the new alpha would not show until something else
                // redraws.
                invalidateSelf();
            }
        });
    }

    @Override
    public void start() {
        // A paused animator still counts as started, so without this branch start would leave it
        // paused. Resume continues from the paused alpha.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pause() {
        animator.pause();
    }

    @Override
    public void stop() {
        // cancel leaves alpha wherever it stopped, so it is set back to opaque.
        animator.cancel();
        drawable.setAlpha(255);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Forwarding matters because draw delegates to the wrapped drawable, which draws into its own
     * bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    /**
     * While the animation runs, the next update overwrites an alpha set here.
     */
    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the wrapped drawable is, since the alpha drops below
        // 255.
        return PixelFormat.TRANSLUCENT;
    }
}
