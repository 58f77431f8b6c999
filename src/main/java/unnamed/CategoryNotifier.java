/*
 * Holds a static listener list and turns category changes into listener callbacks posted to the UI
 * thread through CallbackUtils. Each notify method drops null input or entries whose id
 * CategoryToolsV2 marks invalid, then posts a Runnable that walks the listeners. Because the
 * callbacks run later, a list passed in is read at run time, and each listener receives its own
 * copy of it.
 */
package unnamed;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CategoryNotifier
{
    /**
     * CopyOnWriteArrayList lets listeners be added or removed from any thread while a posted
     * Runnable iterates its own snapshot.
     */
    private static final List<CategoryListener> listeners = new CopyOnWriteArrayList();

    private CategoryNotifier()
    {
    }

    /**
     * Null listeners are ignored; a listener added twice is called twice.
     */
    public static void addListener(CategoryListener listener)
    {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(CategoryListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The id check here means the in-place filter of notifyUpdatedList never removes from this
     * fixed-size Arrays.asList list.
     */
    public static void notifyUpdated(final CategoryObject category) {
        if ((category == null) || (CategoryToolsV2.isInvalidCategoryId(category.id))) {
            return;
        }
        notifyUpdatedList(Arrays.asList(new CategoryObject[] { category }));
    }

    /**
     * Invalid entries are removed from the caller's list itself, so the list must be modifiable
     * whenever it may hold a null entry or an invalid id.
     */
    public static void notifyUpdatedList(final List<CategoryObject> categories) {
        if (categories == null) {
            return;
        }

        ListIterator iterator = categories.listIterator();

        while (iterator.hasNext()) {
            CategoryObject category = (CategoryObject)iterator.next();
            if ((category != null) && (!CategoryToolsV2.isInvalidCategoryId(category.id))) {
                continue;
            }
            iterator.remove();
        }

        CallbackUtils.runOnUiThread(new Runnable()
        {
            public void run() {
                for (Iterator iterator = CategoryNotifier.listeners.iterator(); iterator.hasNext(); ) { CategoryListener l = (CategoryListener)iterator.next();
                    l.onListUpdated(new ArrayList(categories));
                }
            }
        });
    }

    public static void notifyDeleted(final CategoryObject category) {
        if ((category == null) || (CategoryToolsV2.isInvalidCategoryId(category.id))) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable()
        {
            public void run() {
                for (Iterator iterator = CategoryNotifier.listeners.iterator(); iterator.hasNext(); ) { CategoryListener l = (CategoryListener)iterator.next();
                    l.onUpdated(category);
                }
            }
        });
    }

    public static void notifyInserted(final CategoryObject category) {
        if ((category == null) || (CategoryToolsV2.isInvalidCategoryId(category.id))) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable()
        {
            public void run() {
                for (Iterator iterator = CategoryNotifier.listeners.iterator(); iterator.hasNext(); ) { CategoryListener l = (CategoryListener)iterator.next();
                    l.onInserted(category);
                }
            }
        });
    }

    /**
     * Filters in place like notifyUpdatedList. CategoryCache passes a fresh sorted copy, so its
     * map is not affected.
     */
    public static void notifyDeletedList(final List<CategoryObject> categoryList) {
        if (categoryList == null) {
            return;
        }
        ListIterator iterator = categoryList.listIterator();

        while (iterator.hasNext()) {
            CategoryObject category = (CategoryObject)iterator.next();
            if ((category != null) && (!CategoryToolsV2.isInvalidCategoryId(category.id))) {
                continue;
            }
            iterator.remove();
        }

        CallbackUtils.runOnUiThread(new Runnable()
        {
            public void run() {
                for (Iterator iterator = CategoryNotifier.listeners.iterator(); iterator.hasNext(); ) { CategoryListener l = (CategoryListener)iterator.next();
                    l.onListDeleted(new ArrayList(categoryList));
                }
            }
        });
    }

    /**
     * Listeners get onReloaded with no arguments; the list only gates the call, and a null list
     * posts nothing.
     */
    public static void notifyReloaded(final List<CategoryObject> categories) {
        if (categories == null) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable()
        {
            public void run() {
                for (Iterator iterator = CategoryNotifier.listeners.iterator(); iterator.hasNext(); ) { CategoryListener l = (CategoryListener)iterator.next();
                    List changeCategories = new ArrayList(categories);
                    l.onReloaded();
                }
            }
        });
    }
}
