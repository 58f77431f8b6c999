package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The filters that put conversations into the built-in categories (unread, @ me, groups...). */
public final class CategoryFilterRegistry {

    private static final List<CategoryFilter> FILTERS = new CopyOnWriteArrayList<>();

    private CategoryFilterRegistry() {
    }

    public static void register(CategoryFilter filter) {
        if (filter != null && !FILTERS.contains(filter)) {
            FILTERS.add(filter);
        }
    }

    /** Whether a registered filter of the category takes the conversation. */
    public static boolean matches(long categoryId, Conversation conversation) {
        for (CategoryFilter filter : FILTERS) {
            for (long id : filter.getCategoryIds()) {
                if (id == categoryId && filter.matches(categoryId, conversation)) {
                    return true;
                }
            }
        }
        return false;
    }
}
