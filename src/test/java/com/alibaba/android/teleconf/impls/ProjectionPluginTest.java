package com.alibaba.android.teleconf.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.dingtalk.telebase.TelConfProjectionInterface;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-projection plugin from the registry: a request while a meeting runs, or without a
 * context, fails with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionPluginTest {

    @Test
    public void aRequestDuringAMeetingOrWithoutAContextFails() {
        ConfTestEngine.init("host");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        TelConfProjectionInterface plugin = TelConfProjectionInterface.getInstance();
        assertTrue(plugin instanceof TelConfProjectionImpl);
        final List<Integer> finished = new ArrayList<>();
        plugin.setOnVideoProjectionListener(new OnVideoProjectionListener() {
            @Override
            public void onFinish(int code) {
                finished.add(code);
            }
        });
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        plugin.requestProjection(null, 42L, "");
        IConfSession meeting = ConfTestEngine.call("weekly");
        plugin.requestProjection(activity, 42L, "");
        ConfTestEngine.idle();
        assertEquals("[-1, 20006]", finished.toString());

    }
}
