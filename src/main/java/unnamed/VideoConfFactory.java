package unnamed;

import android.content.Context;

import com.alivc.live.conf.AlivcVideoConfEngine;

/**
 * Builds the previous video-conference engine for a context.
 */
public final class VideoConfFactory {
    private VideoConfFactory() {
    }

    public static AlivcVideoConfEngine create(Context context) {
        return context == null ? null : new AlivcVideoConfEngine(context.getApplicationContext());
    }
}
