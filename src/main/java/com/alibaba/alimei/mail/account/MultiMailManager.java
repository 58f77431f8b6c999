package com.alibaba.alimei.mail.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail accounts signed in on this device and which one is the default. With none signed
 * in, the lists are empty and the names null.
 */
public final class MultiMailManager {
    private static final MultiMailManager INSTANCE = new MultiMailManager();

    private final List<String> loginAccountNames = new ArrayList<>();
    private String defaultAccountName;
    private String currentAccountName;

    private MultiMailManager() {
    }

    public static MultiMailManager getInstance() {
        return INSTANCE;
    }

    public static MultiMailManager a() {
        return INSTANCE;
    }

    public synchronized List<String> getLoginAccountNames() {
        return new ArrayList<>(loginAccountNames);
    }

    public List<String> getAllAccountNames() {
        return getLoginAccountNames();
    }

    /** The signed-in account names. */
    public List<String> l() {
        return getLoginAccountNames();
    }

    public static String getDefaultAccountName() {
        return INSTANCE.defaultAccountName;
    }

    /** The account in use now; null when none is. */
    public static String t() {
        return INSTANCE.currentAccountName;
    }

    /** The default account. */
    public static String u() {
        return getDefaultAccountName();
    }

    /** Adds a signed-in account; the first one becomes the default and the one in use. */
    public synchronized void addLoginAccount(String accountName) {
        if (!loginAccountNames.contains(accountName)) {
            loginAccountNames.add(accountName);
        }
        if (defaultAccountName == null) {
            defaultAccountName = accountName;
        }
        if (currentAccountName == null) {
            currentAccountName = accountName;
        }
    }

    /** Removes a signed-out account; the default and the one in use go to the first one left. */
    public synchronized void removeLoginAccount(String accountName) {
        loginAccountNames.remove(accountName);
        String first = loginAccountNames.isEmpty() ? null : loginAccountNames.get(0);
        if (accountName.equals(defaultAccountName)) {
            defaultAccountName = first;
        }
        if (accountName.equals(currentAccountName)) {
            currentAccountName = first;
        }
    }
}
