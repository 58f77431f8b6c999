/*
 * Defers and batches the manager's list mutations. Single ops are queued on an
 * EventIntervalController, and its callback applies them in queue order to whichever storage the
 * manager uses. Each op yields a changed index range. The ranges are merged, and one notification
 * goes back to the manager for each batch. Inserts and removals honour the manager's filter and
 * update filteredNodes. Adjust and Sort recompute priority keys through the manager's comparator.
 */
package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.tools.EventIntervalController;
import com.alibaba.android.mozisdk.utils.AlgorithmUtils;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils4;
import unnamed.MemberNode;
import unnamed.MemberNodeList;
import unnamed.MemberNodeRange;
import unnamed.MemberRoleUtils;

/**
 * MemberNode Operation Proxy
 */
public final class MemberNodeOpProxy {

    /**
     * Collects queued ops and hands them to the callback in batches.
     */
    private final EventIntervalController<Op> intervalController;
    final MemberNodeManager manager;

    public MemberNodeOpProxy(final MemberNodeManager manager) {
        this.manager = manager;
        intervalController = new EventIntervalController<>("MemberNodeOpProxy", 10,
                1000, new EventIntervalController.Callback<Op>() {
            @Override
            public final void onEvents(List<Op> ops) {
                new StringBuilder("mergeOps() called with: events = [")
                        .append(CollectionUtils4.join(ops)).append("]");
                MemberNodeRange changeRange = new MemberNodeRange();
                List<MemberNode> changeAdds = new ArrayList<>();
                List<MemberNode> changeRemoves = new ArrayList<>();
                for (Op op : ops) {
                    switch (op.type) {
                        case Adjust: {
                            MemberNodeRange range = doAdjust(SingleOp.class.cast(op).node);
                            changeRange.merge(range);
                            break;
                        }
                        case Insert: {
                            if (op instanceof BatchOp) {
                                for (MemberNode node : BatchOp.class.cast(op).nodes) {
                                    MemberNodeRange range = doInsert(node);
                                    if (range.isValid()) {
                                        changeRange.merge(range);
                                        changeAdds.add(node);
                                    }
                                }
                            } else {
                                MemberNodeRange range = doInsert(SingleOp.class.cast(op).node);
                                if (range.isValid()) {
                                    changeRange.merge(range);
                                    changeAdds.add(SingleOp.class.cast(op).node);
                                }
                            }
                            break;
                        }
                        case Remove: {
                            if (op instanceof BatchOp) {
                                for (MemberNode node : BatchOp.class.cast(op).nodes) {
                                    MemberNodeRange range = doRemove(node);
                                    if (range.isValid()) {
                                        changeRange.merge(range);
                                        changeRemoves.add(node);
                                    }
                                }
                            } else {
                                MemberNodeRange range = doRemove(SingleOp.class.cast(op).node);
                                if (range.isValid()) {
                                    changeRange.merge(range);
                                    changeRemoves.add(SingleOp.class.cast(op).node);
                                }
                            }
                            break;
                        }
                        case Sort: {
                            MemberNodeRange range = doSort();
                            changeRange.merge(range);
                            break;
                        }
                    }
                }
                if (changeRange.isValid()) {
                    if (changeAdds.size() - changeRemoves.size() == 0) {
                        manager.notifyListRangeChanged(changeRange);
                    } else {
                        manager.notifyListSizeChanged(changeRange, changeAdds, changeRemoves);
                    }
                }
            }
        });
    }

    /**
     * Only single ops can be queued here.
     */
    public final void enqueue(final SingleOp op) {
        intervalController.addEvent(op);
    }

    /**
     * 单节点插入操作
     * 调用端应该先在menber上将节点插入
     */
    private MemberNodeRange doInsert(final MemberNode node) {
        MemberNodeRange range = alterMemberNodes(true, node);
        new StringBuilder("doInsert() called with: memberNode = [")
                .append(MemberRoleUtils.getUid(node)).append("], changeRange = [")
                .append(range).append("]");
        return range;
    }

    /**
     * 单节点移除操作
     * 调用端应该先在member上将该节点移除
     */
    private MemberNodeRange doRemove(final MemberNode node) {
        MemberNodeRange range = alterMemberNodes(false, node);
        new StringBuilder("doRemove() called with: memberNode.uid = [")
                .append(MemberRoleUtils.getUid(node)).append("], changeRange = [")
                .append(range).append("]");
        return range;
    }

