/*
 * Maps OrgDirectoryEntryObject to and from the object serialization layer through four String
 * fields, actionUrl, code, iconMediaId and name, at indices 0 to 3. getFieldDescriptors fixes that
 * index order. The encode and decode arrays hold one coder per index. getField and setField turn
 * an index into the matching field access. createInstance supplies a fresh, empty
 * OrgDirectoryEntryObject, and toByteArray hands the whole scheme to SchemeSerializer.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

public final class OrgDirectoryEntrySerializer extends BaseScheme {
    // One encoder per field, in descriptor order.
    @Override
    public final void encode(TypeEncoder typeEncoder) {
        // There are four slots, one for each descriptor index from 0 to 3, so a new field needs a
        // slot here, one in decode and a descriptor in getFieldDescriptors.
        TypeEncoder[] encoders = {EncoderFactory.create(), EncoderFactory.create(), EncoderFactory.create(), EncoderFactory.create()};
        ((ObjectEncoder) typeEncoder).encodeFields(encoders, this);
    }

    @Override
    public final byte[] toByteArray() {
        return SchemeSerializer.serialize(this);
    }

    // One decoder per field, in descriptor order.
    @Override
    public final void decode(TypeDecoder typeDecoder, boolean nullable) {
        // Mirrors encode with the same four slots in the same order, so the value at index 2 is
        // read back into iconMediaId.
        TypeDecoder[] decoders = {DecoderFactory.create(), DecoderFactory.create(), DecoderFactory.create(), DecoderFactory.create()};
        ((ObjectDecoder) typeDecoder).decodeFields(decoders, this);
    }

    @Override
    public final FieldDescriptor[] getFieldDescriptors() {
        // Each name is also kept as bytes from getBytes() in the platform default charset, and
        // each index is the number that getField and setField switch on.
        FieldDescriptor[] field = new FieldDescriptor[4];
        field[0] = new FieldDescriptor();
        field[0].index = 0;
        field[0].name = "actionUrl";
        field[0].nameBytes = field[0].name.getBytes();
        field[0].type = String.class;
        field[1] = new FieldDescriptor();
        field[1].index = 1;
        field[1].name = "code";
        field[1].nameBytes = field[1].name.getBytes();
        field[1].type = String.class;
        field[2] = new FieldDescriptor();
        field[2].index = 2;
        field[2].name = "iconMediaId";
        field[2].nameBytes = field[2].name.getBytes();
        field[2].type = String.class;
        field[3] = new FieldDescriptor();
        field[3].index = 3;
        field[3].name = "name";
        field[3].nameBytes = field[3].name.getBytes();
        field[3].type = String.class;
        return field;
    }

    @Override
    public final Object getField(Object object, int fieldIndex) {
        // An index outside 0 to 3 yields null rather than an error.
        switch (fieldIndex) {
            case 0:
                return ((OrgDirectoryEntryObject) object).actionUrl;
            case 1:
                return ((OrgDirectoryEntryObject) object).code;
            case 2:
                return ((OrgDirectoryEntryObject) object).iconMediaId;
            case 3:
                return ((OrgDirectoryEntryObject) object).name;
            default:
                return null;
        }
    }

    @Override
    public final Object createInstance() {
        return new OrgDirectoryEntryObject();
    }

    @Override
    public final void setField(Object object, int fieldIndex, Object value) {
        // The value is cast to String, so a non-String value for a known index throws
        // ClassCastException; unknown indices are ignored.
        switch (fieldIndex) {
            case 0:
                ((OrgDirectoryEntryObject) object).actionUrl = (String) value;
                return;
            case 1:
                ((OrgDirectoryEntryObject) object).code = (String) value;
                return;
            case 2:
                ((OrgDirectoryEntryObject) object).iconMediaId = (String) value;
                return;
            case 3:
                ((OrgDirectoryEntryObject) object).name = (String) value;
                return;
            default:
                return;
        }
    }
}
