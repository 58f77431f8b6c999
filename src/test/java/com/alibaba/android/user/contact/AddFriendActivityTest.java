/*
 * Builds the add-friend pages with the add-contact mode extra set and checks their effects through
 * the intents the shadow activity records. A card-recognition broadcast is acted on only when its
 * identify extra names this page. Search, create-organisation and service-window entries each
 * start the expected page.
 */
package com.alibaba.android.user.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.user.contact.activities.AddFriendActivity;
import com.alibaba.android.user.contact.activities.AddFriendV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/** The add-friend page, in add-contact mode: scanning a card, searching, creating an organisation. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    private static Intent addContact(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("intent_key_is_add_contact_mode", true);
    }

    @Test
    public void scanResultOfThisPageIsHandledAndEntriesOpenTheirPages() {
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class, addContact(AddFriendActivity.class)).setup().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // sendBroadcastSync delivers at once; a result tagged with another activity's identify
        // must start nothing.
        broadcasts.sendBroadcastSync(new Intent("com.workapp.recognize.card.from.camera")
                .putExtra("activity_identify", "OtherActivity").putExtra("recognize_card_result", "x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // When the identify extra matches this page, the recognised card value is forwarded in the
        // started intent.
        broadcasts.sendBroadcastSync(new Intent("com.workapp.recognize.card.from.camera")
                .putExtra("activity_identify", "AddFriendActivity").putExtra("recognize_card_result", "card-1"));
        assertEquals("card-1", shadowOf(activity).getNextStartedActivity().getStringExtra("recognize_card_result"));

        activity.findViewById(R.id.tc_add_friend_search).performClick();
        assertEquals("https://qr.workspace.example/search_mobile_contacts.html", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tc_create_org).getVisibility());
        activity.findViewById(R.id.tc_create_org).performClick();
        // Queued main-looper work runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent must carry 452 as its intent_key_from extra; the default of 0 would
        // mean the extra is missing.
        assertEquals(452, shadowOf(activity).getNextStartedActivity().getIntExtra("intent_key_from", 0));
    }

    @Test
    public void newerPageOffersEcologicalOrganisationsAndServiceWindows() {
        // The V2 page is opened with the same add-contact extra as the first page.
        AddFriendV2Activity activity = Robolectric.buildActivity(AddFriendV2Activity.class, addContact(AddFriendV2Activity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_create_ecological_org).getVisibility());
        activity.findViewById(R.id.rl_create_service_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
