/*
 * A beauty panel entry for one filter choice. It is a BeautifyItem always bound to
 * BeautyFilterParam.FilterLut, and it adds an optional filter path and a mutable filter state.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.biz.beautify.data.TeleBeautifyFilterState

import owt.conference.videoeffect.beautify.BeautyFilterParam

/**
 * 美颜滤镜参数 item
 *
 */
class BeautifyFilterItem private constructor(
    viewType: Int,
    title: String,
    icon: String,
    filterPath: String?,
    filterState: Int
) : BeautifyItem(
    viewType,
    BeautyFilterParam.FilterLut,
    icon,
    title
) {
    val filterPath: String?

    var filterState: Int = 0

    init {
        this.filterPath = filterPath
        this.filterState = filterState
    }

    /**
     * This is the public constructor. Every item built through it starts in
     * TeleBeautifyFilterState.None, and only the filterState setter changes that state later.
     */
    constructor(
        viewType: Int,
        title: String,
        icon: String,
        filterPath: String?
    ) : this(
        viewType,
        title,
        icon,
        filterPath,
        TeleBeautifyFilterState.None
    )
}
