/*
 * Orders members by higher attend priority first, breaking ties by higher role priority, and
 * returns 0 when both match. For example, self (7) comes before an active host (6). Null members
 * take the values MemberOrder gives null.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;

import java.util.Comparator;

final class MemberOrderComparator implements Comparator<ConfMember> {
    MemberOrderComparator() {
    }

    public final int compare(ConfMember member1, ConfMember member2) {
        long attendPriority1 = MemberOrder.getAttendPriority(member1);
        long attendPriority2 = MemberOrder.getAttendPriority(member2);
        if (attendPriority1 != attendPriority2) {
            return attendPriority1 > attendPriority2 ? -1 : 1;
        } else {
            attendPriority1 = MemberOrder.getRolePriority(member1);
            attendPriority2 = MemberOrder.getRolePriority(member2);
            return attendPriority1 == attendPriority2 ? 0 : (attendPriority1 > attendPriority2 ? -1 : 1);
        }
    }
}
