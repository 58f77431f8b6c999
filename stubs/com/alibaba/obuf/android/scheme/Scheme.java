// Stand-in for the object-buffer serializer library (obuf): a class's scheme (its fields, how to make, read and
// write one), and the builder that makes a nested object's scheme when it is first needed.
package com.alibaba.obuf.android.scheme;

public interface Scheme {
    interface Builder {
        Scheme build();
    }
}
