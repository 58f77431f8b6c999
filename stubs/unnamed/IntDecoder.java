// Stand-in for the object-buffer serializer library (obuf): a plain value's decoder (see ValueCodec).
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;

public final class IntDecoder {
    private IntDecoder() {
    }

    public static TypeDecoder create() {
        return ValueCodec.INSTANCE;
    }
}
