/*
 * Robolectric tests of the mail features. They check reply-all and attachment lookup against what
 * the mail and space servers keep, decide which links open directly and which show a dialog first,
 * and check how the notify bar counts people and groups and keeps a second address set when a sync
 * fails.
 */
package com.alibaba.alimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.alimei.cmail.widget.NotifyMailToolBar;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.sdk.api.AccountApi;
import com.alibaba.alimei.sdk.api.MailApi;
import com.alibaba.alimei.sdk.model.AddressModel;
import com.alibaba.alimei.sdk.model.ReplyMailModel;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.service.CSpaceIService;
import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.MailActionUtils;
import unnamed.MailSecurityUtils;
import unnamed.R;
import unnamed.SpaceRpcClient;

/** Mail actions on the mail and space servers, the link check, and the recipients bar. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    /**
     * Takes the outcome from whichever callback style an API uses, so one object serves the RPC,
     * mail SDK and IM callbacks.
     */
    static final class Answer<T> implements ApiEventListener<T>, SDKListener<T>, Callback<T> {
        T data;
        String code;
        String reason;

        @Override
        public void onDataReceived(T data) {
            this.data = data;
        }

        @Override
        public void onSuccess(T result) {
            data = result;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        @Override
        public void onException(AlimeiSdkException e) {
            // An SDK failure records only its RPC result code as text, and reason stays null.
            code = String.valueOf(e.getRpcResultCode());
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    private static AddressModel address(String address) {
        AddressModel model = new AddressModel();
        model.address = address;
        // The alias is the part before '@', so an address without '@' makes substring throw.
        model.alias = address.substring(0, address.indexOf('@'));
        return model;
    }

    /**
     * Stores a one-byte file in space 21 through the upload info, part and commit steps, and
     * returns a reference to the stored file's id.
     */
    private static SpaceDo stored(String name) {
        CSpaceIService service = SpaceRpcClient.getInstance().getService();
        UploadInfoModelV2 info = new UploadInfoModelV2();
        info.spaceId = "21";
        info.name = name;
        info.fileSize = "1";
        Answer<UploadInfoResultModel> upload = new Answer<>();
        service.getUploadInfo(info, upload);
        service.uploadPart(upload.data.uploadId, new byte[]{1}, new Answer<Long>());
        Answer<CSpaceResultModel> done = new Answer<>();
        service.commitUpload(upload.data.uploadId, done);
        SpaceDo spaceDo = new SpaceDo();
        spaceDo.spaceId = "21";
        // The file id is the first entry that the commit result lists.
        spaceDo.fileId = done.data.data.dentryModel.items.get(0).dentryId;
        return spaceDo;
    }

    @Test
    public void replyAllAndAttachmentsComeFromWhatTheServersKeep() {
        Answer<ReplyMailModel> reply = new Answer<>();
        MailActionUtils.replyAllMail("", "m1", reply);
        // A blank account and an account with no mailbox fail with the distinct codes the
        // assertions show.
        assertEquals("4", reply.code);
        MailActionUtils.replyAllMail("nobody@corp.example", "m1", reply);
        assertEquals("6", reply.code);

        // Both accounts sign in so each has a mailbox on the mail server before the mail is sent.
        AccountApi.getInstance().login("a@corp.example", "pw", new Answer<String>());
        AccountApi.getInstance().login("b@corp.example", "pw", new Answer<String>());
        Answer<String> sent = new Answer<>();
        new MailApi("b@corp.example").sendMail(Arrays.asList(address("a@corp.example"), address("c@corp.example")),
                Collections.singletonList(address("d@corp.example")), "Plan", sent);
        reply = new Answer<>();
        // sent.data holds the id of the sent mail. Replying from a recipient's account addresses
        // the sender plus the other recipient, keeps the cc, and puts "Re: " before the subject.
        MailActionUtils.replyAllMail("a@corp.example", sent.data, reply);
        assertEquals("Re: Plan", reply.data.subject);
        assertEquals(Arrays.asList("b@corp.example", "c@corp.example"), Arrays.asList(reply.data.to.get(0).address, reply.data.to.get(1).address));
        assertEquals("d@corp.example", reply.data.cc.get(0).address);

        SpaceDo missing = new SpaceDo();
        missing.spaceId = "21";
        missing.fileId = "none";
        Answer<List<AliFileMsgDo>> docs = new Answer<>();
        // The file that is not stored is left out, and the other two stay in order; the second
        // one's type comes from its name.
        MailActionUtils.collectAliDocMsgs(Arrays.asList(stored("a.doc"), missing, stored("b.xls")), docs);
        assertEquals(2, docs.data.size());
        assertEquals("xls", docs.data.get(1).fileType);
        docs = new Answer<>();
        MailActionUtils.collectAliDocMsgs(Collections.singletonList(missing), docs);
        assertNull(docs.data);
        // When no file is found, no list is given and the failure code is reported.
        assertEquals("404", docs.code);
    }

    @Test
    public void linksOpenOnTrustedHostsAndAskFirstOnOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A subdomain of an allowed host, and below that a host under the user's own mail domain,
        // open at once without a dialog.
        assertTrue(MailSecurityUtils.handleUrlJump(activity, "u@corp.example", Uri.parse("https://a.shop-site.example/x")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://a.shop-site.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(MailSecurityUtils.handleUrlJump(activity, "u@corp.example", Uri.parse("https://docs.corp.example/d")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://docs.corp.example/d", shadowOf(activity).getNextStartedActivity().getDataString());

        // A host that only ends with the same letters, without a dot boundary, gets a confirmation
        // dialog and starts nothing.
        assertTrue(MailSecurityUtils.handleUrlJump(activity, "u@corp.example", Uri.parse("https://xshop-site.example/")));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A context that is not an activity, and a non-web scheme, are not handled.
        assertFalse(MailSecurityUtils.handleUrlJump(RuntimeEnvironment.getApplication(), "u@corp.example", Uri.parse("https://a.shop-site.example/")));
        assertFalse(MailSecurityUtils.handleUrlJump(activity, "u@corp.example", Uri.parse("mailto:x")));
    }

    @Test
    public void recipientsBarCountsPeopleAndGroups() {
        MailApi.createMailGroup("team@corp.example", Arrays.asList("p@corp.example"), new Answer<String>());
        NotifyMailToolBar bar = new NotifyMailToolBar(RuntimeEnvironment.getApplication());
        TextView text = bar.findViewById(R.id.notify_recipients);
        // Of the three addresses, the one that names the created group counts as a group and the
        // other two as people; a non-empty list also ticks the box.
        bar.setAtList(Arrays.asList(address("p@corp.example"), address("q@corp.example"), address("team@corp.example")));
        assertEquals("2 people、1 groups", text.getText().toString());
        assertTrue(bar.getChecked());
        // Clearing the list shows the unselected text and unticks the box, and a click ticks it
        // again.
        bar.setAtList(null);
        assertEquals(bar.getResources().getString(R.string.dt_cmail_unselect), text.getText().toString());
        assertFalse(bar.getChecked());
        bar.findViewById(R.id.notify_check).performClick();
        assertTrue(bar.getChecked());

        List<AddressModel> none = new ArrayList<>();
        java.util.Map<String, AddressModel> secondary = new java.util.LinkedHashMap<>();
        secondary.put("s@corp.example", address("s@corp.example"));
        // When the sync fails, the one address in the second map is kept, both as the at list and
        // as the selected set.
        new NotifyMailToolBar.RecipientSyncListener(bar, new java.util.HashMap<String, AddressModel>(), secondary).onException("1", "down");
        assertEquals(1, bar.getAtList().size());
        assertEquals(none.size() + 1, bar.getSelectedAddresses().size());
    }
}
