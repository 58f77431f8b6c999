// Stand-in for the object-buffer serializer library (obuf): the base of the schemes. Each member is known
// under several names; a scheme overrides one of each pair and the other hands on to it.
package unnamed;

import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public abstract class BaseScheme implements Scheme {

    public abstract FieldDescriptor[] getFieldDescriptors();

    public Object create() {
        return createInstance();
    }

    public Object createInstance() {
        return create();
    }

    public Object getField(Object object, int index) {
        return getValue(object, index);
    }

    public Object getValue(Object object, int index) {
        return getField(object, index);
    }

    public void setField(Object object, int index, Object value) {
        setValue(object, index, value);
    }

    public void setValue(Object object, int index, Object value) {
        setField(object, index, value);
    }

    public void encodeFields(TypeEncoder encoder) {
        encode(encoder);
    }

    public void encode(TypeEncoder encoder) {
        encodeFields(encoder);
    }

    public void decodeFields(TypeDecoder decoder, boolean copyString) {
        decode(decoder, copyString);
    }

    public void decode(TypeDecoder decoder, boolean copyString) {
        decodeFields(decoder, copyString);
    }

    /** The scheme itself (its fields' indices and names), as bytes. */
    public byte[] toBytes() {
        return BinarySerializer.serialize(this);
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    /** A nested object's scheme: built by builder, or read from the class's fields when there is none. */
    public static Ref of(Class<?> type, Scheme.Builder builder) {
        return new Ref(type, builder);
    }

    public static Ref scheme(Class<?> type, Scheme.Builder builder) {
        return of(type, builder);
    }

    public static Ref create(Class<?> type, Scheme.Builder builder) {
        return of(type, builder);
    }

    /** A class and the way to its scheme, made once it is first used. */
    public static final class Ref {
        private final Class<?> type;
        private final Scheme.Builder builder;
        private BaseScheme scheme;

        Ref(Class<?> type, Scheme.Builder builder) {
            this.type = type;
            this.builder = builder;
        }

        synchronized BaseScheme get() {
            if (scheme == null) {
                scheme = builder != null ? (BaseScheme) builder.build() : new FieldScheme(type);
            }
            return scheme;
        }

        public TypeEncoder encoder() {
            return new ObjectCodec(this, false);
        }

        public TypeEncoder toEncoder() {
            return encoder();
        }

        public TypeDecoder decoder(boolean copyString) {
            return new ObjectCodec(this, copyString);
        }

        public TypeDecoder toDecoder(boolean copyString) {
            return decoder(copyString);
        }
    }
}
