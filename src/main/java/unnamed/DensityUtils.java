package unnamed;

import android.content.Context;

/** dp to pixels on the context's screen. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return ActivityUtils.dp2px(context, dp);
    }
}
