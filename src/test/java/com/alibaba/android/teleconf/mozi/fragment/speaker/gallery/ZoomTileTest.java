package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.MemberNode;

/**
 * With the focus interaction and its zoom switched on, a tap on a gallery tile hints (once) that a
 * double tap enlarges it and toggles full screen; a double tap zooms the member from the tile to
 * the page and focuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomTileTest {

    @After
    public void forgetConfig() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void aTapHintsOnceAndADoubleTapZoomsTheTileToTheFocusedMember() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("redesign_focus_user_interaction_v2_android", "use_local_focus_animation_android"));
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"large_screen_unify"}, "weekly", "g1", "g2");
        MoziVideoConfRunningSpeakerModeGalleryContentFragment gallery = MeetingScreen.find(
                screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeGalleryContentFragment.class);
        RecyclerView strip = gallery.getView().findViewById(R.id.recyclerview);
        View tile = strip.getChildAt(0);
        View decor = screen.getWindow().getDecorView();

        int toasts = ShadowToast.shownToastCount();
        tap(tile, 0);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("Double-tap a video to enlarge it", ShadowToast.getTextOfLatestToast());
        assertNull(MeetingScreen.withText(decor, "End meeting"));
        tap(tile, 0);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNotNull(MeetingScreen.withText(decor, "End meeting"));

        // The placeholder strip is laid out without height: the tile takes the size a strip gives it.
        tile.layout(tile.getLeft(), tile.getTop(), tile.getLeft() + 100, tile.getTop() + 100);
        tap(tile, 0);
        tap(tile, 100);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ViewGroup page = screen.findViewById(R.id.lyt_conf_container);
        MoziMemberItemView zoomed = (MoziMemberItemView) page.getChildAt(page.getChildCount() - 1);
        MemberNode tapped = memberOf(tile).getNode();
        assertSame(tapped, zoomed.getNode());
        assertNull(LocalFocusManager.get(MeetingScreen.session()).focusedNode);

        // No frame is rendered: the zoom starts after its 500 ms wait, focusing the member, and ends.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame(tapped, LocalFocusManager.get(MeetingScreen.session()).focusedNode);
        assertEquals(View.INVISIBLE, zoomed.getVisibility());
        assertEquals(1f, zoomed.getScaleX(), 0f);
    }

    private static MoziMemberItemView memberOf(View view) {
        if (view instanceof MoziMemberItemView) {
            return (MoziMemberItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MoziMemberItemView found = memberOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger down and up on the view, the given time after the first. */
    private static void tap(View view, long after) {
        long down = SystemClock.uptimeMillis() + after;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
