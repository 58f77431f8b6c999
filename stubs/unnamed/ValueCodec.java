// Stand-in for the object-buffer serializer library (obuf): the coder of a plain value (text, number, flag,
// date, or a list or map of them), written with a one-byte mark of its kind. The library's many
// typed coders (StringEncoder, IntDecoder, BoolPrimitiveEncoder...) all hand out this one.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A kind byte, 0 for null through 8 for a map, precedes each payload; read switches on it to
 * rebuild the type, a Date from its milliseconds. Lists and maps nest through coders built on this
 * codec; other types or kinds throw IOException.
 */
final class ValueCodec implements TypeEncoder, TypeDecoder {
    static final ValueCodec INSTANCE = new ValueCodec();

    private ValueCodec() {
    }

    @Override
    public void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof String) {
            out.writeByte(1);
            out.writeUTF((String) value);
        } else if (value instanceof Integer) {
            out.writeByte(2);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(3);
            out.writeLong((Long) value);
        } else if (value instanceof Boolean) {
            out.writeByte(4);
            out.writeBoolean((Boolean) value);
        } else if (value instanceof Date) {
            out.writeByte(5);
            out.writeLong(((Date) value).getTime());
        } else if (value instanceof Double) {
            out.writeByte(6);
            out.writeDouble((Double) value);
        } else if (value instanceof List) {
            out.writeByte(7);
            ListEncoder.create(this).write(out, value);
        } else if (value instanceof Map) {
            out.writeByte(8);
            MapEncoder.create(this, this).write(out, value);
        } else {
            throw new IOException("no coder for " + value.getClass().getName());
        }
    }

    @Override
    public Object read(DataInputStream in) throws IOException {
        int kind = in.readByte();
        switch (kind) {
            case 0:
                return null;
            case 1:
                return in.readUTF();
            case 2:
                return in.readInt();
            case 3:
                return in.readLong();
            case 4:
                return in.readBoolean();
            case 5:
                return new Date(in.readLong());
            case 6:
                return in.readDouble();
            case 7:
                return new ListDecoder(this).read(in);
            case 8:
                return new MapDecoder(this, this).read(in);
            default:
                throw new IOException("unknown value kind " + kind);
        }
    }
}
