// Stand-in for the outside SDK class com.selrovel.idl.FieldId: the type only and its field number.
package com.selrovel.idl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldId {
    int value();
}
