package unnamed;

/** The JSON reading of {@link JsonUtils} under another name. */
public final class JsonUtils2 {

    private JsonUtils2() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils.fromJson(json, type);
    }

    public static String toJsonString(Object value) {
        return JsonUtils.toJsonString(value);
    }

    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }
}
