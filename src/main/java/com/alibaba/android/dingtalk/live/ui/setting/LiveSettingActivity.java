/*
 * Builds a bare FrameLayout and puts LiveSettingFragment in it, with the activity's extras as its
 * arguments. On finish it reads the fragment's current SettingObject and first compares its
 * thumb-up flag with the one the page opened with, to update the live. It then returns the setting
 * and the fragment's liveInfo as the result.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.BaseThumbupUpdater;
import unnamed.R;
import unnamed.ThumbupStatusUpdater;

/**
 * Hosts the live settings page. Leaving it hands the settings back to the page that opened it
 * (extra "intent_extra_setting_object"); for a live going on, a changed thumb-up switch is sent to
 * the server at once.
 */
public class LiveSettingActivity extends DingtalkBaseActivity {
    LiveSettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dt_live_setting_title);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because the fragment transaction below places the fragment
        // by id.
        container.setId(R.id.live_setting_container);
        setContentView(container);
        fragment = new LiveSettingFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.live_setting_container, fragment).commitNow();
    }

    @Override
    public void finish() {
        // Without a fragment view there are no settings to read, so the activity finishes with no
        // result set.
        if (fragment != null && fragment.getView() != null) {
            SettingObject setting = fragment.getSettingObject();
            applyThumbup(setting);
            Intent data = new Intent();
            data.putExtra("intent_extra_setting_object", setting);
            data.putExtra("intent_extra_live_info", fragment.liveInfo);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private void applyThumbup(SettingObject setting) {
        LiveInfoObject liveInfo = fragment.liveInfo;
        SettingObject initial = fragment.getInitialSettingObject();
        // Nothing is sent when the page came from create, when the live or either share setting is
        // missing, or when the switch ended where it started. A change from false to true, for
        // example, gets through.
        if (!fragment.living || liveInfo == null || setting.shareSetting == null || initial == null
                || initial.shareSetting == null
                || initial.shareSetting.disableThumbup == setting.shareSetting.disableThumbup) {
            return;
        }
        ThumbupStatusUpdater updater = new ThumbupStatusUpdater(this, null, null);
        updater.setLiveInfo(new BaseThumbupUpdater.LiveTarget(liveInfo.isUniformLive()));
        // The server gets 1 for disabled and 0 for enabled.
        updater.update(liveInfo.cid, liveInfo.liveUuid, setting.shareSetting.disableThumbup ? 1 : 0);
    }
}
