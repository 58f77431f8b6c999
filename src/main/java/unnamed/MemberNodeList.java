/*
 * Groups member nodes into buckets keyed by the int value of their main priority, with a HashSet
 * tracking membership and size. The logical order runs from the highest key down to the lowest,
 * and by list position within a bucket. get, the iterator, and the indexes returned by add and
 * remove all use that order. Both add and remove check the set first, so a node is stored at most
 * once, and every change clears sortedCache.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.mozisdk.utils.AlgorithmUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 按主优先级分桶存放的成员节点集合，优先级高的桶排在前面
 */
public final class MemberNodeList implements Iterable<MemberNode> {
    /**
     * SparseArray keeps keys sorted ascending, so valueAt(size() - 1) is the highest-priority
     * bucket.
     */
    public final SparseArray<List<MemberNode>> buckets = new SparseArray();
    public final Set<MemberNode> members = new HashSet();
    /**
     * Cleared on every add and remove; nothing here rebuilds it.
     */
    public List<MemberNode> sortedCache;

    public MemberNodeList() {
    }

    public final boolean contains(MemberNode memberNode) {
        return this.members.contains(memberNode);
    }

    /**
     * Returns the node's position in the flattened order, or -1 for a null node or one already
     * present.
     */
    public final int addWithComparator(MemberNode memberNode, Comparator<MemberNode> comparator) {
        if (memberNode != null && !this.members.contains(memberNode)) {
            // The long main priority is truncated to int to serve as the bucket key.
            int mainPriority = (int)memberNode.priority.mainPriority;
            int indexAfterAdd;
            // The comparator is used only when subPriority is non-zero and a comparator is given.
            // Otherwise the node is appended to the end of its bucket.
            if (memberNode.priority.subPriority != 0L && comparator != null) {
                List<MemberNode> tmpBucket = (List)this.buckets.get(mainPriority);
                indexAfterAdd = 0;
                if (tmpBucket == null) {
                    tmpBucket = new ArrayList();
                    this.buckets.put(mainPriority, tmpBucket);
                    ((List)tmpBucket).add(memberNode);
                } else {
                    // binarySearch inserts the node at the index it returns.
                    indexAfterAdd = AlgorithmUtils.binarySearch((List)tmpBucket, memberNode, comparator);
                }

                // Adds the sizes of every higher-key bucket to the in-bucket index. With {7:[a,b],
                // 5:[c]}, inserting at position 1 of bucket 5 gives 1+2=3.
                for(int i = this.buckets.size() - 1; i >= 0; --i) {
                    List<MemberNode> bucket = (List)this.buckets.valueAt(i);
                    int priority = this.buckets.keyAt(i);
                    if (priority == mainPriority) {
                        break;
                    }

                    indexAfterAdd += bucket.size();
                }
            } else {
                List<MemberNode> tmpBucket = (List)this.buckets.get(mainPriority);
                if (tmpBucket == null) {
                    tmpBucket = new ArrayList();
                    this.buckets.put(mainPriority, tmpBucket);
                }

                ((List)tmpBucket).add(memberNode);

                // Starts at -1 and adds sizes through its own bucket, giving the appended node's
                // last slot. With {7:[a,b], 5:[c]} plus d, the result is -1+2+2=3.
                indexAfterAdd = -1;
                for(int i = this.buckets.size() - 1; i >= 0; --i) {
                    List<MemberNode> bucket = (List)this.buckets.valueAt(i);
                    int priority = this.buckets.keyAt(i);
                    indexAfterAdd += bucket.size();
                    if (priority == mainPriority) {
                        break;
                    }
                }
            }

            this.members.add(memberNode);
            this.sortedCache = null;
            return indexAfterAdd;
        } else {
            return -1;
        }
    }

    // 按节点自身的主优先级移除节点
    public final int removeNode(MemberNode memberNode) {
        return this.removeByPriority(memberNode, -1L);
    }

    /**
     * A negative priority means use the node's current main priority. Pass the old value if the
     * node's priority changed after it was added.
     */
    public final int removeByPriority(MemberNode memberNode, long priority) {
        if (memberNode != null && this.members.contains(memberNode)) {
            int mainPriority = (int)(priority < 0L ? memberNode.priority.mainPriority : priority);
            List<MemberNode> tmpBucket = (List)this.buckets.get(mainPriority);
            if (tmpBucket != null && !tmpBucket.isEmpty()) {
                int idx = tmpBucket.indexOf(memberNode);
                // The node is in the set but not in this bucket. The method returns -1 and changes
                // nothing.
                if (idx < 0) {
                    ConfAssert.fail("MemberNodeProxy removeMemberNode next()");
                    Log.e("MemberNodeProxy", "removed node not found in buckets");
                    return -1;
                } else {
                    tmpBucket.remove(memberNode);
                    if (tmpBucket.isEmpty()) {
                        // A key keeps a bucket only while it holds nodes, so buckets.size() counts
                        // non-empty buckets.
                        this.buckets.delete(mainPriority);
                    }

                    this.members.remove(memberNode);
                    this.sortedCache = null;
                    int indexAfterRemove = idx;

                    // Returns the node's former position: its in-bucket index plus the sizes of
                    // higher-key buckets. Removing c at index 0 of bucket 5 with {7:[a,b]} returns
                    // 2.
                    for(int i = this.buckets.size() - 1; i >= 0; --i) {
                        List<MemberNode> bucket = (List)this.buckets.valueAt(i);
                        int priority_ = this.buckets.keyAt(i);
                        if (priority_ <= mainPriority) {
                            break;
                        }

                        indexAfterRemove += bucket.size();
                    }

                    return indexAfterRemove;
                }
            } else {
                (new StringBuilder("remove: priority=")).append(mainPriority).append(" does not have corresponding bucket");
                // The node is in the set but has no bucket under this key. The method returns -1
                // and both structures are left as they were.
                return -1;
            }
        } else {
            return -1;
        }
    }

    public final MemberNode get(int idx) {
        // If the check returns on an out-of-range index, the loop finds nothing and null is
        // returned.
        ConfAssert.check(idx >= 0 && idx < this.size(), "index out of bound");

        // Subtracts bucket sizes from the highest key down. With {7:[a,b], 5:[c]}, get(2) skips
        // bucket 7 (2 ≥ 2), then returns c at index 0.
        for(int i = this.buckets.size() - 1; i >= 0; --i) {
            List<MemberNode> bucket = (List)this.buckets.valueAt(i);
            if (idx < bucket.size()) {
                return (MemberNode)bucket.get(idx);
            }

            idx -= bucket.size();
        }

        return null;
    }

    public final int size() {
        // Counted from the set, which matches the total bucket length while add and remove keep
        // the two in step.
        return this.members.size();
    }

    public final Iterator<MemberNode> iterator() {
        return new MemberNodeIterator(this);
    }
}
