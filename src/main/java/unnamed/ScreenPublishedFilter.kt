/*
 * Matches members whose publish state is ScreenPublished. PageLayoutFeature uses it to detect an
 * ongoing screen share.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

object ScreenPublishedFilter : Filter<ConfMember?> {
    override fun filter(value: ConfMember?): Boolean {
        // A null value returns false.
        val member = value ?: return false
        return member.publishState == ConfMember.PublishState.ScreenPublished
    }
}
