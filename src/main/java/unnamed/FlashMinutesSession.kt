package unnamed

/** What the minutes pages share while the app runs: the corpId of the organisation chosen. */
class FlashMinutesSession private constructor() {
    var corpId: String? = null

    companion object {
        private val INSTANCE = FlashMinutesSession()

        @JvmStatic
        fun getInstance(): FlashMinutesSession = INSTANCE
    }
}
