// Stand-in for the object-buffer serializer library (obuf): a list's decoder (see ListEncoder).
package unnamed;

import com.alibaba.obuf.android.serialization.TypeDecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListDecoder implements TypeDecoder {
    private final TypeDecoder element;

    public ListDecoder(TypeDecoder element) {
        this.element = element;
    }

    @Override
    public Object read(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(element.read(in));
        }
        return list;
    }
}
