// Stand-in for the object-buffer serializer library (obuf): a generic field type (see ParameterizedTypeImpl).
package unnamed;

import java.lang.reflect.Type;

public final class GenericType extends ParameterizedTypeImpl {
    public GenericType(Class<?> raw, Type[] arguments) {
        super(raw, arguments);
    }
}
