// Stand-in for the long-link protocol's one-method callback.
package com.selrovel.protocol.lang;

public interface Callback<T> {

    void apply(T value);
}
