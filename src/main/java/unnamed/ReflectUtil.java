package unnamed;

import java.lang.reflect.Field;

/** Reads a named field of an object (or a static field) by reflection, private ones too. */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static int getIntField(Object obj, Class<?> cls, String name) throws IllegalAccessException, NoSuchFieldException {
        return field(cls, name).getInt(obj);
    }

    public static String getStringField(Object obj, Class<?> cls, String name) throws IllegalAccessException, NoSuchFieldException {
        return (String) field(cls, name).get(obj);
    }
}
