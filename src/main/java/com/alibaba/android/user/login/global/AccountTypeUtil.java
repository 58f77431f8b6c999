package com.alibaba.android.user.login.global;

import android.text.TextUtils;
import android.util.Patterns;

/** Which kind of account a login name is. */
public final class AccountTypeUtil {
    private AccountTypeUtil() {
    }

    public static boolean isEmail(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }
}
