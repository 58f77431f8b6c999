/*
 * Copies the registry's ChatMenuPlugin list and sorts the copy, leaving the registry's own list
 * unchanged.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The registered menu plugins, by their configured place (those without one after, in registry order). */
public final class MenuPluginLoader {

    private MenuPluginLoader() {
    }

    public static List<ChatMenuPlugin> loadPlugins(Conversation conversation) {
        List<ChatMenuPlugin> plugins = new ArrayList<>(PluginManager.getInstance().getPlugins(ChatMenuPlugin.class));
        // Collections.sort is stable, so plugins with equal indices, or with none, keep their
        // registry order; indices 2, none, 1 come out as 1, 2, none.
        Collections.sort(plugins, new Comparator<ChatMenuPlugin>() {
            @Override
            public int compare(ChatMenuPlugin a, ChatMenuPlugin b) {
                Integer x = a.getSortIndex();
                Integer y = b.getSortIndex();
                if (x == null || y == null) {
                    // A missing index sorts after any present one: null against 3 gives 1, putting
                    // a after b.
                    return x == null ? (y == null ? 0 : 1) : -1;
                }
                return Integer.compare(x, y);
            }
        });
        return plugins;
    }
}
