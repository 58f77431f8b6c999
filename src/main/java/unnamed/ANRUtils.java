/*
 * Static helpers for the ANR reports: null-tolerant emptiness checks, JSON output through
 * JsonUtils, and stack capture turned into text that can be compared. getStackTrace wraps a live
 * thread's frames, stackToString renders them as one string each, and hashStack hashes that text,
 * so stacks whose frames print the same get the same hash.
 */
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Helpers of the ANR reports.
 */
public final class ANRUtils {

    private ANRUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String serialize(Object value) {
        return JsonUtils.toJson(value);
    }

    /** The hash of a stack's frames, the same for the same frames. */
    public static int hashStack(AnnotatedStackTraceElement[] stack) {
        // Arrays.hashCode over the rendered strings; a null stack becomes an empty array here and
        // so hashes to 1.
        return Arrays.hashCode(stackToString(stack));
    }

    /** One line a frame. */
    public static String[] stackToString(AnnotatedStackTraceElement[] stack) {
        if (stack == null) {
            return new String[0];
        }
        String[] lines = new String[stack.length];
        for (int i = 0; i < stack.length; i++) {
            // String.valueOf writes a null element as the text "null" instead of throwing.
            lines[i] = String.valueOf(stack[i]);
        }
        return lines;
    }

    public static AnnotatedStackTraceElement[] getStackTrace(Thread thread) {
        StackTraceElement[] frames = thread.getStackTrace();
        AnnotatedStackTraceElement[] stack = new AnnotatedStackTraceElement[frames.length];
        for (int i = 0; i < frames.length; i++) {
            stack[i] = new AnnotatedStackTraceElement(frames[i], null);
        }
        return stack;
    }
}
