package unnamed

/**
 * An invitation into the running conference: the uids already in it, how many people may be
 * chosen in all, and the server's message about that limit.
 */
class InviteState {
    var memberIds: List<String>? = null
    var totalCount: Int = 0
    var message: String? = null
}
