// Stand-in for the mail SDK's folder API and the mail server's folders: every account's mails
// arrive in its inbox, the one folder kept here.
package com.alibaba.alimei.sdk.api;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.sdk.model.FolderModel;

import java.util.Collections;
import java.util.List;

public final class FolderApi {

    /** The folder type of an inbox. */
    public static final int TYPE_INBOX = 0;

    private final String accountName;

    public FolderApi(String accountName) {
        this.accountName = accountName;
    }

    public void queryInboxFolder(SDKListener<FolderModel> listener) {
        FolderModel inbox = new FolderModel();
        inbox.serverId = MailApi.INBOX;
        inbox.name = "Inbox";
        inbox.type = TYPE_INBOX;
        listener.onSuccess(inbox);
    }

    /** The folders whose new mails are pushed: the inbox. */
    public List<FolderModel> queryMailPushFolders() {
        FolderModel inbox = new FolderModel();
        inbox.serverId = MailApi.INBOX;
        inbox.name = "Inbox";
        inbox.type = TYPE_INBOX;
        return Collections.singletonList(inbox);
    }
}
