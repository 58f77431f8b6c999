// Stand-in for the outside SDK class com.selrovel.idl.Marshal: a model the protocol decodes field by field.
package com.selrovel.idl;

public interface Marshal {

    /** Sets the field numbered index to the decoded value. */
    default void decode(int index, Object value) {
    }
}
