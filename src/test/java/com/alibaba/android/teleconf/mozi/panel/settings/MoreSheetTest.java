/*
 * Checks the More sheet's Layout picker and its Record row. Layout tests open a host meeting with
 * a set number of others and pick an option. They then read the stored mode from the session's
 * PageLayoutModeItem, the options' backgrounds, toasts, touch size, text contrast, and which grid
 * or speaker fragment shows. pickLayoutInMore walks More then Layout to a word, and tilesOn
 * collects the uids a grid page shows. Record tests buy cloud recording or not, then check the
 * row, the recording state on host and member, and the upgrade alert. The teardown forgets
 * purchases and clears the mock config.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.moziapp.ui.INodeItemView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.MoziVideoConfRunningSpeakerModeVadFragment;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;
import unnamed.SharedPrefsHelper;
import unnamed.SimpleConfRpcService;


/**
 * The rows of the "More" sheet: the page layout picker (stored and highlighted, or a toast below its
 * member count) and cloud recording, a paid function: offered once bought; with function details on
 * the bought row is filled, and (in the compact menu) unbought it answers with the server's upgrade alert.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {

    @After
    public void unboughtAndPlainMenu() {
        ConfTestEngine.forgetPurchases();
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void nineTilesNeedFourMembersFourTilesAreStoredAndHighlighted() {
        // The host plus two others makes three members, one short of what the nine-tile option
        // needs.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        // getLayoutMode takes a fallback; each check below passes a mode other than the one
        // expected, so it passes only on the stored value.
        PageLayoutModeItem layout = (PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(), TeleSettingKey.PageLayoutMode);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View speaker = picker.findViewById(R.id.speaker_layout_button);
        View four = picker.findViewById(R.id.four_grid_button);
        View nine = picker.findViewById(R.id.nine_grid_button);
        // The picked option is the one with a background, and Speaker is picked on opening.
        assertNotNull(speaker.getBackground());
        MeetingScreen.forgetTaps();
        nine.performClick();
        ConfTestEngine.idle();
        // Nine tiles with three members is refused with a toast, the stored mode stays Speaker,
        // and nine gets no highlight.
        assertEquals("This layout needs more than 3 participants", ShadowToast.getTextOfLatestToast());
        assertEquals(LayoutMode.Speaker, layout.getLayoutMode(LayoutMode.FourGrid));
        assertNull(nine.getBackground());

        MeetingScreen.forgetTaps();
        four.performClick();
        ConfTestEngine.idle();
        // Four tiles are accepted: the mode is stored, and the highlight moves from Speaker to
        // four.
        assertEquals(LayoutMode.FourGrid, layout.getLayoutMode(LayoutMode.Speaker));
        assertNotNull(four.getBackground());
        assertNull(speaker.getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPickerOptionShowsItsWordAtFingerSizeAndGridSwitchesToFourTiles() {
        // Four others plus the host make five members.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2", "g3", "g4");
        PageLayoutModeItem layout = (PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(), TeleSettingKey.PageLayoutMode);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 48 dp converted to pixels at this display's density; at density 2.0 that is 96 px.
        int finger = Math.round(48 * picker.getResources().getDisplayMetrics().density);
        for (String word : new String[] {"Speaker", "Grid", "Gallery"}) {
            View option = MeetingScreen.withText(picker, word);
            // Each option's bounds, in both directions, reach finger size; the word is used only
            // to find the option.
            assertTrue(word, option.getWidth() >= finger && option.getHeight() >= finger);
        }
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(picker, "Grid");
        assertEquals(LayoutMode.FourGrid, layout.getLayoutMode(LayoutMode.Speaker));
        // Picking Grid moves the background to it and off Speaker.
        assertNotNull(MeetingScreen.withText(picker, "Grid").getBackground());
        assertNull(MeetingScreen.withText(picker, "Speaker").getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickersWordsReadOnItsDarkSheetWithNoPickAndWithLightPicked() {
        // Runs twice, first with no theme stored and then with light stored; a new meeting is
        // opened each pass, so the picker is built in that theme.
        for (String picked : new String[] {null, "light"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            for (String word : new String[] {"Speaker", "Grid", "Gallery"}) {
                TextView option = (TextView) MeetingScreen.withText(picker, word);
                // The chosen option's outline is see-through: each word shows on its row's sheet.
                assertTrue(picked + " " + word, ColorUtils.calculateContrast(option.getCurrentTextColor(),
                        MeetingScreen.drawnOn((View) option.getParent())) >= 4.5);
            }
        }
    }

    @Test
    public void theRecordRowIsOfferedOnlyOnceBoughtThenStartsCloudRecordingAndStopsItAfterConfirming() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        // Before any purchase, the sheet has no Record row.
        assertNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Record"));
        // The session's function check answers false for Cohost, which was never bought.
        assertFalse(MeetingScreen.session().getConfBusinessService().isFunctionEnabled(ConfBizFunction.Cohost.getKey()));

        // The purchase comes before a new host meeting is opened, and the checks that follow read
        // that new session.
        SimpleConfRpcService.buyFunction(ConfBizFunction.CloudRecord.getKey());
        screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        RecordService record = session.getAPI(RecordService.class);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Record");
        // Tapping Record starts cloud recording at once with a toast, and the other member's
        // record service reports the same state.
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
        assertEquals("Cloud recording started", ShadowToast.getTextOfLatestToast());
        assertEquals(RecordService.CloudRecordState.Recording,
                MeetingScreen.OTHERS.get(0).getAPI(RecordService.class).getCloudRecordStatus().state);

        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Stop recording");
        // Stop recording only asks first: the state stays Recording until the dialog's positive
        // button confirms.
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        assertEquals(RecordService.CloudRecordState.Stopped, record.getCloudRecordStatus().state);
    }

    @Test
    public void inTheCompactMenuWithFunctionDetailsOnUnboughtRecordingShowsTheServersUpgradeAlert() {
        // The compact menu keys are on, and the other two lookups answer true for any key.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of(key -> "enable_lgiht_mode_feature_android".equals(key)
                || "optimize_phone_more_menu".equals(key), (key, defValue) -> true, (key, defValue) -> "true"));
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"enable_biz_function_config"}, "weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Record");
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(alert, "Upgrade your plan to use this function"));
        assertNotNull(MeetingScreen.withText(alert, "Upgrade"));
        // The alert is the only result: recording has not started.
        assertNotEquals(RecordService.CloudRecordState.Recording,
                MeetingScreen.session().getAPI(RecordService.class).getCloudRecordStatus().state);
    }

    @Test
    public void withPaidFunctionsOnTheBoughtRecordRowIsFilledAndStartsRecording() {
        SimpleConfRpcService.buyFunction(ConfBizFunction.CloudRecord.getKey());
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"enable_biz_function_config"}, "weekly", "g1");
        RecordService record = MeetingScreen.session().getAPI(RecordService.class);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = MeetingScreen.withText(sheet, "Record");
        // Walks up from the label to the nearest ancestor holding the cell container, the row
        // whose icon and hint are read next.
        while (row.findViewById(R.id.cell_container) == null) {
            row = (View) row.getParent();
        }
        // With function details on, the bought row shows its icon text and its hint.
        assertEquals("Rec", ((TextView) row.findViewById(R.id.icon)).getText().toString());
        assertEquals("Save the meeting to the cloud", ((TextView) row.findViewById(R.id.hint)).getText().toString());
        MeetingScreen.tap(sheet, "Record");
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
    }

    /** Gallery picked while the four-tile grid shows: one page of the nine-tile grid holds all five members. */
    @Test
    public void galleryPickedFromTheGridShowsEveryMemberOnItsNineTilePage() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2", "g3", "g4");
        pickLayoutInMore(screen, "Grid");
        // The grid fragment's pager, whose adapter items are pages of tiles.
        ViewPager pager = MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class)
                .getView().findViewById(R.id.conf_pager);
        // Five members on four-tile pages: four on the first and one on the second, so two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // findViewById returns the first grid layout it meets, which holds the four tiles of the
        // first page.
        assertEquals(4, tilesOn(pager.findViewById(R.id.conf_grid_layout)).size());

        pickLayoutInMore(screen, "Gallery");
        // With nine tiles per page, all five members fit on one page.
        assertEquals(1, pager.getAdapter().getCount());
        // tilesOn sorts the uids, so the string lists them alphabetically, with host last.
        assertEquals("[g1, g2, g3, g4, host]", tilesOn(pager.findViewById(R.id.conf_grid_layout)).toString());
    }

    /** Speaker picked while the grid shows: the speaker view takes the grid's place. */
    @Test
    public void speakerPickedFromTheGridShowsTheSpeakerView() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2", "g3");
        pickLayoutInMore(screen, "Grid");
        // While the grid shows, the speaker fragment is absent.
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeVadFragment.class));

        // After Speaker is picked, the two fragments trade places.
        pickLayoutInMore(screen, "Speaker");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeVadFragment.class));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));
    }

    /** More > Layout, then the layout's word. */
    private static void pickLayoutInMore(TeleVideoConfActivity screen, String word) {
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
    }

    /** The members whose tiles a page's grid shows. */
    private static Set<String> tilesOn(ViewGroup grid) {
        // A TreeSet keeps the uids sorted and without duplicates, so its string form is stable
        // between runs.
        Set<String> members = new TreeSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children that are node item views count; any other child of the grid is
            // skipped.
            if (grid.getChildAt(i) instanceof INodeItemView) {
                members.add(((INodeItemView) grid.getChildAt(i)).getNode().member.getUid());
            }
        }
        return members;
    }
}
