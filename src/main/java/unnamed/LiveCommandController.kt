package unnamed

/** Registers a command receiver on the session and unregisters it again. */
class LiveCommandController : ConfBehavior() {
    /**
     * One lazy instance, so terminate unregisters exactly the receiver release registered.
     */
    private val commandReceiver: CommandReceiver by lazy { CommandReceiver() }

    override fun release() {
        super.release()
        session?.registerCommandReceiver(commandReceiver)
    }

    override fun terminate() {
        super.terminate()
        session?.unregisterCommandReceiver(commandReceiver)
    }
}
