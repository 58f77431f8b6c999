// Stand-in for the object-buffer serializer library (obuf): the scheme read from a class's own fields (all but
// static and transient ones, by name), for a class that no written scheme covers; each field is
// a plain value (see ValueCodec).
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FieldScheme extends BaseScheme {
    private final Class<?> type;
    private final Field[] fields;

    public FieldScheme(Class<?> type) {
        this.type = type;
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        fields = list.toArray(new Field[0]);
        Arrays.sort(fields, Comparator.comparing(Field::getName));
    }

    @Override
    public FieldDescriptor[] getFieldDescriptors() {
        FieldDescriptor[] result = new FieldDescriptor[fields.length];
        for (int i = 0; i < fields.length; i++) {
            result[i] = new FieldDescriptor();
            result[i].index = i;
            result[i].id = i;
            result[i].name = fields[i].getName();
            result[i].nameBytes = result[i].name.getBytes();
            result[i].type = fields[i].getGenericType();
        }
        return result;
    }

    @Override
    public Object create() {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }

    @Override
    public Object getField(Object object, int index) {
        try {
            return fields[index].get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setField(Object object, int index, Object value) {
        try {
            if (value != null || !fields[index].getType().isPrimitive()) {
                fields[index].set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void encodeFields(TypeEncoder encoder) {
        TypeEncoder[] encoders = new TypeEncoder[fields.length];
        Arrays.fill(encoders, ValueCodec.INSTANCE);
        ((ArrayEncoder) encoder).encode(encoders, this);
    }

    @Override
    public void decodeFields(TypeDecoder decoder, boolean copyString) {
        TypeDecoder[] decoders = new TypeDecoder[fields.length];
        Arrays.fill(decoders, ValueCodec.INSTANCE);
        ((ArrayDecoder) decoder).decode(decoders, this);
    }
}
