/*
 * Names the login channels. value() gives each channel's number: 0 for mobile, 1 for email.
 */
package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** An account's login channel. */
public class AccountLoginModel implements Serializable {

    public enum AccountChannel {
        MOBILE(0),
        EMAIL(1);

        private final int value;

        AccountChannel(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
