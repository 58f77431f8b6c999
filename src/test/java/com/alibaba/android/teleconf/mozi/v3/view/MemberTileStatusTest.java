/*
 * Opens the meeting screen as host with guests in the four-grid layout and inspects the member
 * tiles. The first test checks that the mic-off string appears in the content area after Silence
 * and disappears after Unmute. The second test renders the whole window with native graphics and
 * measures the contrast between a guest name's text color and the pixel drawn under it, once with
 * no theme picked and once with dark. The third test picks the four-grid from the Layout dialog on
 * a 320 dp screen and checks that names are not truncated and tiles stay clear of the title bar,
 * the chat bar and the toolbar, with the pad V2 switch off and then on.
 */
package com.alibaba.android.teleconf.mozi.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PageLayoutModeItem;
import unnamed.R;
import unnamed.SettingFactory;
import unnamed.SharedPrefsHelper;
import unnamed.UserEngine;

/** A member's tile on the running meeting's grid (the host's own here) shows the slashed mic while the member is muted. */
@RunWith(RobolectricTestRunner.class)
public class MemberTileStatusTest {

    @Test
    public void theHostsTileShowsTheSlashedMicWhileMuted() {
        // The hook is stored before asHost; it takes the conference id and switches the session's
        // page-layout setting to the four-grid.
        MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.FourGrid);
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2", "g3");
        View page = screen.findViewById(com.alibaba.android.rimet.R.id.conf_content_fragment_host);
        String micOff = screen.getString(R.string.TL_mic2__off_24);
        // Muted state is detected by looking for any view carrying this string inside the content
        // fragment host; none may exist before Silence is tapped.
        assertNull(MeetingScreen.withText(page, micOff));

        MeetingScreen.tap(screen.getWindow().getDecorView(), "Silence");
        assertNotNull(MeetingScreen.withText(page, micOff));
        MeetingScreen.forgetTaps();
        // After mute, the same control reads Unmute, and tapping it must remove the slashed-mic
        // view again.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Unmute");
        assertNull(MeetingScreen.withText(page, micOff));
    }

    /** In the four-grid a guest's name reads on the pixels drawn behind it (its status pill) with no theme pick and with Dark. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestsTileNameReadsOnWhatIsDrawnBehindItWithNoPickAndWithDarkPicked() {
        // The profiles are saved under the same uids later passed to asHost, so the tiles have
        // nicknames to show.
        String[][] users = {{"7701", "Lena Kim"}, {"7702", "Ravi Shah"}, {"7703", "Mia Cole"}};
        for (String[] user : users) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = Long.parseLong(user[0]);
            profile.nick = user[1];
            UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        // A null value stands for no theme pick and "dark" for the dark theme; each pass sets the
        // hook again and opens a new screen so that pass's preference is in effect.
        for (String picked : new String[] {null, "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                    TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.FourGrid);
            View page = MeetingScreen.asHost("weekly", "7701", "7702", "7703").getWindow().getDecorView();
            // The bitmap has the decor view's size and NATIVE graphics mode draws real pixels, so
            // window coordinates index straight into it.
            Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(drawn));
            TextView name = (TextView) MeetingScreen.withText(page, "Lena Kim");
            int[] at = new int[2];
            name.getLocationInWindow(at);
            // The pixel sampled is one step inside the name's top-left corner, so it lies behind
            // the text's bounds; for example, a name at window point (40, 300) is checked against
            // the pixel at (41, 301), and the ratio must reach 4.5.
            double ratio = ColorUtils.calculateContrast(name.getCurrentTextColor(), drawn.getPixel(at[0] + 1, at[1] + 1));
            assertTrue(picked + " " + ratio, ratio >= 4.5);
        }
    }

    /**
     * On a 320 dp screen, the four-grid picked from More > Layout (then the title's back arrow, where shown)
     * shows each name on its tile whole, the tiles clear of the title bar, the chat bar and the
     * toolbar, in the plain and the V2 pager layout.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onANarrowScreenTheFourGridShowsEachNameWholeOnATileClearOfThePagesBars() {
        // Four guests fill the four-grid, and each is saved under the uid later passed to asHost.
        String[][] users = {{"7701", "Lena Kim"}, {"7702", "Ravi Shah"}, {"7703", "Mia Cole"}, {"7704", "Omar Diaz"}};
        for (String[] user : users) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = Long.parseLong(user[0]);
            profile.nick = user[1];
            UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        // An empty string means the pass runs with no switch, because setMockConfig(null) clears
        // the mock; in the other pass the pad V2 switch is on. The string also prefixes each
        // assertion message so that a failure names its pass.
        for (String v2 : new String[] {"", "enable_pad_feature_v2_android"}) {
            GaeaConfigInterface.getInstance().setMockConfig(v2.isEmpty() ? null : GaeaSwitches.on(v2));
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "7701", "7702", "7703", "7704");
            View page = screen.getWindow().getDecorView();
            MeetingScreen.tap(page, "More");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
            MeetingScreen.forgetTaps();
            // The four-grid button in the Layout dialog is clicked directly after forgetTaps.
            ShadowDialog.getLatestDialog().findViewById(com.alibaba.android.rimet.R.id.four_grid_button).performClick();
            ConfTestEngine.idle();
            MeetingScreen.forgetTaps();
            // The back arrow is tapped only when it is present, so the grid is measured on the
            // meeting page itself.
            if (MeetingScreen.withText(page, "\u2039") != null) {
                MeetingScreen.tap(page, "\u2039");
            }
            // The rects of the bars are taken after the layout change; the chat bar is found by
            // its hint text.
            Rect[] bars = {shownOn(screen.findViewById(com.alibaba.android.rimet.R.id.conf_title_fragment_host)),
                    shownOn(MeetingScreen.withText(page, "Say something")),
                    shownOn(screen.findViewById(com.alibaba.android.rimet.R.id.conf_control_fragment_host))};
            for (int i = 0; i < 3; i++) {
                TextView name = (TextView) MeetingScreen.withText(page, users[i][1]);
                // An ellipsis count of 0 on the first line means the name is shown whole.
                assertEquals(v2 + users[i][1], 0, name.getLayout().getEllipsisCount(0));
                View tile = name;
                // The walk goes up the parents to the enclosing member tile, so each bar is
                // compared with the whole tile rather than with the name's own bounds.
                while (!(tile instanceof MoziMemberItemView)) {
                    tile = (View) tile.getParent();
                }
                for (Rect bar : bars) {
                    assertFalse(v2 + users[i][1] + shownOn(tile) + bar, Rect.intersects(shownOn(tile), bar));
                }
            }
        }
        // Clears the mock switch left on by the second pass.
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /**
     * Returns the view's visible area in window coordinates, so Rect.intersects on two such rects
     * tells whether the two views overlap on screen.
     */
    private static Rect shownOn(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return shown;
    }
}
