package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

object ScreenPublishedFilter : Filter<Any?> {
    override fun filter(value: Any?): Boolean {
        // A null value returns false; a non-null value that is not a ConfMember throws
        // ClassCastException.
        val member = value as ConfMember? ?: return false
        return member.publishState == ConfMember.PublishState.ScreenPublished
    }
}
