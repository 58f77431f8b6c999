/*
 * Copies the incoming menu items and lets the menu generator add its debug entry to the copy,
 * leaving the caller's list unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkim.filter.IFilter;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;

import java.util.ArrayList;
import java.util.List;

/** In debug builds the debug item leads every menu. */
public final class DebugMenuFilter implements IFilter<ChatMenuItem, FilterContext> {

    @Override
    public List<ChatMenuItem> filter(List<ChatMenuItem> items, FilterContext context) {
        List<ChatMenuItem> out = new ArrayList<>(items);
        ChatMenusGenerator.addDebugMenu(out);
        return out;
    }
}
