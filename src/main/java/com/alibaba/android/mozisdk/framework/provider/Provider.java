package com.alibaba.android.mozisdk.framework.provider;

/**
 * Gives a value for a key (for example the subscribe option of a stream).
 */
public interface Provider<K, V> {
    V provide(K key);
}
