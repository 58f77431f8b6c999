// Stand-in for the object-buffer serializer library (obuf): a plain value's encoder (see ValueCodec).
package unnamed;

import com.alibaba.obuf.android.serialization.TypeEncoder;

public final class LongElementEncoder {
    private LongElementEncoder() {
    }

    public static TypeEncoder create() {
        return ValueCodec.INSTANCE;
    }
}
