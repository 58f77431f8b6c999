// Stand-in for the mail SDK's account API and the mail server's sign-in, client and server together:
// it keeps the accounts signed in with their passwords and the access tokens it issued, in memory.
package com.alibaba.alimei.sdk.api;

import android.text.TextUtils;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.mail.account.MultiMailManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    private static final AccountApi INSTANCE = new AccountApi();

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    /**
     * Signs accountName in: the first sign-in sets its password, a later one must give the same.
     * Answers the new access token.
     */
    public void login(String accountName, String password, SDKListener<String> listener) {
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
            listener.onException(new AlimeiSdkException(400, "account or password empty"));
            return;
        }
        String known = passwords.get(accountName);
        if (known != null && !known.equals(password)) {
            listener.onException(new AlimeiSdkException(401, "wrong password"));
            return;
        }
        passwords.put(accountName, password);
        String token = UUID.randomUUID().toString();
        tokens.put(accountName, token);
        MultiMailManager.getInstance().addLoginAccount(accountName);
        listener.onSuccess(token);
    }

    /** The token issued at the account's last sign-in; null when it is not signed in. */
    public String getAccessToken(String accountName) {
        return accountName == null ? null : tokens.get(accountName);
    }
}
