/*
 * Provides one shared instance that builds the default emotion grid from a fixed list of emotion
 * texts.
 */
package unnamed

import com.alibaba.android.dingtalkbase.widgets.EmotionParser
import com.alibaba.android.dingtalkbase.widgets.views.Emotion

/** The emotions every user has, as grid items (type 0). */
class DefaultEmotionParser private constructor() {

    class Model(val emotionGridItemModels: List<Emotion.EmotionGridView.GridItemModel>)

    /**
     * Builds a new model on each call, one grid item per text, in list order.
     */
    fun getDefaultModel(): Model = Model(TEXTS.map {
        Emotion.EmotionGridView.GridItemModel(0, EmotionParser.EmotionItem(it))
    })

    companion object {
        private val TEXTS = listOf("[微笑]", "[赞]", "[OK]", "[鼓掌]", "[举手]", "[送花花]", "[666]", "[加油]", "[握手]", "[谢谢]")
        private val INSTANCE = DefaultEmotionParser()

        @JvmStatic
        fun getInstance(): DefaultEmotionParser = INSTANCE
    }
}
