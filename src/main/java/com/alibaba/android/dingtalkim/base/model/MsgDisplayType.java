package com.alibaba.android.dingtalkim.base.model;

/** How a message is drawn in the chat: received ("From") or sent ("To"), and of which kind. */
public enum MsgDisplayType {
    FromText, ToText,
    FromLink, ToLink,
    FromNoMenuLink, ToNoMenuLink,
    FromSpace, ToSpace,
    FromEncryptedFile, ToEncryptedFile,
    FromAudio, ToAudio,
    FromVideo, ToVideo,
    CombinedText, CombinedTemplate,
    FromOther, ToOther,
    System,
    FromCard, ToCard,
    FromImage, ToImage
}
