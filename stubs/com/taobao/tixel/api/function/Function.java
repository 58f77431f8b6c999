// Stand-in for the outside SDK class com.taobao.tixel.api.function.Function.
package com.taobao.tixel.api.function;

public class Function<T, U> {
}
