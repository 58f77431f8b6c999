/*
 * Carries the callee list of a PstnInviteRequest, either one callee in a new linked list or a
 * caller's list kept as given.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class PstnInviteRequest {
    public List<PstnUserInfo> mCalleeList;

    public PstnInviteRequest(PstnUserInfo callee) {
        this.mCalleeList = new LinkedList();
        this.mCalleeList.add(callee);
    }

    public PstnInviteRequest(List<PstnUserInfo> calleeList) {
        this.mCalleeList = calleeList;
    }

    @Override
    public final String toString() {
        // Prints each callee through the list's own toString.
        return "PstnInviteRequest{mCalleeList=" + this.mCalleeList + '}';
    }
}
