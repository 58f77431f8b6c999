// Stand-in for the object-buffer serializer library (obuf): one field of a scheme: its index (also called id),
// name, the name's bytes and its declared type.
package unnamed;

import java.lang.reflect.Type;

public final class FieldDescriptor {
    public int index;
    public int id;
    public String name;
    public byte[] nameBytes;
    public Type type;
}
