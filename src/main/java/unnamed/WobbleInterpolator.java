/*
 * Maps animation progress to a single pulse that rises from 0 to 1 over the first third and falls
 * back to 0 by the end.
 */
package unnamed;

import android.animation.TimeInterpolator;

/**
 * 振动动画插值器
 */
public final class WobbleInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float v) {
        // 重新映射为 [0-6]
        float r = 6f * v;

        // [0, 2) 正弦上升到 1，[2, 6) 正弦平方回落到 0
        if (r >= 0 && r < 2.0000002f) {
            // For example, r=0 gives 0, r=1 gives 0.5 and r=2 gives 1. In the falling branch, r=4
            // gives 0.25. Any r of 6 or more, including v=1, returns 0.
            return (float) (0.5f * (Math.sin((r + 0 - 1) * 1.5708f) + 1));
        } else if (r >= 2.0000002f && r < 6f) {
            return (float) (Math.pow(0.5f * (1 + Math.sin((r - 6 - 2) * 0.78540003f)), 2));
        }

        return 0;
    }
}
