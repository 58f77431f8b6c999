/*
 * Joins "[", content, "]" and CommonUtils' rendering of the extra args through StringUtils.join,
 * then hands the result and the raw content to Logger under a category tag. The home-pop path also
 * writes the same text to Android's error log.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.alibaba.doraemon.utils.CommonUtils;

public final class HomeLogger {

    public static void logGeneral(final String content, Object... args) {
        logTagged("general", content, args);
    }

    public static void logTagged(final String category, String content, Object... args) {
        String append = CommonUtils.getAppendString(args);
        Logger.log(category, content, StringUtils.join(new String[]{"[", content, "]", append}));
    }

    public static void logHomePop(final String content, Object... args) {
        String append = CommonUtils.getAppendString(args);
        String realContent = StringUtils.join(new String[]{"[", content, "]", append});
        Logger.log("home_pop", content, realContent);
        Log.e("home_pop", realContent, null);
    }

    public static void logLaunchHome(Activity activity, String content, Object... args) {
        // activity must be non-null, since its hash is read first. The hash goes inside the
        // bracket: content "start" with hash 42 gives the pieces "[", "start", "-42]".
        String append = "-" + activity.hashCode();
        String appendDetail = CommonUtils.getAppendString(args);
        Logger.log("launch_home", content, StringUtils.join(new String[]{"[", content, append + "]", appendDetail}));
    }
}
