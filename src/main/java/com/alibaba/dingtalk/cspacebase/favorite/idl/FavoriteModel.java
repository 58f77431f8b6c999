package com.alibaba.dingtalk.cspacebase.favorite.idl;

/** A favorite as the server keeps it: the chat message it was kept from and its text. */
public class FavoriteModel {
    public long favoriteId;
    public String conversationId;
    public long messageId;
    public String text;
}
