package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.dingtalk.telebase.models.TelQuickStartSource;

/** Starts a meeting at once, from an empty list's button or a call log. */
public final class QuickConfStarter {

    private static final QuickConfStarter INSTANCE = new QuickConfStarter();

    public static QuickConfStarter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the meeting screen's create page; the tag of the page that asked is handed on as the
     * start source. The create page has no member picker here, so the member limit and the entry
     * kind are not used yet.
     */
    public void startQuickConf(Activity activity, int maxMemberCount, TelQuickStartSource source, String sourceTag) {
        if (activity == null) {
            return;
        }
        CreateConfIntent intent = new CreateConfIntent();
        intent.startSource = sourceTag;
        intent.confPreset = new ConfPreset();
        intent.needPreCreate = true;
        TeleVideoConfActivity.startCreate(activity, intent);
    }
}
