package unnamed

/** The minutes a more-menu action works on. */
class MoreDialogParams(
    val uuid: String?,
    val businessType: Int?,
    val taskId: Long?,
    val creatorUid: String?,
    val businessOrder: String?,
    val isOffline: Boolean
)
