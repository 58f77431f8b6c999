package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dingtalk.startup.lifecycle.LaunchStatusListener;

/**
 * Safe mode: the app starts in safe mode after MAX_UNFINISHED launches in a row did not reach the
 * end of the launch (each died during start). check() counts this launch as unfinished until the
 * launch finishes, which sets the count back to 0.
 */
public final class SafeModeChecker {

    static final int MAX_UNFINISHED = 3;
    private static final String PREFS = "safe_mode";
    private static final String KEY_UNFINISHED = "unfinished_launches";

    private SafeModeChecker() {
    }

    /** True when the launches before this one failed MAX_UNFINISHED times in a row. */
    public static boolean check(Context context) {
        if (context == null) {
            return false;
        }
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int unfinished = prefs.getInt(KEY_UNFINISHED, 0);
        prefs.edit().putInt(KEY_UNFINISHED, unfinished + 1).commit();
        LaunchStatusManager.getInstance().addListener(new LaunchStatusListener() {
            @Override
            public void onLaunchBegin() {
            }

            @Override
            public void onLaunchFinish() {
                prefs.edit().putInt(KEY_UNFINISHED, 0).apply();
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onHomeShow() {
            }
        });
        return unfinished >= MAX_UNFINISHED;
    }
}
