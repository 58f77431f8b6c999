package unnamed;

import android.app.Application;
import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** List building helpers, on top of {@link CollectionUtils}. */
public final class ListUtils extends CollectionUtils {

    private ListUtils() {
    }

    /** A new modifiable list of the items. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return asList(items);
    }

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return asList(items);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return asList(items);
    }

    public interface Mapper<F, T> {
        T map(F from);
    }

    /** Each item mapped; null results are left out. */
    public static <F, T> List<T> map(Collection<F> items, Mapper<? super F, ? extends T> mapper) {
        List<T> out = new ArrayList<>();
        if (items == null || mapper == null) {
            return out;
        }
        for (F item : items) {
            T mapped = mapper.map(item);
            if (mapped != null) {
                out.add(mapped);
            }
        }
        return out;
    }

    /** When this process started (wall clock, ms). */
    public static long getStartupTime(Application app) {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return System.currentTimeMillis() - sinceStart;
    }

    /** How long ago this process started (ms). */
    public static long getStartCost(Application app) {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    /** The launch preloads (config, dates) run. */
    public static boolean isEnabled() {
        return true;
    }

    /** The OA to-do managers start at launch. */
    public static boolean shouldInitOaTodo() {
        return true;
    }
}
