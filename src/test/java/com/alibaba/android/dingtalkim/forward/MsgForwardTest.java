/*
 * Tests the message forward page: forwarding to a chat picked from the recent list, forwarding by
 * id alone, text and picture shares from other apps, a person found by search, the
 * picked-recipients dialog, and the realm check on realm chats. Each test logs in as user 1 and
 * stores two fresh group chats, source and target. Most flows build the page, idle the main looper
 * so its lists load, click the target's row, press the positive button of the latest alert dialog,
 * and then read back what the store holds for the target chat.
 */
package com.alibaba.android.dingtalkim.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.MsgForwardActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.fragments.MsgRecipientsSelectResultDialogFragment;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.UserEngine;

/** The forward page: forwarding a chat's message, and shares from other apps. */
@RunWith(RobolectricTestRunner.class)
public class MsgForwardTest {

    /**
     * Both are recreated by setUp for every test. Source holds the message being forwarded, and
     * target is the chat the tests pick.
     */
    private ConversationImpl source;
    private ConversationImpl target;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        source = group("Source");
        target = group("Target");
    }

    @After
    public void leaveRealm() {
        // Runs after every test, including those that never push a realm, and re-initialises the
        // realm interface through init2.
        RealmInterface.getInstance().init2();
    }

    private static ConversationImpl group(String title) {
        // The nanoTime suffix keeps ids distinct across tests that share the store. Setting
        // mLastModify to now places the chat among the most recent ones.
        ConversationImpl conversation = new ConversationImpl("fwd-" + title + System.nanoTime(), Conversation.TYPE_GROUP);
        conversation.mTitle = title;
        conversation.mLastModify = System.currentTimeMillis();
        IMStore.getInstance().putConversation(conversation);
        return conversation;
    }

    /** Opens the page, picks the target chat in its list and confirms. */
    private MsgForwardActivity forwardToTarget(Intent intent) {
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, intent).setup().get();
        // Idles so the recent conversation list is filled before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        pickTarget(page);
        // Picking a chat raises a confirm dialog, and its positive button is what sends.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the send and the page's finish have run before callers read the store or
        // the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private void pickTarget(MsgForwardActivity page) {
        ListView list = page.findViewById(unnamed.R.id.lv_recent_conversation);
        // Scans the whole adapter and keeps the last match. Null items are skipped, and every
        // other item is cast to the conversation wrapper, so the list must hold only those.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && target.mCid.equals(((com.alibaba.android.dingtalkim.base.model.DingtalkConversation) item).mConversation.conversationId())) {
                position = i;
            }
        }
        // Fails the test if the target chat never appeared in the recent list.
        assertTrue(position >= 0);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private List<MessageContent> sentToTarget() {
        List<MessageContent> contents = new ArrayList<>();
        // Only the contents are kept, because tests compare texts and extensions rather than
        // message objects.
        for (Message message : IMStore.getInstance().listAllMessages(target.mCid)) {
            contents.add(message.messageContent());
        }
        return contents;
    }

    /** The forward page as the chat's "forward" opens it for message 41 of the source chat. */
    private Intent forwardIntent() {
        // The message is stored in the source chat under id 41 before the chat screen starts the
        // page, so the page can find it from the "41" put in the bundle.
        MessageImpl message = new MessageImpl(source.mCid, 2, 41, new MessageContent.TextContent("hello"));
        message.mMid = 41;
        IMStore.getInstance().addMessage(message);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle request = new Bundle();
        request.putString("message_id", "41");
        request.putString("conversation_id", source.mCid);
        request.putInt("intent_key_im_forward_mode", 2);
        IMInterface.getInstance().startForwardActivity(chat, "", request);
        // startForwardActivity only starts the page from the chat activity. The started Intent is
        // taken back from the shadow so the caller can build the page from it.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void aForwardedMessageReachesThePickedChatAndThePageCloses() {
        MsgForwardActivity page = forwardToTarget(forwardIntent());
        List<MessageContent> sent = sentToTarget();
        assertEquals(1, sent.size());
        assertEquals("hello", ((MessageContent.TextContent) sent.get(0)).text());
        // After sending, the page confirms with a toast and finishes itself.
        assertEquals(page.getString(unnamed.R.string.dt_im_forward_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** A handler that has only the message's id (as after passing between screens) looks it up in the source chat. */
    @Test
    public void aHandlerWithOnlyTheMessageIdForwardsTheMessageOfThatId() throws Exception {
        MessageImpl message = new MessageImpl(source.mCid, 2, 42, new MessageContent.TextContent("by id"));
        message.mMid = 42;
        IMStore.getInstance().addMessage(message);
        // The handler gets the id "42" and the source chat id, and shares straight to the target
        // without the page being opened.
        new MessageForwardHandler("42", "", 0, null, 1, source.mCid, 2)
                .share(Robolectric.buildActivity(Activity.class).setup().get(), Collections.singletonList(target));
        // The send is asynchronous, so this polls until the store holds a message for the target.
        ImTestSupport.waitFor(() -> !sentToTarget().isEmpty());
        assertEquals("by id", ((MessageContent.TextContent) sentToTarget().get(0)).text());
    }

    @Test
    public void sharesFromOtherAppsSendTextOrPicturesButNotTheAppsOwnFiles() throws Exception {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        // Resolves a plain text share through the package manager to show the forward page is this
        // app's handler for it, then opens exactly that component.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(text, 0);
        assertEquals(MsgForwardActivity.class.getName(), handler.activityInfo.name);
        forwardToTarget(text.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name));
        assertEquals("shared words", ((MessageContent.TextContent) sentToTarget().get(0)).text());

        // A path inside the app's own data directory. The file is never written, and the test
        // expects it to be skipped.
        File own = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "secret.png");
        ArrayList<Uri> pictures = new ArrayList<>();
        pictures.add(Uri.fromFile(own));
        pictures.add(Uri.parse("content://media/external/images/7"));
        // Registers readable bytes for the media uri so the page can open that picture; the bytes
        // are the string "png".
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/images/7"), new ByteArrayInputStream("png".getBytes()));
        Intent images = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        forwardToTarget(images.setClass(RuntimeEnvironment.getApplication(), MsgForwardActivity.class));
        // Two messages in all, the earlier text plus one picture, so the uri of the app's own file
        // produced nothing.
        ImTestSupport.waitFor(() -> sentToTarget().size() >= 2);
        List<MessageContent> sent = sentToTarget();
        assertEquals(2, sent.size());
        // the picture is uploaded first: the address sent is the uploaded copy, not the sharing app's uri
        String url = ((MessageContent.CustomMessageContent) sent.get(1)).extension("imageUrl");
        // Reading the local file at the url's path and finding the registered bytes shows the
        // picture was copied before it was sent.
        assertEquals("png", new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath())));
    }

    @Test
    public void aPersonFoundBySearchOnThePageGetsTheForwardedMessage() throws Exception {
        UserProfileExtensionObject zed = new UserProfileExtensionObject();
        zed.uid = 4390;
        zed.nick = "Zed Searched";
        // Saves a profile so the page's search can find this person by nickname.
        UserEngine.getInstance().saveProfile(zed, zed.uid);
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, forwardIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the search view switches the page to searching. The options menu is then built
        // into a RoboMenu so that the search field, item 1, can be reached.
        page.findViewById(unnamed.R.id.view_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(1).getActionView()).setQuery("zed", false);
        // Half a second of idling lets the query run and fill the result list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ListView results = page.findViewById(unnamed.R.id.search_result_list);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // The confirm dialog may appear only after work off the main thread, so this polls for it
        // rather than idling once.
        ImTestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the store under the chat id built from both uids, 1 and 4390, until the forwarded
        // message lands there.
        ImTestSupport.waitFor(() -> !IMStore.getInstance().listAllMessages("1:4390").isEmpty());
        assertEquals("hello", ((MessageContent.TextContent) IMStore.getInstance().listAllMessages("1:4390").get(0).messageContent()).text());
    }

    /** Opens the page, turns on picking several chats, picks the target and confirms. */
    private MsgForwardActivity forwardToSeveral() {
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, forwardIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 2 turns on picking several chats. After the pick, the finish button is what
        // sends, and no confirm is pressed here.
        shadowOf(page).clickMenuItem(2);
        pickTarget(page);
        page.findViewById(unnamed.R.id.btn_finish_select).performClick();
        return page;
    }

    @Test
    public void tappingThePickedRecipientsShowsThemAndNothingShowsBeforeAnyIsPicked() {
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, forwardIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clickMenuItem(2);
        String tag = MsgRecipientsSelectResultDialogFragment.class.getSimpleName();
        page.findViewById(unnamed.R.id.tv_selected_recipients).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing picked yet, tapping the selected-recipients label adds no dialog fragment.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag(tag));

        pickTarget(page);
        page.findViewById(unnamed.R.id.tv_selected_recipients).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MsgRecipientsSelectResultDialogFragment shown =
                (MsgRecipientsSelectResultDialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        // The dialog's list adapter holds the recipients' titles, so the target's title can be
        // read straight back.
        ListView names = ((AlertDialog) shown.getDialog()).getListView();
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("Target", names.getAdapter().getItem(0));
    }

    /** An org chat of the given org (tag 2, extension "id"). */
    private static void ofOrg(ConversationImpl conversation, long orgId) {
        conversation.mTag = 2;
        conversation.mExtension.put("id", String.valueOf(orgId));
    }

    /** The user's realm (org 100), as the realm sync pushes it after sign-in. */
    private static void joinRealm100() {
        EntRealmOrgModel org = new EntRealmOrgModel();
        org.orgId = 100L;
        org.orgFlag = 1;
        EntRealmModel realm = new EntRealmModel();
        realm.realmType = 1;
        realm.entRealmOrgModels = Collections.singletonList(org);
        EntRealmModelsResult models = new EntRealmModelsResult();
        models.entRealmModels = Collections.singletonList(realm);
        models.mainOrgId = 100L;
        SyncService.getInstance().push(SyncType.SYNC_A, "1", 43003, Collections.singletonList(models));
    }

    @Test
    public void aRealmChatsMessageSentToSeveralChatsIsStoppedWhenOneIsOutsideTheRealm() throws Exception {
        joinRealm100();
        // Source belongs to realm org 100 and target to org 200, so the forward crosses the
        // realm's boundary.
        ofOrg(source, 100L);
        ofOrg(target, 200L);

        MsgForwardActivity page = forwardToSeveral();
        ImTestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        TextView tip = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        // The tip dialog is shown instead of sending, so the target must still be empty.
        assertEquals(page.getString(unnamed.R.string.dt_realm_msg_transfer_dialog_tips), tip.getText().toString());
        assertTrue(sentToTarget().isEmpty());

        // a chat of the realm's own org: sent, no tip
        ShadowAlertDialog.getLatestDialog().dismiss();
        // Moving the target into org 100 lets the same flow send with no tip. The first page is
        // left open.
        ofOrg(target, 100L);
        forwardToSeveral();
        ImTestSupport.waitFor(() -> !sentToTarget().isEmpty());
        assertEquals("hello", ((MessageContent.TextContent) sentToTarget().get(0)).text());
        // The dismissed tip is still the latest dialog, so it not showing means no new dialog was
        // raised.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRealmChatsMessageToAPersonIsStoppedUnlessTheyWorkInTheRealm() throws Exception {
        joinRealm100();
        ofOrg(source, 100L);
        // Two people: uid 4109 works in org 300, outside the realm, and uid 4110 works in org 100,
        // inside it.
        for (long[] person : new long[][] {{4109, 300}, {4110, 100}}) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = person[0];
            profile.nick = "u" + person[0];
            OrgEmployeeExtensionObject job = new OrgEmployeeExtensionObject();
            job.orgId = person[1];
            profile.orgEmployees = Collections.singletonList(job);
            UserEngine.getInstance().saveProfile(profile, person[0]);
        }

        // someone of org 300: the tip, nothing sent
        MsgForwardActivity page = forwardToPerson(4109);
        ImTestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        TextView tip = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(unnamed.R.string.dt_realm_msg_transfer_dialog_tips), tip.getText().toString());
        ShadowAlertDialog.getLatestDialog().dismiss();

        // someone of the realm's org: sent, no tip
        MsgForwardActivity second = forwardToPerson(4110);
        // A finishing page means the forward went through, since no confirm step follows in this
        // flow.
        ImTestSupport.waitFor(second::isFinishing);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /** Opens the page, turns on picking several chats, picks the person in the people picker and confirms. */
    private MsgForwardActivity forwardToPerson(long uid) {
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, forwardIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clickMenuItem(2);
        UserIdentityObject person = UserIdentityObject.getUserIdentityObject(UserEngine.getInstance().getUserProfile(uid));
        // Rather than opening the people picker, its result is delivered as a synchronous local
        // broadcast carrying one identity built from the saved profile.
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(new Intent("com.workapp.choose.people.from.contact")
                .putParcelableArrayListExtra("choose_user_identities", new ArrayList<>(Collections.singletonList(person))));
        page.findViewById(unnamed.R.id.btn_finish_select).performClick();
        return page;
    }
}
