package com.alibaba.dingtalk.flashminutes.detail.title

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.detail.keywords.IKeyWordsTitleChangeListener
import unnamed.R

/**
 * The title bar while a keyword is searched: the keyword, which of its places is shown
 * ("2/5"), the buttons to the previous and next place and the one that leaves the search. Mode 0
 * means the keyword was not found, 1 that it was.
 */
class FlashMinutesDetailKeyWordsTitleFragment : Fragment() {
    var mode = 0
    private var keyword: String? = null
    private var count: Int? = null
    private var position = 0
    private var keywordView: TextView? = null
    private var countView: TextView? = null

    private val listener: IKeyWordsTitleChangeListener?
        get() = activity as? IKeyWordsTitleChangeListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_keywords_title_layout, container, false)
        initView(view)
        refresh()
        return view
    }

    fun initView(view: View?) {
        view ?: return
        keywordView = view.findViewById(R.id.tv_keyword)
        countView = view.findViewById(R.id.tv_keyword_count)
        view.findViewById<View>(R.id.btn_keyword_last).setOnClickListener { listener?.lastKeyWords() }
        view.findViewById<View>(R.id.btn_keyword_next).setOnClickListener { listener?.nextKeyWords() }
        view.findViewById<View>(R.id.btn_keyword_exit).setOnClickListener { listener?.exitKeyWordSearchMode() }
        if (keyword == null) {
            keyword = arguments?.getString("key_keywords_title")
        }
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        refresh()
    }

    fun setKeyWordsTitle(title: String?) {
        setKeyword(title)
    }

    fun setKeyWordsCount(count: Int?, next: Boolean) {
        updateKeyWordCount(count, next)
    }

    /** A new count starts again at the first place; else the place moves on (next) or back. */
    fun updateKeyWordCount(count: Int?, next: Boolean) {
        val total = count ?: 0
        if (count != this.count || total == 0) {
            position = if (total == 0) 0 else 1
        } else if (next) {
            position = position % total + 1
        } else {
            position = if (position <= 1) total else position - 1
        }
        this.count = count
        mode = if (total == 0) 0 else 1
        refresh()
    }

    fun refresh() {
        keywordView?.text = keyword
        countView?.text = if (mode == 0) "0/0" else "$position/${count ?: 0}"
    }
}
