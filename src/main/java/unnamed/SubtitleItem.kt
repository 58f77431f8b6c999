/*
 * Immutable subtitle line keyed by speaker uid, sequence id and sentence id; toString leaves out
 * the nickname and text.
 */
package unnamed

data class SubtitleItem(val uid: Long,
                        val seqId: Int,
                        val sentenceId: Int,
                        val userNick: String?,
                        val subtitle: String?) {
    override fun toString(): String {
        return "SubtitleItem(uid=$uid, seqId=$seqId, sentenceId=$sentenceId)"
    }

}