    /**
     * A change is detected by comparing the node's cached key with a fresh sortKey. Only a
     * different mainPriority moves the node. Otherwise the returned range stays empty.
     */
    private MemberNodeRange doAdjust(final MemberNode node) {
        // 检查是否需要调整
        MemberNode.PriorityKey fp = node.priority;
        MemberNode.PriorityKey sp = manager.comparator.sortKey(node);

        MemberNodeRange range = new MemberNodeRange();
        if (fp.mainPriority == sp.mainPriority) {
            // 未发生权重变化
        } else {
            // 重置权重
            manager.computeSortKey(node);

            if (!manager.useNodeTree) {
                // 调整
                range = adjustOrd(manager.nodes, node, manager.comparator);
            } else {
                MemberNodeList mnl = manager.nodeTree;
                long oldPriority = fp.mainPriority;
                if (node != null && mnl.members.contains(node)
                        && oldPriority != node.priority.mainPriority) {
                    // The node is removed using its old priority, because the bucket it sits in is
                    // keyed by that old value. It is then re-inserted under the new key. The range
                    // covers everything between the old and the new position.
                    int oldPos = mnl.removeByPriority(node, oldPriority);
                    int newPos = mnl.addWithComparator(node, manager.comparator);
                    if (oldPos < newPos) {
                        range.extend(oldPos, newPos);
                    } else {
                        range.extend(newPos, oldPos);
                    }
                }
            }

        }

        new StringBuilder("doAdjust() called with: memberNode.uid = [")
                .append(MemberRoleUtils.getUid(node)).append("], changeRange = [")
                .append(range).append("]");
        return range;
    }

    /**
     * Recomputes every key and reorders the whole list.
     */
    private MemberNodeRange doSort() {
        MemberNodeRange range = alterPriorities();
        new StringBuilder("doSort() called with: changeRange = [")
                .append(range).append("]");
        return range;
    }

    /**
     * 增加或删除若干节点
     */
    private MemberNodeRange alterMemberNodes(final boolean insert,
                                             final MemberNode... nodes) {

        MemberNodeRange changeRange = new MemberNodeRange();

        if (insert) {
            // 插入
            for (MemberNode node : nodes) {

                // A rejected node is recorded by passesFilter and skipped. A node that passes is
                // dropped from filteredNodes because it is back in the list.
                if (!manager.passesFilter(node)) {
                    DDLog.log("MemberNodeManager", "addMemberNode: MemberNode filtered with uid = [" + MemberRoleUtils.getUid(node) + "]");
                    continue;
                }
                manager.filteredNodes.remove(node);

                // Duplicate inserts are ignored.
                boolean doAdd = !manager.useNodeTree
                        ? !manager.nodes.contains(node) : !manager.nodeTree.contains(node);
                if (doAdd) {
                    // 更新优先级
                    manager.computeSortKey(node);
                    if (!manager.useNodeTree) {
                        // 有序插入
                        changeRange = AlgorithmUtils.insertSorted(manager.nodes, node, manager.comparator);
                    } else {
                        // Every node from the insert position to the end shifts by one. For
                        // example, inserting at 2 into a tree that then holds 6 nodes reports 2 to
                        // 5.
                        int pos = manager.nodeTree.addWithComparator(node, manager.comparator);
                        if (pos >= 0) {
                            changeRange.extend(pos, manager.nodeTree.size() - 1);
                        }
                    }
                }
            }

        } else {
            // 移除
            for (MemberNode node : nodes) {

                // Nodes that are not in the list are logged and skipped.
                boolean doRemove = !manager.useNodeTree
                        ? manager.nodes.contains(node) : manager.nodeTree.contains(node);

                if (!doRemove) {
                    DDLog.log("MemberNodeManager", "removeMemberNode: MemberNode not exists with uid = [" + MemberRoleUtils.getUid(node) + "]");
                    continue;
                }
                // A node that the current filter rejects is remembered before removal. This is how
                // nodes removed by setMemberNodeFilter become restorable.
                if (!manager.passesFilter(node)) {
                    DDLog.log("MemberNodeManager", "removeMemberNode: MemberNode filtered with uid = [" + MemberRoleUtils.getUid(node) + "]");
                    manager.filteredNodes.add(node);
                }

                // 大屏合流
                if (manager.largeScreenUnify) {
                    // Every key pinned to the removed node is dropped. Listeners are told only
                    // after the iteration ends, so a listener that calls setNodeByKey does not
                    // change the map while it is being iterated.
                    Iterator<Map.Entry<String, MemberNode>> it = manager.nodesByKey.entrySet().iterator();
                    List<Map.Entry<String, MemberNode>> list = new ArrayList<>();
                    while (it.hasNext()) {
                        Map.Entry<String, MemberNode> e = it.next();
                        if (node == e.getValue()) {
                            it.remove();
                            list.add(e);
                        }
                    }

                    for (Map.Entry<String, MemberNode> e : list) {
                        manager.notifyBizNodeChange(e.getKey(), e.getValue(), null);
                    }
                }

                if (!manager.useNodeTree) {
                    changeRange = MemberNodeOpProxy.doRemove(manager.nodes, node);
                } else {
                    // The size is read before removal, so the range runs from the removed position
                    // to the old last index. For example, removing position 1 of 5 reports 1 to 4.
                    int size = manager.nodeTree.size();
                    int pos = manager.nodeTree.removeNode(node);
                    if (pos >= 0) {
                        changeRange.extend(pos, size - 1);
                    }
                }
            }

        }

        return changeRange;
    }

