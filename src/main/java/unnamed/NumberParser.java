/*
 * Static conversions from loosely typed values to primitives. They rest on five core methods:
 * asInt, asLong, asFloat, asDouble and asBoolean. Each checks for null, then for a Number, then
 * (for int, long and boolean) for a Boolean, and only then parses the trimmed toString text. Every
 * other method is an alias that passes to one of them, with the caller's default or with zero or
 * false. The parse, orDefault and unbox families choose the target type from the static type of
 * def. setCurrentOrg also stores its result with SelectOrgManager.
 */
package unnamed;

/**
 * Null-safe reading of numbers and flags from strings and boxed values: every method takes a value
 * (String, Number, Boolean or null) and the default to give when the value is missing or unreadable.
 */
public class NumberParser {

    protected NumberParser() {
    }

    // ---------------------------------------------------------------- core conversions

    public static int asInt(Object v, int def) {
        if (v == null) {
            return def;
        }
        if (v instanceof Number) {
            // A Number is narrowed by Java's rules, not parsed: 3.9 gives 3, and the long
            // 4294967297 wraps to 1.
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        String s = v.toString().trim();
        try {
            // Whole numbers are parsed exactly first; the double fallback then takes decimals and
            // exponents, so " 3.7 " gives 3 and "1e3" gives 1000.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // The cast saturates: "99999999999" fails parseInt, parses as a double and comes
                // back as 2147483647, while "NaN" parses and casts to 0.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long asLong(Object v, long def) {
        if (v == null) {
            return def;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        String s = v.toString().trim();
        try {
            // Long.parseLong keeps all 64 bits exact. Only text it rejects, such as "12.9" (which
            // gives 12), goes through a double, and there "9007199254740993.0" comes back as
            // 9007199254740992.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static float asFloat(Object v, float def) {
        if (v == null) {
            return def;
        }
        // There is no Boolean case here: the text "true" does not parse as a float, so a Boolean
        // gives def.
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        try {
            // Float.parseFloat also accepts "NaN", "Infinity" and a trailing f or d, so "1.5f"
            // gives 1.5.
            return Float.parseFloat(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double asDouble(Object v, double def) {
        if (v == null) {
            return def;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        // As in asFloat, a Boolean reaches this parse and falls back to def.
        try {
            return Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Booleans as they are; "true"/"false" in any case; numbers: non-zero is true. */
    public static boolean asBoolean(Object v, boolean def) {
        if (v == null) {
            return def;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            // The value is compared as a double, so 0.5 is true, and NaN is also true because it
            // is not equal to 0.
            return ((Number) v).doubleValue() != 0d;
        }
        String s = v.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        try {
            // Other text counts only when it is numeric: "0.0" gives false, "2" gives true, and
            // "yes" gives def.
            return Double.parseDouble(s) != 0d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- int
    public static int parseInt(Object value, int def) {
        return asInt(value, def);
    }

    /**
     * The one-argument forms default to 0, so a missing or unreadable value cannot be told apart
     * from a real 0.
     */
    public static int parseInt(Object value) {
        return asInt(value, 0);
    }
    public static int toInt(Object value, int def) {
        return asInt(value, def);
    }

    public static int toInt(Object value) {
        return asInt(value, 0);
    }
    public static int intValue(Object value, int def) {
        return asInt(value, def);
    }

    public static int intValue(Object value) {
        return asInt(value, 0);
    }
    public static int getIntOrDefault(Object value, int def) {
        return asInt(value, def);
    }

    public static int getIntOrDefault(Object value) {
        return asInt(value, 0);
    }
    /**
     * Like every int alias here, this passes straight to asInt and adds no checks of its own.
     */
    public static int safeInt(Object value, int def) {
        return asInt(value, def);
    }

    public static int safeInt(Object value) {
        return asInt(value, 0);
    }
    public static int getInt(Object value, int def) {
        return asInt(value, def);
    }

    public static int getInt(Object value) {
        return asInt(value, 0);
    }
    public static int parseIntOrDefault(Object value, int def) {
        return asInt(value, def);
    }

    public static int parseIntOrDefault(Object value) {
        return asInt(value, 0);
    }

    // ---------------------------------------------------------------- long
    public static long parseLong(Object value, long def) {
        return asLong(value, def);
    }

    /**
     * A null value or text such as "abc" gives 0L.
     */
    public static long parseLong(Object value) {
        return asLong(value, 0L);
    }
    public static long toLong(Object value, long def) {
        return asLong(value, def);
    }

    public static long toLong(Object value) {
        return asLong(value, 0L);
    }
    public static long safeLong(Object value, long def) {
        return asLong(value, def);
    }

    public static long safeLong(Object value) {
        return asLong(value, 0L);
    }
    public static long getLong(Object value, long def) {
        return asLong(value, def);
    }

    public static long getLong(Object value) {
        return asLong(value, 0L);
    }
    public static long parseLongOrDefault(Object value, long def) {
        return asLong(value, def);
    }

    public static long parseLongOrDefault(Object value) {
        return asLong(value, 0L);
    }
    /**
     * Despite the name, this also parses strings: unboxLong("7") gives 7.
     */
    public static long unboxLong(Object value, long def) {
        return asLong(value, def);
    }

    public static long unboxLong(Object value) {
        return asLong(value, 0L);
    }
    public static long longValue(Object value, long def) {
        return asLong(value, def);
    }

    public static long longValue(Object value) {
        return asLong(value, 0L);
    }

    // ---------------------------------------------------------------- boolean
    public static boolean toBoolean(Object value, boolean def) {
        return asBoolean(value, def);
    }

    /**
     * The one-argument boolean forms default to false, so "maybe" and null both give false.
     */
    public static boolean toBoolean(Object value) {
        return asBoolean(value, false);
    }
    public static boolean parseBoolean(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean parseBoolean(Object value) {
        return asBoolean(value, false);
    }
    public static boolean getBooleanOrDefault(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean getBooleanOrDefault(Object value) {
        return asBoolean(value, false);
    }
    public static boolean booleanValue(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean booleanValue(Object value) {
        return asBoolean(value, false);
    }
    public static boolean safeBoolean(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean safeBoolean(Object value) {
        return asBoolean(value, false);
    }
    public static boolean getBoolean(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean getBoolean(Object value) {
        return asBoolean(value, false);
    }
    /**
     * parseFlag("1") gives true, because numeric text is read by value.
     */
    public static boolean parseFlag(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean parseFlag(Object value) {
        return asBoolean(value, false);
    }
    public static boolean isTrue(Object value, boolean def) {
        return asBoolean(value, def);
    }

    public static boolean isTrue(Object value) {
        return asBoolean(value, false);
    }

    // ---------------------------------------------------------------- float
    public static float parseFloat(Object value, float def) {
        return asFloat(value, def);
    }

    /**
     * The float forms default to 0f, and "abc" gives 0f.
     */
    public static float parseFloat(Object value) {
        return asFloat(value, 0f);
    }
    public static float toFloat(Object value, float def) {
        return asFloat(value, def);
    }

    public static float toFloat(Object value) {
        return asFloat(value, 0f);
    }

    // ---------------------------------------------------------------- double
    public static double parseDouble(Object value, double def) {
        return asDouble(value, def);
    }

    /**
     * parseDouble(" 2.5 ") gives 2.5; the surrounding spaces are trimmed first.
     */
    public static double parseDouble(Object value) {
        return asDouble(value, 0d);
    }
    public static double toDouble(Object value, double def) {
        return asDouble(value, def);
    }

    public static double toDouble(Object value) {
        return asDouble(value, 0d);
    }

    // ---------------------------------------------------------------- by default type
    public static int parse(Object value, int def) {
        // Overload resolution picks the conversion from the static type of def: parse("2.5", 0)
        // gives 2, parse("2.5", 0L) gives 2L, and parse("2.5", 0d) gives 2.5.
        return asInt(value, def);
    }
    public static long parse(Object value, long def) {
        return asLong(value, def);
    }
    public static boolean parse(Object value, boolean def) {
        return asBoolean(value, def);
    }
    public static float parse(Object value, float def) {
        return asFloat(value, def);
    }
    public static double parse(Object value, double def) {
        return asDouble(value, def);
    }
    /**
     * The conversion is chosen from the type of def, as with parse; orDefault(null, 7) returns 7.
     */
    public static int orDefault(Object value, int def) {
        return asInt(value, def);
    }
    public static long orDefault(Object value, long def) {
        return asLong(value, def);
    }
    public static boolean orDefault(Object value, boolean def) {
        return asBoolean(value, def);
    }
    public static float orDefault(Object value, float def) {
        return asFloat(value, def);
    }
    public static double orDefault(Object value, double def) {
        return asDouble(value, def);
    }
    /**
     * The conversion is again chosen from the type of def; unbox("4.8", 0) gives 4.
     */
    public static int unbox(Object value, int def) {
        return asInt(value, def);
    }
    public static long unbox(Object value, long def) {
        return asLong(value, def);
    }
    public static boolean unbox(Object value, boolean def) {
        return asBoolean(value, def);
    }
    public static float unbox(Object value, float def) {
        return asFloat(value, def);
    }
    public static double unbox(Object value, double def) {
        return asDouble(value, def);
    }

    /**
     * The one-argument unbox forms take a typed box, and null gives false, 0 or 0L.
     */
    public static boolean unbox(Boolean value) {
        return asBoolean(value, false);
    }

    public static int unbox(Integer value) {
        return asInt(value, 0);
    }

    public static long unbox(Long value) {
        return asLong(value, 0L);
    }

    /** Selects the chosen org as the current one; its id, unboxed (def when none was chosen). */
    public static long setCurrentOrg(Long orgId, long def) {
        // The id is stored even when it is def, so a null orgId with def 0 selects 0.
        long id = asLong(orgId, def);
        SelectOrgManager.setSelectedOrgId(id);
        return id;
    }
}
