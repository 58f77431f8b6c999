package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember

/**
 * @property member 参会人
 * @property timestamp 时间戳
 */
class MemberTimestamp(@JvmField var member: ConfMember?, @JvmField var timestamp: Long)
