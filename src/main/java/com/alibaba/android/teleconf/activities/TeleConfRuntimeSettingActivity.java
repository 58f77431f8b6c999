/*
 * Shows the running meeting's settings fragment as a full page. onCreate uses a bare FrameLayout
 * as the content view and puts the settings fragment into it only on a fresh start.
 */
package com.alibaba.android.teleconf.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningSettingFragment;

/** The running meeting's settings as a page of their own. */
public class TeleConfRuntimeSettingActivity extends DingtalkBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout host = new FrameLayout(this);
        // A fixed id lets a fragment restored after recreation find its container again.
        host.setId(android.R.id.widget_frame);
        setContentView(host);
        // After recreation the fragment manager brings the fragment back itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(host.getId(), new MoziVideoConfRunningSettingFragment())
                    .commitAllowingStateLoss();
        }
    }
}
