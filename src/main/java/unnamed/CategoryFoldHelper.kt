package unnamed

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation

/** Which categories of the session list are folded; kept in the user's settings. */
class CategoryFoldHelper private constructor() {

    fun isFolded(conversation: DingtalkConversation?): Boolean =
        conversation != null && PreferenceStore.getBoolean(key(conversation.categoryType), false)

    fun setFolded(categoryType: Long, folded: Boolean) {
        PreferenceStore.putBoolean(key(categoryType), folded)
    }

    private fun key(categoryType: Long) = "session_category_folded_$categoryType"

    companion object {
        @JvmStatic
        val instance: CategoryFoldHelper by lazy { CategoryFoldHelper() }
    }
}
