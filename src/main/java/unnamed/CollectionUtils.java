package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java8.util.function.ToLongFunction;

import kotlin.jvm.functions.Function1;

/** Null-safe collection helpers. */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /** 0 for a null collection. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    /** The element at index, or null when the list is null or too short. */
    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> ArrayList<T> newArrayList(int capacity) {
        return new ArrayList<>(Math.max(0, capacity));
    }

    public static <T> ArrayList<T> newList(int capacity) {
        return newArrayList(capacity);
    }

    /** Same elements in the same order; two null lists are equal. */
    public static boolean isEqual(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /** The elements' texts joined with ", ". */
    public static String join(Collection<?> c) {
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : c) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /** The elements the filter keeps, in order (an empty list for null). */
    public static <T> List<T> filter(List<T> list, com.alibaba.android.mozisdk.utils.Filter<T> filter) {
        List<T> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (T item : list) {
            if (filter == null || filter.filter(item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The ids of the search results, in order. */
    public static List<String> extractIds(List<? extends com.alibaba.android.search.model.BaseModel> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (com.alibaba.android.search.model.BaseModel m : models) {
                if (m != null) {
                    ids.add(m.getId());
                }
            }
        }
        return ids;
    }

    /** Sorts the list in place (stable); null lists and comparators leave it as it is. */
    public static <T> void sortBy(List<T> list, Comparator<? super T> comparator) {
        if (list == null || list.size() < 2 || comparator == null) {
            return;
        }
        Collections.sort(list, comparator);
    }

    /** Sorts the list in place by the key, highest first; equal keys keep their order. */
    public static <T> void sortBy(List<T> list, final ToLongFunction<? super T> key) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (a, b) -> Long.compare(key.applyAsLong(b), key.applyAsLong(a)));
    }

    /*
     * List helpers that take Kotlin functions.
     */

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
