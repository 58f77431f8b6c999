/*
 * One process-wide store maps each chat id to a map from uid to member profile. putMembers writes
 * profiles into it and then calls the registered listeners, while queryFromMemory only reads it.
 * Both maps are concurrent and the listener list is copy-on-write, so each notification walks a
 * snapshot: a listener added during one is not called for it.
 */
package com.alibaba.android.dingtalkim.chat.member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MemberProfile;

/** The chats' members held in memory (by chat, then uid), with the listeners told of each change. */
public final class MemberService {
    private static final MemberService INSTANCE = new MemberService();

    private final Map<String, Map<Long, MemberProfile>> members = new ConcurrentHashMap<>();
    private final List<MemberDataSourceListener> listeners = new CopyOnWriteArrayList<>();

    public static MemberService getInstance() {
        return INSTANCE;
    }

    public void registerListener(MemberDataSourceListener listener) {
        // The contains check keeps a listener from being registered twice, so it is called once
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(MemberDataSourceListener listener) {
        listeners.remove(listener);
    }

    /** The held members among the uids, in uid order; uids not held are left out. */
    public List<MemberProfile> queryFromMemory(String cid, List<Long> uids) {
        // The null cid is checked before get, since ConcurrentHashMap throws on a null key; uids
        // are checked the same way below.
        Map<Long, MemberProfile> chat = cid == null ? null : members.get(cid);
        if (chat == null || uids == null) {
            // The empty list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        List<MemberProfile> result = new ArrayList<>();
        for (Long uid : uids) {
            MemberProfile member = uid == null ? null : chat.get(uid);
            if (member != null) {
                result.add(member);
            }
        }
        return result;
    }

    /** Keeps the members; listeners hear which were new and which replaced a held one. */
    public void putMembers(String cid, List<MemberProfile> profiles) {
        Map<Long, MemberProfile> chat = members.get(cid);
        if (chat == null) {
            // putIfAbsent followed by a fresh get means two threads creating the same chat at once
            // end up sharing one inner map.
            members.putIfAbsent(cid, new ConcurrentHashMap<Long, MemberProfile>());
            chat = members.get(cid);
        }
        List<MemberProfile> added = new ArrayList<>();
        List<MemberProfile> updated = new ArrayList<>();
        // put returns the profile it replaced, so null means new. Example: with uid 1 held and
        // profiles for uids 1 and 2 given, updated is [1] and added is [2].
        for (MemberProfile profile : profiles) {
            (chat.put(profile.uid, profile) == null ? added : updated).add(profile);
        }
        // Each listener hears added before updated, and an empty group is not sent.
        for (MemberDataSourceListener listener : listeners) {
            if (!added.isEmpty()) {
                listener.onMemberAdded(cid, added);
            }
            if (!updated.isEmpty()) {
                listener.onMemberUpdated(cid, updated);
            }
        }
    }
}
