/*
 * Applies a list of filters in order, feeding each filter the list the previous one returned. A
 * shared FilterRunner does the work, and no list is ever returned as null.
 */
package unnamed;

import com.alibaba.android.dingtalkim.filter.IFilter;

import java.util.ArrayList;
import java.util.List;

/** Runs filters one after another, each on the result of the one before. */
public final class FilterChain {

    public static final FilterRunner RUNNER = new FilterRunner();

    private FilterChain() {
    }

    public static final class FilterRunner {
        FilterRunner() {
        }

        public <T, C> List<T> run(List<T> items, C context, List<IFilter<T, C>> filters) {
            // A null input list is treated as empty, and a null filter list returns the items
            // unchanged.
            List<T> current = items == null ? new ArrayList<T>() : items;
            if (filters != null) {
                for (IFilter<T, C> f : filters) {
                    List<T> next = f.filter(current, context);
                    // A filter that returns null empties the list for the filters after it, rather
                    // than stopping the chain.
                    current = next == null ? new ArrayList<T>() : next;
                }
            }
            return current;
        }
    }
}
