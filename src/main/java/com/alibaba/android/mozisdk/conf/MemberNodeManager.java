/*
 * Keeps the ordered list of member nodes for a conference session and tells listeners which index
 * range changed. A session gray flag picks the storage: a flat sorted list, or a bucketed
 * MemberNodeList whose buckets are keyed by priority. Each member gets a master node, and when
 * multi-stream is enabled it also gets one sub node for each extra stream. Member events, filter
 * changes and comparator changes do not edit the list directly. They enqueue ops on a
 * MemberNodeOpProxy, which applies them later in batches and calls back into this class for sort
 * keys, filtering and notifications. A separate key-to-node map lets callers pin nodes under
 * string keys and hear about changes to those pins.
 */
package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityCasts;
import unnamed.BaseComponent;
import unnamed.CollectionUtils4;
import unnamed.ConfAssert;
import unnamed.Logger2;
import unnamed.MemberNode;
import unnamed.MemberNodeList;
import unnamed.MemberNodeRange;
import unnamed.MemberOrder;
import unnamed.SessionGrayFlags;
import unnamed.StreamUtils;

public class MemberNodeManager extends BaseComponent implements IConfSession.MemberListener {
    /**
     * The flat sorted list, kept in comparator order. It is only read or changed when useNodeTree
     * is false.
     */
    List<MemberNode> nodes = new ArrayList<>();
    /**
     * Maps caller-chosen keys to nodes. It is changed through setNodeByKey, and the op proxy also
     * removes entries when a node leaves the list while largeScreenUnify is on.
     */
    final Map<String, MemberNode> nodesByKey = new HashMap<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners while a notification is running.
     */
    private final List<BizMemberNodeChangeListener> bizListeners = new CopyOnWriteArrayList<>();
    /**
     * Only created, in init, when the bucket gray flag is on. It stays null otherwise, so every
     * access is guarded by useNodeTree.
     */
    MemberNodeList nodeTree;
    boolean useNodeTree = false;
    boolean largeScreenUnify = false;
    protected final Logger2 logger = new Logger2("MemberNodeManager");
    private final List<MemberNodeRangeListener> rangeListeners = new CopyOnWriteArrayList<>();
    MemberNodeComparator comparator = new DefaultMemberNodeComparator();
    private final MemberNodeOpProxy opProxy = new MemberNodeOpProxy(this);
    /**
     * Holds nodes that were rejected by the filter at insert or remove time, so they can be put
     * back when the filter changes.
     */
    final Set<MemberNode> filteredNodes = new HashSet<>();
    private MemberNodeFilter filter;

    /**
     * Returns null for a null session instead of looking the component up.
     */
    public static MemberNodeManager fromSession(IConfSession session) {
        return session == null ? null : getComponent(session, MemberNodeManager.class);
    }

    @Override
    public final void init(IConfSession session) {
        super.init(session);

        this.session = session;
        useNodeTree = SessionGrayFlags.isMemberNodeBucketEnabled(session);
        largeScreenUnify = session.getSessionConfig().getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY);
        if (useNodeTree) {
            nodeTree = new MemberNodeList();
        }

        // init comparator
        comparator.session = this.session;
        comparator.manager = this;
        comparator.onAttach();

