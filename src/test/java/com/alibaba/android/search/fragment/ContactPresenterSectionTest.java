/*
 * Checks which people the contact section of the all-results page lists for a keyword, with the
 * config mock turning the all page on. Each test seeds user profiles, a chat or an organization
 * into in-memory stores, then opens GlobalSearchActivity with a keyword. It polls the page's child
 * fragment in the contacts container until that fragment holds results, idling the main looper and
 * sleeping between tries. The asserts then read the uid, and in one case the model type, of the
 * rows in that section's adapter.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptNodeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgMemberObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.OrgServer;
import unnamed.R;
import unnamed.SearchContactPresenter;
import unnamed.UserEngine;

/**
 * The all-results page's contact section searches through the contact search presenter: its
 * steps run in turn; the friend step finds a kept friend by nick, the alias step a kept person by
 * the name the user gave them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPresenterSectionTest {

    /**
     * Runs before each test, so every activity built here shows the all-results page with its
     * contact section.
     */
    @Before
    public void allPageOn() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("search_all_page_enable_android"));
    }

    /**
     * The config mock is shared, so clearing it keeps the all-page switch from reaching other test
     * classes.
     */
    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /** The all-results page opened on the keyword, once its contact section lists something (polled up to 5 s). */
    private static BaseSearchFragment contactsFound(String keyword) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", keyword);
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
        AllSearchFragment page = (AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        BaseSearchFragment contacts = null;
        // The loop stops at the first try that finds a non-empty section, or after 250 tries of 20
        // ms each, about 5 s. On timeout it returns the last lookup, which may be null or empty,
        // so the caller's assert fails.
        for (int i = 0; i < 250 && (contacts == null || contacts.isResultEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            contacts = (BaseSearchFragment) page.getChildFragmentManager().findFragmentById(R.id.ll_contacts_container);
            Thread.sleep(20);
        }
        return contacts;
    }

    /**
     * Profile 502 is marked as a friend with nick Quinn Harper, and keyword quinn lists exactly
     * that uid.
     */
    @Test
    public void friendStepFindsAKeptFriendByNick() throws InterruptedException {
        UserEngine.getInstance().setCurrentUid(900L);
        UserProfileExtensionObject friend = new UserProfileExtensionObject();
        friend.uid = 502L;
        friend.nick = "Quinn Harper";
        friend.isFriend = true;
        UserEngine.getInstance().saveProfile(friend, 502L);

        BaseSearchFragment contacts = contactsFound("quinn");
        assertEquals(1, contacts.adapter.getCount());
        assertEquals(502L, ((BaseModel) contacts.adapter.getItem(0)).getUid());
    }

    /**
     * The nick of profile 501 does not contain abby, but its alias does, so the single row found
     * is an Alias-type model for uid 501.
     */
    @Test
    public void aliasStepFindsAKeptPersonByTheGivenName() throws InterruptedException {
        UserEngine.getInstance().setCurrentUid(900L);
        UserProfileExtensionObject person = new UserProfileExtensionObject();
        person.uid = 501L;
        person.nick = "Zhang Wei";
        person.alias = "Abby from design";
        UserEngine.getInstance().saveProfile(person, 501L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", "abby");
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
        AllSearchFragment page = (AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        // The page's contact presenter is checked to be a SearchContactPresenter, so the steps
        // whose results follow are that presenter's.
        assertTrue(page.contactPresenter instanceof SearchContactPresenter);

        BaseSearchFragment contacts = null;
        // This is the same polling as contactsFound, but capped at 100 tries, about 2 s.
        for (int i = 0; i < 100 && (contacts == null || contacts.isResultEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            contacts = (BaseSearchFragment) page.getChildFragmentManager().findFragmentById(R.id.ll_contacts_container);
            Thread.sleep(20);
        }
        assertEquals(1, contacts.adapter.getCount());
        BaseModel found = (BaseModel) contacts.adapter.getItem(0);
        assertEquals(BaseModel.ModelType.Alias, found.getModelType());
        assertEquals(501L, found.getUid());
    }

    /**
     * Both stored profiles match nora, but only 511 has a single chat with the logged-in user 910,
     * so the section lists 511 and leaves out 512.
     */
    @Test
    public void aStrangerIsFoundOnlyWhenTheUserHasAChatWithThem() throws InterruptedException {
        ImTestSupport.login(910L);
        UserEngine.getInstance().setCurrentUid(910L);
        for (long uid : new long[] {511L, 512L}) {
            UserProfileExtensionObject stranger = new UserProfileExtensionObject();
            stranger.uid = uid;
            stranger.nick = "Nora " + uid;
            UserEngine.getInstance().saveProfile(stranger, uid);
        }
        // The chat id contains both uids, and mPeerId names 511 as the other side; this
        // conversation is the only difference between the two strangers.
        ConversationImpl chat = new ConversationImpl("910:511", Conversation.TYPE_SINGLE);
        chat.mPeerId = 511L;
        IMStore.getInstance().putConversation(chat);

        BaseSearchFragment contacts = contactsFound("nora");
        assertEquals(1, contacts.adapter.getCount());
        assertEquals(511L, ((BaseModel) contacts.adapter.getItem(0)).getUid());
    }

    /**
     * Member 530 exists only inside department 5 of organization 300 and has no saved profile.
     * With organization 300 chosen on the presenter, keyword Olive finds that member as the single
     * row.
     */
    @Test
    public void searchingInOneOrganisationFindsADepartmentMemberWithoutAProfile() throws InterruptedException {
        UserEngine.getInstance().setCurrentUid(920L);
        OrgMemberObject member = new OrgMemberObject();
        member.uid = 530L;
        member.name = "Olive Grant";
        OrgDeptNodeObject dept = new OrgDeptNodeObject();
        dept.id = 5L;
        dept.members = Collections.singletonList(member);
        OrganizationModel org = new OrganizationModel();
        org.orgId = 300L;
        OrgServer.manageOrg(org, Collections.singletonList(dept));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", "Olive");
        // The activity is only created at first, so the chosen organization can be set on the
        // presenter before the start, resume and visible steps run.
        ActivityController<GlobalSearchActivity> controller = Robolectric.buildActivity(GlobalSearchActivity.class, intent).create();
        AllSearchFragment page = (AllSearchFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        ((SearchContactPresenter) page.contactPresenter).setChooseOid(300L);
        controller.start().postCreate(null).resume().visible();
        BaseSearchFragment contacts = null;
        for (int i = 0; i < 250 && (contacts == null || contacts.isResultEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            contacts = (BaseSearchFragment) page.getChildFragmentManager().findFragmentById(R.id.ll_contacts_container);
            Thread.sleep(20);
        }
        assertEquals(1, contacts.adapter.getCount());
        assertEquals(530L, ((BaseModel) contacts.adapter.getItem(0)).getUid());
    }
}
