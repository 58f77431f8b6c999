package unnamed;

import java.util.List;

/** Whether two lists hold the same items in the same order (by identity). */
public final class ListCompareUtils {

    private ListCompareUtils() {
    }

    public static <T> boolean isSameList(List<T> a, List<T> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }
}
