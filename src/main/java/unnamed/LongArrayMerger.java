/*
 * Package-private singleton BiConsumer whose accept casts both arguments to long[] and hands them
 * to LongArrayMergeUtils.merge.
 */
package unnamed;

import java8.util.function.BiConsumer;

final class LongArrayMerger implements BiConsumer {

    private static final LongArrayMerger INSTANCE = new LongArrayMerger();

    private LongArrayMerger() {
    }

    public static BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object lhs, Object rhs) {
        LongArrayMergeUtils.merge((long[]) lhs, (long[]) rhs);
    }
}
