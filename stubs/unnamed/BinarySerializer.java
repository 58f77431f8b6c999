// Stand-in for the object-buffer serializer library (obuf): writes a scheme itself as bytes: the count of its
// fields, then each field's index and name.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class BinarySerializer {
    private BinarySerializer() {
    }

    public static byte[] serialize(BaseScheme scheme) {
        FieldDescriptor[] fields = scheme.getFieldDescriptors();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(fields.length);
            for (FieldDescriptor field : fields) {
                out.writeInt(field.index);
                out.writeInt(field.nameBytes.length);
                out.write(field.nameBytes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
