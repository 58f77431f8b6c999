package unnamed;

import android.util.Pair;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * DING entrance. Its badge count follows the first value of the unread pair.
 */
@RegisterPlugin("im_session_dingKitBar_ding")
public class DingEntrancePlugin extends BaseEntrancePlugin {

    private EntranceItem entranceItem = new EntranceItem();
    private int unreadCount;

    /**
     * A null pair is ignored and the previous count stays. value.second is never read.
     */
    private final DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> unreadListener = new DataCallbacks.DataChangeCallback<Pair<Integer, Integer>>() {
        @Override
        public final void onDataChanged(Pair<Integer, Integer> value) {
            if (value != null) {
                int unread = NumberParser.getIntOrDefault(value.first, 0);
                unreadCount = unread;
                ImLogger.logObjects("DingKitBarDingPlugin", new Object[]{"DING unreadCount change unread =", unread});
                host.refresh();
            }
        }
    };

    @Override
    public final void init() {
        entranceItem.icon = new Iconfont(Resources2.StringIds.icon_lightning);
        entranceItem.title = ResourceUtils.getString(Resources2.StringIds.ding_chat_menu);
        DingInterface.getInstance().addUnreadCountListener(unreadListener);
    }

    @Override
    public boolean isVisible() {
        return FeatureSwitch2.isEnabled("ding");
    }

    @Override
    public EntranceItem getEntranceItem() {
        // The count is copied on every call, so a zero from the listener clears the badge. The
        // icon is the same one set in init.
        if (unreadCount > 0) {
            this.entranceItem.icon = new Iconfont(Resources2.StringIds.icon_lightning);
        }
        entranceItem.count = unreadCount;
        return entranceItem;
    }

    @Override
    public void destroy() {
        DingInterface.getInstance().removeUnreadCountListener(unreadListener);
    }

    @Override
    public void onClick(View v) {
        ImLogger.logInfo("DingKitBarDingPlugin", "DING tab onclick");
        DingInterface.getInstance().openDingList(getContext());
        StatTracker.track("im_500_style_ding_entry_click");
    }
}
