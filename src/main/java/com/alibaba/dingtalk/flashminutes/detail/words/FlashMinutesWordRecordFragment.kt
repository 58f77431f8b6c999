/*
 * Shows the keyword chips and the transcript of the loaded minutes, and marks where a searched
 * keyword sits in the text. The fragment builds the views and hands them to WordsDataProvider,
 * which holds the text, works out the mark offsets, colours them and scrolls to the current one.
 * Tapping a chip in KeyWordsFlowLayout selects it and passes its word to the activity's listener.
 * WordRecordPresenter puts translated or original text back into the same provider, and uses
 * translateStartTime to drop replies that are out of date.
 */
package com.alibaba.dingtalk.flashminutes.detail.words

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.detail.keywords.IKeyWordsTitleChangeListener
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.translate.FlashMinutesTranslateState
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateResponse
import unnamed.FlashMinutesApi
import unnamed.LoadCallback
import unnamed.LoadingDialogHelper
import unnamed.R

/**
 * The transcript tab of the detail screen: the keyword chips of the minutes and its text, in
 * which the places of a searched keyword are marked.
 */
class FlashMinutesWordRecordFragment : Fragment() {
    /**
     * A val of the fragment, so it outlives the view: onDestroyView detaches it, the next
     * onCreateView attaches it again, and the presenter writes into it through the fragment.
     */
    val dataProvider = WordsDataProvider()
    var adapter: WordsAdapter? = null
    var presenter: WordRecordPresenter? = WordRecordPresenter(this)
    val loadingDialogHelper = LoadingDialogHelper()
    /** When the running translation was asked for; 0 when none runs. */
    var translateStartTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_word_record_layout, container, false)
        val info = FlashMinutesEngine.getInstance().flashMinutes?.infoService?.info
        // If the activity does not implement the listener, chips still select on tap but nobody is
        // told.
        adapter = WordsAdapter(view.findViewById(R.id.keywords_list_layout), activity as? IKeyWordsTitleChangeListener)
        adapter?.setKeywords(info?.keywords.orEmpty())
        // Attach comes first because render returns early without a TextView, so the render that
        // setText triggers can reach the view.
        dataProvider.attach(view.findViewById(R.id.words_scroll_view), view.findViewById(R.id.tv_words))
        dataProvider.setText(info?.text)
        return view
    }

    override fun onDestroyView() {
        // Drops the view references and the server hits; the text and marks stay for the next
        // attach.
        dataProvider.onProviderDestroy()
        super.onDestroyView()
    }
}

/** The keyword chips above the text. */
class WordsAdapter(val keyWordsListView: KeyWordsListView?, private val listener: IKeyWordsTitleChangeListener?) {
    fun setKeywords(keywords: List<String>) {
        keyWordsListView?.setKeywords(keywords, listener)
    }
}

class KeyWordsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val flowLayout = KeyWordsFlowLayout(context)

    init {
        addView(flowLayout)
    }

    fun setKeywords(keywords: List<String>, listener: IKeyWordsTitleChangeListener?) {
        flowLayout.setKeywords(keywords, listener)
    }
}

/** A row of keyword chips, one of which may be selected. */
class KeyWordsFlowLayout(context: Context) : LinearLayout(context) {
    /**
     * -1 means no chip is selected; the click handler relies on this being outside
     * itemViews.indices.
     */
    var selectedIndex = -1
    val selectedMap: MutableMap<Int, Boolean> = HashMap()
    val itemViews: MutableList<View> = ArrayList()

    fun setKeywords(keywords: List<String>, listener: IKeyWordsTitleChangeListener?) {
        // Everything is reset, so setKeywords can run again (for example after leaving a
        // translation) without old chips or a stale selection.
        removeAllViews()
        itemViews.clear()
        selectedMap.clear()
        selectedIndex = -1
        keywords.forEachIndexed { index, keyword ->
            val chip = TextView(context)
            chip.text = keyword
            chip.setPadding(16, 8, 16, 8)
            chip.setOnClickListener {
                // Skipped on the first tap, while selectedIndex is still -1; a tap on the already
                // selected chip deselects it and then selects it again.
                if (selectedIndex in itemViews.indices) {
                    itemViews[selectedIndex].isSelected = false
                    selectedMap[selectedIndex] = false
                }
                selectedIndex = index
                selectedMap[index] = true
                it.isSelected = true
                listener?.showKeyWordsTitle(keyword)
            }
            itemViews.add(chip)
            addView(chip)
        }
    }
}

/**
 * The text shown and the places of the searched keyword in it: found in the text itself, or the
 * paragraphs the server found it in.
 */
class WordsDataProvider {
    private var scrollView: ScrollView? = null
    private var textView: TextView? = null
    private var text: String = ""
    /**
     * Filled by putKeyWordList and read by updateKeyWordList, keyed by keyword.
     */
    private val serverHits: MutableMap<String, List<String>> = HashMap()
    /**
     * Start offsets of the highlights in text, in ascending order.
     */
    private var marks: List<Int> = emptyList()
    /**
     * Index into marks of the highlighted place to scroll to; -1 exactly when marks is empty.
     */
    private var current = -1
    private var keyword: String? = null

    /** The number of places of the searched keyword. */
    var keyWordsCount: Int = 0
        private set

    fun attach(scrollView: ScrollView?, textView: TextView?) {
        this.scrollView = scrollView
        this.textView = textView
        render()
    }

    /**
     * Null becomes "". The old marks are cleared because their offsets belong to the previous
     * text.
     */
    fun setText(text: String?) {
        this.text = text.orEmpty()
        clearKeyWordsMark()
    }

