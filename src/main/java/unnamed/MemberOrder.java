/*
 * Ranks conference members for the participant list. Members are ordered first by attend priority
 * (self, then active, inviting, other, left, kicked) and then by role priority (slot priority if
 * positive, else host, cohost, none), with higher values first. reorder stores the last computed
 * pair in the member's local extension. Only when that pair changes does it move the member inside
 * an already sorted list, with one insertion-sort pass.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;

import java.util.Comparator;
import java.util.List;

/**
 * 参会者列表排序规则
 */
public final class MemberOrder {
    private static boolean debug = false;

    public static boolean reorder(List<ConfMember> orders, ConfMember m) {
        if (m != null && m.getLocalExtension() != null) {
            // The stored values are strings, read with 0 as the default.
            long oldMainPriority = NumberUtils.parseLong(m.getLocalExtension().get("main_priority"), 0L);
            long oldSubPriority = NumberUtils.parseLong(m.getLocalExtension().get("sub_priority"), 0L);
            long mainPriority = getAttendPriority(m);
            long subPriority = getRolePriority(m);
            // A non-null member's attend priority is at least 1. So a member with no stored values
            // always counts as changed on its first call.
            if (oldMainPriority == mainPriority && oldSubPriority == subPriority) {
                return false;
            } else {
                // The new values are saved before the list is searched. Even if m is not in
                // orders, a later call with the same state returns false.
                m.getLocalExtension().put("main_priority", String.valueOf(mainPriority));
                m.getLocalExtension().put("sub_priority", String.valueOf(subPriority));
                Comparator<ConfMember> comparator = comparator();
                if (m != null && orders != null) {
                    int idx = orders.indexOf(m);
                    if (idx < 0) {
                        return false;
                    }

                    int indexAfterReorder;
                    ConfMember otherObject;
                    // Shifts later neighbours that should come before m one slot left. For
                    // example, m at index 0 that now ranks below the next two members ends at
                    // index 2.
                    for(indexAfterReorder = idx; indexAfterReorder + 1 < orders.size() && comparator.compare(m, otherObject = orders.get(indexAfterReorder + 1)) > 0; ++indexAfterReorder) {
                        orders.set(indexAfterReorder, otherObject);
                    }

                    // m is moved earlier only if it did not move later.
                    if (indexAfterReorder == idx) {
                        for(; indexAfterReorder - 1 >= 0 && comparator.compare(m, otherObject = orders.get(indexAfterReorder - 1)) < 0; --indexAfterReorder) {
                            orders.set(indexAfterReorder, otherObject);
                        }
                    }

                    if (indexAfterReorder != idx) {
                        // m is written once, at its final slot. Until then the neighbour last
                        // shifted appears twice in the list.
                        orders.set(indexAfterReorder, m);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public static Comparator<ConfMember> comparator() {
        return new MemberOrderComparator();
    }

    public static long getAttendPriority(ConfMember mi) {
        if (mi == null) {
            // null gets 3, the same value as an unlisted attend state.
            return 3L;
        } else if (mi.isSelf()) {
            return 7L;
        } else {
            long pri;
            switch(mi.getAttendState()) {
                case Active:
                    pri = 6L;
                    break;
                case Inviting:
                    pri = 4L;
                    break;
                case Leaved:
                    pri = 2L;
                    break;
                case Kicked:
                    pri = 1L;
                    break;
                default:
                    pri = 3L;
            }

            return pri;
        }
    }

    public static long getRolePriority(ConfMember mi) {
        if (mi == null) {
            return 0L;
        } else {
            long slot;
            // A positive slot priority overrides host and cohost, and its value can equal theirs
            // (2 or 3).
            if ((slot = MemberRoleUtils.getSlotPriority(mi)) > 0L) {
                return slot;
            } else if (mi.isHost()) {
                return 3L;
            } else {
                return mi.isCohost() ? 2L : 0L;
            }
        }
    }

    /** The member's rank among roles; see {@link #getRolePriority}. */
    public static long rank(ConfMember mi) {
        return getRolePriority(mi);
    }

    /** The member's rank within its role, by attend state; see {@link #getAttendPriority}. */
    public static long subRank(ConfMember mi) {
        return getAttendPriority(mi);
    }
}