        this.session.addMemberListener(this);
        for (ConfMember member : this.session.getMemberList(null)) {
            onMemberAdd(member);
        }
    }

    public final void addBizMemberNodeChangeListener(BizMemberNodeChangeListener listener) {
        bizListeners.add(listener);
    }

    public final void removeBizMemberNodeChangeListener(BizMemberNodeChangeListener listener) {
        bizListeners.remove(listener);
    }

    /**
     * Does nothing when the key already maps to this same instance. A null node removes the key.
     * Biz listeners get both the old and the new node, and either one may be null.
     */
    public final void setNodeByKey(final String key, final MemberNode memberNode) {
        MemberNode oldNode = getNodeByKey(key);
        if (oldNode == memberNode) {
            return;
        }
        if (memberNode == null) {
            nodesByKey.remove(key);
        } else {
            nodesByKey.put(key, memberNode);
        }
        notifyBizNodeChange(key, oldNode, memberNode);
    }

    public final MemberNode getNodeByKey(final String key) {
        return nodesByKey.get(key);
    }

    final void notifyBizNodeChange(String key, MemberNode oldNode, MemberNode memberNode) {
        for (BizMemberNodeChangeListener l : bizListeners) {
            l.onBizMemberNodeChange(key, oldNode, memberNode);
        }
    }

    /**
     * Inserts and binds the node to its member. The list itself only changes later, when the proxy
     * runs the queued Insert op.
     */
    public final void addMemberNode(final MemberNode memberNode) {
        addMemberNode(memberNode, true);
    }

    /**
     * Pass false for changeMember when the node is already bound to its member, as the filter
     * paths do, so only the list membership changes. A null node fails the assertion and is
     * ignored.
     */
    public final void addMemberNode(final MemberNode memberNode, boolean changeMember) {
        logger.trace("addMemberNode");
        if (memberNode == null) {
            ConfAssert.check(false, "Meaningless invoking addMemberNode.");
            return;
        }
        if (changeMember) {
            MemberNodeHelper.bindToMember(memberNode, true);
        }

        opProxy.enqueue(new MemberNodeOpProxy.SingleOp(MemberNodeOpProxy.OpType.Insert, memberNode));
    }

    public final void removeMemberNode(final MemberNode memberNode) {
        removeMemberNode(memberNode, true);
    }

    /**
     * Mirrors the insert path: when change is true the node is first unbound from its member, then
     * a Remove op is queued.
     */
    public final void removeMemberNode(final MemberNode memberNode, boolean change) {
        logger.trace("removeMemberNode");
        if (memberNode == null) {
            ConfAssert.check(false, "Meaningless invoking removeMemberNode.");
            return;
        }
        if (change) {
            MemberNodeHelper.bindToMember(memberNode, false);
        }
        opProxy.enqueue(new MemberNodeOpProxy.SingleOp(MemberNodeOpProxy.OpType.Remove, memberNode));
    }

    @Deprecated
    public final List<MemberNode> getMemberNodes() {
        logger.trace("getMemberNodes");
        if (!useNodeTree) {
            return nodes;
        }
        MemberNodeList mnl = nodeTree;
        if (mnl.sortedCache != null) {
            return mnl.sortedCache;
        }
        if (mnl.members.size() == 0) {
            return new ArrayList<>();
        }
        List<MemberNode> ret = new ArrayList<>(mnl.members.size());
        for (int i = mnl.buckets.size() - 1; i >= 0; i--) {
            ret.addAll(mnl.buckets.valueAt(i));
        }
        mnl.sortedCache = ret;
        return ret;
    }

    public final int size() {
        if (!useNodeTree) {
            return nodes.size();
        } else {
            return nodeTree.size();
        }
    }

    @Override
    public void onMemberAdd(ConfMember member) {
        MemberNode masterNode = new MemberNode(session, member, false);
        addMemberNode(masterNode);
        updateMemberNodes(member);
    }

    @Override
    public void onMemberRemove(ConfMember member) {
        // getNodes wraps the member's own list without copying it, and unbinding in
        // removeMemberNode can change that list, so the loop runs over a snapshot.
        List<MemberNode> mns = getNodes(member);
        for (MemberNode mn : new ArrayList<>(mns)) {
            removeMemberNode(mn);
        }
    }

    @Override
    public void onMemberStateChange(ConfMember.StateChangeEvent event) {
        // Only attend, publish and session-id changes can change a member's streams, so other
        // state changes leave the nodes alone.
        if (event.type == ConfMember.StateType.Attend
                || event.type == ConfMember.StateType.Publish
                || event.type == ConfMember.StateType.SessionId) {
            updateMemberNodes(event.member);
        }
    }

    /**
     * Syncs a member's sub nodes with its current streams. For example, say the streams are [A, B,
     * C] and the sub nodes hold B and a stale D. The master gets A. B is still present, so it is
     * taken out of the working copy. D's node is enabled and D is gone, so that node is removed.
     * The copy is left with [A, C]. A is the master stream, so only C gets a new sub node.
     */
    private void updateMemberNodes(final ConfMember member) {
        logger.trace("updateMemberNodes");

        if (!session.getSessionConfig().getProperty(SessionConfig.GrayKey.MULTI_STREAM_ENABLED)) {
            return;
        }

        List<RtcStream> streams = StreamUtils.getStreams(session, member);
        List<RtcStream> streamsCopy = (streams == null) ? new ArrayList<RtcStream>() : new ArrayList<>(streams);

        RtcStream masterStream = firstStream(streamsCopy);

        // 1. 更新master node上的主流
        MemberNode masterNode = getMasterNode(member);
        if (masterNode != null) {
            masterNode.setStream(masterStream);
        }

        // 2. 从streamsCopy中去掉已经被subNode使用的stream
        List<MemberNode> listOfSubNodes = getNodes(member);
        if (!CollectionUtils4.isEmpty(listOfSubNodes)) {
            List<MemberNode> tmp = new ArrayList<>();
            for (MemberNode subNode : listOfSubNodes) {
                // 不为null的node才有效
                if (subNode != null) {
                    // stream为null 或者stream仍然存在
                    if (subNode.stream == null || streamsCopy.contains(subNode.stream)) {
                        streamsCopy.remove(subNode.stream);
                    } else if (subNode.enabled) { // subNode的stream已经失效了，把subNode删掉
                        tmp.add(subNode);
                    }
                }
            }

            // Removals are collected first and done afterwards, because removing unbinds the node
            // from the member list that is being iterated.
            for (MemberNode node : tmp) {
                removeMemberNode(node);
            }
        }

        // 3. 把streamsCopy的余下stream构造为subNode
        for (RtcStream stream : streamsCopy) {
            // Keeps the master stream from also becoming a sub node.
            if (stream != masterStream) {
                MemberNode subNode = new MemberNode(session, member, true);
                subNode.setStream(stream);
                addMemberNode(subNode);
            }
        }
    }

    private static RtcStream firstStream(List<RtcStream> streams) {
        return CollectionUtils4.isEmpty(streams) ? null : streams.get(0);
    }

    public final List<MemberNode> getNodes(final ConfMember member) {
        logger.trace("getNode");
        List<MemberNode> list = MemberNodeHelper.getNodes(member);
        // Returns an unmodifiable view, or an empty list when the member has no nodes yet.
        return Collections.unmodifiableList(list == null ? new ArrayList<MemberNode>() : list);
    }

    /**
     * Treats the first bound node whose enabled flag is false as the master. Returns null when
     * there is no such node.
     */
    public final MemberNode getMasterNode(final ConfMember member) {
        logger.trace("getMasterNode");
        List<MemberNode> all = MemberNodeHelper.getNodes(member);
        if (all != null) {
            for (MemberNode mn : all) {
                if (!mn.enabled) {
                    return mn;
                }
            }
        }
        return null;
    }

    /**
     * Caches the comparator's key on the node. The op proxy later compares this cached key with a
     * fresh one to detect priority changes.
     */
    final void computeSortKey(MemberNode node) {
        node.priority = comparator.sortKey(node);
    }

    /**
     * Queues an Adjust op. Nothing moves unless the node's main priority from sortKey differs from
     * its cached one.
     */
    public final void notifyMemberNodePriorityChanged(final MemberNode memberNode) {
        logger.trace("notifyMemberNodePriorityChanged");
        if (memberNode == null) {
            ConfAssert.check(false, "Meaningless invoking notifyMemberNodePriorityChange.");
            return;
        }
        opProxy.enqueue(new MemberNodeOpProxy.SingleOp(MemberNodeOpProxy.OpType.Adjust, memberNode));
    }

    /**
     * Ignores null and duplicate listeners.
     */
    public final void addMemberNodeRangeListener(final MemberNodeRangeListener listener) {
        logger.trace("addMemberNodeRangeListener");
        if (listener != null && !rangeListeners.contains(listener)) {
            rangeListeners.add(listener);
        }
    }

    public final void removeMemberNodeRangeListener(final MemberNodeRangeListener listener) {
        logger.trace("removeMemberNodeRangeListener");
        if (listener != null) {
            rangeListeners.remove(listener);
        }
    }

    /**
     * Returns true for every node when no filter is set. A null node, or one with a null member,
     * fails and is not recorded. Any other rejected node is remembered in filteredNodes.
     */
    final boolean passesFilter(MemberNode node) {
        if (filter == null) {
            return true;
        }
        if (node == null || node.member == null) {
            return false;
        }
        if (!filter.filter(node)) {
            if (!filteredNodes.contains(node)) {
                filteredNodes.add(node);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Assigns the filter before queuing ops, so the queued ops run against the new filter.
     * Clearing the filter re-adds every remembered node and binds it again. A new filter removes
     * current nodes it rejects and re-adds remembered nodes it accepts, both without touching
     * member bindings. The removed nodes land in filteredNodes when their Remove op runs.
     */
    public final void setMemberNodeFilter(final MemberNodeFilter memberNodeFilter) {
        logger.trace("setMemberNodeFilter");
        if (filter == memberNodeFilter) {
            return;
        }
        filter = memberNodeFilter;
        if (memberNodeFilter == null) {

            for (MemberNode node : new ArrayList<>(filteredNodes)) {
                addMemberNode(node);
            }

        } else {

            List<MemberNode> filterOut = new ArrayList<>();
            List<MemberNode> add = new ArrayList<>();

            if (useNodeTree) {
                for (MemberNode node : nodeTree) {
                    if (!memberNodeFilter.filter(node)) {
                        filterOut.add(node);
                    }
                }
            } else {
                for (MemberNode node : nodes) {
                    if (!memberNodeFilter.filter(node)) {
                        filterOut.add(node);
                    }
                }
            }
            for (MemberNode node : filteredNodes) {
                if (memberNodeFilter.filter(node)) {
                    add.add(node);
                }
            }
            for (MemberNode node : filterOut) {
                removeMemberNode(node, false);
            }
            for (MemberNode node : add) {
                addMemberNode(node, false);
            }
        }
    }

    /**
     * Detaches the old comparator, attaches the new one, and queues a full Sort so every cached
     * key is recomputed under the new ordering.
     */
    public final void setMemberNodeComparator(MemberNodeComparator memberNodeComparator) {
        logger.trace("setMemberNodeComparator");
        MemberNodeComparator old = comparator;
        if (old != memberNodeComparator) {
            // detach old comparator
            old.onDetach();
            // set up new comparator
            this.comparator = memberNodeComparator;
            comparator.session = session;
            comparator.manager = this;
            comparator.onAttach();
            opProxy.enqueue(new MemberNodeOpProxy.SingleOp(MemberNodeOpProxy.OpType.Sort, null));
        }
    }

    /**
     * Skips invalid ranges. addNodes and removeNodes hold only the inserts and removals that
     * actually changed the list.
     */
    final void notifyListSizeChanged(MemberNodeRange changeRange, List<MemberNode> addNodes, List<MemberNode> removeNodes) {
        if (!changeRange.isValid()) {
            return;
        }
        for (MemberNodeRangeListener mnrl : rangeListeners) {
            mnrl.onMemberNodeListSizeChanged(changeRange, addNodes, removeNodes);
        }
    }

    final void notifyListRangeChanged(MemberNodeRange changeRange) {
        if (!changeRange.isValid()) {
            return;
        }
        for (MemberNodeRangeListener mnrl : rangeListeners) {
            if (mnrl != null) {
                mnrl.onMemberNodeListRangeChanged(changeRange);
            }
        }
    }

    /**
     * Index into the current order. The flat path uses CollectionUtils4.get.
     */
    public final MemberNode getNodeAt(int index) {
        if (!useNodeTree) {
            return CollectionUtils4.get(nodes, index);
        } else {
            return nodeTree.get(index);
        }
    }

    /**
     * 在mnl内寻找存在的MemberNode
     *
     * @param selector 找到条件为false
     * @return 存在于mnl的MemberNode
     */
    public final MemberNode findNode(Filter<MemberNode> selector) {
        if (selector == null) {
            return null;
        }
        MemberNode ret = null;
        if (useNodeTree) {
            for (MemberNode i : nodeTree) {
                if (!selector.filter(i)) {
                    return i;
                }
            }
        } else {
            for (MemberNode i : nodes) {
                if (!selector.filter(i)) {
                    return i;
                }
            }
        }
        return ret;
    }

    @Deprecated
    public final MemberNode getCompatNode(final ConfMember member) {
        logger.trace("getCompatNode");
        IConfSession session = this.session;
        if (session != null && member != null) {
            MemberNode node = ActivityCasts.cast(member.getLocalExtension().getObject("compat_member_node"), MemberNode.class);
            if (node == null) {
                node = new MemberNode(session, member, false);
                member.getLocalExtension().put("compat_member_node", node);
            }
            return node;
        }
        return null;
    }

    /**
     * A pluggable ordering. The manager sets session and manager before onAttach. sortKey supplies
     * the priority that drives bucket placement and change detection.
     */
    public abstract static class MemberNodeComparator implements Comparator {

        public IConfSession session;
        protected MemberNodeManager manager;

        @Override
        public int compare(Object o1, Object o2) {
            return compareNodes((MemberNode) o1, (MemberNode) o2);
        }

        protected abstract int compareNodes(MemberNode o1, MemberNode o2);

        public abstract MemberNode.PriorityKey sortKey(MemberNode node);

        public void onAttach() {
        }

        public void onDetach() {

        }
    }

    /**
     * Orders nodes by MemberOrder on their members. Nodes without a member sort before those with
     * one.
     */
    static final class DefaultMemberNodeComparator extends MemberNodeComparator {

        private final Comparator<ConfMember> memberComparator = MemberOrder.comparator();

        @Override
        public final int compareNodes(MemberNode o1, MemberNode o2) {
            if (o1 == o2) {
                return 0;
            }
            ConfMember m1 = o1.member;
            ConfMember m2 = o2 == null ? null : o2.member;

            if (o1 == null || m1 == null) {
                return (o2 == null || m2 == null) ? 0 : -1;
            } else if (o2 == null || m2 == null) {
                return 1;
            } else {
                return memberComparator.compare(o1.member, o2.member);
            }
        }

        @Override
        public final MemberNode.PriorityKey sortKey(MemberNode node) {
            return new MemberNode.PriorityKey(
                    MemberOrder.rank(node.member) * 10L
                            + MemberOrder.subRank(node.member));
        }
    }

    public interface MemberNodeListener {
        void onMemberNodeAdd(MemberNode... nodes);

        void onMemberNodeRemove(MemberNode... nodes);

        void onMemberNodeSortChange();
    }

    /**
     * newNode is null when the key was cleared. oldNode is null when the key was previously unset.
     */
    public interface BizMemberNodeChangeListener {
        void onBizMemberNodeChange(String key, MemberNode oldNode, MemberNode newNode);
    }

    /**
     * Size changes come with the added and removed nodes. Range changes mean the count stayed the
     * same and only positions moved.
     */
    public interface MemberNodeRangeListener {
        void onMemberNodeListSizeChanged(MemberNodeRange changeRange, List<MemberNode> addNodes, List<MemberNode> removeNodes);

        void onMemberNodeListRangeChanged(MemberNodeRange range);
    }

    public interface MemberNodeFilter {
        /**
         * Returning true keeps the node in the list. Returning false excludes it.
         */
        boolean filter(MemberNode item);
    }
}
