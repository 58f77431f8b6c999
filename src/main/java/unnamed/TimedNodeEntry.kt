/*
 * Wraps a member node with an int flag set and a timestamp that defaults to the current time.
 * Ordering sorts entries newest first.
 */
package unnamed

/**
 * 带有时间属性的节点 or 参会人信息实体,可以按照时间属性排序
 */
class TimedNodeEntry (val memberNode: MemberNode, private var flags:Int, var timestamp: Long) : Comparable<TimedNodeEntry> {

    companion object {

        /**
         * Stamps the entry with the current time by passing null.
         */
        fun resetTimestamp(entry: TimedNodeEntry) {
            entry.setTimestamp(null)
        }
    }

    constructor(memberNode: MemberNode, flags: Int): this(memberNode, flags, TimeUtils.currentTimeMillis())

    override fun compareTo(other: TimedNodeEntry): Int {
        return compareTimestamp(other)
    }

    fun setTimestamp(timestamp: Long?){
        this.timestamp = timestamp ?: TimeUtils.currentTimeMillis()
    }

    /**
     * Bitwise OR, so flags that are already set stay set.
     */
    fun addFlags(newFlags: Int){
        this.flags = this.flags or newFlags
    }

    fun removeFlags(newFlags: Int){
        // Only bits present in both values are cleared. For example, flags 0b110 minus 0b010
        // leaves 0b100.
        if ((flags and newFlags) > 0) {
            flags = flags and newFlags.inv()
        }
    }

    fun hasFlags() = flags > 0

    fun compareTimestamp(other: TimedNodeEntry): Int {
        // Descending order: an entry stamped 200 sorts before one stamped 100, because this
        // returns -1.
        return if (this.timestamp > other.timestamp) -1 else if (this.timestamp == other.timestamp) 0 else 1
    }
}
