/*
 * Checks that the Music mode switch, reached through More then Settings in a hosted meeting, turns
 * on music mode in the media engine's audio processing control. The control is fetched from the
 * session's client before any tap, so the checks before and after the click read the same object.
 * Each tap opens a new dialog, so the next view is taken from the latest dialog.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import owt.base.AudioProcessingCtl;

/** More, then Settings: the music mode switch hands the audio config to the media engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioProcessingTest {

    @Test
    public void theMusicModeSwitchTurnsTheEnginesMusicModeOn() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        AudioProcessingCtl audio = ((MoziClient) MeetingScreen.session().getMcsClient()).getClient().getAudioProcessingCtl();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The switch is found two parents above its row's label, so any change to how the row
        // nests breaks this lookup.
        DtSwitchView music = ((View) MeetingScreen.withText(settings, "Music mode").getParent().getParent())
                .findViewById(unnamed.IdResources.v_switch);
        assertFalse(audio.musicMode);
        assertFalse(music.isChecked());

        music.performClick();
        // Queued work runs before the engine's flag and the switch state are read.
        ConfTestEngine.idle();
        assertTrue(audio.musicMode);
        assertTrue(music.isChecked());
    }
}
