/*
 * Deferred step that adds the cohost toggle to a member action-sheet list; ConfMemberOperateHelper
 * posts it to the main thread.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import java.util.List;

final class CohostRunnable implements Runnable {
    final Context val$activityContext;
    final IConfSession val$confSession;
    final List val$itemBuilderList;
    final ConfMember val$targetMember;

    CohostRunnable(IConfSession confSession, List itemBuilderList, ConfMember targetMember, Context activityContext) {
        this.val$confSession = confSession;
        this.val$itemBuilderList = itemBuilderList;
        this.val$targetMember = targetMember;
        this.val$activityContext = activityContext;
    }

    public void run() {
        // Nothing is added when the session's purchased cohost function is unavailable; otherwise
        // the item depends on the target's current role.
        if (ConfBizUtils.isFunctionAvailable(this.val$confSession, ConfBizFunction.Cohost)) {
            // A member who is already a cohost gets the remove item (id 14), anyone else the set
            // item (id 13). The list is the caller's own instance, stored by reference, so the
            // item lands in the caller's list.
            this.val$itemBuilderList.add(this.val$targetMember.isCohost() ? ConfMemberOperateHelper.buildRemoveCohostItem(this.val$activityContext) : ConfMemberOperateHelper.buildSetCohostItem(this.val$activityContext));
        }

    }
}
