package unnamed

/** The plank is finished once the body line has sagged for FINISH_FRAMES frames in a row. */
object PlankStateCheck {
    private const val FINISH_FRAMES = 30
    private var saggingFrames = 0

    fun onFrame(sagging: Boolean) {
        saggingFrames = if (sagging) saggingFrames + 1 else 0
    }

    fun isFinished(): Boolean = saggingFrames >= FINISH_FRAMES
}
