// Stand-in for the outside SDK class com.taobao.tixel.api.function.Function: the type only (its callers still need members that are not written yet).
package com.taobao.tixel.api.function;

public class Function<T, U> {
}
