// Stand-in for the JSON library's entry point (parse, write, convert). The real work is handed on to gson;
// fields named with @JSONField(name = ...) keep that name, and JSONObject/JSONArray read and write as the
// JSON objects and arrays they are.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    JSONField a = f.getAnnotation(JSONField.class);
                    return a != null && !a.name().isEmpty() ? a.name() : f.getName();
                }
            })
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    JSONField a = f.getAnnotation(JSONField.class);
                    return a != null && !a.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    JSONField a = f.getAnnotation(JSONField.class);
                    return a != null && !a.deserialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .registerTypeHierarchyAdapter(JSONObject.class, new TreeAdapter<JSONObject>(JSONObject.class))
            .registerTypeHierarchyAdapter(JSONArray.class, new TreeAdapter<JSONArray>(JSONArray.class))
            .disableHtmlEscaping()
            .create();

    /** Writes this object or array as JSON text. */
    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    // ---- parse ----

    /** Parses JSON text to a JSONObject, JSONArray, String, Number, Boolean or null. */
    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return fromTree(tree(text));
    }

    public static JSONObject parseObject(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONObject) {
            return (JSONObject) o;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        if (type == String.class) {
            Object value = parse(text);
            if (value instanceof JSON) {
                // an object or array asked for as text answers its JSON text
                return (T) ((JSON) value).toJSONString();
            }
        }
        try {
            return (T) GSON.fromJson(text, type);
        } catch (JsonParseException | IllegalStateException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return parseObject(text, type.getType());
    }

    public static JSONArray parseArray(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONArray) {
            return (JSONArray) o;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(item == null ? null : GSON.fromJson(toTree(item), clazz));
        }
        return list;
    }

    // ---- write ----

    public static String toJSONString(Object object) {
        return GSON.toJson(toTree(object));
    }

    public static byte[] toJSONBytes(Object object) {
        return toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }

    /** The object as JSONObject/JSONArray/primitive, as it would be written. */
    public static Object toJSON(Object object) {
        return fromTree(toTree(object));
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return json == null ? null : GSON.fromJson(toTree(json), clazz);
    }

    // ---- tree conversion ----

    static JsonElement tree(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    static Object fromTree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.put(en.getKey(), fromTree(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JSONArray a = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(fromTree(item));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        String n = p.getAsString();
        if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
            return new BigDecimal(n);
        }
        BigInteger bi = new BigInteger(n);
        if (bi.bitLength() < 32) {
            return bi.intValue();
        }
        if (bi.bitLength() < 64) {
            return bi.longValue();
        }
        return bi;
    }

    static JsonElement toTree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> en : ((Map<?, ?>) value).entrySet()) {
                o.add(String.valueOf(en.getKey()), toTree(en.getValue()));
            }
            return o;
        }
        if (value instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) value) {
                a.add(toTree(item));
            }
            return a;
        }
        // A byte[] falls through to gson below, which writes it as an array of numbers; fastjson
        // writes a byte array as a Base64 string.
        if (value.getClass().isArray() && !(value instanceof byte[])) {
            JsonArray a = new JsonArray();
            int len = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < len; i++) {
                a.add(toTree(java.lang.reflect.Array.get(value, i)));
            }
            return a;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return new JsonPrimitive(value.toString());
        }
        return GSON.toJsonTree(value);
    }

    /** Reads and writes JSONObject/JSONArray fields of beans through the tree conversion above. */
    private static final class TreeAdapter<T> extends TypeAdapter<T> {
        private final Class<T> mType;

        TreeAdapter(Class<T> type) {
            this.mType = type;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            GSON.toJson(toTree(value), out);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            Object o = fromTree(JsonParser.parseReader(in));
            return o == null ? null : mType.cast(o);
        }
    }
}
