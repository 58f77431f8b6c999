/*
 * Opens the wallet's home page by passing the page key home to WalletInterface.
 */
package unnamed;

import com.alibaba.android.dingtalk.wallet.base.WalletInterface;

public final class WalletHomeOpener {

    public static void openWalletHome() {
        WalletInterface.getInstance().openWalletPage("home");
    }
}
