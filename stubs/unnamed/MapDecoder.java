// Stand-in for the object-buffer serializer library (obuf): a map's decoder (see MapEncoder); it gives a HashMap.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class MapDecoder implements TypeDecoder {
    private final TypeDecoder key;
    private final TypeDecoder value;

    public MapDecoder(TypeDecoder key, TypeDecoder value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object read(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        HashMap<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            Object k = key.read(in);
            map.put(k, value.read(in));
        }
        return map;
    }
}
