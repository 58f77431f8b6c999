package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.biz.lemon.LaunchConfigObserver;

/** What the home data is kept under: the install's update time and the current org. */
final class HomeDataKeys {

    private HomeDataKeys() {
    }

    /** The time this install was last updated, or -1 when unknown. */
    static long getUpdateTime(Context context) {
        return LaunchConfigObserver.a(context);
    }

    static long getCurrentOrgId() {
        return ContactInterface.getInstance().getCurrentOrgId();
    }
}
