package com.alibaba.android.teleconf.mozi.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/** Once the pushed dialog shows, gives each of its buttons the text colour of its style. */
public final class ConfPushNotificationDialog$7 implements DialogInterface.OnShowListener {

    private final AlertDialog dialog;
    private final List<ConfPushNotificationDialog.ButtonConfig> buttons;

    public ConfPushNotificationDialog$7(AlertDialog dialog, List<ConfPushNotificationDialog.ButtonConfig> buttons) {
        this.dialog = dialog;
        this.buttons = buttons;
    }

    @Override
    public void onShow(DialogInterface d) {
        for (ConfPushNotificationDialog.ButtonConfig config : buttons) {
            int which = config.type == ConfPushNotificationDialog.Type.Positive ? DialogInterface.BUTTON_POSITIVE
                    : config.type == ConfPushNotificationDialog.Type.Negative ? DialogInterface.BUTTON_NEGATIVE
                    : DialogInterface.BUTTON_NEUTRAL;
            ConfPushNotificationDialog.updateButtonTextColor(dialog.getButton(which), config.style);
        }
    }
}
