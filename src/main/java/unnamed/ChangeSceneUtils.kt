package unnamed

/**
 * Reads the "change_scene" attribute of a role change event.
 */
object ChangeSceneUtils {
    /** The scene in which the host role passed on because the old host left the meeting. */
    const val SCENE_HOST_LEAVE = "host_leave"

    @JvmStatic
    fun isOldHostLeave(changeScene: String?): Boolean = SCENE_HOST_LEAVE == changeScene
}
