package com.alibaba.alimei.cmail.model

/** What a contact picker entry is: a person, a group chat, or a mail address. */
enum class EResourcePickerItemType {
    USER,
    GROUP,
    MAIL
}
