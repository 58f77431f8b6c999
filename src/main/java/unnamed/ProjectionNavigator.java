package unnamed;

import android.content.Context;

import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

/** Brings back the page of a meeting that projects to a room screen: the meeting page shows its projection page. */
public final class ProjectionNavigator {

    private ProjectionNavigator() {
    }

    public static void resume(Context context) {
        TeleVideoConfActivity.start(context, (TeleConfIntentAction) null);
    }
}
