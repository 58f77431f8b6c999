package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONArray;

/** The elements of a JSON array that are of one type (others read as null); a null array is empty. */
public final class JsonArrayIterable<T> implements Iterable<T> {
    private final JSONArray array;
    private final Class<T> type;

    public JsonArrayIterable(JSONArray array, Class<T> type) {
        this.array = array;
        this.type = type;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int index;

            @Override
            public boolean hasNext() {
                return array != null && index < array.length();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object item = array.opt(index++);
                return type.isInstance(item) ? type.cast(item) : null;
            }
        };
    }
}
