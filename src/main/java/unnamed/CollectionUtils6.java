package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * List helpers that take Kotlin functions.
 */
public final class CollectionUtils6 {

    private CollectionUtils6() {
    }

    /** Removes the items matching predicate; true when any was removed. */
    public static <T> boolean removeAll(List<T> list, Function1<? super T, Boolean> predicate) {
        if (list == null) {
            return false;
        }
        boolean removed = false;
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (Boolean.TRUE.equals(predicate.invoke(it.next()))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static <T, R> List<R> map(Collection<T> items, Function1<? super T, ? extends R> transform) {
        List<R> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                result.add(transform.invoke(item));
            }
        }
        return result;
    }

    /** The item at index, or null outside the list. */
    public static <T> T getOrNull(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> List<T> toList(Collection<T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    public static <T> List<T> listOf(T item) {
        return Collections.singletonList(item);
    }
}
