// Stand-in for the object-buffer serializer library (obuf): writes and reads a nested object through its
// scheme: a null mark, then each field with the coder the scheme gives for it, in field order.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes a nested object as a presence flag and then its fields, and reads it back by creating an
 * object from the scheme and setting its fields by index; each write or read hands the scheme a
 * fresh codec that holds only that stream and object.
 */
final class ObjectCodec implements TypeEncoder, TypeDecoder, ArrayEncoder, ObjectEncoder, SchemeTypeEncoder,
        ArrayDecoder, ObjectDecoder, SchemeTypeDecoder {
    private final BaseScheme.Ref ref;
    private final boolean copyString;
    private DataOutputStream out;
    private DataInputStream in;
    private Object object;

    ObjectCodec(BaseScheme.Ref ref, boolean copyString) {
        this.ref = ref;
        this.copyString = copyString;
    }

    @Override
    public void write(DataOutputStream out, Object value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            ObjectCodec fields = new ObjectCodec(ref, copyString);
            fields.out = out;
            fields.object = value;
            ref.get().encodeFields(fields);
        }
    }

    @Override
    public Object read(DataInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        BaseScheme scheme = ref.get();
        ObjectCodec fields = new ObjectCodec(ref, copyString);
        fields.in = in;
        fields.object = scheme.create();
        scheme.decodeFields(fields, copyString);
        return fields.object;
    }

    @Override
    public void encode(TypeEncoder[] encoders, BaseScheme scheme) {
        try {
            for (int i = 0; i < encoders.length; i++) {
                encoders[i].write(out, scheme.getField(object, i));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void encodeFields(TypeEncoder[] encoders, BaseScheme scheme) {
        encode(encoders, scheme);
    }

    @Override
    public void decode(TypeDecoder[] decoders, BaseScheme scheme) {
        try {
            for (int i = 0; i < decoders.length; i++) {
                scheme.setField(object, i, decoders[i].read(in));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void decodeFields(TypeDecoder[] decoders, BaseScheme scheme) {
        decode(decoders, scheme);
    }
}
