/*
 * Robolectric tests open the meeting page through MeetingScreen as host or guest, sometimes with a
 * theme picked in SharedPrefsHelper or a Gaea switch on. They tap its labels by their text and
 * check session state, dialogs, toasts and the floating window. Tests under native graphics lay
 * out and draw real pixels: shown() finds where a word sits, darkPart() and mostDrawn() judge a
 * drawn bitmap, and contrast is checked with ColorUtils at 4.5:1 or 3:1. Floating-window tests
 * find the TeleConfFloatView in the window manager and press it with touch().
 */
package com.alibaba.android.teleconf.mozi.panel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.moziapp.ui.DotProgressViewV2;
import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AudioTalkFloatMemberView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.FloatMemberView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleConfFloatView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle;
import com.alibaba.android.webconf.audio.activity.FlashConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AlirtcConfSession;
import unnamed.AudioDeviceManager;
import unnamed.ConfUtils;
import unnamed.FloatManager;
import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;
import unnamed.SharedPrefsHelper;
import unnamed.R;
import unnamed.TeleConfNavigator;
import unnamed.UserEngine;

/** The running page's toolbar and title buttons: mic, camera, sound output, leaving and ending. */
@RunWith(RobolectricTestRunner.class)
public class MeetingToolbarTest {

    @Test
    public void micAndCameraTabsCloseWhatTheySayAndTheMicReopens() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View page = screen.getWindow().getDecorView();
        IConfSession session = MeetingScreen.session();
        assertTrue(session.isMicOpen());

        // MeetingScreen.tap drops a repeat within 1.5 s, as the next assertion's message says;
        // forgetTaps() clears that memory, so the following tap counts.
        MeetingScreen.tap(page, "Silence");
        assertFalse(session.isMicOpen());
        MeetingScreen.tap(page, "Unmute");
        assertFalse("a second tap within 1.5 s is dropped", session.isMicOpen());
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(page, "Unmute");
        assertTrue(session.isMicOpen());
        // After reopening, the tab is labelled "Silence" again.
        assertNotNull(MeetingScreen.withText(page, "Silence"));

