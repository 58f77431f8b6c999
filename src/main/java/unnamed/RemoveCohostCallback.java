/*
 * Logs the result of removing a member's co-host role, with the member's user id in each line.
 * Nothing is shown to the user.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class RemoveCohostCallback implements DDCallback<Void> {
        /**
         * Captured only so both callbacks can log its agent's userId.
         */
        final ConfMember member;

        public RemoveCohostCallback(ConfMember confMember) {
            member = confMember;
        }

        @Override
        public void onFail(ErrorInfo2 errorInfo2) {
            DDLog.d("ViewActionHelper", "performRemoveCohost onFail " + member.getAgent().userId);
        }

        @Override
        public void onSuccess(Void v) {
            DDLog.d("ViewActionHelper", "performRemoveCohost onSuccess " + member.getAgent().userId);
        }
    }
