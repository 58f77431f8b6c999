// Stand-in for the outside recorder SDK's interface com.taobao.tixel.api.function.Function: a function of one argument
package com.taobao.tixel.api.function;

public interface Function<T, U> {
    U apply(T t);
}
