package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions of a member-node list that changed: a list of ranges [begin, end) kept sorted
 * and without overlaps. Empty (not valid) until something is added.
 */
public class MemberNodeRange {

    /** Positions begin (inclusive) to end (exclusive). */
    public static final class Range {
        public int begin;
        public int end;

        public Range(int begin, int end) {
            this.begin = begin;
            this.end = end;
        }

        public int getStart() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return "[" + begin + "," + end + ")";
        }
    }

    public final List<Range> changedRangeList = new ArrayList<>();

    public MemberNodeRange() {
    }

    /** Adds the positions from..to (both included, in either order). */
    public MemberNodeRange extend(int from, int to) {
        add(new Range(Math.min(from, to), Math.max(from, to) + 1));
        return this;
    }

    /** Adds every range of other. */
    public MemberNodeRange merge(MemberNodeRange other) {
        if (other != null && other != this) {
            for (Range r : other.changedRangeList) {
                add(new Range(r.begin, r.end));
            }
        }
        return this;
    }

    private void add(Range range) {
        int begin = range.begin;
        int end = range.end;
        List<Range> kept = new ArrayList<>();
        for (Range r : changedRangeList) {
            if (r.end < begin || r.begin > end) {
                kept.add(r);
            } else {
                begin = Math.min(begin, r.begin);
                end = Math.max(end, r.end);
            }
        }
        int i = 0;
        while (i < kept.size() && kept.get(i).begin < begin) {
            i++;
        }
        kept.add(i, new Range(begin, end));
        changedRangeList.clear();
        changedRangeList.addAll(kept);
    }

    public boolean isValid() {
        return !changedRangeList.isEmpty();
    }

    public boolean hasChangedRanges() {
        return isValid();
    }

    public boolean changedSize() {
        return isValid();
    }

    public List<Range> getChangedRanges() {
        return changedRangeList;
    }

    public List<Range> getChangedRangeList() {
        return changedRangeList;
    }

    @Override
    public String toString() {
        return changedRangeList.toString();
    }
}
