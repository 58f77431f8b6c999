// Stand-in for the object-buffer serializer library (obuf): reads one value of a field.
package com.alibaba.obuf.android.serialization;

import java.io.DataInputStream;
import java.io.IOException;

public interface TypeDecoder {
    Object read(DataInputStream in) throws IOException;
}
