package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

import java.io.File;

/**
 * The images of the cached splashes, one file a media id under the app's "splash" folder. A
 * splash counts as ready once its file is there.
 */
public final class SplashImageCache {
    private static final SplashImageCache INSTANCE = new SplashImageCache();
    private static final long POLL_MILLIS = 100;

    /** The image last asked for, which waitForImage waits for. */
    private static volatile File lastAsked;

    private SplashImageCache() {
    }

    public static SplashImageCache getInstance() {
        return INSTANCE;
    }

    /** The image file of the splash, or null while it is not there. */
    public static String getImagePath(SplashDataObject splash) {
        File file = imageFile(splash);
        if (file == null) {
            return null;
        }
        lastAsked = file;
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Waits up to timeoutMillis for the image last asked for to arrive. */
    public void waitForImage(long timeoutMillis) {
        File file = lastAsked;
        long deadline = SystemClock.uptimeMillis() + timeoutMillis;
        while (file != null && !file.isFile() && SystemClock.uptimeMillis() < deadline) {
            SystemClock.sleep(POLL_MILLIS);
        }
    }

    private static File imageFile(SplashDataObject splash) {
        Context context = AppContextHolder.getContext();
        if (splash == null || TextUtils.isEmpty(splash.mediaId) || context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "splash"), splash.mediaId.replace('/', '_'));
    }
}