    /**
     * An empty keyword counts as absent.
     */
    fun hasExistKeyWords(keyword: String): Boolean = keyword.isNotEmpty() && text.contains(keyword)

    fun startKeyWordsMark(keyword: String) {
        this.keyword = keyword
        marks = placesOf(keyword)
        keyWordsCount = marks.size
        current = if (marks.isEmpty()) -1 else 0
        render()
    }

    fun putKeyWordList(keyword: String, paragraphs: List<String>) {
        serverHits[keyword] = paragraphs
    }

    /** Marks the keyword in the paragraphs the server found it in. */
    fun updateKeyWordList(keyword: String) {
        val paragraphs = serverHits[keyword].orEmpty()
        this.keyword = keyword
        // The keyword's own places come first. Only if it never occurs is each server paragraph
        // located by exact indexOf, and paragraphs missing from the text are dropped. Example:
        // text "ab cd", keyword "x", paragraphs ["cd","zz"] gives marks [3].
        marks = placesOf(keyword).ifEmpty { paragraphs.mapNotNull { p -> text.indexOf(p).takeIf { it >= 0 } } }
        // With nothing located, the count still reports the server's paragraphs. For example, 2
        // paragraphs that are absent from the text give a count of 2 with no marks and no
        // scrolling.
        keyWordsCount = if (marks.isEmpty()) paragraphs.size else marks.size
        current = if (marks.isEmpty()) -1 else 0
        render()
    }

    fun clearKeyWordsMark() {
        keyword = null
        marks = emptyList()
        keyWordsCount = 0
        current = -1
        render()
    }

    fun scrollToNextKeyWords() {
        if (marks.isNotEmpty()) {
            // Wraps around: with 3 marks, current 2 goes to 0.
            current = (current + 1) % marks.size
            render()
        }
    }

    fun scrollToLastKeyWords() {
        if (marks.isNotEmpty()) {
            // Adding size keeps the remainder non-negative: current 0 with 3 marks gives (0-1+3)%3
            // = 2.
            current = (current - 1 + marks.size) % marks.size
            render()
        }
    }

    fun onProviderDestroy() {
        scrollView = null
        textView = null
        serverHits.clear()
    }

    private fun placesOf(keyword: String): List<Int> {
        val places = ArrayList<Int>()
        if (keyword.isEmpty()) return places
        // The search resumes after the end of the previous match, so overlapping matches are not
        // counted: "aaaa" with "aa" gives 0 and 2.
        var at = text.indexOf(keyword)
        while (at >= 0) {
            places.add(at)
            at = text.indexOf(keyword, at + keyword.length)
        }
        return places
    }

    private fun render() {
        // Without a view nothing is drawn; the state is kept and shown on the next attach.
        val view = textView ?: return
        val shown = SpannableString(text)
        val length = keyword?.length ?: 0
        marks.forEachIndexed { index, start ->
            val end = minOf(text.length, start + maxOf(length, 1))
            // The current place is strong orange; the other places are pale.
            val color = if (index == current) Color.rgb(255, 152, 0) else Color.rgb(255, 236, 179)
            shown.setSpan(BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = shown
        if (current >= 0) {
            // The layout is null before the first layout pass, and then the scroll is skipped.
            val layout = view.layout
            if (layout != null) {
                scrollView?.scrollTo(0, layout.getLineTop(layout.getLineForOffset(marks[current])))
            }
        }
    }
}

/** Asks the server for the text in the chosen language, and brings the original text back. */
class WordRecordPresenter(private val fragment: FlashMinutesWordRecordFragment) {

    /**
     * startTime identifies this request: its reply is applied only if fragment.translateStartTime
     * still equals it. The method returns silently when there is no record or no translate
     * service.
     */
    fun minutesWordsTranslate(startTime: Long) {
        val minutes = FlashMinutesEngine.getInstance().flashMinutes ?: return
        val translate = minutes.translateSertvice ?: return
        val request = MinutesTranslateRequest()
        request.taskId = minutes.uniqueInfo?.taskId
        request.sourceLang = translate.sourceLang
        request.targetLang = translate.currentLanguage?.langKey
        FlashMinutesApi().translate(request, object : LoadCallback<MinutesTranslateResponse>() {
            override fun onLoadSuccess(result: MinutesTranslateResponse?) {
                // a translation that was cancelled or replaced meanwhile is dropped
                if (startTime != fragment.translateStartTime) {
                    return
                }
                // setText clears the keyword marks. Setting the state afterwards notifies the
                // translate state listeners.
                fragment.dataProvider.setText(result?.text)
                translate.translateState = FlashMinutesTranslateState.TranslateSuccess
            }

            override fun onException(code: String?, reason: String?, cause: Throwable?) {
                // An error from a request that is out of date leaves the state alone.
                if (startTime == fragment.translateStartTime) {
                    translate.translateState = FlashMinutesTranslateState.TranslateError
                }
            }
        })
    }

    /** The text and keywords as recorded, after leaving the translation. */
    fun getOriginMinutesKeyWords() {
        val info = FlashMinutesEngine.getInstance().flashMinutes?.infoService?.info
        // Restores the recorded text and keywords, which clears the marks and rebuilds the chips
        // with no selection.
        fragment.dataProvider.setText(info?.text)
        fragment.adapter?.setKeywords(info?.keywords.orEmpty())
        fragment.loadingDialogHelper.dismiss()
        FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.translateState = FlashMinutesTranslateState.Default
    }
}