    /**
     * An empty list returns an invalid range and sends no notification. Otherwise the whole list
     * is reported as changed.
     */
    private MemberNodeRange alterPriorities() {
        MemberNodeRange changeRange = new MemberNodeRange();
        int size = manager.useNodeTree ? manager.nodeTree.size() : manager.nodes.size();
        if (size == 0) {
            return changeRange;
        }

        // 更新优先级
        if (!manager.useNodeTree) {
            for (MemberNode node : manager.nodes) {
                // 重置权重
                node.priority = manager.comparator.sortKey(node);
            }
        } else {
            for (MemberNode mn : manager.nodeTree) {
                mn.priority = manager.comparator.sortKey(mn);
            }
        }

        // 重新lineup
        if (!manager.useNodeTree) {
            Collections.sort(manager.nodes, manager.comparator);
        } else {
            MemberNodeList mnl = manager.nodeTree;
            MemberNodeManager.MemberNodeComparator comparator = manager.comparator;
            List<MemberNode> relocate = new ArrayList<>();
            List<Integer> removeKeys = new ArrayList<>();
            // Splits each bucket into nodes whose new main priority still matches the bucket key
            // and nodes that must move. Emptied buckets are only deleted after the loop, so the
            // indices used by keyAt and valueAt stay stable.
            for (int ti = mnl.buckets.size() - 1; ti >= 0; ti--) {
                int oldSize = relocate.size();
                int key = mnl.buckets.keyAt(ti);
                List<MemberNode> category = mnl.buckets.valueAt(ti);
                List<MemberNode> old = new ArrayList<>();
                for (MemberNode curr : category) {
                    if (curr.priority.mainPriority != key) {
                        relocate.add(curr);
                    } else {
                        old.add(curr);
                    }
                }
                if (relocate.size() > oldSize) {
                    if (old.isEmpty()) {
                        removeKeys.add(key);
                    } else {
                        category.clear();
                        category.addAll(old);
                    }
                }
            }
            for (int key : removeKeys) {
                mnl.buckets.delete(key);
            }
            // Each relocated node is taken out of members before it is re-added, so
            // addWithComparator places it in the bucket for its new key.
            for (MemberNode mn : relocate) {
                mnl.members.remove(mn);
                mnl.addWithComparator(mn, comparator);
            }
            // Clears the concatenated list cached by getMemberNodes, since the bucket contents
            // have changed.
            mnl.sortedCache = null;
        }

        changeRange.extend(0, size - 1);
        return changeRange;
    }

    /**
     * The range runs from the node's index to the last index, computed before the removal.
     */
    private static MemberNodeRange doRemove(List<MemberNode> nodes, MemberNode node) {
        MemberNodeRange range = new MemberNodeRange();
        if (nodes != null && !nodes.isEmpty() && node != null) {
            range.extend(nodes.indexOf(node), nodes.size() - 1);
            nodes.remove(node);
        }
        return range;
    }

    /**
     * 在有序列表中把权重已变化的节点移动到新位置
     */
    private static MemberNodeRange adjustOrd(List<MemberNode> nodes, MemberNode node, Comparator comparator) {
        MemberNodeRange range = new MemberNodeRange();
        if (node == null || nodes == null || comparator == null) {
            return range;
        }
        int from = nodes.indexOf(node);
        if (from < 0) {
            return range;
        }
        int size = nodes.size();
        int to = from;
        // 向后移动
        for (int i = from + 1; i < size; i++) {
            MemberNode next = nodes.get(i);
            if (comparator.compare(node, next) < 0) {
                break;
            }
            nodes.set(i - 1, next);
            to = i;
        }
        // 未向后移动时向前移动
        if (to == from) {
            for (int i = from - 1; i >= 0; i--) {
                MemberNode prev = nodes.get(i);
                if (comparator.compare(node, prev) >= 0) {
                    break;
                }
                nodes.set(i + 1, prev);
                to = i;
            }
        }
        if (to != from) {
            nodes.set(to, node);
            range.extend(Math.min(from, to), Math.max(from, to));
        }
        return range;
    }

    /**
     * Carries several nodes for one Insert or Remove. The callback handles it, but enqueue only
     * accepts SingleOp.
     */
    public final static class BatchOp extends Op {

        public List<MemberNode> nodes;

        protected BatchOp() {
            super(null);
        }

    }

    public final static class SingleOp extends Op {

        public final MemberNode node;

        public SingleOp(OpType type, final MemberNode node) {
            super(type);
            this.node = node;
        }

    }

    /**
     * toString prints only the op type, which is what the batch's joined description shows.
     */
    abstract static class Op {

        public final OpType type;

        public Op(OpType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type.toString();
        }
    }

    /**
     * Insert and Remove change the node count. Adjust moves one node. Sort re-keys and reorders
     * every node.
     */
    public enum OpType {
        Insert, Remove, Adjust, Sort
    }
}
