// Stand-in for the mail SDK's mail API and the mail server, client and server together: it keeps in
// memory the mail groups made and the mails sent between accounts (a mail to a group reaches each
// member), and prepares replies from the mails an account holds. A mail reaching an account tells its
// Exchange push service that the inbox changed; a sync hands the account's new mails to the mail observers.
package com.alibaba.alimei.sdk.api;

import android.text.TextUtils;

import com.alibaba.alimei.eas.jni.AliEasSDK;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.sdk.model.AddressModel;
import com.alibaba.alimei.sdk.model.MailGroupModel;
import com.alibaba.alimei.sdk.model.MailSnippetModel;
import com.alibaba.alimei.sdk.model.ReplyMailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppContextProvider;

public final class MailApi {

    private static final class Mail {
        AddressModel from;
        List<AddressModel> to;
        List<AddressModel> cc;
        String subject;
        long time;
    }

    /** The folder id of an inbox, where every mail of an account arrives. */
    public static final String INBOX = "inbox";

    private static final Map<String, List<String>> GROUPS = new HashMap<>();
    private static final Map<String, Map<String, Mail>> BOXES = new HashMap<>();
    /** The mails each account's client has synced already. */
    private static final Map<String, java.util.Set<String>> SYNCED = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    private final String accountName;

    public MailApi(String accountName) {
        this.accountName = accountName;
    }

    public static synchronized boolean isGroupAddress(String address) {
        return address != null && GROUPS.containsKey(address);
    }

    /** Makes address a mail group of the member addresses. */
    public static synchronized void createMailGroup(String address, List<String> members, SDKListener<String> listener) {
        if (TextUtils.isEmpty(address) || members == null || members.isEmpty()) {
            listener.onException(new AlimeiSdkException(400, "group needs an address and members"));
            return;
        }
        GROUPS.put(address, new ArrayList<>(members));
        listener.onSuccess(address);
    }

    /** Sends a mail from this account; each recipient (a group's members for a group) gets it. Answers its id. */
    public void sendMail(List<AddressModel> to, List<AddressModel> cc, String subject, SDKListener<String> listener) {
        if (to == null || to.isEmpty()) {
            listener.onException(new AlimeiSdkException(400, "no recipient"));
            return;
        }
        Mail mail = new Mail();
        mail.from = new AddressModel();
        mail.from.address = accountName;
        mail.to = new ArrayList<>(to);
        mail.cc = cc == null ? new ArrayList<AddressModel>() : new ArrayList<>(cc);
        mail.subject = subject;
        mail.time = System.currentTimeMillis();
        String serverId = "m" + IDS.getAndIncrement();
        List<String> changed = new ArrayList<>();
        synchronized (MailApi.class) {
            List<AddressModel> all = new ArrayList<>(mail.to);
            all.addAll(mail.cc);
            for (AddressModel recipient : all) {
                List<String> members = GROUPS.get(recipient.address);
                for (String box : members != null ? members : java.util.Collections.singletonList(recipient.address)) {
                    Map<String, Mail> mails = BOXES.get(box);
                    if (mails == null) {
                        mails = new LinkedHashMap<>();
                        BOXES.put(box, mails);
                    }
                    mails.put(serverId, mail);
                    changed.add(box);
                }
            }
        }
        for (String box : changed) {
            AliEasSDK.PushService push = AliEasSDK.getPushService(box, false);
            if (push != null) {
                push.onFoldersChanged(java.util.Collections.singletonList(INBOX));
            }
        }
        listener.onSuccess(serverId);
    }

    /**
     * A reply to all of a mail this account holds: to its sender and its other recipients, copying
     * its copy list, without this account itself.
     */
    public void createReplyAllMail(String serverId, SDKListener<ReplyMailModel> listener) {
        Mail mail;
        synchronized (MailApi.class) {
            Map<String, Mail> mails = BOXES.get(accountName);
            mail = mails == null ? null : mails.get(serverId);
        }
        if (mail == null) {
            listener.onException(new AlimeiSdkException(404, "mail not found"));
            return;
        }
        ReplyMailModel reply = new ReplyMailModel();
        reply.subject = "Re: " + (mail.subject == null ? "" : mail.subject);
        reply.to = new ArrayList<>();
        reply.cc = new ArrayList<>();
        addOthers(reply.to, java.util.Collections.singletonList(mail.from));
        addOthers(reply.to, mail.to);
        addOthers(reply.cc, mail.cc);
        listener.onSuccess(reply);
    }

    private void addOthers(List<AddressModel> out, List<AddressModel> addresses) {
        for (AddressModel address : addresses) {
            if (address != null && !TextUtils.equals(address.address, accountName)) {
                out.add(address);
            }
        }
    }

    /** The mails this account holds in the folder (all of them are in its inbox), newest first. */
    public void queryMailSnippets(String folderServerId, SDKListener<List<MailSnippetModel>> listener) {
        List<MailSnippetModel> snippets = new ArrayList<>();
        if (INBOX.equals(folderServerId)) {
            synchronized (MailApi.class) {
                Map<String, Mail> mails = BOXES.get(accountName);
                if (mails != null) {
                    for (Map.Entry<String, Mail> entry : mails.entrySet()) {
                        MailSnippetModel snippet = new MailSnippetModel();
                        snippet.serverId = entry.getKey();
                        snippet.account = accountName;
                        snippet.subject = entry.getValue().subject;
                        snippet.timeStamp = entry.getValue().time;
                        snippet.from = entry.getValue().from;
                        snippets.add(0, snippet);
                    }
                }
            }
        }
        listener.onSuccess(snippets);
    }

    /**
     * Fetches the folder's mails that this account's client has not synced yet and tells the mail
     * observers of them (reason 3 when a push asked for the sync, else 1).
     */
    public void startSyncNewMails(String folderServerId, boolean fromPush) {
        List<MailSnippetModel> added = new ArrayList<>();
        synchronized (MailApi.class) {
            Map<String, Mail> mails = BOXES.get(accountName);
            if (!INBOX.equals(folderServerId) || mails == null) {
                return;
            }
            java.util.Set<String> synced = SYNCED.get(accountName);
            if (synced == null) {
                synced = new java.util.HashSet<>();
                SYNCED.put(accountName, synced);
            }
            for (Map.Entry<String, Mail> entry : mails.entrySet()) {
                if (synced.add(entry.getKey())) {
                    MailSnippetModel snippet = new MailSnippetModel();
                    snippet.serverId = entry.getKey();
                    snippet.account = accountName;
                    snippet.subject = entry.getValue().subject;
                    snippet.timeStamp = entry.getValue().time;
                    snippet.from = entry.getValue().from;
                    added.add(snippet);
                }
            }
        }
        if (!added.isEmpty()) {
            AppContextProvider.notifyChanged(new MailGroupModel(accountName, fromPush ? 3 : 1, added));
        }
    }
}
