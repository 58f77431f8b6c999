package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio-to-text tip under a voice message: inflated when first shown, hidden again on demand. */
@RunWith(RobolectricTestRunner.class)
public class AutoAudio2TextTest {

    @Test
    public void tipInflatesOnFirstUpdateAndHidesWithItsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout bubble = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.chatting_item_click_interaction);
        stub.setId(R.id.layout_click_interaction);
        bubble.addView(stub);

        AutoAudio2TextView tip = new AutoAudio2TextView();
        tip.setParentView(bubble);
        tip.hideAutoAudio2TextTip();
        assertFalse(tip.isViewInflated());
        assertFalse(tip.isAutoAudio2TextTipVisible());

        tip.updateAutoAudio2TextTip(null, "Converting", 0, null, null);
        assertTrue(tip.isAutoAudio2TextTipVisible());
        TextView text = bubble.findViewById(R.id.chatting_auto_audio_to_text_tip_tv);
        assertEquals("Converting", text.getText().toString());
        assertEquals(View.VISIBLE, tip.getRootView().getVisibility());

        tip.hideAutoAudio2TextTip();
        assertFalse(tip.isAutoAudio2TextTipVisible());
        assertEquals(View.GONE, tip.getRootView().getVisibility());
    }
}
