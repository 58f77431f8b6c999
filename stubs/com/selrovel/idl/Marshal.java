// Stand-in for the outside SDK class com.selrovel.idl.Marshal: the type only (its callers still need members that are not written yet).
package com.selrovel.idl;

public interface Marshal {
}
