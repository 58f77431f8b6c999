package unnamed;

import java.lang.reflect.Field;

/** Reads fields by name, private ones too; a field that is not there gives null. */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** The field declared by clazz or one of its superclasses. */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Object getValue(Field field, Object target) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
