package com.alibaba.android.mozisdk.conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.MemberNode;

/**
 * Keeps which member nodes belong to which member, and finds a member's node.
 */
public final class MemberNodeHelper {

    /** Decides whether a node of the member is the one wanted; the default takes the first. */
    public static class NodeMatcher {
        public boolean match(MemberNode node) {
            return true;
        }
    }

    private static final Map<ConfMember, List<MemberNode>> NODES = new WeakHashMap<>();

    private MemberNodeHelper() {
    }

    /** Adds the node to (bind true) or removes it from (bind false) its member's nodes. */
    public static void bindToMember(MemberNode node, boolean bind) {
        if (node == null || node.member == null) {
            return;
        }
        synchronized (NODES) {
            List<MemberNode> list = NODES.get(node.member);
            if (bind) {
                if (list == null) {
                    list = new ArrayList<>();
                    NODES.put(node.member, list);
                }
                if (!list.contains(node)) {
                    list.add(node);
                }
            } else if (list != null) {
                list.remove(node);
                if (list.isEmpty()) {
                    NODES.remove(node.member);
                }
            }
        }
    }

    /** The nodes bound to the member, in binding order; empty when none. */
    public static List<MemberNode> getNodes(ConfMember member) {
        if (member == null) {
            return Collections.emptyList();
        }
        synchronized (NODES) {
            List<MemberNode> list = NODES.get(member);
            return list == null ? new ArrayList<MemberNode>() : new ArrayList<>(list);
        }
    }

    public static List<MemberNode> getMemberNodes(ConfMember member) {
        return getNodes(member);
    }

    /** The first node of the member that the matcher accepts, or null. */
    public static MemberNode findNode(IConfSession session, ConfMember member, NodeMatcher matcher) {
        for (MemberNode node : getNodes(member)) {
            if (matcher == null || matcher.match(node)) {
                return node;
            }
        }
        return null;
    }

    /** The priority a node gets from {@link #createMemberNode}: the node's own. */
    public static class DefaultNodePriority {
    }

    /** The member's node (its first bound one, else a new master node); null without a member. */
    public static MemberNode createMemberNode(IConfSession session, ConfMember member, DefaultNodePriority priority) {
        if (member == null) {
            return null;
        }
        List<MemberNode> nodes = getNodes(member);
        return nodes.isEmpty() ? new MemberNode(session, member, false) : nodes.get(0);
    }
    /** The member's screen-cast node, or null (none, or no member). */
    public static MemberNode b(ConfMember member) {
        for (MemberNode node : getNodes(member)) {
            if (unnamed.ConfUtils2.isScreenCastStream(node)) {
                return node;
            }
        }
        return null;
    }
}
