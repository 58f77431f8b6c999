package com.alibaba.android.ding.base.objects.idl;

/** The text of a text comment. */
public class TextCommentModel {
    public String textContent;
}
