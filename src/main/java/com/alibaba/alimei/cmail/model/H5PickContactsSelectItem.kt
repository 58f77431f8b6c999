/*
 * Wraps the data of one picked item in a pick-contacts result.
 */
package com.alibaba.alimei.cmail.model

data class H5PickContactsSelectItem(
    val data: H5PickContactsSelectItemData
)
