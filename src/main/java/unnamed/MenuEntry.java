package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;

/**
 * An entry of a configured menu (the chat title bar, the "+" panel): whether it shows, its icon
 * and title, and what a tap does. A tap reaches onPrepare, which runs onClick unless overridden.
 */
public abstract class MenuEntry extends BasePlugin {

    public boolean isVisible() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    /** The icon and title shown; null for none. */
    public abstract MenuObject getMenuObject();

    /** The data of the page the menu is on. */
    public void bindData(Object data) {
    }

    public void onClick(Activity activity) {
    }

    public void onPrepare(Activity activity) {
        onClick(activity);
    }

    /** The entry's place in its menu, from config; null for none. */
    public Integer getSortIndex() {
        return null;
    }
}
