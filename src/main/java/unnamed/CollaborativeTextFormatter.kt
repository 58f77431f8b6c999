package unnamed

/**
 * The shared-document bar's line: who shares which document.
 */
object CollaborativeTextFormatter {
    @JvmStatic
    fun format(node: CollaborativeNode): String {
        val sharer = node.member?.agent?.userNick.orEmpty()
        val title = node.docInfo?.title.orEmpty()
        return ResourceUtils.getString(R.string.dt_conf_collaborative_sharing, sharer, title)
    }
}
