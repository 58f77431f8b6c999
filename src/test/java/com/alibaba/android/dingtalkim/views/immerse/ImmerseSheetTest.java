/*
 * Opens a link carrying newPanel=true through UriRouter and checks that an immersive sheet is
 * added to the activity's content view, holding the page fragment at half the screen height. A tap
 * on the dimmed layer around the sheet removes that layer again. The child count of
 * android.R.id.content, taken before anything is shown, is the baseline for every check.
 */
package com.alibaba.android.dingtalkim.views.immerse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.rimet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UriRouter;

/** A link that asks for the new panel opens its page in an immersive sheet over the screen. */
@RunWith(RobolectricTestRunner.class)
public class ImmerseSheetTest {

    @Test
    public void newPanelLinkShowsItsPageInAHalfHeightSheetThatATapOutsideCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Baseline for the child-count checks below.
        int before = content.getChildCount();

        // no uri: only logged, nothing shown
        new ImmerseContainerViewWrapper().show(activity, null);
        // Idling runs anything show() posted, so an unchanged count proves nothing was added later
        // either.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, content.getChildCount());

        // panelHeight=semi is what selects the half-height sheet checked below.
        UriRouter.route(activity, Uri.parse("https://wiki.example/w?wordName=apple&newPanel=true&panelHeight=semi"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, content.getChildCount());
        View sheet = activity.findViewById(R.id.immerse_container_id);
        assertNotNull(sheet);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("ImmerseContainer");
        assertNotNull(page);
        // The page fragment's view sits directly inside the sheet container.
        assertEquals(sheet, page.getView().getParent());
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // Integer half of the display height; with heightPixels 800, for example, the sheet's
        // parent is 400 high.
        assertEquals(screen / 2, ((View) sheet.getParent()).getLayoutParams().height);

        // a tap on the dimmed screen around the sheet closes it
        content.getChildAt(before).performClick();
        assertEquals(before, content.getChildCount());
        assertNull(activity.findViewById(R.id.immerse_container_id));
    }
}
