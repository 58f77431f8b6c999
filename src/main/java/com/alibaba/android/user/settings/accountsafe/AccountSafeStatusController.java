package com.alibaba.android.user.settings.accountsafe;

/**
 * The account-safety status (face login, password...) the settings show. The pages read it afresh
 * each time they are shown, so a change needs no cache cleared here.
 */
public final class AccountSafeStatusController {
    private AccountSafeStatusController() {
    }

    public static void refresh() {
    }
}
