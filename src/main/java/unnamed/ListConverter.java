package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Reads a list of numbers out of a loosely typed value. */
public final class ListConverter {

    private ListConverter() {
    }

    /** The numbers of value as longs; null when value is not a list. */
    public static List<Long> toList(Object value) {
        if (!(value instanceof List)) {
            return null;
        }
        List<Long> out = new ArrayList<>();
        for (Object item : (List<?>) value) {
            if (item instanceof Number) {
                out.add(((Number) item).longValue());
            }
        }
        return out;
    }
}
