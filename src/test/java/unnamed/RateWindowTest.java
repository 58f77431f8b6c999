/*
 * Checks that RateWindowCheckCallback acts only on an answer whose open field is "true", and only
 * after a delay on the main looper. The closed answer gets a full second of idling with no
 * activity started. The open answer starts an activity whose data is its url and records the shown
 * flag in PreferenceStore under the key for "biz".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.user.ratewindow.RateBusinessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The rating check's answer opens the rate page on the top activity, once it says open. */
@RunWith(RobolectricTestRunner.class)
public class RateWindowTest {

    @Test
    public void openAnswerShowsTheRatePageHalfASecondLater() {
        // Built first, so it is the top activity whose started intents are read below.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        RateBusinessModel closed = new RateBusinessModel();
        closed.open = "false";
        closed.url = "https://rate.example/closed";
        new RateWindowCheckCallback("biz").onLoadSuccess(closed);
        // A whole second passes here, so the closed answer is shown to start nothing at all, not
        // merely to start later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(top).getNextStartedActivity());

        RateBusinessModel open = new RateBusinessModel();
        open.open = "true";
        open.url = "https://rate.example/page";
        new RateWindowCheckCallback("biz").onLoadSuccess(open);
        // At 400 ms the flag is still false. After 200 ms more, 600 in all, the page has opened
        // and the flag is true, which pins the delay between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(PreferenceStore.getBoolean(RateWindowUtils.getRateWindowShownKey("biz"), false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("https://rate.example/page", shadowOf(top).getNextStartedActivity().getData().toString());
        assertTrue(PreferenceStore.getBoolean(RateWindowUtils.getRateWindowShownKey("biz"), false));
    }
}
