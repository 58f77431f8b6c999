// Stand-in for the outside SDK class com.selrovel.idl.FieldId: the type only (its callers still need members that are not written yet).
package com.selrovel.idl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldId {
}
