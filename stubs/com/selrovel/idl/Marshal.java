// Stand-in for the outside SDK class com.selrovel.idl.Marshal.
package com.selrovel.idl;

public interface Marshal {
}