        assertTrue(session.isCameraOpen());
        MeetingScreen.tap(page, "Stop video");
        assertFalse(session.isCameraOpen());
        assertNotNull(MeetingScreen.withText(page, "Start video"));
    }

    @Test
    public void speakerButtonMovesTheSoundToTheEarpieceAndBack() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View page = screen.getWindow().getDecorView();
        assertEquals(AudioType.Speaker, AudioDeviceManager.getInstance().getCurrentAudioType());

        // The label is kept so that its parent, the clickable row, can be clicked directly for the
        // second switch. Going through MeetingScreen.tap again this soon would hit its repeat
        // drop.
        View speaker = MeetingScreen.withText(page, "Speaker");
        MeetingScreen.tap(page, "Speaker");
        assertEquals(AudioType.Receiver, AudioDeviceManager.getInstance().getCurrentAudioType());
        assertEquals("Sound now plays on: Receiver", ShadowToast.getTextOfLatestToast());
        ((View) speaker.getParent()).performClick();
        ConfTestEngine.idle();
        assertEquals(AudioType.Speaker, AudioDeviceManager.getInstance().getCurrentAudioType());
    }

    @Test
    public void theHostEndsTheMeetingForAllWhileAGuestLeavesAtOnce() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        AlirtcConfSession guest = MeetingScreen.OTHERS.get(0);
        IConfSession host = MeetingScreen.session();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "End meeting");
        Dialog choice = ShadowDialog.getLatestDialog();
        // The host's End meeting opens a choice that also offers Leave meeting; picking End
        // meeting there ends the session of the host and of the guest.
        assertNotNull(MeetingScreen.withText(choice.getWindow().getDecorView(), "Leave meeting"));
        MeetingScreen.tap(choice.getWindow().getDecorView(), "End meeting");
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, host.getState());
        assertEquals(IConfSession.ConfState.Ended, guest.getState());

        screen = MeetingScreen.asGuest("weekly");
        IConfSession self = MeetingScreen.session();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Leave meeting");
        // A guest's Leave meeting asks first, so the state stays Running until the dialog's
        // positive button is pressed. Then only the guest's own session ends.
        assertEquals(IConfSession.ConfState.Running, self.getState());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, self.getState());
        assertEquals(IConfSession.ConfState.Running, MeetingScreen.OTHERS.get(0).getState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleBarShowsItsButtonsByTheirWordsInOneRowAndEndMeetingEndsIt() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        View page = screen.getWindow().getDecorView();
        Rect minimize = shown(page, "Minimize");
        Rect speaker = shown(page, "Speaker");
        Rect end = shown(page, "End meeting");
        Rect title = shown(page, "weekly");
        // Left to right the row reads Minimize, Speaker, title, End meeting, each ending where the
        // next starts or before. Both centre checks allow 1 pixel, which keeps the buttons on one
        // line.
        assertTrue(minimize.right <= speaker.left && speaker.right <= title.left && title.right <= end.left);
        assertEquals(minimize.centerY(), end.centerY(), 1);
        assertEquals(speaker.centerY(), end.centerY(), 1);

        long now = SystemClock.uptimeMillis();
        // Raw touch events at End meeting's centre go through the page's hit testing, so the tap
        // reaches whatever is drawn on top at that point.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, end.centerX(), end.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, end.centerX(), end.centerY(), 0));
        ConfTestEngine.idle();
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "End meeting");
        assertEquals(IConfSession.ConfState.Ended, session.getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inTheDarkThemeTheTitleBarAndTheToolbarFrameTheTilesOnTheThemesDarkPage() {
        SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, "dark");
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View page = screen.getWindow().getDecorView();
        Rect title = new Rect();
        Rect tiles = new Rect();
        Rect toolbar = new Rect();
        screen.findViewById(R.id.conf_title_fragment_host).getGlobalVisibleRect(title);
        screen.findViewById(R.id.conf_content_fragment_host).getGlobalVisibleRect(tiles);
        screen.findViewById(R.id.conf_control_fragment_host).getGlobalVisibleRect(toolbar);
        assertTrue(title.contains(shown(page, "weekly")) && toolbar.contains(shown(page, "Silence")));
        // Vertical order: the title bar is above the tiles, the tiles are above the toolbar, and
        // everything lies within the page's height.
        assertTrue(0 <= title.top && title.bottom <= tiles.top && tiles.bottom <= toolbar.top && toolbar.bottom <= page.getHeight());

        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        // More than half of each bar's pixels must be opaque and dark by darkPart's rule.
        assertTrue(darkPart(drawn, title) > 0.5f && darkPart(drawn, toolbar) > 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inTheLightThemeTheDanmakuRowReadsUnderTheTiles() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View page = screen.getWindow().getDecorView();
        Rect tiles = new Rect();
        screen.findViewById(R.id.conf_content_fragment_host).getGlobalVisibleRect(tiles);
        Rect say = shown(page, "Say something");
        // The "Say something" row starts at or below the tiles' bottom edge. Its text must reach
        // 4.5:1 against drawnOn, the colour MeetingScreen finds behind it.
        assertTrue(say.top >= tiles.bottom);

        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        TextView sayView = (TextView) MeetingScreen.withText(page, "Say something");
        assertTrue(darkPart(drawn, tiles) > 0.5f && ColorUtils.calculateContrast(sayView.getCurrentTextColor(), MeetingScreen.drawnOn(sayView)) >= 4.5);
    }

    @Test
    public void theTilesHostTagAndEndMeetingReadOnTheirPlaceholdersInTheLightAndTheDarkTheme() {
        for (String picked : new String[] {"light", "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            View page = MeetingScreen.asHost("weekly", "g1", "g2").getWindow().getDecorView();
            TextView host = (TextView) MeetingScreen.withText(page, "Host");
            TextView end = (TextView) MeetingScreen.withText(page, "End meeting");
            // The host tag is held to 3:1 and End meeting to 4.5:1; the message names the theme
            // that failed.
            assertTrue(picked, ColorUtils.calculateContrast(host.getCurrentTextColor(), MeetingScreen.drawnOn(host)) >= 3);
            assertTrue(picked, ColorUtils.calculateContrast(end.getCurrentTextColor(), MeetingScreen.drawnOn(end)) >= 4.5);
        }
    }

    @Test
    public void theMoreSheetsWordsReadOnItWithNoPickAndWithLightAndDarkPicked() {
        // null leaves no theme picked, so the default appearance is checked alongside light and
        // dark.
        for (String picked : new String[] {null, "light", "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Each of these words must exist on the sheet before every visible word on it is held
            // to 4.5:1.
            for (String word : new String[] {"Close", "Layout", "Speaker", "Invite", "Settings"}) {
                assertNotNull(picked + " " + word, MeetingScreen.withText(sheet, word));
            }
            assertWordsRead(picked, sheet);
        }
    }

    /** Each shown word under the view reads (4.5:1) on the colour drawn behind it. */
    private static void assertWordsRead(String picked, View view) {
        // A view that is not visible is skipped together with its children; an empty TextView is
        // not checked, but groups are still walked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView word = (TextView) view;
            assertTrue(picked + " " + word.getText(), ColorUtils.calculateContrast(word.getCurrentTextColor(), MeetingScreen.drawnOn(word)) >= 4.5);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWordsRead(picked, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** How much of the area is drawn opaque and dark. */
    private static float darkPart(Bitmap drawn, Rect area) {
        // A pixel counts as dark when it is fully opaque and its red channel is below 0x60. For a
        // 10 by 10 area with 60 such pixels the result is 0.6. An empty area gives 0/0, which is
        // NaN, and NaN compared with 0.5 is false.
        int dark = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                int pixel = drawn.getPixel(x, y);
                dark += Color.alpha(pixel) == 255 && Color.red(pixel) < 0x60 ? 1 : 0;
            }
        }
        return dark / (float) (area.width() * area.height());
    }

    /** Where the word shows on the page, sized to show it whole. */
    private static Rect shown(View page, String word) {
        TextView view = (TextView) MeetingScreen.withText(page, word);
        // The word's view must be at least one line tall and at least as wide as the word measured
        // in its paint, so the word is not clipped; the failure message names the word.
        assertTrue(word, view.getHeight() >= view.getLineHeight() && view.getWidth() >= view.getPaint().measureText(word));
        Rect rect = new Rect();
        // Global visible rects share screen coordinates, so rects of words in different views can
        // be compared with each other.
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Test
    public void theTitleOpensTheMeetingsInfoPanel() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "weekly");
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(info, "weekly"));
        assertNotNull(MeetingScreen.withText(info, "Copy the meeting info"));
        assertNotNull(MeetingScreen.withText(info, "Share"));
    }

    @Test
    public void theShareTabOffersTheScreenAndAsksForTheCaptureConsent() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Share screen");
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(choice, "Share a document"));
        MeetingScreen.tap(choice, "Share screen");
        // Only the consent activity's package is checked; no result is delivered here, so no share
        // starts.
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.systemui", consent.getComponent().getPackageName());
    }

    @Test
    public void inTheDarkThemeTheShareTabOffersTheScreenAndADocument() {
        SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, "dark");
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Share screen");
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull("the sheet opens", choice);
        assertNotNull(MeetingScreen.withText(choice.getWindow().getDecorView(), "Share screen"));
        assertNotNull(MeetingScreen.withText(choice.getWindow().getDecorView(), "Share a document"));
    }

    @Test
    public void aMemberSharingTheScreenTurnsTheOthersToGalleryAndSpeakerLayoutFocusedOnThemUntilTheyStop() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("redesign_focus_user_interaction_v2_android"));
        try {
            MeetingScreen.asHostWith(new String[] {"large_screen_unify"}, "weekly", "g1", "g2");
            IConfSession host = MeetingScreen.session();
            AlirtcConfSession sharer = MeetingScreen.OTHERS.get(0);
            ConfMember g1 = host.getMember("g1");
            PageLayoutModeItem layout = (PageLayoutModeItem) SettingFactory.getSetting(host, TeleSettingKey.PageLayoutMode);
            // The grid is set first, so the switch to Speaker on share and the return afterwards
            // are both visible.
            layout.setLayoutMode(LayoutMode.FourGrid);
            // heard records each publish-state change the host hears, in order, so the test can
            // check that the share went up once and came down once.
            final List<ConfMember.PublishState> heard = new ArrayList<>();
            host.addMemberListener(new IConfSession.MemberListener() {
                @Override
                public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                    if (event.type == ConfMember.StateType.Publish) {
                        heard.add(event.member.getPublishState());
                    }
                }
            });
            // the host looks at the paged grid
            DisplayModeManager.getInstance(host).setDisplayMode(DisplayModeManager.DisplayMode.Pager);
            // A baseline: before the share, g1 is not the focused member.
            assertNotSame(g1, FocusManager.getInstance(host).getFocusedMember());

            // g1 gave the capture consent on their share tab, which starts the cast with it
            ConfUtils.startScreenCast(sharer, new Intent("projection-consent"), new ConfTestEngine.Result());
            // Idling lets the cast start and lets the host hear it; after that the page is in
            // Gallery mode, focused on g1, with the Speaker layout.
            ConfTestEngine.idle();
            assertEquals(ConfMember.PublishState.ScreenPublished, g1.getPublishState());
            assertEquals(DisplayModeManager.DisplayMode.Gallery, DisplayModeManager.getInstance(host).getCurrentMode());
            assertSame(g1, FocusManager.getInstance(host).getFocusedMember());
            assertEquals(LayoutMode.Speaker, layout.getLayoutMode(LayoutMode.FourGrid));

            sharer.getScreencastService().stopScreencast();
            ConfTestEngine.idle();
            // Exactly two publish events were heard: ScreenPublished, then NotPublish.
            assertEquals(Arrays.asList(ConfMember.PublishState.ScreenPublished, ConfMember.PublishState.NotPublish), heard);
            // The fallback NineGrid differs from the expected FourGrid, so the check needs the
            // grid restored rather than the setting missing.
            assertEquals(LayoutMode.FourGrid, layout.getLayoutMode(LayoutMode.NineGrid));

            // a member who leaves while sharing shares no more
            ConfUtils.startScreenCast(sharer, new Intent("projection-consent"), new ConfTestEngine.Result());
            ConfTestEngine.idle();
            sharer.leave();
            ConfTestEngine.idle();
            // Leaving while casting must leave the host seeing g1 as not publishing.
            assertEquals(ConfMember.PublishState.NotPublish, g1.getPublishState());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSharersBarShowsItsWordsApartAndItsStopEndsTheShareWhileARefusedConsentShowsNoBar() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View page = screen.getWindow().getDecorView();
        IConfSession session = MeetingScreen.session();
        MeetingScreen.tap(page, "Share screen");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share screen");
        // Delivering RESULT_CANCELED for the consent request means no cast starts and no sharing
        // bar shows.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ConfTestEngine.idle();
        assertFalse(session.getScreencastService().isScreencasting());
        assertNull(MeetingScreen.withText(page, "me is sharing"));

        // The repeat drop is cleared so that the second round of Share screen taps is not
        // swallowed.
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(page, "Share screen");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share screen");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent("projection-consent"));
        ConfTestEngine.idle();
        assertTrue(session.getScreencastService().isScreencasting());
        Rect info = shown(page, "me is sharing");
        Rect sound = shown(page, "Share sound");
        Rect stop = shown(page, "Stop sharing");
        // the two buttons stand apart: a gap of 8 dp or more between their words
        float gap = 8 * screen.getResources().getDisplayMetrics().density;
        // The gap is 8 dp in pixels; at density 2.0 that is 16 px, which must separate the end of
        // "Share sound" from the start of "Stop sharing".
        assertTrue(info.right <= sound.left && sound.right + gap <= stop.left);

        MeetingScreen.tap(page, "Stop sharing");
        assertFalse(session.getScreencastService().isScreencasting());
        assertNull(MeetingScreen.withText(page, "me is sharing"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDocumentBarsStopSharingReadsOnItsButtonWithNoPickAndWithLightAndDarkPicked() {
        for (String picked : new String[] {null, "light", "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            View page = screen.getWindow().getDecorView();
            MeetingScreen.tap(page, "Share screen");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share a document");
            TextView stop = (TextView) MeetingScreen.withText(page, "Stop sharing");
            Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(drawn));
            // The colour drawn most within the word's rect is the button's fill, because the
            // letters cover fewer pixels than the background around them.
            int behind = mostDrawn(drawn, shown(page, "Stop sharing"));
            assertTrue(picked, ColorUtils.calculateContrast(stop.getCurrentTextColor(), behind) >= 4.5);
        }
    }

    /** The colour drawn most in the area: what its word is drawn on. */
    private static int mostDrawn(Bitmap drawn, Rect area) {
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                // Counts each exact ARGB value. Collections.max then takes the most frequent one,
                // and on an empty area it throws NoSuchElementException.
                counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            }
        }
        return Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
    }

    @Test
    public void minimizingClosesThePageWhileTheMeetingGoesOnAndWarnsWithoutFloatingWindows() {
        // With overlays allowed, minimizing floats the meeting; the second half turns the
        // permission off and expects a toast instead.
        ShadowSettings.setCanDrawOverlays(true);
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Minimize");
        assertTrue(screen.isFinishing());
        assertEquals(IConfSession.ConfState.Running, MeetingScreen.session().getState());
        // the page goes; the meeting's floating window takes its place: the member's tile and the mic button
        MeetingScreen.controller.pause().stop().destroy();
        ConfTestEngine.idle();
        assertTrue(FloatManager.getInstance().isShowing());
        View floating = floatingWindow(screen.getApplication());
        FloatMemberView tile = floating.findViewById(R.id.video_view);
        assertNotNull(tile.getMember());
        // the window wraps its rows: the tile and the Mute row under it both drawn, and Mute taps
        View mute = MeetingScreen.withText(floating, "Mute");
        // Both the tile and the Mute row have height, and the window is shorter than the screen,
        // so it wraps its rows instead of filling the display.
        assertTrue(tile.getHeight() > 0 && mute.getHeight() > 0 && floating.getHeight() < floating.getResources().getDisplayMetrics().heightPixels);
        // touch() presses by window coordinates, so Mute must be hit where the window actually
        // draws it.
        touch(floating, mute);
        ConfTestEngine.idle();
        assertFalse(MeetingScreen.session().isMicOpen());
        // Hiding the window lets the second half start with no floating window showing.
        FloatManager.getInstance().hide();

        ShadowSettings.setCanDrawOverlays(false);
        screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Minimize");
        assertEquals("The meeting goes on in the background; allow floating windows to see it",
                ShadowToast.getTextOfLatestToast());
        assertEquals(IConfSession.ConfState.Running, MeetingScreen.session().getState());
    }

    @Test
    public void withTheMicControlInFullScreenThePageOpensAndTheControlMutesFromTheFullScreenView() {
        GaeaConfigInterface.getInstance().setMockConfig(
                GaeaSwitches.on("show_mic_control_in_full_screen_1114_android", "fix_legacy_orientation_android"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            IConfSession session = MeetingScreen.session();
            assertNull(screen.findViewById(R.id.tv_float_mic_control));
            // the large screen's full-screen view comes up: the mic control shows over it
            MCSViewState.getInstance(session).setVisible(true);
            ConfTestEngine.idle();
            // The control appears only once the full-screen view is visible; clicking its parent
            // row mutes, and the label turns to "Mic off".
            TextView mic = screen.findViewById(R.id.tv_float_mic_control);
            assertEquals("Mic", mic.getText().toString());
            assertTrue(mic.isShown() && mic.getHeight() >= mic.getLineHeight() && mic.getWidth() >= mic.getPaint().measureText("Mic"));
            ((View) mic.getParent()).performClick();
            ConfTestEngine.idle();
            assertFalse(session.isMicOpen());
            assertEquals("Mic off", mic.getText().toString());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withTheNewAudioStyleAVoiceCallLeftForHomeFloatsTheCallWhichHangsUpFromThere() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_new_audio_floating_window_style_android"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A voice call from 7301 to callee 7302; the page is set up and still ringing.
            ActivityController<TeleVideoConfActivity> page = callGraceIto(app, "7301", 7302L);
            IConfSession call = MeetingScreen.session();
            assertTrue(ConfUtils.isAudioTalk(call));
            // Pause and stop without destroy, as when the user goes home; the floating window
            // appears on that.
            page.pause().stop();
            ConfTestEngine.idle();
            View floating = floatingWindow(app);
            AudioTalkFloatMemberView tile = floating.findViewById(R.id.video_view);
            // while Calling the tile shows the callee's avatar under its mask and the calling dots over it
            assertEquals(IConfSession.ConfState.Calling, call.getState());
            assertTrue(avatarDrawn(floating, tile));
            View dots = null;
            for (int i = 0; i < tile.getChildCount(); i++) {
                // Keeps the last child that is a DotProgressViewV2; if there is none, dots stays
                // null and the next line throws.
                dots = tile.getChildAt(i) instanceof DotProgressViewV2 ? tile.getChildAt(i) : dots;
            }
            assertTrue(dots.isShown() && dots.getWidth() > 0 && dots.getHeight() > 0);
            // the window wraps its tile and the Hang up row, and a finger on Hang up ends the call
            View hangUp = MeetingScreen.withText(floating, "Hang up");
            assertTrue(hangUp.getHeight() > 0 && floating.getHeight() < floating.getResources().getDisplayMetrics().heightPixels);
            touch(floating, hangUp);
            ConfTestEngine.idle();
            assertEquals(IConfSession.ConfState.Ended, call.getState());
            page.destroy();
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
            // Hiding in finally removes the floating window even when an assertion fails.
            FloatManager.getInstance().hide();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoiceCallMinimizedWhileCallingFloatsTheCalleesAvatarWhoseTouchReopensThePageThatHangsUp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TeleVideoConfActivity> page = callGraceIto(app, "7311", 7312L);
        IConfSession call = MeetingScreen.session();
        assertEquals(IConfSession.ConfState.Calling, call.getState());
        page.pause().stop();
        ConfTestEngine.idle();
        // the default style's window is sized to its tile and draws the callee's avatar
        View floating = floatingWindow(app);
        View avatar = floating.findViewById(R.id.icon_user_avatar);
        assertTrue(floating.getWidth() > 0 && floating.getHeight() < floating.getResources().getDisplayMetrics().heightPixels);
        assertTrue(avatarDrawn(floating, avatar));
        // a finger on the window brings the call's page back, and its Hang up ends the call
        touch(floating, avatar);
        ConfTestEngine.idle();
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(TeleVideoConfActivity.class.getName(), reopened.getComponent().getClassName());
        ActivityController<TeleVideoConfActivity> back = Robolectric.buildActivity(TeleVideoConfActivity.class, reopened).setup();
        MeetingScreen.tap(back.get().getWindow().getDecorView(), "Hang up");
        assertEquals(IConfSession.ConfState.Ended, call.getState());
        back.destroy();
        // Both the reopened page and the first one are destroyed so no activity outlives the test.
        page.destroy();
    }

    @Test
    public void aCallersMeetingRunsOnceItsCalleeJoinsAndItsFloatingWindowShowsMute() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7401");
        com.alibaba.android.teleconf.mozi.activity.CreateConfIntent create = new com.alibaba.android.teleconf.mozi.activity.CreateConfIntent();
        create.confTitle = "weekly";
        create.calleeList = Collections.singletonList(7402L);
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        ActivityController<TeleVideoConfActivity> page =
                Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ConfTestEngine.idle();
        IConfSession call = MeetingScreen.session();
        assertEquals(IConfSession.ConfState.Calling, call.getState());

        // The engine is switched to the callee to join and then back to the caller; the caller's
        // session turns Running once the callee is in.
        ConfTestEngine.signIn("7402");
        ConfTestEngine.join(call.getConfId());
        ConfTestEngine.signIn("7401");
        assertEquals(IConfSession.ConfState.Running, call.getState());
        MeetingScreen.tap(page.get().getWindow().getDecorView(), "Minimize");
        page.pause().stop().destroy();
        ConfTestEngine.idle();
        assertNotNull(MeetingScreen.withText(floatingWindow(app), "Mute"));
        FloatManager.getInstance().hide();
    }

    /**
     * The 320 by 470 dp qualifier gives a narrow screen, so the long title cannot fit and must
     * ellipsize on its single line.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whileItsCalleesRingALongTitleReadsOnOneLineEndingInAnEllipsisWithEndMeetingBesideIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7451");
        // Setting "calling_members_notice_opt" in the engine's GRAYS turns that switch on for the
        // calling page.
        ConfTestEngine.GRAYS.put("calling_members_notice_opt", "true");
        com.alibaba.android.teleconf.mozi.activity.CreateConfIntent create = new com.alibaba.android.teleconf.mozi.activity.CreateConfIntent();
        create.confTitle = "Net mending for the harbour crews";
        create.calleeList = Arrays.asList(7452L, 7453L);
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        View page = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Calling, MeetingScreen.session().getState());
        TextView title = (TextView) MeetingScreen.withText(page, "Net mending for the harbour crews");
        assertEquals(1, title.getLineCount());
        assertTrue(title.getLayout().getEllipsisCount(0) > 0);
        View end = MeetingScreen.withText(page, "End meeting");
        int[] at = new int[2];
        end.getLocationOnScreen(at);
        // End meeting must be drawn with some width and must end within the page's width, not be
        // pushed off by the title.
        assertTrue(end.getWidth() > 0 && at[0] + end.getWidth() <= page.getWidth());
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMinimizedQuickMeetingsFloatingWindowShowsMuteUnderItsTileAndMutesThere() {
        // The title "quick" keeps the quick-meeting path; only its floating window is kept from
        // the helper.
        View floating = minimizedQuickMeeting("quick");
        // the tile shows the signed-in member's avatar
        assertTrue(avatarDrawn(floating, floating.findViewById(R.id.video_view)));
        View mute = MeetingScreen.withText(floating, "Mute");
        assertTrue(mute.getHeight() > 0 && floating.getHeight() < floating.getResources().getDisplayMetrics().heightPixels);
        // The mic is open before the touch, so the later false shows the Mute row did it.
        assertTrue(MeetingScreen.session().isMicOpen());
        touch(floating, mute);
        ConfTestEngine.idle();
        assertFalse(MeetingScreen.session().isMicOpen());
        FloatManager.getInstance().hide();
    }

    @Test
    public void aTapOnAMinimizedQuickMeetingsWindowWithTheAppInTheBackgroundOpensItsPage() {
        View floating = minimizedQuickMeeting("Stand-up quick");
        // performClick on the window itself, not on a child, opens the quick-meeting page through
        // an intent.
        floating.performClick();
        ConfTestEngine.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashConfActivity.class.getName(), started.getComponent().getClassName());
        FlashConfActivity page = Robolectric.buildActivity(FlashConfActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(MeetingScreen.withText(page.getWindow().getDecorView(), "Stand-up quick"));
        FloatManager.getInstance().hide();
    }

    @Test
    public void anUntitledQuickMeetingsPageShowsTheNameTheProgramGaveIt() {
        // An empty title makes the page fall back to the name "Video meeting".
        minimizedQuickMeeting("").performClick();
        ConfTestEngine.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View page = Robolectric.buildActivity(FlashConfActivity.class, started).setup().get().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(page, "Video meeting"));
        FloatManager.getInstance().hide();
    }

    /** A quick meeting (its extInfo names the flashConf scene) created through the navigator, its page minimized and gone. */
    private static View minimizedQuickMeeting(String title) {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConfTestEngine.init("7501");
        com.alibaba.android.teleconf.mozi.activity.CreateConfIntent create = new com.alibaba.android.teleconf.mozi.activity.CreateConfIntent();
        create.confTitle = title;
        // The bizScene "flashConf" in extInfo makes this a quick meeting, and its floating window
        // must use the FloatFlashConf style.
        create.extInfo = "{\"bizScene\":\"flashConf\"}";
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        ActivityController<TeleVideoConfActivity> page =
                Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ConfTestEngine.idle();
        // Minimize, then destroy the page through its controller; the floating window is looked
        // for only after that.
        MeetingScreen.tap(page.get().getWindow().getDecorView(), "Minimize");
        page.pause().stop().destroy();
        ConfTestEngine.idle();
        TeleConfFloatView floating = (TeleConfFloatView) floatingWindow(app);
        assertEquals(TeleFloatStyle.FloatFlashConf, floating.getFloatStyle());
        return floating;
    }

    /** Whether the window draws the blue of a named avatar above the middle of its tile (at the window's top left). */
    private static boolean avatarDrawn(View floating, View tile) {
        Bitmap drawn = Bitmap.createBitmap(floating.getWidth(), floating.getHeight(), Bitmap.Config.ARGB_8888);
        floating.draw(new Canvas(drawn));
        // Samples one pixel at the tile's horizontal middle, three eighths of the way down. A 200
        // by 160 tile samples (100, 60), and the sample counts as avatar when its blue exceeds its
        // red by more than 0x60.
        int pixel = drawn.getPixel(tile.getWidth() / 2, tile.getHeight() * 3 / 8);
        return Color.blue(pixel) > Color.red(pixel) + 0x60;
    }

    /** A finger pressed and lifted at the middle of the window's view, where the window draws it. */
    private static void touch(View window, View view) {
        Rect at = new Rect();
        // The drawing rect is in the view's own coordinates; offsetDescendantRectToMyCoords moves
        // it into the window's coordinates, which requires the window to be a ViewGroup ancestor
        // of the view.
        view.getDrawingRect(at);
        ((ViewGroup) window).offsetDescendantRectToMyCoords(view, at);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
    }

    /** The meeting's floating window, as the window manager holds it. */
    private static View floatingWindow(Application app) {
        View floating = null;
        // Keeps the last TeleConfFloatView that the window manager holds; if none is held, the
        // assertion fails the test.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof TeleConfFloatView) {
                floating = view;
            }
        }
        assertNotNull(floating);
        return floating;
    }

    @Test
    public void theGuestsPageClosesWhenTheHostEndsTheMeeting() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly");
        IConfSession self = MeetingScreen.session();
        MeetingScreen.OTHERS.get(0).terminate();
        // Polls up to 200 times, 10 ms apart, idling the engine each time, until the guest's
        // session ends.
        for (int i = 0; i < 200 && self.getState() != IConfSession.ConfState.Ended; i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertEquals(IConfSession.ConfState.Ended, self.getState());
        assertTrue(screen.isFinishing());
        // The server tells the guest the meeting ended, not that its host left.
        assertEquals("The meeting has ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestCannotShareOnceTheHostKeepsSharingToHosts() throws InterruptedException {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("fix_share_from_not_host_member_0728_android"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly");
            IConfSession self = MeetingScreen.session();
            // The host's session sets "screen_share_forbidden" to "1"; the loop waits until the
            // guest's remote extension carries it, before the guest tries to share.
            MeetingScreen.OTHERS.get(0).getAPI(ControlService.class).updateConfExtensionsNoAuth(
                    Collections.singletonMap("screen_share_forbidden", "1"), new ConfTestEngine.Result());
            for (int i = 0; i < 200 && !"1".equals(self.getRemoteExtension().get("screen_share_forbidden")); i++) {
                Thread.sleep(10);
                ConfTestEngine.idle();
            }
            MeetingScreen.tap(screen.getWindow().getDecorView(), "Share screen");
            assertEquals("Only the host can share", ShadowToast.getTextOfLatestToast());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    /** Signed in as self, starts a voice call to Grace Ito (callee, in contacts) with overlays allowed; its page is set up. */
    private static ActivityController<TeleVideoConfActivity> callGraceIto(Application app, String self, long callee) {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConfTestEngine.init(self);
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = callee;
        profile.nick = "Grace Ito";
        // The callee's profile is saved before the call starts, so the calling page and the
        // floating window have a named avatar to draw.
        UserEngine.getInstance().saveProfile(profile, callee);
        // startAudioTalk only starts an activity; the page is built and set up from the intent
        // recorded by the application shadow.
        TeleConfNavigator.getInstance().startAudioTalk(app, callee, null);
        ActivityController<TeleVideoConfActivity> page =
                Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ConfTestEngine.idle();
        return page;
    }
}
