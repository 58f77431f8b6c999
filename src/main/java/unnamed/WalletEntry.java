/*
 * Gates and opens the wallet. It is available only for a non-restricted contact, with the wallet
 * enabled and the realm wallet flag on (the flag defaults to true when unset). Opening from the
 * plus menu passes a tracking map tagged from=plus.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.wallet.base.WalletInterface;
import com.alibaba.android.rimet.realm.RealmInterface;

import java.util.HashMap;

/**
 * Helper class for wallet entry opening
 */
public final class WalletEntry {

    /**
     * Check if the wallet entry is available
     *
     * @return if available
     */
    public static boolean isWalletAvailable() {
        ContactInterface contactInterface = ContactInterface.getInstance();
        // The checks short-circuit in order, so the wallet and realm lookups run only for users
        // who are not restricted.
        return !contactInterface.isRestrictedUser()
                && WalletInterface.getInstance().isWalletEnabled()
                && RealmInterface.getInstance().getBooleanOrDefault("wallet", true);
    }

    /**
     * 从add菜单进入钱包
     */
    public static void openWalletFromPlus(Activity activity){
        // A single tracking entry handed to openWallet to mark the plus menu as the entry point.
        HashMap<String, String> utParams = new HashMap<String, String>();
        utParams.put("from", "plus");
        WalletInterface.getInstance().openWallet(activity, utParams);
    }
}
