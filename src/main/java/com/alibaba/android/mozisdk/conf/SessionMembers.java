package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.utils.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The members of a session, in the order they were added.
 */
public class SessionMembers {

    private final List<ConfMember> members = new CopyOnWriteArrayList<>();

    public void add(ConfMember member) {
        if (member != null && !members.contains(member)) {
            members.add(member);
        }
    }

    public boolean remove(ConfMember member) {
        return members.remove(member);
    }

    /** Members accepted by the filter; all of them for a null filter. */
    public List<ConfMember> getMembers(Filter<ConfMember> filter) {
        List<ConfMember> result = new ArrayList<>();
        for (ConfMember member : members) {
            if (filter == null || filter.filter(member)) {
                result.add(member);
            }
        }
        return result;
    }

    public List<ConfMember> filter(Filter<ConfMember> filter) {
        return getMembers(filter);
    }

    /** The first member accepted by the filter, or null. */
    public ConfMember findMember(Filter<ConfMember> filter) {
        for (ConfMember member : members) {
            if (filter == null || filter.filter(member)) {
                return member;
            }
        }
        return null;
    }

    public int getMemberCount() {
        return members.size();
    }

    public int getSize() {
        return members.size();
    }
}
