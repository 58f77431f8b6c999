/*
 * Drives a host's running-meeting screen through MeetingScreen helpers to check the info panel
 * that a tap on the title opens. It covers the join link and its copy and share text, the dial-in
 * area before and after DialIn is bought, the panel following a title the server changes, text
 * contrast, and the QR card's save and share. Tests that change the Gaea mock config or purchases
 * restore them in finally blocks, so later tests start from defaults. openPanel and openCard do
 * the shared navigation, and each repeat tap on the same text is preceded by
 * MeetingScreen.forgetTaps.
 */
package com.alibaba.android.teleconf.mozi.v3.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.v3.dialog.TeleVideoConfQRCodeShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.SharedPrefsHelper;
import unnamed.SimpleConfRpcService;

/**
 * The meeting info panel (the title's tap): the join link the server gave, copied and shared as the invitation;
 * the meeting's dial-in numbers once dial-in is bought, and the upgrade alert while it is not; its words read on its dark sheet,
 * and the QR card's buttons on the card's sheet in either theme.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingInfoPanelTest {

    @Test
    public void theInvitationWithTheJoinLinkIsCopiedAndShared() {
        // Opens the screen as host with the title "weekly", which is the text tapped next to open
        // the panel.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "weekly");
        TeleVideoConfRunningBottomInfoFragmentV2 panel =
                MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class);
        assertNotNull(panel);
        View view = panel.getDialog().getWindow().getDecorView();
        String link = ((TextView) view.findViewById(R.id.tv_bottom_conf_link_text)).getText().toString();
        // The expected link is built from the session's conf id, so it follows whichever meeting
        // the test engine created.
        assertEquals("https://meeting.app.example/j/" + MeetingScreen.session().getConfId(), link);

        view.findViewById(R.id.btn_bottom_conf_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The invitation copied is the title, a newline, then the link.
        assertEquals("weekly\n" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view.findViewById(R.id.btn_bottom_conf_share).performClick();
        // Idling lets the share's pending work start its activity before the next started activity
        // is read.
        ConfTestEngine.idle();
        Intent forward = shadowOf(screen).getNextStartedActivity();
        assertEquals("weekly\n" + link, forward.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withDialInBoughtThePanelListsTheMeetingsDialInNumbersAndWithoutItHidesTheArea() {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in"}, "weekly");
        // With only the enable_dial_in switch on and nothing bought, the view_dial_in area is
        // GONE.
        assertEquals(View.GONE, openPanel(screen).findViewById(R.id.view_dial_in).getVisibility());

        // A new screen is opened after the purchase. The finally block forgets purchases so that
        // later tests see DialIn unbought.
        SimpleConfRpcService.buyFunction(ConfBizFunction.DialIn.getKey());
        try {
            screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in"}, "weekly");
            View view = openPanel(screen);
            // "More numbers" reveals the full list. The session's conf info holds two numbers, and
            // both must appear as text in the panel.
            MeetingScreen.tap(view, "More numbers");
            java.util.List<String> numbers = MeetingScreen.session().getConfInfo().dialInNumbers;
            assertEquals(2, numbers.size());
            assertNotNull(MeetingScreen.withText(view, numbers.get(0)));
            assertNotNull(MeetingScreen.withText(view, numbers.get(1)));
        } finally {
            ConfTestEngine.forgetPurchases();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrCardsShareHandsTheCardsImageToTheShareSheetOnceTheCardIsDrawn() throws Exception {
        // The QR card sits behind the enable_video_conf_qrcode_for_share switch, which is reset to
        // null in finally.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_video_conf_qrcode_for_share"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly");
            View card = openCard(screen);
            // Share before the card is drawn: nothing to share yet
            MeetingScreen.forgetTaps();
            MeetingScreen.tap(card, "Share");
            // A share tapped before the card is drawn gives the "Sharing failed" toast and starts
            // no activity.
            assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());

            MeetingScreen.forgetTaps();
            MeetingScreen.tap(card, "Share");
            // The second tap must start a chooser titled with the meeting title that wraps an
            // ACTION_SEND.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("weekly", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The stream Uri must decode to a bitmap of exactly the card view's width and height.
            Bitmap image = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
            View drawn = card.findViewById(R.id.conf_qrcode_card);
            assertEquals(drawn.getWidth(), image.getWidth());
            assertEquals(drawn.getHeight(), image.getHeight());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrCardsSaveWritesTheCardIntoTheGalleryOnceTheCardIsDrawn() throws Exception {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_video_conf_qrcode_for_share"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly");
            View card = openCard(screen);
            // Save before the card is drawn: nothing to save yet
            MeetingScreen.forgetTaps();
            MeetingScreen.tap(card, "Save");
            assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
            assertTrue(galleryPictures(screen).isEmpty());

            // the user waits for the code to show on the card
            ImageView code = card.findViewById(R.id.conf_qrcode_image);
            // Polls at most 100 times with a 20 ms sleep, about 2 s in all, idling the engine each
            // time and stopping once the QR image has a drawable.
            for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
                Thread.sleep(20);
                ConfTestEngine.idle();
            }
            MeetingScreen.forgetTaps();
            MeetingScreen.tap(card, "Save");
            assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
            List<Uri> pictures = galleryPictures(screen);
            assertEquals(1, pictures.size());
            Bitmap saved;
            try (InputStream in = screen.getContentResolver().openInputStream(pictures.get(0))) {
                saved = BitmapFactory.decodeStream(in);
            }
            View drawn = card.findViewById(R.id.conf_qrcode_card);
            // The expected image is the card view drawn into an ARGB_8888 bitmap of its own size.
            // sameAs then compares the size, the config and every pixel of the saved picture.
            Bitmap expected = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
            drawn.draw(new Canvas(expected));
            assertTrue(saved.sameAs(expected));

            // a second tap says saved and writes no second picture
            ShadowToast.reset();
            MeetingScreen.forgetTaps();
            MeetingScreen.tap(card, "Save");
            assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
            assertEquals(pictures, galleryPictures(screen));
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    public void aTitleTheServerChangesReachesTheTitleBarKeepingTheLinkAndTheHostsName() {
        // The hook gets the meeting id before the screen opens, retitles the meeting on the fake
        // service and idles, so the title bar already reads "renamed".
        MeetingScreen.beforeOpen = id -> {
            SimpleConfRpcService.retitle(id, "renamed");
            ConfTestEngine.idle();
        };
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "renamed");
        TeleVideoConfRunningBottomInfoFragmentV2 panel =
                MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class);
        View view = panel.getDialog().getWindow().getDecorView();
        assertEquals("https://meeting.app.example/j/" + MeetingScreen.session().getConfId(),
                ((TextView) view.findViewById(R.id.tv_bottom_conf_link_text)).getText().toString());
        // Dismissed so the next find returns the reopened panel.
        panel.dismiss();

        // the title taken away, the meeting reads as its host's
        SimpleConfRpcService.retitle(MeetingScreen.session().getConfId(), null);
        ConfTestEngine.idle();
        MeetingScreen.forgetTaps();
        // The title bar is still found by the text "renamed" here, while the panel shows the
        // fallback title.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "renamed");
        view = MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class)
                .getDialog().getWindow().getDecorView();
        assertEquals("nickhost's meeting", ((TextView) view.findViewById(R.id.tv_bottom_conf_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_bottom_conf_link).getVisibility());
    }

    @Test
    public void theJoinLinkReadsOnTheDarkSheetApartFromItsLabel() {
        View view = openPanel(MeetingScreen.asHost("weekly", "g1"));
        TextView link = view.findViewById(R.id.tv_bottom_conf_link_text);
        // The sheet colour is read from the GradientDrawable background of design_bottom_sheet.
        // The 4.5 ratio is the WCAG AA minimum for normal text.
        int sheet = ((GradientDrawable) view.findViewById(R.id.design_bottom_sheet).getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(link.getCurrentTextColor(), sheet) >= 4.5);
        View label = MeetingScreen.withText(view, "Join by link");
        int[] labelAt = new int[2];
        int[] linkAt = new int[2];
        label.getLocationOnScreen(labelAt);
        link.getLocationOnScreen(linkAt);
        // The gap from the label's right edge to the link's left edge must be at least 4 dp. At
        // density 2.0, for example, that is 8 px.
        assertTrue(linkAt[0] - labelAt[0] - label.getWidth() >= 4 * link.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theQrCardsButtonsReadOnItsSheetInTheLightAndTheDarkTheme() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_video_conf_qrcode_for_share"));
        try {
            // The preferred theme is set before each pass, and a new screen is opened for it, so
            // the card is inflated in that theme.
            for (String picked : new String[] {"light", "dark"}) {
                SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
                View card = openCard(MeetingScreen.asHost("weekly"));
                for (int id : new int[] {R.id.fl_conf_dialog_close, R.id.conf_qrcode_save_btn, R.id.conf_qrcode_share, R.id.conf_qrcode_close}) {
                    TextView button = card.findViewById(id);
                    // The failure message names the theme and the button text. Each button's text
                    // colour is compared with the colour MeetingScreen.drawnOn reports for it.
                    assertTrue(picked + " " + button.getText(),
                            ColorUtils.calculateContrast(button.getCurrentTextColor(), MeetingScreen.drawnOn(button)) >= 4.5);
                }
            }
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    public void openNowOnTheUnboughtDialInShowsTheUpgradeAlert() {
        // With enable_biz_function_config also on and DialIn unbought, "Open now" raises a dialog
        // with the upgrade text.
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in", "enable_biz_function_config"}, "weekly");
        MeetingScreen.tap(openPanel(screen), "Open now");
        assertNotNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upgrade your plan to use this function"));
    }

    /** The pictures in the phone's gallery, as the app's ContentResolver finds them. */
    private static List<Uri> galleryPictures(TeleVideoConfActivity screen) {
        List<Uri> pictures = new ArrayList<>();
        // Only the _ID column of external images is queried.
        try (Cursor cursor = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row becomes a content Uri in cursor order, so list equality also compares
                // order.
                pictures.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        return pictures;
    }

    /** The meeting info panel, opened by a tap on the meeting's title. */
    /** Title › QR icon: the meeting's QR card. */
    private static View openCard(TeleVideoConfActivity screen) {
        // The QR icon's click commits the card fragment. executePendingTransactions makes it
        // findable at once.
        openPanel(screen).findViewById(R.id.iv_bottom_conf_qrcode).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        return MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfQRCodeShareDialogFragment.class)
                .getDialog().getWindow().getDecorView();
    }

    private static View openPanel(TeleVideoConfActivity screen) {
        // The tap looks for the text "weekly", so this helper works only for screens opened with
        // that title.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "weekly");
        return MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class)
                .getDialog().getWindow().getDecorView();
    }
}
