package com.alibaba.android.user.login.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;

/** The account (phone number) field of the login pages. */
public class AccountEditText extends ClearableEditText {

    public AccountEditText(Context context) {
        super(context);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The typed text without leading and trailing spaces; null when there is no text. */
    public CharSequence getTrimText() {
        Editable text = getText();
        return text == null ? null : text.toString().trim();
    }
}
