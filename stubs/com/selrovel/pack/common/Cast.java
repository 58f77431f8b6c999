// Stand-in for the outside SDK class com.selrovel.pack.common.Cast: the type only (its callers still need members that are not written yet).
package com.selrovel.pack.common;

public class Cast {
}
