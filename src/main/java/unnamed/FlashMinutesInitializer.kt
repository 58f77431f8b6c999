package unnamed

/** Made ready before a minutes is loaded: its more menu starts with every action again. */
object FlashMinutesInitializer {
    @JvmStatic
    fun init() {
        FlashMinutesPluginHelper.getInstance().removedMoreOptions.clear()
    }
}
