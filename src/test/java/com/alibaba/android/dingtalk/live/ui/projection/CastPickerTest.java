/*
 * Opens a replay the way other modules do: openLiveRecords from a bare activity starts the replay
 * list, a tap on its first row starts ReplayActivity, and the cast item in the replay's function
 * menu opens SelectDeviceDialog. The replay field keeps the last controller, so openPicker can end
 * the previous replay before opening another and the teardown can end the last one.
 * ChannelConfig's static channel and the mock gray config are process-wide, so the teardown resets
 * both. The single test checks the plain picker, then switches on the newer picker by changing the
 * same switch map and reopens it.
 */
package com.alibaba.android.dingtalk.live.ui.projection;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.putEndedReplay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.live.ui.projection.dialog.SelectDeviceDialog;
import com.alibaba.android.dingtalk.live.ui.replay.LiveReplayListActivity;
import com.alibaba.android.dingtalk.live.ui.replay.ReplayActivity;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.teleconf.mozi.MeetingScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.ChannelConfig;
import unnamed.R;

/** Job 18: a replay opened from a conversation's replays casts to a device through the picker its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class CastPickerTest {
    /** The replay opened last. */
    private ActivityController<ReplayActivity> replay;

    /**
     * Runs after each test; replay is used without a null check, so every test must have opened a
     * picker by then.
     */
    @After
    public void leaveTheReplay() throws Exception {
        // leaving the screen ends the replay and what it registered
        replay.pause().stop().destroy();
        // The channel and the mock config are static, so they go back to null to keep them from
        // leaking into later tests.
        channel(null);
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /** The player's native libraries are not here: as on a release build, the switch skips their check. */
    private static void channel(String name) throws Exception {
        // The channel is a static field reached by reflection, which is why set takes null as its
        // target.
        Field channel = ChannelConfig.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, name);
    }

    /** The replay opened from the conversation's replays, as other modules open them; its menu's cast item taps. */
    private SelectDeviceDialog openPicker() {
        // Ending the earlier replay first keeps only one replay alive, so the latest dialog found
        // below belongs to the new one.
        if (replay != null) {
            replay.pause().stop().destroy();
        }
        // A bare Activity is the caller here; openLiveRecords starts the list for conversation c1
        // from it and the started intent is read off its shadow.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInterface.getInstance().openLiveRecords(chat, "c1");
        Intent opened = shadowOf(chat).getNextStartedActivity();
        LiveReplayListActivity list = Robolectric.buildActivity(LiveReplayListActivity.class, opened).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.list_view);
        // Row 0 opens the replay stored by putEndedReplay, so that call must come before
        // openPicker.
        rows.performItemClick(rows, 0, 0);
        replay = Robolectric.buildActivity(ReplayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        idle();
        replay.get().findViewById(R.id.tv_function_menu).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The cast item is found by its text in the menu's view tree, and the click goes to the
        // text view's parent, which is the part that reacts.
        View cast = MeetingScreen.withText(menu, "Cast to a device");
        ((View) cast.getParent()).performClick();
        idle();
        // Once the picker is up it has replaced the menu as the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelectDeviceDialog && picker.isShowing());
        return (SelectDeviceDialog) picker;
    }

    @Test
    public void theReplayMenuOpensThePickerOnTheOfficeWifiWithNoDeviceFoundYet() throws Exception {
        // The "normal" channel together with this switch skips the check for the player's native
        // libraries; the map is kept so the second half can add a switch to it.
        channel("normal");
        Map<String, Boolean> switches = gray("disable_normal_channel_check_so_android", true);
        grays(switches);
        // Stores the ended replay that row 0 of the list opens.
        putEndedReplay();
        Context app = RuntimeEnvironment.getApplication();
        // The connectivity shadow reports a connected Wi-Fi network, and the Wi-Fi manager's
        // connection info gets the SSID "Office", which the picker shows in its label.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo office = wifi.getConnectionInfo();
        shadowOf(office).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(office);

        SelectDeviceDialog picker = openPicker();
        assertEquals("Wi-Fi: Office", ((TextView) picker.findViewById(R.id.tv_wifi)).getText().toString());
        assertEquals("Down", ((TextView) picker.findViewById(R.id.tv_close)).getText().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_banner).getVisibility());
        ListView devices = picker.findViewById(R.id.lv);
        // No cast device is discovered in the test, so the list is empty and its empty view is the
        // picker's own empty layout.
        assertEquals(0, devices.getCount());
        assertEquals(picker.findViewById(R.id.lv_empty_view), devices.getEmptyView());
        // A tap on the title area closes the picker.
        picker.findViewById(R.id.fl_title).performClick();
        assertTrue(!picker.isShowing());

        // the newer picker: searching, with the troubleshooting hint and the help page
        switches.put("optimize_select_device_dialog_android", true);
        picker = openPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_searching).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_issues).getVisibility());
        assertEquals("Wi-Fi: Office", ((TextView) picker.findViewById(R.id.tv_wifi)).getText().toString());
        picker.findViewById(R.id.tv_help).performClick();
        // The help tap starts its activity from the application context, so the intent is read
        // from the application's shadow, not the replay's.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://page.dingtalk.com/focusdevicealive", help.getDataString());
    }
}
