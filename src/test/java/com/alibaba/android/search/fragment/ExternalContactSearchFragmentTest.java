/*
 * Tests ExternalContactDetailSearchFragment on its own inside a bare FragmentActivity. The
 * arguments carry the limit, scope, staff ids, label ids, choose mode and keyword; the fragment
 * also gets a binder in choose mode and a listener, is attached with commitNow, and the main
 * looper is idled. The test then reads the fields the arguments were copied into, taps the single
 * result for the saved profile, and checks the chosen list shared with the adapter and the
 * listener's one call.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.R;
import unnamed.UserEngine;

/** External-contact results: the picker scope comes from the arguments, and in pick mode a tap chooses the person. */
@RunWith(RobolectricTestRunner.class)
public class ExternalContactSearchFragmentTest {

    @Test
    public void argumentsSetTheScopeAndATapInPickModeChoosesThePerson() {
        UserProfileExtensionObject partner = new UserProfileExtensionObject();
        partner.uid = 880_001L;
        partner.nick = "Partner Zed";
        // A saved profile whose nick contains zed gives the search exactly one row to tap.
        UserEngine.getInstance().saveProfile(partner, partner.uid);

        Bundle args = new Bundle();
        args.putInt("count_limit", 5);
        args.putInt("scope_key", 7);
        args.putStringArrayList("intent_key_staff_id_list", new ArrayList<>(Arrays.asList("s1", "s2")));
        args.putLongArray("intent_key_label_ids", new long[]{3L, 4L});
        args.putInt("choose_mode", 1);
        args.putString("keyword", "zed");
        ExternalContactDetailSearchFragment fragment = new ExternalContactDetailSearchFragment();
        fragment.setArguments(args);
        DingtalkChooseBinder binder = new DingtalkChooseBinder();
        binder.mode = DingtalkChooseBinder.MODE_CHOOSE;
        fragment.setChooseBinder(binder);
        final List<UserIdentityObject> single = new ArrayList<>();
        // The listener is a method reference that appends each user it receives to the local list,
        // so the list records every callback.
        fragment.listener = single::add;

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once instead of later, so its view exists when the
        // main looper is idled and the fields are read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, fragment.countLimit);
        assertEquals(7, fragment.scopeKey);
        assertEquals(Arrays.asList("s1", "s2"), fragment.staffIdList);
        assertArrayEquals(new long[]{3L, 4L}, fragment.labelIds);

        ListView list = fragment.getView().findViewById(R.id.search_result_list);
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view, so one is taken from the adapter for position 0 and
        // passed with id 0, acting as a tap on the first row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(1, fragment.chosenUsers.size());
        assertEquals(880_001L, fragment.chosenUsers.get(0).uid);
        // assertSame requires the fragment and the adapter to hold one and the same list object,
        // so a choice recorded by either is seen by both.
        assertSame(fragment.chosenUsers, fragment.adapter.chosenUsers);
        assertEquals(1, single.size());
        assertEquals(880_001L, single.get(0).uid);
    }
}
