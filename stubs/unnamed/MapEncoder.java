// Stand-in for the object-buffer serializer library (obuf): a map's encoder: its size (-1 for none), then each key and value.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public final class MapEncoder implements TypeEncoder {
    private final TypeEncoder key;
    private final TypeEncoder value;

    private MapEncoder(TypeEncoder key, TypeEncoder value) {
        this.key = key;
        this.value = value;
    }

    public static MapEncoder create(TypeEncoder key, TypeEncoder value) {
        return new MapEncoder(key, value);
    }

    @Override
    public void write(DataOutputStream out, Object object) throws IOException {
        Map<?, ?> map = (Map<?, ?>) object;
        out.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                key.write(out, entry.getKey());
                value.write(out, entry.getValue());
            }
        }
    }
}
