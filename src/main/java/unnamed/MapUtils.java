/*
 * Converts maps between Long and String keys and offers helpers that tolerate null maps. The two
 * converters build a new HashMap and skip null or empty keys; on any exception they log it through
 * ImLogger and return null instead of a partial map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MapUtils
{
    public static <T> Map<String, Object> toStringKeys(Map<Long, T> input)
    {
        try
        {
            HashMap<String, Object> output = new HashMap<String, Object>();
            // A null input gives an empty map, not null.
            if (input != null)
            {
                for (Map.Entry<Long, T> entry : input.entrySet())
                {
                    Long key = entry.getKey();
                    if (key != null)
                    {
                        output.put(String.valueOf(key), entry.getValue());
                    }
                }
            }
            return output;
        }
        catch (Exception e)
        {
            ImLogger.logInfo("MapUtils", StringUtils.concat(new String[]{"convertKeyToString exp: ", e.getMessage()}));
        }
        return null;
    }

    public static <T> Map<Long, T> toLongKeys(Map<String, Object> input)
    {
        try
        {
            Map<Long, T> output = new HashMap<Long, T>();
            if (input != null)
            {
                for (Map.Entry<String, Object> entry : input.entrySet())
                {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key))
                    {
                        // Long.valueOf throws on a non-numeric key such as abc, which sends the
                        // whole call to the catch and returns null. The cast to T is unchecked, so
                        // a value of the wrong type surfaces only when it is read.
                        output.put(Long.valueOf(key), (T) value);
                    }
                }
            }
            return output;
        }
        catch (Exception e)
        {
            ImLogger.logInfo("MapUtils", StringUtils.concat(new String[]{"convertKeyToLong exp: ", e.getMessage()}));
        }
        return null;
    }

    /**
     * Returns the first non-null key in the map's iteration order, or null for a null or empty map
     * or when every key is null.
     */
    public static <T, K> T firstKey(Map<T, K> map)
    {
        T key = null;
        if (map != null && !map.isEmpty())
        {
            Iterator<Map.Entry<T, K>> iterator = map.entrySet().iterator();
            while (iterator.hasNext())
            {
                key = iterator.next().getKey();
                if (key != null)
                {
                    break;
                }
            }
        }
        return key;
    }

    /**
     * A map of alternating keys and values (key1, value1, key2, value2 ...), each value as its
     * string (null stays null); a trailing key without value is dropped.
     */
    public static java.util.Map<String, String> buildMap(Object... keysAndValues) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; keysAndValues != null && i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Keys go through String.valueOf, so a null key becomes the string null. A repeated
            // key keeps its first position in the LinkedHashMap but takes the later value, so
            // buildMap(a, 1, a, 2) gives {a=2}.
            map.put(String.valueOf(keysAndValues[i]), value == null ? null : String.valueOf(value));
        }
        return map;
    }

    /** The same map as buildMap. */
    public static java.util.Map<String, String> of(Object... keysAndValues) {
        return buildMap(keysAndValues);
    }

    /** Copies the source's entries into the target; a null map on either side copies nothing. */
    public static <K, V> void putAll(Map<K, V> target, Map<? extends K, ? extends V> source) {
        if (target != null && source != null) {
            target.putAll(source);
        }
    }

    /* Null-safe map helpers. */

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
