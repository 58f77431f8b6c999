package com.alibaba.dingtalk.flashminutes.detail.keywords

/** The detail screen's keyword search, driven by the keyword chips and the keyword title bar. */
interface IKeyWordsTitleChangeListener {
    fun showKeyWordsTitle(title: String)

    fun exitKeyWordSearchMode()

    fun nextKeyWords()

    fun lastKeyWords()
}
