// Stand-in for the object-buffer serializer library (obuf): the coder that reads a scheme's fields.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;

public interface ObjectDecoder {
    void decodeFields(TypeDecoder[] decoders, BaseScheme scheme);
}
