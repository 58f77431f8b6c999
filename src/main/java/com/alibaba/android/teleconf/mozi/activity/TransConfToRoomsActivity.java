package com.alibaba.android.teleconf.mozi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceDetectFailFragment;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceDetectingFragment;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceManualFragment;

/**
 * Moves the meeting to a room device: first listens for a room nearby; the room's code can be
 * typed in instead, and when no room is heard the page says so and offers the code.
 */
public class TransConfToRoomsActivity extends DingtalkBaseActivity {

    private static final String KEY_HOST_ID = "host_id";

    private int hostId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout host = new FrameLayout(this);
        hostId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt(KEY_HOST_ID);
        host.setId(hostId);
        setContentView(host);
        if (savedInstanceState == null) {
            show(new TransDeviceDetectingFragment());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOST_ID, hostId);
    }

    public void showEnterCodePage() {
        show(new TransDeviceManualFragment());
    }

    public void showDetectFailed() {
        show(new TransDeviceDetectFailFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(hostId, fragment).commitAllowingStateLoss();
    }
}
