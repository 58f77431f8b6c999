// Stand-in for the outside SDK class com.selrovel.pack.common.Cast.
package com.selrovel.pack.common;

public class Cast {
}
