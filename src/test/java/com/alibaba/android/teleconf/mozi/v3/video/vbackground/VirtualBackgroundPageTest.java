package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.PreferenceHelper;
import unnamed.VirtualBgFiles;

/** More -> "Background" opens the page the meeting page's config names; a picked card becomes the chosen background. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBackgroundPageTest {

    @Test
    public void moreBackgroundOpensThePageAndAPickedPictureIsChosen() throws IOException {
        File picture = new File(VirtualBgFiles.getBgDir(RuntimeEnvironment.getApplication()), "user_beach.png");
        new FileOutputStream(picture).close();
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(
                new String[]{SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED.key()}, "weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Background");

        TeleVBFragment page = MeetingScreen.find(screen.getSupportFragmentManager(), TeleVBFragment.class);
        assertNotNull(page);
        RecyclerView cards = page.getView().findViewById(R.id.virtual_bg_select_rv);
        assertEquals(4, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 200);
        MeetingScreen.forgetTaps();
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        ConfTestEngine.idle();
        assertTrue(TeleVBAdapter.cards.get(3).selected);
        assertEquals("user_beach.png", PreferenceHelper.getString(screen, "user_set_virtual_bg_image_name", null));
        picture.delete();
    }
}
