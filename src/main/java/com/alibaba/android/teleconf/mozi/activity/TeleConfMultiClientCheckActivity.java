/*
 * Shows a confirmation dialog before a meeting is joined. start() packs the join request into the
 * launch intent under "join-intent", and onCreate reads it back to show the dialog. Each way the
 * dialog can end finishes the activity. Confirming marks the request to skip this check and then
 * passes it to the navigator.
 */
package com.alibaba.android.teleconf.mozi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.R;
import unnamed.TeleConfNavigator;

/**
 * Asked before joining a meeting that the user already attends on another device: "Join here"
 * joins with the intent's mic and camera choices, cancel leaves it.
 */
public class TeleConfMultiClientCheckActivity extends DingtalkBaseActivity {

    private Dialog mCheckDialog;

    public static void start(Context context, JoinConfIntent intent) {
        Intent start = new Intent(context, TeleConfMultiClientCheckActivity.class);
        start.putExtra("join-intent", intent);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JoinConfIntent intent = getIntent().getParcelableExtra("join-intent");
        // With no join request in the intent there is nothing to confirm, so the activity closes
        // at once and shows no dialog.
        if (intent == null) {
            finish();
            return;
        }
        mCheckDialog = new DDAppCompatAlertDialog.Builder(this)
                .setMessage(R.string.dt_conf_multi_client_tips)
                .setPositiveButton(R.string.dt_conf_multi_client_join, (dialog, which) -> {
                    // The flag is set on the same object the lambda captured, before joinConf
                    // receives it.
                    intent.skipCheckMultiClient = true;
                    TeleConfNavigator.getInstance().joinConf(this, intent);
                    finish();
                })
                .setNegativeButton(R.string.dt_common_cancel, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving its activity, which would leak its
        // window.
        if (mCheckDialog != null) {
            mCheckDialog.dismiss();
            mCheckDialog = null;
        }
        super.onDestroy();
    }
}
