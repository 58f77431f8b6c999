package unnamed;

/** Ids and numbers as the server sends them (boxed or as text) to plain values; absent gives 0. */
public final class IdConverter {

    private IdConverter() {
    }

    public static long convert(Long id) {
        return id == null ? 0L : id;
    }

    public static long toLong(Object value) {
        return NumberParser.parseLong(value, 0L);
    }

    public static int parseInt(String value) {
        return NumberParser.parseInt(value, 0);
    }
}
