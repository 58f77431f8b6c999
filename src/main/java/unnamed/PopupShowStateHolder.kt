package unnamed

/** The id of the ding whose popup is on screen now, 0 when none is. */
class PopupShowStateHolder private constructor() {
    @JvmField
    var dingId: Long = 0L

    companion object {
        val instance = PopupShowStateHolder()
    }
}
