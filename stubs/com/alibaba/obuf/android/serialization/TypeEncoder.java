// Stand-in for the object-buffer serializer library (obuf): writes one value of a field.
package com.alibaba.obuf.android.serialization;

import java.io.DataOutputStream;
import java.io.IOException;

public interface TypeEncoder {
    void write(DataOutputStream out, Object value) throws IOException;
}
