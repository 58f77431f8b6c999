/*
 * Describes one picked item by its picker item type, its id and a free-form map of model fields.
 */
package com.alibaba.alimei.cmail.model

data class H5PickContactsSelectItemData(
    val type: EResourcePickerItemType,
    val id: String,
    val bizModel: Map<String, Any>
)
