package unnamed;

import com.alibaba.android.mozisdk.utils.Filter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers: those of {@link CollectionUtils}, and a filter that answers the first
 * element accepted.
 */
public final class CollectionUtils4 {
    private CollectionUtils4() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return CollectionUtils.isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return CollectionUtils.isEmpty(m);
    }

    public static int sizeOf(Collection<?> c) {
        return CollectionUtils.sizeOf(c);
    }

    public static <T> T get(List<T> list, int index) {
        return CollectionUtils.get(list, index);
    }

    public static String join(Collection<?> c) {
        return CollectionUtils.join(c);
    }

    /** The first element the filter accepts, or null. */
    public static <T> T filter(List<T> list, Filter<T> filter) {
        if (list == null || filter == null) {
            return null;
        }
        for (T t : list) {
            if (filter.filter(t)) {
                return t;
            }
        }
        return null;
    }

    /** The items joined with "," (null: ""), as toList reads them back. */
    public static String joinToString(Collection<?> c) {
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : c) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /** The non-empty items of a ","-joined text; only String items are read. */
    public static <T> List<T> toList(String text, Class<T> type) {
        List<T> list = new java.util.ArrayList<>();
        if (text != null && type == String.class) {
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    list.add(type.cast(item.trim()));
                }
            }
        }
        return list;
    }
}
