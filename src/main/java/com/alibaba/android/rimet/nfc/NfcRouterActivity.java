/*
 * Receives NFC intents, hands NDEF-discovered ones to NfcIntentHandler, then closes itself. A
 * first launch and a reused instance reached through onNewIntent both go through handleIntent.
 * Attaching the context and creating the activity pass through ExportedActivityUtils around the
 * super calls. Closing is put off while the app's lifecycle state says startup is unfinished, with
 * another try every 100 ms.
 */
package com.alibaba.android.rimet.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.rimet.ExportedActivityUtils;

import unnamed.AppContextHolder;
import unnamed.NfcIntentHandler;
import unnamed.MainThreadHandler;

public class NfcRouterActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context context) {
        // Both proxy callbacks end in the same super call, so either route attaches the context
        // the same way.
        ExportedActivityUtils.attachBaseContext(context, new ExportedActivityUtils.ActivityProxy() {

            @Override
            public final void attachBaseContext(Context context) {
                NfcRouterActivity.super.attachBaseContext(context);
            }

            @Override
            public final void superAttachBaseContext(Context context) {
                NfcRouterActivity.super.attachBaseContext(context);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, as does the window flag below.
        ExportedActivityUtils.beforeCreate(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // Intents with any other action are ignored, but the activity still closes.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NfcIntentHandler.handle(intent, this);
        }
        finish();
    }

    // Waits until the app has finished its startup before closing this activity.
    @Override
    public void finish() {
        // With no holder or no lifecycle state there is nothing to wait for, so the activity
        // closes at once.
        if (AppContextHolder.getInstance() == null || AppContextHolder.getInstance().lifecycleState == null) {
            super.finish();
        } else if (AppContextHolder.getInstance().lifecycleState.isOnCreateDone()) {
            super.finish();
        } else {
            // The posted task calls this finish again, which checks the state once more, so it
            // keeps polling until startup is done.
            MainThreadHandler.getHandler().postDelayed(new Runnable() {

                @Override
                public final void run() {
                    NfcRouterActivity.this.finish();
                }
            }, 100);
        }
    }
}
