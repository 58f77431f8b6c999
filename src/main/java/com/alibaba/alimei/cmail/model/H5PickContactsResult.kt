/*
 * Holds the picked contact items, which may be null, plus an untyped embedded payload.
 */
package com.alibaba.alimei.cmail.model

data class H5PickContactsResult(
    val selectedItem: List<H5PickContactsSelectItem>?,
    val embeddedData: Any
)
