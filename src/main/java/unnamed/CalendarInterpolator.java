package unnamed;

import android.animation.TimeInterpolator;

/** The schedule page's indicator animation: slow at both ends of each pass. */
public final class CalendarInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
