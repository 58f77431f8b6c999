package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.widget.EditText;

/** The chat's text field, in which emotions are shown as images. */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }
}
