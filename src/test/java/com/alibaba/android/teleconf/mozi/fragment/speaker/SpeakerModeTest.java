/*
 * Opens hosted meetings through MeetingScreen and checks which running fragment a three-member
 * meeting gets. It then checks the speaker view's member row on a fixed 360x640 dp screen, with
 * native graphics so layout and text measuring are real. The helpers work together: shown reads a
 * view's on-screen rectangle, and whole compares that rectangle with the view's own size and
 * checks that a text's line fits. first finds the first visible view of a type depth first, and
 * tap sends a down and up pair, then advances the main looper a second so animations settle before
 * the next check.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.widget.CircleAvatarImageView;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.MoziVideoConfRunningSpeakerModeVadFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfRunningP2PFragmentV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.R;
import unnamed.UserEngine;

/** The first meeting of three or more takes the speaker layout: the talker's main view, not the grid. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerModeTest {

    @Test
    public void aMeetingOfThreeOpensOnTheTalkersMainView() {
        // The host plus two guests makes three members.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeVadFragment.class));
        // Neither the grid nor the two-person fragment is present, so the speaker layout is the
        // one chosen.
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
    }

    /**
     * On a 360x640 dp screen the speaker view's row shows each other member's tile (scrolled to) whole
     * with its avatar and name, clear of the speaker's avatar; a tap on the handle below collapses the
     * row to the one-line "Speaking" tip, and another tap shows the tiles again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRowShowsEachOtherMembersTileWholeAndItsHandleCollapsesItToTheSpeakingLineAndBack() {
        // Saving profiles first gives each member's tile a known name to look for; the uids double
        // as the member arguments of the call.
        String[][] users = {{"7701", "Lena Kim"}, {"7702", "Ravi Shah"}};
        for (String[] user : users) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = Long.parseLong(user[0]);
            profile.nick = user[1];
            UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "7701", "7702");
        assertTilesWhole(screen, "Lena Kim", "Ravi Shah");
        // The row's visible rectangle must not overlap the speaker's avatar; both rectangles go
        // into the failure message.
        Rect row = shown(screen.findViewById(R.id.layout_speaker_mode_gallery));
        Rect speaker = shown(first(screen.findViewById(R.id.member_info_view), CircleAvatarImageView.class));
        assertFalse(row + " " + speaker, Rect.intersects(row, speaker));

        // The first tap on the handle collapses the row; the tip, found by its "Speaking: " text,
        // must then be drawn whole.
        tap(screen.findViewById(R.id.tow_bar_hot_area));
        View tip = MeetingScreen.withText(screen.findViewById(R.id.speaking_member_tip_container), "Speaking: ");
        assertTrue(String.valueOf(tip), tip != null && whole(tip));

        // A second tap expands the row, and the tiles must be whole again.
        tap(screen.findViewById(R.id.tow_bar_hot_area));
        assertTilesWhole(screen, "Lena Kim", "Ravi Shah");
    }

    /** Each name's tile in the row, scrolled into view, shows its avatar and its name whole. */
    private static void assertTilesWhole(TeleVideoConfActivity screen, String... names) {
        // RecyclerView lays out only items near the screen, so each position is scrolled to before
        // findViewByPosition. The inner loop stops at the first tile whose subtree holds the name.
        RecyclerView row = screen.findViewById(R.id.recyclerview);
        for (String name : names) {
            View tile = null;
            for (int i = 0; tile == null && i < row.getAdapter().getItemCount(); i++) {
                row.scrollToPosition(i);
                // Advancing 100 ms lets the scroll's layout pass run before the position is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View at = row.getLayoutManager().findViewByPosition(i);
                tile = at != null && MeetingScreen.withText(at, name) != null ? at : null;
            }
            assertNotNull(name, tile);
            View avatar = first(tile, CircleAvatarImageView.class);
            // Both the avatar and the name text must be whole; the avatar's rectangle is added to
            // the failure message.
            assertTrue(name + shown(avatar), whole(avatar) && whole(MeetingScreen.withText(tile, name)));
        }
    }

    /** The view is drawn whole, none of it cut by its parents, and a text has room for its line, unellipsized. */
    private static boolean whole(View view) {
        Rect rect = shown(view);
        // getGlobalVisibleRect gives the part not clipped by ancestors, so equal width and height
        // mean nothing is cut. For example, a 48x48 avatar clipped to its top half gives 48x24,
        // which is not whole.
        boolean whole = !rect.isEmpty() && rect.width() == view.getWidth() && rect.height() == view.getHeight();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            whole &= text.getLayout().getEllipsisCount(0) == 0
                    && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom()
                    && text.getLayout().getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
        }
        return whole;
    }

    private static Rect shown(View view) {
        Rect shown = new Rect();
        // The boolean result is not used; callers judge visibility from the rectangle alone.
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // A match counts only when that view itself is VISIBLE; ancestors' visibility is not
        // checked here. The search goes depth first in child order and returns null when nothing
        // matches.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the view; the row's animation runs its half second. */
    private static void tap(View view) {
        // Both events share the same down time, and the up comes 50 ms later at the same point,
        // (10, 10) in the view's coordinates. They are dispatched straight to the view rather than
        // through the window.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a full second covers the row's half-second animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
