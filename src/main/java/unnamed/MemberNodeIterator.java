/*
 * Walks a MemberNodeList from its highest-key bucket down to its lowest, returning each bucket's
 * nodes in list order. This is the same order that MemberNodeList.get and its returned indexes
 * use. hasNext stops once size() nodes have been returned, and remove does nothing.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.Iterator;
import java.util.List;

final class MemberNodeIterator implements Iterator<MemberNode> {
    final MemberNodeList owner;
    private int visitedCount;

    private int bucketIndex;

    private int itemIndex;

    MemberNodeIterator(MemberNodeList memberList) {
        this.owner = memberList;
        this.visitedCount = 0;
        // SparseArray keeps keys ascending, so the last index is the highest priority. An empty
        // list gives -1, and hasNext is false at once.
        this.bucketIndex = this.owner.buckets.size() - 1;
        this.itemIndex = 0;
    }

    public final boolean hasNext() {
        return this.visitedCount < this.owner.size() && this.bucketIndex >= 0;
    }

    public final MemberNode next() {
        MemberNode node = null;
        List<MemberNode> bucket = (List)this.owner.buckets.valueAt(this.bucketIndex);

        // Steps down past exhausted or empty buckets, but never below bucket 0.
        while(this.itemIndex >= bucket.size() && this.bucketIndex > 0) {
            bucket = (List)this.owner.buckets.valueAt(--this.bucketIndex);
            this.itemIndex = 0;
        }

        if (this.itemIndex < bucket.size()) {
            node = (MemberNode)bucket.get(this.itemIndex);
        } else {
            // Reached only when no node remains. The counters still advance and null is returned.
            ConfAssert.check(false, "MemberNodeProxy Iterator next() bucket index out of bound");
            DDLog.warn("MemberNodeProxy", "did not find node");
        }

        ++this.itemIndex;
        ++this.visitedCount;
        return node;
    }

    public final void remove() {
    }
}
