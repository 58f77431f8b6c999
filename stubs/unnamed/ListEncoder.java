// Stand-in for the object-buffer serializer library (obuf): a list's encoder: its size (-1 for none), then each element.
package unnamed;

import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class ListEncoder implements TypeEncoder {
    private final TypeEncoder element;

    private ListEncoder(TypeEncoder element) {
        this.element = element;
    }

    public static ListEncoder create(TypeEncoder element) {
        return new ListEncoder(element);
    }

    @Override
    public void write(DataOutputStream out, Object value) throws IOException {
        List<?> list = (List<?>) value;
        out.writeInt(list == null ? -1 : list.size());
        if (list != null) {
            for (Object item : list) {
                element.write(out, item);
            }
        }
    }
}
