/*
 * Matches a ConfMember whose sessionId equals the UserAgent's participantId using
 * TextUtils.equals. allWatchReceiver uses it to resolve a Focus command target to a member.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.UserAgent
import com.alibaba.android.mozisdk.utils.Filter

internal class SessionIdFilter(private val agent: UserAgent) : Filter<ConfMember?> {
        override fun filter(target: ConfMember?): Boolean {
            return TextUtils.equals(target!!.sessionId, agent.participantId)
        }
    }
