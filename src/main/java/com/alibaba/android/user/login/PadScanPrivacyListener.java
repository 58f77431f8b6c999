/*
 * Waits for agreement in the privacy dialog, then hands control back to the pad scan click
 * listener that built it, which launches the scanner.
 */
package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed before the pad scan: scanning starts. */
final class PadScanPrivacyListener implements LoginPrivacyDialog.Listener {
    final PadScanClickListener clickListener;

    PadScanPrivacyListener(PadScanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onAgree() {
        clickListener.launchScan();
    }
}
