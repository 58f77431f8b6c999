// Stand-in for the object-buffer serializer library (obuf): the coder that writes a scheme's fields.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeEncoder;

public interface ObjectEncoder {
    void encodeFields(TypeEncoder[] encoders, BaseScheme scheme);
}
