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
    private final Map<String, Integer> types = new ConcurrentHashMap<>();

    /** The kind of mailbox that this server's own sign-in gives. */
    private static final int TYPE_PERSONAL = 1;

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
        types.put(accountName, TYPE_PERSONAL);
        MultiMailManager.getInstance().addLoginAccount(accountName);
        listener.onSuccess(token);
    }

    /** Signs accountName out: its token is dropped and it leaves the signed-in accounts. */
    public void logout(String accountName) {
        if (accountName == null) {
            return;
        }
        tokens.remove(accountName);
        types.remove(accountName);
        MultiMailManager.getInstance().removeLoginAccount(accountName);
    }

    /** The token issued at the account's last sign-in; null when it is not signed in. */
    public String getAccessToken(String accountName) {
        return accountName == null ? null : tokens.get(accountName);
    }

    /** The account's mailbox type; -1 when it is not signed in. */
    public int getAccountType(String accountName) {
        Integer type = accountName == null ? null : types.get(accountName);
        return type == null ? -1 : type;
    }
}
