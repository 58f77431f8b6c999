/*
 * Holds the all-watch member and the time of its command.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember

class AllWatchState(@JvmField var member: ConfMember?, @JvmField var commandTime: Long?)
