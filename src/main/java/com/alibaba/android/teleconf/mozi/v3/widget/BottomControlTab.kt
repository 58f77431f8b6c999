package com.alibaba.android.teleconf.mozi.v3.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A tab of the conference's bottom control bar, showing its label. */
class BottomControlTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    var label: CharSequence?
        get() = text
        set(value) {
            text = value
        }
}
