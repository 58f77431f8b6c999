/*
 * Checks that the registry's NameInterface is NameInterfaceImpl and how it chooses names.
 * resolveDisplayName returns the first argument when it is non-empty. When the first is empty, it
 * combines the third and fourth as "Bob(bobby)", and falls back to the fourth alone when the third
 * is null. getNameToShowSync reads a saved profile: the single-chat scheme gives the alias, and
 * the enterprise at-scheme gives the real name with the nick as secondary. An unknown uid gives an
 * empty display name.
 */
package com.alibaba.android.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NameToShowItem;
import unnamed.UserEngine;

/** The display-name plugin, got from the registry. */
@RunWith(RobolectricTestRunner.class)
public class NameInterfaceImplTest {

    @Test
    public void namesFollowTheSchemeOrder() {
        NameInterface names = NameInterface.getInstance();
        assertTrue(names instanceof NameInterfaceImpl);
        assertEquals("Bob(bobby)", names.resolveDisplayName("", null, "Bob", "bobby"));
        assertEquals("bobby", names.resolveDisplayName("", null, null, "bobby"));
        assertEquals("first", names.resolveDisplayName("first", "second", "Bob", "bobby"));

        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 5001L;
        profile.nick = "hana";
        profile.alias = "Hana from work";
        profile.realName = "Hana Ito";
        // The profile must be saved before the sync lookups, which read it by uid 5001.
        UserEngine.getInstance().saveUserProfile(profile, 5001L);
        assertEquals("Hana from work", names.getNameToShowSync("corp", 5001L, 0L, DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE).displayName);
        NameToShowItem enterprise = names.getNameToShowSync("corp", 5001L, 0L, DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE);
        assertEquals("Hana Ito", enterprise.displayName);
        assertEquals("hana", enterprise.secondaryName);
        // Uid 5002 has no saved profile, and the expected result is "" rather than null.
        assertEquals("", names.getNameToShowSync("corp", 5002L, 0L, DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE).displayName);
    }
}
