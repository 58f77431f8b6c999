package com.alibaba.android.teleconf.mozi.setting.data

/**
 * One conference setting: read with a fallback value, and set.
 */
interface ITeleSetting<T> {
    fun get(defValue: T): T

    fun set(value: T)
}
