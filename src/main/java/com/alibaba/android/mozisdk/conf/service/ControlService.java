/*
 * Groups the host actions on a conference, many of them aimed at one member named by a UserAgent.
 * Every action answers through a DDCallback, and updateConfExtensionNoAuth is a one-key shortcut
 * over the map version.
 */
package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.Map;

import unnamed.PstnInviteRequest;

/**
 * Host controls of the conference.
 */
public interface ControlService extends ApiService {

    void pstnInvite(PstnInviteRequest request, DDCallback callback);

    /**
     * true silences the member and false lifts the mute, all in one call.
     */
    void mute(UserAgent member, boolean mute, DDCallback callback);

    /**
     * force is sent with the mute-all request; unMuteAll is a separate call that takes no flag.
     */
    void muteAll(boolean force, DDCallback callback);

    void unMuteAll(DDCallback callback);

    void kickout(UserAgent member, boolean block, DDCallback callback);

    void sticky(UserAgent member, boolean sticky, DDCallback callback);

    void focus(UserAgent member, DDCallback callback);

    void unFocus(DDCallback callback);

    void transferHost(UserAgent member, DDCallback callback);

    void setCohost(UserAgent member, DDCallback callback);

    void removeCohost(UserAgent member, DDCallback callback);

    void enableScreenShare(boolean enable, DDCallback callback);

    void enableUnmuteSelf(boolean enable, DDCallback callback);

    void changeNicknameOnConfRunning(IConfSession session, ConfMember member, String nickname, DDCallback callback);

    void updateConfExtensionsNoAuth(Map<String, String> extensions, DDCallback callback);

    void sendCommand(ConfCommand command, DDCallback callback);

    /** Sets an extension value of the self member (mic granted ...). */
    void updateSelfExtension(String key, String value, DDCallback callback);
    /** Sets one extension of the conference (see updateConfExtensionsNoAuth). */
    default void updateConfExtensionNoAuth(String key, String value, DDCallback callback) {
        // Wraps the pair in an immutable one-entry map and delegates, so implementations only need
        // the map version; for example, key k with value v becomes {k=v}.
        updateConfExtensionsNoAuth(java.util.Collections.singletonMap(key, value), callback);
    }
}
