/*
 * Drives the meeting screen as host with the virtual-background gray key on, then taps More and
 * Background and checks the background page that lands in the activity's fragment manager. One
 * test selects a picture card already saved in the background directory and waits until its file
 * name is stored as the user's background. The other taps the album card, returns a picture that
 * is too wide, and expects a dialog whose positive button starts a second pick. The page comes
 * from the plugin registry and is shared across tests, so the after-hook takes it off the back
 * stack.
 */
package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import unnamed.PreferenceHelper;
import unnamed.VirtualBgFiles;

/** More -> "Background" opens the page the meeting page's config names; a picked card becomes the chosen background. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBackgroundPageTest {

    /** The page is the registry's kept instance: closed (off the back stack) so the next screen can add it. */
    @After
    public void closeThePage() {
        TeleVBFragment page = PluginManager.getInstance().getPlugin("dt_tele_virtual_background_fragment", TeleVBFragment.class);
        // The pop runs only when the page is attached; a test that never reached the page leaves
        // it detached, with no manager to pop from.
        if (page.isAdded()) {
            page.getFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void moreBackgroundOpensThePageAndAPickedPictureIsChosen() throws Exception {
        // The empty file is created before the screen opens so the page can list it as a user
        // card; position 3 is expected to be this file's card, as the stored name checked at the
        // end shows.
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
        // Measuring and laying out by hand gives the list a size so it binds view holders; without
        // this, findViewHolderForAdapterPosition finds nothing and the click cannot happen.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 200);
        MeetingScreen.forgetTaps();
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        ConfTestEngine.idle();
        // The selected flag is read from the adapter's static card list, so it reflects the click
        // on the same card position.
        assertTrue(TeleVBAdapter.cards.get(3).selected);
        // Without the refactor flag the card is applied on a background thread.
        ImTestSupport.waitFor(() -> PreferenceHelper.getString(screen, "user_set_virtual_bg_image_name", null) != null);
        assertEquals("user_beach.png", PreferenceHelper.getString(screen, "user_set_virtual_bg_image_name", null));
        picture.delete();
    }

    @Test
    public void anAlbumPictureOver4096PxAsksToChooseAgain() throws IOException {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(
                new String[]{SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED.key()}, "weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Background");
        TeleVBFragment page = MeetingScreen.find(screen.getSupportFragmentManager(), TeleVBFragment.class);
        RecyclerView cards = page.getView().findViewById(R.id.virtual_bg_select_rv);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 200);
        MeetingScreen.forgetTaps();
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The album card starts an activity for a result instead of selecting a card, and the
        // captured intent is kept so the picked result can be delivered to that same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File wide = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        // A 5000 by 10 picture is wider than the 4096 px limit in the test's name, while its
        // height is small, so only the width can trigger the prompt.
        ImageIO.write(new BufferedImage(5000, 10, BufferedImage.TYPE_INT_RGB), "png", wide);
        PhotoPickResult picked = new PhotoPickResult();
        picked.originUrl = wide.getPath();
        // The result carries a one-element list whose originUrl points at the written file.
        Intent result = new Intent().putExtra("com.workapp.choose.pictire.from.album.results",
                new ArrayList<>(Collections.singletonList(picked)));
        // Robolectric routes the result back to the component that started the pick request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        ConfTestEngine.idle();
        AlertDialog tooLarge = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first pick intent was already consumed by getNextStartedActivityForResult, so the
        // next one read after this click must be a fresh pick started by the positive button.
        tooLarge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfTestEngine.idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
